/*
 * Save games: a saved career loads back the same, and Rollback after a match goes back to the
 * autosave taken before it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class SaverTest
{
	@TempDir
	Path	m_Dir;

	/**
	 * Joins every row of the three 8-team tables in table order, so equal strings mean the same
	 * order, match points and run points.
	 */
	static String Tables(League league)
	{
		String s = "";
		for (int l = 0; l < 3; l++)
			for (int t = 0; t < 8; t++)
			{
				Team team = league.GetTeamFromTable(l, t);
				s += team.GetName() + " " + team.GetMatchPoints() + " " + team.GetRunPoints() + "\n";
			}
		return s;
	}

	@Test
	void LoadedCareerHasTheSavedTablesRoundAndCash() throws Exception
	{
		League league = Career.Start(m_Dir);
		Career.Type("_ForceJumpToNextPlayerEvent");
		// An unusual cash value shows whether the saved rider is the one restored.
		league.GetPlayerRider().m_fCash = 1234.f;
		String tables = Tables(league);
		int event = league.GetCurrentEventID();

		Saver.SaveGame(Saver.AUTO_SAVE);
		// Moving on after the save makes the live career differ from the file, so the equal event
		// ID below can only come from the load.
		Career.Type("_ForceJumpToNextPlayerEvent");
		Saver.LoadGame(Saver.AUTO_SAVE);

		League loaded = League.GetInstance();
		// Loading builds a new League, which GetInstance returns from now on.
		assertNotSame(league, loaded);
		assertEquals(tables, Tables(loaded));
		assertEquals(event, loaded.GetCurrentEventID());
		assertEquals(1234.f, loaded.GetPlayerRider().m_fCash);
		assertTrue(loaded.m_PlayerTeam.IsPlayerTeam());
	}

	@Test
	void RollbackAfterTheMatchRestoresTheCareerBeforeIt() throws Exception
	{
		League league = Career.Start(m_Dir);
		Career.Type("_ForceJumpToNextPlayerEvent");
		float cash = league.GetPlayerRider().m_fCash;
		String tables = Tables(league);
		int event = league.GetCurrentEventID();

		// Riding the match and then typing ID_NEXT and ID_ROLLBACK must bring back the autosave
		// taken before the match, with its tables, event, cash and an uncompleted player event.
		Career.RideNextMatch();
		Career.Type("ID_NEXT");
		Career.Type("ID_ROLLBACK");

		League back = League.GetInstance();
		assertEquals(tables, Tables(back));
		assertEquals(event, back.GetCurrentEventID());
		assertEquals(cash, back.GetPlayerRider().m_fCash);
		assertFalse(back.GetCurrentEvent(back.m_PlayerTeam.GetLeagueID()).IsCompleted());
		assertEquals(44, Career.Top().m_iID);
	}
}

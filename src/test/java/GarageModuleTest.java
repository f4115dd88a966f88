/*
 * The league garage as the console drives it: the garage of a new career, the tournament button
 * and the notice that ends the league phase.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GarageModuleTest
{
	@TempDir
	Path	m_Dir;

	League	m_League;

	@BeforeEach
	void Start() throws IOException
	{
		// Each test gets a fresh career with its save and log files kept in its own temporary
		// folder.
		m_League = Career.Start(m_Dir);
	}

	@Test
	void NewCareerShowsTheGarageWithTheNextMatch()
	{
		LeagueGarage garage = (LeagueGarage)Career.Top();
		assertEquals(44, garage.m_iID);
		assertTrue(garage.m_oPlayerInfo.GetText().endsWith(m_League.GetNextPlayerEventInfo()));
	}

	@Test
	void TournamentButtonPlaysTheOtherMatchesUpToThePlayersOne()
	{
		// This loop moves past every round in which the player rides, simulating all three leagues
		// and going on. The button then has other matches to play before the player's.
		while (m_League.IsPlayerEventNext())
		{
			for (int l = 0; l < 3; l++)
				m_League.SimulateEvent(l, m_League.GetCurrentEventID(), true);
			m_League.NextEvent();
		}
		int from = m_League.GetCurrentEventID();

		Career.Type("ID_TOURNAMENT");

		assertTrue(m_League.IsPlayerEventNext());
		int to = m_League.GetCurrentEventID();
		// The button must have played at least one round, and every match of all three leagues
		// from the starting round up to the reached one must be completed.
		assertTrue(to > from);
		for (int l = 0; l < 3; l++)
			for (int e = from; e < to; e++)
				assertTrue(m_League.GetEventByID(l, e).IsCompleted());
		// The player's own match in the reached round stays unplayed, and the button text returns
		// to its plain tournament label.
		assertFalse(m_League.GetCurrentEvent(m_League.m_PlayerTeam.GetLeagueID()).IsCompleted());
		assertEquals(Text.Get("&LeagueGarage_Tournament&"), ((LeagueGarage)Career.Top()).m_oTournament.GetText());
	}

	@Test
	void LeaguePhaseNoticeAcknowledgedEntersTheFirstCupStage()
	{
		Career.Type("_SkipPhase");
		// _SkipPhase raises dialog NOTIFY + 1, and the league phase lasts until that dialog is
		// acknowledged.
		assertEquals(GarageModule.NOTIFY + 1, Game.ms_iDialogID);
		assertFalse(m_League.IsCupStage());

		Career.Type("yes");

		assertEquals(League.CUP_STAGE_1, League.m_iCupStage);
		assertEquals(0, m_League.GetCurrentEventID());
		for (int l = 0; l < 3; l++)
			assertTrue(m_League.GetEventByID(l, 0).HasTeams(m_League.GetTeamFromTable(l, 0), m_League.GetTeamFromTable(l, 5)));
		assertEquals(44, Career.Top().m_iID);
	}
}

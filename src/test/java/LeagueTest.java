/*
 * The league of a new career: its three leagues and schedules, a simulated round and the
 * return-leg bonus.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class LeagueTest
{
	/**
	 * Each test's career gets its own empty directory, so saves from one test cannot reach
	 * another.
	 */
	@TempDir
	Path	m_Dir;

	League	m_League;

	@BeforeEach
	void Start() throws IOException
	{
		m_League = Career.Start(m_Dir);
	}

	@Test
	void NewCareerHasThreeLeaguesOfEightTeamsWithTheirSchedulesAndThePlayersTeam()
	{
		for (int l = 0; l < 3; l++)
		{
			assertEquals(8, m_League.m_TableLists[l].size());
			// Eight teams meeting each other home and away give 8 × 7 = 56 events, and a new
			// career has completed none of them.
			assertEquals(56, m_League.GetEventNum(l));
			assertEquals(56, m_League.GetIncompleteEventNum(l));
		}
		Team team = m_League.m_PlayerTeam;
		// GetLeagueID indexes m_TableLists, so the player's team must sit in the table of its own
		// league.
		assertTrue(m_League.m_TableLists[team.GetLeagueID()].contains(team));
		assertSame(team, m_League.GetPlayerRider().m_Team);
		assertTrue(m_League.GetPlayerRider().IsHuman());
	}

	@Test
	void SimulatedRoundCompletesItsMatchesWith90PointsAndFillsTheTables()
	{
		int e = m_League.GetCurrentEventID();
		for (int l = 0; l < 3; l++)
		{
			// The same event ID is simulated in each of the three leagues.
			m_League.SimulateEvent(l, e, true);
			LeagueEvent event = m_League.GetEventByID(l, e);
			assertTrue(event.IsCompleted());
			assertEquals(90, event.GetHomePoints() + event.GetVisitorPoints());
			assertEquals(2, event.GetHomeMatchPoints() + event.GetVisitorMatchPoints());
			// Before this round a team has no run points, so after one match they equal its point
			// difference, for example 50:40 gives 10.
			assertEquals(event.GetHomePoints() - event.GetVisitorPoints(), event.GetHomeTeam().GetRunPoints());
		}
		// The tables are sorted only here; GetTeamFromTable reads their order as it stands.
		m_League.SortTables();
		for (int l = 0; l < 3; l++)
		{
			LeagueEvent event = m_League.GetEventByID(l, e);
			Team first = m_League.GetTeamFromTable(l, 0);
			// Only one match per league has been played, so the leader must be one of its two
			// teams and hold the larger match points, 2 after a win or 1 after a draw.
			assertTrue(first == event.GetHomeTeam() || first == event.GetVisitorTeam());
			assertEquals(Math.max(event.GetHomeMatchPoints(), event.GetVisitorMatchPoints()), first.GetMatchPoints());
		}
	}

	@Test
	void ReturnLegBonusGoesToTheTeamBetterOverBothLegs()
	{
		LeagueEvent first = m_League.GetEventByID(1, 0);
		Team host = first.GetHomeTeam();
		Team guest = first.GetVisitorTeam();
		// The true argument asks for the return leg, where the first match's visitor is at home.
		LeagueEvent second = m_League.GetEventByTeams(host, guest, true);
		assertSame(guest, second.GetHomeTeam());

		// 2:0 and 50:40 at home, 0:2 and 42:48 away: level on match points, 92:88 on runs
		first.SetResult(2, 0, 50, 40, 0, 0, false);
		second.SetResult(2, 0, 48, 42, 0, 0, false);
		// Match points are level at 2:2, and on runs the host leads 50 + 42 = 92 against 40 + 48 =
		// 88, so only the host earns the bonus.
		assertTrue(m_League.DeserveBonus(host, guest));
		assertFalse(m_League.DeserveBonus(guest, host));

		// With 55:35 the guest leads 40 + 55 = 95 against 50 + 35 = 85 while match points stay
		// level, so the bonus passes to the guest.
		second.SetResult(2, 0, 55, 35, 0, 0, false);
		assertTrue(m_League.DeserveBonus(guest, host));
		assertFalse(m_League.DeserveBonus(host, guest));
	}
}

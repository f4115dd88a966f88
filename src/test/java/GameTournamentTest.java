/*
 * The player's match from the garage and the single two-leg match.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class GameTournamentTest
{
	@TempDir
	Path	m_Dir;

	@Test
	void PlayersMatchIsRiddenToTheEndAndPaidThenTheRoundIsPlayedOut() throws IOException
	{
		League league = Career.Start(m_Dir);
		Rider player = league.GetPlayerRider();
		// The cash before the match is kept to check the pay afterwards.
		float cash = player.m_fCash;

		Career.RideNextMatch();

		LeagueEvent event = league.GetCurrentEvent(league.m_PlayerTeam.GetLeagueID());
		assertTrue(event.IsCompleted());
		// The home and visitor points of a finished match always add up to 90.
		assertEquals(90, event.GetHomePoints() + event.GetVisitorPoints());
		assertEquals(event.GetHomePoints(), event.GetHomeTeam().GetPoints());
		// After the match, screen 28 is on top and the money notification is raised.
		assertEquals(28, Career.Top().m_iID);
		assertTrue(League.m_bMoneyNotification);
		assertTrue(player.m_fCash >= cash + League.m_fMoneyBase);

		// Leaving screen 28 plays out the rest of the round in all three leagues. Because the
		// money notification is up, the garage shows the money screen instead of screen 44.
		Career.Type("ID_NEXT");

		assertEquals(GarageModule.MONEY_INFO, Career.Top().m_iID);
		for (int l = 0; l < 3; l++)
			assertTrue(league.GetCurrentEvent(l).IsCompleted());
	}

	@Test
	void SingleMatchPlaysBothLegsWithSidesSwapped() throws IOException
	{
		Career.Reset(m_Dir);

		// Team profile 3 must exist in data/league.txt. It becomes the visitor of the first leg.
		SpeedwayGame.Single(3);

		League league = League.GetInstance();
		assertEquals(2, league.GetEventNum(0));
		LeagueEvent first = league.GetEventByID(0, 0);
		LeagueEvent second = league.GetEventByID(0, 1);
		assertSame(SpeedwayGame.GetTeamProfile(3), first.GetVisitorTeam().m_Profile);
		// The second leg swaps the same two Team objects, so the first leg's host is the second
		// leg's visitor.
		assertSame(first.GetHomeTeam(), second.GetVisitorTeam());
		assertSame(first.GetVisitorTeam(), second.GetHomeTeam());
		for (int i = 0; i < 2; i++)
		{
			LeagueEvent event = league.GetEventByID(0, i);
			assertTrue(event.IsCompleted());
			assertEquals(90, event.GetHomePoints() + event.GetVisitorPoints());
		}
	}
}

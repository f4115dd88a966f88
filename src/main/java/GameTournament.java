/**
 * The player's match: home against visitor at the home team's stadium, 15 heats of four riders,
 * two from each team, scored 3-2-1-0, so the two teams share 90 points. The constructor prepares
 * the teams and the race screens and the match is ridden at the end of the frame. Afterwards the
 * result goes into the league event (with the return-leg bonus League gives), and in a league
 * career the league hears of it, the player is paid and the results screen 28 is shown.
 */
import java.util.ArrayList;
import java.util.Collections;

public class GameTournament extends GameType
{
	static final int		HEAT_NUM			= 15;
	static final int[]		HEAT_POINTS			= { 3, 2, 1, 0 };

	// money per league (0 extra, 1 first, 2 second)
	static final float[]	MONEY_START			= { 1500.f, 800.f, 400.f };
	static final float[]	MONEY_PER_POINT		= { 150.f, 80.f, 40.f };
	static final float[]	MONEY_MATCH_WON		= { 1000.f, 500.f, 250.f };
	static final float[]	MONEY_BEST_RIDER	= { 800.f, 400.f, 200.f };

	League		m_League			= null;
	Stadium		m_Stadium			= null;
	Team		m_TeamHome			= null;
	Team		m_TeamVisitor		= null;
	boolean		m_bRevenge			= false;

	ArrayList	m_Classification	= new ArrayList();

	GameTournament(League league, Stadium stadium, Team home, Team visitor, boolean bRevenge)
	{
		m_League = league;
		m_Stadium = stadium;
		m_TeamHome = home;
		m_TeamVisitor = visitor;
		m_bRevenge = bRevenge;

		ms_oInstance = this;
		m_oSpeedwayModule = new GUIModule();
		m_oSpeedwayModule.AddGUI(28, new LeagueScreen());
		m_oSpeedwayModule.AddGUI(69, new NewAchievement());

		m_TeamHome.SetupAsHome();
		m_TeamVisitor.SetupAsVisitor();

		CallOnFrameEnd("RideMatch");
	}

	void RideMatch()
	{
		System.out.println(m_TeamHome.GetName() + " - " + m_TeamVisitor.GetName() + " (" + m_Stadium.m_sName + ")");

		for (int h = 0; h < HEAT_NUM; h++)
		{
			// each team sends two riders in turn, so with five riders each one rides six heats
			Rider[] riders = {
				GetHeatRider(m_TeamHome, h), GetHeatRider(m_TeamHome, h + 1),
				GetHeatRider(m_TeamVisitor, h + 2), GetHeatRider(m_TeamVisitor, h + 3) };

			Race race = new Race(h + 1, riders, m_Stadium);

			for (int place = 0; place < race.m_Order.size(); place++)
			{
				Rider r = (Rider)race.m_Order.get(place);
				int points = race.IsExcluded(r) ? 0 : HEAT_POINTS[place];
				r.m_Tournament.m_iPoints += points;
				r.m_Team.AddPoints(points);

				if (r.IsHuman())
				{
					r.m_Team.OnPlayerResult(points);
					AchievementManager.GetSingleton().OnRaceFinished(place + 1, IsTeammateInFirstTwo(race, r), race.IsExcluded(r));
				}
			}
			System.out.println("   " + m_TeamHome.GetPoints() + ":" + m_TeamVisitor.GetPoints());
		}

		m_TeamHome.PostEndRace();
		m_TeamVisitor.PostEndRace();
		m_TeamHome.SortRidersByPoints();
		m_TeamVisitor.SortRidersByPoints();

		for (int i = 0; i < m_TeamHome.GetRiderCount(); i++) m_Classification.add(m_TeamHome.GetRider(i));
		for (int i = 0; i < m_TeamVisitor.GetRiderCount(); i++) m_Classification.add(m_TeamVisitor.GetRider(i));
		Collections.sort(m_Classification, Team.m_oComparator);

		Finish();
	}

	Rider GetHeatRider(Team team, int i)
	{
		return team.GetRider(i % team.GetRiderCount());
	}

	boolean IsTeammateInFirstTwo(Race race, Rider rider)
	{
		for (int place = 0; place < 2; place++)
		{
			Rider r = (Rider)race.m_Order.get(place);
			if (r != rider && r.m_Team == rider.m_Team && !race.IsExcluded(r)) return true;
		}
		return false;
	}

	void Finish()
	{
		int iHomePoints = m_TeamHome.GetPoints();
		int iVisitorPoints = m_TeamVisitor.GetPoints();
		int iHomeMatchPoints = iHomePoints > iVisitorPoints ? 2 : iHomePoints == iVisitorPoints ? 1 : 0;
		int iVisitorMatchPoints = 2 - iHomeMatchPoints;

		LeagueEvent event = GetEvent();
		event.SetResult(iHomeMatchPoints, iVisitorMatchPoints, iHomePoints, iVisitorPoints, 0, 0, false);

		// the return leg brings a bonus match point to the team that was better over both legs
		int iHomeBonus = 0;
		int iVisitorBonus = 0;
		if (event.IsRevenge())
		{
			if (m_League.DeserveBonus(m_TeamHome, m_TeamVisitor)) iHomeBonus = 1;
			if (m_League.DeserveBonus(m_TeamVisitor, m_TeamHome)) iVisitorBonus = 1;
		}
		event.SetResult(iHomeMatchPoints + iHomeBonus, iVisitorMatchPoints + iVisitorBonus, iHomePoints, iVisitorPoints, iHomeBonus, iVisitorBonus, true);
		System.out.println(Text.Get("&MatchResult&: " + event.GetInfo()));

		Team playerTeam = m_League.m_PlayerTeam;
		Rider player = playerTeam.GetPlayerRider();
		boolean bWon = playerTeam == m_TeamHome ? iHomePoints > iVisitorPoints : iVisitorPoints > iHomePoints;
		AchievementManager.GetSingleton().OnTournmanetFinished(bWon, playerTeam.AmIVisitor());

		if (!League.IsLeague()) return;

		m_League.OnEventFinished(event);
		m_League.OnPlayerTournamentResult(player.m_Tournament.m_iPoints);

		int league = playerTeam.GetLeagueID();
		League.m_fMoneyBase = MONEY_START[league] + MONEY_PER_POINT[league] * player.m_Tournament.m_iPoints;
		League.m_fMoneyMatchWon = bWon ? MONEY_MATCH_WON[league] : -1.f;
		League.m_fMoneyBestRider = m_Classification.get(0) == player ? MONEY_BEST_RIDER[league] : -1.f;
		player.m_fCash += League.m_fMoneyBase + Math.max(League.m_fMoneyMatchWon, 0.f) + Math.max(League.m_fMoneyBestRider, 0.f);
		League.m_bMoneyNotification = true;

		m_League.Results();
	}

	/**
	 * The event being played: in a single match the leg found by its teams, in the barrage the
	 * player's barrage event, otherwise the current event of the player's league.
	 */
	LeagueEvent GetEvent()
	{
		if (ms_GameType == GAME_SINGLE) return m_League.GetEventByTeams(m_TeamHome, m_TeamVisitor, m_bRevenge);
		if (League.m_iCupStage == League.CUP_STAGE_BARRAGE) return m_League.GetCurrentPlayerBarrageEvent();
		return m_League.GetCurrentEvent(m_League.m_PlayerTeam.GetLeagueID());
	}

	/**
	 * Both teams' riders, most points first.
	 */
	ArrayList GetRidersClassification()
	{
		return m_Classification;
	}

	void Destroy()
	{
		DisableAllWaitingMethods();
		if (m_oSpeedwayModule != null) m_oSpeedwayModule.HideAll();
		m_oSpeedwayModule = null;
		if (ms_oInstance == this) ms_oInstance = null;
	}
}

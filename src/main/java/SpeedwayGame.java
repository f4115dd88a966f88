/**
 * The game's start and its data. LoadData reads the leagues, stadiums, AI settings, teams and
 * riders from data/league.txt; the Reset... methods put the profiles back to the data's start
 * values. main starts one of the modes:
 *   (no argument)   a new career, straight into the league garage (GUI 44)
 *   continue        the career from the autosave
 *   single N        a single two-leg match against team profile N
 *   join HOST       joining an internet game at HOST (authorization at the master server)
 * and runs the engine's frame loop on the console.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Properties;

public class SpeedwayGame implements JoinAssistantCallback, FreeMessagerCallback
{
	static PlayerProfile	ms_oPlayerProfile					= null;
	static TeamProfile		ms_oSelectedOpponentTeamProfile		= null;
	static boolean			ms_bCareerFromZero					= false;
	static int				m_nDifficulty						= 1;

	static RiderProfile		m_BestRiderProfile					= null;
	static RiderProfile		m_WorstRiderProfile					= null;

	static ArrayList		ms_LeagueProfiles					= new ArrayList();
	static ArrayList		ms_Stadiums							= new ArrayList();
	static ArrayList		ms_TeamProfiles						= new ArrayList();
	static ArrayList		ms_RiderProfiles					= new ArrayList();

	static SpeedwayGame		ms_oSingleton						= null;

	GarageModule			m_GarageModule						= null;

	static SpeedwayGame GetSingleton()
	{
		return ms_oSingleton == null ? (ms_oSingleton = new SpeedwayGame()) : ms_oSingleton;
	}

	public static void main(String[] args) throws Exception
	{
		String sMode = args.length > 0 ? args[0] : "";

		LoadData();
		new AchievementManager();

		if (sMode.equals("join"))
		{
			Join(args[1]);
			return;
		}
		if (sMode.equals("single"))
		{
			Single(Integer.parseInt(args[1]));
			return;
		}

		if (sMode.equals("continue"))
		{
			if (!Saver.GetFile(Saver.AUTO_SAVE).exists())
			{
				System.out.println(Text.Get("&NoSave&"));
				return;
			}
			System.out.println(Saver.LoadGame(Saver.AUTO_SAVE));
		}
		else NewCareer();

		GetSingleton().EnterLeague();
		Game.Run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
	}

	static void NewCareer()
	{
		GameType.ms_GameType = GameType.GAME_LEAGUE;
		League.GetInstance().InitNewSeason();
	}

	/**
	 * Both legs against the chosen team, the second one with sides swapped; prints their results.
	 */
	static void Single(int iOpponent)
	{
		GameType.ms_GameType = GameType.GAME_SINGLE;
		ms_oSelectedOpponentTeamProfile = GetTeamProfile(iOpponent);
		League league = League.GetInstance();

		League.m_bRevenge = false;
		league.SingleTournament();
		GameObject.RunCalls();

		League.m_bRevenge = true;
		league.SingleTournament();
		GameObject.RunCalls();

		System.out.println(Text.Get("&SingleMatch&"));
		for (int i = 0; i < league.GetEventNum(0); i++)
			System.out.println("  " + Text.Get(league.GetEventInfo(0, i)));
	}

	/**
	 * Joins the game at sHost: the join assistant asks the master servers of the settings file
	 * for authorization, then the host for its join data. Runs the frame loop until the join ends.
	 */
	static void Join(String sHost) throws Exception
	{
		Properties					cSettings	= NetSettings.Load();
		JoinAssistantInternet		cJoin		= new JoinAssistantInternet();
		cJoin.m_cMasterClient = new MasterClient(cSettings);
		cJoin.m_cJoinAssistantCallback = GetSingleton();
		cJoin.m_cFreeMessagerCallback = GetSingleton();
		GetSingleton().m_iJoinGame = Integer.parseInt(cSettings.getProperty("Game", "0"));
		cJoin.OnCreate();
		cJoin.StartJoin(new NetAddress(sHost, FreeMessager._HOST_PORT));
		while (!Game.ms_bQuit)
		{
			GameObject.RunCalls();
			Thread.sleep(50);
		}
		cJoin.m_cMasterClient.Close();
	}

	int		m_iJoinGame		= 0;

	public void JoinAssistCallback_JoiningState(JoinAssistantCallbackInfo cInfo)
	{
		System.out.println(Text.Get(cInfo.m_sText));
	}

	public void JoinAssistCallback_CannotJoin(String sTitle, String sText)
	{
		System.out.println(Text.Get(sTitle) + ": " + Text.Get(sText));
		Game.Quit();
	}

	public int FreeMsgrCallback_GetCurrentGameForMS()
	{
		System.out.println(Text.Get("&JoinGame&") + " " + m_iJoinGame);
		return m_iJoinGame;
	}

	/**
	 * A new garage module for the live league (after a start or a load), then the garage.
	 */
	void EnterLeague()
	{
		m_GarageModule = new GarageModule();
		League.GetInstance().SetGarageModule(m_GarageModule);
		EnterLeagueGarage();
	}

	/**
	 * Shows the garage screen 44, or the money screen first while a money notification is up.
	 */
	void EnterLeagueGarage()
	{
		if (League.m_bMoneyNotification)
		{
			m_GarageModule.ShowGUI(GarageModule.MONEY_INFO);
			return;
		}
		m_GarageModule.ShowGUI(44);
		m_GarageModule.m_oGUI = (LeagueGarage)m_GarageModule.GetGUI(44);
	}

	/**
	 * Hides the garage; leaving it for good ends the program (the main menu is not part of it).
	 */
	void ExitLeagueGarage(boolean bLeave)
	{
		m_GarageModule.HideAll();
		if (bLeave)
		{
			System.out.println(Text.Get("&LeftLeague&"));
			Game.Quit();
		}
	}

	/**
	 * Goes back to the autosave taken before the match.
	 */
	void RollbackTournament()
	{
		m_GarageModule.HideAll();
		try
		{
			Saver.LoadGame(Saver.AUTO_SAVE);
		}
		catch (IOException | ClassNotFoundException e)
		{
			GameObject.LogR("RollbackTournament failed: " + e + "\n");
			System.out.println("Rollback failed: " + e.getMessage());
		}
		EnterLeague();
	}

	//////////////////////////////////////////////////////////////////// data

	static void LoadData() throws IOException
	{
		ms_LeagueProfiles.clear();
		ms_Stadiums.clear();
		ms_TeamProfiles.clear();
		ms_RiderProfiles.clear();

		TeamProfile team = null;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(
				SpeedwayGame.class.getClassLoader().getResourceAsStream("data/league.txt"), StandardCharsets.UTF_8)))
		{
			String s;
			while ((s = r.readLine()) != null)
			{
				String[] a = s.split(";");
				if (a[0].equals("league"))
				{
					LeagueProfile lp = new LeagueProfile();
					lp.m_sName = a[1];
					ms_LeagueProfiles.add(lp);
				}
				else if (a[0].equals("stadium"))
				{
					Stadium st = new Stadium();
					st.m_sPath = a[1];
					st.m_sName = a[2];
					st.m_fRecordTime = Float.parseFloat(a[3]);
					st.m_iID = ms_Stadiums.size();
					ms_Stadiums.add(st);
				}
				else if (a[0].equals("ais"))
				{
					RiderProfile rp = new RiderProfile();
					for (int i = 0; i < RiderProfile.AIS_NUM; i++) rp.m_fAIS[i] = Float.parseFloat(a[2 + i]);
					if (a[1].equals("best")) m_BestRiderProfile = rp;
					else m_WorstRiderProfile = rp;
				}
				else if (a[0].equals("team"))
				{
					team = new TeamProfile();
					team.m_sName = a[1];
					team.m_sSkin = a[2];
					team.m_sStadiumPath = a[3];
					team.m_iStartLeagueInit = Integer.parseInt(a[4]);
					team.m_fRankInit = Float.parseFloat(a[5]);
					team.m_iIndex = ms_TeamProfiles.size();
					ms_TeamProfiles.add(team);
				}
				else if (a[0].equals("rider"))
				{
					RiderProfile rp = new RiderProfile();
					rp.m_sForename = a[1];
					rp.m_sSurname = a[2];
					rp.m_fLocalSkill = Float.parseFloat(a[3]);
					rp.m_bIsHumanInit = a.length > 4 && a[4].equals("human");
					rp.m_TeamProfileInit = team;
					rp.m_iRankIndex = ms_RiderProfiles.size() + 1;
					ms_RiderProfiles.add(rp);
				}
			}
		}
		ResetAllTeamProfiles();
		ResetAllRiderProfiles();
		ResetPlayerProfile();
	}

	static int GetTeamProfilesNum()					{ return ms_TeamProfiles.size(); }
	static TeamProfile GetTeamProfile(int i)		{ return (TeamProfile)ms_TeamProfiles.get(i); }
	static int GetRiderProfilesNum()				{ return ms_RiderProfiles.size(); }
	static RiderProfile GetRiderProfile(int i)		{ return (RiderProfile)ms_RiderProfiles.get(i); }
	static LeagueProfile GetLeagueProfile(int i)	{ return (LeagueProfile)ms_LeagueProfiles.get(i); }

	static Stadium GetStadiumByPath(String sPath)
	{
		for (int i = 0; i < ms_Stadiums.size(); i++)
		{
			Stadium st = (Stadium)ms_Stadiums.get(i);
			if (st.m_sPath.equals(sPath)) return st;
		}
		return null;
	}

	static void ResetAllTeamProfiles()
	{
		for (int i = 0; i < GetTeamProfilesNum(); i++)
		{
			TeamProfile tp = GetTeamProfile(i);
			tp.m_iStartLeague = tp.m_iStartLeagueInit;
			tp.m_fRank = tp.m_fRankInit;
			tp.m_fSkill = tp.m_fRank / 5.0f;
			tp.m_LeagueProfile = GetLeagueProfile(tp.m_iStartLeague);
		}
	}

	static void ResetAllRiderProfiles()
	{
		for (int i = 0; i < GetRiderProfilesNum(); i++)
		{
			RiderProfile rp = GetRiderProfile(i);
			rp.m_TeamProfile = rp.m_TeamProfileInit;
			rp.m_bIsHuman = rp.m_bIsHumanInit;
			rp.m_sSkin = rp.m_TeamProfile.m_sSkin;
		}
	}

	/**
	 * The player rides as the data's human rider, under that rider's name.
	 */
	static void ResetPlayerProfile()
	{
		ms_oPlayerProfile = new PlayerProfile();
		for (int i = 0; i < GetRiderProfilesNum(); i++)
		{
			RiderProfile rp = GetRiderProfile(i);
			if (!rp.m_bIsHumanInit) continue;
			ms_oPlayerProfile.m_oProfile = rp;
			ms_oPlayerProfile.m_sOfficialForename = rp.m_sForename;
			ms_oPlayerProfile.m_sOfficialSurname = rp.m_sSurname;
		}
	}
}

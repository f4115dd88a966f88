/**
 * The league garage: holds the garage's GUIs by id, keeps the garage screen current (m_oGUI) and
 * tells the player of the season's turns. NotifyPlayer opens a notice; when the player
 * acknowledges it the league moves on: 1 (league phase over) enters the cup phase, 2 (barrage)
 * returns to the garage, 3 (season over) ends the season and starts the next one. The garage
 * camera and the wallboard are printed lines on this console.
 */
public class GarageModule extends GUIModule
{
	static final String	CS_START			= "CS_START";

	static final int	MONEY_INFO			= 64;
	static final int	SHOP				= 19;
	static final int	NOTIFY				= 100;		// notice n is dialog NOTIFY + n

	LeagueGarage		m_oGUI				= null;
	boolean				m_bShopTransition	= false;
	boolean				m_bShopUIShown		= false;

	GarageModule()
	{
		AddGUI(44, new LeagueGarage());
		AddGUI(25, new LeagueScreen());
		AddGUI(28, new LeagueScreen());
		AddGUI(58, new LeagueScreen());
		AddGUI(MONEY_INFO, new MoneyInfo());
		AddGUI(66, new TransferProposal());
		AddGUI(67, new JustTransferred());
		AddGUI(69, new NewAchievement());
	}

	void UpdateUI()
	{
		if (m_oGUI != null && m_oGUI.IsShown()) m_oGUI.Update();
	}

	void UpdateWallboard()
	{
		League league = League.GetInstance();
		Team team = league.m_PlayerTeam;
		System.out.println(Text.Get("&Wallboard&: &SeasonCount& " + League.m_iSeasonCount + ", " + team.GetName()
				+ ", &CurrentTablePos& " + (league.GetTeamTablePos(team) + 1) + ", &Info_Cash& " + (int)league.GetPlayerRider().m_fCash));
	}

	void LookAt(String sId)
	{
		System.out.println("Camera: " + sId);
		if (sId.equals("ID_SHOP"))
		{
			m_bShopUIShown = true;
			ShowGUI(SHOP);
		}
	}

	void NotifyPlayer(int iNotification)
	{
		Game.OpenDialog(this, NOTIFY + iNotification, "&Notify_" + iNotification + "&", false);
	}

	void OnYesDlg(int nID_)
	{
		League league = League.GetInstance();
		if (nID_ == NOTIFY + 1)
			league.EnterCupPhase();
		else if (nID_ == NOTIFY + 3)
		{
			// the season's reward was paid when the season ended; without one the next season
			// starts straight away, with one the money screen comes first
			league.EndSeason();
			if (!League.m_bMoneyNotification)
			{
				league.NextEvent();
				return;
			}
		}
		SpeedwayGame.GetSingleton().EnterLeagueGarage();
	}
}

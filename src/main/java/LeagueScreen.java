/**
 * The league's own screens, one text filled from League's getters: 25 the calendar of the
 * player's league, 28 the league tables, 58 the cup stage with its matches and points. Shown by
 * League.Results after a match (with the league as parameter), 28 also lists the match's riders
 * and its Next button calls League.EndTournament; otherwise Back returns to the garage screen 44.
 */
public class LeagueScreen extends GUI
{
	static final String ID_TEXT		= "ID_TEXT";
	static final String ID_NEXT		= "ID_NEXT";
	static final String ID_BACK		= "ID_BACK";

	UIStatic m_oText				= null;
	UIButton m_oNext				= null;
	UIButton m_oBack				= null;

	LeagueScreen()
	{
		m_sFileName = "data\\menu\\scr\\LeagueScreen.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oText = (UIStatic)GetElem(ID_TEXT);
		m_oNext = (UIButton)GetElem(ID_NEXT);
		m_oBack = (UIButton)GetElem(ID_BACK);
	}

	boolean IsResults()
	{
		return m_oParam != null && m_oParam == League.GetInstance();
	}

	public void Show()
	{
		League league = League.GetInstance();
		m_oNext.SetVisible(IsResults());
		m_oBack.SetVisible(!IsResults());

		String str = "";
		if (m_iID == 25) str = GetCalendar(league);
		else
		{
			if (IsResults()) str = GetMatchResult(league);
			str += league.IsCupStage() ? GetCupStage(league) : GetTables(league);
		}
		m_oText.SetText(str);
		super.Show();
	}

	String GetCalendar(League league)
	{
		int id = league.m_PlayerTeam.GetLeagueID();
		String str = "&Calendar&\n";
		for (int i = 0; i < league.GetEventNum(id); i++)
			str += (i == league.GetCurrentEventID() ? "> " : "  ") + (i + 1) + ". " + league.GetEventInfo(id, i) + "\n";
		return str;
	}

	String GetMatchResult(League league)
	{
		String str = "&MatchResult&\n";
		java.util.ArrayList riders = league.m_oTournament.GetRidersClassification();
		for (int i = 0; i < riders.size(); i++)
		{
			Rider r = (Rider)riders.get(i);
			str += (i + 1) + ". " + r.m_Profile.GetName() + " (" + r.m_Team.GetName() + ")  " + r.m_Tournament.m_iPoints + "\n";
		}
		return str + "\n";
	}

	/**
	 * In the league phase the tables are sorted before they are shown.
	 */
	String GetTables(League league)
	{
		league.SortTables();
		String str = "";
		for (int i = 0; i < League.LEAGUE_NUM; i++)
		{
			str += "&LeagueName_0" + i + "&\n";
			for (int j = 0; j < league.m_TableLists[i].size(); j++)
			{
				Team t = (Team)league.m_TableLists[i].get(j);
				str += (j + 1) + ". " + t.GetName() + "   " + t.GetMatchCount() + "   " + t.GetFullPointInfo() + "\n";
			}
		}
		return str;
	}

	String GetCupStage(League league)
	{
		String str = "&CupStage_" + League.m_iCupStage + "&\n";
		for (int i = 0; i < League.LEAGUE_NUM; i++)
		{
			if (league.GetEventNum(i) == 0) continue;
			str += "&LeagueName_0" + i + "&\n";
			for (int j = 0; j < league.GetEventNum(i); j++)
			{
				LeagueEvent ev = league.GetEventByID(i, j);
				str += "  " + ev.GetInfo() + "   (" + ev.GetHomeTeam().GetFullPointInfo() + " / " + ev.GetVisitorTeam().GetFullPointInfo() + ")\n";
			}
		}
		return str;
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ != 0) return;
		if (oSender_.m_sId.equals(ID_NEXT)) CallOnFrameEnd("OnNext");
		else if (oSender_.m_sId.equals(ID_BACK)) OnEscape();
	}

	void OnNext()
	{
		Hide();
		League.GetInstance().EndTournament();
	}

	void OnEscape()
	{
		if (IsResults())
		{
			OnNext();
			return;
		}
		m_oGUIModule.ShowGUI(44);
		Hide();
	}
}

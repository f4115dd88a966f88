/**
 * Shows the money a player earned after a league event and the boss's opinion of their form, then
 * moves the league on. OnInit binds the widgets from the layout, so it must run before Show. Show
 * turns League's static money fields into two aligned text columns, adds up a total and builds the
 * opinion text. Next or Escape runs OnNext at frame end, which clears those fields and opens the
 * next screen or event. Rollback asks the game to roll back the tournament.
 */
public class MoneyInfo extends GUI {
	static final String ID_STRINGS = "ID_STRINGS";
	static final String ID_VALUES = "ID_VALUES";
	static final String ID_BOSS_OPINION = "ID_BOSS_OPINION";
	static final String ID_NEXT = "ID_NEXT";
	static final String ID_ADDED_CASH = "ID_ADDED_CASH";
	static final String ID_CURRENT_CASH = "ID_CURRENT_CASH";
	static final String ID_ROLLBACK = "ID_ROLLBACK";

	UIStatic   m_oStrings = null;
	UIStatic   m_oValues  = null;
	UIStatic   m_oBossOpinion  = null;
	UIStatic   m_oAddedCash  = null;
	UIStatic   m_oCurrentCash  = null;
	UIButton   m_oNext    = null;
	UIButton   m_oRollback    = null;
	
	MoneyInfo(){
		// OnInit looks up the ID constants above as element ids in this layout.
		m_sFileName = "data\\menu\\scr\\GUI_MoneyInfo.scr";	
	}

	public void OnInit(){
		super.OnInit();
		m_oStrings = (UIStatic)GetElem(ID_STRINGS);	
		m_oValues = (UIStatic)GetElem(ID_VALUES);	
		m_oBossOpinion = (UIStatic)GetElem(ID_BOSS_OPINION);	
		m_oAddedCash = (UIStatic)GetElem(ID_ADDED_CASH);	
		m_oCurrentCash = (UIStatic)GetElem(ID_CURRENT_CASH);	
		m_oNext = (UIButton)GetElem(ID_NEXT);	
		m_oRollback = (UIButton)GetElem(ID_ROLLBACK);	
	}
	
	void OnUICommand(UIWindow oSender_, int nCommand_){
		super.OnUICommand(oSender_, nCommand_);
		// Only command 0 is handled. The strings passed to CallOnFrameEnd must match the method
		// names OnNext and OnRollback.
		if (nCommand_ == 0){
			 if (oSender_.m_sId.equals(ID_NEXT)){
				 CallOnFrameEnd("OnNext");
			 }else if (oSender_.m_sId.equals(ID_ROLLBACK)) {
				 CallOnFrameEnd("OnRollback");
			 }
		}
	}
	
	
	void OnNext(){
		// Setting every amount to -1 makes it fail the > 0 checks in Show, so a later Show lists
		// nothing until League sets new amounts.
		League.m_bMoneyNotification = false;
		League.m_fMoneyBase = -1f;
		League.m_fMoneyMatchWon = -1f;
		League.m_fMoneyBestRider = -1f;
		League.m_fMoneyMaster = -1f;
		League.m_fMoneyViceMaster = -1f;
		// A pending bet card comes first (screen 60), then a transfer proposal or sell-out (screen
		// 66). The league advances only when none of these is set.
		if (League.GetInstance().m_BetCard == null){
			if (League.GetInstance().m_TransferProposingTeam == null && League.GetInstance().m_SellOutTeam == null){
				League.GetInstance().NextEvent();
			}else{
				m_oGUIModule.ShowGUI( 66 );
			}	
		}else{
			m_oGUIModule.ShowGUI(60);
		}
		Hide();
	}
	
	void OnRollback() {
		SpeedwayGame.GetSingleton().RollbackTournament();
	}
	
	void OnEscape(){
		OnNext();
	}

	
	public void Show(){
		String strStrings = "";
		String strValues = "";
		
		int iSum = 0;
		int iTemp = 0;
		if (League.m_fMoneyBase > 0f){
			strStrings += Text.Get("&MoneyInfo_Base&\n");
			// Each amount is rounded up before it is added, so the total matches the shown rows:
			// 10.2 and 5.5 show 11 and 6, total 17.
			iTemp = (int)Math.ceil(League.m_fMoneyBase);
			strValues += iTemp + "\n";
			iSum += iTemp;
			m_oRollback.SetVisible(true);
		}
		if (League.m_fMoneyMatchWon > 0f){
			strStrings += Text.Get("&MoneyInfo_MatchWon&\n");
			iTemp = (int)Math.ceil(League.m_fMoneyMatchWon);
			strValues += iTemp + "\n";
			iSum += iTemp;
			m_oRollback.SetVisible(true);
		}
		if (League.m_fMoneyBestRider > 0f){
			strStrings += Text.Get("&MoneyInfo_BestRider&\n");
			iTemp = (int)Math.ceil(League.m_fMoneyBestRider);
			strValues += iTemp + "\n";
			iSum += iTemp;
			m_oRollback.SetVisible(true);
		}
		// Master and vice master are exclusive. A leading blank line is added to both columns so
		// the rows stay aligned. Because this runs last, hiding Rollback here overrides the
		// earlier true.
		if (League.m_fMoneyMaster > 0f){
			strStrings += "\n" + Text.Get("&MoneyInfo_Master&\n");
			iTemp = (int)Math.ceil(League.m_fMoneyMaster);
			strValues += "\n" + iTemp + "\n";
			iSum += iTemp;
			m_oRollback.SetVisible(false);
		}else if (League.m_fMoneyViceMaster > 0f){
			strStrings += "\n" + Text.Get("&MoneyInfo_ViceMaster&\n");
			iTemp = (int)Math.ceil(League.m_fMoneyViceMaster);
			strValues += "\n" + iTemp + "\n";
			iSum += iTemp;
			m_oRollback.SetVisible(false);
		}

		m_oStrings.SetText(strStrings);	
		m_oValues.SetText(strValues);	
		m_oAddedCash.SetText("" + iSum);	
		m_oCurrentCash.SetText("" + (int)Math.ceil(League.GetInstance().GetPlayerRider().m_fCash));		
			
		if (League.GetInstance().m_iPlayerMatchesThisSeason > 0){
			float fPlayerRatio = League.GetInstance().GetPlayerPointRatio();
			int iPlayerLastResult = League.GetInstance().GetPlayerLastMatchResult();
			
			String strOpinion = "&BossOpinion_";
			// Sets the grade from the last result (15+ A, 12+ B, 9+ C, 5+ D, else E), then adds a
			// random variant, giving a key such as &BossOpinion_B_2&.
			if (iPlayerLastResult >= 15) strOpinion += "A";
			else if (iPlayerLastResult >= 12) strOpinion += "B";
			else if (iPlayerLastResult >= 9) strOpinion += "C";
			else if (iPlayerLastResult >= 5) strOpinion += "D";
			else  strOpinion += "E";

			strOpinion += "_" + RandomInt(3) + "&";
			strOpinion += "\n";

			// average shown rounded to two decimal places
			int iHundredths = (int)Math.round(100.0 * fPlayerRatio);
			strOpinion += "&BossOpinionAvg&" + iHundredths / 100 + "." + (iHundredths % 100 < 10 ? "0" : "") + iHundredths % 100;
			strOpinion += "\n";
			
			Team team = League.GetInstance().m_PlayerTeam;
			boolean bItsBad = false;
			// bItsBad needs the average below 9, so it only replaces D or E with BAD. BAD keys get
			// no random suffix: &BossOpinionAvg_BAD&.
			if (fPlayerRatio < 9 && team.m_Profile.m_iStartLeague == League.SECOND_LEAGUE && team.m_Profile.m_fRank < 1.5f){
				bItsBad = true;
			}				

			strOpinion += "&BossOpinionAvg_";
			if (fPlayerRatio >= 15) strOpinion += "A";
			else if (fPlayerRatio >= 12) strOpinion += "B";
			else if (fPlayerRatio >= 9) strOpinion += "C";
			else if (fPlayerRatio >= 5) {
				if (bItsBad) strOpinion += "BAD";
				else strOpinion += "D";
			}else{
				if (bItsBad) strOpinion += "BAD";
				else strOpinion += "E";
			}
			if (!bItsBad) strOpinion += "_" + RandomInt(3);
			strOpinion += "&";
			m_oBossOpinion.SetText(strOpinion);	
		}else{
			// With no matches played this season, a fixed new-season message is shown.
			m_oBossOpinion.SetText("&BossOpinion_NewSeason&");
		}
		super.Show();
	}
}

/**
 * Dialog that presents either a transfer offer to the player or a forced sell-out, reading which
 * one from League. OnInit binds the widgets from the layout file named in the constructor, so it
 * must run before Show. Show picks the team from m_TransferProposingTeam first and m_SellOutTeam
 * second, fills in the logo, team and league text, title, body text and rank stars, and hides
 * Decline for a sell-out. Button clicks are deferred through CallOnFrameEnd to OnAccept or
 * OnDecline, each of which updates the league's transfer state, moves on to the next event and
 * hides the dialog.
 */
public class TransferProposal extends GUI
{
	static final String ID_LOGO							=  "ID_LOGO";	
	static final String ID_TEAM_INFO					=  "ID_TEAM_INFO";	
	static final String ID_TITLE						=  "ID_TITLE";	
	static final String ID_TEXT							=  "ID_TEXT";	
	static final String ID_ACCEPT						=  "ID_ACCEPT";	
	static final String ID_DECLINE						=  "ID_DECLINE";
	static final String ID_STAR							=  "ID_RANK_STAR_";
	static final String ID_HALF_STAR					=  "ID_RANK_HALF_STAR_";
	
	UIStatic m_oLogo									= null;
	UIStatic m_oTeamInfo								= null;
	UIStatic m_oTitle									= null;
	UIStatic m_oText									= null;
	UIButton m_oAccept									= null;
	UIButton m_oDecline									= null;
	
	TransferProposal() { m_sFileName = "data\\menu\\scr\\GUI_TransferProposal.scr"; }
	
	public void OnInit()
	{
		super.OnInit();
		
		m_oLogo							= (UIStatic)GetElem(ID_LOGO);
		m_oTeamInfo						= (UIStatic)GetElem(ID_TEAM_INFO);
		m_oTitle						= (UIStatic)GetElem(ID_TITLE);
		m_oText							= (UIStatic)GetElem(ID_TEXT); 	
		m_oAccept						= (UIButton)GetElem(ID_ACCEPT);
		m_oDecline						= (UIButton)GetElem(ID_DECLINE);
	}
	
	void OnUICommand( UIWindow oSender_ , int nCommand_ )
	{
		super.OnUICommand( oSender_ , nCommand_ );
		
		if( nCommand_ == 0 )								//somebody clicked a button...
		{
			// The handler is passed by name to CallOnFrameEnd instead of being called directly
			// here.
			if( oSender_.m_sId.equals( ID_ACCEPT ) )				CallOnFrameEnd( "OnAccept" );
			else if( oSender_.m_sId.equals( ID_DECLINE ) )			CallOnFrameEnd( "OnDecline" );
		}
	}
	
	void OnAccept()
	{
		//accept transfer
		League.GetInstance().LockPlayerTransfer();
		
		//continue
		League.GetInstance().NextEvent();
		Hide();	
	}
	
	void OnDecline()
	{
		//decline transfer
		League.GetInstance().DeclinePlayerTransfer();
		
		//continue
		League.GetInstance().NextEvent();	
		Hide();
	}
	
	/**
	 * Empty body: Escape takes no action in this dialog.
	 */
	void OnEscape()
	{
	}

	public void Show()
	{
		//get relevant variables
		League league = League.GetInstance();
		
		//a sell out cannot be declined
		m_oDecline.SetVisible( league.m_SellOutTeam == null );
		// When both teams are set, the proposing team is shown, yet Decline stays hidden because
		// m_SellOutTeam is not null.
		Team team = null;																	//this is current team
		if( league.m_TransferProposingTeam != null ) team = league.m_TransferProposingTeam;
		else if( league.m_SellOutTeam != null ) team = league.m_SellOutTeam;
		// Returns before super.Show, so the dialog isn't shown without a team.
		if( team == null ) return;															//sanity check
		
		//logo and name of a team with a league which makes the offer
		UITexture tex = GUIModule.ms_TextureManager.FindTexture( team.GetSkinName() );	//get texture
		// Without a matching texture, the logo keeps whatever it showed before.
		if( tex != null )
		{
			int ID = m_oLogo.AddTexture( tex.m_sFileName );									//create texture
			m_oLogo.SetTexture( ID , tex.GetLogicRect() );									//set texture rect
		}
		
		//set team info
		String strTeamInfo = team.GetName() + "\n(";
		// League indexes outside 0..2 add no name, which leaves empty parentheses.
		if( team.m_Profile.m_iStartLeague == League.EXTRA_LEAGUE ) strTeamInfo += "&LeagueName_00&";
		else if( team.m_Profile.m_iStartLeague == League.FIRST_LEAGUE ) strTeamInfo += "&LeagueName_01&";
		else if( team.m_Profile.m_iStartLeague == League.SECOND_LEAGUE ) strTeamInfo += "&LeagueName_02&";
		strTeamInfo += ")";
		m_oTeamInfo.SetText( strTeamInfo );

		//title		
		String strName = SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename + " " + SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname;
		if( league.m_TransferProposingTeam != null )
		{
			m_oTitle.SetText( "&TransferTitle_Prefix&" + strName + "&TransferTitle_Suffix&" );
		}
		else if( league.m_SellOutTeam != null )
		{
			m_oTitle.SetText( "&TransferTitle_Prefix&" + strName + "&TransferTitle_SuffixBad&" );
		}
		
		//information text
		if( league.m_TransferProposingTeam != null )
		{
			m_oText.SetText( "&TransferProposal_Text&" );
		}
		else if( league.m_SellOutTeam != null )
		{
			m_oText.SetText( "&TransferSellOut_Text&" );
		}
		
		//rank as stars
		for( int i=0; i<5; i++ )
		{
			// All five full and half stars are hidden first, so nothing from an earlier showing
			// stays visible.
			UIWindow star = GetElem( ID_STAR + i );
			star.SetVisible( false );
			star = GetElem( ID_HALF_STAR + i );
			star.SetVisible( false );
		}
		float fRank = team.m_Profile.m_fRank;
		int k = 0;
		// One full star for each whole rank point: rank 3.5 shows full stars 0 to 2 and half star
		// 3.
		for( ; fRank >= 1.0f ; ++k ) 
		{
			UIWindow star = GetElem( ID_STAR + k );
			star.SetVisible( true );
			fRank -= 1.0f;
		}
		// A whole rank such as 5.0 leaves 0 here, so no half star is shown and index 5 is never
		// requested.
		if( fRank > 0.0f && fRank < 1.0f )
		{
			UIWindow star = GetElem( ID_HALF_STAR + k );
			star.SetVisible( true );
		}
					
		super.Show();
	}	
}

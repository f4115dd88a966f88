/**
 * Shows a screen with the player rider's team logo, a randomly chosen title, and a subtitle that
 * starts with the player's official name. Show fills every element before calling the base Show.
 * Leaving through the next button or escape opens GUI 44, makes it the garage module's garage
 * screen, refreshes the module and hides this screen.
 */
public class JustTransferred extends GUI
{
	static final String			ID_LOGO					= "ID_LOGO";
	static final String			ID_TITLE				= "ID_TITLE";
	static final String			ID_SUBTITLE				= "ID_SUBTITLE";
	static final String			ID_TITLE_B				= "ID_TITLE_B";
	static final String			ID_SUBTITLE_B			= "ID_SUBTITLE_B";
	static final String			ID_NEXT					= "ID_NEXT";

	UIStatic m_oLogo			= null;
	UIStatic m_oTitle			= null;
	UIStatic m_oSubTitle		= null;
	UIStatic m_oTitleB			= null;
	UIStatic m_oSubTitleB		= null;
	UIButton m_oNext			= null;

	JustTransferred()
	{
		m_sFileName = "data\\menu\\scr\\GUI_JustTransferred.scr";		
	}

	public void	 OnInit()
	{
		super.OnInit();
		m_oLogo			= (UIStatic)GetElem( ID_LOGO );
		m_oTitle		= (UIStatic)GetElem( ID_TITLE );
		m_oSubTitle		= (UIStatic)GetElem( ID_SUBTITLE );
		m_oTitleB		= (UIStatic)GetElem( ID_TITLE_B );
		m_oSubTitleB	= (UIStatic)GetElem( ID_SUBTITLE_B );
		m_oNext			= (UIButton)GetElem( ID_NEXT );

	}
	
	void		OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );
		switch( nCommand_ )
		{
		case 0:
			// Only command 0 from the next button is handled, and it is deferred to frame end.
			if(oSender_.m_sId.equals(ID_NEXT))
			{
				CallOnFrameEnd("OnNext");
			}
			break;
		}
	}

	void		OnNext()
	{
		// The garage module's GUI reference is switched to the shown screen before UpdateUI runs,
		// so the refresh reaches that screen.
		m_oGUIModule.ShowGUI( 44 );
		((GarageModule)GetModule()).m_oGUI = (LeagueGarage)m_oGUIModule.GetGUI( 44 );
		((GarageModule)GetModule()).UpdateUI();

		Hide();
	}

	void		OnEscape()
	{
		OnNext();
	}

	public void Show()
	{
		League league = League.GetInstance();
		
		Team team = league.GetPlayerRider().m_Team;
		
		// The logo is set only when a texture named after the team's skin is found; otherwise the
		// element is left as it was.
		UITexture tex =  GUIModule.ms_TextureManager.FindTexture(team.GetSkinName());
		if(tex != null)
		{
			int ID = m_oLogo.AddTexture( tex.m_sFileName );			
			m_oLogo.SetTexture( ID, tex.GetLogicRect() );
		}		

		// A random variant key is picked for the title and for the subtitle; each B element
		// repeats the same text.
		m_oTitle.SetText( "&JustTransferred_Title_" +  RandomInt(3) + "&");
		m_oTitleB.SetText( m_oTitle.GetText() );

		m_oSubTitle.SetText( SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename + " " + SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname + 
							"&JustTransferred_SubTitle_" +  RandomInt(3) + "&");
		m_oSubTitleB.SetText( m_oSubTitle.GetText() );

		
		super.Show();
	}

}

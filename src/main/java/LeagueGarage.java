/**
 * Drives the league garage menu. OnInit binds the player-info text and the tournament button.
 * Update, run from OnInit and Show, refreshes the next-event text, the wallboard and the
 * tournament button label. Button commands either open another GUI through the garage module and
 * hide this one, turn the camera with LookAt, or open a dialog whose answer returns by dialog ID
 * to OnYesDlg or OnNoDlg. A pending transfer flag makes Update hand over to another screen once,
 * at frame end.
 */
public class LeagueGarage extends GUI
{
	League m_League					= null;
	GarageModule m_oGarageModule	= null;

	UIStatic m_oPlayerInfo			= null;
	UIButton m_oTournament			= null;
	
	int		m_iLastStageNotification = -1;

	static final float MINIMAL_MOTOR_CONDITION = 0.8f;

	LeagueGarage()
	{
		m_sFileName = "data\\menu\\scr\\LeagueGarage.scr";		
	}

	public void OnInit()
	{
		super.OnInit();
		m_bInited = true;

		m_League = League.GetInstance();
		
		m_oGarageModule = (GarageModule)GetModule();
		m_oPlayerInfo = (UIStatic)GetElem( "ID_PLAYER_INFO" );
		m_oTournament = (UIButton)GetElem( "ID_TOURNAMENT" );

		// Without a player profile, both the button label and Update are skipped.
		if(SpeedwayGame.ms_oPlayerProfile != null)
		{			
			if(m_League.IsPlayerEventNext())
				m_oTournament.SetText(Text.Get("&LeagueGarage_Tournament&"));
			else
				m_oTournament.SetText(Text.Get("&LeagueGarage_ToPlayerTournament&"));

			Update();
		}
	}

	void UpdatePlayerInfo()
	{
		League league = League.GetInstance();

		String str = "&NextMatch&: " + league.GetNextPlayerEventInfo();

		m_oPlayerInfo.SetText( str);
	}

	void		OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );
		
		switch( nCommand_ )
		{
			case 0:
			{
				if( oSender_.m_sId.equals( "ID_EXIT" ) )
				{
					CallOnFrameEnd( "OnExit" );
				}
				else if( oSender_.m_sId.equals( "ID_TOURNAMENT" ) )
				{
					// If the player's event is next, the button enters it after a readiness check;
					// otherwise it jumps the calendar to that event and refreshes, and Update then
					// switches the label.
					if(m_League.IsPlayerEventNext())			// if we have next event
					{	
						if( GetPlayerRider().IsReadyForTournament() )
							YesNoDialog( 3, Text.Get("&Dialog_EnterTournament&" ) );
						else
							HintDialog( 1, Text.Get("&Dialog_NotReadyForTour&") );

					}
					else
					{
						m_League.JumpToNextPlayerEvent();
						Update();						
					}
					
					// The camera turns to the tournament button whichever branch ran.
					m_oGarageModule.LookAt( oSender_.m_sId );
				}
				else if( oSender_.m_sId.equals( "ID_CALLENDAR" ) )
				{
					m_oGarageModule.ShowGUI( 25 );
					Hide();
				}
				else if( oSender_.m_sId.equals( "ID_TABLE" ) )
				{
					// During the cup stage the table button opens GUI 58 instead of 28.
					if(m_League.IsCupStage())
					{
						m_oGarageModule.ShowGUI( 58 );
						Hide();
					}
					else
					{
						m_oGarageModule.ShowGUI( 28 );
						Hide();
					}
				}
				else if( oSender_.m_sId.equals( "ID_SHOP" ) )
				{
					// Only hides this screen and turns the camera; no GUI is shown from this
					// branch.
					Hide();
					m_oGarageModule.LookAt( oSender_.m_sId );
				}
				else if( oSender_.m_sId.equals( "ID_TUNING" ) )
				{
					m_oGarageModule.ShowGUI( 17 );					
					Hide();
					m_oGarageModule.LookAt( oSender_.m_sId );
				}
				else if( oSender_.m_sId.equals( "ID_TEST_RIDE" ) )
				{
					CallOnFrameEnd( "OnTestRide" );
					m_oGarageModule.LookAt( oSender_.m_sId );					
				}
				else if( oSender_.m_sId.equals( "ID_OPTIONS" ) )
				{
					CallOnFrameEnd( "OnOptions" );
					m_oGarageModule.LookAt( oSender_.m_sId );
				}
				else if( oSender_.m_sId.equals( "ID_CUP" ) )
				{
					CallOnFrameEnd( "OnCups" );
					m_oGarageModule.LookAt( oSender_.m_sId );
				}
				else
				{
					m_oGarageModule.LookAt( oSender_.m_sId );
				}
				break;
			}
			
		}
	}

	void OnExit()
	{
		YesNoDialog( 6, Text.Get("&Dialog_ExitLeague&") );					
	}

	void OnEscape()
	{
		// Escape is ignored while the garage module is in a shop transition.
		if ( !m_oGarageModule.m_bShopTransition)
			OnExit();
	}

	void		OnYesDlg( int nID_ )
	{
		// Input is switched back on whichever dialog answered.
		ProcessMouse( true );
		ProcessKb( true );
		ProcessJoy( true );

		if( nID_ == 3 )
		{
			// Saves automatically before leaving the garage and moving on to the next random track
			// and tournament.
			Saver.SaveGame(Saver.AUTO_SAVE);
			SpeedwayGame.GetSingleton().ExitLeagueGarage( false );
			RandomTrackPlayer.GetSingleton().NextRandomTrack( GUIModule.GetInstance() );
			League.GetInstance().NextTournament();

		}
		else if( nID_ == 6 )
		{
			SpeedwayGame.GetSingleton().ExitLeagueGarage( true );
			// The league is destroyed only if an instance exists.
			if( League.IsInstance() )
				League.DestroyInstance();
		}
	}

	void		OnNoDlg( int nID_ )
	{
		ProcessMouse( true );
		ProcessKb( true );
		ProcessJoy( true );

		// Declining the tournament turns the camera back to the start shot.
		if( nID_ == 3 )
			m_oGarageModule.LookAt( GarageModule.CS_START );
	}

	public void Show()
	{
		super.Show();
		Update();	

		m_oGarageModule.m_bShopUIShown = false;
	}

	void Update()
	{
		UpdatePlayerInfo();
		m_oGarageModule.UpdateWallboard();
		
		if(m_League.IsPlayerEventNext())
			m_oTournament.SetText(Text.Get("&LeagueGarage_Tournament&"));
		else
			m_oTournament.SetText(Text.Get("&LeagueGarage_ToPlayerTournament&"));


		// JustTransferred clears this flag, so the deferred screen opens only once per transfer.
		if(League.ms_bPlayerJustTransfered)
		{
			CallOnFrameEnd("JustTransferred");
		}
	}


	void _SkipPhase()
	{
		m_League._SkipPhase();
	}

	void _ForceJumpToNextPlayerEvent()
	{
		m_League._ForceJumpToNextPlayerEvent();
	}

	void OnTestRide()
	{
		m_oGarageModule.ShowGUI( 50 );
		Hide();
	}

	void OnOptions()
	{
		m_oGarageModule.ShowGUI( 52 );
		Hide();
	}

	void OnCups()
	{
		m_oGarageModule.ShowGUI( 62 );
		Hide();
	}

	void JustTransferred()
	{
		League.ms_bPlayerJustTransfered = false;
		m_oGarageModule.ShowGUI( 67 );
		Hide();
	}

	private Rider GetPlayerRider()
	{
		return League.GetInstance().GetPlayerRider();
	}
}

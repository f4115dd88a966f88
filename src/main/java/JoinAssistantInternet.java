/**
 * Adds a master-server authorization step to joining an internet game. StartAuthorization sends
 * the serial number, then starts three registered call methods: a 1-second poll, a 12-second
 * re-request and a 45-second timeout. These run until CheckAuthorization sees an answer. Every
 * step needs the shared join data in state 1; otherwise it logs an error and does nothing. An
 * authorized answer marks state 1 finished and returns control to HandleState, while a refusal or
 * the timeout ends the join through CannotJoin.
 */
public class JoinAssistantInternet extends JoinAssistant
{
	/**
	 * Seconds between polls of the master client; against the 45-second timeout that allows about
	 * 45 polls before giving up.
	 */
	static final float		_CHECK_AUTHORIZATION_PERIOD			= 1.0f;
	static final float		_CHECK_AUTHORIZATION_TIMEOUT		= 45.0f;
	
	/**
	 * The request is restarted every 12 seconds, so inside the 45-second window it is resent at
	 * about 12, 24 and 36 seconds.
	 */
	static final float		_AUTHORIZE_AGAIN_PERIOD				= 12.0f;

									// Call Methods
	int						METHOD_YouAreNotAuthorized			= 0;
	/**
	 * Each ID stays 0 until OnCreate registers it, and every scheduling or disabling call in this
	 * class goes through these IDs.
	 */
	int						METHOD_CheckAuthorization			= 0;
	int						METHOD_AuthorizationTimeOut			= 0;
	int						METHOD_AuthorizeMe					= 0;
	int						METHOD_AuthorizeMeAgain		= 0;


	void	OnCreate()
	{
		METHOD_YouAreNotAuthorized 			= RegisterCallMethod( "YouAreNotAuthorized" );
		METHOD_CheckAuthorization 			= RegisterCallMethod( "CheckAuthorization" );
		METHOD_AuthorizationTimeOut			= RegisterCallMethod( "AuthorizationTimeOut" );
		METHOD_AuthorizeMe					= RegisterCallMethod( "AuthorizeMe" );
		METHOD_AuthorizeMeAgain				= RegisterCallMethod( "AuthorizeMeAgain" );
		
		super.OnCreate();		
	}


	void	DisableAllWaitingMethods()
	{
		// The base class's pending calls stop first, then the five authorization timers, so a
		// single call halts every scheduled step once an outcome is known.
		super.DisableAllWaitingMethods();

		DisableCallMethod( METHOD_YouAreNotAuthorized );
		DisableCallMethod( METHOD_CheckAuthorization );
		DisableCallMethod( METHOD_AuthorizationTimeOut );
		DisableCallMethod( METHOD_AuthorizeMe );
		DisableCallMethod( METHOD_AuthorizeMeAgain );
		
	}

	
	void	StartAuthorization()
	{
		// The callback is optional; without it authorization still starts, but no waiting text is
		// shown.
		if ( m_cJoinAssistantCallback != null )
			m_cJoinAssistantCallback.JoinAssistCallback_JoiningState( new JoinAssistantCallbackInfo( "&DlgText_WaitingForAuthorization&" ) );
			
		// The first request goes out at once; the periodic re-request only fires after the first
		// 12 seconds.
		AuthorizeMe();
		CallMethodEvery( METHOD_AuthorizeMeAgain, _AUTHORIZE_AGAIN_PERIOD);
		
		CallMethodEvery( METHOD_CheckAuthorization, _CHECK_AUTHORIZATION_PERIOD );
		CallMethodIn( METHOD_AuthorizationTimeOut, _CHECK_AUTHORIZATION_TIMEOUT );

		// One immediate check, so an answer that is already there is not left waiting a full
		// polling period.
		CheckAuthorization();
	}

	/**
	 * True only while a request is outstanding; AuthorizeMeAgain clears it for the 2 seconds
	 * between the bye and the new request, so CheckAuthorization skips that gap.
	 */
	boolean		m_bCheckAuthorize		= false;

	void	AuthorizeMe()
	{
		// Clears any pending scheduled run of itself, such as the one AuthorizeMeAgain queues,
		// before sending.
		DisableCallMethod( METHOD_AuthorizeMe );
		
		if ( m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1 )
		{
			CrashLogError( "JoinAssistantInternet.AuthorizeMe failed\n" );
			return;
		}

	 	// The stored serial number is read from the registry and sent together with the current
	 	// game identifier reported by the messenger callback.
	 	String		sCDKey		= RegKeyReadString( "SOFTWARE\\Techland\\SpeedwayLeague", "SerialNumber_DLC" );
	 	m_cMasterClient.AuthorizeMe( sCDKey, m_cFreeMessagerCallback.FreeMsgrCallback_GetCurrentGameForMS() );

		m_bCheckAuthorize	= true;
	}
	
	void	AuthorizeMeAgain()
	{
		if ( m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1 )
		{
			CrashLogError( "JoinAssistantInternet.AuthorizeMeAgain failed\n" );
			return;
		}
		LogFreeMessager( "AuthorizeMeAgain\n" );
		
		// The old session is closed before a new request, and the flag stays down until
		// AuthorizeMe sets it again 2 seconds later.
		SayByeToAuthorizationServer();
		m_bCheckAuthorize	= false;
		
		CallMethodIn( METHOD_AuthorizeMe, 2.0f );

	}

	void	SayByeToAuthorizationServer()
	{
		LogFreeMessager( "SayByeToAuthorizationServer\n" );
		m_cMasterClient.Bye();
	}



	public void	CancelJoin()
	{
		super.CancelJoin();
		
		SayByeToAuthorizationServer();
	}


	/**
	 * While true, CheckAuthorization ignores any answer and keeps polling until the timeout fires.
	 */
	boolean	bLockAuthorization		= false;

	void	CheckAuthorization()
	{
		if ( m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1 )
		{
			CrashLogError( "JoinAssistantInternet.CheckAuthorization failed\n" );
			return;
		}
		
		if ( !m_bCheckAuthorize )
			return;

		// Once an answer arrives, every timer is disabled first, so neither the timeout nor
		// another poll can act after this outcome.
		if ( !bLockAuthorization && m_cMasterClient.AServerAnswered() )
		{
			DisableAllWaitingMethods();

			if ( m_cMasterClient.ASAnswerIsAuthorized() )
			{
				LogFreeMessager( "CheckAuthorization() AUTHORIZED\n" );
				// Marks state 1 finished so that HandleState moves the join on.
				m_cServerJoinAssistData.SetStateFinished( 1 );
				HandleState();
			}
			else
			{
				// The answer info goes only to the log; the player sees the answer string in the
				// failure dialog.
				String		sAnswerInfo			= m_cMasterClient.GetASAnswerInfo();
				LogFreeMessager( "Authorization failed: " + sAnswerInfo + "\n" );
				
				String		sAnswer				= m_cMasterClient.GetASAnswerString();
				CannotJoin( "&DlgTitle_AuthorizationFailed&", sAnswer );
			}
		}
	}


	/**
	 * Runs once, 45 seconds after StartAuthorization, unless CheckAuthorization disabled it on an
	 * answer.
	 */
	void	AuthorizationTimeOut()
	{
		CannotJoin( "&DlgTitle_AuthorizationFailed&", "&MenuDlgMasterServerTimedOut&" );
	}

	

	
	//
	//
	// Messages
	//
	//

	//--------------------------------------------------------------------------------------------

	void	FreeMsgSendRequestJoinData( NetAddress cAddress_ )
	{
		
		// The payload is the master-client ID followed by the authorization-server number, packed
		// in that order.
		FreeMessageNew( 20 );
			FreeMessagePackInt( m_cMasterClient.GetID() );
			FreeMessagePackInt( m_cMasterClient.GetAServerNumber() );
		
		LogFreeMessager( "SEND _REQUEST_JOIN_DATA to " + cAddress_ + " id " + m_cMasterClient.GetID() + " AS number:" + m_cMasterClient.GetAServerNumber() + "\n" );
		FreeMessageSend( EFreeMsgType._HOST, cAddress_ );
	}

	void	FreeMsgRecvJoinDataDaniedNotAuthorized()
	{
		NetAddress		cAddress		= FreeMessageGetAddress();
		LogFreeMessager( "RECEIVED _JOIN_DATA_DANIED_NOT_AUTHORIZED from " + cAddress + "\n" );
		
		// The payload is read and its boolean discarded before any check, so the message is
		// consumed even when it is then ignored.
		FreeMessageEnd();
			FreeMessageUnPackBoolean();
		FreeMessageEnd();
		
		// Only a refusal from the host this join is talking to, while in state 1, counts; anything
		// else is dropped.
		if ( m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1 )
			return;
		
		if ( !m_cServerJoinAssistData.AddressEquals( cAddress ) )
			return;
		
		// Handled at frame end instead of inside message processing.
		CallOnFrameEnd( METHOD_YouAreNotAuthorized );
	}


	
	//
	//
	// CALL METHODS
	//
	//

	void	YouAreNotAuthorized()
	{
			// Say bye to authorization server
		SayByeToAuthorizationServer();
			// Set state
		m_cServerJoinAssistData.SetState( 1 );
		// The session is closed and the state is back at 1, so HandleState runs again after a
		// 2-second delay.
		HandleStateIn( 2.0f );
	}
}

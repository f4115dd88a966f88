/*
 * Joins a game at a server: while the join data's state 1 is not finished HandleState starts the
 * authorization (StartAuthorization); once it is, HandleState sends the request for the server's
 * join data, still in state 1, so that a refusal of the server sets the authorization going anew.
 * CannotJoin ends the join and tells the player through the callback.
 */
public abstract class JoinAssistant extends FreeMessager
{
	/** The free message of a server that refuses a client the master server has not authorized. */
	static final int		_JOIN_DATA_DANIED_NOT_AUTHORIZED		= 21;

	MasterClient			m_cMasterClient				= null;
	JoinAssistantCallback	m_cJoinAssistantCallback	= null;
	FreeMessagerCallback	m_cFreeMessagerCallback		= null;
	ServerJoinAssistData	m_cServerJoinAssistData		= null;

	int						METHOD_HandleState			= 0;

	abstract void	StartAuthorization();
	abstract void	FreeMsgSendRequestJoinData( NetAddress cAddress_ );
	abstract void	FreeMsgRecvJoinDataDaniedNotAuthorized();

	void	OnCreate()
	{
		METHOD_HandleState = RegisterCallMethod( "HandleState" );
		super.OnCreate();
	}

	void	StartJoin( NetAddress cAddress_ )
	{
		m_cServerJoinAssistData = new ServerJoinAssistData( cAddress_ );
		HandleState();
	}

	void	HandleState()
	{
		if ( m_cServerJoinAssistData == null || m_cServerJoinAssistData.GetState() != 1 )
			return;

		if ( !m_cServerJoinAssistData.IsStateFinished() )
			StartAuthorization();
		else
			FreeMsgSendRequestJoinData( m_cServerJoinAssistData.GetAddress() );
	}

	void	HandleStateIn( float fSeconds_ )
	{
		CallMethodIn( METHOD_HandleState, fSeconds_ );
	}

	void	FreeMessageReceived( int iType_ )
	{
		if ( iType_ == _JOIN_DATA_DANIED_NOT_AUTHORIZED )
			FreeMsgRecvJoinDataDaniedNotAuthorized();
		else
			super.FreeMessageReceived( iType_ );
	}

	public void	CancelJoin()
	{
		DisableAllWaitingMethods();
		m_cServerJoinAssistData = null;
	}

	void	CannotJoin( String sTitle_, String sText_ )
	{
		LogFreeMessager( "CannotJoin " + sTitle_ + " " + sText_ + "\n" );
		CancelJoin();
		if ( m_cJoinAssistantCallback != null )
			m_cJoinAssistantCallback.JoinAssistCallback_CannotJoin( sTitle_, sText_ );
	}
}

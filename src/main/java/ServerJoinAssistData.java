/*
 * The join data of one server being joined: its free-message address and the join's state (1,
 * the authorization), marked finished once the player is authorized; the join-data request is
 * then sent in that finished state.
 */
public class ServerJoinAssistData
{
	NetAddress		m_cAddress;
	int				m_iState			= 1;
	boolean			m_bStateFinished	= false;

	ServerJoinAssistData(NetAddress cAddress_)
	{
		m_cAddress = cAddress_;
	}

	int GetState()
	{
		return m_iState;
	}

	/** A state set anew is not finished, so its step runs again. */
	void SetState(int iState_)
	{
		m_iState = iState_;
		m_bStateFinished = false;
	}

	void SetStateFinished(int iState_)
	{
		if (m_iState == iState_) m_bStateFinished = true;
	}

	boolean IsStateFinished()
	{
		return m_bStateFinished;
	}

	NetAddress GetAddress()
	{
		return m_cAddress;
	}

	boolean AddressEquals(NetAddress cAddress_)
	{
		return cAddress_ != null && m_cAddress.m_Address.equals(cAddress_.m_Address) && m_cAddress.m_iPort == cAddress_.m_iPort;
	}
}

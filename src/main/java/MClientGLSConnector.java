/*
 * The master client's side of one game-list server: the number of the last list request (a list
 * answering an older one is dropped), the state, and the server's answer (1 game created, 2 server
 * found, 3 free answer).
 */
public class MClientGLSConnector
{
	volatile int		m_iMessageNr	= 0;
	volatile int		m_iState		= 0;
	volatile int		m_iAnswer		= 0;
	volatile boolean	m_bAnswered		= false;
	volatile String		m_sFreeAnswer	= "";

	int GetMessageNr()					{ return m_iMessageNr; }
	void SetState(int i)				{ m_iState = i; }
	void SetAnswer(int i)				{ m_iAnswer = i; }
	void SetAnswered(boolean b)			{ m_bAnswered = b; }
	void SetFreeAnswer(String s)		{ m_sFreeAnswer = s; }
}

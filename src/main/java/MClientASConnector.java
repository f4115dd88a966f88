/*
 * The master client's side of one authorization server: the ID the server gave, the state
 * (0 idle, 1 authorize request sent, 2 CD-key data sent, 3 authorized), and the server's answer
 * (1 authorized, 2 invalid key, 3 key in use, 4 server found) with its info. Written by the
 * receiver thread, read by the game.
 */
public class MClientASConnector
{
	volatile int		m_iID			= 0;
	volatile int		m_iState		= 0;
	volatile int		m_iAnswer		= 0;
	volatile boolean	m_bAnswered		= false;
	volatile String		m_sAnswerInfo	= "";

	int GetID()							{ return m_iID; }
	void SetID(int i)					{ m_iID = i; }
	int GetState()						{ return m_iState; }
	void SetState(int i)				{ m_iState = i; }
	int GetAnswer()						{ return m_iAnswer; }
	void SetAnswer(int i)				{ m_iAnswer = i; }
	boolean IsAnswered()				{ return m_bAnswered; }
	void SetAnswered(boolean b)			{ m_bAnswered = b; }
	String GetAnswerInfo()				{ return m_sAnswerInfo; }
	void SetAnswerInfo(String s)		{ m_sAnswerInfo = s; }
}

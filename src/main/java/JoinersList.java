/*
 * The clients joining this machine's game as the master server reports them: by client ID, the
 * state (1 active, 2 not active) and the client's process ID.
 */
import java.util.HashMap;

public class JoinersList
{
	static class Joiner
	{
		int		m_iState;
		int		m_iPID;
	}

	HashMap<Integer, Joiner>	m_Joiners	= new HashMap<>();

	synchronized void SetState(int iClientID, int iState, int iPID)
	{
		Joiner		j		= m_Joiners.computeIfAbsent(iClientID, k -> new Joiner());
		j.m_iState = iState;
		j.m_iPID = iPID;
	}
}

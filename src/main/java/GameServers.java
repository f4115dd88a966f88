/*
 * The game servers the game-list servers have listed.
 */
import java.util.ArrayList;
import java.util.Collections;

public class GameServers
{
	ArrayList<String>	m_Servers	= new ArrayList<>();

	synchronized void AddGameServers(MClientMessageReader m)
	{
		Collections.addAll(m_Servers, m.Data_S_GS_LIST.m_Servers);
	}
}

/*
 * Sends the master client's statements from its socket.
 */
import java.io.IOException;
import java.net.DatagramSocket;

public class Talker
{
	DatagramSocket		m_Socket;

	Talker(DatagramSocket cSocket)
	{
		m_Socket = cSocket;
	}

	void AddMessageToSend(MClientMessageComposer m)
	{
		try
		{
			// The statement goes out at once on the caller's thread.
			m_Socket.send(m.GetPacket());
			MCLog.MessageLn(5, "[Talker] sent " + new StatementToText().GetText(m.m_iStatement) + " to " + m.m_Address.getHostAddress() + ":" + m.m_iPort);
		}
		catch (IOException e)
		{
			// A failed send is only logged at level 1, so the caller is not told and the statement
			// is not sent again.
			MCLog.MessageLn(1, "[Talker] " + e.getMessage());
		}
	}
}

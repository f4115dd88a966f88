/*
 * STAND-IN for the master server (not part of this project), a second small program started by
 * hand: java -cp target/speedway-league.jar MasterServer
 * It listens on the address "Bind" of data/masterserver.properties. The authorization server
 * (UDP 28801) is a licence server that ALWAYS refuses: it answers an authorize request with
 * S_YOUR_ID, giving an ID but no session key, and then S_INVALID_KEY. The game-list server
 * (UDP 28802) answers a list request with its list, which is empty.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class MasterServer
{
	DatagramSocket		m_AS;
	DatagramSocket		m_GLS;
	int					m_iLastID		= 0;

	MasterServer(InetAddress cBind) throws IOException
	{
		m_AS = new DatagramSocket(28801, cBind);
		m_GLS = new DatagramSocket(28802, cBind);
		new Thread(() -> Serve(m_AS)).start();
		new Thread(() -> Serve(m_GLS)).start();
	}

	public static void main(String[] args) throws IOException
	{
		InetAddress cBind = InetAddress.getByName(NetSettings.Load().getProperty("Bind"));
		new MasterServer(cBind);
		System.out.println("Master server stand-in on " + cBind.getHostAddress() + " UDP 28801 (authorization, always refuses) and 28802 (game list)");
	}

	void Serve(DatagramSocket s)
	{
		byte[] b = new byte[1500];
		while (!s.isClosed())
		{
			try
			{
				DatagramPacket p = new DatagramPacket(b, b.length);
				s.receive(p);
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(p.getData(), 0, p.getLength()));
				in.readInt();
				int iStatement = in.readInt();
				System.out.println("received " + new StatementToText().GetText(iStatement) + " from " + p.getAddress().getHostAddress() + ":" + p.getPort());
				if (s == m_AS && iStatement == StatementInterpreter.C_AUTHORIZE_ME)
				{
					MClientMessageComposer m = new MClientMessageComposer(1, StatementInterpreter.S_YOUR_ID, p.getAddress(), p.getPort(), ++m_iLastID);
					m.Write(0);
					m.Write(0);
					s.send(m.GetPacket());
					m = new MClientMessageComposer(1, StatementInterpreter.S_INVALID_KEY, p.getAddress(), p.getPort());
					m.m_cOut.writeUTF("the serial number is not valid");
					s.send(m.GetPacket());
				}
				if (s == m_GLS && iStatement == StatementInterpreter.C_GET_GS_LIST)
				{
					MClientMessageComposer m = new MClientMessageComposer(1, StatementInterpreter.S_GS_LIST, p.getAddress(), p.getPort(), in.readInt());
					m.Write(0);
					s.send(m.GetPacket());
				}
			}
			catch (IOException e)
			{
				if (!s.isClosed()) System.out.println("master server: " + e.getMessage());
			}
		}
	}

	void Close()
	{
		m_AS.close();
		m_GLS.close();
	}
}

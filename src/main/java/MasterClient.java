/*
 * The game's client of the master server: one UDP socket to the authorization servers (port
 * 28801) and the game-list servers (port 28802) named in the settings file. A receiver thread
 * hands every datagram to MClientStatementInterpreter, which fills the connectors, the joiners
 * list and the game servers. AuthorizeMe sends the authorize request to every authorization
 * server; the first to answer becomes the current one, whose answer the getters give. Once
 * authorized the interpreter starts this thread, which tells the current server every Sleep
 * seconds that the client is still active; after Bye it idles, and a start on a new authorization
 * lets the same thread go on.
 */
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class MasterClient extends Thread
{
	InetAddress[]					AServerAddresses;
	InetAddress[]					GLServerAddresses;
	MClientASConnector[]			m_ASConnectors;
	MClientGLSConnector[]			m_GLSConnectors;
	volatile int					m_iCurrentASConnector	= -1;

	volatile boolean				CancelAuthorization		= false;
	PublicKey						CommonPublicKey			= new PublicKey(NetSettings.Hex(NetSettings.ms_sCommonModulus), NetSettings.Hex(NetSettings.ms_sCommonExponent));
	GameServers						GameServers				= new GameServers();
	JoinersList						JoinersList				= new JoinersList();
	byte[]							Key						= new byte[0];
	volatile int					Sleep					= 0;
	Talker							Talker;

	DatagramSocket					m_Socket;
	MClientStatementInterpreter		m_Interpreter			= new MClientStatementInterpreter(this);

	MasterClient(Properties cSettings) throws IOException
	{
		AServerAddresses = Addresses(cSettings.getProperty("AServers", ""));
		GLServerAddresses = Addresses(cSettings.getProperty("GLServers", ""));
		m_ASConnectors = new MClientASConnector[AServerAddresses.length];
		m_GLSConnectors = new MClientGLSConnector[GLServerAddresses.length];
		for (int i = 0; i < m_ASConnectors.length; i++) m_ASConnectors[i] = new MClientASConnector();
		for (int i = 0; i < m_GLSConnectors.length; i++) m_GLSConnectors[i] = new MClientGLSConnector();

		m_Socket = new DatagramSocket();
		Talker = new Talker(m_Socket);
		Thread		cReceiver		= new Thread(this::Receive, "MasterClient receiver");
		cReceiver.setDaemon(true);
		cReceiver.start();
		setDaemon(true);
	}

	static InetAddress[] Addresses(String sList) throws IOException
	{
		String[]		aNames		= sList.trim().isEmpty() ? new String[0] : sList.split(",");
		InetAddress[]	aAddresses	= new InetAddress[aNames.length];
		for (int i = 0; i < aNames.length; i++) aAddresses[i] = InetAddress.getByName(aNames[i].trim());
		return aAddresses;
	}

	void Receive()
	{
		byte[]		b		= new byte[1500];
		while (!m_Socket.isClosed())
		{
			try
			{
				DatagramPacket		p		= new DatagramPacket(b, b.length);
				m_Socket.receive(p);
				MClientMessageReader	m	= new MClientMessageReader(p);
				synchronized (this)
				{
					m_Interpreter.InterpretStatement(m);
				}
			}
			catch (IOException e)
			{
				if (!m_Socket.isClosed()) MCLog.MessageLn(1, "[MasterClient.Receive] " + e.getMessage());
			}
		}
	}

	/** Starts the keep-alive once; a later start, after Bye, finds it running on. */
	public synchronized void start()
	{
		if (getState() == State.NEW) super.start();
	}

	/** Keeps the authorization alive at the current server while it is not cancelled. */
	public void run()
	{
		while (!m_Socket.isClosed())
		{
			try
			{
				Thread.sleep(Sleep * 1000L);
			}
			catch (InterruptedException e)
			{
				return;
			}
			synchronized (this)
			{
				MClientASConnector	c	= GetCurrentASConnector();
				if (c != null && !CancelAuthorization)
					Talker.AddMessageToSend(new MClientMessageComposer(1, StatementInterpreter.C_ACTIVE, AServerAddresses[m_iCurrentASConnector], 28801, c.GetID()));
			}
		}
	}

	synchronized void AuthorizeMe(String sCDKey, int iGame)
	{
		Key = sCDKey.getBytes(StandardCharsets.UTF_8);
		CancelAuthorization = false;
		m_iCurrentASConnector = -1;
		for (int i = 0; i < m_ASConnectors.length; i++)
		{
			m_ASConnectors[i].SetState(1);
			m_ASConnectors[i].SetAnswer(0);
			m_ASConnectors[i].SetAnswered(false);
			Talker.AddMessageToSend(new MClientMessageComposer(1, StatementInterpreter.C_AUTHORIZE_ME, AServerAddresses[i], 28801, iGame));
		}
	}

	/** Ends the session at every authorization server that gave an ID; later answers are ignored. */
	synchronized void Bye()
	{
		CancelAuthorization = true;
		for (int i = 0; i < m_ASConnectors.length; i++)
		{
			if (m_ASConnectors[i].GetID() != 0)
				Talker.AddMessageToSend(new MClientMessageComposer(1, StatementInterpreter.C_BYE, AServerAddresses[i], 28801, m_ASConnectors[i].GetID()));
			m_ASConnectors[i].SetState(0);
		}
	}

	void Close()
	{
		CancelAuthorization = true;
		m_Socket.close();
	}

	MClientASConnector GetASConnector(int i)		{ return m_ASConnectors[i]; }
	MClientGLSConnector GetGLSConnector(int i)		{ return m_GLSConnectors[i]; }
	void SetCurrentASConnector(int i)				{ m_iCurrentASConnector = i; }
	int GetAServerNumber()							{ return m_iCurrentASConnector; }

	MClientASConnector GetCurrentASConnector()
	{
		return m_iCurrentASConnector < 0 ? null : m_ASConnectors[m_iCurrentASConnector];
	}

	int GetID()
	{
		MClientASConnector	c	= GetCurrentASConnector();
		return c == null ? 0 : c.GetID();
	}

	boolean AServerAnswered()
	{
		MClientASConnector	c	= GetCurrentASConnector();
		return c != null && c.IsAnswered();
	}

	boolean ASAnswerIsAuthorized()
	{
		return GetCurrentASConnector().GetAnswer() == 1;
	}

	String GetASAnswerInfo()
	{
		return GetCurrentASConnector().GetAnswerInfo();
	}

	/** The player's text of the current server's answer. */
	String GetASAnswerString()
	{
		switch (GetCurrentASConnector().GetAnswer())
		{
			case 2:		return "&MenuDlgInvalidKey&";
			case 3:		return "&MenuDlgKeyInUse&";
		}
		return "&MenuDlgNotAuthorized&";
	}
}

/*
 * The internet join's authorization, wired as the program's join mode wires it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class JoinAssistantInternetTest
{
	/**
	 * Records what CannotJoin reports, title and text joined by one space; m_sText stays null
	 * until then, which the wait loop below relies on.
	 */
	static class Callback implements JoinAssistantCallback, FreeMessagerCallback
	{
		String		m_sText		= null;

		public void JoinAssistCallback_JoiningState(JoinAssistantCallbackInfo cInfo_)
		{
		}

		public void JoinAssistCallback_CannotJoin(String sTitle_, String sText_)
		{
			m_sText = sTitle_ + " " + sText_;
		}

		public int FreeMsgrCallback_GetCurrentGameForMS()
		{
			return 1;
		}
	}

	Callback				m_cCallback		= new Callback();
	JoinAssistantInternet	m_cJoin;
	MasterServer			m_cServer;

	/**
	 * Runs before and after each test because ms_Calls, ms_FrameEnd and ms_bQuit are static and
	 * shared by every GameObject, so calls left by one test would otherwise fire in the next
	 * test's RunCalls.
	 */
	@BeforeEach
	@AfterEach
	void Reset()
	{
		GameObject.ms_Calls.clear();
		GameObject.ms_FrameEnd.clear();
		Game.ms_bQuit = false;
	}

	@AfterEach
	void Close()
	{
		// Closing the server's sockets ends its two Serve loops, which run while the socket is
		// open, and frees ports 28801 and 28802 for the next test.
		if (m_cServer != null) m_cServer.Close();
		m_cJoin.m_cMasterClient.Close();
		m_cJoin.m_Socket.close();
	}

	/** The master server on its own loopback address, clear of one started by hand on 127.0.0.1. */
	void StartJoin(String sMasterServer) throws IOException
	{
		Properties		p		= new Properties();
		// One address serves both lists, so authorization and the game list go to the same host.
		p.setProperty("AServers", sMasterServer);
		p.setProperty("GLServers", sMasterServer);
		m_cJoin = new JoinAssistantInternet();
		m_cJoin.m_cMasterClient = new MasterClient(p);
		m_cJoin.m_cJoinAssistantCallback = m_cCallback;
		m_cJoin.m_cFreeMessagerCallback = m_cCallback;
		m_cJoin.OnCreate();
		m_cJoin.StartJoin(new NetAddress("127.0.0.1", FreeMessager._HOST_PORT));
	}

	@Test
	void MasterServerRefuses() throws Exception
	{
		m_cServer = new MasterServer(InetAddress.getByName("127.0.0.61"));
		StartJoin("127.0.0.61");
		// Polls for at most 10 s (10_000_000_000 ns), driving the due calls every 20 ms, and stops
		// as soon as the callback has text; the server's replies arrive on other threads and are
		// only handled through these calls.
		for (long lEnd = System.nanoTime() + 10_000_000_000L; m_cCallback.m_sText == null && System.nanoTime() < lEnd; Thread.sleep(20))
			GameObject.RunCalls();
		// MasterServer answers C_AUTHORIZE_ME with S_YOUR_ID carrying no session key, then
		// S_INVALID_KEY, so the refusal is expected rather than a timeout.
		assertEquals("&DlgTitle_AuthorizationFailed& &MenuDlgInvalidKey&", m_cCallback.m_sText);
		// The authorization's timers are gone; the free-message poll runs on for the host's answers.
		assertEquals(1, GameObject.ms_Calls.size());
		assertEquals("FreeMessagePoll", ((GameObject.Call)GameObject.ms_Calls.get(0)).m_sMethod);
	}

	@Test
	void NoMasterServerTimesOut() throws Exception
	{
		StartJoin("127.0.0.62");
		for (Object o : GameObject.ms_Calls)
			if (((GameObject.Call)o).m_sMethod.equals("AuthorizationTimeOut")) ((GameObject.Call)o).m_lDue = System.nanoTime();
		GameObject.RunCalls();
		assertEquals("&DlgTitle_AuthorizationFailed& &MenuDlgMasterServerTimedOut&", m_cCallback.m_sText);
	}
}

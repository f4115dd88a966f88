/*
 * Statements fed to the master client's interpreter as its receiver thread feeds them.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class MClientStatementInterpreterTest
{
	MasterClient						m_cClient;
	ArrayList<MClientMessageComposer>	m_Sent		= new ArrayList<>();

	@BeforeEach
	void Open() throws IOException
	{
		Properties		p		= new Properties();
		p.setProperty("AServers", "127.0.0.1");
		p.setProperty("GLServers", "127.0.0.1");
		m_cClient = new MasterClient(p);
		// The talker is replaced so that anything the interpreter would send is collected in
		// m_Sent for the tests to read instead of going out.
		m_cClient.Talker = new Talker(null)
		{
			void AddMessageToSend(MClientMessageComposer m)
			{
				m_Sent.add(m);
			}
		};
	}

	@AfterEach
	void Close()
	{
		m_cClient.Close();
	}

	MClientMessageComposer Msg(int iStatement, int iPort)
	{
		// Port 28801 is the authorization server's socket and 28802 the game-list server's, as
		// bound by MasterServer.
		return new MClientMessageComposer(1, iStatement, m_cClient.AServerAddresses[0], iPort);
	}

	void Feed(MClientMessageComposer m) throws IOException
	{
		// The composed message is read back through MClientMessageReader, the same path a received
		// packet takes, before the interpreter sees it.
		MClientMessageReader	r		= new MClientMessageReader(m.GetPacket());
		synchronized (m_cClient)
		{
			m_cClient.m_Interpreter.InterpretStatement(r);
		}
	}

	/** An RSA key of the test: modulus, public and private exponent. */
	static BigInteger[] Key(int iBits, Random r)
	{
		// The modulus is p·q and the private exponent is 65537 inverted modulo (p−1)(q−1); seeded
		// Random objects make every run build the same keys.
		BigInteger		p		= BigInteger.probablePrime(iBits / 2, r);
		BigInteger		q		= BigInteger.probablePrime(iBits / 2, r);
		BigInteger		e		= BigInteger.valueOf(65537);
		return new BigInteger[] { p.multiply(q), e, e.modInverse(p.subtract(BigInteger.ONE).multiply(q.subtract(BigInteger.ONE))) };
	}

	/**
	 * S_YOUR_ID giving ID 7 and the session key (s[0], s[2]), each part ending in Digest2, bLast and
	 * signed with a common key of the test; a C_CDKEY sent must carry the serial under that key.
	 */
	void YourID(byte bLast) throws IOException
	{
		BigInteger[]	c		= Key(1024, new Random(1));
		BigInteger[]	s		= Key(512, new Random(2));
		// Built from the modulus and the private exponent, Encrypt with this key signs, and
		// CommonPublicKey, built with the public exponent, undoes it on the client.
		PublicKey		cSign	= new PublicKey(c[0].toByteArray(), c[2].toByteArray());
		m_cClient.CommonPublicKey = new PublicKey(c[0].toByteArray(), c[1].toByteArray());
		// AuthorizeMe puts connector 0 in state 1; a valid S_YOUR_ID moves it to 2 and an invalid
		// one leaves it at 1, as the tests assert.
		m_cClient.AuthorizeMe("SERIAL-1", 1);
		MClientMessageComposer	m	= Msg(StatementInterpreter.S_YOUR_ID, 28801);
		m.Write(7);
		for (BigInteger b : new BigInteger[] { s[0], s[2] })
		{
			// The key part is shifted 16 bits left, its low two bytes become Digest2 and then
			// bLast, and the whole value is signed; each part is written as its length followed by
			// its bytes.
			byte[]		a		= cSign.Encrypt(b.shiftLeft(16).or(BigInteger.valueOf(((NetSettings.Digest2 & 0xFF) << 8) | (bLast & 0xFF))).toByteArray());
			m.Write(a.length);
			m.m_cOut.write(a);
		}
		Feed(m);
		// The C_AUTHORIZE_ME queued by AuthorizeMe is removed, leaving only what S_YOUR_ID caused
		// to be sent.
		m_Sent.removeIf(x -> x.m_iStatement == StatementInterpreter.C_AUTHORIZE_ME);
		if (m_Sent.isEmpty()) return;
		DataInputStream		in		= new DataInputStream(new ByteArrayInputStream(m_Sent.get(0).m_cOutBytes.toByteArray()));
		// The 8 bytes before the ID are skipped.
		in.skipBytes(8);
		assertEquals(7, in.readInt());
		byte[]			a		= MClientMessageReader.ReadBytes(in);
		// The client encrypted the serial with the session key (s[0], s[2]), so the key with the
		// public exponent s[1] decrypts it.
		assertEquals("SERIAL-1", new String(new PublicKey(s[0].toByteArray(), s[1].toByteArray()).Decrypt(a)));
	}

	@Test
	void YourIDSendsSerialUnderSessionKey() throws IOException
	{
		YourID(NetSettings.Digest1);
		assertEquals(1, m_Sent.size());
		assertEquals(StatementInterpreter.C_CDKEY, m_Sent.get(0).m_iStatement);
		assertEquals(7, m_cClient.GetASConnector(0).GetID());
		assertEquals(2, m_cClient.GetASConnector(0).GetState());
	}

	@Test
	void YourIDWithBadDigestIsDropped() throws IOException
	{
		// Adding one changes the last byte; the cast wraps at 127 to −128, so the value still
		// differs from Digest1.
		YourID((byte)(NetSettings.Digest1 + 1));
		assertTrue(m_Sent.isEmpty());
		assertEquals(1, m_cClient.GetASConnector(0).GetState());
	}

	@Test
	void RefusalsGiveTheirAnswerString() throws IOException
	{
		// Indexed directly by statement number, so the array must reach past S_KEY_IN_USE.
		String[]		aText	= { null, null, null, "&MenuDlgInvalidKey&", "&MenuDlgKeyInUse&" };
		for (int i = StatementInterpreter.S_INVALID_KEY; i <= StatementInterpreter.S_KEY_IN_USE; i++)
		{
			// AuthorizeMe is called again before each refusal is fed.
			m_cClient.AuthorizeMe("SERIAL-1", 1);
			MClientMessageComposer	m	= Msg(i, 28801);
			m.m_cOut.writeUTF("info " + i);
			Feed(m);
			assertTrue(m_cClient.AServerAnswered());
			assertEquals(aText[i], m_cClient.GetASAnswerString());
			assertEquals("info " + i, m_cClient.GetASAnswerInfo());
		}
	}

	@Test
	void ActivitySetsJoinerState() throws IOException
	{
		// Joiner 5 is updated in place: first active with PID 100 and state 1, then inactive with
		// PID 200 and state 2.
		for (int i = 1; i <= 2; i++)
		{
			MClientMessageComposer	m	= Msg(StatementInterpreter.S_GC_ACTIVITY, 28801);
			m.Write(5);
			m.m_cOut.writeBoolean(i == 1);
			m.Write(100 * i);
			Feed(m);
			JoinersList.Joiner		j	= m_cClient.JoinersList.m_Joiners.get(5);
			assertEquals(i, j.m_iState);
			assertEquals(100 * i, j.m_iPID);
		}
	}

	@Test
	void ListOfCurrentRequestSetsGameServers() throws IOException
	{
		// Message number 4 marks the current request; the list answering request 3 is stale, so
		// only the servers ending in .4 remain.
		m_cClient.GetGLSConnector(0).m_iMessageNr = 4;
		for (int i = 3; i <= 4; i++)
		{
			MClientMessageComposer	m	= Msg(StatementInterpreter.S_GS_LIST, 28802);
			m.Write(i);
			m.Write(2);
			m.m_cOut.writeUTF("10.0.0." + i + ":28000");
			m.m_cOut.writeUTF("10.0.1." + i + ":28000");
			Feed(m);
		}
		assertEquals(List.of("10.0.0.4:28000", "10.0.1.4:28000"), m_cClient.GameServers.m_Servers);
	}
}

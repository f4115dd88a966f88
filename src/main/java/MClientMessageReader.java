/*
 * One datagram from a master server, read in the wire format StatementInterpreter describes. The
 * statement's fields go into the Data_S_ part of its kind; the other parts stay null.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

/**
 * Parses one datagram from a master server. The reader skips a leading int, reads the statement
 * int, and builds only the nested record that matches that statement from the rest of the stream,
 * so at most one Data_S_ field is set. Each record's constructor reads its fields in the order
 * they are declared, so that order must match what the sender writes. Strings use readUTF, which
 * expects a two-byte length prefix, and byte arrays use ReadBytes.
 */
public class MClientMessageReader
{
	static class YourID
	{
		int			m_iID;
		byte[]		m_N;
		byte[]		m_E;
		/**
		 * The ID comes first, then N and then E, and each of N and E has its own int length
		 * prefix.
		 */
		YourID(DataInputStream in) throws IOException	{ m_iID = in.readInt(); m_N = ReadBytes(in); m_E = ReadBytes(in); }
		int GetID()		{ return m_iID; }
		byte[] GetN()	{ return m_N; }
		byte[] GetE()	{ return m_E; }
	}

	static class InvalidKey
	{
		String		m_sReason;
		InvalidKey(DataInputStream in) throws IOException	{ m_sReason = in.readUTF(); }
		String GetReason()	{ return m_sReason; }
	}

	static class KeyInUse
	{
		String		m_sHost;
		KeyInUse(DataInputStream in) throws IOException	{ m_sHost = in.readUTF(); }
		String GetHost()	{ return m_sHost; }
	}

	static class RUActive
	{
		int			m_iID;
		RUActive(DataInputStream in) throws IOException	{ m_iID = in.readInt(); }
		int GetID()		{ return m_iID; }
	}

	static class GCActivity
	{
		int			m_iClientID;
		boolean		m_bActive;
		int			m_iClientPID;
		GCActivity(DataInputStream in) throws IOException	{ m_iClientID = in.readInt(); m_bActive = in.readBoolean(); m_iClientPID = in.readInt(); }
		int GetClientID()			{ return m_iClientID; }
		boolean IsClientActive()	{ return m_bActive; }
		int GetClientPID()			{ return m_iClientPID; }
	}

	static class GSList
	{
		int			m_iMessageNr;
		String[]	m_Servers;
		GSList(DataInputStream in) throws IOException
		{
			m_iMessageNr = in.readInt();
			// The int count comes before the strings. A count of zero leaves an empty array and
			// reads nothing more.
			m_Servers = new String[in.readInt()];
			for (int i = 0; i < m_Servers.length; i++) m_Servers[i] = in.readUTF();
		}
		int GetMessageNr()		{ return m_iMessageNr; }
	}

	static class FreeAnswer
	{
		String		m_sAnswer;
		FreeAnswer(DataInputStream in) throws IOException	{ m_sAnswer = in.readUTF(); }
		String GetAnswer()	{ return m_sAnswer; }
	}

	DatagramPacket	m_Packet;
	int				m_iStatement;

	YourID			Data_S_YOUR_ID		= null;
	InvalidKey		Data_S_INVALID_KEY	= null;
	KeyInUse		Data_S_KEY_IN_USE	= null;
	RUActive		Data_S_RU_ACTIVE	= null;
	GCActivity		Data_S_GC_ACTIVITY	= null;
	GSList			Data_S_GS_LIST		= null;
	FreeAnswer		Data_S_FREE_ANSWER	= null;

	MClientMessageReader(DatagramPacket cPacket) throws IOException
	{
		m_Packet = cPacket;
		// Only the bytes from offset to offset plus length are wrapped. The receiver reuses one
		// 1500-byte buffer, and a short datagram would otherwise bring in stale bytes from an
		// earlier one.
		DataInputStream		in		= new DataInputStream(new ByteArrayInputStream(cPacket.getData(), cPacket.getOffset(), cPacket.getLength()));
		in.readInt();		// protocol version
		m_iStatement = in.readInt();
		// When no case matches, every Data_S_ field stays null and any remaining bytes are left
		// unread.
		switch (m_iStatement)
		{
			case StatementInterpreter.S_YOUR_ID:		Data_S_YOUR_ID = new YourID(in);			break;
			case StatementInterpreter.S_INVALID_KEY:	Data_S_INVALID_KEY = new InvalidKey(in);	break;
			case StatementInterpreter.S_KEY_IN_USE:		Data_S_KEY_IN_USE = new KeyInUse(in);		break;
			case StatementInterpreter.S_RU_ACTIVE:		Data_S_RU_ACTIVE = new RUActive(in);		break;
			case StatementInterpreter.S_GC_ACTIVITY:	Data_S_GC_ACTIVITY = new GCActivity(in);	break;
			case StatementInterpreter.S_GS_LIST:		Data_S_GS_LIST = new GSList(in);			break;
			case StatementInterpreter.S_FREE_ANSWER:	Data_S_FREE_ANSWER = new FreeAnswer(in);	break;
		}
	}

	static byte[] ReadBytes(DataInputStream in) throws IOException
	{
		// A short packet makes readFully throw EOFException, and that exception passes out of the
		// constructor.
		byte[]		b		= new byte[in.readInt()];
		in.readFully(b);
		return b;
	}

	int GetStatement()			{ return m_iStatement; }
	/**
	 * Address and port belong to the datagram's sender.
	 */
	InetAddress GetAddress()	{ return m_Packet.getAddress(); }
	int GetPort()				{ return m_Packet.getPort(); }
}

/*
 * One statement to a master server, in the wire format StatementInterpreter describes, with the
 * address it goes to. The 5-argument form carries the statement's one int field; the CD-key
 * statement gets its fields through Get_CDKEY_Data().SetData.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;

public class MClientMessageComposer
{
	class CDKeyData
	{
		void SetData(int iID, byte[] aKey)
		{
			Write(iID);
			Write(aKey.length);
			m_cOutBytes.write(aKey, 0, aKey.length);
		}
	}

	ByteArrayOutputStream	m_cOutBytes		= new ByteArrayOutputStream();
	DataOutputStream		m_cOut			= new DataOutputStream(m_cOutBytes);
	InetAddress				m_Address;
	int						m_iPort;
	int						m_iStatement;

	MClientMessageComposer(int iVersion, int iStatement, InetAddress cAddress, int iPort)
	{
		m_Address = cAddress;
		m_iPort = iPort;
		m_iStatement = iStatement;
		Write(iVersion);
		Write(iStatement);
	}

	MClientMessageComposer(int iVersion, int iStatement, InetAddress cAddress, int iPort, int iValue)
	{
		this(iVersion, iStatement, cAddress, iPort);
		Write(iValue);
	}

	CDKeyData Get_CDKEY_Data()
	{
		return new CDKeyData();
	}

	void Write(int i)
	{
		try
		{
			m_cOut.writeInt(i);
		}
		catch (IOException e)
		{
			MCLog.MessageLn(1, "[MClientMessageComposer] " + e.getMessage());
		}
	}

	DatagramPacket GetPacket()
	{
		byte[]		b		= m_cOutBytes.toByteArray();
		return new DatagramPacket(b, b.length, m_Address, m_iPort);
	}
}

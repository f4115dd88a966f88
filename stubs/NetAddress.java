/*
 * STAND-IN for the engine's network address (the game's engine is not part of this project): an
 * IP address and a UDP port.
 */
import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetAddress
{
	InetAddress		m_Address;
	int				m_iPort;

	NetAddress(InetAddress cAddress, int iPort)
	{
		m_Address = cAddress;
		m_iPort = iPort;
	}

	NetAddress(String sHost, int iPort) throws UnknownHostException
	{
		this(InetAddress.getByName(sHost), iPort);
	}

	public String toString()
	{
		return m_Address.getHostAddress() + ":" + m_iPort;
	}
}

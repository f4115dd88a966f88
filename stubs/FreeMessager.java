/*
 * STAND-IN for the engine's free-message layer (the game's engine is not part of this project):
 * small UDP messages on a socket of this machine. A message is its type followed by the packed
 * values; OnCreate opens the socket and polls it every tenth of a second from the frame loop,
 * handing each received message's type to FreeMessageReceived, which a subclass overrides. The
 * engine's message receipt is no call method of the object, so DisableAllWaitingMethods keeps
 * the poll running.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class FreeMessager extends GameObject
{
	/** The port a game's host takes free messages on. */
	static final int		_HOST_PORT		= 28000;
	/** Seconds between two reads of the socket. */
	static final float		_POLL_PERIOD	= 0.1f;

	DatagramSocket			m_Socket		= null;
	int						METHOD_FreeMessagePoll	= 0;

	ByteArrayOutputStream	m_cOutBytes		= null;
	DataOutputStream		m_cOut			= null;
	DataInputStream			m_cIn			= null;
	NetAddress				m_cInAddress	= null;

	void OnCreate()
	{
		try
		{
			m_Socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
			m_Socket.setSoTimeout(1);
		}
		catch (IOException e)
		{
			CrashLogError("FreeMessager: " + e.getMessage() + "\n");
			return;
		}
		METHOD_FreeMessagePoll = RegisterCallMethod("FreeMessagePoll");
		CallMethodEvery(METHOD_FreeMessagePoll, _POLL_PERIOD);
	}

	void DisableAllWaitingMethods()
	{
		super.DisableAllWaitingMethods();
		if (m_Socket != null) CallMethodEvery(METHOD_FreeMessagePoll, _POLL_PERIOD);
	}

	void FreeMessagePoll()
	{
		byte[] b = new byte[1500];
		try
		{
			while (true)
			{
				DatagramPacket p = new DatagramPacket(b, b.length);
				m_Socket.receive(p);
				m_cInAddress = new NetAddress(p.getAddress(), p.getPort());
				m_cIn = new DataInputStream(new ByteArrayInputStream(p.getData(), 0, p.getLength()));
				FreeMessageReceived(m_cIn.readInt());
			}
		}
		catch (SocketTimeoutException e)
		{
			// nothing more waiting
		}
		catch (IOException e)
		{
			LogFreeMessager("receive: " + e.getMessage() + "\n");
		}
	}

	/** A received message of a type nobody handles is logged and dropped. */
	void FreeMessageReceived(int iType)
	{
		LogFreeMessager("RECEIVED unhandled type " + iType + " from " + m_cInAddress + "\n");
	}

	void FreeMessageNew(int iType)
	{
		m_cOutBytes = new ByteArrayOutputStream();
		m_cOut = new DataOutputStream(m_cOutBytes);
		FreeMessagePackInt(iType);
	}

	void FreeMessagePackInt(int i)
	{
		try
		{
			m_cOut.writeInt(i);
		}
		catch (IOException e)
		{
			LogFreeMessager("pack: " + e.getMessage() + "\n");
		}
	}

	void FreeMessageSend(EFreeMsgType eType, NetAddress cAddress)
	{
		byte[] b = m_cOutBytes.toByteArray();
		try
		{
			m_Socket.send(new DatagramPacket(b, b.length, cAddress.m_Address, cAddress.m_iPort));
		}
		catch (IOException e)
		{
			LogFreeMessager("send " + eType + " to " + cAddress + ": " + e.getMessage() + "\n");
		}
	}

	NetAddress FreeMessageGetAddress()
	{
		return m_cInAddress;
	}

	/** False once the received message has no more values. */
	boolean FreeMessageUnPackBoolean()
	{
		try
		{
			return m_cIn.readBoolean();
		}
		catch (IOException e)
		{
			return false;
		}
	}

	/** Ends a block of the received message; the stand-in's messages are one block, so it logs what is left. */
	void FreeMessageEnd()
	{
		try
		{
			LogFreeMessager("FreeMessageEnd, " + m_cIn.available() + " bytes left\n");
		}
		catch (IOException e)
		{
			LogFreeMessager("FreeMessageEnd: " + e.getMessage() + "\n");
		}
	}

	void LogFreeMessager(String s)
	{
		LogR("[FreeMessager] " + s);
	}
}

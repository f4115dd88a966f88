/*
 * The master client's fixed protocol values and its settings file. The two digest bytes end every
 * key part the authorization server sends encrypted with the common key; the common key is the
 * public half the server's answers are checked with (the private half is the server's own, and
 * no server of this project has it). The server addresses come from the plain
 * settings file data/masterserver.properties shipped with the game.
 */
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Properties;

public class NetSettings
{
	static final byte		Digest1				= (byte)0x5A;
	static final byte		Digest2				= (byte)0xC3;

	static final String		ms_sCommonModulus	= "c5d5f6f7046cfe97684ec03bd51ae2125c60e19b2cfab4c311d7944189ed0c6d78500e754d304a33f4c4a49848e8fcb5392a50dc372855f13271bc51d40a92394392c1fd6ebec04cb3b572c7e90b53ff65c777d1321ba41d8eaeadc6454e4a97";
	static final String		ms_sCommonExponent	= "10001";

	static final String		ms_sSettingsFile	= "data/masterserver.properties";

	static byte[] Hex(String s)
	{
		return new BigInteger(s, 16).toByteArray();
	}

	/**
	 * AServers and GLServers: the authorization and game-list server addresses, comma separated;
	 * Bind: the address the master-server stand-in listens on; Game: the game the join asks for.
	 */
	static Properties Load() throws IOException
	{
		Properties		p		= new Properties();
		try (InputStream in = NetSettings.class.getClassLoader().getResourceAsStream(ms_sSettingsFile))
		{
			if (in == null) throw new IOException("no " + ms_sSettingsFile);
			p.load(in);
		}
		return p;
	}
}

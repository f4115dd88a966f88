/*
 * RSA over BigInteger: a modulus and an exponent, each given as big-endian bytes. Encrypt and
 * Decrypt both raise to the exponent modulo the modulus; Decrypt refuses a value that is not
 * below the modulus and drops the sign byte BigInteger puts in front.
 */
import java.math.BigInteger;
import java.util.Arrays;

public class PublicKey
{
	BigInteger		m_N;
	BigInteger		m_E;

	public PublicKey(byte[] n, byte[] e)
	{
		m_N = new BigInteger(1, n);
		m_E = new BigInteger(1, e);
	}

	public byte[] Encrypt(byte[] a)
	{
		return new BigInteger(1, a).modPow(m_E, m_N).toByteArray();
	}

	/** null when the value is not below the modulus. */
	public byte[] Decrypt(byte[] a)
	{
		BigInteger		c		= new BigInteger(1, a);
		if (c.compareTo(m_N) >= 0) return null;
		byte[]			m		= c.modPow(m_E, m_N).toByteArray();
		return m.length > 1 && m[0] == 0 ? Arrays.copyOfRange(m, 1, m.length) : m;
	}
}

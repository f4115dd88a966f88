/**
 * A rider's season classification: his place and points in each of the player's tournaments, by
 * tournament slot, and his position among the season's riders.
 */
import java.util.HashMap;

public class RiderGP
{
	HashMap		m_Places		= new HashMap();
	HashMap		m_Points		= new HashMap();
	byte		m_iPosition		= 0;

	void AddPoints(byte iTournament, byte iPlace, int iPoints)
	{
		m_Places.put(iTournament, iPlace);
		m_Points.put(iTournament, iPoints);
	}

	void SetPosition(byte iPosition)
	{
		m_iPosition = iPosition;
	}
}

/**
 * A track from the game data: its path (the key teams refer to), name, id and lap record.
 */
public class Stadium
{
	String	m_sPath			= "";
	String	m_sName			= "";
	int		m_iID			= 0;
	float	m_fRecordTime	= 0.0f;
}

/**
 * The human player: the rider profile he rides as, his official name and his finished seasons.
 */
public class PlayerProfile
{
	RiderProfile	m_oProfile				= null;
	String			m_sOfficialForename		= "";
	String			m_sOfficialSurname		= "";
	int				m_iSeasonsCompleted		= 0;
}

/**
 * A rider from the game data. m_fAIS holds the AI settings that Team rescales from its rank; the
 * ...Init fields keep the data's start values for SpeedwayGame.ResetAllRiderProfiles.
 */
public class RiderProfile
{
	static final int	AIS_NUM				= 14;

	String			m_sForename			= "";
	String			m_sSurname			= "";
	String			m_sSkin				= "";
	int				m_iRankIndex		= 0;		// 1-based index in the data
	float			m_fLocalSkill		= 1.0f;
	float[]			m_fAIS				= new float[AIS_NUM];

	TeamProfile		m_TeamProfile		= null;
	boolean			m_bIsHuman			= false;

	TeamProfile		m_TeamProfileInit	= null;
	boolean			m_bIsHumanInit		= false;

	float GetLocalSkill()	{ return m_fLocalSkill; }

	String GetName()		{ return m_sForename + " " + m_sSurname; }
}

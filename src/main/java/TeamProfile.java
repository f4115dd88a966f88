/**
 * A team from the game data. Rank (1..5) and start league change over a career; the ...Init
 * fields keep the data's start values for SpeedwayGame.ResetAllTeamProfiles.
 */
public class TeamProfile
{
	String			m_sName				= "";
	String			m_sSkin				= "";
	String			m_sStadiumPath		= "";
	int				m_iIndex			= 0;
	int				m_iStartLeague		= 0;
	float			m_fRank				= 1.0f;
	float			m_fSkill			= 0.2f;
	LeagueProfile	m_LeagueProfile		= null;

	int				m_iStartLeagueInit	= 0;
	float			m_fRankInit			= 1.0f;

	float GetRank()				{ return m_fRank; }
	float GetSkill()			{ return m_fSkill; }
	String GetStadiumPath()		{ return m_sStadiumPath; }
}

/**
 * A rider in a team: his profile, his team, the player's cash and parts, the flags a match sets
 * (reserves, helmet color, start index) and his records for the season (m_GP) and for the running
 * tournament (m_Tournament).
 */
public class Rider
{
	RiderProfile		m_Profile					= null;
	Team				m_Team						= null;

	float				m_fCash						= 0.0f;
	Parts				m_oParts					= null;

	RiderGP				m_GP						= new RiderGP();
	RiderTournament		m_Tournament				= new RiderTournament();

	boolean				m_bIsReserve				= false;
	boolean				m_bIsSwapReserve			= false;
	boolean				m_bIsGoldenReserve			= false;
	boolean				m_bWasReserve				= false;
	boolean				m_bWasGoldenReserve			= false;
	boolean				m_bIsInjured				= false;

	int					m_iDefectCount				= 0;
	int					m_iGarageTime				= 0;
	int					m_iStartIndex				= 0;
	int					m_iHelmetColorIndex			= 0;
	int					m_iRestore_HelmetColorIndex	= -1;		// -1: no saved color

	Rider(RiderProfile profile)
	{
		m_Profile = profile;
	}

	boolean IsHuman()
	{
		return m_Profile.m_bIsHuman;
	}

	/**
	 * A worn motor keeps the rider out of the tournament.
	 */
	boolean IsReadyForTournament()
	{
		return m_oParts.m_fMotorCondition >= LeagueGarage.MINIMAL_MOTOR_CONDITION;
	}
}

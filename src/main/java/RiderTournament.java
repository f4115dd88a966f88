/**
 * A rider's record in the running tournament; Team.SetupCommon clears it before each match.
 */
public class RiderTournament
{
	int		m_iPoints					= 0;
	int		m_iPointsGainedAsReserve	= 0;
	int		m_nTraining					= 0;
}

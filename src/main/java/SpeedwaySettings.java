/**
 * Figures of the transfer market. Every m_iProposalCheck player matches (give or take
 * m_iProposalCheckRandom) League looks at the player's average points per match: at or above a
 * proposal ratio a team whose rank lies in that band above his team's makes an offer; at or below
 * the sell-out ratio his team sells him to a team in the band below.
 */
public class SpeedwaySettings
{
	static int		m_iProposalCheck			= 5;
	static int		m_iProposalCheckRandom		= 1;

	static float	m_fHighProposalRatio		= 12.0f;
	static float	m_fHighProposalMinRank		= 1.5f;
	static float	m_fHighProposalMaxRank		= 3.0f;

	static float	m_fLowProposalRatio			= 8.0f;
	static float	m_fLowProposalMinRank		= 0.5f;
	static float	m_fLowProposalMaxRank		= 1.5f;

	static float	m_fSellOutRatio				= 3.0f;
	static float	m_fSellOutMinRank			= -2.0f;
	static float	m_fSellOutMaxRank			= -0.5f;
}

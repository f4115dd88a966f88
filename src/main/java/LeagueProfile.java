/**
 * One of the three leagues as the game data names it.
 */
public class LeagueProfile
{
	String	m_sName		= "";
}

/**
 * One match of the schedule: home and visitor team, its type (0 league, 1..6 the cup pairings League
 * gives them), whether it is the return leg, and once played its run points and match points. The
 * final SetResult adds the match to both teams' tables.
 */
import java.io.Serializable;

public class LeagueEvent implements Serializable, Info
{
	static final long serialVersionUID = 0L;

	Team		m_HomeTeam				= null;
	Team		m_VisitorTeam			= null;
	int			m_iType					= 0;
	boolean		m_bRevenge				= false;
	boolean		m_bCompleted			= false;

	int			m_iHomePoints			= 0;
	int			m_iVisitorPoints		= 0;
	int			m_iHomeMatchPoints		= 0;
	int			m_iVisitorMatchPoints	= 0;
	int			m_iHomeBonus			= 0;
	int			m_iVisitorBonus			= 0;

	LeagueEvent(Team home, Team visitor)
	{
		m_HomeTeam = home;
		m_VisitorTeam = visitor;
	}

	/**
	 * Stores the result. Match points include any bonus. A preliminary call (bFinal false) only
	 * stores the scores, so DeserveBonus can sum both legs; the final call completes the event and
	 * credits the teams with their match points and run point difference.
	 */
	void SetResult(int iHomeMatchPoints, int iVisitorMatchPoints, int iHomePoints, int iVisitorPoints,
				   int iHomeBonus, int iVisitorBonus, boolean bFinal)
	{
		m_iHomeMatchPoints = iHomeMatchPoints;
		m_iVisitorMatchPoints = iVisitorMatchPoints;
		m_iHomePoints = iHomePoints;
		m_iVisitorPoints = iVisitorPoints;
		m_iHomeBonus = iHomeBonus;
		m_iVisitorBonus = iVisitorBonus;

		if (bFinal && !m_bCompleted)
		{
			m_bCompleted = true;
			m_HomeTeam.AddFinalResult(iHomeMatchPoints, iHomePoints - iVisitorPoints);
			m_VisitorTeam.AddFinalResult(iVisitorMatchPoints, iVisitorPoints - iHomePoints);
		}
	}

	Team GetHomeTeam()				{ return m_HomeTeam; }
	Team GetVisitorTeam()			{ return m_VisitorTeam; }
	int GetHomePoints()				{ return m_iHomePoints; }
	int GetVisitorPoints()			{ return m_iVisitorPoints; }
	int GetHomeMatchPoints()		{ return m_iHomeMatchPoints; }
	int GetVisitorMatchPoints()		{ return m_iVisitorMatchPoints; }
	boolean IsCompleted()			{ return m_bCompleted; }
	boolean IsRevenge()				{ return m_bRevenge; }
	void SetRevenge(boolean b)		{ m_bRevenge = b; }
	boolean IsType(int iType)		{ return m_iType == iType; }
	void SetType(int iType)			{ m_iType = iType; }

	boolean IsPlayer()
	{
		return m_HomeTeam.IsPlayerTeam() || m_VisitorTeam.IsPlayerTeam();
	}

	/**
	 * True when the two teams play this match, on either side.
	 */
	boolean HasTeams(Team team1, Team team2)
	{
		return (m_HomeTeam == team1 && m_VisitorTeam == team2) || (m_HomeTeam == team2 && m_VisitorTeam == team1);
	}

	public String GetInfo()
	{
		String str = m_HomeTeam.GetName() + " - " + m_VisitorTeam.GetName();
		if (m_bCompleted)
		{
			str += "   " + m_iHomePoints + ":" + m_iVisitorPoints;
			if (m_iHomeBonus + m_iVisitorBonus > 0) str += " (&Bonus&: " + (m_iHomeBonus > 0 ? m_HomeTeam : m_VisitorTeam).GetName() + ")";
		}
		return str;
	}
}

/**
 * The player's bets on other matches: for each event the side he bet on (1 home win, 0 draw, 2
 * visitor win). When the last of them is finished, the number of correct bets goes to the
 * achievements.
 */
import java.io.Serializable;
import java.util.ArrayList;

public class BetCard implements Serializable
{
	static final long serialVersionUID = 0L;

	ArrayList	m_Events		= new ArrayList();
	ArrayList	m_Bets			= new ArrayList();
	int			m_iFinished		= 0;
	int			m_iCorrect		= 0;

	void OnEventFinished(LeagueEvent ev)
	{
		int i = m_Events.indexOf(ev);
		if (i < 0) return;

		int iResult = 0;
		if (ev.GetHomePoints() > ev.GetVisitorPoints()) iResult = 1;
		else if (ev.GetHomePoints() < ev.GetVisitorPoints()) iResult = 2;
		if (((Integer)m_Bets.get(i)).intValue() == iResult) m_iCorrect++;

		if (++m_iFinished == m_Events.size())
			AchievementManager.GetSingleton().OnBetWinning(m_iCorrect);
	}
}

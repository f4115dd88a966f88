/*
 * STAND-IN for the riding of one heat (the game's renderer and physics are not part of this
 * project). The four riders are ordered by their AI speed setting, their parts and the engine's
 * random numbers; the heat is printed, and what the human rider does on the track is rolled and
 * reported to the achievements.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class Race
{
	ArrayList	m_Order		= new ArrayList();		// first to last
	Rider		m_Excluded	= null;

	Race(int iHeat, Rider[] riders, Stadium stadium)
	{
		HashMap score = new HashMap();
		for (int i = 0; i < riders.length; i++)
		{
			Rider r = riders[i];
			float f = r.m_Profile.m_fAIS[0] * 0.5f + r.m_oParts.m_fQuality * 0.2f + r.m_oParts.m_fMotorCondition * 0.1f
					+ GameObject.RandomFloat(0.f, 0.6f);
			score.put(r, f);
			int k = 0;
			while (k < m_Order.size() && (Float)score.get(m_Order.get(k)) >= f) k++;
			m_Order.add(k, r);
		}

		// now and then a rider falls and is excluded: he is placed last
		if (GameObject.RandomInt(50) == 0)
		{
			m_Excluded = riders[GameObject.RandomInt(riders.length)];
			m_Order.remove(m_Excluded);
			m_Order.add(m_Excluded);
		}

		String s = "Heat " + iHeat + ":";
		for (int i = 0; i < m_Order.size(); i++)
		{
			Rider r = (Rider)m_Order.get(i);
			s += "  " + (i + 1) + ". " + r.m_Profile.GetName() + (r == m_Excluded ? " (excluded)" : "");
			if (r.IsHuman()) RollPlayerEvents(r, i, (Float)score.get(r), stadium);
		}
		System.out.print(s);
	}

	boolean IsExcluded(Rider r)
	{
		return r == m_Excluded;
	}

	void RollPlayerEvents(Rider r, int iPlace, float fScore, Stadium stadium)
	{
		AchievementManager am = AchievementManager.GetSingleton();
		if (r == m_Excluded)
		{
			am.OnAccident();
			return;
		}
		if (GameObject.RandomInt(20) == 0) am.OnPerfectStart();
		if (GameObject.RandomInt(8) == 0) am.OnCurveOvertake();
		am.OnTopCurveSpeed(80.f + 12.f * fScore, stadium.m_iID);
		if (iPlace == 0)
		{
			if (GameObject.RandomInt(10) == 0) am.OnLastCurveWin();
			if (GameObject.RandomInt(20) == 0) am.OnWheelieOnFinish();
			float fTime = stadium.m_fRecordTime + 4.f - 5.f * fScore;
			if (fTime < stadium.m_fRecordTime)
			{
				stadium.m_fRecordTime = fTime;
				am.OnNewTrackRecord(stadium.m_iID);
			}
		}
	}
}

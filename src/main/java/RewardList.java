/**
 * Season-end rewards per league (0 extra, 1 first, 2 second).
 */
public class RewardList
{
	/**
	 * Both arrays are indexed by league 0 to 2, and any other value throws
	 * ArrayIndexOutOfBoundsException. In every league the vice master gets half of the master's
	 * reward.
	 */
	static final float[] ms_fMaster		= { 20000.f, 10000.f, 5000.f };
	static final float[] ms_fViceMaster	= { 10000.f, 5000.f, 2500.f };

	static float GetRewardForMaster(int iLeague)		{ return ms_fMaster[iLeague]; }
	static float GetRewardForViceMaster(int iLeague)	{ return ms_fViceMaster[iLeague]; }
}

/*
 * STAND-IN for the game's music player (no sound here): it picks the next track at random and
 * prints its name.
 */
public class RandomTrackPlayer
{
	static final String[]		ms_Tracks		= { "track_01", "track_02", "track_03", "track_04", "track_05" };
	static RandomTrackPlayer	ms_oSingleton	= null;

	int		m_iTrack	= -1;

	static RandomTrackPlayer GetSingleton()
	{
		return ms_oSingleton == null ? (ms_oSingleton = new RandomTrackPlayer()) : ms_oSingleton;
	}

	void NextRandomTrack(GUIModule oModule)
	{
		m_iTrack = (m_iTrack + 1 + GameObject.RandomInt(ms_Tracks.length - 1)) % ms_Tracks.length;
		System.out.println("Music: " + ms_Tracks[m_iTrack]);
	}
}

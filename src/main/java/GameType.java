/**
 * The kind of game being played and the running game object. ms_GameType is a set of bits: 0x10
 * is the league career (League.IsLeague), 4 a single two-leg match. While a tournament runs,
 * GetInstance returns it and m_oSpeedwayModule holds the GUIs shown over the race.
 */
public class GameType extends GameObject
{
	static final int	GAME_SINGLE			= 4;
	static final int	GAME_LEAGUE			= 16;

	static int			ms_GameType			= 0;
	static GUIModule	m_oSpeedwayModule	= null;
	static GameType		ms_oInstance		= null;

	static GameType GetInstance()
	{
		return ms_oInstance;
	}
}

/*
 * STAND-IN for the engine's free-message destination kinds (the game's engine is not part of
 * this project): only the kind the join assistant sends to, the host of a game.
 */
public enum EFreeMsgType
{
	_HOST
}

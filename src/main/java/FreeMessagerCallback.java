/*
 * What the join assistant asks of the game's free messager: the game it joins, as the master
 * server knows it.
 */
public interface FreeMessagerCallback
{
	int		FreeMsgrCallback_GetCurrentGameForMS();
}

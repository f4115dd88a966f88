/**
 * A text describing the object's state, such as the description of a saved game.
 */
public interface Info
{
	String GetInfo();
}

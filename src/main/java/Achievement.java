/**
 * One achievement's flags: completed, and new until the player has seen it.
 */
public class Achievement
{
	boolean m_bCompleted = false;
	boolean m_bNew = true;

	boolean IsCompleted()				{ return m_bCompleted; }
	boolean IsNew()						{ return m_bNew; }
	void SetCompleted(boolean b)		{ m_bCompleted = b; }
	void SetNew(boolean b)				{ m_bNew = b; }
}

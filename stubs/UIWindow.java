/*
 * STAND-IN for the engine's UI element base (the game's engine is not part of this project):
 * an id, a visible flag and a text.
 */
public class UIWindow
{
	String		m_sId		= "";
	boolean		m_bVisible	= true;
	String		m_sText		= "";

	void SetVisible(boolean b)	{ m_bVisible = b; }
	void SetText(String s)		{ m_sText = s; }
	String GetText()			{ return m_sText; }
}

/*
 * STAND-IN for the engine's texture (the game's engine is not part of this project): a file and
 * the whole picture as its rectangle.
 */
public class UITexture
{
	String		m_sFileName;

	UITexture(String sFileName)
	{
		m_sFileName = sFileName;
	}

	float[] GetLogicRect()
	{
		return new float[] { 0f, 0f, 1f, 1f };
	}
}

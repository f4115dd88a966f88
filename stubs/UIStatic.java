/*
 * STAND-IN for the engine's static text / picture element (the game's engine is not part of this
 * project). A texture set on it is shown as its file name.
 */
import java.util.ArrayList;

public class UIStatic extends UIWindow
{
	ArrayList	m_Textures	= new ArrayList();
	float[]		m_fRect		= null;

	int AddTexture(String sFileName)
	{
		m_Textures.add(sFileName);
		return m_Textures.size() - 1;
	}

	void SetTexture(int iID, float[] fRect)
	{
		m_fRect = fRect;
		SetText("(image " + m_Textures.get(iID) + ")");
	}
}

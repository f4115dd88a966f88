/*
 * STAND-IN for the engine's GUIModule (the game's engine is not part of this project): keeps GUIs
 * by id, shows them (running OnInit the first time) and keeps the list of shown GUIs, the last one
 * topmost. An id with no GUI of this program's gets a PlainScreen.
 */
import java.util.ArrayList;
import java.util.HashMap;

public class GUIModule extends GameObject
{
	static TextureManager	ms_TextureManager	= new TextureManager();
	static GUIModule		ms_oInstance		= null;
	static ArrayList		ms_Shown			= new ArrayList();

	HashMap					m_GUIs				= new HashMap();

	static GUIModule GetInstance()
	{
		return ms_oInstance == null ? (ms_oInstance = new GUIModule()) : ms_oInstance;
	}

	static GUI GetTopGUI()
	{
		return ms_Shown.isEmpty() ? null : (GUI)ms_Shown.get(ms_Shown.size() - 1);
	}

	void AddGUI(int iID, GUI oGUI)
	{
		oGUI.m_oGUIModule = this;
		oGUI.m_iID = iID;
		m_GUIs.put(iID, oGUI);
	}

	GUI GetGUI(int iID)
	{
		GUI g = (GUI)m_GUIs.get(iID);
		if (g == null)
		{
			g = new PlainScreen();
			AddGUI(iID, g);
		}
		return g;
	}

	void ShowGUI(int iID)
	{
		GUI g = GetGUI(iID);
		if (!g.m_bInited) g.OnInit();
		g.Show();
	}

	void ShowGUI(int iID, Object oParam)
	{
		GetGUI(iID).m_oParam = oParam;
		ShowGUI(iID);
	}

	/** Shows the GUI over the others without touching them, as ShowGUI does here. */
	void ShowGUIEx(int iID)
	{
		ShowGUI(iID);
	}

	void HideAll()
	{
		for (int i = ms_Shown.size() - 1; i >= 0; i--)
		{
			GUI g = (GUI)ms_Shown.get(i);
			if (g.m_oGUIModule == this) g.Hide();
		}
	}
}

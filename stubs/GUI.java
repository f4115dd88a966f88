/*
 * STAND-IN for the engine's GUI (the game's engine is not part of this project). OnInit loads the
 * layout named by m_sFileName from the game's data (one element per line: kind, id, text);
 * Show and Hide put the GUI on and off the shown list; Print writes its visible elements, each
 * &Key& turned into its string.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;

public class GUI extends GameObject
{
	String			m_sFileName		= null;
	GUIModule		m_oGUIModule	= null;
	boolean			m_bInited		= false;
	int				m_iID			= 0;
	Object			m_oParam		= null;
	boolean			m_bInput		= true;

	LinkedHashMap	m_Elems			= new LinkedHashMap();

	public void OnInit()
	{
		m_bInited = true;
		if (m_sFileName == null) return;
		String sPath = m_sFileName.replace('\\', '/');
		InputStream in = GUI.class.getClassLoader().getResourceAsStream(sPath);
		if (in == null) throw new IllegalStateException("missing layout " + sPath);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			String s;
			while ((s = r.readLine()) != null)
			{
				String[] a = s.trim().split("\\s+", 3);
				if (a.length < 2 || a[0].startsWith("#")) continue;
				UIWindow e = a[0].equals("Button") ? new UIButton() : a[0].equals("Static") ? new UIStatic() : new UIWindow();
				e.m_sId = a[1];
				if (a.length > 2) e.SetText(a[2]);
				m_Elems.put(e.m_sId, e);
			}
		}
		catch (java.io.IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	UIWindow GetElem(String sId)
	{
		return (UIWindow)m_Elems.get(sId);
	}

	GUIModule GetModule()
	{
		return m_oGUIModule;
	}

	public void Show()
	{
		GUIModule.ms_Shown.remove(this);
		GUIModule.ms_Shown.add(this);
	}

	void Hide()
	{
		GUIModule.ms_Shown.remove(this);
	}

	boolean IsShown()
	{
		return GUIModule.ms_Shown.contains(this);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		LogR("GUI " + m_iID + ": command " + nCommand_ + " from " + oSender_.m_sId + "\n");
	}

	void OnEscape()
	{
		LogR("GUI " + m_iID + ": escape\n");
	}

	void YesNoDialog(int iID, String sText)
	{
		ProcessMouse(false);
		Game.OpenDialog(this, iID, sText, true);
	}

	void HintDialog(int iID, String sText)
	{
		ProcessMouse(false);
		Game.OpenDialog(this, iID, sText, false);
	}

	void ProcessMouse(boolean b)	{ m_bInput = b; }
	void ProcessKb(boolean b)		{ m_bInput = b; }
	void ProcessJoy(boolean b)		{ m_bInput = b; }

	void Print(PrintStream out)
	{
		out.println("== GUI " + m_iID + " " + getClass().getName() + " ==");
		for (Object o : m_Elems.values())
		{
			UIWindow e = (UIWindow)o;
			if (!e.m_bVisible) continue;
			if (e instanceof UIButton) out.println("  [" + e.m_sId + "] " + Text.Get(((UIStatic)e).GetText()));
			else if (e instanceof UIStatic && !((UIStatic)e).GetText().isEmpty())
				out.println("  " + Text.Get(((UIStatic)e).GetText()).replace("\n", "\n  "));
		}
	}
}

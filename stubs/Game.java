/*
 * STAND-IN for the engine's Game (the game's engine is not part of this project): a console front
 * end. Run reads typed lines; after each one it runs the due timed calls and frame-end calls, then
 * prints every shown GUI and the open dialog. Typed input: a button id sends command 0 from that
 * button to the topmost shown GUI holding it; yes / no answer the open dialog; esc calls OnEscape
 * of the topmost GUI; any other word is a method called on the topmost GUI. End of input ends it.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintStream;

public class Game extends GameObject
{
	static boolean		ms_bQuit			= false;

	static GameObject	ms_oDialogOwner		= null;
	static int			ms_iDialogID		= 0;
	static String		ms_sDialogText		= null;
	static boolean		ms_bDialogYesNo		= false;

	static void OpenDialog(GameObject oOwner, int iID, String sText, boolean bYesNo)
	{
		ms_oDialogOwner = oOwner;
		ms_iDialogID = iID;
		ms_sDialogText = sText;
		ms_bDialogYesNo = bYesNo;
	}

	static void Quit()
	{
		ms_bQuit = true;
	}

	static void Run(BufferedReader in, PrintStream out) throws IOException
	{
		RunCalls();
		Print(out);
		String sLine;
		while (!ms_bQuit && (sLine = in.readLine()) != null)
		{
			Input(sLine.trim(), out);
			RunCalls();
			if (!ms_bQuit) Print(out);
		}
	}

	static void Input(String s, PrintStream out)
	{
		if (s.isEmpty()) return;
		if (ms_oDialogOwner != null && (s.equals("yes") || (s.equals("no") && ms_bDialogYesNo)))
		{
			GameObject o = ms_oDialogOwner;
			ms_oDialogOwner = null;
			if (s.equals("yes")) o.OnYesDlg(ms_iDialogID);
			else o.OnNoDlg(ms_iDialogID);
			return;
		}
		GUI top = GUIModule.GetTopGUI();
		if (s.equals("esc"))
		{
			if (top != null) top.OnEscape();
			return;
		}
		for (int i = GUIModule.ms_Shown.size() - 1; i >= 0; i--)
		{
			GUI g = (GUI)GUIModule.ms_Shown.get(i);
			UIWindow e = g.GetElem(s);
			if (e instanceof UIButton && e.m_bVisible)
			{
				g.OnUICommand(e, 0);
				return;
			}
		}
		if (top == null || !top.Invoke(s)) out.println("Unknown input: " + s);
	}

	static void Print(PrintStream out)
	{
		for (int i = 0; i < GUIModule.ms_Shown.size(); i++)
			((GUI)GUIModule.ms_Shown.get(i)).Print(out);
		if (ms_oDialogOwner != null)
			out.println("[dialog " + ms_iDialogID + "] " + Text.Get(ms_sDialogText) + (ms_bDialogYesNo ? "  (yes/no)" : "  (yes)"));
		out.println("> ");
	}
}

/*
 * STAND-IN for a screen whose code is not in this project (tuning, test ride, options, cups, the
 * shop): it says which screen it is and its Back button returns to the garage screen 44.
 */
public class PlainScreen extends GUI
{
	public void OnInit()
	{
		super.OnInit();
		UIWindow text = new UIStatic();
		text.m_sId = "ID_TEXT";
		text.SetText("&PlainScreen& " + m_iID);
		m_Elems.put(text.m_sId, text);
		UIWindow back = new UIButton();
		back.m_sId = "ID_BACK";
		back.SetText("&Back&");
		m_Elems.put(back.m_sId, back);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if (nCommand_ == 0 && oSender_.m_sId.equals("ID_BACK")) OnEscape();
	}

	void OnEscape()
	{
		m_oGUIModule.ShowGUI(44);
		Hide();
	}
}

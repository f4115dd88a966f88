/**
 * Popup 69 that lists the achievements just completed. It stays m_fTimerUI seconds, then fades out
 * over the time OnFadeOut gave and hides itself.
 */
public class NewAchievement extends GUI
{
	/**
	 * Tick runs every quarter second, but it measures the real time passed with nanoTime, so an
	 * early or late tick does not shorten or stretch the popup.
	 */
	static final float	TICK			= 0.25f;

	UIStatic	m_oText				= null;
	float		m_fTimerUI			= 0.0f;
	float		m_fFadeTime			= 0.0f;
	long		m_lLastTick			= 0;
	int			METHOD_Tick			= 0;

	NewAchievement()
	{
		m_sFileName = "data\\menu\\scr\\GUI_NewAchievement.scr";
		METHOD_Tick = RegisterCallMethod("Tick");
	}

	public void OnInit()
	{
		super.OnInit();
		m_oText = (UIStatic)GetElem("ID_TEXT");
	}

	public void Show()
	{
		super.Show();
		// m_lLastTick is reset here so that the first dt counts only from this Show and not from
		// the last tick of an earlier showing.
		DisableCallMethod(METHOD_Tick);
		m_lLastTick = System.nanoTime();
		CallMethodEvery(METHOD_Tick, TICK);
	}

	void AddNewAchievement(String sName)
	{
		m_oText.SetText(m_oText.GetText() + "&NewAchievement&: " + sName + "\n");
	}

	void OnAllAchievementsCompleted()
	{
		m_oText.SetText(m_oText.GetText() + "&AllAchievementsCompleted&\n");
	}

	void OnFadeOut(float fTime)
	{
		m_fFadeTime = fTime;
	}

	void Tick()
	{
		long lNow = System.nanoTime();
		// A tick 0.25 s after the last one gives dt 0.25, so with m_fTimerUI at 3 the popup stays
		// for 12 ticks before the fade begins.
		float dt = (lNow - m_lLastTick) / 1e9f;
		m_lLastTick = lNow;

		// The fade time runs down only after the timer is spent, and any overshoot is not carried
		// over: a timer of 0.1 with dt 0.25 goes to -0.15, and the fade starts on the next tick.
		if (m_fTimerUI > 0.0f) m_fTimerUI -= dt;
		else m_fFadeTime -= dt;

		if (m_fTimerUI <= 0.0f && m_fFadeTime <= 0.0f)
		{
			DisableCallMethod(METHOD_Tick);
			// AddNewAchievement appends to the text, so clearing it makes the next showing list
			// only the new entries.
			m_oText.SetText("");
			Hide();
		}
	}
}

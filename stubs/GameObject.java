/*
 * STAND-IN for the engine's GameObject (the game's engine is not part of this project).
 * Logging to a file, random numbers, plain settings in place of the registry, and the timed
 * call methods: a method registered by name is run later by the frame loop (Game.RunFrame),
 * once after a delay, every period, or once at the end of the current frame.
 */
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Random;

public class GameObject
{
	static Random		ms_Random		= new Random();
	static String		ms_sLogFile		= "speedway.log";
	static String		ms_sSettingsFile	= "settings.properties";

	/** One pending call: the object, the method's name, when it is due and its period (0 = once). */
	static class Call
	{
		GameObject	m_oTarget;
		String		m_sMethod;
		int			m_iHandle;
		long		m_lDue;
		long		m_lPeriod;
	}

	static ArrayList	ms_Calls		= new ArrayList();
	static ArrayList	ms_FrameEnd		= new ArrayList();

	ArrayList			m_CallMethods	= new ArrayList();

	static void LogR(String s)
	{
		try (FileWriter w = new FileWriter(ms_sLogFile, true))
		{
			w.write(s);
		}
		catch (IOException e)
		{
			System.err.println("log: " + e.getMessage());
		}
	}

	static float RandomFloat(float fMin, float fMax)
	{
		return fMin + ms_Random.nextFloat() * (fMax - fMin);
	}

	/** 0 to n-1. */
	static int RandomInt(int n)
	{
		return ms_Random.nextInt(n);
	}

	/** iMin to iMax, both included. */
	static int RandomInt(int iMin, int iMax)
	{
		return iMin + ms_Random.nextInt(iMax - iMin + 1);
	}

	void CrashLogError(String s)
	{
		LogR("ERROR: " + s);
	}

	/**
	 * The registry is a plain settings file: the value's name is the key, the registry path is
	 * kept for the log only. A missing file or key gives the empty string.
	 */
	String RegKeyReadString(String sPath, String sName)
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(ms_sSettingsFile))
		{
			p.load(in);
		}
		catch (IOException e)
		{
			LogR("RegKeyReadString: no " + ms_sSettingsFile + " for " + sPath + "\\" + sName + "\n");
		}
		return p.getProperty(sName, "");
	}

	/** Answers of a dialog this object opened (Game.OpenDialog). */
	void OnYesDlg(int nID_)
	{
		LogR("dialog " + nID_ + ": yes\n");
	}

	void OnNoDlg(int nID_)
	{
		LogR("dialog " + nID_ + ": no\n");
	}

	////////////////////////////////////////////////////////////////// call methods

	int RegisterCallMethod(String sName)
	{
		m_CallMethods.add(sName);
		return m_CallMethods.size() - 1;
	}

	void CallMethodIn(int iHandle, float fSeconds)
	{
		Schedule(iHandle, fSeconds, 0);
	}

	void CallMethodEvery(int iHandle, float fSeconds)
	{
		Schedule(iHandle, fSeconds, (long)(fSeconds * 1e9));
	}

	void Schedule(int iHandle, float fSeconds, long lPeriod)
	{
		Call c = new Call();
		c.m_oTarget = this;
		c.m_iHandle = iHandle;
		c.m_sMethod = (String)m_CallMethods.get(iHandle);
		c.m_lDue = System.nanoTime() + (long)(fSeconds * 1e9);
		c.m_lPeriod = lPeriod;
		ms_Calls.add(c);
	}

	void DisableCallMethod(int iHandle)
	{
		for (int i = ms_Calls.size() - 1; i >= 0; i--)
		{
			Call c = (Call)ms_Calls.get(i);
			if (c.m_oTarget == this && c.m_iHandle == iHandle) ms_Calls.remove(i);
		}
	}

	void DisableAllWaitingMethods()
	{
		for (int i = ms_Calls.size() - 1; i >= 0; i--)
			if (((Call)ms_Calls.get(i)).m_oTarget == this) ms_Calls.remove(i);
	}

	void CallOnFrameEnd(int iHandle)
	{
		CallOnFrameEnd((String)m_CallMethods.get(iHandle));
	}

	void CallOnFrameEnd(String sMethod)
	{
		Call c = new Call();
		c.m_oTarget = this;
		c.m_sMethod = sMethod;
		ms_FrameEnd.add(c);
	}

	/** Runs the due timed calls, then every frame-end call (including those they queue). */
	static void RunCalls()
	{
		long lNow = System.nanoTime();
		ArrayList due = new ArrayList();
		for (int i = 0; i < ms_Calls.size(); i++)
		{
			Call c = (Call)ms_Calls.get(i);
			if (c.m_lDue <= lNow) due.add(c);
		}
		for (int i = 0; i < due.size(); i++)
		{
			Call c = (Call)due.get(i);
			// A call disabled by an earlier one in this frame is skipped.
			if (!ms_Calls.contains(c)) continue;
			if (c.m_lPeriod > 0) c.m_lDue = lNow + c.m_lPeriod;
			else ms_Calls.remove(c);
			c.m_oTarget.Invoke(c.m_sMethod);
		}
		while (!ms_FrameEnd.isEmpty())
		{
			Call c = (Call)ms_FrameEnd.remove(0);
			c.m_oTarget.Invoke(c.m_sMethod);
		}
	}

	/** Calls the named method without arguments; true when this object has it. */
	boolean Invoke(String sMethod)
	{
		for (Class k = getClass(); k != null; k = k.getSuperclass())
		{
			try
			{
				Method m = k.getDeclaredMethod(sMethod);
				m.setAccessible(true);
				m.invoke(this);
				return true;
			}
			catch (NoSuchMethodException e)
			{
				continue;
			}
			catch (ReflectiveOperationException e)
			{
				Throwable t = e.getCause() != null ? e.getCause() : e;
				if (t instanceof RuntimeException) throw (RuntimeException)t;
				throw new RuntimeException(t);
			}
		}
		return false;
	}
}

/*
 * STAND-IN for the engine's string table (the game's engine is not part of this project): every
 * &Key& in a text is replaced by its string from data/strings.txt (lines Key=Value, \n for a new
 * line); an unknown key shows as its bare name.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class Text
{
	static HashMap	ms_Strings	= null;

	static String Get(String s)
	{
		if (ms_Strings == null) Load();
		StringBuilder b = new StringBuilder();
		int i = 0;
		while (i < s.length())
		{
			int a = s.indexOf('&', i);
			int e = a < 0 ? -1 : s.indexOf('&', a + 1);
			if (e < 0 || !s.substring(a + 1, e).matches("\\w+"))
			{
				int stop = a < 0 ? s.length() : a + 1;
				b.append(s, i, stop);
				i = stop;
				continue;
			}
			String key = s.substring(a + 1, e);
			b.append(s, i, a).append(ms_Strings.containsKey(key) ? (String)ms_Strings.get(key) : key);
			i = e + 1;
		}
		return b.toString();
	}

	static void Load()
	{
		ms_Strings = new HashMap();
		InputStream in = Text.class.getClassLoader().getResourceAsStream("data/strings.txt");
		if (in == null) return;
		try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			String s;
			while ((s = r.readLine()) != null)
			{
				int eq = s.indexOf('=');
				if (eq > 0 && !s.startsWith("#")) ms_Strings.put(s.substring(0, eq).trim(), s.substring(eq + 1).replace("\\n", "\n"));
			}
		}
		catch (IOException e)
		{
			GameObject.LogR("strings: " + e.getMessage() + "\n");
		}
	}
}

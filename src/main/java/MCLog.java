/*
 * The master client's log, appended to the file masterclient.log in the working directory.
 */
import java.io.FileWriter;
import java.io.IOException;

public class MCLog
{
	static String		ms_sLogFile		= "masterclient.log";

	static synchronized void MessageLn(int iLevel, String s)
	{
		try (FileWriter w = new FileWriter(ms_sLogFile, true))
		{
			w.write("[" + iLevel + "] " + s + "\n");
		}
		catch (IOException e)
		{
			System.err.println("masterclient log: " + e.getMessage());
		}
	}
}

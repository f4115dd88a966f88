/*
 * STAND-IN for the engine's Util.Timer (the game's engine is not part of this project): the date
 * as the save-game description shows it.
 */
package Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Timer
{
	public static String GetDate()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}

/*
 * A new career started as SpeedwayGame.main starts it, in a folder of the test's own, with the
 * engine's screens, calls and dialog cleared; Type sends a typed line to the console front end.
 */
import java.io.IOException;
import java.nio.file.Path;

class Career
{
	static League Start(Path dir) throws IOException
	{
		Reset(dir);
		SpeedwayGame.NewCareer();
		SpeedwayGame.GetSingleton().EnterLeague();
		GameObject.RunCalls();
		return League.GetInstance();
	}

	static void Reset(Path dir) throws IOException
	{
		GameObject.ms_sLogFile = dir.resolve("speedway.log").toString();
		Saver.ms_sSaveDir = dir.resolve("save").toString();
		GameObject.ms_Calls.clear();
		GameObject.ms_FrameEnd.clear();
		GUIModule.ms_Shown.clear();
		GUIModule.ms_oInstance = null;
		Game.ms_bQuit = false;
		Game.ms_oDialogOwner = null;
		SpeedwayGame.ms_oSingleton = null;
		League.DestroyInstance();
		League.ms_bPlayerJustTransfered = false;

		SpeedwayGame.LoadData();
		new AchievementManager();
	}

	/** From the garage: on to the player's match, then yes to entering it. */
	static void RideNextMatch()
	{
		if (!League.GetInstance().IsPlayerEventNext()) Type("ID_TOURNAMENT");
		Type("ID_TOURNAMENT");
		Type("yes");
	}

	static void Type(String sLine)
	{
		Game.Input(sLine, System.out);
		GameObject.RunCalls();
	}

	static GUI Top()
	{
		return GUIModule.GetTopGUI();
	}
}

/**
 * Save games: one file a slot holding the League and the AchievementManager, each written through
 * its writeExternal after its GetInfo text, the first of which is the save's description.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class Saver
{
	static final int	AUTO_SAVE		= 0;

	static String		ms_sSaveDir		= "save";

	static File GetFile(int iSlot)
	{
		return new File(ms_sSaveDir, "slot" + iSlot + ".sav");
	}

	static void SaveGame(int iSlot)
	{
		new File(ms_sSaveDir).mkdirs();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(GetFile(iSlot))))
		{
			Info[] parts = { League.GetInstance(), AchievementManager.GetSingleton() };
			for (int i = 0; i < parts.length; i++)
			{
				out.writeUTF(parts[i].GetInfo());
				out.writeObject(parts[i]);
			}
		}
		catch (IOException e)
		{
			GameObject.LogR("Saver.SaveGame(" + iSlot + ") failed: " + e + "\n");
			System.out.println("Saving failed: " + e.getMessage());
		}
	}

	/**
	 * Reads the slot back; the loaded League and AchievementManager replace the live ones. Returns
	 * the save's description.
	 */
	static String LoadGame(int iSlot) throws IOException, ClassNotFoundException
	{
		// League.readExternal destroys the live league before it installs the loaded one
		League.GetInstance();
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(GetFile(iSlot))))
		{
			String sInfo = in.readUTF();
			in.readObject();
			in.readUTF();
			in.readObject();
			return sInfo;
		}
	}
}

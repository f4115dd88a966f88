/*
 * STAND-IN for the engine's texture manager (the game's engine is not part of this project): a
 * texture is found when the game's data holds data/textures/NAME.tga; no art ships, so none is.
 */
public class TextureManager
{
	UITexture FindTexture(String sName)
	{
		String sFile = "data/textures/" + sName + ".tga";
		if (TextureManager.class.getClassLoader().getResource(sFile) == null) return null;
		return new UITexture(sFile);
	}
}

package dormerix.graphic2d;

public class TextureManager
{
	public static CGTexture emptyTexture = new CGTexture();

	public static CGTexture CreateTexture(String szPath)
	{
		return null;
	}

	public static CGTexture CreateFilteredTexture(String szPath)
	{
		return null;
	}

	public static CGTexture CreateFilteredTexture(String szPath, boolean bKeep)
	{
		return null;
	}

	public static CGTexture CreateTexture3D(String szFileName)
	{
		return null;
	}

	public static void ClearTextures()
	{
	}
}

package dormerix.graphic2d;

/**
 * One GL texture made from a PNG in the assets.
 */
public class CGTexture
{
	public void Activate()
	{
	}

	public boolean IsLightMap()
	{
		return false;
	}
}

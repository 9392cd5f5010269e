package dormerix.graphic2d;

public class Graphic2D
{
	public static void Prepare2DView(int nWidth, int nHeight)
	{
	}

	public static void FlushGraphics()
	{
	}

	public static void SetColor(int nRGB)
	{
	}

	public static void FillRect(int x, int y, int w, int h)
	{
	}

	public static void ClearScreen(int x, int y, int w, int h, long nColor)
	{
	}

	public static void DrawRegion(CGTexture pTex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2)
	{
	}

	public static void DrawRegion(CGTexture pTex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float tx, float ty, float fAngle)
	{
	}

	public static void DrawRegion(CGTexture pTex, float x1, float y1, float u1, float v1, float x2, float y2, float u2, float v2, float r, float g, float b, float a)
	{
	}
}

/*
 * Checks Graphic2D's quad output and the black screen fills by reading the GL calls GLStandIn
 * logs. record installs a GL if none is set and starts a fresh log. stopRecording runs after every
 * test, so the next test starts with an empty, idle log. lastQuad reads the last vertex and
 * texture-coordinate buffers, and blackFills finds a black, untextured fill by the calls around
 * it. DrawRegion is checked in three forms: plain, turned about a centre, and tinted.
 */
package dormerix.graphic2d;

import static org.junit.Assert.*;

import dormerix.project_gui.SplashScreen;
import dormerix.core_gui.UIScreen;
import dormerix.system.OpenGLRenderer;

import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.GLStandIn;

@RunWith(RobolectricTestRunner.class)
public class Graphic2DTest
{
	/**
	 * A non-null one-pixel texture, so DrawRegion draws. With null it draws nothing, as the last
	 * test checks.
	 */
	private static final CGTexture TEX = new CGTexture(null, new int[] { -1 }, 1, 1, false);

	@After
	public void stopRecording()
	{
		GLStandIn.m_bRecord = false;
		GLStandIn.m_arrCalls.clear();
	}

	private static void record()
	{
		if (OpenGLRenderer.GL == null)
			OpenGLRenderer.GL = GLStandIn.create();
		GLStandIn.m_arrCalls.clear();
		GLStandIn.m_bRecord = true;
	}

	/** The last quad's four corners x,y then u,v, in strip order. */
	private static float[] lastQuad()
	{
		float[] q = new float[16];
		List<Object[]> v = GLStandIn.calls("glVertexPointer"), t = GLStandIn.calls("glTexCoordPointer");
		((FloatBuffer) v.get(v.size() - 1)[3]).duplicate().get(q, 0, 8);
		((FloatBuffer) t.get(t.size() - 1)[3]).duplicate().get(q, 8, 8);
		return q;
	}

	/** Untextured black quads, as the logos' and the splash's FillRect draw them. */
	private static int blackFills()
	{
		int n = 0;
		List<Object[]> arr = GLStandIn.m_arrCalls;
		// i starts at 1 and stops 3 short of the end, so the glDisable before it and the
		// glDrawArrays three calls after it are always in range.
		for (int i = 1; i + 3 < arr.size(); i++)
			if (arr.get(i)[0].equals("glColor4f") && java.util.Arrays.equals((Object[]) arr.get(i)[1], new Object[] { 0.0f, 0.0f, 0.0f, 1.0f })
					&& arr.get(i - 1)[0].equals("glDisable") && arr.get(i + 3)[0].equals("glDrawArrays"))
				n++;
		return n;
	}

	@Test
	public void logosAndSplashFillTheScreenBlackAndDraw()
	{
		DeviceStandIn dev = DeviceStandIn.boot();
		record();
		dev.frames(30);
		// In the first 30 ms of frames exactly one black fill is drawn. After 6 s the splash
		// screen is current and again draws one in 30 ms.
		assertEquals(1, blackFills());
		dev.frames(6000);
		assertTrue(UIScreen.GetCurrentScreen() instanceof SplashScreen);
		GLStandIn.m_arrCalls.clear();
		dev.frames(30);
		assertEquals(1, blackFills());
	}

	@Test
	public void cornerQuadGivesEachCornerItsUV()
	{
		record();
		// a mirrored frame as CGEngineRenderer draws it: u1 > u2
		Graphic2D.DrawRegion(TEX, 10, 20, 0.25f, 0, 30, 60, 0.125f, 1);
		// Strip order is (x1,y1),(x2,y1),(x1,y2),(x2,y2). Each u follows its x, so u1 = 0.25 stays
		// on the left corners even though it is larger than u2 = 0.125.
		assertArrayEquals(new float[] { 10, 20, 30, 20, 10, 60, 30, 60, 0.25f, 0, 0.125f, 0, 0.25f, 1, 0.125f, 1 }, lastQuad(), 0.0f);
		assertEquals(1, GLStandIn.calls("glDrawArrays").size());
		assertEquals(GL10.GL_TRIANGLE_STRIP, GLStandIn.calls("glDrawArrays").get(0)[0]);
	}

	@Test
	public void shipQuadTurnsAboutItsCentreClockwiseFromUp()
	{
		record();
		// the ship aimed right: cannon angle 90 degrees, as CGEngineRenderer converts it
		Graphic2D.DrawRegion(TEX, -40, -40, 0, 0, 40, 40, 1, 1, 300, 200, 90 * 3.1415f / 180.0f);
		float[] q = lastQuad();
		// the image's top edge (v = 0: corners 0 and 1) now faces right, its left edge faces up
		assertArrayEquals(new float[] { 340, 160, 340, 240, 260, 160, 260, 240 }, java.util.Arrays.copyOf(q, 8), 0.01f);
		// angle 0 (the spots) only moves the quad
		Graphic2D.DrawRegion(TEX, -20, -20, 0, 0, 20, 20, 1, 1, 100, 50, 0);
		// With angle 0 each corner is only offset by (100,50), so (-20,-20) becomes (80,30).
		assertArrayEquals(new float[] { 80, 30, 120, 30, 80, 70, 120, 70 }, java.util.Arrays.copyOf(lastQuad(), 8), 0.0f);
	}

	@Test
	public void tintedQuadIsPremultiplied()
	{
		record();
		// AchievementPopup's quad, with a half alpha
		Graphic2D.DrawRegion(TEX, 102.5f, 308.5f, 0, 0, 697.5f, 480, 1, 1, 1, 0.5f, 1, 0.5f);
		assertArrayEquals(new float[] { 102.5f, 308.5f, 697.5f, 308.5f, 102.5f, 480, 697.5f, 480, 0, 0, 1, 0, 0, 1, 1, 1 }, lastQuad(), 0.0f);
		// The tint (1, 0.5, 1) with alpha 0.5 arrives as each colour times alpha: 0.5, 0.25, 0.5,
		// then alpha 0.5.
		assertArrayEquals(new Object[] { 0.5f, 0.25f, 0.5f, 0.5f }, GLStandIn.calls("glColor4f").get(0));
	}

	@Test
	public void nullTextureDrawsNothing()
	{
		record();
		Graphic2D.DrawRegion(null, 0, 0, 0, 0, 1, 1, 1, 1);
		Graphic2D.DrawRegion(null, 0, 0, 0, 0, 1, 1, 1, 1, 5, 5, 1);
		Graphic2D.DrawRegion(null, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 1);
		// All three overloads are given a null texture, and none of them reaches glDrawArrays.
		assertTrue(GLStandIn.calls("glDrawArrays").isEmpty());
	}
}

/*
 * Checks the particle effects CGDynamicObj loads from .do files: the shared list of current
 * effects, a looping object updated on its own, the global switch Platform.m_bDynamicsEnabled, and
 * the level-start effect seen from the game flow. draws runs one update with GL logging on and
 * counts glDrawArrays calls, one per quad. Tests boot a device and call StopCurrentDynamics first,
 * because m_arrCurrent is static and keeps effects from earlier tests.
 */
package dormerix.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import dormerix.project_gui.StartFlowTest;
import dormerix.project_gui.MainMenuScreen;
import dormerix.project_gui.Opening1Screen;
import dormerix.project_gui.Opening2Screen;
import dormerix.project_gui.SelectGalaxyScreen;
import dormerix.project_gui.SelectLevelScreen;
import dormerix.project_gui.SoundScreen;
import dormerix.system.Platform;

import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.GLStandIn;

@RunWith(RobolectricTestRunner.class)
public class CGDynamicObjTest
{
	/** The quads drawn by one update of pObj, or of the current effects when pObj is null. */
	static int draws(CGDynamicObj pObj, int nMs)
	{
		GLStandIn.m_arrCalls.clear();
		GLStandIn.m_bRecord = true;
		if (pObj == null)
			CGDynamicObj.StepCurrentDynamics(nMs);
		else
			pObj.Update(nMs);
		// Logging is switched off before counting, so the count covers this update only.
		GLStandIn.m_bRecord = false;
		return GLStandIn.calls("glDrawArrays").size();
	}

	@Test
	public void effectIsDrawnAtItsPlaceForItsLifeThenGone()
	{
		DeviceStandIn.boot();
		CGDynamicObj.StopCurrentDynamics();
		// teleport.do: one quad for 500 ms, half size 1.5 shrinking to 0.1 (x 30)
		CGDynamicObj.AddToCurrentDynamics("teleport.do", 400, 240, 0);
		assertEquals(1, draws(null, 30));
		FloatBuffer fb = (FloatBuffer) GLStandIn.calls("glVertexPointer").get(0)[3];
		// Corners 0 and 3 of the strip are opposite each other, held in floats 0,1 and 6,7, so
		// their midpoint is the centre.
		assertEquals(400, (fb.get(0) + fb.get(6)) / 2, 0.01);
		assertEquals(240, (fb.get(1) + fb.get(7)) / 2, 0.01);
		// After 30 ms the half size is 1.5 - 1.4*30/500 = 1.416. Times the scale of 30 and
		// doubled, the quad is about 84.96 wide.
		assertEquals(2 * 30 * (1.5f - 1.4f * 30 / 500), fb.get(6) - fb.get(0), 0.01);
		// Updates at 60 through 480 ms still draw. The seventeenth update, at 510 ms, finds the
		// 500 ms life over.
		for (int i = 1; i < 16; i++)
			assertEquals(1, draws(null, 30));
		assertEquals(0, draws(null, 30));
		// The expired effect is removed from the list, not just skipped.
		assertEquals(0, CGDynamicObj.m_arrCurrent.size());
	}

	@Test
	public void unknownNamesStopLoopsAndTheSwitchOff()
	{
		DeviceStandIn.boot();
		CGDynamicObj.StopCurrentDynamics();
		assertNull(CGDynamicObj.CreateDynamicObject("none.do"));
		assertNull(CGDynamicObj.CreateDynamicObjectTemplate("/DO/none.do", "none.do"));
		CGDynamicObj.AddToCurrentDynamics("none.do", 400, 240, 0);
		// An unknown name adds nothing to the current list.
		assertEquals(0, CGDynamicObj.m_arrCurrent.size());

		CGDynamicObj.AddToCurrentDynamics("explosion.do", 400, 240, 0);
		CGDynamicObj.AddToCurrentDynamics("combo.do", 100, 100, 0);
		// The two effects together draw six quads in this step. After StopCurrentDynamics they
		// draw none.
		assertEquals(6, draws(null, 30));
		CGDynamicObj.StopCurrentDynamics();
		assertEquals(0, draws(null, 30));

		// a loop object (pow_bomb.do: 2 quads over 1000 ms) runs past its life until stopped
		CGDynamicObj pObj = CGDynamicObj.CreateDynamicObject("pow_bomb.do");
		// The object is set up by hand in this order: initial matrix, then position, then Start.
		pObj.SetInitMatrix();
		pObj.SetPosition(200, 200, 0);
		pObj.Start();
		for (int i = 0; i < 50; i++)
			assertEquals(1, draws(pObj, 30));
		pObj.Stop();
		assertEquals(0, draws(pObj, 30));

		Platform.m_bDynamicsEnabled = false;
		CGDynamicObj.AddToCurrentDynamics("explosion.do", 400, 240, 0);
		assertEquals(0, draws(null, 30));
		assertNull(CGDynamicObj.CreateDynamicObject("pow_bomb.do"));
		// The switch is static, so it is set back on for later tests.
		Platform.m_bDynamicsEnabled = true;
	}

	/** Taps control nID of the current screen once it is shown. */
	static void tap(DeviceStandIn dev, Class<?> c, int nID)
	{
		StartFlowTest.waitFor(dev, c);
		StartFlowTest.tapID(dev, nID);
	}

	@Test
	public void levelStartShowsTheStartEffect()
	{
		DeviceStandIn dev = DeviceStandIn.boot();
		// The taps go from the sound screen through the menu, both opening screens, and galaxy and
		// level choice into play.
		tap(dev, SoundScreen.class, 63);
		tap(dev, MainMenuScreen.class, 60);
		tap(dev, Opening1Screen.class, 300);
		tap(dev, Opening2Screen.class, 300);
		tap(dev, SelectGalaxyScreen.class, 10);
		tap(dev, SelectLevelScreen.class, 60);
		// Frames run in 30 ms steps for at most 30 s, until an effect appears. describe supplies
		// the failure message.
		for (int t = 0; t < 30000 && CGDynamicObj.m_arrCurrent.isEmpty(); t += 30)
			dev.frames(30);
		assertFalse(DeviceStandIn.describe(), CGDynamicObj.m_arrCurrent.isEmpty());
		assertEquals("lvl_start.do", ((CGDynamicObj) CGDynamicObj.m_arrCurrent.elementAt(0)).m_szName);
		// lvl_start.do: its first quad only until 300 ms
		assertEquals(1, draws(null, 30));
		dev.frames(1500);
		// After 1500 ms more the start effect has ended and left the list.
		assertEquals(0, CGDynamicObj.m_arrCurrent.size());
	}
}

/*
 * Holds the flow tests' shared helpers and the first flow check. find and tapID reach the current
 * screen's controls by id, and waitFor runs frames until a screen of a given class is current.
 * toMainMenu and toLevel chain these from boot through the logos, splash and sound question to the
 * main menu or a level's HUD. toLevel needs the main menu current, as toMainMenu leaves it.
 */
package dormerix.project_gui;

import static org.junit.Assert.*;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.system.Options;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class StartFlowTest
{
	/** Control nID of the current screen (the flow tests' helper). */
	public static UIControll find(int nID)
	{
		for (Object o : UIScreen.GetCurrentScreen().m_arrControlls)
			if (((UIControll) o).m_nID == nID)
				return (UIControll) o;
		// The message lists the current screen and its texts, showing where the flow went instead.
		throw new AssertionError("no control " + nID + " on " + DeviceStandIn.describe());
	}

	/** Taps the centre of control nID of the current screen (design units = pixels at 800x480). */
	public static void tapID(DeviceStandIn dev, int nID)
	{
		UIControll c = find(nID);
		dev.tap(c.m_fX + c.m_fW / 2, c.m_fY + c.m_fH / 2);
	}

	/** Runs frames until a screen of class c is current (30 s at most), then 600 ms more. */
	public static UIScreen waitFor(DeviceStandIn dev, Class<?> c)
	{
		// Checks after each 30 ms frame, so a screen that takes longer than 30 s fails the assert
		// below.
		for (int t = 0; t < 30000 && !c.isInstance(UIScreen.GetCurrentScreen()); t += 30)
			dev.frames(30);
		assertTrue(DeviceStandIn.describe() + " is not " + c.getSimpleName(), c.isInstance(UIScreen.GetCurrentScreen()));
		// Lets the new screen run for 600 ms (twenty frames) before the caller acts on it.
		dev.frames(600);
		return UIScreen.GetCurrentScreen();
	}

	/** From the main menu, with the opening watched: adventure, galaxy 1, level button nID, the HUD. */
	public static void toLevel(DeviceStandIn dev, int nID)
	{
		tapID(dev, 60);
		waitFor(dev, SelectGalaxyScreen.class);
		tapID(dev, 10);
		waitFor(dev, SelectLevelScreen.class);
		tapID(dev, nID);
		waitFor(dev, HudScreen.class);
	}

	/** Boots, skips logos and splash with taps and answers the sound question. */
	public static DeviceStandIn toMainMenu(boolean bSound)
	{
		DeviceStandIn dev = DeviceStandIn.boot();
		// Two taps skip the logos; after 600 ms a third skips the splash, and 1200 ms more reach
		// the sound question.
		dev.tap(400, 240);
		dev.tap(400, 240);
		dev.frames(600);
		dev.tap(400, 240);
		dev.frames(1200);
		assertTrue(DeviceStandIn.describe(), UIScreen.GetCurrentScreen() instanceof SoundScreen);
		assertFalse(DeviceStandIn.textOf(60).isEmpty());
		// 61 answers yes to sound, 63 no.
		tapID(dev, bSound ? 61 : 63);
		dev.frames(600);
		assertTrue(DeviceStandIn.describe(), UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
		return dev;
	}

	@Test
	public void logosSplashAndSoundQuestionReachTheMainMenuWithTheAnswer()
	{
		toMainMenu(false);
		assertFalse(Options.MusicOnOff);
		assertFalse(Options.SoundOnOff);
		assertFalse(CGSoundSystem.IsMusicPlayed());
		// Control 81 of the main menu carries the adventure label.
		assertEquals("Adventure", DeviceStandIn.textOf(81));

		// A second boot starts again from the start values, so the yes answer is checked on its
		// own.
		toMainMenu(true);
		assertTrue(Options.MusicOnOff);
		assertTrue(Options.SoundOnOff);
		assertTrue(CGSoundSystem.IsMusicPlayed());
	}
}

/*
 * Exercises the settings screen and the texts reached from it: the music and sound check buttons
 * and the options they switch, the arrow scrolling of the credits and help texts, and the reset
 * question. scrollToEnd and scrollDownAndUp press arrows on whatever screen is current, so a test
 * must open the text screen before calling them.
 */
package dormerix.project_gui;

import static dormerix.project_gui.StartFlowTest.find;
import static dormerix.project_gui.StartFlowTest.tapID;
import static org.junit.Assert.*;

import android.media.MediaPlayer;
import android.view.MotionEvent;

import dormerix.core_gui.UICheckButton;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGAchievements;
import dormerix.project_gameplay.CGSoundSystem;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest
{
	@Test
	public void musicAndSoundChecksSwitchTheOptions() throws Exception
	{
		DeviceStandIn dev = StartFlowTest.toMainMenu(true);
		tapID(dev, 61);
		// Check button 30 shows unchecked while music is on; a tap checks it and switches music
		// off.
		assertFalse(((UICheckButton) find(30)).getCheck());
		// Reads CGSoundSystem's private static musicPlayer by reflection to keep hold of the
		// player in use before the music is switched off and on.
		Field fPlayer = CGSoundSystem.class.getDeclaredField("musicPlayer");
		fPlayer.setAccessible(true);
		MediaPlayer pOld = (MediaPlayer) fPlayer.get(null);
		tapID(dev, 30);
		assertFalse(Options.MusicOnOff);
		assertFalse(CGSoundSystem.IsMusicPlayed());
		assertTrue(((UICheckButton) find(30)).getCheck());
		tapID(dev, 40);
		assertFalse(Options.SoundOnOff);
		tapID(dev, 30);
		tapID(dev, 40);
		assertTrue(Options.MusicOnOff);
		assertTrue(Options.SoundOnOff);
		assertTrue(CGSoundSystem.IsMusicPlayed());
		// the next track's player replaced the old one, which was released
		assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(pOld).getState());
	}

	/** Holds arrow nID until the arrow hides at its end of the text (at most 30 s). */
	private static void scrollToEnd(DeviceStandIn dev, int nID)
	{
		UIControll c = find(nID);
		// The finger stays down on the arrow's centre, so the frames between down and up keep
		// scrolling.
		dev.touch(MotionEvent.ACTION_DOWN, c.m_fX + c.m_fW / 2, c.m_fY + c.m_fH / 2);
		// Checks every 300 ms and stops at the first check that finds the arrow hidden, or after
		// 30 s.
		for (int t = 0; t < 30000 && c.getVisible(); t += 300)
			dev.frames(300);
		dev.touch(MotionEvent.ACTION_UP, c.m_fX + c.m_fW / 2, c.m_fY + c.m_fH / 2);
		assertFalse(c.getVisible());
	}

	/** At the top only the down arrow shows; down to the end and back up again. */
	private static void scrollDownAndUp(DeviceStandIn dev)
	{
		dev.frames(60);
		// 70 is the up arrow and 71 the down arrow.
		assertFalse(find(70).getVisible());
		assertTrue(find(71).getVisible());
		scrollToEnd(dev, 71);
		assertTrue(find(70).getVisible());
		scrollToEnd(dev, 70);
		assertTrue(find(71).getVisible());
	}

	@Test
	public void creditsAndHelpScrollWithTheirArrows()
	{
		DeviceStandIn dev = StartFlowTest.toMainMenu(true);
		tapID(dev, 61);
		// Settings button 10 opens the about screen; 300 leaves it, and back leaves settings
		// before help is opened from the menu.
		tapID(dev, 10);
		assertTrue(UIScreen.GetCurrentScreen() instanceof AboutScreen);
		scrollDownAndUp(dev);
		tapID(dev, 300);
		dev.back();
		tapID(dev, 62);
		assertTrue(UIScreen.GetCurrentScreen() instanceof HelpScreen);
		scrollDownAndUp(dev);
	}

	@Test
	public void resetYesWipesCareerAchievementsAndOptions()
	{
		// The sound question was answered no, so the reset must switch both options back on.
		DeviceStandIn dev = StartFlowTest.toMainMenu(false);
		CGUserCareer.AddStars(50);
		CGUserCareer.SetAdventureLevel(7);
		CGAchievements.completeAchievement(3);
		tapID(dev, 61);
		tapID(dev, 20);
		assertTrue(UIScreen.GetCurrentScreen() instanceof ResetAppScreen);
		// 61 answers yes, and the flow returns to settings.
		tapID(dev, 61);
		assertTrue(UIScreen.GetCurrentScreen() instanceof SettingsScreen);
		assertEquals(0, CGUserCareer.GetAdventureLevel());
		assertFalse(CGAchievements.isAchievementCompleted(3));
		assertTrue(Options.MusicOnOff);
		assertTrue(Options.SoundOnOff);
		// After the reset music is on, so check 30 shows unchecked again.
		assertFalse(((UICheckButton) find(30)).getCheck());
	}
}

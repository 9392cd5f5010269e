/*
 * Makes screens current by hand, without the menus that usually lead to them, and checks what
 * their buttons do. open clears any next screen still set, installs the given screen with its
 * parent and runs one frame. backTo builds on open with a fresh MainMenuScreen as the parent and
 * expects one tap to return to it. Each test gets a newly booted app from boot.
 */
package dormerix.project_gui;

import static dormerix.project_gui.StartFlowTest.tapID;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import dormerix.core_gui.UIScreen;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGUserCareer;
import dormerix.system.Options;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

/** The screens only a caller shows: each opens with its view when made current and reacts to its buttons. */
@RunWith(RobolectricTestRunner.class)
public class ShownScreensTest
{
	private DeviceStandIn m_Dev;

	@Before
	public void boot()
	{
		m_Dev = DeviceStandIn.boot();
	}

	private UIScreen open(UIScreen s, UIScreen parent)
	{
		UIScreen.SetNextScreen(null);
		UIScreen.SetCurrentScreen(s);
		s.setParent(parent);
		// One 30 ms frame lets the screen open with its view before it is tapped.
		m_Dev.frames(30);
		return s;
	}

	/** Tapping nID on a fresh s (under a parent) goes back to that parent. */
	private void backTo(UIScreen s, int nID)
	{
		UIScreen parent = new MainMenuScreen();
		open(s, parent);
		tapID(m_Dev, nID);
		// The screen's class name labels the failure.
		assertSame(s.getClass().getName(), parent, UIScreen.GetCurrentScreen());
	}

	@Test
	public void menusAndListsOpenTheirChildrenAndGoBack()
	{
		UIScreen s = open(new OptionsScreen(), null);
		// Control 81 holds the screen's title.
		assertEquals("Settings", DeviceStandIn.textOf(81));
		tapID(m_Dev, 61);
		assertTrue(UIScreen.GetCurrentScreen() instanceof SettingsScreen);
		assertSame(s, UIScreen.GetCurrentScreen().getParent());

		s = open(new LeaderBoardsScreen(), null);
		tapID(m_Dev, 21);
		assertTrue(UIScreen.GetCurrentScreen() instanceof AchievementsScreen);
		assertSame(s, UIScreen.GetCurrentScreen().getParent());
		m_Dev.back();
		assertSame(s, UIScreen.GetCurrentScreen());
		tapID(m_Dev, 20);
		assertTrue(UIScreen.GetCurrentScreen() instanceof HighScoresScreen);
		backTo(new HighScoresScreen(), 300);
		backTo(new LevelInfoScreen(), 300);
		backTo(new NotInDemoScreen(), 300);
		backTo(new NotInDemoOKScreen(), 300);

		s = open(new MainMenuDemoScreen(), null);
		// Button 55 is hidden on this screen, so its tap starts no activity; 54 starts one, read
		// back through Robolectric's shadow.
		tapID(m_Dev, 55);
		assertNull("a hidden button does nothing", shadowOf(m_Dev.m_Activity).getNextStartedActivity());
		tapID(m_Dev, 54);
		assertNotNull(shadowOf(m_Dev.m_Activity).getNextStartedActivity());
		tapID(m_Dev, 52);
		assertTrue(UIScreen.GetCurrentScreen() instanceof OptionsScreen);
		m_Dev.back();
		assertSame(s, UIScreen.GetCurrentScreen());
		m_Dev.back();
		// Back on the demo menu opens the quit question.
		assertTrue(UIScreen.GetCurrentScreen() instanceof AbortAppScreen);
	}

	@Test
	public void popupsLanguageAndConsoleReact()
	{
		UIScreen parent = new MainMenuScreen();
		open(new LevelPopupView(), parent);
		// 110 leads to loading, which takes the popup's parent as its own.
		tapID(m_Dev, 110);
		assertTrue(UIScreen.GetCurrentScreen() instanceof LoadingScreen);
		assertSame(parent, UIScreen.GetCurrentScreen().getParent());

		open(new LevelPopup2View(), parent);
		tapID(m_Dev, 603);
		assertTrue(UIScreen.GetCurrentScreen() instanceof BoostInfoView);
		backTo(new BoostInfoView(), 63);

		// NewInfoScreen's button 500 must also clear the engine's pause flag set here.
		CGEngine.m_bPause = true;
		backTo(new NewInfoScreen("TID_INFO"), 500);
		assertFalse(CGEngine.m_bPause);

		open(new LanguageScreen(), null);
		tapID(m_Dev, 101);
		// The extra 300 ms lets the language screen pass on to the sound question; button 101
		// chose language 1.
		m_Dev.frames(300);
		assertTrue(UIScreen.GetCurrentScreen() instanceof SoundScreen);
		assertEquals(1, Options.languageID);

		int nStars = CGUserCareer.GetStars();
		open(new ConsoleScreen(), parent);
		// The console's control 207 shows 7 on opening; the taps 101, 100 and 104 add 500 stars,
		// and 120 closes it back to its parent.
		assertEquals("7", DeviceStandIn.textOf(207));
		tapID(m_Dev, 101);
		tapID(m_Dev, 100);
		tapID(m_Dev, 104);
		assertEquals(nStars + 500, CGUserCareer.GetStars());
		tapID(m_Dev, 120);
		assertSame(parent, UIScreen.GetCurrentScreen());
	}
}

package dormerix.project_gui;

import static dormerix.project_gui.StartFlowTest.tapID;
import static org.junit.Assert.*;

import dormerix.core_gui.UIScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainMenuFlowTest
{
	@Test
	public void eachButtonOpensItsScreenAndBackReturnsToTheMenu()
	{
		DeviceStandIn dev = StartFlowTest.toMainMenu(true);
		UIScreen menu = UIScreen.GetCurrentScreen();
		// Ids and screen classes are paired by index, so both arrays must keep the same length and
		// order.
		int[] arrIDs = { 61, 62, 63, 64, 59 };
		Class[] arrScreens = { SettingsScreen.class, HelpScreen.class, AchievementsScreen.class, ShopScreen.class, SelectSurvivalScreen.class };
		for (int i = 0; i < arrIDs.length; i++)
		{
			tapID(dev, arrIDs[i]);
			assertSame(arrScreens[i], UIScreen.GetCurrentScreen().getClass());
			dev.back();
			assertSame(arrScreens[i].getName(), menu, UIScreen.GetCurrentScreen());
		}
		// Adventure shows the opening the first time, then the galaxy choice.
		tapID(dev, 60);
		assertTrue(UIScreen.GetCurrentScreen() instanceof Opening1Screen);
		// Two taps on control 300 step past the opening to the galaxy choice.
		tapID(dev, 300);
		tapID(dev, 300);
		assertTrue(UIScreen.GetCurrentScreen() instanceof SelectGalaxyScreen);
		dev.back();
		assertTrue(UIScreen.GetCurrentScreen() instanceof MainMenuScreen);
	}

	@Test
	public void backAsksToQuitNoStaysYesQuits()
	{
		DeviceStandIn dev = StartFlowTest.toMainMenu(true);
		UIScreen menu = UIScreen.GetCurrentScreen();
		dev.back();
		assertTrue(UIScreen.GetCurrentScreen() instanceof AbortAppScreen);
		// 63 is the quit question's no and 61 its yes; isFinishing shows whether the activity was
		// ended.
		tapID(dev, 63);
		assertSame(menu, UIScreen.GetCurrentScreen());
		dev.frames(300);
		assertSame(menu, UIScreen.GetCurrentScreen());
		assertFalse(dev.m_Activity.isFinishing());
		dev.back();
		tapID(dev, 61);
		assertTrue(dev.m_Activity.isFinishing());
	}
}

/*
 * Drives the game through its screens to check that the career data and the screen state agree. It
 * covers unlocked galaxies and levels, the shop's prices, a survival map opened by a win, the save
 * on pause, and the end of the career. Each test boots to the main menu through StartFlowTest,
 * taps controls by ID and waits for a screen class. tap always runs 300 ms of frames afterwards,
 * so the screen can react. killAll and winLevel3 wrap the steps to win a level, and snapshot turns
 * the career into one comparable string.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.*;

import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

/** The career as the screens use it, driven through the device stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CareerFlowTest
{
	DeviceStandIn m_Dev;

	UIScreen waitFor(Class<?> c)
	{
		return StartFlowTest.waitFor(m_Dev, c);
	}

	UIControll ctl(int nID)
	{
		return StartFlowTest.find(nID);
	}

	void tap(int nID)
	{
		StartFlowTest.tapID(m_Dev, nID);
		m_Dev.frames(300);
	}

	void bootToMainMenu()
	{
		m_Dev = StartFlowTest.toMainMenu(false);
	}

	/**
	 * Waits until every ball is on the track, then fires the HUD's kill-all. Every powerup is
	 * unlocked first, so no new-powerup popup holds the level up.
	 */
	void killAll()
	{
		CGUserCareer.UnlockAllPowerups();
		CGUserCareer.AddSpecialPowerupNr(0, 1);
		// Frames run 30 ms at a time for at most 150 s. A new-powerup popup that still appears is
		// closed with control 500.
		for (int t = 0; t < 150000; t += 30)
		{
			if (UIScreen.GetCurrentScreen() instanceof NewPowerupScreen)
				tap(500);
			// The level is ready when its timer has started, a snake exists, the HUD is current
			// and, from the loop below, every ball's distance is above minus one radius.
			boolean bAll = CGLevelStats.m_nTimeStatsInMs > 0 && CGEngine.m_BallsSnakesArray.size() > 0 && UIScreen.GetCurrentScreen() instanceof HudScreen;
			for (Object s : CGEngine.m_BallsSnakesArray)
				for (Object b : ((CGBallsSnake) s).m_Balls)
					bAll &= ((CGBall) b).m_fDist > -CGBall.eBallRadius;
			if (bAll)
				break;
			m_Dev.frames(30);
		}
		tap(12);
	}

	@Test
	public void adventureOpeningGalaxiesLevelsAndHud()
	{
		bootToMainMenu();
		// Set adventure level 16 and a star of level 15 before entering the galaxy screens.
		CGUserCareer.SetAdventureLevel(16);
		CGUserCareer.SetLevelStars(15, 0, 1);
		tap(60);
		waitFor(Opening1Screen.class);
		tap(300);
		waitFor(Opening2Screen.class);
		tap(300);
		waitFor(SelectGalaxyScreen.class);
		// Galaxy button 11 is enabled and 12 is not. Of controls 100 and 101, only 101 is shown.
		assertTrue(ctl(11).getActive() && !ctl(12).getActive());
		assertTrue(!ctl(100).getVisible() && ctl(101).getVisible());
		tap(11);
		waitFor(SelectLevelScreen.class);
		// In this galaxy the first two level buttons are enabled and the third is not.
		assertTrue(ctl(60).getActive() && ctl(61).getActive() && !ctl(62).getActive());
		assertTrue(ctl(100).getVisible() && !ctl(101).getVisible() && !ctl(103).getVisible());
		tap(61);
		waitFor(HudScreen.class);
		for (int t = 0; t < 20000 && CGLevelStats.m_nTimeStatsInMs == 0; t += 30)
			m_Dev.frames(30);
		// Control 9 shows the time, and it must change within 2 s once the level timer has
		// started.
		String szTime = DeviceStandIn.textOf(9);
		m_Dev.frames(2000);
		assertNotEquals(szTime, DeviceStandIn.textOf(9));

		// The opening shows only the first time, also after a restart.
		m_Dev.play("pause");
		bootToMainMenu();
		tap(60);
		waitFor(SelectGalaxyScreen.class);
		// The tap on 60 now goes straight to galaxy select, so the watched opening was saved.
		assertTrue(ctl(11).getActive());
	}

	@Test
	public void shopUpgradesAndSpecialItems()
	{
		bootToMainMenu();
		CGUserCareer.AddStars(12);
		CGUserCareer.UnlockPowerup(2);
		tap(64);
		waitFor(ShopScreen.class);
		// Control 250 shows the star count.
		assertEquals("12", DeviceStandIn.textOf(250));
		// Only slot 50, powerup 2's, is enabled, since only that powerup is unlocked.
		assertTrue(ctl(50).getActive() && !ctl(51).getActive());
		tap(50);
		waitFor(ShopWindowScreen.class);
		assertTrue(ctl(12).getActive());
		tap(12);
		assertEquals(1, CGUserCareer.GetPowerupLevel(2));
		// Level 1 of powerup 2 cost 5 of the 12 stars.
		assertEquals(12 - 5, CGUserCareer.GetStars());
		assertEquals("7", DeviceStandIn.textOf(720));
		// With 7 stars left, the button for the next upgrade is disabled.
		assertFalse(ctl(12).getActive());
		tap(300);
		waitFor(ShopScreen.class);
		assertEquals("7", DeviceStandIn.textOf(250));

		tap(60);
		waitFor(ShopWindow2Screen.class);
		// The special item behind slot 60 cannot be bought here.
		assertFalse(ctl(12).getActive());
		tap(300);
		waitFor(ShopScreen.class);
		tap(59);
		waitFor(ShopWindow2Screen.class);
		tap(12);
		assertEquals(1, CGUserCareer.GetSpecialPowerupNr(1));
		// Special item 1 costs 5, leaving 2 of the 7 stars.
		assertEquals(2, CGUserCareer.GetStars());
		tap(300);
		waitFor(ShopScreen.class);
		// Control 261 shows how many of special item 1 are held.
		assertEquals("x1", DeviceStandIn.textOf(261));
		tap(300);

		waitFor(MainMenuScreen.class);
		CGUserCareer.m_bIsOpeningWatched = true;
		StartFlowTest.toLevel(m_Dev, 60);
		// In the level, control 21 shows the one item held, and only button 11 is enabled.
		assertEquals("1", DeviceStandIn.textOf(21));
		assertTrue(ctl(11).getActive() && !ctl(12).getActive());
	}

	/** From the main menu, plays galaxy 1's level 3 and wins it with the kill-all. */
	void winLevel3()
	{
		CGUserCareer.m_bIsOpeningWatched = true;
		// With adventure level 2, button 62, for level index 2, can be played.
		CGUserCareer.SetAdventureLevel(2);
		StartFlowTest.toLevel(m_Dev, 62);
		killAll();
		// Winning this level shows the unlock screen before the win screen.
		waitFor(UnlockScreen.class);
	}

	@Test
	public void winningLevel3OpensSurvivalMap1()
	{
		bootToMainMenu();
		tap(59);
		waitFor(SelectSurvivalScreen.class);
		for (int i = 20; i <= 28; i++)
			assertFalse(ctl(i).getActive());
		tap(300);
		waitFor(MainMenuScreen.class);

		winLevel3();
		// The win opened the first survival map before the win screen appears.
		assertTrue(CGUserCareer.m_bSurvivalLevel[0]);
		tap(50);
		waitFor(LevelWinScreen.class);
		// The adventure level moves on to 3, the next level index.
		assertEquals(3, CGUserCareer.GetAdventureLevel());
		// A first win under par earns the time star too.
		assertEquals(1, CGUserCareer.GetLevelStars(2, 0));
		assertEquals(1, CGUserCareer.GetLevelStars(2, 1));
		assertTrue(CGUserCareer.GetStars() >= 2);

		tap(40);
		waitFor(SelectLevelScreen.class);
		m_Dev.back();
		waitFor(SelectGalaxyScreen.class);
		m_Dev.back();
		waitFor(MainMenuScreen.class);
		tap(59);
		waitFor(SelectSurvivalScreen.class);
		// In survival select, only map 1's button is now enabled.
		assertTrue(ctl(20).getActive() && !ctl(21).getActive());
	}

	static String snapshot()
	{
		StringBuilder sb = new StringBuilder();
		sb.append(CGUserCareer.GetStars()).append(' ').append(CGUserCareer.m_nPoints).append(' ').append(CGUserCareer.GetAdventureLevel());
		// The loops cover 45 levels, 10 powerups, 3 special items and 9 survival maps.
		for (int i = 0; i < 45; i++)
			sb.append(' ').append(CGUserCareer.GetLevelScore(i)).append('/').append(CGUserCareer.GetLevelTime(i)).append('/')
				.append(CGUserCareer.GetLevelStars(i, 0)).append(CGUserCareer.GetLevelStars(i, 1)).append(CGUserCareer.GetLevelStars(i, 2));
		for (int i = 0; i < 10; i++)
			sb.append(' ').append(CGUserCareer.GetPowerupLevel(i));
		for (int i = 0; i < 3; i++)
			sb.append(' ').append(CGUserCareer.GetSpecialPowerupNr(i));
		for (int i = 0; i < 9; i++)
			sb.append(CGUserCareer.m_bSurvivalLevel[i] ? 'S' : 's').append(CGUserCareer.arrSurvivalCompleted[i] ? 'C' : 'c');
		return sb.append(CGUserCareer.m_bIsOpeningWatched).toString();
	}

	@Test
	public void careerSavedOnPauseIsReadBackAtStart()
	{
		bootToMainMenu();
		winLevel3();
		tap(50);
		waitFor(LevelWinScreen.class);
		CGUserCareer.AddPowerupLevel(6);
		CGUserCareer.AddSpecialPowerupNr(2, 2);
		m_Dev.play("pause");
		String szSaved = snapshot();
		// " 3 " is the adventure level written after the stars and points, so the win is part of
		// the snapshot.
		assertTrue(szSaved.contains(" 3 "));

		// Reset clears memory, so a matching snapshot after the boot can only come from the file
		// saved on pause.
		CGUserCareer.Reset();
		bootToMainMenu();
		assertEquals(szSaved, snapshot());
	}

	@Test
	public void lostLevelRetriesOrGoesToLevelsAndTheLastWinEndsTheCareer()
	{
		bootToMainMenu();
		CGUserCareer.m_bIsOpeningWatched = true;
		CGUserCareer.SetAdventureLevel(44);
		StartFlowTest.toLevel(m_Dev, 60);
		for (int i = 0; i < 2; i++)
		{
			m_Dev.frames(4000);
			CGBallsSnake s = (CGBallsSnake) CGEngine.m_BallsSnakesArray.elementAt(0);
			// Pushing the front ball past the track end loses the level.
			s.GetBall(0).m_fDist = s.m_fMaxDist + CGBall.eBallRadius;
			waitFor(LevelLostScreen.class);
			// The first loss retries with control 50, back into the HUD. The second goes to level
			// select with control 40.
			tap(i == 0 ? 50 : 40);
			waitFor(i == 0 ? HudScreen.class : SelectLevelScreen.class);
		}
		tap(60);
		waitFor(HudScreen.class);
		killAll();
		waitFor(LevelWinScreen.class);
		tap(60);
		waitFor(HudScreen.class);
		// The win screen's control 60 plays on, and the engine then reports level 2.
		assertEquals(2, CGEngine.m_nCurrentLevel);

		CGEngine.m_nCurrentGalaxy = 3;
		// Jumping to galaxy 3, level 15 makes the next win the last of the career.
		CGEngine.m_nCurrentLevel = 15;
		killAll();
		waitFor(LevelWinScreen.class);
		tap(60);
		// After this win, control 60 shows the end-of-career screen instead of a level.
		waitFor(EndOfCareerScreen.class);
		tap(300);
		waitFor(MainMenuScreen.class);
	}
}

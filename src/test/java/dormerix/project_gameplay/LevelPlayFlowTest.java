package dormerix.project_gameplay;

import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.MotionEvent;

import dormerix.core.VectorF2;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.*;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;
import standin.GLStandIn;

/** Pausing, leaving and survival waves during play, through the screens. */
@RunWith(RobolectricTestRunner.class)
public class LevelPlayFlowTest
{
	/**
	 * Set by toLevel or StartFlowTest.toMainMenu at the start of each test; every helper below
	 * uses it.
	 */
	DeviceStandIn m_Dev;

	void waitFor(Class<?> c)
	{
		StartFlowTest.waitFor(m_Dev, c);
	}

	void tap(int nID)
	{
		StartFlowTest.tapID(m_Dev, nID);
		// Lets what the tap started run for 300 ms (ten 30 ms frames) before the caller checks.
		m_Dev.frames(300);
	}

	CGBallsSnake snake()
	{
		// Needs a level with at least one snake; elementAt throws when the array is empty.
		return (CGBallsSnake) CGEngine.m_BallsSnakesArray.elementAt(0);
	}

	/** Gives every ball of the snake the loaded colour and shoots at the front one: all pop. */
	void clearWave()
	{
		CGBallsSnake s = snake();
		// Every ball takes the colour loaded in the cannon, so one hit matches the whole chain.
		for (int i = 0; i < s.GetSize(); i++)
			s.GetBall(i).m_nColor = CGEngine.GetBallCannon().m_nColor;
		VectorF2 v = new VectorF2();
		// Turns the front ball's distance along its track into a screen point in v; the UP touch
		// there aims and fires at it.
		s.GetTrack().GetPosForDist(s.GetBall(0).m_fDist, v);
		m_Dev.touch(MotionEvent.ACTION_UP, v.x, v.y);
		// Gives the shot 3000 ms (100 frames) to fly and the chain to pop.
		m_Dev.frames(3000);
	}

	/** From the start, with the opening watched and every powerup known: level 1 of galaxy 1. */
	void toLevel()
	{
		m_Dev = StartFlowTest.toMainMenu(true);
		CGUserCareer.m_bIsOpeningWatched = true;
		// No new-powerup popup takes the back key.
		CGUserCareer.UnlockAllPowerups();
		// 60 is the id of level 1's button on SelectLevelScreen.
		StartFlowTest.toLevel(m_Dev, 60);
	}

	/** Whether one frame sets up the 3D camera and draws the sphere's 192 triangles. */
	boolean frameDrawsSphere()
	{
		GLStandIn.m_arrCalls.clear();
		// Only calls made while m_bRecord is set are kept, so the list holds this one 30 ms frame.
		GLStandIn.m_bRecord = true;
		m_Dev.frames(30);
		GLStandIn.m_bRecord = false;
		boolean bSphere = false;
		// Mode 4 is GL_TRIANGLES and the third argument is the vertex count, so 192 triangles give
		// 576.
		for (Object[] a : GLStandIn.calls("glDrawArrays"))
			bSphere |= a[0].equals(4) && a[2].equals(192 * 3);
		// A sphere draw without a glFrustumf call, or a frustum without the sphere, fails here.
		assertEquals(bSphere, !GLStandIn.calls("glFrustumf").isEmpty());
		return bSphere;
	}

	@Test
	public void sphereLiesUnderAGalaxyLevelAndNotUnderTheMenus()
	{
		m_Dev = StartFlowTest.toMainMenu(true);
		CGUserCareer.m_bIsOpeningWatched = true;
		CGUserCareer.UnlockAllPowerups();
		assertFalse(frameDrawsSphere());
		StartFlowTest.toLevel(m_Dev, 60);
		assertTrue(frameDrawsSphere());
		// first of the frame's draws, so the 2D scene lies over it
		assertEquals(4, GLStandIn.calls("glDrawArrays").get(0)[0]);
		// Platform is not reset by DeviceStandIn.boot, so the flag is set back before the test
		// ends.
		Platform.m_bDraw3DGround = false;
		assertFalse(frameDrawsSphere());
		Platform.m_bDraw3DGround = true;
	}

	@Test
	public void withNoCurrentScreenKeysAndFingerMovesStillReachTheLevel()
	{
		toLevel();
		// With no current screen, the activity's key and touch input must still reach the cannon.
		UIScreen.SetCurrentScreen(null);
		m_Dev.m_Activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		CGBallCannon pCannon = CGEngine.GetBallCannon();
		// Cannon position in engine units turned into screen pixels: scaled by m_fEngineScale,
		// then shifted by the renderer's offset.
		float x = pCannon.m_fPosX * CGEngine.m_fEngineScale + CGEngineRenderer.m_fScreenOffsetX;
		m_Dev.touch(MotionEvent.ACTION_MOVE, x + 100, 240);
		float fAngle = pCannon.m_fCurrentAngle;
		// Moving from 100 px right of the cannon to 100 px left must turn it by more than 0.1.
		m_Dev.touch(MotionEvent.ACTION_MOVE, x - 100, 240);
		assertNotEquals(fAngle, pCannon.m_fCurrentAngle, 0.1);
	}

	@Test
	public void backKeyAndLeavingTheAppPauseAPlayingLevel()
	{
		toLevel();
		m_Dev.frames(3000);

		assertTrue(CGSoundSystem.IsMusicPlayed());

		m_Dev.back();
		waitFor(LevelPauseScreen.class);
		// Level timer at the moment of pausing; it must not move while the pause screen is up.
		int t = CGLevelStats.m_nTimeInMs;
		tap(80);
		assertFalse(Options.MusicOnOff);
		assertFalse(CGSoundSystem.IsMusicPlayed());
		assertEquals(t, CGLevelStats.m_nTimeInMs);
		// Button 60 leaves the pause screen, and the timer runs again.
		tap(60);
		waitFor(HudScreen.class);
		assertTrue(CGLevelStats.m_nTimeInMs > t);

		// Pausing and resuming the activity, as when the app is left, also brings up the pause
		// screen.
		m_Dev.play("pause");
		m_Dev.play("resume");
		waitFor(LevelPauseScreen.class);
		t = CGLevelStats.m_nTimeInMs;
		// After button 50 the timer reads less than at the pause, so the level's timing began
		// again.
		tap(50);
		waitFor(HudScreen.class);
		assertTrue(CGLevelStats.m_nTimeInMs < t);

		m_Dev.frames(3000);
		m_Dev.back();
		waitFor(LevelPauseScreen.class);
		// 40 opens the abort question; 63 answers no and returns to pause, while 61 answers yes
		// and goes to the level choice.
		tap(40);
		waitFor(AbortAdventure.class);
		tap(63);
		waitFor(LevelPauseScreen.class);
		tap(40);
		waitFor(AbortAdventure.class);
		tap(61);
		waitFor(SelectLevelScreen.class);
	}

	@Test
	public void survivalMapPlaysItsWavesToItsResultScreens()
	{
		m_Dev = StartFlowTest.toMainMenu(true);
		// Opens survival map 0, so its button 20 on SelectSurvivalScreen starts it.
		CGUserCareer.m_bSurvivalLevel[0] = true;
		CGUserCareer.UnlockAllPowerups();
		tap(59);
		waitFor(SelectSurvivalScreen.class);
		tap(20);
		waitFor(HudScreen.class);
		m_Dev.frames(4000);
		// HUD control 9 shows the wave counter.
		assertEquals("Wave: 1/10", DeviceStandIn.textOf(9));
		int n = snake().GetSize();
		clearWave();
		assertEquals("Wave: 2/10", DeviceStandIn.textOf(9));
		// The second wave's snake is longer than the first.
		assertTrue(snake().GetSize() > n);

		// Jumps to wave 10, so clearing this wave wins the map.
		snake().m_nSurvivalWaveNr = 10;
		int nStars = CGUserCareer.GetStars();
		clearWave();
		waitFor(SurvivalLevelWinScreen.class);
		assertEquals(nStars + CGUserCareer.arrSurvivalStars[0], CGUserCareer.GetStars());
		assertTrue(CGUserCareer.arrSurvivalCompleted[0]);

		// a replay's win adds no stars again
		tap(12);
		waitFor(HudScreen.class);
		m_Dev.frames(4000);
		snake().m_nSurvivalWaveNr = 10;
		nStars = CGUserCareer.GetStars();
		clearWave();
		waitFor(SurvivalLevelWinScreen.class);
		assertEquals(nStars, CGUserCareer.GetStars());

		tap(12);
		waitFor(HudScreen.class);
		m_Dev.frames(4000);
		m_Dev.back();
		waitFor(SurvivalLevelPauseScreen.class);
		tap(40);
		waitFor(AbortSurvival.class);
		tap(61);
		waitFor(SelectSurvivalScreen.class);

		tap(20);
		waitFor(HudScreen.class);
		m_Dev.frames(4000);
		// Puts the front ball one radius past the snake's maximum distance, which loses the level.
		snake().GetBall(0).m_fDist = snake().m_fMaxDist + CGBall.eBallRadius;
		waitFor(SurvivalLevelLostScreen.class);
		tap(10);
		waitFor(SelectSurvivalScreen.class);
	}

	@Test
	public void aLevelObjectWithAnUnknownTemplateLeavesTheRestOfTheFileInStep() throws Exception
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		// one object: template 99, which no level defines, at (5,6); then the next field
		dos.writeInt(1);
		dos.writeByte(99);
		dos.writeInt(5);
		dos.writeInt(6);
		dos.writeInt(42);
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
		WorldLayerPiece pPiece = new WorldLayerPiece();
		pPiece.Load(dis);
		// The object was dropped, yet all three of its fields were read, so the next int is still
		// 42.
		assertEquals(0, pPiece.GetObjectsSize());
		assertEquals(42, dis.readInt());
	}
}

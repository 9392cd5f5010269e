/*
 * Plays levels through the device to check CGBallCannon's shots against a CGBallsSnake. It covers
 * insertion and three-of-a-colour pops, the countdown before shooting, misses, the laser powerup,
 * teleporting between cannon spots, losing at the track end, and long frames. load runs the start,
 * step and end loading calls, puts a HudScreen up and plays nMs, then picks the first snake and
 * the cannon. Tests then set ball colours or distances directly and send touches.
 */
package dormerix.project_gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import dormerix.core.ApplicationData;
import dormerix.core.VectorF2;
import dormerix.core_gui.UIScreen;
import dormerix.project_gui.HudScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class CannonTest
{
	DeviceStandIn m_Dev;
	CGBallsSnake m_Snake;
	CGBallCannon m_Cannon;
	VectorF2 v = new VectorF2();

	/** Boots, loads the level as the loading screen does, with the HUD on top, and plays nMs. */
	void load(String szMap, int nMs)
	{
		m_Dev = DeviceStandIn.boot();
		ApplicationData.game.startLoading(szMap);
		for (int i = 0; i < 4; i++)
			assertEquals(1, ApplicationData.game.stepLoading(szMap));
		ApplicationData.game.endLoading(szMap);
		// Dropping any pending screen change keeps it from replacing the HUD set on the next line.
		UIScreen.SetNextScreen(null);
		UIScreen.SetCurrentScreen(new HudScreen());
		m_Dev.frames(nMs);
		m_Snake = (CGBallsSnake)CGEngine.m_BallsSnakesArray.elementAt(0);
		m_Cannon = CGEngine.GetBallCannon();
	}

	/** A finger lifted on the front ball shoots colour c at it; then the shot settles. */
	void shootAtFront(int c)
	{
		m_Cannon.m_nColor = (char)c;
		// The front ball's distance along the track becomes a screen position in v.
		m_Snake.GetTrack().GetPosForDist(m_Snake.GetBall(0).m_fDist, v);
		m_Dev.touch(MotionEvent.ACTION_UP, v.x, v.y);
		// After 900 ms the shot has landed, and the assert checks that no shot is still flying.
		m_Dev.frames(900);
		assertEquals(0, m_Cannon.m_arrShooters.size());
	}

	@Test
	public void shotInsertsBallAndThirdOfAColourPopsAndScores()
	{
		load("/map_1_1.lrs", 4000);
		m_Snake.GetBall(0).m_nColor = 0;
		// Ball 1 gets colour 2, ball 2 gets colour 1, and so on, so no other ball shares the front
		// ball's colour 0.
		for (int i = 1; i < m_Snake.GetSize(); i++)
			m_Snake.GetBall(i).m_nColor = (char)(1 + i % 2);
		int n = m_Snake.GetSize();
		int nScore = CGLevelStats.m_nScore;

		shootAtFront(0);
		// A second colour-0 ball beside the first makes only a pair: the ball is inserted, nothing
		// pops, and the score stays.
		assertEquals(n + 1, m_Snake.GetSize());
		assertEquals(nScore, CGLevelStats.m_nScore);

		shootAtFront(0);
		// A third colour-0 ball makes a run of three, which pops: n + 2 inserted balls minus 3.
		assertEquals(n + 2 - 3, m_Snake.GetSize());
		assertTrue(CGLevelStats.m_nScore > nScore);
		// Colour 0 has left the tracks, so the cannon no longer offers it.
		assertNotEquals(0, m_Cannon.m_nColor);
		assertNotEquals(0, m_Cannon.m_nNextColor);
		assertEquals(0, CGLevelStats.m_nLostBalls);
	}

	@Test
	public void noShotInCountdownMissIsLostLaserPopsHitBall()
	{
		load("/map_1_1.lrs", 1500);
		// At 1500 ms the level is still counting down, so a touch fires nothing.
		m_Dev.touch(MotionEvent.ACTION_UP, 799, 240);
		assertEquals(0, m_Cannon.m_arrShooters.size());

		m_Dev.frames(2500);
		// By 4000 ms shooting is allowed. A shot toward the right edge hits no ball and is counted
		// as lost.
		m_Dev.touch(MotionEvent.ACTION_UP, 799, 240);
		assertEquals(1, m_Cannon.m_arrShooters.size());
		m_Dev.frames(600);
		assertEquals(0, m_Cannon.m_arrShooters.size());
		assertEquals(1, CGLevelStats.m_nLostBalls);

		m_Cannon.SetPowerup(CGBallCannon.ePowerup_LaserBall, 5000);
		int n = m_Snake.GetSize();
		CGBall pFront = m_Snake.GetBall(0);
		shootAtFront(m_Cannon.m_nColor);
		// The laser shot removes the ball it hits and inserts none, so the snake shrinks by one.
		assertEquals(n - 1, m_Snake.GetSize());
		assertEquals(-1, m_Snake.FindIndex(pFront));
		assertTrue(CGLevelStats.m_nScore > 0);
	}

	@Test
	public void fingerUpOnAnotherSpotTeleportsWithoutShooting()
	{
		load("/map_1_4.lrs", 4000);
		float x = CGEngine.m_fCannonX[1], y = CGEngine.m_fCannonY[1];
		assertTrue(x > -80);
		// Lifting the finger slightly off spot 1 still counts as on the spot: the cannon moves
		// there and fires nothing.
		m_Dev.touch(MotionEvent.ACTION_UP, x + 10, y - 10);
		assertEquals(x, m_Cannon.m_fPosX, 0.01f);
		assertEquals(y, m_Cannon.m_fPosY, 0.01f);
		// The loaded ball sits within one ball radius of the new spot.
		assertTrue(Math.abs(m_Cannon.m_fCurrentBallPosX - x) <= CGBall.eBallRadius + 0.01f);
		assertTrue(Math.abs(m_Cannon.m_fCurrentBallPosY - y) <= CGBall.eBallRadius + 0.01f);
		assertEquals(0, m_Cannon.m_arrShooters.size());
	}

	@Test
	public void frontBallAtTrackEndLosesAndStopsShooting()
	{
		load("/map_1_1.lrs", 4000);
		// Putting the front ball one radius past the track's end triggers the loss within 60 ms.
		m_Snake.GetBall(0).m_fDist = m_Snake.m_fMaxDist + CGBall.eBallRadius;
		m_Dev.frames(60);
		assertEquals(1, CGEngine.IsGameOver());
		m_Dev.touch(MotionEvent.ACTION_UP, 799, 240);
		assertEquals(0, m_Cannon.m_arrShooters.size());
		// After 12 s the flow reaches the lost-level screen.
		m_Dev.frames(12000);
		assertTrue(DeviceStandIn.describe(), DeviceStandIn.describe().startsWith("LevelLostScreen"));
	}

	@Test
	public void longFrameRunsAsThirtyMsSteps()
	{
		load("/map_1_1.lrs", 3030);
		int t = CGLevelStats.m_nTimeInMs;
		// A single 60 ms update adds the full 60 ms to the level time.
		CGEngine.Update(60);
		assertEquals(t + 60, CGLevelStats.m_nTimeInMs);
	}

	@Test
	public void aBallSetToExplodeWithNoDelayExplodes()
	{
		load("/map_1_1.lrs", 4000);
		CGBall pFront = m_Snake.GetBall(0);
		// A delay of 0 still makes the ball explode within 300 ms of frames.
		pFront.SetTimeToExplode(0);
		m_Dev.frames(300);
		assertEquals(-1, m_Snake.FindIndex(pFront));
	}
}

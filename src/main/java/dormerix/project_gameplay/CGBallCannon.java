/*
 * Runs the player's cannon. It keeps the loaded and next ball colours drawn from those still on
 * the tracks, aims from a target point, spawns CGBallShooter shots and moves them in each Update.
 * Colour choice goes through CheckColors, which refills the shared CGBallsSnake.m_nColors table
 * from every snake, and then RandomColor. CheckCollision tests a flying shot against every
 * on-track ball: a laser shot pops the ball it hits, and any other shot is inserted into the
 * snake, after which Update steers it onto its placeholder and hands it over with ActiveMe.
 * CheckBall drops shots tied to a ball that leaves its snake.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.core.VectorF2;
import dormerix.particles.CGDynamicObj;

import java.util.Vector;

/**
 * The player's cannon on a spot: the loaded and the next ball, the angle (degrees as
 * CGEngine.AngleFromVector measures it: 0 up, 90 right) and the balls in flight. A shot that
 * hits a ball on a track is inserted next to it through the snake, which then matches it.
 */
public class CGBallCannon
{
	public static final int ePowerup_UniBall = 0;
	public static final int ePowerup_LaserBall = 1;
	
	/** Flight speed of a shot in design units per ms. It stays below one diameter per 30 ms step,
	 * so a shot cannot pass through a ball between two steps. */
	public static final float eShootSpeed = 1.0f;
	/** Design area; a shot wholly outside it is lost. */
	public static final float eAreaW = 800.0f;
	public static final float eAreaH = 480.0f;

	public float m_fPosX;
	public float m_fPosY;
	public float m_fCurrentAngle;
	public char m_nColor;
	public char m_nNextColor;
	public float m_fCurrentBallPosX;
	public float m_fCurrentBallPosY;
	public float m_fNextBallPosX;
	public float m_fNextBallPosY;
	/**
	 * Shots in flight or being inserted; an entry is removed on insertion, on loss, on a laser hit
	 * or by CheckBall.
	 */
	public Vector m_arrShooters = new Vector();
	
	public Vector m_arrSnakes = new Vector();
	/**
	 * Remaining powerup times in ms; Update counts them down to 0, and a positive value means the
	 * powerup is active.
	 */
	public int m_nPowerupUniBallTime = 0;
	public int m_nPowerupLaserBallTime = 0;
	
	/**
	 * Per-cannon scratch vectors for track positions; vA and vB are used only in CheckCollision.
	 */
	VectorF2 vBallPos = new VectorF2();
	VectorF2 vA = new VectorF2();
	VectorF2 vB = new VectorF2();

	public void Destroy()
	{
		m_arrShooters.removeAllElements();
		m_arrSnakes.removeAllElements();
	}
	
	public void SetPosition(float x, float y)
	{
		m_fPosX = x;
		m_fPosY = y;
		UpdateBallsPos();
	}
	
	/**
	 * The loaded ball sits one radius ahead of the centre along the aim, the next ball one radius
	 * behind it.
	 */
	void UpdateBallsPos()
	{
		// Example: angle 0 gives the offset (0,-r), so with y down the loaded ball sits straight
		// above the centre; angle 90 gives (r,0), to the right.
		float fA = m_fCurrentAngle * (float)Math.PI / 180.0f;
		float fDX = (float)Math.sin(fA) * CGBall.eBallRadius;
		float fDY = -(float)Math.cos(fA) * CGBall.eBallRadius;
		m_fCurrentBallPosX = m_fPosX + fDX;
		m_fCurrentBallPosY = m_fPosY + fDY;
		m_fNextBallPosX = m_fPosX - fDX;
		m_fNextBallPosY = m_fPosY - fDY;
	}
	
	public void AddSnake(CGBallsSnake pSnake)
	{
		m_arrSnakes.addElement(pSnake);
	}
	
	/** Fills CGBallsSnake.m_nColors with the colours on the tracks; returns how many there are. */
	int CheckColors()
	{
		int i;
		// Six colours, indices 0..5; the table is shared and refilled from every snake on each
		// call.
		for(i = 0; i < 6; i++)
			CGBallsSnake.m_nColors[i] = 0;
		for(i = 0; i < m_arrSnakes.size(); i++)
			((CGBallsSnake)m_arrSnakes.elementAt(i)).CheckColors();
		int nC = 0;
		for(i = 0; i < 6; i++)
			nC += CGBallsSnake.m_nColors[i];
		return nC;
	}
	
	/** A random colour among those CheckColors found; cDefault if there is none. */
	char RandomColor(int nCount, char cDefault)
	{
		if(nCount <= 0)
			return cDefault;
		// Walks the colours with a non-zero entry and returns the one at position n; if n passes
		// them all, cDefault is returned.
		int n = RandSync.nextInt() % nCount;
		for(int i = 0; i < 6; i++)
		{
			if(CGBallsSnake.m_nColors[i] > 0)
			{
				if(n == 0)
					return (char)i;
				n--;
			}
		}
		return cDefault;
	}
	
	public void PrepareNew()
	{
		int nC = CheckColors();
		m_nColor = RandomColor(nC, (char)0);
		m_nNextColor = RandomColor(nC, (char)0);
		UpdateBallsPos();
	}
	
	public void ActualizeSpaceShip()
	{
		UpdateColor();
		UpdateBallsPos();
	}
	
	/** Replaces the loaded and the next colour when they are no longer on any track. */
	public void UpdateColor()
	{
		int nC = CheckColors();
		if(nC <= 0)
			return;
		// m_nColor is a char used directly as the table index.
		if(CGBallsSnake.m_nColors[m_nColor] == 0)
			m_nColor = RandomColor(nC, m_nColor);
		if(CGBallsSnake.m_nColors[m_nNextColor] == 0)
			m_nNextColor = RandomColor(nC, m_nNextColor);
	}
	
	public void SetRotationFromTarget(float x, float y)
	{
		float fAngle = CGEngine.AngleFromVector(x - m_fPosX, y - m_fPosY);
		// Values below -1000 leave the aim as it was.
		if(fAngle < -1000.0f)
			return;
		m_fCurrentAngle = fAngle;
		UpdateBallsPos();
	}
	
	/**
	 * Turns toward the point and shoots the loaded ball, except during the start countdown, after
	 * the end of the level and while paused. A ball shot moves next to loaded and picks a new next
	 * colour; a laser shot is not a ball and leaves them.
	 */
	public void SetTarget(float x, float y)
	{
		SetRotationFromTarget(x, y);
		if(CGEngine.m_nStartDelay > 0 || CGEngine.IsGameOver() > 0 || CGEngine.IsSuccess() > 0 || CGEngine.m_bPause)
			return;
		
		float fA = m_fCurrentAngle * (float)Math.PI / 180.0f;
		// The laser takes priority: with both powerups running, the shot is a laser shot only.
		boolean bLaser = GetPowerupLaserBall();
		boolean bUni = !bLaser && GetPowerupUniBall();
		// The direction is the unit vector (sin, -cos) of the aim, the same one UpdateBallsPos
		// uses.
		m_arrShooters.addElement(new CGBallShooter(m_fCurrentBallPosX, m_fCurrentBallPosY, (float)Math.sin(fA), -(float)Math.cos(fA), m_nColor, bUni, bLaser));
		
		if(bLaser)
		{
			CGSoundSystem.Play(CGEngine.m_szParams_ShootLaserWave);
			CGDynamicObj.AddToCurrentDynamics("laser_shoot.do", m_fCurrentBallPosX, m_fCurrentBallPosY, 0);
			return;
		}
		if(bUni)
		{
			CGSoundSystem.Play(CGEngine.m_szParams_ShootUniBallWave);
			CGDynamicObj.AddToCurrentDynamics("uniball_shoot.do", m_fCurrentBallPosX, m_fCurrentBallPosY, 0);
		}
		else
		{
			CGSoundSystem.Play(CGEngine.m_szParams_ShootWave);
			CGDynamicObj.AddToCurrentDynamics("normal_shoot.do", m_fCurrentBallPosX, m_fCurrentBallPosY, 0);
		}
		m_nColor = m_nNextColor;
		// The new next colour comes from the current track colours, falling back to the colour
		// just loaded.
		m_nNextColor = RandomColor(CheckColors(), m_nColor);
	}
	
	/** Ball pBall is leaving its snake: a shot being inserted next to it as pBall is dropped. */
	public void CheckBall(CGBall pBall)
	{
		// Runs backwards so that removeElementAt does not skip the element after a removed one.
		for(int i = m_arrShooters.size() - 1; i >= 0; i--)
		{
			CGBallShooter pBS = (CGBallShooter)m_arrShooters.elementAt(i);
			if(pBS.m_pCollisionBall == pBall)
			{
				pBS.m_pCollisionBall = null;
				m_arrShooters.removeElementAt(i);
			}
		}
	}
	
	public void SetPowerup(int nType, int nTimeInMs)
	{
		if(nType == ePowerup_UniBall)
			m_nPowerupUniBallTime = nTimeInMs;
		else if(nType == ePowerup_LaserBall)
			m_nPowerupLaserBallTime = nTimeInMs;
	}
	
	public boolean GetPowerupUniBall() { return m_nPowerupUniBallTime > 0; }
	public boolean GetPowerupLaserBall() { return m_nPowerupLaserBallTime > 0; }
	
	/**
	 * Counts the powerups down and moves every shot: a flying one straight on until it leaves the
	 * area (a lost ball) or hits a ball on a track; an inserted one onto its growing placeholder,
	 * which becomes a real ball (ActiveMe) once it has grown to full size.
	 */
	public void Update(int nDeltaTimeInMs)
	{
		m_nPowerupUniBallTime = Math.max(0, m_nPowerupUniBallTime - nDeltaTimeInMs);
		m_nPowerupLaserBallTime = Math.max(0, m_nPowerupLaserBallTime - nDeltaTimeInMs);
		
		// Example: a 30 ms step moves a shot 30 design units.
		float fStep = eShootSpeed * nDeltaTimeInMs;
		// A copy, because inserting and popping balls drops shots from m_arrShooters (CheckBall).
		Vector arr = (Vector)m_arrShooters.clone();
		for(int i = 0; i < arr.size(); i++)
		{
			CGBallShooter pBS = (CGBallShooter)arr.elementAt(i);
			// Skips shots that were removed earlier in this pass by insertion, popping or
			// CheckBall.
			if(!m_arrShooters.contains(pBS))
				continue;
			
			if(pBS.m_pCollisionBall != null)
			{
				CGBall p = pBS.m_pCollisionBall;
				// The placeholder moves along its track, so its position is fetched afresh on
				// every step.
				pBS.m_pSnake.GetTrack().GetPosForDist(p.m_fDist, vBallPos);
				float fDX = vBallPos.x - pBS.m_fBallX;
				float fDY = vBallPos.y - pBS.m_fBallY;
				float fD = (float)Math.sqrt(fDX*fDX + fDY*fDY);
				// Snaps to the placeholder when it is within one step, so the shot lands exactly
				// instead of overshooting.
				if(fD <= fStep)
				{
					pBS.m_fBallX = vBallPos.x;
					pBS.m_fBallY = vBallPos.y;
				}
				else
				{
					pBS.m_fBallX += fDX * fStep / fD;
					pBS.m_fBallY += fDY * fStep / fD;
				}
				// The shot becomes a real ball once the placeholder reaches full size, whether or
				// not the shot has arrived yet.
				if(p.m_fCurrentRadius >= CGBall.eBallRadius)
				{
					m_arrShooters.removeElement(pBS);
					pBS.m_pCollisionBall = null;
					pBS.m_pSnake.ActiveMe(pBS, p, pBS.m_nColor);
				}
				continue;
			}
			
			pBS.m_fBallX += pBS.m_fDirX * fStep;
			pBS.m_fBallY += pBS.m_fDirY * fStep;
			
			// A shot is lost only when it is wholly outside the area, which is padded by one
			// radius on each side.
			if(pBS.m_fBallX < -CGBall.eBallRadius || pBS.m_fBallX > eAreaW + CGBall.eBallRadius
				|| pBS.m_fBallY < -CGBall.eBallRadius || pBS.m_fBallY > eAreaH + CGBall.eBallRadius)
			{
				m_arrShooters.removeElement(pBS);
				CGLevelStats.m_nLostBalls++;
				continue;
			}
			
			CheckCollision(pBS);
		}
	}
	
	/** Finds the nearest on-track ball the shot touches and inserts the shot next to it (a laser
	 * shot pops it instead). */
	void CheckCollision(CGBallShooter pBS)
	{
		// The squared distance of two touching centres, (2r)²; only strictly closer balls count,
		// and the nearest one across all snakes wins.
		float fBest = 4.0f * CGBall.eBallRadius * CGBall.eBallRadius;
		CGBallsSnake pHitSnake = null;
		CGBall pHit = null;
		for(int s = 0; s < m_arrSnakes.size(); s++)
		{
			CGBallsSnake pSnake = (CGBallsSnake)m_arrSnakes.elementAt(s);
			for(int i = 0; i < pSnake.GetSize(); i++)
			{
				CGBall p = pSnake.GetBall(i);
				// Skips balls whose colour is 100 or more, and balls off the playable part of the
				// track, with a distance below 0 or past m_fMaxDist.
				if(p.m_nColor >= 100 || p.m_fDist < 0.0f || p.m_fDist > pSnake.m_fMaxDist)
					continue;
				pSnake.GetTrack().GetPosForDist(p.m_fDist, vBallPos);
				float fD = (vBallPos.x - pBS.m_fBallX)*(vBallPos.x - pBS.m_fBallX) + (vBallPos.y - pBS.m_fBallY)*(vBallPos.y - pBS.m_fBallY);
				if(fD < fBest)
				{
					fBest = fD;
					pHit = p;
					pHitSnake = pSnake;
				}
			}
		}
		if(pHit == null)
			return;
		
		CGTrack pTrack = pHitSnake.GetTrack();
		pTrack.GetPosForDist(pHit.m_fDist, vBallPos);
		
		if(pBS.GetPowerupLaserBall())
		{
			m_arrShooters.removeElement(pBS);
			CGSoundSystem.Play(CGEngine.m_szParams_CollisionLaserWave);
			CGDynamicObj.AddToCurrentDynamics("laser.do", vBallPos.x, vBallPos.y, 0);
			// A laser hit scores the explosion points, starts the explosion on the ball and then
			// destroys the ball by its index.
			CGLevelStats.m_nScore += CGUserCareer.m_nExplosionBallPoints;
			pHit.StartParticle("explosion.do");
			pHitSnake.DestroyBall(pHitSnake.FindIndex(pHit));
			return;
		}
		
		// The track direction at the hit ball tells whether the shot is nearer the front
		// (larger distance, "before" in the list) or the tail.
		pTrack.GetPosForDist(Math.min(pHit.m_fDist + 1.0f, pTrack.GetDist() - 0.01f), vA);
		pTrack.GetPosForDist(Math.max(pHit.m_fDist - 1.0f, 0.0f), vB);
		// The dot product of (shot minus ball) with the track direction vA-vB, which points toward
		// larger distance. Example: for a track along +x with the ball at x=50, a shot at x=55
		// gives a positive dot, so it is inserted before.
		float fDot = (pBS.m_fBallX - vBallPos.x) * (vA.x - vB.x) + (pBS.m_fBallY - vBallPos.y) * (vA.y - vB.y);
		pBS.m_pSnake = pHitSnake;
		if(fDot > 0.0f)
			pHitSnake.InsertBefore(pBS, pHit, pBS.m_nColor);
		else
			pHitSnake.InsertBehind(pBS, pHit, pBS.m_nColor);
		
		CGSoundSystem.Play(pBS.GetPowerupUniBall() ? CGEngine.m_szParams_CollisionUniBallWave : CGEngine.m_szParams_CollisionWave);
	}
}

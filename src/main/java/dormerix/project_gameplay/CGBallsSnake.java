/*
 * Moves a chain of balls along a track by distance, keeps the balls packed, and turns runs of
 * three or more touching same-coloured balls into score, explosions and powerup effects. Index 0
 * of m_Balls is the leading ball, farthest along the track, and the last index is the tail. Update
 * pushes from the tail toward the front, pulls same-coloured neighbours back together and runs
 * CheckBingo where a gap closes. Speed eases toward a target that starts high to roll the chain
 * in, then drops to a default, and switches to an over speed once the game is lost. Timed reverse,
 * freeze and slow-down live in fields counted down each Update, while area powerups hand delays to
 * single balls; Init must run before SetTrack because it clears the track reference.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.core.VectorF2;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.HudScreen;

import java.util.Vector;

// ----------------------------------------------------------------------------------------------------------------------
public class CGBallsSnake
{
	/**
	 * Multiplier on the move step while reverse is active, so the chain runs backward twice as
	 * fast as it moves forward.
	 */
	public static final float eReverseSpeedRatio = 2.0f;
	
	/**
	 * Scratch vector that GetPosForDist fills; each call overwrites it, so a position read from it
	 * holds only until the next call.
	 */
	VectorF2 vv = new VectorF2();
	
	/**
	 * Holds CGBall objects; the movement pass keeps each ball at a greater distance than the one
	 * after it, so index 0 leads and the last index is the tail.
	 */
	public Vector m_Balls = new Vector();
	
	/**
	 * Above zero, an emptied chain spawns a new wave in Update; the counter increments before the
	 * check, so waves are prepared for numbers 2 through 10 only.
	 */
	public int m_nSurvivalWaveNr = 0;
	
	/**
	 * Distance where the track ends; the leading ball is removed once it reaches this plus half a
	 * radius.
	 */
	public float m_fMaxDist = 0.0f;
	/**
	 * Maps a distance to a screen position; Update's combo display and the area powerups call it,
	 * so it must be set before play.
	 */
	public CGTrack m_pTrack = null;
	
	// params for speed (actual, accelerate)
	public float m_fCurrentSpeed;
	/**
	 * Speeds are distance per second: each frame multiplies them by the elapsed milliseconds over
	 * 1000.
	 */
	public float m_fTargetSpeed;
	/**
	 * Change of m_fCurrentSpeed per second while it eases toward m_fTargetSpeed; Init and
	 * PrepareNewWave set it to 512.
	 */
	public float m_fAccelerateSpeed;

	/**
	 * Target while the chain rolls in; Update swaps it for the default once the ball at
	 * m_nParams_StartSpeedBallIndex, or the tail, has a distance above zero.
	 */
	public float m_fParams_StartSpeed = 1000.0f;
	public int m_nParams_StartSpeedBallIndex = 24;
	/**
	 * Cruising target; PrepareNewWave raises it by 10 percent per wave.
	 */
	public float m_fParams_DefaultSpeed = 30.0f;
	/**
	 * Target after the game is lost, rushing the remaining balls off the end; kept distinct from
	 * the start speed, see Init.
	 */
	public float m_fParams_OverSpeed = 1002.0f;
	/**
	 * Speed at which a ball slides back to close a gap to a same-coloured ball behind it.
	 */
	public float m_fParams_BackToComboSpeed = 150.0f;	
	public float m_fParams_GoToFrontSpeed = 1000.0f;
	  
	// powerups
	
	// Reverse
	public char m_bPowerup_Reverse = 0;
	/**
	 * Remaining reverse time in milliseconds, counted down by CheckPowerup_Reverse.
	 */
	public int m_nPowerup_ReverseTime = 0;	
	// Freeze
	public char m_bPowerup_Freeze = 0;
	/**
	 * Remaining freeze time in milliseconds; while the flag is set the forward move step is zero.
	 */
	public int m_nPowerup_FreezeTime = 0;
	// SlowDown
	public char m_bPowerup_SlowDown = 0;
	/**
	 * Remaining slow-down time in milliseconds; while active, Update scales both move steps by the
	 * career slow-down factor.
	 */
	public int m_nPowerup_SlowDownTime = 0;
	
	/**
	 * Set to 1 when the game is lost, by SetOver or when the leading ball passes the end; Destroy
	 * clears it.
	 */
	public char m_bOver = 0;
	public int m_nParams_NrOfBalls;
	public int m_nParams_NrOfColors = 4;
	/**
	 * Scale factors for the per-ball delays computed in SetPowerup_Bomb, SetPowerup_Swap and
	 * SetPowerup_Freeze.
	 */
	public float m_fParams_BombEffectSpeed = 1.0f;
	public float m_fParams_SwapEffectSpeed = 1.0f;
	public float m_fParams_FreezeEffectSpeed = 1.0f;
	
	public int m_nTimeToRandomPowerup = 0;
				
	/**
	 * Weighted lookup table rebuilt on every UpdateNewPowerup call; static, so all instances share
	 * it.
	 */
	static int[] s_nPowerupTable = new int[512];
	/**
	 * Rebuilds the chain with nSize balls of random colour, spaced two radii apart from distance 0
	 * backward, so with a radius of 10 they sit at 0, -20, -40 and so on; the balls behind the
	 * start are then drawn in at the start speed.
	 */
	public void Init(int nSize)
	{
		// Destroy also sets m_pTrack to null, so the track has to be set after Init.
		Destroy();
		
		// Update swaps the target from start to default speed whenever the target equals
		// m_fParams_StartSpeed; if the over speed had the same value, a lost game would drop back
		// to the default speed, so it is nudged up by one.
		if( m_fParams_OverSpeed == m_fParams_StartSpeed )
			m_fParams_OverSpeed = m_fParams_StartSpeed + 1.0f;
		
		int nSeed = RandSync.nextInt() % m_nParams_NrOfColors;
		
		float fD = 0.0f;
		

		for(int i = 0; i < nSize; ++i)
		{
			// The colour is the random draw modulo m_nParams_NrOfColors, so with 4 colours a
			// non-negative draw gives 0 to 3.
			int nColor = (RandSync.nextInt() % m_nParams_NrOfColors);
			CGBall p = new CGBall( (char)nColor, fD );
			// Each ball keeps a back reference to the chain that owns it.
			p.SetBallsSnake(this);
			m_Balls.addElement(p);
			
			fD -= 2.0f * CGBall.eBallRadius;
		}

		// Current and target both start at the start speed, so the roll-in begins with no easing.
		m_fAccelerateSpeed = 512.0f;
		m_fCurrentSpeed = m_fParams_StartSpeed;
		m_fTargetSpeed = m_fParams_StartSpeed;
	}

	/**
	 * Appends the next survival wave to the emptied chain after making it harder: the default
	 * speed grows by 10 percent and the ball count by a fifth using integer division, so 30 balls
	 * become 36 while 4 stay 4. The new balls are laid out as in Init and roll in at start speed;
	 * always returns 1.
	 */
	protected int PrepareNewWave(int nIndex)
	{
		m_fParams_DefaultSpeed *= 1.1f;
		m_nParams_NrOfBalls += (m_nParams_NrOfBalls/5);
		
		
		
		int nSize = m_nParams_NrOfBalls;
		
		// === INIT ===
		
		int nSeed = RandSync.nextInt() % m_nParams_NrOfColors;
		
		float fD = 0.0f;
		

		for(int i = 0; i < nSize; ++i)
		{
			int nColor = (RandSync.nextInt() % m_nParams_NrOfColors);
			CGBall p = new CGBall( (char)nColor, fD );
			p.SetBallsSnake(this);
			m_Balls.addElement(p);
			
			fD -= 2.0f * CGBall.eBallRadius;
		}

		m_fAccelerateSpeed = 512.0f;
		m_fCurrentSpeed = m_fParams_StartSpeed;
		m_fTargetSpeed = m_fParams_StartSpeed;

		// Lets the cannon react to the changed set of balls, as every removal path in this class
		// also does.
		CGEngine.GetBallCannon().UpdateColor();

		return 1;
		
	}

	// ===================
	public void Destroy()
	{
		// The chain destroys the track it holds before dropping the reference.
		if( m_pTrack != null )
			m_pTrack.Destroy();
		m_pTrack = null;
		
		m_Balls.removeAllElements();
		
		m_bOver = 0;
	}
	
	public int GetSize()
	{
		return m_Balls.size();
	}
	public CGBall GetBall(int i)
	{
		return (CGBall)m_Balls.elementAt(i);
	}

	// find index
	public int FindIndex(CGBall p)
	{
		// Compares by reference, so only the same object matches; returns -1 when the ball is not
		// in the chain.
		int nS = m_Balls.size();
		for(int i = 0; i < nS; ++i )
		{
			if( m_Balls.elementAt(i) == p )
				return i;
		}
		return -1;
	}

	/**
	 * Inserts a zero-radius ball just ahead of p, at p's distance plus its current radius, and
	 * hands it to the shooter as its collision ball; nothing happens when p is not in the chain.
	 */
	public void InsertBefore(CGBallShooter pBS, CGBall p, char color )
	{
		int nIndex = FindIndex(p);
		if( nIndex >= 0 ) // exists
		{
			CGBall pNew = new CGBall();
			// The colour is stored offset by 110 until ActiveMe writes the plain value;
			// CheckColors skips colours of 100 and above, so the pending ball is not counted
			// there.
			pNew.m_nColor = (char)(color + 110);
			pNew.m_fDist = p.m_fDist + p.m_fCurrentRadius;
			pNew.m_fCurrentRadius = 0.0f; // size to 0 ...
			
			// Inserting at p's own index puts the new ball before p in the list, which is ahead of
			// it on the track.
			m_Balls.insertElementAt(pNew,nIndex);
			pBS.m_pCollisionBall = pNew;
		}
	}
	
	/**
	 * Like InsertBefore but behind p: the distance is p's distance minus its radius and the list
	 * slot is the one after p.
	 */
	public void InsertBehind(CGBallShooter pBS, CGBall p, char color )
	{
		int nIndex = FindIndex(p);
		if( nIndex >= 0 ) // exists
		{
			CGBall pNew = new CGBall();
			pNew.m_nColor = (char)(color + 110);
			pNew.m_fDist = p.m_fDist - p.m_fCurrentRadius;
			pNew.m_fCurrentRadius = 0.0f; // size to 0 ...
			
			// Appending covers p being the tail; both branches put the new ball directly after p.
			if( nIndex == m_Balls.size()-1 )
				m_Balls.addElement(pNew); // just add for last ip
			else
				m_Balls.insertElementAt(pNew, nIndex+1 );
			
			pBS.m_pCollisionBall = pNew;
		}
	}

	/**
	 * Finalises a shot ball once it joins the chain: it takes its real colour, copies the leading
	 * ball's freeze or the reverse eyes, then tests for a match as a new ball, which scores as a
	 * chain. With no match it tries the uniball rule against the ball ahead, or against the ball
	 * behind when the new ball leads.
	 */
	void ActiveMe(CGBallShooter pBS, CGBall p, char color )
	{
		p.m_nColor = color;
		p.SetBallsSnake(this);
		
		// The leading ball's freeze flag stands for the whole chain, so the newcomer is frozen to
		// match it.
		if( ((CGBall)m_Balls.elementAt(0)).m_bFreeze > 0 ) // if balls are freezed -> flag for me
		{
			p.m_bFreeze = 1;
			p.SetEyesState( CGBall.eBall_Eyes_Freeze );
		}
		else if( m_bPowerup_Reverse > 0 ) // if reverse
			p.SetEyesState( CGBall.eBall_Eyes_Reverse2 );
		
		int nCheckBingoIndex = FindIndex(p);
		// CheckBingo returns 0 only when no run of three formed, so the uniball retry runs only
		// then.
		if( CheckBingo( nCheckBingoIndex,true) == 0 ) // if 0 -> then check uniball -- if not set new ball
		{
			// look to the pos and check colors
			if( nCheckBingoIndex > 0 )
			{
				CheckUniBall(pBS, nCheckBingoIndex, nCheckBingoIndex-1 );
			}
			else if( nCheckBingoIndex < m_Balls.size()-1 )
			{
				CheckUniBall(pBS, nCheckBingoIndex, nCheckBingoIndex+1 );
			}
		}
			
	}

	
	// get/set
	public void SetMaxDist(float fD) { m_fMaxDist = fD; }
	public void SetNrOfColors( int i ) { m_nParams_NrOfColors = i; }
	
	public void SetTrack( CGTrack p )
	{
		m_pTrack = p;
	}
	public CGTrack GetTrack()
	{
		return m_pTrack;
	}
	
	/**
	 * Removes one ball; the cannon is told about it while it is still in the list and updates its
	 * colour after removal.
	 */
	public void DestroyBall( int i )
	{
		((CGBall)m_Balls.elementAt(i)).DestroyDynamicObject();
		CGEngine.GetBallCannon().CheckBall((CGBall)m_Balls.elementAt(i));
		m_Balls.removeElementAt(i);
		CGEngine.GetBallCannon().UpdateColor();
	}
	
	/**
	 * Advances each ball's own update and removes those reporting m_bExploded, walking from the
	 * tail so a removal never shifts an index still to be visited; the cannon colour is refreshed
	 * once, and only when something was removed.
	 */
	public void UpdateBalls( int nDeltaTimeInMs )
	{
		char bRefresh = 0;
		
		int nS = m_Balls.size();
		for( int i = nS - 1; i >= 0; --i )
		{
			((CGBall)m_Balls.elementAt(i)).Update(nDeltaTimeInMs);
			
			// check explostion
			if( ((CGBall)m_Balls.elementAt(i)).m_bExploded > 0 )
			{
				CGEngine.GetBallCannon().CheckBall((CGBall)m_Balls.elementAt(i));
				
				((CGBall)m_Balls.elementAt(i)).DestroyDynamicObject();
				m_Balls.removeElementAt(i);
				
				bRefresh = 1;
			}
		}
		
		if( bRefresh > 0 )
			CGEngine.GetBallCannon().UpdateColor();		
			
	}
	
	/**
	 * Removes nCount balls from nStartIndex, highest index first so each removal leaves the lower
	 * indices in place; with nCount 0 it only refreshes the cannon colour.
	 */
	public void RemoveBalls( int nStartIndex, int nCount )
	{
		for( int i = nStartIndex + nCount - 1; i >= nStartIndex; --i )
		{
			((CGBall)m_Balls.elementAt(i)).DestroyDynamicObject();
			CGEngine.GetBallCannon().CheckBall((CGBall)m_Balls.elementAt(i));
			m_Balls.removeElementAt(i);
		}
		
		CGEngine.GetBallCannon().UpdateColor();		
	}

	/**
	 * Finds the run of same-coloured touching balls around nBallIndex and, if it holds three or
	 * more, scores it, fires its powerups and removes it, returning 1. bNewBall true means a shot
	 * ball and uses the chain counters; false means a gap closed by the chain itself and uses the
	 * combo counters. With no match both counters reset and it returns 0.
	 */
	public int CheckBingo( int nBallIndex, boolean bNewBall )
	{		
		char color = ((CGBall)m_Balls.elementAt(nBallIndex)).m_nColor;
		
		int nMinIndex = nBallIndex;
		int nMaxIndex = nBallIndex;
				
		
		int i;
		
		// find index min
		for( i = nBallIndex-1; i >= 0; --i)
		{
			if(  ((CGBall)m_Balls.elementAt(i)).m_nColor != color )
				break;
			// Neighbours count as touching when their distances differ from two radii by less than
			// 3; with a radius of 10, balls 21 apart join the run and balls 23 apart do not.
			if( Math.abs(((CGBall)m_Balls.elementAt(i)).m_fDist - ((CGBall)m_Balls.elementAt(i+1)).m_fDist - CGBall.eBallRadius*2) >= 3.0f )
				break;
			nMinIndex = i;
		}
		// find index max
		int nS = m_Balls.size();
		for( i = nBallIndex+1; i < nS; ++i)
		{
			if(  ((CGBall)m_Balls.elementAt(i)).m_nColor != color )
				break;
			if( Math.abs(((CGBall)m_Balls.elementAt(i-1)).m_fDist - ((CGBall)m_Balls.elementAt(i)).m_fDist - CGBall.eBallRadius*2) >= 3.0f )
				break;
			nMaxIndex = i;
		}
		
		int nCount = (nMaxIndex - nMinIndex + 1);
		
		// Example: a run from index 4 to 6 gives nCount 3 and a base score of three times the
		// explosion points.
		if( nCount >= 3 )
		{
			// ADD POINTS !!!
			int nAddScore = nCount * CGUserCareer.m_nExplosionBallPoints;
			
			// if not a new ball
			if( bNewBall == false )
			{
				// On the second combo in a row m_nActualCombo becomes 2 and adds twice the combo
				// points on top of the base score.
				CGLevelStats.m_nActualCombo++;
				
				CGSoundSystem.Vibrate(200);	
				
				// Achievement counters are only touched when m_nSurvivalLevel is negative.
				if( CGEngine.m_nSurvivalLevel < 0 )
				{
					CGAchievements.AddCombo();
					CGAchievements.SetMaxCombo(CGLevelStats.m_nActualCombo);
					
					// achievement
					if( CGLevelStats.m_nActualCombo == 2 )
						CGAchievements.completeAchievement(CGAchievements.eAchievements_ComboX2);
					else if( CGLevelStats.m_nActualCombo == 5 )
						CGAchievements.completeAchievement(CGAchievements.eAchievements_ComboX5);
					else if( CGLevelStats.m_nActualCombo == 10 )
						CGAchievements.completeAchievement(CGAchievements.eAchievements_ComboX10);					
				}
				
				CGLevelStats.m_nCombos++;
				nAddScore += CGLevelStats.m_nActualCombo * CGUserCareer.m_nComboBallPoints;
				
				
				// show combo
				m_pTrack.GetPosForDist( ((CGBall)m_Balls.elementAt(nBallIndex)).m_fDist, vv );
				CGDynamicObj.AddToCurrentDynamics("combo.do", vv.x, vv.y, 0.0f );
				
				// max
				if( CGLevelStats.m_nActualCombo > CGLevelStats.m_nMaxCombo )
					CGLevelStats.m_nMaxCombo = CGLevelStats.m_nActualCombo;				
			}
				
			else
			{
				// Counts consecutive shot-ball matches; the bonus starts from the second, so the
				// third adds three times the chain points.
				CGLevelStats.m_nActualChain++;
				
				if( CGEngine.m_nSurvivalLevel < 0 )
				{
					// show chains
					if( CGLevelStats.m_nActualChain > 1 )
					{
						CGAchievements.AddChain();
						// dynamic object for chains
						m_pTrack.GetPosForDist( ((CGBall)m_Balls.elementAt(nBallIndex)).m_fDist, vv );
						CGDynamicObj.AddToCurrentDynamics("chain.do", vv.x, vv.y, 0.0f );
					}
					CGAchievements.SetMaxChain(CGLevelStats.m_nActualChain);	
					
					// achievement
					if( CGLevelStats.m_nActualChain == 5 )
						CGAchievements.completeAchievement(CGAchievements.eAchievements_ChainX5);
					else if( CGLevelStats.m_nActualChain == 10 )
						CGAchievements.completeAchievement(CGAchievements.eAchievements_ChainX10);
					else if( CGLevelStats.m_nActualChain == 20 )
						CGAchievements.completeAchievement(CGAchievements.eAchievements_ChainX20);
				}				
				
				// chains
				if( CGLevelStats.m_nActualChain > 1 )
				{
					nAddScore += CGLevelStats.m_nActualChain * CGUserCareer.m_nChainBallPoints;
				}
				if( CGLevelStats.m_nActualChain > CGLevelStats.m_nMaxChain )
					CGLevelStats.m_nMaxChain = CGLevelStats.m_nActualChain;
				
			}
			
			// ADD Score ... !!!
			CGLevelStats.m_nScore += nAddScore;
			
			
			// Indices are stored from nMaxIndex down, so removing them in stored order never
			// shifts one still to be removed; the array holds up to 32 entries.
			int[] nIndexes = new int[32];
			int nIndexesCount = 0;
			
			char bBomb = 0;
			int nColor = -1;
			int nSwapColor = -1;
			// if something over balls -> use ???
			for( i = nMaxIndex; i >= nMinIndex; --i )
			{
				int nPowerupType = ((CGBall)m_Balls.elementAt(i)).GetPowerup();
				if( nPowerupType > 0 )
				{
					// BOMB CASE
					if( nPowerupType == CGBall.ePowerup_Bomb )
					{
						// get position
						m_pTrack.GetPosForDist( ((CGBall)m_Balls.elementAt(i)).m_fDist, vv );
						// Only a flag is kept here; the bomb centre stays in vv, which a swap ball
						// later in this loop would overwrite, though a swap run returns before the
						// bomb is applied.
						bBomb = 1;
					}
					// freeze case
					else if( nPowerupType == CGBall.ePowerup_Freeze )
					{
						// set it
						CGEngine.SetPowerup_Freeze(i, CGEngine.GetFreezeDuration());
						
					}
					// revesr case
					else if( nPowerupType == CGBall.ePowerup_Reverse )
					{
						CGEngine.SetPowerup_Reverse(CGEngine.GetReverseDuration());
					}
					// UniBall case
					else if( nPowerupType == CGBall.ePowerup_UniBall )
					{
						CGEngine.m_BallCannon.SetPowerup( CGBallCannon.ePowerup_UniBall, CGEngine.GetUniballDuration() );
					}
					// laser case
					else if( nPowerupType == CGBall.ePowerup_LaserBall )
					{
						CGEngine.m_BallCannon.SetPowerup( CGBallCannon.ePowerup_LaserBall, CGEngine.GetLaserDuration() );
					}
					// color case
					else if( nPowerupType == CGBall.ePowerup_Color )
					{
						nColor = ((CGBall)m_Balls.elementAt(i)).m_nColor;
					}
					// swap case ???
					else if( nPowerupType == CGBall.ePowerup_Swap )
					{
						m_pTrack.GetPosForDist( ((CGBall)m_Balls.elementAt(i)).m_fDist, vv );
						((CGBall)m_Balls.elementAt(i)).SetPowerup(0, 0);
						// The swap ball clears its own powerup and lends its colour to the swap
						// effect.
						nSwapColor = ((CGBall)m_Balls.elementAt(i)).m_nColor;
					}
					// money case
					else if( nPowerupType == CGBall.ePowerup_Money )
					{
						// do nothing
					}
					
					else if( nPowerupType == CGBall.ePowerup_Multi )
					{
					}
				}
				
				nIndexes[nIndexesCount] = i;
				++nIndexesCount;
			}
			
			// A swap run returns here without exploding the group, giving balls in range swap
			// timers instead; the range is squared because SetPowerup_Swap compares squared
			// distances.
			if( nSwapColor >= 0 )
			{
				SetPowerup_Swap(vv.x,vv.y,nSwapColor
									,(CGBall.eBallRadius*CGEngine.GetSwapRange()) * (CGBall.eBallRadius*CGEngine.GetSwapRange()));
				return 1;
			}
			
			// explode all
			CGSoundSystem.Play(CGEngine.m_szParams_ExplosionWave);
			for( i = 0; i < nIndexesCount; ++i )
			{
				CGEngine.GetBallCannon().CheckBall((CGBall)m_Balls.elementAt(nIndexes[i]));
				
				((CGBall)m_Balls.elementAt(nIndexes[i])).StartParticle("explosion.do");				
				((CGBall)m_Balls.elementAt(nIndexes[i])).DestroyDynamicObject();
				m_Balls.removeElementAt(nIndexes[i]);
			}
		
			// The cannon colour is refreshed once, after the whole group is gone.
			CGEngine.GetBallCannon().UpdateColor();
			
			// if bomb -> prepare others exploce
			if( bBomb > 0 )
			{
				// The range in radii times the ball radius is squared so SetPowerup_Bomb can skip
				// square roots in its range test; a range of 3 with radius 10 gives 900.
				SetPowerup_Bomb(vv.x,vv.y,(CGBall.eBallRadius*CGEngine.GetBombRange()) * (CGBall.eBallRadius*CGEngine.GetBombRange()));
			}
			// show color powerup
			if( nColor >= 0 )
				CGEngine.SetPowerup_Color(nColor);
			
			return 1;
		}
		
		// Reached only when fewer than three matched: any failed check ends both the combo and the
		// chain streak.
		CGLevelStats.m_nActualCombo = 0;
		CGLevelStats.m_nActualChain = 0;
		
		return 0;
	}
	/**
	 * With the shooter's uniball powerup active, the new ball copies its neighbour's colour and
	 * the match test is repeated; otherwise, or with a null shooter, it returns 0.
	 */
	public int CheckUniBall(CGBallShooter pBS, int nNewBallIndex, int nCollisionIndex )
	{
		if( pBS != null )
		{	
			// if Uniball power
			if( pBS.GetPowerupUniBall() )
			{
				// take the color of the collision ball
				((CGBall) m_Balls.elementAt(nNewBallIndex)).m_nColor = (((CGBall) m_Balls.elementAt(nCollisionIndex)).m_nColor);
				return CheckBingo(nNewBallIndex,true);
			}
		}
		
		return 0;
		
	}
	
	/**
	 * Marks the game lost: balls more than a radius behind the start are destroyed and the rest
	 * get lost eyes; Update then drives the remainder at the over speed.
	 */
	public void SetOver()
	{
		// remove last balls
		int nS = m_Balls.size();
		// Walking backward keeps the indices valid while DestroyBall removes entries.
		for( int i = nS - 1; i >= 0; --i )
		{
			if( ((CGBall)m_Balls.elementAt(i)).m_fDist < -CGBall.eBallRadius )
				DestroyBall(i);
			
		}
		
		nS = m_Balls.size();
		for( int i = 0; i < nS; ++i )
		{
			((CGBall)m_Balls.elementAt(i)).SetEyesState(CGBall.eBall_Eyes_Lost);			
		}		
		
		m_bOver = 1;
	}

	public char GetOver() { return m_bOver; }
	
	/**
	 * Picks a target speed from how many leading balls are on the track, then eases the current
	 * speed toward the target.
	 */
	public void UpdateSpeed( int nDeltaTimeInMs )
	{
		// if twice bubble smaller (approx)
		if( CGLevelStats.m_nTimeInMs > 8000 && m_bOver == 0 &&  m_bPowerup_Reverse == 0 && m_bPowerup_Freeze == 0 &&  m_fTargetSpeed < m_fParams_StartSpeed )  
		{
			int nC = 0;
			int nS = m_Balls.size();
			if( nS > 8 )
			{
				for(int i = 0; i < nS; ++i )
				{
					// nC becomes the index of the first ball behind the start, capped at 11; it
					// stays 0 when the leading ball is off the track or when 9 to 11 balls are all
					// on it, which leaves the target unchanged.
					if( i > 10  || ((CGBall)m_Balls.elementAt(i)).m_fDist < 0.0f )
					{
						nC = i;
						break;
					}
				}
				
				if( nC > 0 )	
				{
					
					// With defaults 30 and 1000: nC below 4 gives 30 + 970/3, about 353; nC of 4
					// to 7 gives about 677; larger nC gives 30.
					if( nC < 4 )
					{
						m_fTargetSpeed = m_fParams_DefaultSpeed + (m_fParams_StartSpeed-m_fParams_DefaultSpeed)/3.0f;
					}
					else if( nC < 8 )
					{
						m_fTargetSpeed = m_fParams_DefaultSpeed + 2.0f*(m_fParams_StartSpeed-m_fParams_DefaultSpeed)/3.0f;
					}					
					else
					{
						m_fTargetSpeed = m_fParams_DefaultSpeed;
					}
				}			
			}
			else
				m_fTargetSpeed = m_fParams_DefaultSpeed;
		}
		
		
		if( m_fTargetSpeed > m_fCurrentSpeed )
		{
			// Over 20 ms at 512 per second the speed changes by 10.24; the clamp stops it from
			// overshooting the target.
			float fAddS = m_fAccelerateSpeed * nDeltaTimeInMs / 1000.0f;
			m_fCurrentSpeed += fAddS;
			if( m_fCurrentSpeed > m_fTargetSpeed )
				m_fCurrentSpeed = m_fTargetSpeed;
		}
		else if( m_fTargetSpeed < m_fCurrentSpeed )
		{
			float fAddS = m_fAccelerateSpeed * nDeltaTimeInMs / 1000.0f;
			m_fCurrentSpeed -= fAddS;
			if( m_fCurrentSpeed < m_fTargetSpeed )
				m_fCurrentSpeed = m_fTargetSpeed;
		}
		
		
	}

	/**
	 * May put a random powerup on a random on-track ball; the first time a powerup appears, it is
	 * unlocked for the career and its info screen is shown.
	 */
	public void UpdateNewPowerup(int nDeltaTimeInMs)
	{
		// if freeze -> not change
		int nS = m_Balls.size();
		// Nothing is added while the chain is frozen, as judged by the leading ball.
		if( nS > 0 &&((CGBall)m_Balls.elementAt(0)).m_bFreeze > 0 )
			return;
		
		// count balls on track
		int nC = 0;
		for(int i = 0; i < nS; ++i )
		{
			if( ((CGBall)m_Balls.elementAt(i)).m_fDist > 0.0f )
				nC++;
		}
		if( nC > 0 )
		{
			
			
			int nL = 0;
			// Builds a weighted table in which each powerup index appears as many times as its
			// percentage. The percentages must total at most 512, the size of s_nPowerupTable.
			for( int i = 0; i < 9; ++i )
			{				
				int nP = CGEngine.m_nParams_PowerupsPercent[i];
				for( int j = 0; j < nP; ++j )
				{
					s_nPowerupTable[nL] = i;
					++nL;
				}
			}

			// extend array
			if( nL < 100 )
			{
				// Padding to 100 slots with -1 makes the shortfall the chance of no powerup:
				// percentages totalling 30 leave 70 empty slots, so a draw adds nothing 70 times
				// in 100.
				for( int i = nL; i < 100; ++i )
					s_nPowerupTable[i] = -1;
				nL = 100;
			}
			  
			
			// get random !!!
			int nPowerupIndex = s_nPowerupTable[RandSync.nextInt()%nL];

			// Balls with positive distance form the front of the list, so an index below nC picks
			// one of them.
			if( nPowerupIndex >= 0 )
			{
				// select random ball from available -- with FALSE !!!
				int nNr = RandSync.nextInt() % nC;
				
				((CGBall)m_Balls.elementAt(nNr)).SetPowerup(CGBall.ePowerup_First+nPowerupIndex,CGEngine.m_nParams_PowerupsDurationInSec*1000);
				CGSoundSystem.Play(CGEngine.m_szParams_NewPowerupWave);
				
				// UNLOCK IF NEEDED
				if( CGUserCareer.IsPowerupUnlocked(nPowerupIndex) == false )
				{
					// The current screen is cast to HudScreen, so this path expects the HUD to be
					// showing.
					CGUserCareer.UnlockPowerup(nPowerupIndex);					
					
					// Caches the career level of the newly unlocked powerup in the engine's
					// parameter table.
					CGEngine.m_nParams_PowerupsLevel[nPowerupIndex] = CGUserCareer.GetPowerupLevel(nPowerupIndex);
					
					// INFO
					((HudScreen) UIScreen.GetCurrentScreen()).newPowerupScreen(nPowerupIndex);					
						
				}
				
			}
		}		
	}

	/**
	 * One frame: resets a chain pushed behind the start, updates speed and ball timers, moves the
	 * balls backward or forward, runs a combo check where a gap closed, counts down the powerups,
	 * removes a ball that reached the end, settles the target speed and spawns the next survival
	 * wave when the chain is empty.
	 */
	public void Update( int nDeltaTimeInMs )
	{
		int nCheckBingo = -1;
	
		// While lost, only the target changes and the reset below is skipped.
		if( m_bOver > 0 ) // if over check just speed and move to track
		{
			m_fTargetSpeed = m_fParams_OverSpeed;
		}
		else // normal game ???
		{
			// check last ball - if less than 0 ---> REVERSE
			int nS = m_Balls.size();
			if( nS > 0 )
			{
				// A leading ball below zero means reverse has pushed the chain off the start: it
				// is put back at 0 with the rest packed two radii apart behind it, which also ends
				// reverse or freeze.
				if( ((CGBall)m_Balls.elementAt(0)).m_fDist < 0.0f )
				{
					((CGBall)m_Balls.elementAt(0)).m_fDist = 0.0f;
					((CGBall)m_Balls.elementAt(0)).SetBackToCombo((char)0);
					((CGBall)m_Balls.elementAt(0)).m_bFreeze = 0;
					
					for( int i = 1; i < nS; ++i )
					{
						((CGBall)m_Balls.elementAt(i)).m_fDist = ((CGBall)m_Balls.elementAt(i-1)).m_fDist - 2*CGBall.eBallRadius;
						((CGBall)m_Balls.elementAt(i)).SetBackToCombo((char)0);
						((CGBall)m_Balls.elementAt(i)).m_bFreeze = 0;
					}
					
					if( m_bPowerup_Reverse > 0 )
					{
						for( int i = 0; i < nS; ++i )
							((CGBall)m_Balls.elementAt(i)).SetEyesState( CGBall.eBall_Eyes_Idle1 );					
						m_bPowerup_Reverse = 0;						
					}
					else if( m_bPowerup_Freeze > 0 )
					{
						for( int i = 0; i < nS; ++i )
						{
							((CGBall)m_Balls.elementAt(i)).SetEyesState( CGBall.eBall_Eyes_Idle1 );
							((CGBall)m_Balls.elementAt(i)).m_bFreeze = 0;
						}
						m_bPowerup_Freeze = 0;
					}
					
				}
				// Once the leading ball is within a radius of the start, the chain rolls in again
				// at start speed.
				if( ((CGBall)m_Balls.elementAt(0)).m_fDist < CGBall.eBallRadius )
					m_fTargetSpeed = m_fParams_StartSpeed;	

			}
		}

		UpdateSpeed(nDeltaTimeInMs);
		UpdateBalls(nDeltaTimeInMs);
		
		// At 30 per second over 20 ms the chain moves 0.6 and a returning ball 3; freeze zeroes
		// only the forward step, so gaps keep closing while frozen.
		float fMoveStep = m_fCurrentSpeed * nDeltaTimeInMs  / 1000.0f;
		float fBackMoveStep = m_fParams_BackToComboSpeed * nDeltaTimeInMs  / 1000.0f;
		
		// slow down ???
		if( m_bPowerup_SlowDown > 0 )
		{
			fMoveStep*= CGUserCareer.m_fPowerupSlowDownFactor;
			fBackMoveStep*= CGUserCareer.m_fPowerupSlowDownFactor;
		}
		
		// if freezed -> dont move
		if( m_bPowerup_Freeze > 0 )
			fMoveStep = 0.0f;
		
		
		if( m_bPowerup_Reverse > 0 )
		{
			// In reverse the tail is pulled back and each ball ahead follows, never closer to the
			// ball behind it than the sum of their radii.
			fMoveStep *= eReverseSpeedRatio;
			
			// check first
			int nS = m_Balls.size();
			if( nS > 0 )
			{
				// remove last flags
				for(int i = 0; i < nS; ++i )
					((CGBall)m_Balls.elementAt(i)).SetBackToCombo((char)0);
				
				// rev move last ball
				((CGBall)m_Balls.elementAt(nS-1)).m_fDist -= fMoveStep;	
				((CGBall)m_Balls.elementAt(nS-1)).m_fLastMoveSize = -fMoveStep;
				// back
				for( int i = nS - 2; i >= 0; --i )
				{
					CGBall prev = (CGBall)m_Balls.elementAt(i+1);
					CGBall curr = (CGBall)m_Balls.elementAt(i);
					
					float fOldD = curr.m_fDist;
					
					curr.m_fDist -= fMoveStep;
					// Here prev is the ball behind; a ball that ends within one unit of touching
					// it is snapped to exactly touching.
					if( curr.m_fDist <= prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius + 1 ) // set to max
					{
						curr.m_fDist = prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius;
					}
					else if( prev.m_nColor == curr.m_nColor ) // set back to center of MY COLOR
					{
						curr.SetBackToCombo((char)1);
						curr.m_fDist -= fBackMoveStep;
						if( curr.m_fDist <= prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius + 2 )
						{
							curr.m_fDist = prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius;
							// The contact is reported only by the returning ball directly ahead of
							// a ball that is not returning, where the gap actually closes; the
							// last such index wins.
							if( prev.GetBackToCombo() == 0 )
								nCheckBingo = i;
						}
					}
					else if( prev.GetBackToCombo() > 0 )
					{
						// A ball ahead of a returning one is carried back with it even if their
						// colours differ, so the whole segment closes the gap together.
						curr.SetBackToCombo((char)1);
						curr.m_fDist -= fBackMoveStep;
						if( curr.m_fDist < prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius + 1 )
						{
							curr.m_fDist = prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius;
						}
					}
					// m_fLastMoveSize holds this frame's signed displacement.
					curr.m_fLastMoveSize = curr.m_fDist - fOldD;
				}
			}
		}
		else // normal move
		{	
			int nS = m_Balls.size();
			if( nS > 0 )
			{			
				// remove last flags
				for(int j = 0; j < nS; ++j )
					((CGBall)m_Balls.elementAt(j)).SetBackToCombo((char)0);			
				
				if( ((CGBall)m_Balls.elementAt(nS-1)).GetBackToCombo() == 0 )
				{
					// move last ball
					((CGBall)m_Balls.elementAt(nS-1)).m_fDist += fMoveStep;
					((CGBall)m_Balls.elementAt(nS-1)).m_fLastMoveSize = fMoveStep;
				}
				// back
				for( int j = nS - 2; j >= 0; --j )
				{
					// prev is the ball behind, at the higher index, and curr is the ball ahead.
					CGBall prev = (CGBall)m_Balls.elementAt(j+1);
					CGBall curr = (CGBall)m_Balls.elementAt(j);
					
					float fOldD = curr.m_fDist;
					
					float fDeltaD = curr.m_fDist - prev.m_fDist;
					// With radii of 10, prev at 100 and curr at 119 give a gap of 19, not above
					// 21, so curr is pushed to 120; this is how the tail's push travels to the
					// front.
					if( fDeltaD <= prev.m_fCurrentRadius + curr.m_fCurrentRadius + 1 ) // set to max
					{
						curr.m_fDist = prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius;
					}
					else if( prev.m_nColor == curr.m_nColor ) // set back to center of MY COLOR
					{
						// A ball with a same-coloured ball behind it slides back by fBackMoveStep
						// until within two units of touching, then snaps to touching.
						curr.SetBackToCombo((char)1);
						curr.m_fDist -= fBackMoveStep;
						if( curr.m_fDist <= prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius + 2 )
						{
							curr.m_fDist = prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius;
							if( prev.GetBackToCombo() == 0 )
								nCheckBingo = j;
						}
					}
					else if( prev.GetBackToCombo() > 0 )
					{
						curr.SetBackToCombo((char)1);
						curr.m_fDist -= fBackMoveStep;
						if( curr.m_fDist < prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius + 1 )
						{
							curr.m_fDist = prev.m_fDist + prev.m_fCurrentRadius + curr.m_fCurrentRadius;
						}
					}
					curr.m_fLastMoveSize = curr.m_fDist - fOldD;

				}
			}			
		}
		 
		// chain 
		if( nCheckBingo >= 0 )
			CheckBingo( nCheckBingo,false );
		
		// check powerups
		CheckPowerup_Reverse(nDeltaTimeInMs);
		// Freeze expiry also clears each ball's own freeze flag and gives random idle eyes.
		CheckPowerup_Freeze(nDeltaTimeInMs);	
		CheckPowerup_SlowDown(nDeltaTimeInMs);
		
		// check last ball on track - destroy it !!!
		if( m_Balls.size() > 0 &&((CGBall)m_Balls.elementAt(0)).m_fDist >= m_fMaxDist + CGBall.eBallRadius/2 )
		{					
			((CGBall)m_Balls.elementAt(0)).DestroyDynamicObject();
			// The cannon is told about the leading ball before it leaves the list.
			CGEngine.GetBallCannon().CheckBall((CGBall)m_Balls.elementAt(0) );
			m_Balls.removeElementAt(0);
			
			// set over
			if( m_bOver == 0 )
			{
				// Lost eyes are set only on the first ball to reach the end; later exits only keep
				// the over speed.
				int nS = m_Balls.size();
				for( int i = 0; i < nS; ++i )
				{
					((CGBall)m_Balls.elementAt(i)).SetEyesState(CGBall.eBall_Eyes_Lost);			
				}		
			}
			m_fTargetSpeed = m_fParams_OverSpeed;
			
			m_bOver = 1;
		}
				
		// check speed up
		if( m_Balls.size() > 0 && m_fTargetSpeed == m_fParams_StartSpeed && 
				( (m_Balls.size() > m_nParams_StartSpeedBallIndex && ((CGBall)m_Balls.elementAt(m_nParams_StartSpeedBallIndex)).m_fDist > 0.0f ) ||
					
					 ((CGBall)m_Balls.elementAt(m_Balls.size()-1)).m_fDist > 0.0f ))
		{
			// Ends the roll-in once the ball at m_nParams_StartSpeedBallIndex is on the track, or
			// the tail is when the chain is shorter.
			m_fTargetSpeed = m_fParams_DefaultSpeed;
		}
		
		// NEW WAVE CREATOR
		if( m_bOver == 0 && m_Balls.size() == 0 && m_nSurvivalWaveNr > 0 )
		{
			// new wave
			m_nSurvivalWaveNr++;
			// Wave numbers above 10 leave the chain empty.
			if( m_nSurvivalWaveNr < 11 )
				PrepareNewWave(m_nSurvivalWaveNr);
		}
	}
	
	/**
	 * Flags for colours 0 to 5, set by CheckColors; static, so shared across instances.
	 */
	static int[] m_nColors = new int[6];
	/**
	 * Marks which colours appear among balls at most four radii behind the start, skipping colours
	 * of 100 and up, and stops early once all six are marked; it also marks the leading ball's
	 * colour when it is below 6.
	 */
	public void CheckColors()
	{		
		int nS = m_Balls.size();
		for( int i = 0; i < nS; ++i )
		{
			if( ((CGBall)m_Balls.elementAt(i)).m_nColor < 100 && 
				!(((CGBall)m_Balls.elementAt(i)).m_fDist < CGBall.eBallRadius*-4 ) )
			{
				m_nColors[ ((CGBall)m_Balls.elementAt(i)).m_nColor ] = 1;
				if( m_nColors[0]+m_nColors[1]+m_nColors[2]+m_nColors[3]+m_nColors[4]+m_nColors[5] == 6 )
					return;
			}
		}
		if( nS > 0 && ((CGBall)m_Balls.elementAt(0)).m_nColor < 6 )
			m_nColors[ ((CGBall)m_Balls.elementAt(0)).m_nColor ] = 1;
	}
	
	// reverse
	public void SetPowerup_Reverse(int nTimeInMs)
	{
		// Starts reverse for nTimeInMs; Update moves the chain backward until the timer runs out
		// or the leading ball reaches the start.
		m_bPowerup_Reverse = 1;
		m_nPowerup_ReverseTime = nTimeInMs;
		
		// set flags
		int nS = m_Balls.size();
		for( int i = 0; i < nS; ++i )
			((CGBall)m_Balls.elementAt(i)).SetEyesState( CGBall.eBall_Eyes_Reverse1 );		
		
	}
	public void CheckPowerup_Reverse( int nDeltaTimeInMs )
	{		
		if( m_bPowerup_Reverse > 0 )
		{
			m_nPowerup_ReverseTime-= nDeltaTimeInMs;
			// On expiry every ball gets the third reverse eye state.
			if( m_nPowerup_ReverseTime <= 0 ) // stop reverse
			{
				m_nPowerup_ReverseTime = 0;
				m_bPowerup_Reverse = 0;

				// set flags
				int nS = m_Balls.size();
				for( int i = 0; i < nS; ++i )
					((CGBall)m_Balls.elementAt(i)).SetEyesState( CGBall.eBall_Eyes_Reverse3 );	
			}			
		}
	}
	/**
	 * Starts freeze and gives each ball a freeze delay that grows with its index distance from
	 * nStartBallIndex, 20 per ball at effect speed 1: with start 3, ball 5 waits 40 and ball 0
	 * waits 60.
	 */
	public void SetPowerup_Freeze(int nStartBallIndex, int nTimeInMs)
	{
		m_bPowerup_Freeze = 1;
		m_nPowerup_FreezeTime = nTimeInMs;
		
		int nS = m_Balls.size();
		
		// A start index past the tail is clamped to the tail.
		if( nS > 0 )
		{
			// check index
			if( nStartBallIndex >= nS )
				nStartBallIndex = nS -1;
			
			for(int i = nStartBallIndex; i < nS; ++i )
			{			
				((CGBall)m_Balls.elementAt(i)).SetTimeToFreeze((int)(m_fParams_FreezeEffectSpeed*(i-nStartBallIndex)*20.0f));
			}
			
			for(int i = nStartBallIndex-1; i >= 0; --i )
			{			
				((CGBall)m_Balls.elementAt(i)).SetTimeToFreeze((int)(m_fParams_FreezeEffectSpeed*(nStartBallIndex-i)*20.0f));
			}
		}  
	}
	public void CheckPowerup_Freeze( int nDeltaTimeInMs )
	{
		if( m_bPowerup_Freeze > 0 )
		{
			m_nPowerup_FreezeTime-= nDeltaTimeInMs;
			if( m_nPowerup_FreezeTime <= 0 ) // stop freeze realy
			{
				m_nPowerup_FreezeTime = 0;
				m_bPowerup_Freeze = 0;

				// set flags
				int nS = m_Balls.size();
				for( int i = 0; i < nS; ++i )
				{
					((CGBall)m_Balls.elementAt(i)).m_bFreeze = 0;
					((CGBall)m_Balls.elementAt(i)).SetEyesState( CGBall.eBall_Eyes_Idle1+RandSync.nextInt()%3 );	
				}
			}			
		}
	}
	
	/**
	 * Gives every on-track ball within the square root of fD2 of (fX, fY) an explosion delay
	 * proportional to its distance and scores it right away; returns 1 if any ball was hit.
	 */
	public int SetPowerup_Bomb(float fX, float fY, float fD2)
	{
		int nRet = 0;
		
		// The score per ball is the explosion points, multiplied by the current combo when it is
		// above 1, so a combo of 3 triples it.
		int nAddScore = CGUserCareer.m_nExplosionBallPoints;
		if( CGLevelStats.m_nActualCombo > 1 )
		{
			nAddScore *= CGLevelStats.m_nActualCombo;
		}
		
		//	explode all near
		int nS = m_Balls.size();
		for( int i = nS - 1; i >= 0; --i )
		{
			if( ((CGBall)m_Balls.elementAt(i)).m_fDist >= 0.0f ) // if on track
			{
				m_pTrack.GetPosForDist( ((CGBall)m_Balls.elementAt(i)).m_fDist, vv );
				float fDD = (vv.x - fX)*(vv.x - fX) + (vv.y - fY)*(vv.y - fY);
				if( fDD <= fD2 )
				{
					// The delay is the truncated distance times 4 times the effect speed, so a
					// ball 25 away gets 100 at speed 1; the compound assignment casts the float
					// product back to int.
					int nT = (int)Math.sqrt(fDD);
					nT *= 4;
					nT*= m_fParams_BombEffectSpeed;
					
					// points
					CGLevelStats.m_nScore += nAddScore;					
					
					
					((CGBall)m_Balls.elementAt(i)).SetTimeToExplode(nT);
					
					nRet = 1;					
				}
			}
		}
		
		// if everything OK
		if( nRet > 0 )
		{
			CGSoundSystem.Vibrate(300);
		}		
		return nRet;
	}
	
	
	/**
	 * Removes at once every on-track ball of colour nColor, highest index first, and returns 1 if
	 * any went; the cannon colour is refreshed even when none matched.
	 */
	public int SetPowerup_Color(int nColor)
	{
		int nRet = 0;
		
		int nS = m_Balls.size();
		for( int i = nS - 1; i >= 0; --i )
		{
			// Balls still behind the start are spared.
			if( ((CGBall)m_Balls.elementAt(i)).m_fDist >= 0.0f ) 
			{
				if( ((CGBall)m_Balls.elementAt(i)).m_nColor == nColor )
				{
					((CGBall)m_Balls.elementAt(i)).StartParticle("explosion.do");
					((CGBall)m_Balls.elementAt(i)).DestroyDynamicObject();
					CGEngine.GetBallCannon().CheckBall((CGBall)m_Balls.elementAt(i));
					m_Balls.removeElementAt(i);					
										
					nRet = 1;					
				}
			}
		}
		
		// if everything OK
		if( nRet > 0 )
		{
			// The sound table is indexed by powerup number relative to ePowerup_First.
			CGSoundSystem.Play(CGEngine.m_szParams_PowerupsWave[CGBall.ePowerup_Color-CGBall.ePowerup_First]);			
			CGSoundSystem.Vibrate(300);
		}	

		CGEngine.GetBallCannon().UpdateColor();
		return nRet;
	}
	
	/**
	 * Gives every on-track ball within the square root of fD2 of (fX, fY) a swap delay of its
	 * truncated distance times 3 times the effect speed, together with the target colour; returns
	 * 1 if any ball was affected.
	 */
	public int SetPowerup_Swap(float fX, float fY, int nColor, float fD2)
	{
		int nRet = 0;
		
		
		//	swap all near
		int nS = m_Balls.size();
		for( int i = nS - 1; i >= 0; --i )
		{
			if( ((CGBall)m_Balls.elementAt(i)).m_fDist >= 0.0f ) // if on track
			{
				m_pTrack.GetPosForDist( ((CGBall)m_Balls.elementAt(i)).m_fDist, vv );
				float fDD = (vv.x - fX)*(vv.x - fX) + (vv.y - fY)*(vv.y - fY);
				if( fDD <= fD2 )
				{					
					int nT = (int)Math.sqrt(fDD);
					nT *= 3;
					nT*= m_fParams_SwapEffectSpeed;
			
					((CGBall)m_Balls.elementAt(i)).SetTimeToSwap(nT,nColor);
					
					nRet = 1;					
				} 
			}
		}
		
		// if everything OK
		if( nRet > 0 )
		{
			CGSoundSystem.Play(CGEngine.m_szParams_PowerupsWave[CGBall.ePowerup_Swap-CGBall.ePowerup_First]);
		}
		
		return nRet;
	}	
	
	/**
	 * Scores each ball whose distance is above minus one radius and schedules its explosion with a
	 * random delay bounded by 800.
	 */
	public void SetPowerup_KillAll()
	{
		int nS = m_Balls.size();
		for(int i = 0; i < nS; ++i )
		{
			if( ((CGBall)m_Balls.elementAt(i)).m_fDist > -CGBall.eBallRadius )
			{
				CGLevelStats.m_nScore += CGUserCareer.m_nExplosionBallPoints;
				((CGBall)m_Balls.elementAt(i)).SetTimeToExplode(RandSync.nextInt(800));
				
			}
		}
	}
	
	// SLOWDOWN
	  
	public void SetPowerup_SlowDown(int nTimeInMs)
	{
		CGSoundSystem.Play(CGEngine.m_szParams_PowerupsWave[CGBall.ePowerup_Freeze-CGBall.ePowerup_First]);		
		
		// Starts slow-down for nTimeInMs; Update scales both move steps while it lasts.
		m_bPowerup_SlowDown = 1;
		m_nPowerup_SlowDownTime = nTimeInMs;
	}	
	/**
	 * Counts down the slow-down timer and clears the flag once it reaches zero or below.
	 */
	void CheckPowerup_SlowDown( int nDeltaTimeInMs )
	{
		if( m_bPowerup_SlowDown > 0 )
		{
			m_nPowerup_SlowDownTime-= nDeltaTimeInMs;
			if( m_nPowerup_SlowDownTime <= 0 ) // stop slow down 
			{
				m_nPowerup_SlowDownTime = 0;
				m_bPowerup_SlowDown = 0;				
			}			
		}
	}	
}

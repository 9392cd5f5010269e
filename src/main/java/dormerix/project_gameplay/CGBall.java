/*
 * Models one ball riding a snake along a track: its hit radius growing back, its rolling frame, a
 * timed powerup with a looping particle, delayed freeze, swap and bomb effects, and a small
 * eye-animation state machine. Update is the per-frame entry point; it runs these steps in a fixed
 * order and finishes with UpdateEyes. Eye timing comes from the static m_AnimParams table, which
 * one of the two loaders fills from a text file or over HTTP, and it must be filled before any
 * UpdateEyes call. Particles are placed by asking the snake's track for the position at m_fDist,
 * so SetBallsSnake must come first.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.core.VectorF2;
import dormerix.particles.CGDynamicObj;
import dormerix.system.FileManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * Holds per-ball state in public fields that the rest of the game reads and writes directly; the
 * static fields are shared by every ball.
 */
public class CGBall {
	/**
	 * Not final: both loaders overwrite it from the file, and Update grows m_fCurrentRadius back
	 * to this value after a hit.
	 */
	public static int eBallRadius = 22;
	/**
	 * Also overwritten by the loaders; nothing in this class reads it.
	 */
	public static int eGlowRadius = 30;
	
	// powerups
	public static int ePowerup_First = 30;
	/**
	 * Powerup ids run consecutively from ePowerup_First, and 0 means no powerup. Subtracting
	 * ePowerup_First gives a 0-based index, e.g. Swap is 34 - 30 = 4 into
	 * CGEngine.m_szParams_PowerupsWave.
	 */
	public static int ePowerup_Freeze = ePowerup_First;
	public static int ePowerup_Reverse = ePowerup_First + 1;
	public static int ePowerup_Bomb = ePowerup_First + 2;
	public static int ePowerup_Color = ePowerup_First + 3;
	public static int ePowerup_Swap = ePowerup_First + 4;
	public static int ePowerup_LaserBall = ePowerup_First + 5;
	public static int ePowerup_UniBall = ePowerup_First + 6;
	public static int ePowerup_Money = ePowerup_First + 7;
	public static int ePowerup_Multi = ePowerup_First + 8;
	
	// balls animation
	public static int eBallAnimSize = 16;
	
	// balls eyes animation
	public static int eBall_Eyes_Idle1 = 0;
	/**
	 * Eye states are indices into m_AnimParams and are restarted through SetEyesState.
	 */
	public static int eBall_Eyes_Idle2 = 1;
	public static int eBall_Eyes_Idle3 = 2;
	public static int eBall_Eyes_Lost = 3;
	public static int eBall_Eyes_Bomb = 4;
	public static int eBall_Eyes_Freeze = 5;
	public static int eBall_Eyes_Swap = 6;
	public static int eBall_Eyes_Reverse1 = 7;
	public static int eBall_Eyes_Reverse2 = 8;
	public static int eBall_Eyes_Reverse3 = 9;
	public static int eBall_Eyes_Powerup_Bomb = 10;
	public static int eBall_Eyes_Powerup_Freeze = 11;
	public static int eBall_Eyes_Powerup_Swap = 12;
	public static int eBall_Eyes_Powerup_Color = 13;
	public static int eBall_Eyes_Powerup_Money = 14;
	public static int eBall_Eyes_Powerup_Multi = 15;
	public static int eBall_Eyes_Powerup_Reverse = 16;
	public static int eBall_Eyes_Powerup_UniBall = 17;
	public static int eBall_Eyes_Powerup_LaserBall = 18;
	/**
	 * Count of eye states, and so the length of m_AnimParams; it is not a state itself.
	 */
	public static int eBall_Eyes_Last = 19;
	
	/**
	 * Scratch vector shared by every ball; GetPosForDist fills it and the position is read
	 * straight away, so its contents mean nothing between calls.
	 */
	static VectorF2 g_vecF2 = new VectorF2();
	
	/**
	 * One entry per eye state, null until a loader sets it. UpdateEyes dereferences the entry for
	 * the current state, so a state the file never names must not be entered.
	 */
	public static CGAnimParams m_AnimParams[] = new CGAnimParams[eBall_Eyes_Last]; 
	
	/**
	 * Drops below eBallRadius when something else shrinks it, and Update grows it back.
	 */
	public float m_fCurrentRadius = eBallRadius;
	
	/**
	 * Colour and distance stay 0; the ball starts in the first idle eye state with no snake.
	 */
	public CGBall() {
		m_fCurrentRadius = eBallRadius;
		
		SetEyesState(eBall_Eyes_Idle1);
		
		m_BallsSnake = null;
	}
	
	public CGBall(char cColor, float fDist) {
		m_nColor = cColor;
		m_fDist = fDist;
		
		m_fCurrentRadius = eBallRadius;
		
		SetEyesState(eBall_Eyes_Idle1);
		
		m_BallsSnake = null;
	}
	
	protected CGBallsSnake m_BallsSnake = null;
	public void SetBallsSnake(CGBallsSnake BallsSnake) { m_BallsSnake = BallsSnake; }
	
	/**
	 * Fires a one-shot particle at the ball's current track position. It does nothing without a
	 * snake, or while m_fDist is 0 or less.
	 */
	public void StartParticle(String szParticleObjName) 
	{
		if(m_BallsSnake==null) return;
		
		if(m_fDist > 0)
		{
			m_BallsSnake.GetTrack().GetPosForDist(m_fDist, g_vecF2);
			
			CGDynamicObj.AddToCurrentDynamics(szParticleObjName, g_vecF2.x, g_vecF2.y, 0);		
		}
	}
	
	/**
	 * Looping particle kept while a powerup lasts; UpdateDynamicObject moves it with the ball and
	 * DestroyDynamicObject stops and releases it.
	 */
	protected CGDynamicObj m_pDynamicObject = null;
	
	/**
	 * Unlike StartParticle there is no distance check, and the object is kept in m_pDynamicObject
	 * so it can follow the ball.
	 */
	public void StartLoopParticle(String szParticleObjName) 
	{
		if(m_BallsSnake==null) return;
		
		m_pDynamicObject = CGDynamicObj.CreateDynamicObject(szParticleObjName);
		if(m_pDynamicObject != null)
		{
			m_BallsSnake.GetTrack().GetPosForDist(m_fDist, g_vecF2 );
			
			m_pDynamicObject.SetInitMatrix();		
			m_pDynamicObject.SetPosition(g_vecF2.x, g_vecF2.y, 0.f);
			m_pDynamicObject.Start();
		}
	}
	
	/**
	 * Colour is held as a small number in a char; the time fields below are milliseconds that
	 * Update counts down, and the char flags are 0 or 1.
	 */
	public char m_nColor = 0;
	public float m_fDist = 0;
	public char m_nBackToCombo = 0;
	public int m_nPowerupType = 0;
	public int m_nPowerupTime = 0;
	
	/**
	 * A positive value arms a delayed freeze; when it runs out, m_bFreeze becomes 1.
	 */
	public int m_nTimeToFreeze = 0;
	public char m_bFreeze = 0;
	public int m_nTimeToSwap = 0;
	public int m_nSwapColor = 0;
	public int m_nTimeToExplode = 0;
	public char m_bExploded = 0;

	public int m_nAnimFrameIndex = 0;
	public int m_nAnimFrameTime = 0;
	/**
	 * Signed distance moved in the last frame; its sign picks the rolling direction and its size
	 * the frame rate.
	 */
	public float m_fLastMoveSize = 0;

	public int m_nEyesState = 0;

	public char m_nFaster;
	
	public void SetBackToCombo(char cColor) { m_nBackToCombo = cColor; }
	public char GetBackToCombo() {return m_nBackToCombo; }
	
	/**
	 * Per-frame step; the radius, rolling frame, powerup expiry, the three delayed effects and the
	 * eyes are advanced in that order.
	 */
	public void Update(int nDeltaTimeInMs)
	{	
		//hit size
		if(m_fCurrentRadius < eBallRadius)
		{
			// Grows at seven radii per second: with radius 22 that is 154 px/s, so a 16 ms frame
			// adds 2.464 and an empty radius is full again in about 143 ms.
			final float fHitSpeed = eBallRadius * 7.f;
			
			float fAddR = ((float) nDeltaTimeInMs * fHitSpeed) / 1000.f;
			m_fCurrentRadius += fAddR;
			if(m_fCurrentRadius > eBallRadius)
				m_fCurrentRadius = eBallRadius;
		}
		
		// update ball animation
		if(m_fLastMoveSize != 0)
		{		
			if(m_fLastMoveSize > 0)
			{
				final float fAnimSpeed = 4000.f; // ms

				// Frame duration is 4000 divided by the speed in px per second: moving 2 px in 16
				// ms is 125 px/s, giving 4000 / 125 = 32 ms per frame. At speeds above 4000 px/s
				// the cast gives 0 and the frame steps on every update; a zero delta gives
				// infinite speed and the same result.
				int nAnimMaxTime = (int) (fAnimSpeed / Math.abs((m_fLastMoveSize * 1000.f) / nDeltaTimeInMs)); // px/1000ms ->  px/1ms
				// check if the current frame time counter is higher than max time
				m_nAnimFrameTime += nDeltaTimeInMs;
				if(m_nAnimFrameTime >= nAnimMaxTime)
				{
					// Positive movement plays the strip backwards, wrapping from frame 0 to
					// eBallAnimSize - 1.
					m_nAnimFrameIndex--; 
					if(m_nAnimFrameIndex < 0) 
						m_nAnimFrameIndex = eBallAnimSize-1;
					
					m_nAnimFrameTime = 0;				
				}
			} else
			{
				final float fAnimSpeed = 4000.f; // ms

				int nAnimMaxTime = (int) (fAnimSpeed / Math.abs((m_fLastMoveSize* 1000.f) / nDeltaTimeInMs));
				// check if the current frame time counter is higher than max time
				m_nAnimFrameTime += nDeltaTimeInMs;
				if(m_nAnimFrameTime >= nAnimMaxTime)
				{
					// Negative movement plays it forwards, wrapping from the last frame back to 0.
					m_nAnimFrameIndex++; 
					if(m_nAnimFrameIndex >= eBallAnimSize) 
						m_nAnimFrameIndex = 0;
					
					m_nAnimFrameTime = 0;				
				}				
			}
		}
		
		// powerup check
		CheckPowerup(nDeltaTimeInMs);
		
		//freeze
		if(m_nTimeToFreeze > 0)
		{
			// A timer armed with 0 or less never enters this branch, so the freeze never happens.
			m_nTimeToFreeze -= nDeltaTimeInMs;
			if(m_nTimeToFreeze <= 0)
			{
				m_nTimeToFreeze = 0;
				m_bFreeze = 1;

				StartParticle("freeze.do");
			}
		}

		//swap
		if(m_nTimeToSwap > 0)
		{
			m_nTimeToSwap -= nDeltaTimeInMs;
			if(m_nTimeToSwap <= 0)
			{
				m_nTimeToSwap = 0;
				// The stored swap colour takes effect only now, not when SetTimeToSwap is called.
				m_nColor = (char) m_nSwapColor;
				
				// Once the ball's colour has changed, CGEngine's ball cannon is told to
				// UpdateColor.
				CGEngine.GetBallCannon().UpdateColor();
				
				StartParticle("swap.do");
				
				// Sound index is ePowerup_Swap - ePowerup_First = 4.
				CGSoundSystem.Play(CGEngine.m_szParams_PowerupsWave[ePowerup_Swap - ePowerup_First]);
			}
		}
		
		//bomb
		if(m_nTimeToExplode > 0)
		{
			m_nTimeToExplode -= nDeltaTimeInMs;
			if(m_nTimeToExplode <= 0)
			{
				m_nTimeToExplode = 0;
				// m_bExploded is only set here; this class never clears it.
				m_bExploded = 1;
				
				StartParticle("explosion.do");
				
				// Sound index is ePowerup_Bomb - ePowerup_First = 2.
				CGSoundSystem.Play(CGEngine.m_szParams_PowerupsWave[ePowerup_Bomb - ePowerup_First]);
			}
		}		

		UpdateEyes(nDeltaTimeInMs);
	}
	
	/**
	 * Counts down the powerup time. On expiry it clears the type, picks an idle eye state and
	 * releases the looping particle. A powerup set with a time of 0 never expires here, but
	 * GetPowerup already reports it as 0.
	 */
	public void CheckPowerup(int nDeltaTimeInMs)
	{
		if(m_nPowerupTime > 0)
		{
			m_nPowerupTime -= nDeltaTimeInMs;
					
			if(m_nPowerupTime <= 0)
			{
				m_nPowerupType = 0;				
				m_nPowerupTime = 0;
				SetEyesState(eBall_Eyes_Idle1 + (RandSync.nextInt() % 3));

				DestroyDynamicObject();
			}
		}	
	}

	/**
	 * Stops the particle, hands it back to CGDynamicObj and drops the reference, so a second call
	 * does nothing.
	 */
	public void DestroyDynamicObject()
	{
		if(m_pDynamicObject != null)
		{
			m_pDynamicObject.Stop();
			CGDynamicObj.DeleteDynamicObject(m_pDynamicObject);
			m_pDynamicObject = null;
		}		
	}
	
	/**
	 * Stores type and time first, so the helpers called below see the new values. Type 0 releases
	 * the particle; a known powerup id starts its looping particle and eye state; any other value
	 * changes neither.
	 */
	public void SetPowerup( int nType, int nTime)
	{
		m_nPowerupTime = nTime;
		m_nPowerupType = nType;
		
		if(nType == 0)
			DestroyDynamicObject();
		
		if(m_nPowerupType == ePowerup_Freeze)
		{
			StartLoopParticle("pow_freeze.do");
			SetEyesState(eBall_Eyes_Powerup_Freeze);
		}
		else if(m_nPowerupType == ePowerup_Reverse)
		{
			StartLoopParticle("pow_reverse.do");
			SetEyesState(eBall_Eyes_Powerup_Reverse);
		}
		else if(m_nPowerupType == ePowerup_Bomb)
		{
			StartLoopParticle("pow_bomb.do");
			SetEyesState(eBall_Eyes_Powerup_Bomb);
		}
		else if(m_nPowerupType == ePowerup_Color)
		{
			StartLoopParticle("pow_color.do");
			SetEyesState(eBall_Eyes_Powerup_Color);
		}
		else if(m_nPowerupType == ePowerup_Swap)
		{
			StartLoopParticle("pow_swap.do");
			SetEyesState(eBall_Eyes_Powerup_Swap);
		}
		else if(m_nPowerupType == ePowerup_LaserBall)
		{
			StartLoopParticle("pow_laser.do");
			SetEyesState(eBall_Eyes_Powerup_LaserBall);
		}		
		else if(m_nPowerupType == ePowerup_UniBall)
		{
			StartLoopParticle("pow_uniball.do");
			SetEyesState(eBall_Eyes_Powerup_UniBall);
		}				
		else if(m_nPowerupType == ePowerup_Multi)
		{
			StartLoopParticle("pow_multi.do");
			SetEyesState(eBall_Eyes_Powerup_Multi);
		}		
		else if(m_nPowerupType == ePowerup_Money)
		{
			StartLoopParticle("pow_money.do");
			SetEyesState(eBall_Eyes_Powerup_Money);
		}		
	}	
	
	/**
	 * A dynamic object is only created while m_BallsSnake is set, so this track lookup relies on
	 * the snake still being set.
	 */
	public void UpdateDynamicObject(int nDeltaTimeInMs)
	{
		if(m_pDynamicObject != null)
		{
			m_BallsSnake.GetTrack().GetPosForDist(this.m_fDist, g_vecF2);
			
			m_pDynamicObject.SetPosition(g_vecF2.x, g_vecF2.y, 0);
			m_pDynamicObject.Update(nDeltaTimeInMs);				
		}
	}
	
	/**
	 * Reports the type only while time remains; otherwise 0, even if m_nPowerupType still holds an
	 * id.
	 */
	public int GetPowerup()
	{
		return (m_nPowerupTime > 0) ? m_nPowerupType : 0;
	}
	
	/**
	 * The eyes change at once, but m_bFreeze is only set when the delay runs out in Update; a
	 * delay of 0 or less never sets it.
	 */
	public void SetTimeToFreeze(int nT)
	{
		SetEyesState(eBall_Eyes_Freeze);
		m_nTimeToFreeze = nT;
	}
	
	/**
	 * The colour is stored now and applied when the delay expires; as with freeze, a delay of 0 or
	 * less never fires.
	 */
	public void SetTimeToSwap(int nT, int nColor)
	{
		SetEyesState(eBall_Eyes_Swap);
		m_nTimeToSwap = nT;
		m_nSwapColor = nColor;		
	}
	
	/**
	 * A delay of 0 (a kill-all draw of 0, a ball at the bomb's centre) explodes on the next update,
	 * as 0 itself means no explosion is pending.
	 */
	public void SetTimeToExplode(int nT)
	{
		SetEyesState(eBall_Eyes_Bomb);
		m_nTimeToExplode = Math.max(nT, 1);
	}	
	
	// ************* EYES *****************************************************************
	
	public int m_nEyesAnimTime; // in ms
	public int m_nEyesAnimFrame; // current frame
	public int m_nEyesAnimDirection;
	
	public int GetEyesState() { return m_nEyesState; }	
	/**
	 * Restarts the chosen animation from frame 0, even when the state is the one already playing.
	 */
	public void SetEyesState(int nState) {
		m_nEyesState = nState;
		m_nEyesAnimTime = 1;
		m_nEyesAnimDirection = 1;
		m_nEyesAnimFrame = 0;
	}
	
	public void UpdateEyes(int nDeltaTimeInMs)
	{
		m_nEyesAnimTime += nDeltaTimeInMs;
		// Frame is elapsed time divided by frame time: after a restart (time 1) and three 16 ms
		// updates, time is 49, so with a 40 ms frame time the frame is 1.
		m_nEyesAnimFrame = m_nEyesAnimTime / m_AnimParams[m_nEyesState].m_nFrameTime;
		
		// Each of the 19 states falls into exactly one branch below: random idle, replay the same
		// state, move from REVERSE1 to REVERSE2, or loop a powerup animation.
		if(m_nEyesAnimFrame >= m_AnimParams[m_nEyesState].m_nFrameCount )
		{				
			// loop animation
			if((m_nEyesState == eBall_Eyes_Idle1) || (m_nEyesState == eBall_Eyes_Idle2) || (m_nEyesState == eBall_Eyes_Idle3) ||
				(m_nEyesState == eBall_Eyes_Swap) ||	(m_nEyesState == eBall_Eyes_Reverse3))
			{
				// Reaching the end of an idle, swap or REVERSE3 animation picks one of the three
				// idle states to play next.
				SetEyesState(eBall_Eyes_Idle1 + (RandSync.nextInt() % 3));
				return;
			}
						
			// last frame = first frame 
			if((m_nEyesState == eBall_Eyes_Lost) || (m_nEyesState == eBall_Eyes_Bomb) ||
					(m_nEyesState == eBall_Eyes_Freeze) || (m_nEyesState == eBall_Eyes_Reverse2))
			{
				SetEyesState(m_nEyesState); // the same
				return;
			}			

			if(m_nEyesState == eBall_Eyes_Reverse1)			
			{				
				SetEyesState(eBall_Eyes_Reverse2); // look backward easy
				return;
			}
	
			if((m_nEyesState == eBall_Eyes_Powerup_Bomb) ||
					(m_nEyesState == eBall_Eyes_Powerup_Freeze) ||
					(m_nEyesState == eBall_Eyes_Powerup_Swap) ||
					(m_nEyesState == eBall_Eyes_Powerup_Money) || 
					(m_nEyesState == eBall_Eyes_Powerup_Multi) || 
					(m_nEyesState == eBall_Eyes_Powerup_Reverse) ||
					(m_nEyesState == eBall_Eyes_Powerup_UniBall) ||
					(m_nEyesState == eBall_Eyes_Powerup_LaserBall) ||
					(m_nEyesState == eBall_Eyes_Powerup_Color))
			{
				SetEyesState(m_nEyesState); // the same
				return;				
			}
		}
	}
	
	/**
	 * Returns 1 on success and 0 on failure. The text starts with a label line, then the ball
	 * radius, another label line, then the glow radius. After that come groups of three lines: a
	 * state name, a texture name, and "gridX gridY frameCount frameTime ".
	 */
	public static int LoadAnimParamsFromFile()
	{
		InputStream is = FileManager.OpenFile("EyesAnimParams.TXT");		
		if(is != null) {			
			StringBuffer sb = new StringBuffer();
			
			try {
				for(;;)
				{ 
					// Reads one byte at a time and stores each byte as one char, so each byte
					// becomes one character.
					int ch = is.read();
					if(ch == -1) break;
					
					sb.append((char) ch);
				}
			} catch (IOException ioe) {
				// A read error returns 0 before any static field has changed.
				System.out.println("Error 2 reading EyesAnimParams.TXT");
				ioe.printStackTrace();
				return 0;
			}
			
			try {
				is.close();
			} catch (IOException ioe) {
				System.out.println("Error 3 reading EyesAnimParams.TXT");
				ioe.printStackTrace();
				return 0;
			}	
			
			// split the content into lines
			
			Vector vector = new Vector();
			// Collects the characters of the current line while the buffer is split into lines.
			StringBuffer sub = new StringBuffer();
			
			int nLength = sb.length();
			for(int i = 0; i < nLength; i++) {
				char cc = sb.charAt(i);
								
				// A CRLF pair is one line break (the i++ below skips its LF); a lone '\n' or '\r'
				// is one too.
				if((cc == '\r') || (cc == '\n'))
				{
					// Blank lines are kept as empty entries; because fields are found by position,
					// "A\n\nB" gives ["A", "", "B"] and moves every later field by one.
					vector.addElement(sub.toString());						
	
					sub.delete(0, sb.length());					
					if((cc == '\r') && (i + 1 < nLength) && (sb.charAt(i + 1) == '\n')) i++; // skip the LF of a CRLF pair
				} else
					sub.append(cc);
			}				
			
			// left content
			if(sub.length() > 0) {
				vector.addElement(sub.toString());						

				sub.delete(0, sb.length());					
			}			
			
			// An empty file, or one whose first line is empty, returns 0 before any field changes.
			if((vector.size()==0) || (((String)vector.elementAt(0)).length() == 0))
			{
				System.out.println("Error 4 reading EyesAnimParams.TXT");
				return 0;
			}
			
			int nLine = 0; // line number
			// These defaults (1, 1, 1, 40 ms) only matter for the first group when its parameter
			// line leaves a value unparsed.
			int nGridSizeX = 1, nGridSizeY = 1, nFrameCount = 1, nFrameTime = 40; 
			
			// basic parameters of setting
			String s = (String)vector.elementAt(nLine); nLine++;
			// The label lines are passed over without checking their text. The second and fourth
			// lines must be integers or parseInt throws an uncaught NumberFormatException; fewer
			// than four lines throws from elementAt.
			eBallRadius = Integer.parseInt((String)vector.elementAt(nLine));
			nLine++;
			
			s = (String)vector.elementAt(nLine); nLine++;
			eGlowRadius = Integer.parseInt((String)vector.elementAt(nLine));
			nLine++;			
						
			do {
				int nAnimIndex;
				String szLine = (String)vector.elementAt(nLine);
				
				// intern() makes == work against the literals, since literals are interned.
				// Matching is exact and case-sensitive, and any name not listed ends parsing
				// through the break below.
				if(szLine.intern() == "IDLE1") nAnimIndex = eBall_Eyes_Idle1;
				else if(szLine.intern() == "IDLE2") nAnimIndex = eBall_Eyes_Idle2;
				else if(szLine.intern() == "IDLE3") nAnimIndex = eBall_Eyes_Idle3;
				else if(szLine.intern() == "LOST") nAnimIndex = eBall_Eyes_Lost;
				else if(szLine.intern() == "BOMB") nAnimIndex = eBall_Eyes_Bomb;
				else if(szLine.intern() == "FREEZE") nAnimIndex = eBall_Eyes_Freeze;
				else if(szLine.intern() == "SWAP") nAnimIndex = eBall_Eyes_Swap;
				else if(szLine.intern() == "REVERSE1") nAnimIndex = eBall_Eyes_Reverse1;
				else if(szLine.intern() == "REVERSE2") nAnimIndex = eBall_Eyes_Reverse2;
				else if(szLine.intern() == "REVERSE3") nAnimIndex = eBall_Eyes_Reverse3;
				
				else if(szLine.intern() == "POWERUP_BOMB") nAnimIndex = eBall_Eyes_Powerup_Bomb;
				else if(szLine.intern() == "POWERUP_FREEZE") nAnimIndex = eBall_Eyes_Powerup_Freeze;
				else if(szLine.intern() == "POWERUP_SWAP") nAnimIndex = eBall_Eyes_Powerup_Swap;
				else if(szLine.intern() == "POWERUP_COLOR") nAnimIndex = eBall_Eyes_Powerup_Color;
				else if(szLine.intern() == "POWERUP_MONEY") nAnimIndex = eBall_Eyes_Powerup_Money;
				else if(szLine.intern() == "POWERUP_MULTI") nAnimIndex = eBall_Eyes_Powerup_Multi;
				else if(szLine.intern() == "POWERUP_REVERSE") nAnimIndex = eBall_Eyes_Powerup_Reverse;
				else if(szLine.intern() == "POWERUP_UNIBALL") nAnimIndex = eBall_Eyes_Powerup_UniBall;
				else if(szLine.intern() == "POWERUP_LASERBALL") nAnimIndex = eBall_Eyes_Powerup_LaserBall;				
				else break;
				
				// A later group with the same name replaces the earlier entry.
				m_AnimParams[nAnimIndex] = new CGAnimParams();
				
				nLine++;			
				m_AnimParams[nAnimIndex].m_szTextureName = (String)vector.elementAt(nLine);

				nLine++;
				szLine = (String)vector.elementAt(nLine);

				int j;
				
				j = 0;
				int nOffset = 0;
				// Parses the four space-terminated numbers in order; "4 4 16 50 " gives a 4 by 4
				// grid, 16 frames and 50 ms per frame.
				int nL = szLine.length();
	  	    	sub.delete(0, sub.length());
	  	    		  	    	
  	    		// Each number is taken only when a space follows it, so the params line needs a
  	    		// trailing space after the fourth value. A missing value keeps whatever it held
  	    		// before, including the previous group's value, because the values live outside the
  	    		// loop.
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nGridSizeX = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}
  	    		
  	    		// Each scan resumes just after the space that ended the previous one.
  	    		j = nOffset;
  	    		
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nGridSizeY = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}
  	    		
  	    		j = nOffset; 
  	    		
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nFrameCount = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}	  	    		
  	    		
  	    		j = nOffset; 
  	    		
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nFrameTime = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}
  	    		
  	    		// The parsed values are copied into the new entry, so later groups do not change
  	    		// it.
  	    		m_AnimParams[nAnimIndex].m_nGridSizeX = nGridSizeX;
  	    		m_AnimParams[nAnimIndex].m_nGridSizeY = nGridSizeY;
  	    		m_AnimParams[nAnimIndex].m_nFrameCount = nFrameCount;
  	    		m_AnimParams[nAnimIndex].m_nFrameTime = nFrameTime;
  	    		
				// Moves on to the next group's name line.
				nLine++;
				
			} while((nLine+2) < vector.size()); // line + line + line if exists
			
			return 1;
		}
		
		// Reached when FileManager.OpenFile gives no stream.
		return 0;
	}	
	
	/**
	 * Fetches the same format with an HTTP GET and parses it the same way. It differs in closing
	 * the stream after a read error and echoing every line to standard output.
	 */
	public static int LoadAnimParamsFromURL()
	{
		InputStream is = null;
		
		try {
	        URL url = new URL("http://games.example/troublebubble/androidmaps/EyesAnimParams.TXT");
	        // The cast holds because the URL uses the http scheme.
	        HttpURLConnection ucon = (HttpURLConnection) url.openConnection();
			 ucon.setRequestMethod("GET");
			 // No request body is sent; this is a plain GET.
			 ucon.setDoOutput(false);
			 ucon.connect();

	        is = ucon.getInputStream();
		} catch (IOException ioe) {
			System.out.println("Error reading EyesAnimParams.TXT");
			ioe.printStackTrace();
			return 0;
		}
		
		if(is != null)
		{			
			StringBuffer sb = new StringBuffer();
			
			try {
				for(;;)
				{ 
					int ch = is.read();
					if(ch == -1) break;
					
					sb.append((char) ch);
				}
			} catch (IOException ioe) {
				System.out.println("Error 2 reading EyesAnimParams.TXT");
				ioe.printStackTrace();
				// The close is attempted quietly so the read error is still what gets reported.
				try { is.close(); } catch (IOException ioe2) { }
				return 0;
			}
			
			try {
				is.close();
			} catch (IOException ioe) {
				System.out.println("Error 3 reading EyesAnimParams.TXT");
				ioe.printStackTrace();
				return 0;
			}	
			
			// split the content into lines
			
			Vector vector = new Vector();
			StringBuffer sub = new StringBuffer();
			
			int nLength = sb.length();
			for(int i = 0; i < nLength; i++) {
				char cc = sb.charAt(i);
								
				if((cc == '\r') || (cc == '\n'))
				{
					vector.addElement(sub.toString());						
	
					sub.delete(0, sb.length());					
					if((cc == '\r') && (i + 1 < nLength) && (sb.charAt(i + 1) == '\n')) i++; // skip the LF of a CRLF pair
				} else
					sub.append(cc);
			}				
			
			// left content
			if(sub.length() > 0) {
				vector.addElement(sub.toString());						

				sub.delete(0, sb.length());					
			}			
			
			if((vector.size()==0) || (((String)vector.elementAt(0)).length() == 0))
			{
				System.out.println("Error 4 reading EyesAnimParams.TXT");
				return 0;
			}
		
			// Echoes every line that was split out, blank lines included.
			for(int i=0; i < vector.size(); i++)
				System.out.println((String)vector.elementAt(i));
			
			int nLine = 0; // line number
			int nGridSizeX = 1, nGridSizeY = 1, nFrameCount = 1, nFrameTime = 40; 
			
			// basic parameters of setting
			String s = (String)vector.elementAt(nLine); nLine++;
			// The same position rules as the file loader apply: label lines are not checked, and
			// non-numeric values throw uncaught.
			eBallRadius = Integer.parseInt((String)vector.elementAt(nLine)); nLine++;
			
			s = (String)vector.elementAt(nLine); nLine++;
			eGlowRadius = Integer.parseInt((String)vector.elementAt(nLine)); nLine++;			
						
			do {
				int nAnimIndex;
				String szLine = (String)vector.elementAt(nLine);
				
				if(szLine.intern() == "IDLE1") nAnimIndex = eBall_Eyes_Idle1;
				else if(szLine.intern() == "IDLE2") nAnimIndex = eBall_Eyes_Idle2;
				else if(szLine.intern() == "IDLE3") nAnimIndex = eBall_Eyes_Idle3;
				else if(szLine.intern() == "LOST") nAnimIndex = eBall_Eyes_Lost;
				else if(szLine.intern() == "BOMB") nAnimIndex = eBall_Eyes_Bomb;
				else if(szLine.intern() == "FREEZE") nAnimIndex = eBall_Eyes_Freeze;
				else if(szLine.intern() == "SWAP") nAnimIndex = eBall_Eyes_Swap;
				else if(szLine.intern() == "REVERSE1") nAnimIndex = eBall_Eyes_Reverse1;
				else if(szLine.intern() == "REVERSE2") nAnimIndex = eBall_Eyes_Reverse2;
				else if(szLine.intern() == "REVERSE3") nAnimIndex = eBall_Eyes_Reverse3;
				
				else if(szLine.intern() == "POWERUP_BOMB") nAnimIndex = eBall_Eyes_Powerup_Bomb;
				else if(szLine.intern() == "POWERUP_FREEZE") nAnimIndex = eBall_Eyes_Powerup_Freeze;
				else if(szLine.intern() == "POWERUP_SWAP") nAnimIndex = eBall_Eyes_Powerup_Swap;
				else if(szLine.intern() == "POWERUP_COLOR") nAnimIndex = eBall_Eyes_Powerup_Color;
				else if(szLine.intern() == "POWERUP_MONEY") nAnimIndex = eBall_Eyes_Powerup_Money;
				else if(szLine.intern() == "POWERUP_MULTI") nAnimIndex = eBall_Eyes_Powerup_Multi;
				else if(szLine.intern() == "POWERUP_REVERSE") nAnimIndex = eBall_Eyes_Powerup_Reverse;
				else if(szLine.intern() == "POWERUP_UNIBALL") nAnimIndex = eBall_Eyes_Powerup_UniBall;
				else if(szLine.intern() == "POWERUP_LASERBALL") nAnimIndex = eBall_Eyes_Powerup_LaserBall;				
				else break;
				
				m_AnimParams[nAnimIndex] = new CGAnimParams();
				
				nLine++;			
				m_AnimParams[nAnimIndex].m_szTextureName = (String)vector.elementAt(nLine);

				nLine++;
				szLine = (String)vector.elementAt(nLine);
				
				int j;
				// nOffset starts at 0, so the first scan begins at the start of the line, as in
				// the file loader.
				int nOffset = 0;
				int nL = szLine.length();
	  	    	sub.delete(0, sub.length());
	  	    		
	  	    	j = nOffset;
  	    			
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nGridSizeX = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}
  	    		
  	    		j = nOffset;
  	    		
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nGridSizeY = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}
  	    		
  	    		j = nOffset; 
  	    		
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nFrameCount = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}	  	    		
  	    		
  	    		j = nOffset; 
  	    		
  	    		while(j < nL) {
  	    			char cc = szLine.charAt(j);
		    		if(cc == ' ') {
		    			String sx = sub.toString();
		    			
		    			nOffset = j + 1;		    			
		    			nFrameTime = Integer.parseInt(sx);		    			
		    			sub.delete(0, sub.length());
		    			break;		    			
		    		} else 
		    			sub.append(cc);
		    		
		    		j++;
				}
  	    		
  	    		// Each group gets its own CGAnimParams, filled from the current parsed values.
  	    		m_AnimParams[nAnimIndex].m_nGridSizeX = nGridSizeX;
  	    		m_AnimParams[nAnimIndex].m_nGridSizeY = nGridSizeY;
  	    		m_AnimParams[nAnimIndex].m_nFrameCount = nFrameCount;
  	    		m_AnimParams[nAnimIndex].m_nFrameTime = nFrameTime;
  	    		
				nLine++;
				
			} while((nLine+2) < vector.size()); // line + line + line if exists
			
			// Returns 1 once the group loop ends, whether it stopped at an unknown name or ran out
			// of full groups.
			return 1;
		}
		else
			System.out.println("Error 1 reading EyesAnimParams.TXT");
		
		// Reached only through the branch above, when no stream was returned.
		return 0;
	}

}

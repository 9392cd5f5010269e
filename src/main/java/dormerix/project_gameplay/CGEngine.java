package dormerix.project_gameplay;

import dormerix.core.ApplicationData;
import dormerix.core.MathExt;
import dormerix.core.RandSync;
import dormerix.core.VectorF2;
import dormerix.core_gui.UIScreen;
import dormerix.particles.CGDynamicObj;
import dormerix.project_gui.LevelLostScreen;
import dormerix.project_gui.LevelWinScreen;
import dormerix.project_gui.SurvivalLevelLostScreen;
import dormerix.project_gui.SurvivalLevelWinScreen;
import dormerix.project_gui.UnlockScreen;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

public class CGEngine {
	public static int m_nCurrentGalaxy    = 1;
	public static int m_nCurrentLevel     = 1;
	public static int m_nSurvivalLevel    = -1;
	
	/**
	 * Each galaxy has 15 levels. After level 15, play moves to level 1 of the next galaxy.
	 */
	public static void IncCurrentLevel() {
		if(m_nCurrentLevel < 15) {
			m_nCurrentLevel++;
		} else {
			m_nCurrentGalaxy++;
			m_nCurrentLevel = 1;
		}
	}

	/* Arrays of level's components. */
	static CGTrack[] tabTracks         = new CGTrack[4];

	private static final int START_DELAY_VALUE = 3000;
	public static int        m_nStartDelay     = 0;
	public static int        m_nEndDialogDelay = 0;

	/* Boolean for all BallsSnakes on our level. */
	public static char       m_bGameOver = 0, // true means dead. 
	                         m_bEndOfSnakes = 0;
	
	public static boolean   s_TeleportLevelShown =  false;
	public static boolean   s_ComboLevelShown    =  false;
	public static boolean   s_BallSwitchInfo     =  false;

	/* Arrays of level's components. */
	public static Vector      m_BallsSnakesArray = new Vector();
	public static CGBallCannon m_BallCannon;
	
	/* Array of SpaceShip (or canons) positions. */ 
	public static float[]    m_fCannonX         = new float[4]; // x positions of cannon spots (world coordinates).
	public static float[]    m_fCannonY         = new float[4]; // y positions of cannon spots (world coordinates).
	
	/* Arrays of balls which are in given moment on the tracks.
	 * There may be more than one track (so more BallsSnake'es also). */ 
	public static Vector     m_arrPoints1 = new Vector(); // balls on track 1.
	public static Vector     m_arrPoints2 = new Vector(); // balls on track 2.
	public static Vector     m_arrPoints3 = new Vector(); // balls on track 3.
	public static Vector     m_arrPoints4 = new Vector(); // balls on track 4.
	
	/* Arrays of initial parameters used to create BallsSnake objects. */
	public static int[]     m_nParams_NrOfColors     = new int[4];   // (max) ammount of used colours in snake.
	public static int[]     m_nParams_NrOfBalls      = new int[4];   // ammount of balls of CURRENT level's BallsSnake.
	public static float[]   m_fParams_StartSpeed     = new float[4]; // speed, with which starts every level's BallsSnake.
	public static float[]   m_fParams_DefaultSpeed   = new float[4]; // default speed, with which every level's BallsSnake moves.
	public static float[]   m_fParams_OverSpeed      = new float[4]; // special speed, with which the itemX moves to the beginning of track.
	public static float[]   m_fParams_BackToComboSpeed = new float[4]; // special speed, with which the itemX moves to the left side of ball before its explosion (to create combo).
	public static float[]   m_fParams_GoToFrontSpeed = new float[4]; // special speed, with which the itemX moves to the right side of ball after collision of direction of two balls.
	public static int[]     m_nParams_StartSpeedBallIndex = new int[4]; // index of the ball whose arrival on the track ends the start speed (the default speed follows).
	public static float     m_fParams_BombEffectSpeed;
	public static float     m_fParams_SwapEffectSpeed;
	public static float     m_fParams_FreezeEffectSpeed;
	
	public static String m_szParams_ShootWave          = "";    // name of wav file of sound of shoot.
	public static String m_szParams_CollisionWave      = "";    // name of wav file of sound of ball's collision.
	public static String m_szParams_ExplosionWave      = "";    // name of wav file of sound of ball's explosion.
	public static String m_szParams_ExplosionEffect    = "";    // name of imageset file of ball explosion particle effect.
	public static String m_szParams_ComboWave          = "";    // name of wav file of sound of combo.
	public static String m_szParams_ComboEffect        = "";    // name of imageset file of combo particle effect.
	public static String m_szParams_BackToCombo1Wave   = "";    // name of wav file of sound of return of free ball to the combo (long time).
	public static String m_szParams_BackToCombo2Wave   = "";    // name of wav file of sound of return of free ball to the combo (short time).
	public static String m_szParams_BackToComboNWave   = "";    // name of wav file of sound of combo.
	public static String m_szParams_MusicWave          = "";    // name of mp3 file of level's background music.
	
	/* Arrays of initial parameters of powerups used in level. */
	public static int[]     m_nParams_PowerupsPercent = new int[10];   // array of probabilities of powerups codes to be lay (from range 0 to 100).
	public static String[]  m_szParams_PowerupsWave   = new String[10]; // array of name of wav files of sounds related to the powerups codes.
	public static int[][]   m_nParams_PowerupsParams  = new int[10][5]; // array of parameters of powerups codes.
	public static int[]     m_nParams_PowerupsLevel   = new int[10]; // array of levels of parameters of powerups codes (5 params * 10 skills of upgrades).
	public static int       m_nParams_PowerupsFrequencyInSec; // frequency of powerups codes (in seconds).
	public static int       m_nParams_PowerupsDurationInSec; // duration time of powerups codes (in seconds).
	public static String    m_szParams_FreezeEffect  = "";
	public static String    m_szParams_SwapEffect    = "";
	public static String    m_szParams_BombEffect    = "";
	public static String    m_szParams_LaserEffect   = "";
	public static String    m_szParams_TrackEffect   = "";
	public static String    m_szParams_CannonEffect  = "";
	
	/* Arrays of initial parameters used to create SpaceShip object. */
	public static String    m_szParams_ShootUniBallWave    = ""; // name of wav file of sound of shooting of universal ball.
	public static String    m_szParams_ShootLaserWave      = ""; // name of wav file of sound of shooting of canon's laser.
	public static String    m_szParams_CollisionUniBallWave= ""; // name of wav file of sound of collision of universal ball (canons' missile) with level's ball (aim ball).
	public static String    m_szParams_CollisionLaserWave  = ""; // name of wav file of sound of collision of canon's laser with level's ball (aim ball).
	public static String    m_szParams_ChangeCannonWave    = ""; // name of wav file of sound of level's cannon teleportation.
	
	public static String    m_szParams_StartSnakeWave      = ""; // name of wav file of sound of BallsSnake beginning moving on the track.
	public static String    m_szParams_FinishSnakeWave     = ""; // name of wav file of sound of BallsSnake beginning disappearing in the center of track (some BallsSnake's "tail" reaches the center).
	public static String    m_szParams_NewPowerupWave      = ""; // name of wav file of sound of new powerup appearence on level's BallsSnake. 
	
	public static String    m_szParams_VictoryWave         = ""; // name of wav file of sound of success message of every BallsSnake.
	public static String    m_szParams_DefeatWave          = ""; // name of wav file of sound of game over on given level's BallsmSnake.
	
	public static String    m_szParams_ClockWave           = ""; // name of wav file of sound effect for powerup 'Slow motion'.
	
	public static int       m_nPowerup_TimeWarp_Time       = 0; // remaining time in ms of the time warp powerup.
	
	public static int       m_nTimeToRandomPowerup         = 0; // time in ms elapsed since the last random powerup appearance on some BallsSnake.
	
	public static int       m_nParams_CurrentLevelInitScore   = 0;
	public static int       m_nParams_CurrentLevelInitTime    = 0;
	
	public static float     m_fEngineScale                    = 1.0f;
	

	/**
	 * Returns 1 when no snake has balls left, which includes the case where there are no snakes.
	 */
	public static char IsSuccess() 
	{
		int i = 0;
		while(i < m_BallsSnakesArray.size()) 
		{
			if(((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).GetSize() > 0) 
			{
				return 0;
			}
			i++;
		}
		return 1;
	}
	public static CGBallCannon GetBallCannon() { return m_BallCannon; }
	
	public static int  Init() {
		if(CGBall.LoadAnimParamsFromFile() == 0){
			return 0;
		}
		return 1;
	}

	/**
	 * Destroys the snakes and cannon and marks every cannon spot unused with -100.
	 */
	public static void Destroy() 
	{
		int nS = m_BallsSnakesArray.size();
		int i;
		for(i = 0; i < nS; i++)
		{
			((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).Destroy();
		}
		m_BallsSnakesArray.removeAllElements();
		
		if(m_BallCannon != null) {
			m_BallCannon.Destroy();
		}
		m_BallCannon = null;
		
		for(i = 0; i < 4; i++) {
			m_fCannonX[i] = -100.0f;
			m_fCannonY[i] = -100.0f;
		}
	}
	
	/**
	 * Powerups are spawned by a timer. Once more than the configured number of seconds has passed,
	 * one random snake gets a chance to place a powerup. The overshoot is dropped when the timer
	 * resets to 0.
	 */
	public static void UpdateNewPowerup(int nDeltaTimeInMs) {
		m_nTimeToRandomPowerup += nDeltaTimeInMs;
		
		if(m_nTimeToRandomPowerup > m_nParams_PowerupsFrequencyInSec * 1000) {
			int nS = m_BallsSnakesArray.size();
			// Needs at least one snake; with an empty list the modulo would throw.
			int nR = RandSync.nextInt() % nS;
			((CGBallsSnake)m_BallsSnakesArray.elementAt(nR)).UpdateNewPowerup(nDeltaTimeInMs);
			
			m_nTimeToRandomPowerup = 0;
		}
	}
	
	protected static int     m_nUpdateDeltaTime = 0;

	public static void    Update(int nDeltaTimeInMs) {
		m_nUpdateDeltaTime = nDeltaTimeInMs;
		
		// update achievements.
		if(m_nSurvivalLevel >= 0) {
			CGAchievements.AddSurvivalTime(nDeltaTimeInMs);
		}
		
		// Long frames are split into steps of at most 30 ms, so a frame hitch doesn't move balls
		// in one large jump. For example, 75 ms runs as 30, 30, then the remainder 15.
		if(nDeltaTimeInMs > 30) {
			int nT = 30; 
			
			while(nT <= nDeltaTimeInMs) {
				UpdateInternal(30);
				nT += 30;
			}
			nT = (nDeltaTimeInMs % 30);
			
			if(nT > 0) {
				UpdateInternal(nT);
			}
		} else {
			UpdateInternal(nDeltaTimeInMs);
		}
	}
	
    public static boolean m_bPause = false;
	/**
	 * One simulation step. Order per tick: start countdown, then the fight (timers, snakes,
	 * game-over and end checks, cannon), then, once every snake is empty, the delay before the
	 * result screen. Does nothing while paused.
	 */
	public static void UpdateInternal(int nDeltaTimeInMs) {
        if(m_bPause) {
            return;
        }
		
		if(m_nStartDelay > 0) {
			// The countdown starts exactly at START_DELAY_VALUE, so the start effect is added only
			// on the first tick after Load2 and never again during the countdown.
			if(m_nStartDelay == START_DELAY_VALUE) {
				CGDynamicObj.AddToCurrentDynamics("lvl_start.do", 400, 240, 0);
			}
			
			m_nStartDelay -= nDeltaTimeInMs;
			if(m_nStartDelay <= 0) {
				m_nStartDelay = 0;
			}
		} else {
			if(m_bEndOfSnakes <= 0) { // if there is a fight of level left.
				char bOver = 0,
					 bEnd  = 1;
				
				if(m_bGameOver == 0) { // if the game is not over yet.
					CGLevelStats.m_nTimeInMs += nDeltaTimeInMs;
					
					if(m_nPowerup_TimeWarp_Time <= 0) {
						CGLevelStats.m_nTimeStatsInMs += nDeltaTimeInMs;
					} else {
						// While time warp is active, only the stats clock is scaled; m_nTimeInMs
						// above always advances by real time.
						CGLevelStats.m_nTimeStatsInMs += (int)(nDeltaTimeInMs * CGUserCareer.m_fPowerupTimeWarpFactor);
						
						m_nPowerup_TimeWarp_Time -= nDeltaTimeInMs;
						if(m_nPowerup_TimeWarp_Time <= 0) {
							m_nPowerup_TimeWarp_Time = 0;
						}
					}
					
					UpdateNewPowerup(nDeltaTimeInMs);
				}
				
				int i;
				for(i = 0; i < m_BallsSnakesArray.size(); i++)
				{
					((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).Update(nDeltaTimeInMs);
					
					if(((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).GetOver() > 0) {
						bOver = 1;
					}
					if(((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).GetSize() > 0) {
						bEnd = 0;
					}
				}
				// If any one snake is over, every snake is set over, so the level is lost as a
				// whole.
				if(bOver > 0) 
				{
					for(i = 0; i < m_BallsSnakesArray.size(); i++) 
                    {
						((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).SetOver();
						
						// Vibrates only on the transition into game over, because m_bGameOver is
						// set after this check.
						if(m_bGameOver == 0) {
							CGSoundSystem.Vibrate(500);
						}
						m_bGameOver = 1;
					}
				}
				
				// Runs once: m_bEndOfSnakes becomes 1, so the next tick takes the end-dialog
				// branch. Whether it counts as a win or a loss depends on m_bGameOver, not on how
				// the snakes emptied.
				if(m_bEndOfSnakes == 0 && bEnd > 0) 
				{
					if(m_bGameOver > 0) {
						CGSoundSystem.Play(m_szParams_DefeatWave);
						CGDynamicObj.AddToCurrentDynamics("lvl_lost.do", 400, 240, 0);
					} else {
						CGSoundSystem.Play(m_szParams_VictoryWave);
						CGDynamicObj.AddToCurrentDynamics("lvl_win.do", 400, 240, 0);
					}
					
					m_bEndOfSnakes = 1;
					// The result screen appears 3000 ms after the win or lost effect starts.
					m_nEndDialogDelay = 3000;
				}
				
				if(m_BallCannon != null) {
					m_BallCannon.Update(nDeltaTimeInMs);
				}
			}
			else
			{
				if(m_nEndDialogDelay > 0) {
					m_nEndDialogDelay  -= nDeltaTimeInMs;
					
					if(m_nEndDialogDelay <= 0) {
						m_nEndDialogDelay = 0;

						CGSoundSystem.StopAll();
						
						// Both the current and the pending screen are cleared, so the result
						// screen set below is the only one left.
						UIScreen.SetCurrentScreen(null);
						UIScreen.SetNextScreen(null);
						
						if(m_bGameOver > 0)  {
							if(m_nSurvivalLevel < 0) {
								UIScreen.SetCurrentScreen(new LevelLostScreen());
							} else {
								UIScreen.SetCurrentScreen(new SurvivalLevelLostScreen());
							}
						} else  {
							// Achievement 0 is set on every campaign or survival win. Achievement
							// 1 is set only when no ball was lost.
							CGAchievements.completeAchievement(0);
							if(CGLevelStats.m_nLostBalls == 0) {
								CGAchievements.completeAchievement(1);
							}
							
							CGSoundSystem.StopAll();

							if(m_nSurvivalLevel < 0) {
								boolean survivalUnlockWindow = false;
								// Global zero-based level index with 15 levels per galaxy. For
								// example, galaxy 2, level 3 gives 15 + 2 = 17.
								int nLevel = (m_nCurrentGalaxy - 1) * 15 + (m_nCurrentLevel - 1);
								
								// Survival maps unlock at indices 2, 7, 12 and so on up to 42,
								// which is nLevel / 5 for nLevel % 5 == 2. The popup shows only
								// the first time a slot is set.
								if(nLevel == 2) {
									if(CGUserCareer.m_bSurvivalLevel[0] == false) {
										CGUserCareer.m_bSurvivalLevel[0] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 7) {
									if(CGUserCareer.m_bSurvivalLevel[1] == false) {
										CGUserCareer.m_bSurvivalLevel[1] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 12) {
									if(CGUserCareer.m_bSurvivalLevel[2] == false) {
										CGUserCareer.m_bSurvivalLevel[2] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 17) {
									if(CGUserCareer.m_bSurvivalLevel[3] == false) {
										CGUserCareer.m_bSurvivalLevel[3] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 22) {
									if(CGUserCareer.m_bSurvivalLevel[4] == false) {
										CGUserCareer.m_bSurvivalLevel[4] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 27) {
									if(CGUserCareer.m_bSurvivalLevel[5] == false) {
										CGUserCareer.m_bSurvivalLevel[5] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 32) {
									if(CGUserCareer.m_bSurvivalLevel[6] == false) {
										CGUserCareer.m_bSurvivalLevel[6] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 37) {
									if(CGUserCareer.m_bSurvivalLevel[7] == false) {
										CGUserCareer.m_bSurvivalLevel[7] = true;
										survivalUnlockWindow = true;
									}
								} else if(nLevel == 42) {
									if(CGUserCareer.m_bSurvivalLevel[8] == false) {
										CGUserCareer.m_bSurvivalLevel[8] = true;
										survivalUnlockWindow = true;
									}
								}
								
								boolean stageUnlockWindow = false;
								int stageNumber = 1;
								
								// Indices 14 and 29 are the last levels of galaxies 1 and 2. The
								// world popup shows only when the career's adventure level still
								// equals that index.
								if(nLevel == 14) {
									if(CGUserCareer.GetAdventureLevel() == 14) {
										stageUnlockWindow = true;
										stageNumber       = 2;
									}
								} else if(nLevel == 29) {
									if(CGUserCareer.GetAdventureLevel() == 29) {
										stageUnlockWindow = true;
										stageNumber       = 3;
									}
								}
								
								// The survival popup takes precedence. These indices never
								// coincide with 14 or 29, so it always gets stageNumber 1.
								if(survivalUnlockWindow) {
									UIScreen.SetCurrentScreen(new UnlockScreen("TID_POPUP_NEW_SURVIVAL_MAP", stageNumber));
								} else if(stageUnlockWindow) {
									UIScreen.SetCurrentScreen(new UnlockScreen("TID_WORLD_UNLOCK", stageNumber));
								} else {
									UIScreen.SetCurrentScreen(new LevelWinScreen());
								}
							} else {
								UIScreen.SetCurrentScreen(new SurvivalLevelWinScreen());
							}
						}
					}
				}
			}
		}
	}
	
	public static void    Render() {
		RenderTracks();
		RenderBallsSnake();
		RenderCannon();

		int i = 0;
		while(i < m_BallsSnakesArray.size()) {
			if(((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).GetSize() > 0) {
				break;
			}
			i++;
		}
	}

	/**
	 * Returns the angle in degrees, in the range 0 to 360, between (dx, dy) and the direction (0,
	 * -1), taking the side from the sign of dx. For example, (1, 0) gives 90, (0, 1) gives 180 and
	 * (-1, 0) gives 270. A zero vector, or one with squared length of 0.000001 or less, returns
	 * -3000.
	 */
	public static float         AngleFromVector(float dx, float dy) {
		float fAngle = -3000.0f;
		
		if(dx != 0.0f || dy != 0.0f) {
			float vec1_X = 0.0f;
			float vec1_Y = -1.0f;
			
			float vec2_X;
			float vec2_Y;
			
			float fCos;
			
			float fLength = dx*dx + dy*dy;
			if(!(fLength <= 0.000001f)) {
				fLength = (float)Math.sqrt(fLength);
			} else {
				return fAngle;
			}
			
			vec2_X = dx / fLength;
			vec2_Y = dy / fLength;
			
			fCos = vec1_X * vec2_X + vec1_Y * vec2_Y;
			
			// The constant converts radians to degrees.
			fAngle = (float)MathExt.acos(fCos) * 57.2957925f;
			if(dx < 0.0f)
				fAngle = 360.0f - fAngle;
			
			if(fAngle < 0.0f)
				fAngle += 360.0f;
		} else {
			return fAngle;
		}
		
		return fAngle;
	}

	public static int GetFreezeDuration() {
		return m_nParams_PowerupsParams[0][m_nParams_PowerupsLevel[0]];
	}
	public static int GetReverseDuration(){
		return m_nParams_PowerupsParams[1][m_nParams_PowerupsLevel[1]];
	}
	public static int GetBombRange() {
		return m_nParams_PowerupsParams[2][m_nParams_PowerupsLevel[2]];
	}
	public static int GetSwapRange() {
		return m_nParams_PowerupsParams[4][m_nParams_PowerupsLevel[4]];
	}
	public static int GetLaserDuration() {
		return m_nParams_PowerupsParams[5][m_nParams_PowerupsLevel[5]];
	}
	static int GetUniballDuration() {
		return m_nParams_PowerupsParams[6][m_nParams_PowerupsLevel[6]];
	}
	public static int GetMultiDuration() {
		return m_nParams_PowerupsParams[8][m_nParams_PowerupsLevel[8]];
	}
	
	/**
	 * Moves the cannon to the spot touched within 50 units on both axes (a square, not a circle),
	 * playing the teleport effects and sound. Returns that spot's index, or -1 if nothing moved.
	 * The spot the cannon already stands on is skipped. Requires m_BallCannon to be set.
	 */
	public static int          CheckNewCannonPos(float x, float y) {
		int i;
		
		float fCurrentPosX = m_BallCannon.m_fPosX;
		float fCurrentPosY = m_BallCannon.m_fPosY;
		
		for(i = 0; i < 4; i++)
		{
			// A spot X of -80 or less ends the scan. Destroy writes -100 for unused spots.
			if(m_fCannonX[i] > -80.0f && m_fCannonY[0] > -80.0f)
			{
				if((Math.abs(m_fCannonX[i] - x) < 50) && (Math.abs(m_fCannonY[i] - y) < 50)) 
				{
					if(m_fCannonX[i] == fCurrentPosX && m_fCannonY[i] == fCurrentPosY) {
						continue;
					} else {
						CGDynamicObj.AddToCurrentDynamics("teleport.do", fCurrentPosX, fCurrentPosY, 0);
						CGDynamicObj.AddToCurrentDynamics("teleport.do", m_fCannonX[i], m_fCannonY[i], 0);
						
						CGSoundSystem.Play(m_szParams_ChangeCannonWave);
						m_BallCannon.SetPosition(m_fCannonX[i], m_fCannonY[i]);
						return i;
					}
				}
			}
			else
			{
				break;
			}
		}
		return -1;
	}

	public static char        IsGameOver() {
		return m_bGameOver;
	}

	public static void SetPowerup_KillAll() {
		int nS = m_BallsSnakesArray.size();
		
		for(int i = 0; i < nS; i++) {
			((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).SetPowerup_KillAll();
		}
	}
	
	public static void SetPowerup_SlowDown(int nTimeInMs) {
		int nS = m_BallsSnakesArray.size();
		
		for(int i = 0; i < nS; i++) {
			((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).SetPowerup_SlowDown(nTimeInMs);
		}
	}
	
	public static void    SetPowerup_TimeWarp(int nTimeInMs) {
		CGSoundSystem.Play(m_szParams_ClockWave);
		m_nPowerup_TimeWarp_Time = nTimeInMs;
	}

	public static void SetPowerup_Freeze(int nStartBall, int nTime) {
		CGSoundSystem.Play(m_szParams_PowerupsWave[CGBall.ePowerup_Freeze - CGBall.ePowerup_First]);
		
		int nS = m_BallsSnakesArray.size();
		
		for(int i = 0; i < nS; i++) {
			((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).SetPowerup_Freeze(nStartBall, nTime);
		}
	}
	
	public static void SetPowerup_Reverse(int nTime) {
		CGSoundSystem.Play(m_szParams_PowerupsWave[CGBall.ePowerup_Reverse - CGBall.ePowerup_First]);
		
		int nS = m_BallsSnakesArray.size();
		
		for(int i = 0; i < nS; i++) {
			((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).SetPowerup_Reverse(nTime);
		}
	}
	
	public static void SetPowerup_Color(int nColor) {
		int nS = m_BallsSnakesArray.size();
		
		for(int i = 0; i < nS; i++) {
			((CGBallsSnake)m_BallsSnakesArray.elementAt(i)).SetPowerup_Color(nColor);
		}
	}
	
	/* Engine's rendering functions. */
	public static void RenderTracks() {
		CGEngineRenderer.RenderTracks();
	}
	
	public static void RenderBall(CGBallsSnake pBS, CGBall p) {
		CGEngineRenderer.RenderBall(pBS, p);
	}
	
	public static void RenderBallsSnake() {
		CGEngineRenderer.RenderBallsSnake();
	}
	
	public static void RenderCannon() {
		CGEngineRenderer.RenderCannon();
	}
	

	/**
	 * Reads the two ints stored in the last 8 bytes of the level file into out.x and out.y. If the
	 * file is missing, out stays (0, 0). Any error is only printed.
	 */
	public static void ReadDefaultLevelStats(int nGalaxy, int nLevel, VectorF2 out)
    {
        try
        {
            out.x = 0;
            out.y = 0;

			InputStream is = FileManager.OpenFile("/map_" +nGalaxy +"_" +nLevel +".lrs");
            if(is == null) {
				is = FileManager.OpenURLFile("/map_" +nGalaxy +"_" +nLevel +".lrs");
			}
			
			if(is != null) {
				DataInputStream disFirst = new DataInputStream(is);
							
				// measure the file length, the level stats are stored in its last 8 bytes.
				int nLength = 0;
				// Measures the length by summing available() until it returns 0. This consumes the
				// stream, so the file is opened again below.
				while(true) {
					int nSize = disFirst.available();
					nLength += nSize;
					if(nSize == 0) {
						break;
					}
					
					disFirst.skip(nSize);
				}
				
				is = FileManager.OpenFile("/map_" +nGalaxy +"_" +nLevel +".lrs");
				if(is == null) {
					is = FileManager.OpenURLFile("/map_" +nGalaxy +"_" +nLevel +".lrs");
				}
				
				if(is != null) {
					DataInputStream dis = new DataInputStream(is);
					// For example, a 1000-byte file skips 992 bytes and reads two big-endian ints.
					dis.skip(nLength - 8);
					
					// read level params
					int nV1 = dis.readInt();
					int nV2 = dis.readInt();
					
					out.x = nV1;
					out.y = nV2;
				}
			}
        }
        catch (Exception ex)
        {
			System.out.println("Error in ReadDefaultLevelStats method.");
            ex.printStackTrace();
        }
    }
	
	/**
	 * Reads a 4-byte length followed by that many bytes, each widened to one char, with no
	 * multi-byte decoding. Any read failure returns null.
	 */
	public static String importString(DataInputStream dis) {
		String s = null;
		
		try {
			int nL = dis.readInt();
			
			char arrChars[] = new char[nL];
			
			for(int j = 0; j < nL; j++) {
				arrChars[j] = (char)dis.readByte();
			}
			s = new String(arrChars);
		} catch(Exception e) {
		}
		
		return s;
	}
	
	/**
	 * Reads the level header in fixed file order: design size, cannon spots, tracks, snake params,
	 * sound names, powerup data, effect names, and the initial time and score. Every field must be
	 * read, even if it is unused, to keep the stream aligned. An exception stops reading silently,
	 * leaving the fields read so far. Load2 must follow.
	 */
	public static void    Load1(DataInputStream dis) {
		Destroy();

		tabTracks[1] = null;
		tabTracks[2] = null;
		tabTracks[3] = null;
		tabTracks[0] = null;
		
		float fScaleX, 
			  fScaleY;

		float fScreenW = ApplicationData.screenWidth;
		float fScreenH = ApplicationData.screenHeight;
        
		// This is set before the try, so it is valid even when reading fails.
		m_szParams_ClockWave = "clock.wav";
		CGSoundSystem.PreloadSound(m_szParams_ClockWave);
		
		try
		{
			int nScreenX = dis.readInt();
			int nScreenY = dis.readInt();
			
			fScaleX = fScreenW / nScreenX;
			fScaleY = fScreenH / nScreenY;
			
			// Uses the smaller scale so the whole design area fits on screen. For example, an
			// 800x480 screen with a 400x300 design gives 2.0 and 1.6, so 1.6 is used.
			if(fScaleX < fScaleY) {
				m_fEngineScale = fScaleX;
			} else {
				m_fEngineScale = fScaleY;
			}
			
			// Centres the scaled area. With the numbers above, the offsets are (800 - 640) / 2 =
			// 80 and 0.
			CGEngineRenderer.m_fScreenOffsetX = (fScreenW - m_fEngineScale * nScreenX) / 2.0f;
			CGEngineRenderer.m_fScreenOffsetY = (fScreenH - m_fEngineScale * nScreenY) / 2.0f;
			
			int i;

			for(i = 0; i < 4; i++)
			{
				m_fCannonX[i] = dis.readFloat();
				m_fCannonY[i] = dis.readFloat();
			}
			
			// Each track is stored as a point count followed by that many float pairs. Coordinates
			// are truncated to int. A count of 0 or less leaves the slot null.
			for(i = 0; i < 4; i++)
			{
				int nSize = dis.readInt();
				
				if(nSize > 0)
				{
					CGTrack pTrack  = new CGTrack();
					
					float x     = dis.readFloat();
					float y     = dis.readFloat();
					
					pTrack.Init((int)x, (int)y);
					
					int k;
					for(k = 1; k < nSize; k++)
					{
						float x1     = dis.readFloat();
						float y1     = dis.readFloat();
						
						pTrack.AddPoint((int)x1, (int)y1);
					}
					
					tabTracks[i] = pTrack;
				} else {
					tabTracks[i] = null;
				}
			}
			
			for(i = 0; i < 4; i++)
			{
				m_nParams_NrOfColors[i]      = dis.readInt();
				
				m_nParams_NrOfBalls[i]       = dis.readInt();
				m_fParams_StartSpeed[i]      = dis.readFloat();
				m_fParams_DefaultSpeed[i]    = dis.readFloat();
				m_fParams_OverSpeed[i]       = dis.readFloat();
				
				m_fParams_BackToComboSpeed[i]= dis.readFloat();
				m_fParams_GoToFrontSpeed[i]  = dis.readFloat();
				
				m_nParams_StartSpeedBallIndex[i]  = dis.readInt();
			}
			
			// Many strings from the file are read only to advance the stream; the fixed sound
			// names below replace them.
			String szIS         = "";
			
			szIS                = importString(dis);
			m_szParams_ShootWave        = "shoot_1.wav";
			CGSoundSystem.PreloadSound(m_szParams_ShootWave);
			
			szIS                = importString(dis);
			m_szParams_CollisionWave    = "attach.wav";
			CGSoundSystem.PreloadSound(m_szParams_CollisionWave);
			
			szIS                = importString(dis);
			m_szParams_ExplosionWave    = "pop_1.wav";
			CGSoundSystem.PreloadSound(m_szParams_ExplosionWave);
			
			szIS                = importString(dis);
			szIS                = importString(dis);
			szIS                = importString(dis);
			szIS                = importString(dis);
			
			szIS                = importString(dis);
			szIS                = importString(dis);
			
			szIS                = importString(dis);
			
			for(i = 0; i < 10; i++)
			{
				m_nParams_PowerupsPercent[i] = dis.readInt();
			}
			
			m_nParams_PowerupsFrequencyInSec = dis.readInt();
			m_nParams_PowerupsDurationInSec  = dis.readInt();
			
			String[] powerupWave = { "freeze.wav",  "reverse_working.wav", "atom_bomb.wav", "", "", "", "", "", "", "" };
			
			for(i = 0; i < 10; i++)
			{
				szIS                 = importString(dis);
				
				m_szParams_PowerupsWave[i]    = powerupWave[i];
				CGSoundSystem.PreloadSound(m_szParams_PowerupsWave[i]);
				
				int j;
				for(j = 0; j < 5; j++)
				{
					m_nParams_PowerupsParams[i][j] = dis.readInt();
				}
				
				// The params and level read here are overwritten from the career in Load2.
				m_nParams_PowerupsLevel[i]   = dis.readInt();
			}
			
			m_szParams_FreezeEffect = importString(dis);
			m_szParams_SwapEffect   = importString(dis);
			m_szParams_BombEffect   = importString(dis);
			
			m_szParams_LaserEffect  = importString(dis);
			m_szParams_TrackEffect  = importString(dis);
			m_szParams_CannonEffect = importString(dis);

			m_fParams_BombEffectSpeed   = dis.readFloat();
			m_fParams_SwapEffectSpeed   = dis.readFloat();
			m_fParams_FreezeEffectSpeed = dis.readFloat();
			
			szIS              = importString(dis);
			m_szParams_ShootUniBallWave     = "universal_ball.wav";
			CGSoundSystem.PreloadSound(m_szParams_ShootUniBallWave);
			
			szIS              = importString(dis);
			m_szParams_ShootLaserWave       = "laser_shoot.wav";
			CGSoundSystem.PreloadSound(m_szParams_ShootLaserWave);
			
			szIS              = importString(dis);
			m_szParams_CollisionUniBallWave = szIS;
			
			szIS              = importString(dis);
			m_szParams_CollisionLaserWave   = szIS;
			
			szIS              = importString(dis);
			m_szParams_ChangeCannonWave     = "change_place.wav";
			CGSoundSystem.PreloadSound(m_szParams_ChangeCannonWave);
			
			m_szParams_StartSnakeWave       = importString(dis);
			m_szParams_FinishSnakeWave      = importString(dis);
			m_szParams_NewPowerupWave       = importString(dis);
			
			szIS              = importString(dis);
			
			m_szParams_VictoryWave = "level_win.wav";
			CGSoundSystem.PreloadSound(m_szParams_VictoryWave);
			
			szIS              = importString(dis);
			m_szParams_DefeatWave = "level_failed.wav";
			CGSoundSystem.PreloadSound(m_szParams_DefeatWave);

			m_nParams_CurrentLevelInitTime   = dis.readInt();
			m_nParams_CurrentLevelInitScore  = dis.readInt();
		}
		catch (Exception ex1)
		{
		}
	}

	/**
	 * Builds one snake per non-null track from the Load1 params. The cannon starts at spot 0, then
	 * per-level state is reset. Because null tracks are skipped, a snake's index in
	 * m_BallsSnakesArray can differ from its track index.
	 */
	public static void    Load2(DataInputStream dis) {
		CGTrack pTrack;

		int k;
		for(k = 0; k < 4; k++)
		{
			if(tabTracks[k] != null)
			{
				pTrack = tabTracks[k];
				
				CGBallsSnake pBallsSnake = new CGBallsSnake();
				
				// push the main params before balls creation.
				pBallsSnake.SetNrOfColors(m_nParams_NrOfColors[k]);
				
				pBallsSnake.m_fParams_BombEffectSpeed   = m_fParams_BombEffectSpeed;
				pBallsSnake.m_fParams_SwapEffectSpeed   = m_fParams_SwapEffectSpeed;
				pBallsSnake.m_fParams_FreezeEffectSpeed = m_fParams_FreezeEffectSpeed;
				
				pBallsSnake.m_fParams_GoToFrontSpeed = m_fParams_GoToFrontSpeed[k];
				pBallsSnake.m_fParams_OverSpeed = m_fParams_OverSpeed[k];

				pBallsSnake.m_fParams_StartSpeed = m_fParams_StartSpeed[k];
				pBallsSnake.m_nParams_StartSpeedBallIndex = m_nParams_StartSpeedBallIndex[k];
				
				pBallsSnake.m_fParams_DefaultSpeed = m_fParams_DefaultSpeed[k];
				pBallsSnake.m_fParams_BackToComboSpeed = m_fParams_BackToComboSpeed[k];
				pBallsSnake.m_nParams_NrOfBalls = m_nParams_NrOfBalls[k];
				
				// Survival snakes start at wave 1; campaign snakes use 0.
				if(m_nSurvivalLevel >= 0) {
					pBallsSnake.m_nSurvivalWaveNr = 1;
				} else {
					pBallsSnake.m_nSurvivalWaveNr = 0;
				}
				
				// set the basic parameter first.
				pBallsSnake.Init(m_nParams_NrOfBalls[k]);
				
				pBallsSnake.SetTrack(pTrack);
				pBallsSnake.SetMaxDist(pTrack.GetDist());
				
				m_BallsSnakesArray.addElement(pBallsSnake);
				pTrack.GenerateDisplayedPoints();
			}
		}
		
		// create player's cannon.
		m_BallCannon = new CGBallCannon();
		m_BallCannon.SetPosition(m_fCannonX[0], m_fCannonY[0]);

		// register every snake with the cannon, to check the collision
		// of moving on track balls with aiming system.
		int i;
		for(i = 0; i < m_BallsSnakesArray.size(); i++) {
			m_BallCannon.AddSnake((CGBallsSnake)m_BallsSnakesArray.elementAt(i));
		}
		
		// create the first aim.
		m_BallCannon.PrepareNew();
		
		// test colour activation of new aim.
		m_BallCannon.ActualizeSpaceShip();
		
		m_nPowerup_TimeWarp_Time = 0;
		m_nTimeToRandomPowerup   = 0;
		
		m_bGameOver = 0;
		m_bEndOfSnakes = 0;

		// Arms the start countdown, which also triggers the start effect on the first
		// UpdateInternal.
		m_nStartDelay = START_DELAY_VALUE;
		
        m_bPause = false;
        
		// sync params.
		for(i = 0; i< 10; i++) {
			for(int j = 0; j < 5; j++) {
				m_nParams_PowerupsParams[i][j] = CGUserCareer.m_arrPowerupTime[i][j];
			}
			
			m_nParams_PowerupsLevel[i] = CGUserCareer.GetPowerupLevel(i);
		}
		
		CGLevelStats.Reset();
	}
}

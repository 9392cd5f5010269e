/*
 * Tracks 25 achievement flags plus running counts of combos, chains and survival time, and keeps
 * them in the "Achievements" store. Game code calls the Add, Check and SetMax methods. When a
 * threshold or condition is met, completeAchievement sets the flag once and passes the index to
 * AchievementPopup. Load must run before Save, which refuses to write otherwise, and both use the
 * same record of 25 booleans followed by five ints. All state is static.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class CGAchievements  {

	/**
	 * Size of the flag array. The index constants below run from 0 to 24 and are also used as
	 * popup indices, all below the 100 that AchievementPopup treats as survival-map messages.
	 */
	public static final int eMaxAchievements = 25;
	
	public static final int eAchievements_LevelComplete = 0;
	
	public static final int eAchievements_BeatLevelScore = 21;
	public static final int eAchievements_BeatLevelTime = 22;
	public static final int eAchievements_BeatAllLevelsScore = 23;
	public static final int eAchievements_BeatAllLevelsTime = 24;
    
    public static final int eAchievements_NoLostBall = 1;
    
    public static final int eAchievements_ComboX2 = 2;
    public static final int eAchievements_ComboX5 = 3;
    public static final int eAchievements_ComboX10 = 4;
    
    public static final int eAchievements_100Combos = 5;
    public static final int eAchievements_200Combos = 6;
    public static final int eAchievements_500Combos = 7;
    public static final int eAchievements_1000Combos = 8;
    
    public static final int eAchievements_ChainX5 = 9;
    public static final int eAchievements_ChainX10 = 10;
    public static final int eAchievements_ChainX20 = 11;
    
    public static final int eAchievements_100Chains = 12;
    public static final int eAchievements_200Chains = 13;
    public static final int eAchievements_500Chains = 14;
    
    public static final int eAchievements_Galaxy1Complete = 15;
    public static final int eAchievements_Galaxy2Complete = 16;
    public static final int eAchievements_AdventureComplete = 17;
    
    public static final int eAchievements_1HourInSurvival = 18;
    public static final int eAchievements_5HoursInSurvival = 19;
    public static final int eAchievements_24HoursInSurvival = 20;
		
	
	// class stats
	public static int m_nSurvivalTimeInMs;
	public static int m_nCombosNr;
	public static int m_nChainsNr;
	
	public static int m_nMaxCombo;
	public static int m_nMaxChain;
	
	/**
	 * Indexed by the eAchievements_ constants; an index outside 0 to 24 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected static boolean arrAchievementsCompleted[] = new boolean[eMaxAchievements];
		
	/**
	 * Set by every path through Load, including a missing store and a read error, and checked by
	 * Save.
	 */
	protected static boolean m_bLoaded = false;
	
	public static void Reset() {
		for(int i=0; i<eMaxAchievements; ++i) {
			arrAchievementsCompleted[i] = false;
		}
		
		m_nSurvivalTimeInMs = 0;
		m_nCombosNr = 0;
		m_nChainsNr = 0;
		m_nMaxCombo = 0;
		m_nMaxChain = 0;
		
	}
	
	/**
	 * Sets only the in-memory flag; it reaches storage on the next Save.
	 */
	public static void completeAchievement(int nIndex) {
		if(!arrAchievementsCompleted[nIndex]) {						// jezeli uzytkownik nie ma achievementu dodaj
			arrAchievementsCompleted[nIndex]=true;
			AchievementPopup.NewAchievement(nIndex);				// pokaz okienko
		}
	}

	public static boolean isAchievementCompleted(int nIndex) {
		return arrAchievementsCompleted[nIndex];
	}
	
	public static void Load() {
		BGStore store;
		
		store = BGStore.openStoreToRead("Achievements");
		// A missing store leaves the current values in place, and Save can still create one
		// afterwards.
		if(store == null) {
			System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
			m_bLoaded = true;
			return;
		}
		
		try {
			DataInputStream dis = store.getInStream();
			// An empty stream also keeps the current values. The read order must match Save field
			// for field.
			if(dis!=null && dis.available() > 0) {
				for (int i=0; i<eMaxAchievements; ++i) {
					arrAchievementsCompleted[i] = dis.readBoolean();
				}
				
				m_nSurvivalTimeInMs = dis.readInt();
				m_nCombosNr = dis.readInt();
				m_nChainsNr = dis.readInt();
				m_nMaxCombo = dis.readInt();
				m_nMaxChain = dis.readInt();
				
			}
			
			store.close();
			
			m_bLoaded = true;
			
		} catch (Exception e) {
			// A truncated or unreadable record resets everything instead of keeping a partly read
			// state.
			Log.DEBUG_LOG(4, "Reading Achievements from RS failed!");

			// Reset all achievements
			Reset();
			
			m_bLoaded = true;
		}
		
	}

	public static void Save() {
		if (!m_bLoaded) {
			System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
			return;
		}
		
		BGStore store;
		DataOutputStream dos;
		
		store = BGStore.openStoreToWrite("Achievements");
		if(store == null) return;
		
		try {
			dos = store.getOutStream();

			// Writes the layout that Load reads: 25 booleans, then survival time, combo count,
			// chain count, max combo and max chain.
			for(int i=0; i<eMaxAchievements; ++i) {
				dos.writeBoolean(arrAchievementsCompleted[i]);
			}
			
			dos.writeInt(m_nSurvivalTimeInMs);
			dos.writeInt(m_nCombosNr);
			dos.writeInt(m_nChainsNr);
			dos.writeInt(m_nMaxCombo);
			dos.writeInt(m_nMaxChain);
			store.close();
		} catch (IOException e) {
			Log.DEBUG_LOG(4, "Serialization of Achievements failed!");
			e.printStackTrace();
		}

	}
	
	/**
	 * Counts only when m_nSurvivalLevel is negative. The counter grows by one per call, so each
	 * equality test is met once; for example, the 200th combo awards the 200-combo entry.
	 */
	public static void AddCombo() {
		if(CGEngine.m_nSurvivalLevel >=0) return;						// achievements tylko w adventure
		
		m_nCombosNr++;
		if(m_nCombosNr == 100) {
			completeAchievement(eAchievements_100Combos);
		}
		else if(m_nCombosNr == 200) {
			completeAchievement(eAchievements_200Combos);
		}
		else if(m_nCombosNr == 500) {
			completeAchievement(eAchievements_500Combos);
		}
		else if(m_nCombosNr == 1000) {
			completeAchievement(eAchievements_1000Combos);
		}
	}
	
	/**
	 * Uses the same scheme as AddCombo, with thresholds of 100, 200 and 500.
	 */
	public static void AddChain() {
		if(CGEngine.m_nSurvivalLevel >=0) return;						// achievements tylko w adventure
		
		m_nChainsNr++;
		if(m_nChainsNr == 100) {
			completeAchievement(eAchievements_100Chains);
		}
		else if(m_nChainsNr == 200) {
			completeAchievement(eAchievements_200Chains);
		}
		else if(m_nChainsNr == 500) {
			completeAchievement(eAchievements_500Chains);
		}
	}

	/**
	 * Unlike the combo and chain counters, survival time accumulates whatever the value of
	 * m_nSurvivalLevel. The checks run from the longest duration to the shortest and stop at the
	 * first completed flag, so one call awards at most one entry. If a single call takes the total
	 * from 0 to 18,000,000 ms, only the 5 h entry is awarded, and later calls skip the 1 h test
	 * because the 5 h flag is set. 24 h is 86,400,000 ms, which is within int range.
	 */
	public static void AddSurvivalTime(int nDeltaTimeInMs) {
		m_nSurvivalTimeInMs += nDeltaTimeInMs; 
		
		if(!isAchievementCompleted(eAchievements_24HoursInSurvival)) {
			if(m_nSurvivalTimeInMs >= 24*60*60*1000) {
				completeAchievement(eAchievements_24HoursInSurvival);
			}
			else {
				if(!isAchievementCompleted(eAchievements_5HoursInSurvival)) {
					if(m_nSurvivalTimeInMs >= 5*60*60*1000) {
						completeAchievement(eAchievements_5HoursInSurvival);
					}
					else if(!isAchievementCompleted(eAchievements_1HourInSurvival)) {
						if(m_nSurvivalTimeInMs >= 60*60*1000)
							completeAchievement(eAchievements_1HourInSurvival);
					}
				}				
			}
		}
	}
	
	/**
	 * Requires every level's score to be at least its default score; the first level below it ends
	 * the check.
	 */
	public static void CheckBeatAllLevelsScore()  {
		if(isAchievementCompleted(eAchievements_BeatAllLevelsScore)) return;
		
		for(int i=0; i<CGUserCareer.eLevelsNr; ++i) {
			if(CGUserCareer.arrLevelStats[i].m_nScore < CGUserCareer.arrLevelStats[i].m_nDefaultScore) {
				return;
			}
		}
		completeAchievement(eAchievements_BeatAllLevelsScore);
	}	

	/**
	 * Requires every level's time to be strictly below its default time, so an equal time fails.
	 */
	public static void CheckBeatAllLevelsTime()  {
		if(isAchievementCompleted(eAchievements_BeatAllLevelsTime)) return;
		
		for(int i=0; i<CGUserCareer.eLevelsNr; ++i) {
			if(CGUserCareer.arrLevelStats[i].m_nTime >= CGUserCareer.arrLevelStats[i].m_nDefaultTime) {
				return;
			}
		}
		completeAchievement(eAchievements_BeatAllLevelsTime);
	}

	/**
	 * A level counts as done when m_nStars[0] is non-zero. This check covers levels 0 to 14, the
	 * next one levels 0 to 29, and the adventure check all eLevelsNr levels.
	 */
	public static void CheckGalaxy1Completed()  {
		if(isAchievementCompleted(eAchievements_Galaxy1Complete)) return;
		
		for(int i=0; i<15; ++i) {
			if(CGUserCareer.arrLevelStats[i].m_nStars[0] == 0)
				return;
		}	
		completeAchievement(eAchievements_Galaxy1Complete);
	}

	public static void CheckGalaxy2Completed()  {
		if(isAchievementCompleted(eAchievements_Galaxy2Complete)) return;
		
		for(int i=0; i<30; ++i) {
			if(CGUserCareer.arrLevelStats[i].m_nStars[0] == 0)
				return;
		}	
		completeAchievement(eAchievements_Galaxy2Complete);
	}

	public static void CheckGalaxy3Completed()  {
		for(int i=0; i<CGUserCareer.eLevelsNr; ++i) {
			if(CGUserCareer.arrLevelStats[i].m_nStars[0] == 0)
				return;
		}	
	}

	public static void CheckAdventureCompleted()  {
		if(isAchievementCompleted(eAchievements_AdventureComplete)) return;

		for(int i=0; i<CGUserCareer.eLevelsNr; ++i) {
			if(CGUserCareer.arrLevelStats[i].m_nStars[0] == 0)
				return;
		}	
		completeAchievement(eAchievements_AdventureComplete);
	}

	/**
	 * Keeps the largest value passed in, counting only outside survival levels; Load and Save keep
	 * it across runs.
	 */
	public static void SetMaxCombo(int n) {
		if(CGEngine.m_nSurvivalLevel >=0) return;
		
		
		if(m_nMaxCombo < n) {
			m_nMaxCombo = n;
		}
	}
	
	public static void SetMaxChain(int n) {
		if(CGEngine.m_nSurvivalLevel >=0) return;
		
		if(m_nMaxChain < n) {
			m_nMaxChain = n;
		}
	}


}

/*
 * Keeps the career in static fields that every caller shares, with accessors that index them
 * directly, so a level must be 0..44, a powerup type 0..9 and a special item 0..2.
 * LoadGlobalParams and Reset each create any missing LevelStats, so one of them must run before
 * Load, which writes into those objects. Load, then Save, round-trip the career through BGStore,
 * and Save refuses to run before Load. Powerup levels use -1 for locked, and the upgrade getters
 * map a level onto the tables LoadGlobalParams builds.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.core.VectorF2;
import dormerix.system.BGStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The player's career (all static) and the global params of the game. LoadGlobalParams fills the
 * params once; Reset clears only the career. The store "Career" holds, in this order: stars,
 * points, adventure level (ints); per level 0..44 score, time and 3 star slots (ints); 10 powerup
 * levels (ints); 3 special item counts (ints); 9 survival open and 9 survival completed flags and
 * the opening flag (booleans).
 */
public class CGUserCareer
{
	/**
	 * Score and time are career values that Load and Save carry; the default score and time come
	 * from LoadGlobalParams and Save does not write them.
	 */
	public static class LevelStats
	{
		public int m_nScore;
		public int m_nDefaultScore;
		public int m_nTime;
		public int m_nDefaultTime;
		public int[] m_nStars = new int[3];
	}

	public static final int eLevelsNr = 45;
	public static final int ePowerupsNr = 10;
	/**
	 * Powerup levels run 0..4, so the time table has 5 columns and the price table 4.
	 */
	public static final int eMaxPowerupLevel = 4;

	/**
	 * The time of a level never won. It is above every par time, so a first win under par earns the
	 * time star.
	 */
	public static final int eNoTime = Integer.MAX_VALUE;

	public static int m_nExplosionBallPoints;
	public static int m_nComboBallPoints;
	public static int m_nChainBallPoints;
	public static float m_fPowerupTimeWarpFactor;
	public static float m_fPowerupSlowDownFactor;
	public static int m_nPowerupSlowDownTime;
	public static int m_nPowerupTimeWarpTime;
	/**
	 * Indexed [type][level] for levels 0..4; each entry is a duration in ms or a ball count, as
	 * LoadGlobalParams fills it.
	 */
	public static int[][] m_arrPowerupTime = new int[ePowerupsNr][5];
	public static int[] m_arrSpecialPowerupsPrice = new int[3];
	/**
	 * LoadGlobalParams fills these with 3 for index 0 up to 11 for index 8.
	 */
	public static int[] arrSurvivalStars = new int[9];

	/**
	 * Star price of an upgrade from level L to L+1, by [type][L].
	 */
	public static int[][] m_arrUpgradePrice = new int[ePowerupsNr][eMaxPowerupLevel];

	/**
	 * Open flags of the 9 survival levels, stored with the career.
	 */
	public static boolean[] m_bSurvivalLevel = new boolean[9];
	public static boolean[] arrSurvivalCompleted = new boolean[9];
	public static LevelStats[] arrLevelStats = new LevelStats[eLevelsNr];
	public static boolean m_bIsOpeningWatched;

	protected static int m_nStars;
	protected static int m_nPoints;
	protected static int m_nAdventureLevel;
	protected static int[] m_arrPowerupLevel = new int[ePowerupsNr];
	protected static int[] m_arrSpecialPowerupNr = new int[3];

	/**
	 * Save does nothing until Load has run, so a stored career is not overwritten before it is read.
	 */
	protected static boolean m_bLoaded = false;

	/**
	 * Rebuilds every table from constants and the level files and leaves the career fields alone,
	 * so it can run before or after Reset or Load.
	 */
	public static void LoadGlobalParams()
	{
		m_nExplosionBallPoints = 10;
		m_nComboBallPoints = 20;
		m_nChainBallPoints = 30;
		m_fPowerupTimeWarpFactor = 0.5f;
		m_fPowerupSlowDownFactor = 0.5f;
		m_nPowerupSlowDownTime = 10000;
		m_nPowerupTimeWarpTime = 10000;

		// Types 2 (bomb) and 4 (swap) are ranges in balls, the others durations in ms.
		for (int i = 0; i < ePowerupsNr; i++)
		{
			for (int j = 0; j <= eMaxPowerupLevel; j++)
			{
				// Example: type 0 at level 2 gets 5000 + 2*2000 = 9000; type 4 at level 2 gets 3 +
				// 2 = 5.
				m_arrPowerupTime[i][j] = (i == 2 || i == 4) ? 3 + j : 5000 + j * 2000;
				// Prices exist only for levels 0..3, giving 5, 10, 15 and 20 stars.
				if (j < eMaxPowerupLevel)
					m_arrUpgradePrice[i][j] = 5 + j * 5;
			}
		}

		m_arrSpecialPowerupsPrice[0] = 10;
		m_arrSpecialPowerupsPrice[1] = 5;
		m_arrSpecialPowerupsPrice[2] = 5;

		for (int i = 0; i < 9; i++)
			arrSurvivalStars[i] = 3 + i;

		VectorF2 v = new VectorF2();
		for (int i = 0; i < eLevelsNr; i++)
		{
			if (arrLevelStats[i] == null)
				arrLevelStats[i] = new LevelStats();
			// Level index i maps to the 1-based arguments i/15+1 and i%15+1: i = 17 gives (2, 3),
			// i = 44 gives (3, 15).
			CGEngine.ReadDefaultLevelStats(i / 15 + 1, i % 15 + 1, v);
			arrLevelStats[i].m_nDefaultTime = (int)v.x;
			arrLevelStats[i].m_nDefaultScore = (int)v.y;
		}
	}

	/**
	 * Clears only career data; the defaults and tables set by LoadGlobalParams survive.
	 */
	public static void Reset()
	{
		m_nStars = 0;
		m_nPoints = 0;
		m_nAdventureLevel = 0;
		for (int i = 0; i < eLevelsNr; i++)
		{
			if (arrLevelStats[i] == null)
				arrLevelStats[i] = new LevelStats();
			arrLevelStats[i].m_nScore = 0;
			arrLevelStats[i].m_nTime = eNoTime;
			for (int j = 0; j < 3; j++)
				arrLevelStats[i].m_nStars[j] = 0;
		}
		// -1 marks every powerup as locked, which IsPowerupUnlocked tests with >= 0.
		for (int i = 0; i < ePowerupsNr; i++)
			m_arrPowerupLevel[i] = -1;
		for (int i = 0; i < 3; i++)
			m_arrSpecialPowerupNr[i] = 0;
		for (int i = 0; i < 9; i++)
		{
			m_bSurvivalLevel[i] = false;
			arrSurvivalCompleted[i] = false;
		}
		m_bIsOpeningWatched = false;
	}

	/**
	 * A missing or empty store keeps the current values. A read error resets the career.
	 */
	public static void Load()
	{
		BGStore store = BGStore.openStoreToRead("Career");
		if (store == null)
		{
			System.out.println("No Career store");
			m_bLoaded = true;
			return;
		}

		try
		{
			DataInputStream dis = store.getInStream();
			// available() is exact here because the read store holds its whole record in memory,
			// so 0 means an empty record.
			if (dis != null && dis.available() > 0)
			{
				// Reads must follow Save's write order field for field; a record with another
				// layout gives misaligned values or an EOFException, which resets the career.
				m_nStars = dis.readInt();
				m_nPoints = dis.readInt();
				m_nAdventureLevel = dis.readInt();
				for (int i = 0; i < eLevelsNr; i++)
				{
					// Needs arrLevelStats[i] created by LoadGlobalParams or Reset; a null entry
					// throws here and takes the reset path.
					arrLevelStats[i].m_nScore = dis.readInt();
					arrLevelStats[i].m_nTime = dis.readInt();
					for (int j = 0; j < 3; j++)
						arrLevelStats[i].m_nStars[j] = dis.readInt();
				}
				for (int i = 0; i < ePowerupsNr; i++)
					m_arrPowerupLevel[i] = dis.readInt();
				for (int i = 0; i < 3; i++)
					m_arrSpecialPowerupNr[i] = dis.readInt();
				for (int i = 0; i < 9; i++)
					m_bSurvivalLevel[i] = dis.readBoolean();
				for (int i = 0; i < 9; i++)
					arrSurvivalCompleted[i] = dis.readBoolean();
				m_bIsOpeningWatched = dis.readBoolean();
			}
			// Closing a read store does nothing, since it has no out stream.
			store.close();
		}
		catch (Exception e)
		{
			Log.DEBUG_LOG(4, "Reading Career from RS failed!");
			// Fields already read are wiped too, so a failed load leaves a fully reset career,
			// while the global params stay.
			Reset();
		}
		// Set after a failed read as well, so the next Save overwrites the unreadable record with
		// the reset career.
		m_bLoaded = true;
	}

	public static void Save()
	{
		if (!m_bLoaded)
		{
			System.out.println("No Career loaded");
			return;
		}

		BGStore store = BGStore.openStoreToWrite("Career");
		// A failed open skips the save without a message.
		if (store == null)
			return;

		try
		{
			DataOutputStream dos = store.getOutStream();
			// The record is 3 + 45*5 + 10 + 3 = 241 ints and then 19 booleans, so 964 + 19 = 983
			// bytes.
			dos.writeInt(m_nStars);
			dos.writeInt(m_nPoints);
			dos.writeInt(m_nAdventureLevel);
			for (int i = 0; i < eLevelsNr; i++)
			{
				dos.writeInt(arrLevelStats[i].m_nScore);
				dos.writeInt(arrLevelStats[i].m_nTime);
				for (int j = 0; j < 3; j++)
					dos.writeInt(arrLevelStats[i].m_nStars[j]);
			}
			for (int i = 0; i < ePowerupsNr; i++)
				dos.writeInt(m_arrPowerupLevel[i]);
			for (int i = 0; i < 3; i++)
				dos.writeInt(m_arrSpecialPowerupNr[i]);
			for (int i = 0; i < 9; i++)
				dos.writeBoolean(m_bSurvivalLevel[i]);
			for (int i = 0; i < 9; i++)
				dos.writeBoolean(arrSurvivalCompleted[i]);
			dos.writeBoolean(m_bIsOpeningWatched);
			// close commits the bytes; if the commit fails, its IOException reaches the catch
			// below and the old record stays in place.
			store.close();
		}
		catch (IOException e)
		{
			Log.DEBUG_LOG(4, "Serialization of Career failed!");
			e.printStackTrace();
		}
	}

	public static int GetAdventureLevel()
	{
		return m_nAdventureLevel;
	}

	public static void SetAdventureLevel(int n)
	{
		// Clamped to 0..45, one past the last index, so 45 can be set here but not through
		// UnlockAllLevels.
		m_nAdventureLevel = Math.max(0, Math.min(eLevelsNr, n));
	}

	public static int GetLevelStars(int nLevel, int nSlot)
	{
		// No range check here: nLevel must be 0..44 and nSlot 0..2, or an
		// ArrayIndexOutOfBoundsException is thrown.
		return arrLevelStats[nLevel].m_nStars[nSlot];
	}

	public static void SetLevelStars(int nLevel, int nSlot, int nValue)
	{
		arrLevelStats[nLevel].m_nStars[nSlot] = nValue;
	}

	public static int GetLevelScore(int nLevel)
	{
		return arrLevelStats[nLevel].m_nScore;
	}

	public static void SetLevelScore(int nLevel, int nScore)
	{
		arrLevelStats[nLevel].m_nScore = nScore;
	}

	/**
	 * eNoTime while the level was never won.
	 */
	public static int GetLevelTime(int nLevel)
	{
		return arrLevelStats[nLevel].m_nTime;
	}

	public static void SetLevelTime(int nLevel, int nTime)
	{
		arrLevelStats[nLevel].m_nTime = nTime;
	}

	public static int GetLevelDefaultScore(int nLevel)
	{
		return arrLevelStats[nLevel].m_nDefaultScore;
	}

	public static int GetLevelDefaultTime(int nLevel)
	{
		return arrLevelStats[nLevel].m_nDefaultTime;
	}

	public static int GetStars()
	{
		return m_nStars;
	}

	public static void AddStars(int n)
	{
		m_nStars += n;
	}

	public static void SubStars(int n)
	{
		m_nStars -= n;
	}

	public static void AddPoints(int n)
	{
		m_nPoints += n;
	}

	public static int GetSpecialPowerupNr(int nIdx)
	{
		return m_arrSpecialPowerupNr[nIdx];
	}

	public static void AddSpecialPowerupNr(int nIdx, int n)
	{
		m_arrSpecialPowerupNr[nIdx] += n;
	}

	public static void SubSpecialPowerupNr(int nIdx)
	{
		// At zero it does nothing, so the count never goes below zero.
		if (m_arrSpecialPowerupNr[nIdx] > 0)
			m_arrSpecialPowerupNr[nIdx]--;
	}

	/**
	 * Below 0 while locked, 0..4 once unlocked.
	 */
	public static int GetPowerupLevel(int nType)
	{
		return m_arrPowerupLevel[nType];
	}

	public static void AddPowerupLevel(int nType)
	{
		// Capped at 4. A locked type at -1 goes to 0, which also unlocks it.
		if (m_arrPowerupLevel[nType] < eMaxPowerupLevel)
			m_arrPowerupLevel[nType]++;
	}

	public static boolean IsPowerupUnlocked(int nType)
	{
		return m_arrPowerupLevel[nType] >= 0;
	}

	public static void UnlockPowerup(int nType)
	{
		if (m_arrPowerupLevel[nType] < 0)
			m_arrPowerupLevel[nType] = 0;
	}

	/**
	 * The price of the last upgrade stands for the top level, which the shop never sells.
	 */
	public static int GetNextUpgradePrice(int nType)
	{
		// The level is clamped to index 0..3: a locked type (-1) reads index 0, 5 stars, and level
		// 2 costs 15.
		int nLevel = Math.max(0, Math.min(eMaxPowerupLevel - 1, m_arrPowerupLevel[nType]));
		return m_arrUpgradePrice[nType][nLevel];
	}

	public static int GetCurrentUpgradeParam(int nType)
	{
		// A locked type reads level 0's value; type 0 at level 3 gives 5000 + 3*2000 = 11000.
		return m_arrPowerupTime[nType][Math.max(0, m_arrPowerupLevel[nType])];
	}

	public static int GetNextUpgradeParam(int nType)
	{
		// One level up, capped at 4: a locked type reads index 1 (7000 for type 0), and level 4
		// reads index 4 again, the same as its current value.
		return m_arrPowerupTime[nType][Math.min(eMaxPowerupLevel, Math.max(0, m_arrPowerupLevel[nType]) + 1)];
	}

	/**
	 * Opens the last level (index 44) without marking the adventure done, and never lowers it.
	 */
	public static void UnlockAllLevels()
	{
		if (m_nAdventureLevel < eLevelsNr - 1)
			m_nAdventureLevel = eLevelsNr - 1;
	}

	public static void UnlockAllSurvivals()
	{
		for (int i = 0; i < 9; i++)
			m_bSurvivalLevel[i] = true;
	}

	public static void UnlockAllPowerups()
	{
		// Already unlocked types keep their level, because UnlockPowerup only changes values below
		// 0.
		for (int i = 0; i < ePowerupsNr; i++)
			UnlockPowerup(i);
	}
}

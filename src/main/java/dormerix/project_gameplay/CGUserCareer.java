package dormerix.project_gameplay;

public class CGUserCareer
{
	public static class LevelStats
	{
		public int m_nScore;
		public int m_nDefaultScore;
		public int m_nTime;
		public int m_nDefaultTime;
		public int[] m_nStars = new int[3];
	}

	public static int m_nExplosionBallPoints;
	public static int m_nComboBallPoints;
	public static int m_nChainBallPoints;
	public static float m_fPowerupTimeWarpFactor;
	public static float m_fPowerupSlowDownFactor;
	public static int m_nPowerupSlowDownTime;
	public static int m_nPowerupTimeWarpTime;
	public static int[][] m_arrPowerupTime = new int[10][5];
	public static int[] m_arrSpecialPowerupsPrice = new int[3];
	public static int[] arrSurvivalStars = new int[9];

	public static boolean[] m_bSurvivalLevel = new boolean[9];
	public static boolean[] arrSurvivalCompleted = new boolean[9];
	public static LevelStats[] arrLevelStats = new LevelStats[45];
	public static boolean m_bIsOpeningWatched;

	public static void LoadGlobalParams() { }
	public static void Reset() { }
	public static void Load() { }
	public static void Save() { }
	public static int GetAdventureLevel() { return 0; }
	public static void SetAdventureLevel(int n) { }
	public static int GetLevelStars(int nLevel, int nSlot) { return 0; }
	public static void SetLevelStars(int nLevel, int nSlot, int nValue) { }
	public static int GetLevelScore(int nLevel) { return 0; }
	public static void SetLevelScore(int nLevel, int nScore) { }
	public static int GetLevelTime(int nLevel) { return 0; }
	public static void SetLevelTime(int nLevel, int nTime) { }
	public static int GetLevelDefaultScore(int nLevel) { return 0; }
	public static int GetLevelDefaultTime(int nLevel) { return 0; }
	public static int GetStars() { return 0; }
	public static void AddStars(int n) { }
	public static void SubStars(int n) { }
	public static void AddPoints(int n) { }
	public static int GetSpecialPowerupNr(int nIdx) { return 0; }
	public static void AddSpecialPowerupNr(int nIdx, int n) { }
	public static void SubSpecialPowerupNr(int nIdx) { }
	public static int GetPowerupLevel(int nType) { return -1; }
	public static void AddPowerupLevel(int nType) { }
	public static boolean IsPowerupUnlocked(int nType) { return false; }
	public static void UnlockPowerup(int nType) { }
	public static int GetNextUpgradePrice(int nType) { return 0; }
	public static int GetCurrentUpgradeParam(int nType) { return 0; }
	public static int GetNextUpgradeParam(int nType) { return 0; }
	public static void UnlockAllLevels() { }
	public static void UnlockAllSurvivals() { }
	public static void UnlockAllPowerups() { }
}

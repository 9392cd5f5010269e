package dormerix.project_gameplay;

/**
 * Statistics of one level
 */
public class CGLevelStats {
	
	public static int m_nTimeInMs;		// time in miliseconds of this level
	
	public static int m_nTimeStatsInMs;	// time in miliseconds of this level
	public static int m_nCombos;
	public static int m_nMaxCombo;
	public static int m_nMaxChain;
	public static int m_nLostBalls;
	
	public static int m_nActualCombo;	// ile w sumie kolorowych bili zostalo zniszczonych w chainie
	public static int m_nActualChain;	// rzedza wybuchu powstalych lancuchow (liczba kulek rzedu 3+ w ssadze)
	public static int m_nScore;			// ilosc pkt
	
	/**
	 * All fields are static, so only one level's statistics exist at a time; this zeroes every
	 * counter, including the running combo and chain.
	 */
	public static void Reset(){
		m_nTimeInMs = 0;
		
		m_nTimeStatsInMs = 0;
		m_nCombos = 0;
		m_nMaxCombo = 0;
		m_nMaxChain = 0;
		m_nLostBalls = 0;
		m_nScore = 0;
		
		m_nActualCombo = 0;
		m_nActualChain = 0;
		
	}
	
	
}

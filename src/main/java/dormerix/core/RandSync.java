/*
 * One static 48-bit state is shared by all callers, so each value depends on every call made since
 * the last SetStartValue.
 */
package dormerix.core;

/**
 * Deterministic random numbers: the same start value gives the same sequence (a 48-bit LCG).
 */
public class RandSync
{
	private static long m_nSeed = 0;

	public static void Init()
	{
		SetStartValue((int) System.currentTimeMillis());
	}

	public static void SetStartValue(int nSeed)
	{
		// The seed is scrambled with the multiplier, and the mask keeps the low 48 bits.
		m_nSeed = (nSeed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
	}

	/**
	 * Never negative, as callers use it as nextInt() % n for an index.
	 */
	public static int nextInt()
	{
		m_nSeed = (m_nSeed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
		// Shifting the 48-bit state right by 17 leaves 31 bits, so the cast to int is never
		// negative.
		return (int) (m_nSeed >>> 17);
	}

	/**
	 * Returns 0..n-1.
	 */
	public static int nextInt(int n)
	{
		// n must be positive; n of 0 throws ArithmeticException.
		return nextInt() % n;
	}
}

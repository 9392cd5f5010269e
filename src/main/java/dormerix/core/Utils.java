/*
 * Formats a duration, e.g. 125000 ms is 125 s, which gives "2:05"; minutes are not capped, so
 * 3600000 gives "60:00".
 */
package dormerix.core;

public class Utils
{
	/**
	 * Milliseconds as "m:ss".
	 */
	public static String formatTimeAsc(long nTimeInMs)
	{
		long nSec = nTimeInMs / 1000;
		long nS = nSec % 60;
		return (nSec / 60) + ":" + (nS < 10 ? "0" : "") + nS;
	}
}

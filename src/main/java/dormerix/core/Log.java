/*
 * Prefixes each message with its level, e.g. "[8] text"; no level is filtered out.
 */
package dormerix.core;

/**
 * Debug log. The level is a bit mask (4, 8, 16, 32); every message goes to System.out.
 */
public class Log
{
	public static void DEBUG_LOG(int nLevel, String szMsg)
	{
		System.out.println("[" + nLevel + "] " + szMsg);
	}
}

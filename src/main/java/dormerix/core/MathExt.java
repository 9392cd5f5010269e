/*
 * Passes the arc cosine straight to Math.acos; the result is in radians, 0..pi.
 */
package dormerix.core;

public class MathExt
{
	public static double acos(double a)
	{
		return Math.acos(a);
	}
}

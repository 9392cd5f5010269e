/*
 * Wraps a single mutable int, nValue, in an object.
 */
package dormerix.project_gameplay;

public class ListInt
{
	public int nValue;
}

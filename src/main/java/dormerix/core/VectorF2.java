/*
 * A mutable pair of floats with public fields, starting at 0,0.
 */
package dormerix.core;

public class VectorF2
{
	public float x;
	public float y;
}

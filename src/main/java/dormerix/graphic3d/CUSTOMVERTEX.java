/*
 * Position, normal, two UV pairs and two groups of four floats add up to the 18 floats of each
 * record.
 */
package dormerix.graphic3d;

/**
 * One mesh vertex record: 18 floats in file order.
 */
public class CUSTOMVERTEX
{
	public float[] position = new float[3];
	public float[] normal = new float[3];
	public float tu, tv, tu2, tv2;
	public float[] index_weight_12 = new float[4];
	public float[] index_weight_34 = new float[4];
}

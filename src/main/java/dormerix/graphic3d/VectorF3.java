/*
 * A mutable three-float vector, with shared scratch instances and static normalize and
 * cross-product helpers that write into an output the caller supplies.
 */
package dormerix.graphic3d;

public class VectorF3
{
	public float x;
	public float y;
	public float z;

	// Shared scratch vectors; every user overwrites them.
	public static VectorF3 g_Vector1 = new VectorF3();
	public static VectorF3 g_Vector2 = new VectorF3();
	public static VectorF3 g_Vector3 = new VectorF3();
	public static VectorF3 g_Vector4 = new VectorF3();
	public static VectorF3 g_Vector5 = new VectorF3();
	public static VectorF3 g_Vector6 = new VectorF3();
	public static VectorF3 g_Vector7 = new VectorF3();
	public static VectorF3 g_Vector8 = new VectorF3();

	/**
	 * in and out may be the same vector; a zero vector stays zero.
	 */
	public static void VectorF3_Normalize(VectorF3 in, VectorF3 out)
	{
		// Example: (3,4,0) has length 5 and normalizes to (0.6,0.8,0).
		float fLen = (float) Math.sqrt(in.x * in.x + in.y * in.y + in.z * in.z);
		if (fLen == 0.0f)
		{
			out.x = out.y = out.z = 0.0f;
			return;
		}
		out.x = in.x / fLen;
		out.y = in.y / fLen;
		out.z = in.z / fLen;
	}

	/**
	 * out = a x b
	 */
	public static void VectorF3_CrossProduct(VectorF3 a, VectorF3 b, VectorF3 out)
	{
		// The components go to locals first, so out may be a or b; (1,0,0) x (0,1,0) gives
		// (0,0,1).
		float x = a.y * b.z - a.z * b.y;
		float y = a.z * b.x - a.x * b.z;
		float z = a.x * b.y - a.y * b.x;
		out.x = x;
		out.y = y;
		out.z = z;
	}
}

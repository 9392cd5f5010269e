/*
 * Static helpers on 16-float arrays: an identity, a product through a shared temporary, and
 * rotation and scale builders that overwrite their target, plus three shared scratch matrices.
 */
package dormerix.graphic3d;

/**
 * A 4x4 matrix as 16 floats, translation in [12..14]; a and elements are the same array.
 * Products are row-vector style: out[r*4+c] = sum a[r*4+k] * b[k*4+c].
 */
public class MatrixF44
{
	public float[] a = new float[16];
	/**
	 * Aliases a, so a write through either name shows through the other.
	 */
	public float[] elements = a;

	/**
	 * Shared scratch matrices; any user overwrites them.
	 */
	public static MatrixF44 g_Matrix1 = new MatrixF44();
	public static MatrixF44 g_Matrix2 = new MatrixF44();
	public static MatrixF44 g_Matrix3 = new MatrixF44();

	private static final float[] m_fTemp = new float[16];

	public static void CopyMatrix(float[] src, float[] dst)
	{
		System.arraycopy(src, 0, dst, 0, 16);
	}

	public static void IdentityMatrix(float[] m)
	{
		// The test i % 5 == 0 picks indices 0, 5, 10 and 15, the diagonal.
		for (int i = 0; i < 16; i++)
			m[i] = (i % 5 == 0) ? 1.0f : 0.0f;
	}

	/**
	 * out = a * b; out may be a or b.
	 */
	public static void MultiplyMatrixes(float[] a, float[] b, float[] out)
	{
		// The product goes into the shared temporary first, so an out that aliases a or b is not
		// overwritten mid-sum; the lock makes callers take turns with that one temporary.
		synchronized (m_fTemp)
		{
			for (int r = 0; r < 4; r++)
				for (int c = 0; c < 4; c++)
					m_fTemp[r * 4 + c] = a[r * 4] * b[c] + a[r * 4 + 1] * b[4 + c] + a[r * 4 + 2] * b[8 + c] + a[r * 4 + 3] * b[12 + c];
			CopyMatrix(m_fTemp, out);
		}
	}

	public static void MatrixF44_Identity(MatrixF44 m)
	{
		IdentityMatrix(m.a);
	}

	public static void MatrixF44_Multiply(MatrixF44 a, MatrixF44 b, MatrixF44 out)
	{
		MultiplyMatrixes(a.a, b.a, out.a);
	}

	public static void MatrixF44_RotX(MatrixF44 m, float fAngle)
	{
		float c = (float) Math.cos(fAngle);
		float s = (float) Math.sin(fAngle);
		IdentityMatrix(m.a);
		m.a[5] = c;
		m.a[6] = s;
		m.a[9] = -s;
		m.a[10] = c;
	}

	public static void MatrixF44_RotY(MatrixF44 m, float fAngle)
	{
		float c = (float) Math.cos(fAngle);
		float s = (float) Math.sin(fAngle);
		IdentityMatrix(m.a);
		m.a[0] = c;
		m.a[2] = -s;
		m.a[8] = s;
		m.a[10] = c;
	}

	public static void MatrixF44_RotZ(MatrixF44 m, float fAngle)
	{
		float c = (float) Math.cos(fAngle);
		float s = (float) Math.sin(fAngle);
		IdentityMatrix(m.a);
		// Row-vector convention: (1,0,0) times this matrix gives (c, s, 0), so at 90 degrees the x
		// axis turns onto y.
		m.a[0] = c;
		m.a[1] = s;
		m.a[4] = -s;
		m.a[5] = c;
	}

	public static void MatrixF44_Scale(MatrixF44 m, float sx, float sy, float sz)
	{
		IdentityMatrix(m.a);
		m.a[0] = sx;
		m.a[5] = sy;
		m.a[10] = sz;
	}
}

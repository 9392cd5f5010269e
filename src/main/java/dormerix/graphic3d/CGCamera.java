/*
 * Keeps one global camera in static fields and turns it into OpenGL ES state. Callers set the
 * position, target, half field of view and clip planes, then call SetupCamera for the full screen
 * or SetupMenuCamera for a viewport raised by an offset. Both setup methods load a perspective and
 * look-at transform into the projection matrix and rebuild m_BillboardMatrix from the camera axes.
 * They then copy the projection matrix back into m_ProjectionMatrix, which World2Screen reads, so
 * projections are current only after a setup call that follows the last camera change.
 */
package dormerix.graphic3d;

import android.opengl.GLU;

import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class CGCamera {

	public static float m_fCameraX, m_fCameraY, m_fCameraZ;
	public static float m_fTargetX, m_fTargetY, m_fTargetZ;
	/**
	 * Neither setup method reads m_fAspect, because both derive the aspect from the viewport size.
	 * m_fFOV is doubled before use, so it holds half the vertical angle in degrees; for example,
	 * 30 gives a 60 degree view.
	 */
	public static float m_fAspect, m_fFOV;
	public static float m_fNearPlane, m_fFarPlane;
	
	/**
	 * Only World2Screen reads these, passing them to gluProject as x, y, width and height. The max
	 * values act as the size only while the min values stay at 0.
	 */
	public static int m_nViewRectMinX = 0;
	public static int m_nViewRectMinY = 0;
	public static int m_nViewRectMaxX = 320; 
	public static int m_nViewRectMaxY = 480;
	public static int m_nViewDX = 320;
	public static int m_nViewDY = 480;
		
	public static char m_bDefaultUpVector = 1;
	public static int m_nPortraitOrientation = 1;

	public static float[] m_View = new float[4];
	public static float[] m_ProjectionMatrix = new float[16];
	public static float[] m_BillboardMatrix = new float[16];
	
	
	public static void SetupCamera(GL10 gl)
	{
		OpenGLRenderer.GL.glViewport(0, 0, m_nViewDX, m_nViewDY);

	    // Load the perspective projection
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_PROJECTION);              
		OpenGLRenderer.GL.glLoadIdentity();                      
	    // The mode is not switched before gluLookAt, so the look-at is multiplied into this same
	    // projection matrix. The copy read back at the end therefore holds both perspective and
	    // view, which lets World2Screen use an identity modelview.
	    GLU.gluPerspective(OpenGLRenderer.GL,  m_fFOV*2, (float)m_nViewDX/m_nViewDY, m_fNearPlane, m_fFarPlane);
	    
	    // Point the camera at its target
	    GLU.gluLookAt(OpenGLRenderer.GL, m_fCameraX, m_fCameraY, m_fCameraZ, m_fTargetX, m_fTargetY, m_fTargetZ, 0.0f, 1.0f, 0.0f);

		// These are shared static vectors, so the call allocates nothing but overwrites their
		// contents. Z points from the target back to the camera, so the camera must differ from
		// the target or there is no direction to normalize.
		VectorF3 m_ViewDirectionX = VectorF3.g_Vector3;
    	VectorF3 m_ViewDirectionY = VectorF3.g_Vector2;
    	VectorF3 m_ViewDirectionZ = VectorF3.g_Vector1;
    	m_ViewDirectionZ.x = (m_fCameraX-m_fTargetX);
    	m_ViewDirectionZ.y = (m_fCameraY-m_fTargetY);
    	m_ViewDirectionZ.z = (m_fCameraZ-m_fTargetZ);
    	VectorF3.VectorF3_Normalize(m_ViewDirectionZ, m_ViewDirectionZ);
    	
    	m_ViewDirectionY.x = 0f;
    	m_ViewDirectionY.y = 1f;
    	m_ViewDirectionY.z = 0f;
    	
    	// X = up × Z gives the right axis, and this product is zero when the view runs straight
    	// along the Y axis. Y is then rebuilt as Z × X, so all three axes stay perpendicular even
    	// when the camera tilts.
    	VectorF3.VectorF3_CrossProduct(m_ViewDirectionY, m_ViewDirectionZ, m_ViewDirectionX);
    	VectorF3.VectorF3_Normalize(m_ViewDirectionX, m_ViewDirectionX);
    	
    	VectorF3.VectorF3_CrossProduct(m_ViewDirectionZ, m_ViewDirectionX, m_ViewDirectionY);
    	VectorF3.VectorF3_Normalize(m_ViewDirectionY, m_ViewDirectionY);
    	
    	// In OpenGL's column-major layout the first three columns are the right, up and back axes.
    	// Multiplying by this matrix turns a quad drawn in the XY plane to face the camera, and
    	// the translation column stays zero.
    	m_BillboardMatrix[0] = m_ViewDirectionX.x;
    	m_BillboardMatrix[1] = m_ViewDirectionX.y;
    	m_BillboardMatrix[2] = m_ViewDirectionX.z;
    	m_BillboardMatrix[3] = 0f;

    	m_BillboardMatrix[4] = m_ViewDirectionY.x;
    	m_BillboardMatrix[5] = m_ViewDirectionY.y;
    	m_BillboardMatrix[6] = m_ViewDirectionY.z;
    	m_BillboardMatrix[7] = 0f;
    	
    	m_BillboardMatrix[8] = m_ViewDirectionZ.x;
    	m_BillboardMatrix[9] = m_ViewDirectionZ.y;
    	m_BillboardMatrix[10] = m_ViewDirectionZ.z;
    	m_BillboardMatrix[11] = 0f;

    	m_BillboardMatrix[12] = 0f;
    	m_BillboardMatrix[13] = 0f;
    	m_BillboardMatrix[14] = 0f;
    	m_BillboardMatrix[15] = 1f;
	    
    	
	    // now store matrixes
    	OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);              
		  
	    int temp[] = new int[16];
	    // projection matrix as float bits
	    OpenGLRenderer.GL.glGetIntegerv(GL11.GL_PROJECTION_MATRIX_FLOAT_AS_INT_BITS_OES, temp, 0);
		for(int i=0;i<temp.length;i++)
		{
			m_ProjectionMatrix[i] = Float.intBitsToFloat(temp[i]);
		}
	}

	
	public static void SetupMenuCamera(GL10 gl, int offsetY)
	{
		System.out.println("OffsetY=" + offsetY);
		
		// The viewport starts offsetY pixels up and loses that much height, and the aspect uses
		// the reduced height. With a 320 by 480 screen and offsetY 80, the viewport is 320 by 400
		// and the aspect is 0.8. offsetY must stay below m_nViewDY or the height becomes zero or
		// negative.
		OpenGLRenderer.GL.glViewport(0, offsetY, m_nViewDX, m_nViewDY-offsetY);

	    // Load the perspective projection
		OpenGLRenderer.GL.glMatrixMode(GL10.GL_PROJECTION);              
		OpenGLRenderer.GL.glLoadIdentity();                      
	    GLU.gluPerspective(OpenGLRenderer.GL,  m_fFOV*2, (float)m_nViewDX/(m_nViewDY-offsetY), m_fNearPlane, m_fFarPlane);
	    
	    // Point the camera at its target
	    GLU.gluLookAt(OpenGLRenderer.GL, m_fCameraX, m_fCameraY, m_fCameraZ, m_fTargetX, m_fTargetY, m_fTargetZ, 0.0f, 1.0f, 0.0f);

		// Unlike SetupCamera, this method allocates its own vectors and leaves the shared VectorF3
		// scratch vectors untouched.
		VectorF3 m_ViewDirectionX = new VectorF3();
    	VectorF3 m_ViewDirectionY = new VectorF3();
    	VectorF3 m_ViewDirectionZ = new VectorF3();
    	m_ViewDirectionZ.x = (m_fCameraX-m_fTargetX);
    	m_ViewDirectionZ.y = (m_fCameraY-m_fTargetY);
    	m_ViewDirectionZ.z = (m_fCameraZ-m_fTargetZ);
    	VectorF3.VectorF3_Normalize(m_ViewDirectionZ, m_ViewDirectionZ);
    	
    	m_ViewDirectionY.x = 0f;
    	m_ViewDirectionY.y = 1f;
    	m_ViewDirectionY.z = 0f;
    	
    	VectorF3.VectorF3_CrossProduct(m_ViewDirectionY, m_ViewDirectionZ, m_ViewDirectionX);
    	VectorF3.VectorF3_Normalize(m_ViewDirectionX, m_ViewDirectionX);
    	
    	VectorF3.VectorF3_CrossProduct(m_ViewDirectionZ, m_ViewDirectionX, m_ViewDirectionY);
    	VectorF3.VectorF3_Normalize(m_ViewDirectionY, m_ViewDirectionY);
    	
    	m_BillboardMatrix[0] = m_ViewDirectionX.x;
    	m_BillboardMatrix[1] = m_ViewDirectionX.y;
    	m_BillboardMatrix[2] = m_ViewDirectionX.z;
    	m_BillboardMatrix[3] = 0f;

    	m_BillboardMatrix[4] = m_ViewDirectionY.x;
    	m_BillboardMatrix[5] = m_ViewDirectionY.y;
    	m_BillboardMatrix[6] = m_ViewDirectionY.z;
    	m_BillboardMatrix[7] = 0f;
    	
    	m_BillboardMatrix[8] = m_ViewDirectionZ.x;
    	m_BillboardMatrix[9] = m_ViewDirectionZ.y;
    	m_BillboardMatrix[10] = m_ViewDirectionZ.z;
    	m_BillboardMatrix[11] = 0f;

    	m_BillboardMatrix[12] = 0f;
    	m_BillboardMatrix[13] = 0f;
    	m_BillboardMatrix[14] = 0f;
    	m_BillboardMatrix[15] = 1f;
	    
    	// now store matrixes
    	OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		// One direct buffer of 16 floats is viewed both as ints, which GL fills with raw float
		// bits, and as floats, which read the same bytes back. Native order keeps both views
		// consistent with what GL wrote.
		ByteBuffer mByteBuffer = ByteBuffer.allocateDirect(4*16);
		mByteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer mFloatBuffer = mByteBuffer.asFloatBuffer();
		OpenGLRenderer.GL.glGetIntegerv(GL11.GL_PROJECTION_MATRIX_FLOAT_AS_INT_BITS_OES,mByteBuffer.asIntBuffer());
		
		for(int i=0;i<16;i++)
		{
			m_ProjectionMatrix[i] = mFloatBuffer.get(i);
		}
	}


	public static void SetupBillboardMatrix()
	{
		
	}
	
    /**
     * Projects a world point so that OutCoord receives window x and y, with the origin at the
     * bottom left, plus depth. The modelview can stay identity because m_ProjectionMatrix already
     * contains the look-at. With the default 320 by 480 rectangle, the camera target lands at
     * (160, 240).
     */
    public static void World2Screen(float x, float y, float z, float[] OutCoord)
    {
        int[] Viewport = new int[4];            

        float[] modelview = new float[16];

        MatrixF44.IdentityMatrix(modelview);

    	Viewport[0] = m_nViewRectMinX;
    	Viewport[1] = m_nViewRectMinY;
    	Viewport[2] = m_nViewRectMaxX; 
    	Viewport[3] = m_nViewRectMaxY; 

    	GLU.gluProject(x, y, z, modelview, 0, m_ProjectionMatrix, 0, Viewport, 0, OutCoord, 0);
    }

    
    
    public static void SetCameraPos(float x, float y, float z)
    {
    	m_fCameraX = x; m_fCameraY = y; m_fCameraZ = z;
    }
    
    
    public static void SetCameraPosX(float value)
    {
    	m_fCameraX = value;
    }
    
    public static void SetCameraPosY(float value)
    {
    	m_fCameraY = value;
    }

    public static void SetCameraPosZ(float value)
    {
    	m_fCameraZ = value;
    }
    
    public static float GetCameraPosX()
    {
    	return m_fCameraX;
    }

    public static float GetCameraPosY()
    {
    	return m_fCameraY;
    }
    
    public static float GetCameraPosZ()
    {
    	return m_fCameraZ;
    }

    public static void SetCameraTarget(float x, float y, float z)
    {
    	m_fTargetX = x; m_fTargetY = y; m_fTargetZ = z;
    }

    
    public static void SetCameraTargetX(float value)
    {
    	m_fTargetX = value;
    }
    
    public static void SetCameraTargetY(float value)
    {
    	m_fTargetY = value;
    }

    public static void SetCameraTargetZ(float value)
    {
    	m_fTargetZ = value;
    }
    

    public static float GetCameraTargetX()
    {
    	return m_fTargetX;
    }

    public static float GetCameraTargetY()
    {
    	return m_fTargetY;
    }
    
    public static float GetCameraTargetZ()
    {
    	return m_fTargetZ;
    }

    
    public static void SetAspect(float value)
    {
    	m_fAspect = value;
    }

    
    public static float GetAspect()
    {
    	return m_fAspect;
    }
    
    public static void SetFOV(float value)
    {
    	m_fFOV = value;
    }

    public static float GetFOV()
    {
    	return m_fFOV;
    }

    
    public static void SetNearPlane(float value)
    {
    	m_fNearPlane = value;
    }
    
    public static float GetNearPlane()
    {
    	return m_fNearPlane;
    }

    
    public static void SetFarPlane(float value)
    {
    	m_fFarPlane = value;
    }

    public static float GetFarPlane()
    {
    	return m_fFarPlane;
    }
}

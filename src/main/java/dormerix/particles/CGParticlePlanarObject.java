/*
 * Draws one textured, tinted quad for the particle system through OpenGL ES 1.x fixed-function
 * calls. Each instance keeps four corners, texture coordinates and an RGBA tint. Display converts
 * the corners to screen space, copies them into direct float buffers shared by all instances and
 * draws a four-vertex triangle strip. Callers bracket drawing with PrepareToDisplay, which sets
 * the texture, an identity modelview and the blend mode, and RestoreAfterDisplay, which puts
 * premultiplied-alpha blending back. The static m_nActive switch makes all three calls return at
 * once when it is zero.
 */
package dormerix.particles;

import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.graphic3d.VectorF3;
import dormerix.project_gameplay.CGEngine;
import dormerix.project_gameplay.CGEngineRenderer;
import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CGParticlePlanarObject {

	/**
	 * Global switch read by PrepareToDisplay, Display and RestoreAfterDisplay; a value of 0 turns
	 * drawing off for every instance at once.
	 */
	public static int m_nActive = 1;

	/**
	 * These scratch arrays and their buffers are static, so all instances share them. The
	 * constructor creates them once, and Display overwrites them on every call, so they only ever
	 * hold the quad being drawn.
	 */
	static private float m_Position[] = null;
	static private float m_UV[] = null;		// UV coordinates
	static private float m_Color[] = null;	// RGBA colors

	static private FloatBuffer m_fVertexBuffer = null;
	static private FloatBuffer m_fTexCoordBuffer = null;
	static private FloatBuffer m_fColorBuffer = null;

	/**
	 * Corner order follows the triangle strip drawn by Display: corners 0 and 3 are the only ones
	 * not shared by both triangles, so they are opposite ends of a diagonal.
	 */
	protected float m_arrX[] = new float[4];	// X coordinates
	protected float m_arrY[] = new float[4];	// Y coordinates
	protected float m_arrZ[] = new float[4];	// Z coordinates

	protected float m_arrU[] = new float[4];	// U coordinates
	protected float m_arrV[] = new float[4];	// V coordinates

	protected float m_RGBAColor[] = new float[4];

	/**
	 * Both flags act as booleans that are tested with > 0.
	 */
	protected int m_nBillboard = 0;
	protected int m_nAdditive = 0;
	
	protected CGTexture m_pTexture;

	
	public CGParticlePlanarObject() {
		// Two floats per vertex times four vertices gives 8 floats, and allocateDirect takes
		// bytes, so each count is multiplied by 4. Native byte order is set so that GL reads the
		// floats as they were written.
		if (m_Position == null) {
			m_Position = new float[8];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_Position.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fVertexBuffer = vbb.asFloatBuffer();
		}
		
		if (m_UV == null) {
			m_UV = new float[8];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_UV.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fTexCoordBuffer = vbb.asFloatBuffer();
		}

		if (m_Color == null) {
			m_Color = new float[16];
			ByteBuffer vbb = ByteBuffer.allocateDirect(m_Color.length * 4);
			vbb.order(ByteOrder.nativeOrder());
			m_fColorBuffer = vbb.asFloatBuffer();
		}

	}

	public void SetPos(int nIndex, float x, float y, float z) {
		m_arrX[nIndex] = x;
		m_arrY[nIndex] = y;
		m_arrZ[nIndex] = z;
	}

	/**
	 * nIndex selects corner 0 to 3; for example, a v of 0.25 is stored as 0.75.
	 */
	public void SetUV(int nIndex, float u, float v) {
		m_arrU[nIndex] = u;
		m_arrV[nIndex] = 1.0f-v;							// V axis is flipped
	}

	public void SetColor(float r, float g, float b, float a) {
		m_RGBAColor[0] = r;			// red
		m_RGBAColor[1] = g;			// green
		m_RGBAColor[2] = b;			// blue
		m_RGBAColor[3] = a;			// alpha
	}

	public void SetAdditive(int n) {
		m_nAdditive = n;
	}
	
	void SetTexture(CGTexture pT) {
		m_pTexture = pT;
	}

    /**
     * Keeps only the part after the last '/' or '\\' and loads it from the /Particles/ folder, so
     * "fx/spark.png" becomes "/Particles/spark.png". A name with no separator never matches in the
     * loop, and the method returns null.
     */
    public CGTexture LoadTexture(String szFileName) {
    	CGTexture texture = null;
    	int nL;
		
    	nL = szFileName.length();
    	
    	// only the file name after the last path separator is used
    	for(int i=nL-1; i>=0; --i) {
    		if( (szFileName.charAt(i) == '/') || (szFileName.charAt(i) == '\\')) {
        		texture = TextureManager.CreateFilteredTexture("/Particles/" + szFileName.substring(i+1),true);
        		
    			return texture;
    		}
    	}
    	return texture;
    }

	public void PrepareToDisplay(CGTexture pTexture, int nAdditive)
	{
		if(m_nActive == 0) return;
	    
		// Culling is turned off so the quad shows whatever the winding of its corners. The
		// identity modelview is needed because Display supplies vertices that are already in
		// screen coordinates.
		OpenGLRenderer.GL.glDisable(GL10.GL_CULL_FACE);	        	

		OpenGLRenderer.GL.glMatrixMode(GL10.GL_MODELVIEW);
		OpenGLRenderer.GL.glLoadIdentity();
		
		
		m_pTexture = pTexture;
		
		if(m_pTexture != null)
		{
			// A failed activation is only printed, and drawing goes on with whatever texture is
			// bound.
			try {
				m_pTexture.Activate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}    	

		m_nAdditive = nAdditive;
    
		// Additive mode adds the source to the destination. Otherwise colours are blended as
		// premultiplied alpha, which matches the premultiplied tint that Display sets.
		if(nAdditive > 0) {
			OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE);
			OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
	    }
	    else {
	        OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
			OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
	    }
	    
	}
	
	/**
	 * Converts the corners in place to screen coordinates, so SetPos must be called again before
	 * each Display; otherwise the scale and offset are applied a second time.
	 */
	public void Display() {
				
	    float fR,fG,fB,fA;
	    
	    if(m_nActive == 0) return;
	    
	    fR	= m_RGBAColor[0];
	    fG	= m_RGBAColor[1];
	    fB	= m_RGBAColor[2];
	    fA	= m_RGBAColor[3];
				
	    // In additive mode alpha is folded into RGB and then set to 1, so the later glColor4f
	    // multiplication leaves the values unchanged. For example, a tint of (1, 0.5, 0, 0.4)
	    // becomes (0.4, 0.2, 0, 1). In the other mode the multiplication happens there instead,
	    // giving (0.4, 0.2, 0, 0.4).
	    if(m_nAdditive > 0) {
	        fR *= fA;																		
	        fG *= fA;
	        fB *= fA;
	        fA = 1.0f;
	    }
	    
	    if(m_nBillboard > 0) {
	        float fXX, fYY, fZZ, fDD;
	        
	        // The centre is the midpoint of the diagonal between corners 0 and 3, and fDD is that
	        // centre's distance from the origin in the X-Z plane.
	        fXX = 0.5f*(m_arrX[0]+m_arrX[3]);
	        fYY = 0.5f*(m_arrY[0]+m_arrY[3]);
	        fZZ = 0.5f*(m_arrZ[0]+m_arrZ[3]);
	        
	        fDD = (float)Math.sqrt(fXX*fXX+fZZ*fZZ);
	        
	        VectorF3 vIn = VectorF3.g_Vector7;
	        VectorF3 vOut = VectorF3.g_Vector8;
	        
	        // Each corner's x is shifted by fXX - fDD, its y ends where it started because fYY is
	        // subtracted and then added back, and its z is set to 0. The shared VectorF3 scratch
	        // vectors are overwritten here.
	        for(int i=0; i<4; ++i) {
	        	vIn.x = m_arrX[i] - fDD;
	        	vIn.y = m_arrY[i] - fYY;
	        	vIn.z = m_arrZ[i] - fZZ;
	            	
	            vOut.x = vIn.x;
	            vOut.y = vIn.y;
	            vOut.z = vIn.z;

	        	m_arrX[i] = vOut.x + fXX;
	        	m_arrY[i] = vOut.y + fYY;
	        	m_arrZ[i] = 0;
	            	
	            // Screen x is the offset plus the scaled x; for example, an offset of 10, a scale
	            // of 2 and an x of 100 give 210.
	            m_arrX[i] = CGEngineRenderer.m_fScreenOffsetX + m_arrX[i] * CGEngine.m_fEngineScale;
	            m_arrY[i] = CGEngineRenderer.m_fScreenOffsetY + m_arrY[i] * CGEngine.m_fEngineScale;
	        
	        }    
	        
	    }
	    else {
	    	for(int i=0; i<4; ++i) {
	            m_arrX[i] = CGEngineRenderer.m_fScreenOffsetX + m_arrX[i] * CGEngine.m_fEngineScale;
	            m_arrY[i] = CGEngineRenderer.m_fScreenOffsetY + m_arrY[i] * CGEngine.m_fEngineScale;    	
	    	}
	    
	    }
	    
	    // Only x and y are passed to GL, because glVertexPointer is given 2 components per vertex.
	    m_Position[0] = m_arrX[0];	m_Position[1] = m_arrY[0];
	    m_Position[2] = m_arrX[1];	m_Position[3] = m_arrY[1];
	    m_Position[4] = m_arrX[2];	m_Position[5] = m_arrY[2];
	    m_Position[6] = m_arrX[3];	m_Position[7] = m_arrY[3];
		
		m_fVertexBuffer.put(m_Position, 0, m_Position.length);
		// put leaves the buffer position after the written data, so it is rewound to 0 for GL to
		// read from the start.
		m_fVertexBuffer.position(0);
	    OpenGLRenderer.GL.glVertexPointer(2, GL10.GL_FLOAT, 0, m_fVertexBuffer);
	    
	    m_UV[0] = m_arrU[0];	m_UV[1] = m_arrV[0];
	    m_UV[2] = m_arrU[1];	m_UV[3] = m_arrV[1];
	    m_UV[4] = m_arrU[2];	m_UV[5] = m_arrV[2];
	    m_UV[6] = m_arrU[3];	m_UV[7] = m_arrV[3];
		
		m_fTexCoordBuffer.put(m_UV, 0, m_UV.length);
		m_fTexCoordBuffer.position(0);			
		OpenGLRenderer.GL.glTexCoordPointer(2, GL10.GL_FLOAT, 0, m_fTexCoordBuffer);

		OpenGLRenderer.GL.glColor4f(fR*fA, fG*fA, fB*fA, fA);
		OpenGLRenderer.GL.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

	}	
	
	public void RestoreAfterDisplay()
	{
		if(m_nActive == 0) return;

		// Restores premultiplied blending whichever mode PrepareToDisplay chose, which ends an
		// additive batch.
		OpenGLRenderer.GL.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		OpenGLRenderer.GL.glEnable(GL10.GL_BLEND);
	}
	
	/**
	 * Any value > 0 makes Display take the billboard path.
	 */
	public void SetBillboard(int i) {
		m_nBillboard = i;
	}
	
	public int GetBillboard() {
		return m_nBillboard;
	}

}

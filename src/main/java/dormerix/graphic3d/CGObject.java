/*
 * Holds a placed, animated instance of a mesh root: position, angles in degrees and scale build a
 * transform in SetupMatrix unless SetMatrix supplied one, and Render, RenderOneTexture and
 * SetPosition copy that transform into the mesh root before drawing or positioning it at the
 * current frame truncated to int. Step advances that frame through ActualizeAnimFrame using a
 * table of 32 animation ranges indexed by animation type, and type 0 pins the frame to 0.
 * CreateObject builds an asset path, loads the mesh through CGMeshManager and wraps it, returning
 * null when loading fails. The static tmpMatrix is shared by all instances, as are the static
 * MatrixF44 scratch matrices used by SetupMatrix.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;

public class CGObject
{
	/**
	 * Scratch matrix shared by every CGObject; RenderOneTexture and SetPosition overwrite it on
	 * each call, so it carries nothing from one call to the next.
	 */
	static float[] tmpMatrix = new float[16];
	/**
	 * World transform, either rebuilt by SetupMatrix during Render or set through SetMatrix, and
	 * copied into the mesh root before drawing.
	 */
	public float[] m_GlobalMatrix = new float[16];
	
	/**
	 * True once SetMatrix got a non-null matrix; while true, Render and SetPosition use
	 * m_GlobalMatrix as it is and ignore the position, angle and scale fields.
	 */
	protected boolean m_bMatrix;
	                                                    
	/**
	 * One entry per animation type with start frame, stop frame and end-of-range flag; the
	 * constructor makes 32 entries, so every type index passed in must be 0 to 31 or the array
	 * access throws.
	 */
	protected AnimParams m_AnimParams[]; 
	
	protected float m_fPositionX;                                         
	protected float m_fPositionY;                                         
	protected float m_fPositionZ;                                         
	                                                     
	/**
	 * Angles in degrees; SetupMatrix converts them to radians on each call.
	 */
	protected float m_fAngleAxisX;                                        
	protected float m_fAngleAxisY;                                        
	protected float m_fAngleAxisZ;                                        
	                                                             
	/**
	 * Scale factors, 1 by default, so a new object keeps the mesh's own size.
	 */
	protected float m_fScaleX, m_fScaleY, m_fScaleZ;                                 
	                                                     
	protected CGMeshRoot m_pMesh;                                           
	/**
	 * Index into m_AnimParams; 0 or less means no animation, and ActualizeAnimFrame then holds the
	 * frame at 0.
	 */
	protected int m_nCurAnimType;                                     
	/**
	 * Kept as a float but cast to int for the mesh calls, so 3.9 draws frame 3.
	 */
	protected float m_fCurAnimFrame;                                    
	                                                      
	protected CGTexture m_pMainTexture;                                     	
	                                                      
	public CGObject()                                                                 
	{                                                                                 
		m_bMatrix = false;                                                           
		m_fPositionX = 0.0f;                                                         
		m_fPositionY = 0.0f;                                                         
		m_fPositionZ = 0.0f;                                                         
		m_fAngleAxisX = 0.0f;                                                        
		m_fAngleAxisY = 0.0f;                                                      
		m_fAngleAxisZ = 0.0f;                                                      
		m_fScaleX = 1.0f;                                             
		m_fScaleY = 1.0f;                                                
		m_fScaleZ = 1.0f;                                                           
		m_pMesh = null;                                                              
		                                                   
		// All 32 entries start as the range 0 to 0 with flag 0, so an unset type picked with
		// SetAnimType shows frame 0 and stays there: 0 + 1 = 1 is past stop 0, and flag 0 puts it
		// back to 0.
		m_AnimParams = new AnimParams[32];                                      
		m_pMesh = null;
		for( int i = 0; i < 32; i++)
		{
			m_AnimParams[i] = new AnimParams();
			m_AnimParams[i].m_nStartFrame = 0;    
			m_AnimParams[i].m_nStopFrame = 0;      
			m_AnimParams[i].m_nFlag = 0;            
		}
		m_nCurAnimType = 0; 
		m_fCurAnimFrame = 0.0f;                                           
		m_pMainTexture = null;  
	}                                                                                 

  public void SetPositionX(float fX)                                                
  {                                                     
    m_fPositionX = fX;                                                               
  }

  public void SetPositionY(float fY)                                                 
  {                                                        
    m_fPositionY = fY;                                                               
  }

  public void SetPositionZ(float fZ)                                                 
  {                                                    
    m_fPositionZ = fZ;                                                               
  }

  public void SetPosition(float fX, float fY, float fZ)                         
  {                                                        
    m_fPositionX = fX;                                                               
    m_fPositionY = fY;                                                               
    m_fPositionZ = fZ;                                                               
  }  

  public float GetPositionX()                                                   
  {                                                 
    return m_fPositionX;                                                             
  }                                                                         

  public float GetPositionY()                                                   
  {   
    return m_fPositionY;                                                             
  }                                                                         

  public float GetPositionZ()                                                   
  {   
    return m_fPositionZ;                                                             
  }                                                                         

  public void SetAngleAxisX(float f)                                          
  {  
    m_fAngleAxisX = f;                                                               
  }                                                                         

  public void SetAngleAxisY(float f)                                          
  {                                                                         
    m_fAngleAxisY = f;
  }                                                                         

  public void SetAngleAxisZ(float f)                                          
  {                                                                         
    m_fAngleAxisZ = f;
  }                                                                         

  public float GetAngleAxisX()                                                
  {                                                  
    return m_fAngleAxisX;                                                            
  }                                                                         

  public float GetAngleAxisY()                                                
  {   
    return m_fAngleAxisY;                                                            
  }                                                                         

  public float GetAngleAxisZ()                                                 
  {      
	  return m_fAngleAxisZ;                                                            
  }                                                                         

  /**
   * Uniform scale: one factor for all three axes.
   */
  public void SetScale(float f)                                                
  {  
    m_fScaleX = f; 
    m_fScaleY = f;
    m_fScaleZ = f;
  }
  
  public void SetScale(float x, float y, float z)                                                
  {  
    m_fScaleX = x; 
    m_fScaleY = y;
    m_fScaleZ = z;
  }
  
  public void SetScaleX(float f)                                                
  {  
    m_fScaleX = f;
  }  

  public void SetScaleY(float f)                                                
  {  
    m_fScaleY = f;
  }
  
  public void SetScaleZ(float f)                                                
  {  
    m_fScaleZ = f;
  }
  
  public float GetScaleX()                                                   
  {                                                 
    return m_fScaleX;                                                             
  }  

  public float GetScaleY()                                                   
  {                                                 
    return m_fScaleY;                                                             
  }  
  
  public float GetScaleZ()                                                   
  {                                                 
    return m_fScaleZ;                                                             
  }  
  
  /**
   * A non-null matrix is copied into m_GlobalMatrix and fixes the transform; null switches back to
   * rebuilding it from position, angles and scale on every Render.
   */
  public void SetMatrix( float [] fMatrix )                                           
  {                 
    if (fMatrix != null)
    {
	    MatrixF44.CopyMatrix(fMatrix, m_GlobalMatrix);
	    m_bMatrix = true;                                        
    }
    else
    {
    	m_bMatrix = false;      
    }
  }                                                                         

  /**
   * Angles are in degrees, converted with 3.1415/180, so 90 gives about 1.5707 rad. The Y rotation
   * is multiplied by the X rotation, then by the Z rotation, then by the scale. Translation is
   * written afterwards into elements 12-14, the last column in OpenGL's column-major layout, so it
   * is neither scaled nor rotated.
   */
  public void SetupMatrix( float [] fMatrix )                                         
  {                                                                         
	  // m1, m2 and sm are static MatrixF44 objects; the product builds up in m1 and is copied out
	  // to fMatrix before this returns.
	  final MatrixF44 m1 = MatrixF44.g_Matrix1;
	  final MatrixF44 m2 = MatrixF44.g_Matrix2;
	  
      MatrixF44.MatrixF44_RotY( m1, m_fAngleAxisY * 3.1415F / 180.0F );    
      MatrixF44.MatrixF44_RotX( m2, m_fAngleAxisX * 3.1415F / 180.0F );    
      // m1 is passed both as an input and as the destination, so the product builds up in m1
      // without another temporary.
      MatrixF44.MatrixF44_Multiply(m1, m2, m1);                                      
      // m2 is reused for the Z rotation only after its X rotation has been folded into m1.
      MatrixF44.MatrixF44_RotZ( m2, m_fAngleAxisZ * 3.1415F / 180.0F );    
      MatrixF44.MatrixF44_Multiply(m1, m2, m1);                                      
      
      final MatrixF44 sm = MatrixF44.g_Matrix3;
      MatrixF44.MatrixF44_Scale( sm, m_fScaleX, m_fScaleY, m_fScaleZ );
      MatrixF44.MatrixF44_Multiply(m1, sm, m1);
      
      MatrixF44.CopyMatrix(m1.a, fMatrix);    
      
      fMatrix[12] = m_fPositionX;                                                
      fMatrix[13] = m_fPositionY;                                                
      fMatrix[14] = m_fPositionZ;                                                
      // Element 15 is set to 1 whatever the scale step left there, so the translation column stays
      // homogeneous.
      fMatrix[15] = 1.0f;

  }   

  /**
   * Advances the animation by one frame per call, so frame speed follows how often the caller
   * calls Step.
   */
  public void Step()                                                    
  {   
    ActualizeAnimFrame();                                                            
  }                                                                         

  public void Render()       
  {
	// With no explicit matrix the transform is rebuilt on every Render, so setter changes show on
	// the next draw without any other call.
	if (m_bMatrix == false)
		SetupMatrix(m_GlobalMatrix);   
    if (m_pMesh != null)
    {
      // The transform is copied into the mesh root's own m_GlobalMatrix before that mesh's Render
      // is called with the frame index.
      MatrixF44.CopyMatrix(m_GlobalMatrix, m_pMesh.m_GlobalMatrix);    
      m_pMesh.Render((int)m_fCurAnimFrame);                                      
    }
  }        
  
  public void RenderOneTexture()       
  {
	// The main texture, if any, is bound once for the whole mesh, which is then drawn through
	// RenderNoTexture.
	if (m_pMainTexture != null)
    	m_pMainTexture.Activate();     
	
	// Unlike Render, this always builds from position, angles and scale into tmpMatrix, ignores a
	// matrix given to SetMatrix and leaves m_GlobalMatrix unchanged.
	this.SetupMatrix(tmpMatrix);     
    if (m_pMesh != null)
    {
      MatrixF44.CopyMatrix(tmpMatrix, m_pMesh.m_GlobalMatrix);    
      m_pMesh.RenderNoTexture((int)m_fCurAnimFrame);       
    }
  }        

 public void SetMesh( CGMeshRoot pM )                                               
 {  
   m_pMesh = pM;                                                                    
 }

  public CGMeshRoot GetMesh()                                              
  {                                                            
    return m_pMesh;                                                                  
  }                                                                         

  /**
   * nType must be 0 to 31; nFlag 0 holds at the stop frame, 1 loops back to the start, and any
   * other value is the type to switch to when the range ends, as ActualizeAnimFrame applies it.
   */
  public void SetAnimParams(int nType, int nStart, int nStop, int nFlag)
  {                                              
    m_AnimParams[nType].m_nStartFrame = nStart;                                      
    m_AnimParams[nType].m_nStopFrame = nStop;                                        
    m_AnimParams[nType].m_nFlag = nFlag;                                            
  }                                                                         

  public int GetFirstAnimFrame(int nType)                                          
  {                                                
    return m_AnimParams[nType].m_nStartFrame;                                        
  }                                                                         

  public int GetLastAnimFrame(int nType)                                           
  {                                         
    return m_AnimParams[nType].m_nStopFrame;                                         
  }                                                                         

  /**
   * Jumps to the new type's start frame at once; picking the current type again restarts it.
   */
  public void SetAnimType(int i)                                             
  {                                                   
    m_nCurAnimType = i;                                                            
    m_fCurAnimFrame = m_AnimParams[m_nCurAnimType].m_nStartFrame;                    
  }                                                                         

  public int GetAnimType()                                                    
  {                                                     
   return m_nCurAnimType;                                                           
  }                                                                         

  /**
   * Sets the frame without a range check; the next ActualizeAnimFrame adds 1 and applies the flag
   * rule only if the result is past the stop frame.
   */
  public void SetCurrentFrame(float f)                                                 
  {                                               
    m_fCurAnimFrame = f;                                                             
  }                                                                         

  public float GetAnimFrame()                                                   
  {                                                  
    return m_fCurAnimFrame;                                                          
  }                                                                         

  /**
   * Same effect as SetCurrentFrame.
   */
  public void SetAnimFrame( float f )                                                   
  {                                             
	m_fCurAnimFrame = f;                                                             
  }

  public void ActualizeAnimFrame()                                              
  {                                                   
    if (m_nCurAnimType > 0)                                                          
    {                                                                       
      // The frame goes up by exactly 1 before the compare: with range 10 to 20, a frame of 20
      // becomes 21, which is past 20 and triggers the flag rule.
      m_fCurAnimFrame++;                                                                                                        
      if(m_fCurAnimFrame > m_AnimParams[m_nCurAnimType].m_nStopFrame)          
      {                                                                     
		  // Flag 0 holds the last frame: range 10 to 20 stays on 20 on every later step.
		  if (m_AnimParams[m_nCurAnimType].m_nFlag == 0)                                
		  {                                                                 
			  m_fCurAnimFrame = m_AnimParams[m_nCurAnimType].m_nStopFrame;        
		  }                                                                 
		  else if (m_AnimParams[m_nCurAnimType].m_nFlag == 1)                         
		  {                                                                 
			  // Flag 1 loops: 20 + 1 = 21 wraps back to 10.
			  m_fCurAnimFrame = m_AnimParams[m_nCurAnimType].m_nStartFrame;       
		  }                                                                 
		  else                                                              
		  {                                                                 
			  // Any other flag is the next type; the type changes first, so the start frame read
			  // on the next line is the new type's, and the flag must therefore be a type from 2
			  // to 31.
			  m_nCurAnimType = m_AnimParams[m_nCurAnimType].m_nFlag;               
			  m_fCurAnimFrame = m_AnimParams[m_nCurAnimType].m_nStartFrame;       
		  }                   
             
      }                                                                     
    }                                                                       
    else                                                                    
      {                                                                   
    	// Type 0 or a negative type resets the frame to 0 on every step.
    	m_fCurAnimFrame = 0;  
      }                                                                   
  }                                                                         

  public boolean IsLastAnimFrame()                                              
  {                                                  
    // Uses >= so it is already true on the stop frame itself, one Step before ActualizeAnimFrame
    // acts on the flag; with flag 0 it then stays true.
    return (m_fCurAnimFrame >= m_AnimParams[m_nCurAnimType].m_nStopFrame);           
  }                                                                         

  public void SetMainTexture( CGTexture pT )                                          
  {                                                  
    m_pMainTexture = pT;                                                             
  }                   
  
  public void SetPosition()                                                    
  {                                                                       
    // Positions the main mesh without drawing, using the same transform source as Render, but the
    // built transform goes into tmpMatrix, so m_GlobalMatrix is left unchanged.
    if (m_bMatrix == true)
    {                                                                   
      if (m_pMesh != null)
      {
        MatrixF44.CopyMatrix(m_GlobalMatrix, m_pMesh.m_GlobalMatrix);     
        m_pMesh.GetMainMesh().SetPosition((int)m_fCurAnimFrame);         
      }                                                                   
    }                                                                     
    else                                                                  
    {	                                                                  
		SetupMatrix(tmpMatrix);                           
	    if (m_pMesh != null)                                                
	    {                                                                 
	    	MatrixF44.CopyMatrix(tmpMatrix, m_pMesh.m_GlobalMatrix);      
	    	m_pMesh.GetMainMesh().SetPosition((int)m_fCurAnimFrame);     
	    }                                                                 
    }                                                                     
  	}
  
	public static CGObject CreateObject( String filename )  
	{  
		final String szPath;
		// Only the first backslash counts, and it must not be at index 0; that backslash and the
		// character after it become one slash, so cars, two backslash characters, then box.gm maps
		// to G/cars/box.gm.
		int nIndex = filename.indexOf("\\");
		if (nIndex > 0)
			szPath = "G/" + filename.substring(0, nIndex) + "/" + filename.substring(nIndex+2);
		else
			szPath = "G/" + filename;
		CGMeshRoot pMR = CGMeshManager.CreateMesh(szPath);  
		CGObject object;
		// A failed mesh load gives a null object rather than an object with no mesh, so callers
		// must check the result.
		if (pMR != null)  
		{  	  
			object = new CGObject();  
			object.SetMesh( pMR );  
		}  
		else  
		{  
			object = null;  
		}
		return object;
	} 
}

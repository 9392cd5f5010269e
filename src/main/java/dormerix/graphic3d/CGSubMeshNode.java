/*
 * Holds one sub-mesh's indexed triangle data and turns it into flat, non-indexed direct float
 * buffers: each face gives three vertices' positions, normals and two sets of texture coordinates,
 * copied from m_arrVert through m_pIndexes. CreateBuffers needs m_iFaceNr, m_pIndexes and
 * m_arrVert filled first, and it clears m_arrVert and m_pIndexes when done, so afterwards the
 * geometry lives only in the float buffers. Texture references and the specular, light, bump and
 * glossy settings are kept alongside the buffers.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class CGSubMeshNode
{
	public int m_iFaceNr = 0;
	public int m_iVertNr = 0;
	
	/**
	 * Three entries per face, each an index into m_arrVert; CreateBuffers clears it.
	 */
	public short[] m_pIndexes = null;    	
	public ShortBuffer m_fIndexesBuffer;
	
    CGTexture m_pTexture1 = null;         	/// texture nr 1
    CGTexture m_pTexture3;         			/// texture nr 3

  protected float m_fSpecularColorR = 1.0f;              ///=1 collors of Specular map
  protected float m_fSpecularColorG = 1.0f;              ///
  protected float m_fSpecularColorB = 1.0f;              ///
  protected float m_fSpecularScale = 0.0f;               ///=0 intensity of specular map
  protected float m_fSpecularExpon = 0.0f;               ///=0 specular exponential
  protected float m_fLightScale = 0.0f;                  ///=0 intensity of lightmap map
  protected float m_fBumpScale = 0.0f;               ///=0 intensity of bump map
  protected float m_fGlossyScale = 0.0f;  
  
  public FloatBuffer m_fVertexBuffer;
  public FloatBuffer m_fNormalBuffer;
  public FloatBuffer m_fTexCoordBuffer;
  public FloatBuffer m_fTex2CoordBuffer;
  
	/**
	 * Source vertices reached through m_pIndexes; CreateBuffers clears it after the flat buffers
	 * are built.
	 */
	public CUSTOMVERTEX[] m_arrVert = null;
	
    public CGSubMeshNode()
    {
    	m_fVertexBuffer = null;
    	m_fNormalBuffer = null;
    	m_fTexCoordBuffer = null;
    	m_fTex2CoordBuffer = null;
    	m_arrVert = null;
    }
    
 public void CreateBuffers(int nMaxFaces)
  {                         
	  // A limit of 0 returns before anything is built, leaving m_arrVert and m_pIndexes in place
	  // and every buffer null.
	  if (nMaxFaces == 0)
	  {
		  return;
	  }
	  // Clamps the face count: with 500 faces and a limit of 300, only the first 300 faces are
	  // built, and m_iFaceNr stays 300 afterwards.
	  if (m_iFaceNr > nMaxFaces)
	  {
		  m_iFaceNr = nMaxFaces;
	  }
	  
	                                                                         
	  float VertexBuffer[];
	  float NormalBuffer[];
	  float TexCoordBuffer[];
	  float Tex2CoordBuffer[];
	                                                                         
	  int nIndexV1, nIndexV2, nIndexV3;	         
	                                                                           
	  // Three vertices per face, with 3 floats each for positions and normals and 2 for each
	  // coordinate set: 100 faces give 900 and 600 floats.
	  VertexBuffer = new float[m_iFaceNr*3*3];
	  NormalBuffer = new float[m_iFaceNr*3*3];                                                 
	  TexCoordBuffer = new float[m_iFaceNr*3*2];                                               
	  Tex2CoordBuffer = new float[m_iFaceNr*3*2];                                                         
	                                                                      
	                                                                         
	  for(int i = 0;i < m_iFaceNr;i++)                                                 
	  {                           
		// Face i reads indices 3i, 3i+1 and 3i+2; a vertex shared by several faces is copied once
		// for each face.
		nIndexV1 = m_pIndexes[i*3]; 
		nIndexV2 = m_pIndexes[i*3+1];  
		nIndexV3 = m_pIndexes[i*3+2]; 
		
    	VertexBuffer[i*3*3] = 	m_arrVert[nIndexV1].position[0];                
    	VertexBuffer[i*3*3+1] = m_arrVert[nIndexV1].position[1];         
    	VertexBuffer[i*3*3+2] = m_arrVert[nIndexV1].position[2];                

    	VertexBuffer[i*3*3+3] = m_arrVert[nIndexV2].position[0];                         
    	VertexBuffer[i*3*3+4] = m_arrVert[nIndexV2].position[1];                           
    	VertexBuffer[i*3*3+5] = m_arrVert[nIndexV2].position[2];                 

    	VertexBuffer[i*3*3+6] = m_arrVert[nIndexV3].position[0];                         
    	VertexBuffer[i*3*3+7] = m_arrVert[nIndexV3].position[1];                         
    	VertexBuffer[i*3*3+8] = m_arrVert[nIndexV3].position[2];

		
		NormalBuffer[i*3*3] = m_arrVert[nIndexV1].normal[0];        
		NormalBuffer[i*3*3+1] = m_arrVert[nIndexV1].normal[1];                 
		NormalBuffer[i*3*3+2] = m_arrVert[nIndexV1].normal[2];        

		NormalBuffer[i*3*3+3] = m_arrVert[nIndexV2].normal[0];                   
		NormalBuffer[i*3*3+4] = m_arrVert[nIndexV2].normal[1];                   
		NormalBuffer[i*3*3+5] = m_arrVert[nIndexV2].normal[2];         

		NormalBuffer[i*3*3+6] = m_arrVert[nIndexV3].normal[0];                    
		NormalBuffer[i*3*3+7] = m_arrVert[nIndexV3].normal[1];                    
		NormalBuffer[i*3*3+8] = m_arrVert[nIndexV3].normal[2];

		TexCoordBuffer[i*3*2] = m_arrVert[nIndexV1].tu; 
		// V is stored as 1 - v, so 0.25 becomes 0.75; U is copied as it is.
		TexCoordBuffer[i*3*2+1] = 1.0f - (m_arrVert[nIndexV1].tv);   
		
		TexCoordBuffer[i*3*2+2] = m_arrVert[nIndexV2].tu; 
		TexCoordBuffer[i*3*2+3] = 1.0f - (m_arrVert[nIndexV2].tv);
		
		TexCoordBuffer[i*3*2+4] = m_arrVert[nIndexV3].tu; 
		TexCoordBuffer[i*3*2+5] = 1.0f - (m_arrVert[nIndexV3].tv);     

		/// ewentualnie drugie wspolrzedne textury
		  Tex2CoordBuffer[i*3*2] = m_arrVert[nIndexV1].tu2; 
		  // The second coordinate set gets the same V flip as the first.
		  Tex2CoordBuffer[i*3*2+1] = 1.0f - (m_arrVert[nIndexV1].tv2);
		  				
		  Tex2CoordBuffer[i*3*2+2] = m_arrVert[nIndexV2].tu2; 
		  Tex2CoordBuffer[i*3*2+3] = 1.0f - (m_arrVert[nIndexV2].tv2);  		
		  				
		  Tex2CoordBuffer[i*3*2+4] = m_arrVert[nIndexV3].tu2;  
		  Tex2CoordBuffer[i*3*2+5] = 1.0f - (m_arrVert[nIndexV3].tv2);                                    
	                                                                       
      }   
	  // The source vertices are released once they are copied.
	  m_arrVert = null;
	  
	  // a float is 4 bytes, therefore we multiply the number if 
	  // vertices with 4.
	  ByteBuffer vbb = ByteBuffer.allocateDirect(VertexBuffer.length * 4);
	  // Direct buffers in native byte order are the form OpenGL ES array pointers read.
	  vbb.order(ByteOrder.nativeOrder());
	  m_fVertexBuffer = vbb.asFloatBuffer();
	  m_fVertexBuffer.put(VertexBuffer);
	  // Rewinds after put so that readers start at the first float.
	  m_fVertexBuffer.position(0);

	  vbb = ByteBuffer.allocateDirect(NormalBuffer.length * 4);
	  vbb.order(ByteOrder.nativeOrder());
	  m_fNormalBuffer = vbb.asFloatBuffer();
	  m_fNormalBuffer.put(NormalBuffer);
	  m_fNormalBuffer.position(0);  
	  
	  vbb = ByteBuffer.allocateDirect(TexCoordBuffer.length * 4);
	  vbb.order(ByteOrder.nativeOrder());
	  m_fTexCoordBuffer = vbb.asFloatBuffer();
	  m_fTexCoordBuffer.put(TexCoordBuffer);
	  m_fTexCoordBuffer.position(0);  
	  
	  vbb = ByteBuffer.allocateDirect(Tex2CoordBuffer.length * 4);
	  vbb.order(ByteOrder.nativeOrder());
	  m_fTex2CoordBuffer = vbb.asFloatBuffer();
	  m_fTex2CoordBuffer.put(Tex2CoordBuffer);
	  m_fTex2CoordBuffer.position(0);
	  
	  // The index list is released as well, because the buffers are already flattened.
	  m_pIndexes = null;	  
	 
	  return;
  }
}

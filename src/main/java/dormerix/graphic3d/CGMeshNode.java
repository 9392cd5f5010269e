/*
 * Loads a mesh node and its child meshes from a binary stream, and draws its submeshes with OpenGL
 * client-side vertex arrays. LoadObject reads the node's name, flags, initial matrix, submeshes,
 * animation matrices and child meshes. It also registers the node in the root's opaque or alpha
 * list, chosen from the node's name. QuickRender and QuickRenderMultiTex load m_CurrentMatrix
 * times an identity matrix as the modelview, then draw the submeshes with one texture or with two
 * combined texture units. SetMainTexture replaces each submesh's first texture and forwards the
 * call to every child mesh; SetMainTextureNoChild does not forward it.
 */
package dormerix.graphic3d;

import dormerix.core.CGDIS;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CGMeshNode extends CGMesh
{
	//constructor
	public CGMeshNode()
	{
		// node mesh type
		m_nMeshType = eType_Node;
		m_dwFlags = 3;
		// The submesh list is created here so that the count methods and render loops work before
		// LoadObject runs; LoadObject only appends to it.
		m_arrSubMeshes = new Vector<CGSubMeshNode>();
		m_nVertexesCount = 0;
		m_nFacesCount = 0;
		m_fAlfa = 1.0f;
	}
	
	//methods
	public int GetSubMeshesCount()
	{
		return m_arrSubMeshes.size();	
	}
	
	public CGSubMeshNode GetSubMesh(int i)
	{
		// elementAt throws ArrayIndexOutOfBoundsException for an index outside 0 to
		// GetSubMeshesCount()-1.
		return m_arrSubMeshes.elementAt(i);	
	}
	
	public int GetVertexesCount()
	{
		// These totals are summed at the end of LoadObject and set back to 0 by Destroy.
		return m_nVertexesCount;
	}
	
	public int GetFacesCount()
	{
		return m_nFacesCount;
	}
	
	@Override
	public void SetMainTexture( CGTexture pT )
	{
		// Only m_pTexture1, the texture that both render methods bind on unit 0, is replaced; each
		// submesh keeps its m_pTexture3.
		int nS = m_arrSubMeshes.size();
		{
			for(int nSubIndex = 0; nSubIndex < nS; nSubIndex++)
			{
				CGSubMeshNode pSMP = m_arrSubMeshes.elementAt( nSubIndex );		
				pSMP.m_pTexture1 = pT;
			}
		}
		// The same texture is then passed to each child mesh, so the whole subtree takes one main
		// texture.
		nS = m_arrChildMeshes.size();
		for( int i = 0; i < nS; i++ )
		{
			m_arrChildMeshes.elementAt( i ).SetMainTexture(pT);
		}
	}
	@Override
	public void SetMainTextureNoChild(CGTexture pT)
	{
		int nS = m_arrSubMeshes.size();
		{
			for(int nSubIndex = 0; nSubIndex < nS; nSubIndex++)
			{
				CGSubMeshNode pSMP = m_arrSubMeshes.elementAt( nSubIndex );		
				pSMP.m_pTexture1 = pT;
			}
		}
	}

	@Override
	public int QuickRender( boolean bTexture )
	{
		{
			// The client states are set on every call, because QuickRenderMultiTex disables the
			// texture coordinate arrays when it finishes.
			OpenGLRenderer.GL.glEnableClientState(OpenGLRenderer.GL.GL_VERTEX_ARRAY );
			OpenGLRenderer.GL.glEnableClientState(OpenGLRenderer.GL.GL_TEXTURE_COORD_ARRAY );
			OpenGLRenderer.GL.glDisableClientState(OpenGLRenderer.GL.GL_COLOR_ARRAY );
			OpenGLRenderer.GL.glMatrixMode( OpenGLRenderer.GL.GL_MODELVIEW );
			OpenGLRenderer.GL.glLoadIdentity();
			// MatrixF44's shared static scratch matrices are reused here rather than allocated,
			// and g_Matrix2's element array receives the product that becomes the modelview.
			MatrixF44 scaleMatrix = MatrixF44.g_Matrix1;
		    MatrixF44.MatrixF44_Identity(scaleMatrix);
		    float[] fMatrixOut = MatrixF44.g_Matrix2.elements;
		    MatrixF44.MultiplyMatrixes(m_CurrentMatrix, scaleMatrix.elements, fMatrixOut);
		    OpenGLRenderer.GL.glLoadMatrixf(fMatrixOut, 0);
			// draw it unless flagged as initially not visible
			if( ( m_dwFlags & eFlag_Unvisible ) == 0 )
			{
				int nS = m_arrSubMeshes.size();
				for(int nSubIndex = 0; nSubIndex < nS; nSubIndex++)
				{
					CGSubMeshNode pSMP = m_arrSubMeshes.elementAt(nSubIndex );
					// When bTexture is false no texture is activated, so the texture state the
					// caller left in place stays in effect; RenderNoTexture passes false.
					if(bTexture)
					{
						OpenGLRenderer.GL.glActiveTexture( OpenGLRenderer.GL.GL_TEXTURE0 );
						pSMP.m_pTexture1.Activate();
					}
					// The alpha comes from m_fAlfa, which the constructor sets to 1.0.
					OpenGLRenderer.GL.glColor4f( 1.0f, 1.0f, 1.0f, m_fAlfa );
									
					OpenGLRenderer.GL.glVertexPointer(3, OpenGLRenderer.GL.GL_FLOAT, 0, pSMP.m_fVertexBuffer );
					OpenGLRenderer.GL.glTexCoordPointer(2, OpenGLRenderer.GL.GL_FLOAT, 0, pSMP.m_fTexCoordBuffer );
						
					// The triangles are drawn without indexes, reading m_iFaceNr*3 entries in
					// order; a submesh with 10 faces draws 30 vertexes, so its vertex buffer must
					// hold at least 90 floats and its coordinate buffer 60.
					OpenGLRenderer.GL.glDrawArrays( OpenGLRenderer.GL.GL_TRIANGLES,0, pSMP.m_iFaceNr*3 );
				}
				// The method returns 1 whether or not anything was drawn.
				return( 1 );
			}
			return( 1 );
		}
	}
	
	@Override
	public int QuickRenderMultiTex( boolean bTexture )
	{
		{
			OpenGLRenderer.GL.glEnableClientState(OpenGLRenderer.GL.GL_VERTEX_ARRAY );
			OpenGLRenderer.GL.glEnableClientState(OpenGLRenderer.GL.GL_TEXTURE_COORD_ARRAY );
			OpenGLRenderer.GL.glDisableClientState(OpenGLRenderer.GL.GL_COLOR_ARRAY );
			OpenGLRenderer.GL.glMatrixMode( OpenGLRenderer.GL.GL_MODELVIEW );
			OpenGLRenderer.GL.glLoadIdentity();
			// Unlike QuickRender, this method allocates a new identity matrix and output array on
			// each call.
			MatrixF44 scaleMatrix = new MatrixF44();
		    MatrixF44.MatrixF44_Identity(scaleMatrix);
		    float[] fMatrixOut = new float[16];
		    MatrixF44.MultiplyMatrixes(m_CurrentMatrix, scaleMatrix.elements, fMatrixOut);
		    OpenGLRenderer.GL.glLoadMatrixf(fMatrixOut, 0);
			// draw it unless flagged as initially not visible
			if( ( m_dwFlags & eFlag_Unvisible ) == 0 )
			{
				int nS = m_arrSubMeshes.size();
				for(int nSubIndex = 0; nSubIndex < nS; nSubIndex++)
				{
					CGSubMeshNode pSMP = m_arrSubMeshes.elementAt(nSubIndex );
					if(bTexture)
					{
						OpenGLRenderer.GL.glActiveTexture( OpenGLRenderer.GL.GL_TEXTURE0 );
						pSMP.m_pTexture1.Activate();
						// GL_REPLACE makes the output of stage 0 the first texture's own colour,
						// which stage 1 then multiplies.
						OpenGLRenderer.GL.glTexEnvi( OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_TEXTURE_ENV_MODE,  OpenGLRenderer.GL.GL_REPLACE     );
						OpenGLRenderer.GL.glEnable( OpenGLRenderer.GL.GL_TEXTURE_2D );	
						
						OpenGLRenderer.GL.glActiveTexture(OpenGLRenderer.GL.GL_TEXTURE1);
				    	// After LoadObject's swap, m_pTexture3 holds the lightmap whenever the
				    	// first texture was one.
				    	pSMP.m_pTexture3.Activate();
					
						// Combine the two texture stages
						OpenGLRenderer.GL.glTexEnvi(OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_TEXTURE_ENV_MODE, OpenGLRenderer.GL.GL_COMBINE);
						// Multiply the previous RGB value by the texture RGB value
						OpenGLRenderer.GL.glTexEnvi(OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_COMBINE_RGB, OpenGLRenderer.GL.GL_MODULATE);
						// Set the source to the result of the previous stage
						OpenGLRenderer.GL.glTexEnvi(OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_SRC0_RGB, OpenGLRenderer.GL.GL_PREVIOUS);
						// Choose the current texture
						OpenGLRenderer.GL.glTexEnvi(OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_SRC1_RGB, OpenGLRenderer.GL.GL_TEXTURE);
				    									
				    	// Set the operator to SRC_COLOR, which takes the RGB data
						OpenGLRenderer.GL.glTexEnvi( OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_OPERAND0_RGB, OpenGLRenderer.GL.GL_SRC_COLOR );
						OpenGLRenderer.GL.glTexEnvi( OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_OPERAND1_RGB, OpenGLRenderer.GL.GL_SRC_COLOR );
						
						// Multiply the previous alpha by the texture alpha
						OpenGLRenderer.GL.glTexEnvi( OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_COMBINE_ALPHA, OpenGLRenderer.GL.GL_MODULATE );
						OpenGLRenderer.GL.glTexEnvi( OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_SRC0_ALPHA, OpenGLRenderer.GL.GL_PREVIOUS );
						OpenGLRenderer.GL.glTexEnvi( OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_SRC1_ALPHA, OpenGLRenderer.GL.GL_TEXTURE );
				    	OpenGLRenderer.GL.glTexEnvi(OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_OPERAND0_ALPHA, OpenGLRenderer.GL.GL_SRC_ALPHA);
				    	OpenGLRenderer.GL.glTexEnvi(OpenGLRenderer.GL.GL_TEXTURE_ENV, OpenGLRenderer.GL.GL_OPERAND1_ALPHA, OpenGLRenderer.GL.GL_SRC_ALPHA);
				    	OpenGLRenderer.GL.glEnable(OpenGLRenderer.GL.GL_TEXTURE_2D);	
				    }
					OpenGLRenderer.GL.glColor4f( 1.0f, 1.0f, 1.0f, m_fAlfa );
									
					OpenGLRenderer.GL.glVertexPointer(3, OpenGLRenderer.GL.GL_FLOAT, 0, pSMP.m_fVertexBuffer );
					//multitexturing s0
					OpenGLRenderer.GL.glClientActiveTexture(OpenGLRenderer.GL.GL_TEXTURE0);
					// Texture coordinate arrays belong to each client texture unit, so the first
					// UV set is bound to unit 0 and the second UV set to unit 1.
					OpenGLRenderer.GL.glTexCoordPointer(2, OpenGLRenderer.GL.GL_FLOAT, 0, pSMP.m_fTexCoordBuffer );
					OpenGLRenderer.GL.glEnableClientState(OpenGLRenderer.GL.GL_TEXTURE_COORD_ARRAY);
					//multitexturing s3
					OpenGLRenderer.GL.glClientActiveTexture(OpenGLRenderer.GL.GL_TEXTURE1);
					OpenGLRenderer.GL.glTexCoordPointer(2, OpenGLRenderer.GL.GL_FLOAT, 0, pSMP.m_fTex2CoordBuffer );
					OpenGLRenderer.GL.glEnableClientState(OpenGLRenderer.GL.GL_TEXTURE_COORD_ARRAY);
					
					OpenGLRenderer.GL.glDrawArrays( OpenGLRenderer.GL.GL_TRIANGLES, 0, pSMP.m_iFaceNr*3 );
				}
			}
			// Turns off both units' coordinate arrays and unit 1 texturing, and leaves unit 0
			// active for server and client state. A later single-texture draw such as QuickRender
			// is then not multiplied by a leftover second texture.
			OpenGLRenderer.GL.glClientActiveTexture(OpenGLRenderer.GL.GL_TEXTURE1);
			OpenGLRenderer.GL.glDisableClientState(OpenGLRenderer.GL.GL_TEXTURE_COORD_ARRAY);
			OpenGLRenderer.GL.glClientActiveTexture(OpenGLRenderer.GL.GL_TEXTURE0);
			OpenGLRenderer.GL.glDisableClientState(OpenGLRenderer.GL.GL_TEXTURE_COORD_ARRAY);
			OpenGLRenderer.GL.glActiveTexture(OpenGLRenderer.GL.GL_TEXTURE1);
			OpenGLRenderer.GL.glDisable(OpenGLRenderer.GL.GL_TEXTURE_2D);  
			OpenGLRenderer.GL.glActiveTexture(OpenGLRenderer.GL.GL_TEXTURE0);
						
			return( 1 );
		}
	}

	@Override
	public void Destroy()
	{
		super.Destroy();

		// super.Destroy runs first. The list object is kept but emptied, so GetSubMeshesCount
		// returns 0 afterwards.
		m_arrSubMeshes.removeAllElements();
		m_nVertexesCount = 0;
		m_nFacesCount = 0;
	}

	@Override
	public int LoadObject( DataInputStream dis, CGMesh pParent, CGMesh pRootParent) throws IOException
	{
		m_dwFlags |= EMesh_Render;
		m_dwFlags |= EMesh_Shadow;
		m_pParentMesh = pParent;
		// The root comes from pRootParent, so the caller must have given that mesh its root before
		// this call. CGMeshRoot.CreateFromBinary does this for the top mesh.
		SetMeshRoot( pRootParent.GetMeshRoot() );
				
		//CHAR osname[ 6 ]
		byte[] szMesh = new byte[6];
		// A 5-byte tag is read into a local array only, and its sixth byte is set to 0.
		szMesh[0] = dis.readByte();
		szMesh[1] = dis.readByte();
		szMesh[2] = dis.readByte();
		szMesh[3] = dis.readByte();
		szMesh[4] = dis.readByte();
		szMesh[5] = 0;
		// load name
		int nL = CGDIS.readInt( dis );
		// Strings in the stream are an int length followed by that many bytes, and each byte
		// becomes one char.
		char[] szName = new char[ nL ];
		for( int i = 0; i < nL; i++ )
		{
			szName[ i ] = (char)dis.readByte();
		}
		m_szName = new String(szName);
		boolean bAlpha = false;
		// A name longer than 8 chars whose chars 3 to 6 are A, L, F, A, such as "M01ALFA_x", marks
		// the node as alpha. The node then goes into the root's alpha list rather than the normal
		// list, which decides the render pass that draws it.
		if(m_szName.length() > 8 && m_szName.getBytes()[3] == 'A' && m_szName.getBytes()[4] == 'L' && m_szName.getBytes()[5] == 'F' && m_szName.getBytes()[6] == 'A' )
		{
			bAlpha = true;
		}
		if( bAlpha )
		{
			pRootParent.GetMeshRoot().setAlpha();
			pRootParent.GetMeshRoot().AddToAlpha( this );
			m_bAlphaEnabled = true;
		}
		else
		{
			pRootParent.GetMeshRoot().AddToNormal( this );
			m_bAlphaEnabled = false;
		}
		// load flags
		m_dwFlags = CGDIS.readInt( dis );
		//load init matrix
		m_InitMatrix = new float[ 16 ];
		for( int i = 0; i < 16; i++ )
		{
			m_InitMatrix[ i ] = CGDIS.readFloat( dis );
		}
		// load submeshes
		int nSubMeshesSize = CGDIS.readInt( dis );
		if( nSubMeshesSize > 0 )
		{
			// Each submesh holds five length-prefixed strings (the second and fourth are texture
			// file names), eight floats, a skipped byte block, its vertexes and then its indexes.
			for(int r = 0; r < nSubMeshesSize; r++)
			{
				CGSubMeshNode pSM = new CGSubMeshNode();
				m_arrSubMeshes.addElement( pSM );
				
				// skip unused string
				nL = CGDIS.readInt( dis );
				
				// This first string is read and discarded.
				char[] szN = new char[ nL ];
				for( int i = 0; i < nL; i++ )
				{
					szN[ i ] = (char)dis.readByte();
				}
				
				nL = CGDIS.readInt( dis );
				szN = new char[ nL ];
				for( int i = 0; i < nL; i++ )
				{
					szN[ i ] = (char)dis.readByte();
				}
				
				
				// replace the file extension with png
				szN[nL-3] = 'p';
				szN[nL-2] = 'n';
				szN[nL-1] = 'g';
				// The last three chars are overwritten, so "wall.tga" becomes "wall.png". intern()
				// gives one canonical String instance for the name handed to TextureManager.
				pSM.m_pTexture1 = TextureManager.CreateTexture3D( new String(szN).intern() );
				// skip unused string
				nL = CGDIS.readInt( dis );
				szN = new char[ nL + 1 ];
				for( int i = 0; i < nL; i++ )
				{
					szN[ i ] = (char)dis.readByte();
				}
				szN[nL] = 0;	
				// load multi texture
				nL = CGDIS.readInt( dis );
				szN = new char[ nL ];
				for( int i = 0; i < nL; i++ )
				{
					szN[ i ] = (char)dis.readByte();
				}
				szN[nL-3] = 'p';
				szN[nL-2] = 'n';
				szN[nL-1] = 'g';
				// The second texture name gets the same extension change and goes to the second
				// slot.
				pSM.m_pTexture3 = TextureManager.CreateTexture3D( new String(szN).intern() );
				// skip unused string
				nL = CGDIS.readInt( dis );
				szN = new char[ nL + 1 ];
				for( int i = 0; i < nL; i++ )
				{
					szN[ i ] = (char)dis.readByte();
				}
				szN[nL]= 0;
				// keep the lightmap in the second texture slot
				if(pSM.m_pTexture3 != null && pSM.m_pTexture1 != null && pSM.m_pTexture1.IsLightMap())
				{
					// The swap happens only when both textures loaded and the first reports
					// IsLightMap. The lightmap then sits in m_pTexture3, which QuickRenderMultiTex
					// multiplies on unit 1.
					CGTexture pTmp = pSM.m_pTexture1;
					pSM.m_pTexture1 = pSM.m_pTexture3;
					pSM.m_pTexture3 = pTmp;
				}
				if( pSM.m_pTexture1 == null)
				{
					// Falls back to TextureManager.emptyTexture so that the render methods always
					// have an m_pTexture1 to Activate.
					pSM.m_pTexture1 = TextureManager.emptyTexture;
				}
				// These eight material floats are stored but are not read by either render method
				// in this class.
				pSM.m_fBumpScale = CGDIS.readFloat( dis );
				pSM.m_fGlossyScale = CGDIS.readFloat( dis );
				pSM.m_fSpecularScale = CGDIS.readFloat( dis );
				pSM.m_fSpecularExpon = CGDIS.readFloat( dis );
				//load lightmap scale
				pSM.m_fLightScale = CGDIS.readFloat( dis );
				pSM.m_fSpecularColorR = CGDIS.readFloat( dis );
				pSM.m_fSpecularColorG = CGDIS.readFloat( dis );
				pSM.m_fSpecularColorB = CGDIS.readFloat( dis );
				// skip textures array
				int nS = CGDIS.readInt( dis );
				for(int j = 0 ; j < nS; j++)
				{
					dis.readByte();
				}
				//load vertexes
				pSM.m_iVertNr = CGDIS.readInt( dis );
				// Each vertex takes 18 floats: position, normal, two UV pairs and two groups of
				// four index and weight values.
				pSM.m_arrVert = new CUSTOMVERTEX[pSM.m_iVertNr];
			
				for( int i = 0; i < pSM.m_iVertNr; i++ )
				{
					pSM.m_arrVert[i] = new CUSTOMVERTEX();
					pSM.m_arrVert[i].position[ 0 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].position[ 1 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].position[ 2 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].normal[ 0 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].normal[ 1 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].normal[ 2 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].tu = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].tv = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].tu2 = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].tv2 = CGDIS.readFloat( dis );	
					pSM.m_arrVert[i].index_weight_12[ 0 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].index_weight_12[ 1 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].index_weight_12[ 2 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].index_weight_12[ 3 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].index_weight_34[ 0 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].index_weight_34[ 1 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].index_weight_34[ 2 ] = CGDIS.readFloat( dis );
					pSM.m_arrVert[i].index_weight_34[ 3 ] = CGDIS.readFloat( dis );
				}
				// LOAD FACES
				pSM.m_iFaceNr = CGDIS.readInt( dis );
				// Each face has three indexes; each is read as an int and narrowed to short, so a
				// value of 40000 would become -25536.
				pSM.m_pIndexes = new short[pSM.m_iFaceNr*3];
	
				// read indexes
				for( int i = 0; i < pSM.m_iFaceNr*3; i++ )
				{
					pSM.m_pIndexes[i] = (short) CGDIS.readInt( dis );
				}
				// Called only after the vertex and index arrays are filled, as the last step for
				// each submesh.
				pSM.CreateBuffers( 5000 );	
			}
		}
		// count vertexes and faces
		m_nVertexesCount = 0;
		m_nFacesCount = 0;
		int nS = m_arrSubMeshes.size();
		for(int i = 0 ; i <nS; i++)
		{
			m_nVertexesCount+=m_arrSubMeshes.elementAt( i ).m_iVertNr;
			m_nFacesCount+=m_arrSubMeshes.elementAt( i ).m_iFaceNr;
		}

		// Each animation entry is a 16-float matrix. The list is created only when the count is
		// above 0.
		int nAnimSize = CGDIS.readInt( dis );
		if( nAnimSize > 0 )
		{
			m_arrAnimation = new Vector<SAnimation>();
			
			for( int i = 0; i < nAnimSize; i++)
			{
				SAnimation sA = new SAnimation();
				for( int j = 0; j < 16; j++ )
				{
					sA.matrix[j] = CGDIS.readFloat( dis );
				}
				m_arrAnimation.addElement( sA );
			}
		}
		// Each child starts with a type int. LoadObject recurses with this node as parent and the
		// same root parent, so every descendant registers with the same CGMeshRoot.
		int nChildMeshesSize = CGDIS.readInt( dis );
		if( nChildMeshesSize > 0 )
		{
			m_arrChildMeshes = new Vector<CGMesh>();
			for( int i = 0; i < nChildMeshesSize; i++)
			{
				CGMesh pM  = null;
				int nType = CGDIS.readInt( dis );
				// 1: node mesh, 3: slot mesh
				if(nType == eType_Node)
				{
					pM = new CGMeshNode();
				}
				else if(nType == eType_Slot)
				{
					pM = new CGMeshSlot();
				}
				pM.LoadObject( dis, this, pRootParent );
				m_arrChildMeshes.addElement( pM );
			}
		}
		return( 1 );
	}
	
	
	//fields
	protected Vector<CGSubMeshNode> m_arrSubMeshes = null;
	protected int m_nVertexesCount; 
	protected int m_nFacesCount;
	/**
	 * Set during LoadObject to match the list (alpha or normal) the node was added to.
	 */
	protected boolean m_bAlphaEnabled;
}

/*
 * Holds a loaded mesh tree and two flat lists that split its meshes into an opaque group and an
 * alpha group. CreateFromBinary reads the top mesh's type, attaches this root to that mesh and
 * then loads the tree; during loading each node adds itself through AddToNormal or AddToAlpha.
 * Render and RenderNoTexture first apply a frame to the main mesh. They then draw the opaque list
 * with blending off and the alpha list with blending on, so alpha meshes blend over the opaque
 * ones.
 */
package dormerix.graphic3d;

import dormerix.core.CGDIS;
import dormerix.graphic2d.CGTexture;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CGMeshRoot
{
	//constructor
	public CGMeshRoot()
	{
		m_GlobalMatrix = new float[ 16 ] ;
	}
	
	//methods
	public CGMesh GetMainMesh()
	{
		return m_pMainMesh;
	}
	
	public void SetName( String szN )
	{
		m_szName = szN;
	}
	
	public String GetName()
	{
		return m_szName;
	}

	public int GetAnimationSize()
	{
		// Returns 0 while no main mesh is loaded.
		return m_pMainMesh != null ? m_pMainMesh.GetAnimationSize() : 0; 
	}
	
	public void SetMainTexture( CGTexture pT )
	{
		if( m_pMainMesh != null)
		{
			m_pMainMesh.SetMainTexture(pT);
		}
	}
	
	public void ShowAllMeshes()
	{
		// Show and hide work on the flat lists, so they reach every registered mesh without
		// walking the tree.
		int nSize = m_arrNormalMeshes.size();
		int i;
		for(i = 0; i < nSize; i++)
		{
			m_arrNormalMeshes.elementAt( i ).SetVisible( true );
		}
		nSize = m_arrAlphaMeshes.size();
		for(i = 0; i < nSize; i++)
		{
			m_arrAlphaMeshes.elementAt( i ).SetVisible( true );
		}
	}
	
	public void SetVisibleMesh( String szName, boolean bVisible )
	{
		// The search starts at the main mesh, so a mesh must already be loaded; when no name
		// matches, nothing changes.
		CGMesh pMesh = m_pMainMesh.FindInsideByName( szName, szName.length() );
		if( pMesh != null )
		{
			pMesh.SetVisible( bVisible );
		}
	}
	
	public void HideAllMeshes()
	{
		int nSize = m_arrNormalMeshes.size();
		int i;
		for(i = 0; i < nSize; i++)
		{
			m_arrNormalMeshes.elementAt( i ).SetVisible( false );
		}
		nSize = m_arrAlphaMeshes.size();
		for(i = 0; i < nSize; i++)
		{
			m_arrAlphaMeshes.elementAt( i ).SetVisible( false );
		}
	}
	
	public void AddToNormal( CGMesh pM )
	{
		m_arrNormalMeshes.addElement( pM );
	}
	
	public void AddToAlpha( CGMesh pM )
	{
		// m_bHasAlpha is set only by AddToAlpha and setAlpha; the Clear methods empty the lists
		// but never reset it.
		m_bHasAlpha = true;
		m_arrAlphaMeshes.addElement( pM );
	}
	
	public void ClearNormal()
	{
		m_arrNormalMeshes.removeAllElements();
	}
	
	public void ClearAlpha()
	{
		m_arrAlphaMeshes.removeAllElements();
	}
	
	public void ClearNormalAndAlpha()
	{
		m_arrNormalMeshes.removeAllElements();
		m_arrAlphaMeshes.removeAllElements();
	}
	
	public void Render( int nFrame )
	{
		if( m_pMainMesh != null )
		{
			// The frame is applied to the main mesh before either pass draws anything.
			m_pMainMesh.SetPosition( nFrame );
		}

		// Front faces are set to clockwise winding here; RenderNoTexture does not set this and
		// uses whatever is current.
		OpenGLRenderer.GL.glFrontFace( OpenGLRenderer.GL.GL_CW );
		OpenGLRenderer.GL.glDisable( OpenGLRenderer.GL.GL_BLEND );		
		int nS = m_arrNormalMeshes.size();
		int i;
		for(i = 0; i < nS; i++)
		{
			m_arrNormalMeshes.elementAt( i ).QuickRender( true );
		}
		// Premultiplied alpha blending. Alpha meshes are drawn after all opaque ones so they blend
		// over them.
		OpenGLRenderer.GL.glBlendFunc( OpenGLRenderer.GL.GL_ONE, OpenGLRenderer.GL.GL_ONE_MINUS_SRC_ALPHA );
		// Blending stays enabled when Render returns.
		OpenGLRenderer.GL.glEnable( OpenGLRenderer.GL.GL_BLEND );
		nS = m_arrAlphaMeshes.size();
		for(i = 0; i < nS; i++)
		{
			m_arrAlphaMeshes.elementAt( i ).QuickRender( true );
		}
	}
	
	public void RenderNoTexture( int nFrame )
	{
		if( m_pMainMesh != null )
		{
			m_pMainMesh.SetPosition( nFrame );
		}

		OpenGLRenderer.GL.glDisable( OpenGLRenderer.GL.GL_BLEND );		
		int nS = m_arrNormalMeshes.size();
		int i;
		for(i = 0; i < nS; i++)
		{
			m_arrNormalMeshes.elementAt( i ).QuickRender( false );
		}
		// This pass uses non-premultiplied blending. Blending is left enabled on return.
		OpenGLRenderer.GL.glBlendFunc( OpenGLRenderer.GL.GL_SRC_ALPHA, OpenGLRenderer.GL.GL_ONE_MINUS_SRC_ALPHA );
		OpenGLRenderer.GL.glEnable( OpenGLRenderer.GL.GL_BLEND );
		nS = m_arrAlphaMeshes.size();
		for(i = 0; i < nS; i++)
		{
			m_arrAlphaMeshes.elementAt( i ).QuickRender( false );
		}
	}
	
	public boolean hasAlpha()
	{
		return m_bHasAlpha;
	}
	
	public void setAlpha()
	{
		m_bHasAlpha = true;
	}
	
	//static methods
	public static CGMeshRoot CreateFromBinary( String szFileName ) throws IOException
	{
		DataInputStream dis;
		CGMeshRoot pMR;
		int nType;
		try
		{
			// Only failures while opening the file or reading the type int are caught; these print
			// the message and return null. IOExceptions thrown later by LoadObject reach the
			// caller.
			dis = new DataInputStream( FileManager.OpenFileUpper(szFileName) );
			pMR = new CGMeshRoot();
			pMR.SetName( szFileName );
			
			pMR.m_pMainMesh = null;
			nType = CGDIS.readInt( dis );
		}
		catch( Exception e)
		{
			System.out.println(e.getMessage());	
			return null;
		}
		// 1: node mesh, 3: slot mesh
		if(nType == CGMesh.eType_Node)
		{
			pMR.m_pMainMesh = new CGMeshNode();
		}
		else if(nType == CGMesh.eType_Slot)
		{
			pMR.m_pMainMesh = new CGMeshSlot();
		}
		// SetMeshRoot must come before LoadObject. The main mesh is passed as its own root parent,
		// and LoadObject calls GetMeshRoot on it to register meshes in this root's lists.
		pMR.m_pMainMesh.SetMeshRoot( pMR );
		pMR.m_pMainMesh.LoadObject( dis, null, pMR.m_pMainMesh);
		
		return pMR;
	}	
	
	//fields
	protected String m_szName;
	protected boolean m_bHasAlpha = false;
	public float[] m_GlobalMatrix = null;
	protected CGMesh m_pMainMesh  = null;
	/**
	 * These lists are filled during loading and emptied only by the Clear methods.
	 */
	protected Vector<CGMesh> m_arrNormalMeshes = new Vector<CGMesh>();
	protected Vector<CGMesh> m_arrAlphaMeshes = new Vector<CGMesh>();	
	
}

/*
 * Represents one node of a mesh tree, which links to its parent, its root object and its children
 * and carries flags, a name and animation matrices. Flag propagation, name lookup, animation
 * length and teardown all recurse depth-first through m_arrChildMeshes. SetPosition derives each
 * node's current matrix from its init matrix and its parent's current matrix, or from the root's
 * global matrix at the top. It positions each parent before its children.
 */
package dormerix.graphic3d;

import dormerix.graphic2d.CGTexture;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CGMesh {

	/**
	 * Every instance shares this scratch matrix, and SetPosition fills it just before multiplying,
	 * so it holds nothing meaningful between calls.
	 */
	public static float[] currMatrix = new float[16];
	
	public static float SCALE_SIZE = 1f;

	// flags
	static public final int EMesh_Render = 1;
	static public final int EMesh_Shadow = 2;
	static public final int EMesh_Billboard = 4;
	static public final int EMesh_Skin = 8;

	// internal flags	
	static public final int eFlag_Unvisible = 4096;

	// types
	static public final int eType_Node = 1;
	static public final int eType_Joint = 2;
	static public final int eType_Slot = 3;
	static public final int eType_Camera = 4;

	protected CGMeshRoot m_pMeshRoot = null;
	protected CGMesh m_pParentMesh = null;
	protected String m_szName = null;
	protected int m_nMeshType = 0;
	protected int m_dwFlags = 0;  

	public float m_InitMatrix[] = null;
	public float m_CurrentMatrix[] = null;
	
	public Vector<CGMesh> m_arrChildMeshes = null;					// child meshes
	public Vector<SAnimation> m_arrAnimation = null;				// animation

	protected float m_fAlfa = 1f;
	
	
	public CGMesh()
	{
		m_CurrentMatrix = new float[16];
	}
	

	public class SAnimation
	{
		public SAnimation(){
			matrix = new float[16];
		}
		
		float matrix[] = null;
	}
	
	
	void SetName(String name)
	{
		m_szName = name;
	}

	String GetName()
	{
		return m_szName;
	}

	public int GetType()
	{
		return m_nMeshType;
	}


	public void SetVisible(boolean v)
	{
		if(v)
		{
			ClearFlags(eFlag_Unvisible);
		}
		else
		{
			SetFlags(eFlag_Unvisible);
		}
	}
	
	
	public void SetFlags(int nF)
	{
		m_dwFlags |= nF;
	}

	public void ClearFlags(int nF)
	{
		m_dwFlags &= ~nF;
	}
	
	/**
	 * Sets the bits on this node and all its descendants. m_arrChildMeshes must be non-null here,
	 * as in every other method that calls size() without a check.
	 */
	public void SetFlagsChild(int nF)
	{
		m_dwFlags |= nF;
		int nS = m_arrChildMeshes.size();
		
		for (int i=0; i<nS; i++)
		{
			m_arrChildMeshes.elementAt(i).SetFlagsChild(nF);
		}
	}
	
	
	public void ClearFlagsChild(int nF)
	{
		m_dwFlags &= ~nF;
		int nS = m_arrChildMeshes.size();
		
		for (int i=0; i<nS; i++)
		{
			m_arrChildMeshes.elementAt(i).ClearFlagsChild(nF);
		}
	}


	public int GetFlags()
	{
		return m_dwFlags;
	}
	
	
	public void SetAlfa(float value)
	{
		m_fAlfa = value;
	}
	

	public CGMeshRoot GetMeshRoot()
	{
		return m_pMeshRoot;
	}
	
	
	public void SetMeshRoot(CGMeshRoot pP)
	{
		m_pMeshRoot = pP;		
	}
	
	
	public CGMesh GetParent()
	{
		return m_pParentMesh;
	}
	
	
	public void SetParent(CGMesh pP)
	{
		m_pParentMesh = pP;
	}
	
	
	// checks this mesh first, then searches the children
	public CGMesh FindInsideByName(String strName, int nLength) 
	{
		CGMesh pM = this;
		// a root mesh also matches on its name without the trailing suffix
		if (m_pParentMesh!=null || 
			(m_szName.length()<=2 || m_szName.charAt(m_szName.length()-2)!='.' || m_szName.substring(0, m_szName.length()-2).intern()!=strName.intern()) )
		{
			// Names are compared after intern(), so reference equality matches equal contents. For
			// example, a root named "car.1" is returned for "car" by the test above. Otherwise
			// only an exact match returns this, and the children are searched in order, with the
			// first hit returned or null when none match.
			if (m_szName.intern()!=strName.intern())
			{
				if (m_arrChildMeshes!=null)
				{
					int nS = m_arrChildMeshes.size();
	
					for (int i=0; i<nS; i++)
		            {
						pM = m_arrChildMeshes.elementAt(i).FindInsideByName(strName, nLength);
						
						if (pM!=null)
						{
							return pM;
						}
		            }
				}
				pM = null;
			}
		}
		return pM;
	}
	
	
	public int GetMyAnimationSize()
	{
		return m_arrAnimation==null ? 0 : m_arrAnimation.size();
	}
	
	
	/**
	 * Returns the longest animation list in the subtree: if this node has 0 and its children have
	 * 10 and 25, the result is 25.
	 */
	public int GetAnimationSize()
	{
		int nAnimSize = 0;
		int nS = m_arrChildMeshes.size();				

		for (int i=0; i<nS; i++)
        {
			int nA = m_arrChildMeshes.elementAt(i).GetAnimationSize();
        	
			if (nA>nAnimSize)
			{
				nAnimSize = nA;
			}
		}
		
		return Math.max(GetMyAnimationSize(), nAnimSize);
	}
	
	
	public void SetMainTexture(CGTexture pT)
	{	
		int nS = m_arrChildMeshes.size();				

		for (int i=0; i<nS; i++)
        {
			m_arrChildMeshes.elementAt(i).SetMainTexture(pT);
        }
	}
	
	
	public void SetMainTextureNoChild(CGTexture pT)
	{
		
	}


	/**
	 * Children are destroyed before the lists are emptied, and both lists must exist. Dropping the
	 * parent and root links detaches this node from the tree.
	 */
	public void Destroy()
	{
		int nS = m_arrChildMeshes.size();
		for (int i=0; i<nS; i++)
        {
			m_arrChildMeshes.elementAt(i).Destroy();
        }
		
		m_arrChildMeshes.removeAllElements();
		m_arrAnimation.removeAllElements();
		
		m_pParentMesh = null;
		m_pMeshRoot = null;
	}
	
	
	public int LoadObject(DataInputStream dis,CGMesh pParent, CGMesh pRootParent)  throws IOException
	{
		return 0;
	}
	
	public int QuickRender(boolean bTexture)
	{
		return 0;
	}
	
	
	public int QuickRenderMultiTex(boolean bTexture)
	{
		return 0;
	}
	

	public int SetPosition(int iFrameNr)
	{
		// Combines the init matrix with the parent's current matrix, which the parent set before
		// recursing here, or with the root's global matrix. m_InitMatrix must be set, and a node
		// without a parent needs a mesh root.
		MatrixF44.CopyMatrix(m_InitMatrix, currMatrix);
		
		if (m_pParentMesh != null)
		{
			MatrixF44.MultiplyMatrixes(currMatrix, m_pParentMesh.m_CurrentMatrix, m_CurrentMatrix);
		}
		else
		{
			MatrixF44.MultiplyMatrixes(currMatrix, m_pMeshRoot.m_GlobalMatrix, m_CurrentMatrix);
		}
		
		if (m_arrChildMeshes!=null)
		{
			int nS = m_arrChildMeshes.size();				
	
			for (int i=0; i<nS; i++)
	        {
				m_arrChildMeshes.elementAt(i).SetPosition(iFrameNr);
	        }
		}
		
		return 1;
	}
	
}

/*
 * Reads one slot node of a mesh hierarchy from a binary stream, then recursively reads its child
 * nodes, each preceded by an int type tag that picks the node or slot loader. Every node in one
 * load gets its parent from the caller and its mesh root from the same root parent's
 * GetMeshRoot().
 */
package dormerix.graphic3d;

import dormerix.core.CGDIS;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class CGMeshSlot extends CGMesh
{
	public CGMeshSlot()
	{
		m_nMeshType = eType_Slot;
	}
	
	public void Destroy()
	{
		super.Destroy();
	}
	
	public int LoadObject(final DataInputStream stream, final CGMesh pParent, final CGMesh pRootParent) throws IOException
	{
		int i, j;
		
		m_pParentMesh = pParent;
		SetMeshRoot(pRootParent.GetMeshRoot());
		
		// Consumes the five type bytes so that the stream is positioned at the name length.
		final byte[] cType = new byte[6];
		for (i=0; i<5; i++)
		{
			cType[i] = stream.readByte();
		}
		cType[5] = 0;
		
		int nL = CGDIS.readInt( stream );
		// Each name byte becomes one char directly, so one byte per character; a length of 0 gives
		// an empty name.
		char[] szName = new char[nL];
		for (i=0; i<nL; i++)
		{
			szName[i] = (char) stream.readByte();
		}
		m_szName = new String(szName);
		
		m_dwFlags = CGDIS.readInt( stream );
		
		m_InitMatrix = new float[16];
		for (i=0; i<16; i++)
		{
			m_InitMatrix[i] = CGDIS.readFloat( stream );
		}
		
		// A count of 0 or less leaves m_arrAnimation as it was instead of creating an empty
		// vector.
		int nAnimSize = CGDIS.readInt( stream );
		if (nAnimSize > 0)
		{
			m_arrAnimation = new Vector<SAnimation>();
			for (i=0; i<nAnimSize; i++)
			{
				SAnimation sA = new SAnimation();
				for (j=0; j<16; j++)
				{
					sA.matrix[j] = CGDIS.readFloat( stream );
				}
				m_arrAnimation.addElement(sA);
			}
		}
		
		int nChildMeshesSize = CGDIS.readInt( stream );
		if (nChildMeshesSize > 0)
		{
			m_arrChildMeshes = new Vector<CGMesh>();
			
			for (i=0; i<nChildMeshesSize; i++)
			{
				CGMesh pM = null;
				int nType = CGDIS.readInt( stream );
				if (nType == eType_Node)
					pM = new CGMeshNode();
				else if (nType == eType_Slot)
					pM = new CGMeshSlot();
				// Each child gets this slot as its parent but keeps the same root parent, and it
				// reads its whole subtree before the next type tag is read.
				pM.LoadObject(stream, this, pRootParent);
				m_arrChildMeshes.addElement(pM);
			}
		}
		return 1;
	}

};

package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class WorldLayerPiece
{
	protected Vector m_Vector = new Vector();
	
	/**
	 * Format: an int count, then per object a template ID byte followed by the object's own data.
	 * An unknown ID is logged and its position skipped, and adds no object. An object whose texture
	 * fails is dropped.
	 */
	public int Load(DataInputStream dis) throws IOException
	{
		Destroy();

		int nS=0;
		nS = dis.readInt();
		
		for(int i=0;i<nS;i++)
		{
			// The ID is read as a signed byte, so only 0 to 127 can match a template.
			int nTemplateIndex = dis.readByte();
			TmpWorldObject tmp=TmpWorldObjectsDataBase.GetByID(nTemplateIndex);
			
			if(tmp==null)
			{
				System.out.println("ERROR: Bad object ID ("+nTemplateIndex+")");
				dis.readInt();
				dis.readInt();
			}
			else
			{
				WorldObject pO = new WorldObject();
				int nRet = pO.Load(dis,nTemplateIndex);
				if(nRet>0 && pO!=null) 
				{
					m_Vector.addElement(pO);
				}
			}
		}

		return 1;
	}

	public int	GetObjectsSize()
	{
		return m_Vector.size();
	}
	
	public WorldObject GetObject(int nIndex)
	{
		return (WorldObject)m_Vector.elementAt(nIndex);
	}
	
	public void	RemoveObject(int nIndex)
	{
		m_Vector.removeElementAt(nIndex);
	}
	public void Destroy()
	{
		m_Vector.removeAllElements();
	}

	/**
	 * Sets every object in this piece back to active.
	 */
	public void ActiveAllObjects()
	{
		int nS=m_Vector.size();
		for(int i=0;i<nS;i++)
		{
			WorldObject pO = (WorldObject)m_Vector.elementAt(i);
			pO.m_nActive=1;
		}
	}

	public void Render()
	{
		int nS=m_Vector.size();
		for(int i=0;i<nS;i++)
		{
			WorldObject pO = (WorldObject)m_Vector.elementAt(i);
			pO.Render();
		}
	}

}

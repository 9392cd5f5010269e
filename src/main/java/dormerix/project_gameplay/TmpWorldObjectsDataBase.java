/*
 * Holds the templates of the map being loaded in one static list, where a template's ID is its
 * insertion index. Import appends entries read from the stream; WorldMap.Load clears the list
 * before and after reading layers, so templates exist only during a load.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TmpWorldObjectsDataBase
{
	public static Vector m_vector = new Vector();

	static void	Clear()
	{
		m_vector.removeAllElements();
	}

	static void Add(TmpWorldObject tmp)
	{
		m_vector.addElement(tmp);
	}
	
	static TmpWorldObject	GetByID(int id)
	{
		// Out-of-range IDs, negatives included, give null instead of throwing; callers treat null
		// as a bad ID.
		if(id<0 || id>=m_vector.size()) return null;
		return (TmpWorldObject)m_vector.elementAt(id);
	}
	
	/**
	 * Layout: int count, then per template an int name length, that many bytes each cast to one
	 * char, ints W and H, one mirror byte, then six ints for animation size, grid X, grid Y, frame
	 * time, stop delay and start frame. Always returns 1; a short stream throws.
	 */
	public static	int	Import(DataInputStream dis) throws IOException
	{
		int nSize = dis.readInt();
		System.out.println("TmpObjects = "+nSize);
		
		for(int i=0; i<nSize;i++ )
		{
			int	nL = dis.readInt();
			char[] szTextureName = new char[nL];
			for(int j=0;j<nL;j++) 
			{
				szTextureName[j]=(char)dis.readByte();
			}
			String str = new String(szTextureName);

			TmpWorldObject tmp = new TmpWorldObject();
			
			tmp.m_szTextureName = str;
			tmp.m_nW = dis.readInt();
			tmp.m_nH = dis.readInt();
			tmp.m_nMirrored = dis.readByte();
			tmp.m_nAnimSize = dis.readInt();
			tmp.m_nAnimGridX = dis.readInt();
			tmp.m_nAnimGridY = dis.readInt();
			tmp.m_nAnimFrameTime = dis.readInt();
			tmp.m_nAnimStopDelay = dis.readInt();
			tmp.m_nStartFrame = dis.readInt();
			
			System.out.println("/////////////////////////////////////");
			System.out.println("String str: "+str);
			System.out.println("tmp.m_szTextureName: "+tmp.m_szTextureName);
			System.out.println("tmp.m_nW: "+tmp.m_nW);
			System.out.println("tmp.m_nH: "+tmp.m_nH);
			System.out.println("tmp.m_nMirrored: "+tmp.m_nMirrored);
			System.out.println("tmp.m_nAnimSize: "+tmp.m_nAnimSize);
			System.out.println("tmp.m_nAnimGridX: "+tmp.m_nAnimGridX);
			System.out.println("tmp.m_nAnimGridY: "+tmp.m_nAnimGridY);
			System.out.println("tmp.m_nAnimFrameTime: "+tmp.m_nAnimFrameTime);
			System.out.println("tmp.m_nAnimStopDelay: "+tmp.m_nAnimStopDelay);
			System.out.println("tmp.m_nStartFrame: "+tmp.m_nStartFrame);
			System.out.println("/////////////////////////////////////");
			
			Add(tmp);
		}
		return 1;
	}
}

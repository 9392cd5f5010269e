/*
 * Owns the pieces of one map layer, read as an int count followed by each piece, and renders a
 * clamped range of them.
 */
package dormerix.project_gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldLayer
{
	protected WorldLayerPiece[] m_arrLayerPieces = null;
	protected int m_nPiecesSize=0;
	
	public int Load(DataInputStream dis) throws IOException
	{
		Destroy();
		m_nPiecesSize = dis.readInt();

		m_arrLayerPieces = new WorldLayerPiece[m_nPiecesSize];
		
		for(int i=0;i<m_nPiecesSize;i++)
		{
			m_arrLayerPieces[i] = new WorldLayerPiece();
			m_arrLayerPieces[i].Load(dis);
		}
		
		return 1;
	}
	
	public WorldLayerPiece GetLayerPiece( int nIndex )
	{
		return m_arrLayerPieces[nIndex];
	}
	
	public int GetPiecesSize()
	{
		return m_nPiecesSize;
	}
	
	public void ActiveAllObjects()
	{
		for(int i=0;i<m_nPiecesSize;i++)
		{
			m_arrLayerPieces[i].ActiveAllObjects();
		}
	}
	
	public void Render(int nMinPiece, int nMaxPiece)
	{
		if(nMinPiece<0) nMinPiece=0;
		// Clamping keeps the loop in bounds: with 3 pieces, Render(0,5) draws pieces 0 to 2, and
		// an empty layer draws nothing.
		if(nMaxPiece>=m_nPiecesSize) nMaxPiece=m_nPiecesSize-1;
		
		for(int i=nMinPiece;i<=nMaxPiece;i++)
		{
			m_arrLayerPieces[i].Render();
		}
	}
	
	/**
	 * Load calls this first, so a reload never keeps old pieces.
	 */
	public void Destroy()
	{
		if( m_arrLayerPieces != null )
		{
			for(int i=0;i<m_nPiecesSize;i++)
			{
				if(m_arrLayerPieces[i]!=null)
				{
					m_arrLayerPieces[i].Destroy();
					m_arrLayerPieces[i] = null;
				}
			}
			m_arrLayerPieces = null;
		}
		
		m_nPiecesSize = 0;
	}
}

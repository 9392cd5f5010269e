/*
 * Loads the template table and then the map layers from one stream, and draws chosen layers. Load
 * reads slots 0 to 8 of the ten-slot array in order and clears the templates afterward, since
 * objects copy what they need while loading.
 */
package dormerix.project_gameplay;

import dormerix.core.Log;
import dormerix.system.FileManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class WorldMap
{
	/**
	 * Inclusive upper piece index passed to each layer's Render, so up to six pieces per layer are
	 * drawn.
	 */
	public static int m_nNrOfPiecesToDraw = 5;
	
	protected WorldLayer[] m_arrLayers = null;
	
	public WorldMap()
	{
		
	}
	
	/**
	 * Reads the same sequence as MyGame's staged loading, map then both engine sections, in a
	 * single call; returns 0 on any exception.
	 */
	public	int	LoadFromFile(String csFileName)
	{
		try
		{
			InputStream is = FileManager.OpenFile(csFileName);
			DataInputStream dis = new DataInputStream(is);
			Load(dis);
			CGEngine.Load1(dis);
			CGEngine.Load2(dis);
		}
		catch(Exception e)
		{
			Log.DEBUG_LOG(16,"WorldMap "+csFileName+" loading error!!!");
			return 0;
		}
		
		return 1;
	}
	
	public int Load(DataInputStream dis) throws IOException
	{
		Destroy();
		TmpWorldObjectsDataBase.Clear();
		TmpWorldObjectsDataBase.Import(dis);
		
		m_arrLayers = new WorldLayer[10];
		m_arrLayers[0] = new WorldLayer();
			
		for(int i=0;i<9;i++)
		{
			m_arrLayers[i] = new WorldLayer();
			m_arrLayers[i].Load(dis);
		}
		
		TmpWorldObjectsDataBase.Clear();
		
		return 1;
	}
	
	public WorldLayer GetLayer(int i)
	{
		return m_arrLayers[i];
	}
	
	public void Render(int nLayerMin, int nLayerMax)
	{
		for(int i=nLayerMin;i<=nLayerMax;i++)
		{
			m_arrLayers[i].Render(0, m_nNrOfPiecesToDraw);
		}
	}
	
	public void	Destroy()
	{
		if(m_arrLayers != null)
		{
			for(int i=0;i<10;i++)
			{
				if(m_arrLayers[i] != null)
				{
					m_arrLayers[i].Destroy();
					m_arrLayers[i]=null;
				}
			}
			m_arrLayers=null;
		}
	}
	
	public void	ActiveAllObjects()
	{
		for(int i=1;i<=4;i++)
		{
			if(m_arrLayers!=null && m_arrLayers[i]!=null) m_arrLayers[i].ActiveAllObjects();
		}
	}
}

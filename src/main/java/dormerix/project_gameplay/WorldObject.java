/*
 * One placed map object: Load reads its position from the stream, takes size, mirror flag and
 * animation settings from the template with the given index, and loads its texture from under
 * /gameplay/. Render hands the object to CGEngineRenderer.
 */
package dormerix.project_gameplay;

import dormerix.core.RandSync;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;

import java.io.DataInputStream;
import java.io.IOException;

public class WorldObject
{
	public int 	m_nX,m_nY; 
	public int 	m_nW,m_nH; 
	public int 	m_nMirrored;

	public CGTexture m_Texture;
	
	public int	 m_nAnimSize=1;
	public int	 m_nAnimGridX=1;
	public int	 m_nAnimGridY=1;
	public int	 m_nAnimFrameTime=40;
	public int	 m_nAnimStopDelay=0;
	public int	 m_nStartFrame=0;
	/**
	 * Set back to 1 on every object by ActiveAllObjects.
	 */
	public int	 m_nActive=1;
	public int	 m_nAnimDir=0;
	
	public	boolean	m_bIsCheckPoint=false;
	public	boolean	m_bIsFirstLeftEdge=false;
	public	boolean	m_bIsLeftEdge=false;
	public	boolean	m_bIsFirstRightEdge=false;
	public	boolean	m_bIsRightEdge=false;
	public	boolean	m_bIsTrackControlPoint=false;
	public	boolean	m_bIsStartTrackControlPoint=false;
	
	
	
	public WorldObject()
	{
		m_nActive=1;
	}
	
	/**
	 * Returns 1 only when the texture was created and 0 otherwise; both position ints are read
	 * either way, so the stream stays aligned when WorldLayerPiece drops the object.
	 */
	public	int Load(DataInputStream dis, int nTemplateIndex) throws IOException
	{
		TmpWorldObject tmp=TmpWorldObjectsDataBase.GetByID(nTemplateIndex);

		if(tmp==null)
		{
			System.out.println("ERROR: Bad object ID ("+nTemplateIndex+")");
		}
		
		m_nX = dis.readInt();
		m_nY = dis.readInt();
		
		String str = new String(tmp.m_szTextureName);
		m_nW = tmp.m_nW;
		m_nH = tmp.m_nH;
		m_nMirrored = tmp.m_nMirrored;
		
		m_nAnimSize = tmp.m_nAnimSize;
		m_nAnimGridX = tmp.m_nAnimGridX;
		m_nAnimGridY = tmp.m_nAnimGridY;
		m_nAnimFrameTime = tmp.m_nAnimFrameTime;
		m_nAnimStopDelay = tmp.m_nAnimStopDelay;
		
		m_nStartFrame=0;
		// The template's start frame acts only as a flag: above 0 it asks RandSync.nextInt for a
		// frame with the animation size as argument, otherwise the object starts at frame 0.
		if(tmp.m_nStartFrame > 0)
		{
			m_nStartFrame = RandSync.nextInt(m_nAnimSize);
		}
		
		int		nRecquireTexture=1;
		
		m_Texture = TextureManager.CreateFilteredTexture("/gameplay/" + str);
		
		// swap the mirror flags 1 and 2, any other non-zero value becomes 3
		if(m_nMirrored!=0)
		{
			if(m_nMirrored==1)
				m_nMirrored = 2;
			else if(m_nMirrored==2)
				m_nMirrored = 1;
			else
				m_nMirrored = 3;
		}
		else
		{
			m_nMirrored=0;
		}

		if(nRecquireTexture>0)
		{
			if(m_Texture==null)
			{
				System.out.println("(nRecquireTexture>0 && m_Texture==null) ["+str+"]");
			}
			else
			{
				return 1;
			}
		}
		return 0;
		
	}
	public void Render()
	{	
		CGEngineRenderer.RenderWorldObject( this );
	}
}

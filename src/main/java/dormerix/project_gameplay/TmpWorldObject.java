/*
 * Plain record of one object template's texture name, size, mirror flag and animation settings.
 */
package dormerix.project_gameplay;

public class TmpWorldObject
{
	public String 	m_szTextureName;
	public int 	m_nW,m_nH;
	public int 	m_nMirrored;
	public int	 	m_nAnimSize=1;
	public int	 	m_nAnimGridX=1;
	public int	 	m_nAnimGridY=1;
	public int	 	m_nAnimFrameTime=40;
	public int	 	m_nAnimStopDelay=0;
	public int	 	m_nStartFrame=0;
}

/*
 * One track vertex: integer coordinates and path length from the start; float inputs are truncated
 * toward zero.
 */
package dormerix.project_gameplay;

public class CGTrackPoint {
	public int m_nX;
	public int m_nY;
	public float m_fDistFromStart;
	
	public CGTrackPoint(){
		m_nX = 0;
		m_nY = 0; 
	}
	
	public CGTrackPoint( int _nX, int _nY ){
		m_nX = _nX;
		m_nY = _nY;
	}
	
	public CGTrackPoint( float _fX, float _fY ){
		m_nX = (int)_fX;
		m_nY = (int)_fY;
	}
	
}

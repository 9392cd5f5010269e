/*
 * Stores a track as a polyline of integer points, each holding its cumulative path length from the
 * first point, and turns a distance along the track into an interpolated position. AddPoint
 * extends the lengths one segment at a time, while RemovePoint recomputes them all through
 * Restore. GenerateDisplayedPoints samples positions at fixed spacing into a second list. Init
 * empties both lists before adding the first point.
 */
package dormerix.project_gameplay;

import dormerix.core.VectorF2;
import dormerix.system.Platform;

import java.util.Vector;

public class CGTrack {
	
	protected Vector m_Points = null;
	protected Vector m_DisplayedPoints = null;
	
	public CGTrack(){
		m_Points = new Vector();
		m_DisplayedPoints = new Vector();
	}
	
	public void Init( int x, int y ){
		Destroy();
		AddPoint( x, y );
	}
	
	public void Destroy(){
		m_Points.removeAllElements();
		m_DisplayedPoints.removeAllElements();
	}
	
	public void Restore(){
		int nS = m_Points.size();

		if( nS>0 ){
			((CGTrackPoint)m_Points.elementAt(0)).m_fDistFromStart = 0;
			// Recomputes every cumulative length from the start, because after a removal the later
			// points would still count the removed segment.
			int i = 1;
			while( i < nS ){
				float fDX = ((CGTrackPoint)m_Points.elementAt(i)).m_nX - ((CGTrackPoint)m_Points.elementAt(i-1)).m_nX; 
				float fDY = ((CGTrackPoint)m_Points.elementAt(i)).m_nY - ((CGTrackPoint)m_Points.elementAt(i-1)).m_nY; 
				float fAddDist = (float)Math.sqrt( fDX*fDX+ fDY*fDY );
				((CGTrackPoint)m_Points.elementAt(i)).m_fDistFromStart = ((CGTrackPoint)m_Points.elementAt(i-1)).m_fDistFromStart + fAddDist;				
				i++;
			}
			return;
		}		
	}
	
	public void AddPoint( int x, int y ){
		CGTrackPoint p = new CGTrackPoint( x, y );
		int nS = m_Points.size();
		if( nS > 0 ){
			CGTrackPoint p1 = (CGTrackPoint)m_Points.elementAt(nS - 1);
			// Only the new segment is added to the last point's total; e.g. last point (0,0) at
			// length 0 and new point (30,40) gives 50.
			float fAddDist = (float)Math.sqrt( (float)((p1.m_nX - x)*(p1.m_nX - x) + (p1.m_nY - y)*(p1.m_nY - y)) );
			p.m_fDistFromStart = p1.m_fDistFromStart + fAddDist;
		} else p.m_fDistFromStart = 0;	
		m_Points.addElement( p );
	}
	
	public void RemovePoint( int nIndex ){
		m_Points.removeElementAt( nIndex );
		Restore();
	}
	
	public int GetSize(){
		return m_Points.size();		
	}
	
	public int GetPointX( int nIndex ){
		return ((CGTrackPoint)m_Points.elementAt( nIndex )).m_nX;
	}
	
	public int GetPointY( int nIndex ){
		return ((CGTrackPoint)m_Points.elementAt( nIndex )).m_nY;
	}
	
	public void GetPosForDist( float fDist, VectorF2 vOut ){
		if( fDist<0 ) fDist = 0;
		
		int nStart = 0;
		int nSize = m_Points.size();
		// Jumps ahead by quarters to a point already known to lie before fDist. There must be at
		// least one point, since an empty track throws here.
		if( ((CGTrackPoint)m_Points.elementAt(nSize*3/4)).m_fDistFromStart < fDist ){
			nStart = nSize*3/4;
		} else if( ((CGTrackPoint)m_Points.elementAt(nSize*2/4)).m_fDistFromStart < fDist ){
			nStart = nSize*2/4;
		} else if( ((CGTrackPoint)m_Points.elementAt(nSize*1/4)).m_fDistFromStart < fDist ){
			nStart = nSize*1/4;
		}

		int i = nStart;
		while( i<nSize ){
			CGTrackPoint pi = ((CGTrackPoint)m_Points.elementAt(i));
			if( pi.m_fDistFromStart>fDist ){
				CGTrackPoint pi_1 = ((CGTrackPoint)m_Points.elementAt(i-1));
				// Interpolates inside the first segment whose end passes fDist; e.g. points
				// (0,0),(30,40),(30,100) with lengths 0,50,110 and fDist 80 give factor 0.5 and
				// position (30,70). A distance at or past the end leaves vOut unchanged.
				float fFactor = (fDist - pi_1.m_fDistFromStart)/(pi.m_fDistFromStart - pi_1.m_fDistFromStart);
				float fDX = fFactor*( pi.m_nX - pi_1.m_nX );
				float fDY = fFactor*( pi.m_nY - pi_1.m_nY );
				vOut.x = pi_1.m_nX + fDX;
				vOut.y = pi_1.m_nY + fDY;
				break;
			}
			i++;
		}
		
	}
	
	public float GetDist(){
		int nS = m_Points.size(); 
		return nS > 0 ? ((CGTrackPoint)m_Points.elementAt(nS - 1)).m_fDistFromStart : 0;					 
	}
	
	public void GenerateDisplayedPoints(){
		VectorF2 v = new VectorF2();		
		float fDist = 0.0f;
		while( fDist < GetDist() ){
			GetPosForDist( fDist, v );
			m_DisplayedPoints.addElement( new CGTrackPoint( v.x, v.y ) );
			if( Platform.m_bDrawLayers ) fDist += 30.0f; else fDist += 50.0f;
		}

		// the track's own end point
		CGTrackPoint pEnd = (CGTrackPoint)m_Points.elementAt(m_Points.size() - 1);
		// The loop stops short of the total length, so the exact end point is appended separately.
		m_DisplayedPoints.addElement( new CGTrackPoint( pEnd.m_nX, pEnd.m_nY ) );
	}
	
	public int GetDisplayedPointsSize(){
		return m_DisplayedPoints.size();
	}
	
	public int GetDisplayedPointX( int i ){
		return ((CGTrackPoint)m_DisplayedPoints.elementAt( i )).m_nX;
	}
	
	public int GetDisplayedPointY( int i ){
		return ((CGTrackPoint)m_DisplayedPoints.elementAt( i )).m_nY;
	}
	
}

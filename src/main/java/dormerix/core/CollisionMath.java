/*
 * Two-dimensional line-segment intersection helpers: PrecalculateCheckSections is a cheap
 * bounding-box rejection test, and CheckSections solves the two line equations and returns where
 * the crossing lies along the first segment.
 */
package dormerix.core;

public class CollisionMath 
{
	/**
	 * Returns true when the bounding boxes do not overlap, so no crossing is possible; e.g. x
	 * ranges 0..1 and 2..3 fail the second test because 1 < 2. Boxes that only touch count as
	 * overlapping.
	 */
	public static boolean PrecalculateCheckSections(double fSec1_A_x, double fSec1_A_y, double fSec1_B_x, double fSec1_B_y, double fSec2_A_x, double fSec2_A_y, double fSec2_B_x, double fSec2_B_y)
    {
		double fMin, fMax;
		
	    fMin = Min(fSec1_A_x,fSec1_B_x);
	    fMax = Max(fSec2_A_x,fSec2_B_x);
	    if (fMax < fMin) return true;

	    fMin = Min(fSec2_A_x,fSec2_B_x);
	    fMax = Max(fSec1_A_x,fSec1_B_x);
	    if (fMax < fMin) return true;

	    fMin = Min(fSec1_A_y,fSec1_B_y);
	    fMax = Max(fSec2_A_y,fSec2_B_y);
	    if (fMax < fMin) return true;

	    fMin = Min(fSec2_A_y,fSec2_B_y);
	    fMax = Max(fSec1_A_y,fSec1_B_y);
	    if (fMax < fMin) return true;

	    return false;
    }
    
    /**
     * Returns -1 when there is no crossing, else a fraction from 0 to 1; e.g. (0,0)-(2,0) against
     * (1,-1)-(1,1) gives W 4, crossing point (1,0) and result 0.5.
     */
    public static double CheckSections(double fS1_A_x, double fS1_A_y, double fS1_B_x, double fS1_B_y, double fS2_A_x, double fS2_A_y, double fS2_B_x, double fS2_B_y)
    {
    	double A1,B1,C1;
    	double A2,B2,C2;
    	double W,Wx,Wy;
    	double fCrossX;
    	double fCrossY;

        // Each segment becomes A x + B y + C = 0 and the pair is solved by Cramer's rule; W is the
        // determinant, which is zero for parallel or collinear segments.
        A1 = fS1_B_y - fS1_A_y;
        B1 = fS1_A_x - fS1_B_x;
        C1 = -(A1 * fS1_A_x + B1 * fS1_A_y);

        A2 = fS2_B_y - fS2_A_y;
        B2 = fS2_A_x - fS2_B_x;
        C2 = -(A2 * fS2_A_x + B2 * fS2_A_y);

        W = (A1 * B2) - (A2 * B1);

        if (W == 0) return -1;
        Wx = (-C1 * B2) - (-C2 * B1);
        Wy = (-C2 * A1) - (-C1 * A2);

        fCrossX = Wx / W;
        fCrossY = Wy / W;

        // Vertical segments get their exact x, so rounding cannot push the point out of their
        // zero-width box.
        if (fS2_A_x == fS2_B_x) fCrossX = fS2_A_x;
        if (fS1_A_x == fS1_B_x) fCrossX = fS1_A_x;
        
        if (!Check_QuickPointInSection(fS1_A_x,fS1_A_y,fS1_B_x,fS1_B_y,fCrossX,fCrossY)) return -1;
        if (!Check_QuickPointInSection(fS2_A_x,fS2_A_y,fS2_B_x,fS2_B_y,fCrossX,fCrossY)) return -1;

        double fFraction;
        
        // Position of the crossing point along the first section (0..1)
        if (fS1_A_x != fS1_B_x)
            fFraction = (fCrossX - fS1_A_x) / (fS1_B_x - fS1_A_x);
        else
            fFraction = (fCrossY - fS1_A_y) / (fS1_B_y - fS1_A_y);
        return fFraction;
    }

    
    private static boolean Check_QuickPointInSection(double fAx, double fAy, double fBx, double fBy, double fPx, double fPy) 
    {
	    // Inclusive range test on both axes; it is only applied to points already on the segment's
	    // line.
	    if (fPx < Min(fAx,fBx)) return false;
	    if (fPx > Max(fAx,fBx)) return false;
	    if (fPy < Min(fAy,fBy)) return false;
	    if (fPy > Max(fAy,fBy)) return false;
		return true;
	}
    
    private static double Min(double v1, double v2) 
    {
		if (v1 < v2)
			return v1;
		return v2;
	}    

    private static double Max(double v1, double v2) 
    {
		if (v1 > v2)
			return v1;
		return v2;
	}
        
}

/*
 * Holds one fired ball's position, direction, colour and powerup flags, all set once by the
 * constructor. Position, direction, collision ball and snake are public so other code can move the
 * ball and link it to a track, while the two powerup flags are read only through their getters.
 */
package dormerix.project_gameplay;

/**
 * One ball in flight from the cannon. It flies straight until it hits a ball on a track; then
 * m_pCollisionBall is the placeholder inserted for it in m_pSnake, and the shooter glides onto
 * that placeholder while it grows.
 */
public class CGBallShooter
{
	public float m_fBallX;
	public float m_fBallY;
	public float m_fDirX;
	public float m_fDirY;
	public char m_nColor;
	public CGBall m_pCollisionBall;
	public CGBallsSnake m_pSnake;
	
	protected boolean m_bUniBall;
	protected boolean m_bLaserBall;

	public CGBallShooter(float x, float y, float fDirX, float fDirY, char nColor, boolean bUniBall, boolean bLaserBall)
	{
		m_fBallX = x;
		m_fBallY = y;
		m_fDirX = fDirX;
		m_fDirY = fDirY;
		m_nColor = nColor;
		m_bUniBall = bUniBall;
		m_bLaserBall = bLaserBall;
	}

	public boolean GetPowerupUniBall() { return m_bUniBall; }
	public boolean GetPowerupLaserBall() { return m_bLaserBall; }
}

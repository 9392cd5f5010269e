package dormerix.project_gameplay;

public class CGBallShooter
{
	public float m_fBallX;
	public float m_fBallY;
	public char m_nColor;
	public CGBall m_pCollisionBall;

	public boolean GetPowerupUniBall() { return false; }
	public boolean GetPowerupLaserBall() { return false; }
}

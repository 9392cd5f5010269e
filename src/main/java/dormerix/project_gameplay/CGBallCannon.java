package dormerix.project_gameplay;

import java.util.Vector;

public class CGBallCannon
{
	public static final int ePowerup_UniBall = 0;
	public static final int ePowerup_LaserBall = 1;

	public float m_fPosX;
	public float m_fPosY;
	public float m_fCurrentAngle;
	public char m_nColor;
	public char m_nNextColor;
	public float m_fCurrentBallPosX;
	public float m_fCurrentBallPosY;
	public float m_fNextBallPosX;
	public float m_fNextBallPosY;
	public Vector m_arrShooters = new Vector();

	public void Destroy() { }
	public void SetPosition(float x, float y) { m_fPosX = x; m_fPosY = y; }
	public void AddSnake(CGBallsSnake pSnake) { }
	public void PrepareNew() { }
	public void ActualizeSpaceShip() { }
	public void Update(int nDeltaTimeInMs) { }
	public void SetTarget(float x, float y) { }
	public void SetRotationFromTarget(float x, float y) { }
	public void CheckBall(CGBall pBall) { }
	public void UpdateColor() { }
	public void SetPowerup(int nType, int nTimeInMs) { }
	public boolean GetPowerupUniBall() { return false; }
	public boolean GetPowerupLaserBall() { return false; }
}

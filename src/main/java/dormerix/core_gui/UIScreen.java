package dormerix.core_gui;

import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;

public class UIScreen
{
	public static final int eTransitionType_None = 0;
	public static final int eTransitionType_Black = 1;

	public static boolean m_bOnBackFlag = false;
	private static UIScreen m_CurrentScreen = null;
	private static UIScreen m_NextScreen = null;

	/** The controls of the view, in file order (UIControll). */
	public java.util.Vector m_arrControlls = new java.util.Vector();
	protected int m_nModalScreen = 2;
	protected float lifeTime = 0;
	protected boolean readyForClose = false;
	protected boolean bDrawParent = false;
	private UIScreen m_Parent = null;

	public static void SetCurrentScreen(UIScreen s) { m_CurrentScreen = s; }
	public static UIScreen GetCurrentScreen() { return m_CurrentScreen; }
	public static void SetNextScreen(UIScreen s) { m_NextScreen = s; }
	public static UIScreen GetNextScreen() { return m_NextScreen; }

	protected void loadFromFile(String szPath) { }
	protected UIControll findByID(int nID) { return null; }
	protected void SetTransition(int nIn, int nOut, int nTimeInMs) { }
	protected void SetAlignment(int nAlign) { }
	public int GetModalScreen() { return m_nModalScreen; }
	public UIScreen getParent() { return m_Parent; }
	public void setParent(UIScreen p) { m_Parent = p; }
	protected void StartTransitionOut() { }
	public void StartTransitionIn() { }
	protected void StartAnimationOut() { }
	public void StartAnimationIn() { }
	public void StartAnimationIdle() { }
	public boolean IsTransitionOver() { return true; }
	public boolean isReadyForClose() { return readyForClose; }
	protected void drawControlls() { }
	protected void drawTransition() { }
	protected void drawBackground() { }
	public void onDestroy() { }
	public boolean keyEvent(KeyCommand cmd) { return false; }
	public boolean keyTouchEvent(TouchCommand cmd) { return false; }
	public void onBack() { }
	protected boolean onTouchUpAction(int nID) { return false; }
	protected boolean onTouchDownAction(int nID) { return false; }
	public void onUpdate(int nDeltaTimeInMs) { lifeTime += nDeltaTimeInMs; }
	public void paint() { }
	public void onFocusBack() { }
	protected void onExternalMethod(int nCommand) { }
	public String getScreenName() { return "UIScreen"; }
}

/*
 * Base of all screens. Subclasses override the touch actions, drawBackground, keyEvent, onBack and
 * getScreenName, while this class reads the view file and runs input and drawing. The current and
 * next screen are static and only stored here; this class never switches them itself. Each frame,
 * onUpdate advances the timers and paint draws parent, background, controls and fade.
 * keyTouchEvent maps surface pixels back to design units with the same SetView mapping, so drawing
 * and hit testing agree.
 */
package dormerix.core_gui;

import dormerix.core.ApplicationData;
import dormerix.core.KeyCommand;
import dormerix.core.TouchCommand;
import dormerix.graphic2d.Graphic2D;
import dormerix.graphic2d.CGTexture;
import dormerix.graphic2d.TextureManager;
import dormerix.system.FileManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A screen: the controls of its view file, the current and next screen, the parent it returns
 * to, black fade transitions and a short slide of its controls (in, out, idle). Touches select the
 * topmost visible, active button under the finger; onTouchDownAction fires on finger down and
 * onTouchUpAction on finger up over the same button.
 */
public class UIScreen
{
	public static final int eTransitionType_None = 0;
	public static final int eTransitionType_Black = 1;

	/**
	 * States shared by the fade (m_nTransition) and the slide (m_nAnimation).
	 */
	private static final int eState_None = 0;
	private static final int eState_In = 1;
	private static final int eState_Out = 2;
	/** Length of the in and out slides in ms, and how far (design units) they move the controls. */
	private static final float ANIM_TIME = 250.0f;
	private static final float ANIM_DISTANCE = 80.0f;

	public static boolean m_bOnBackFlag = false;
	private static UIScreen m_CurrentScreen = null;
	private static UIScreen m_NextScreen = null;

	/** The controls of the view, in file order (UIControll). */
	public java.util.Vector m_arrControlls = new java.util.Vector();
	/** 0: the game also gets the input the screen leaves; below 2: the game runs under it; 2: it does not. */
	protected int m_nModalScreen = 2;
	/**
	 * Milliseconds summed by onUpdate; never reset here.
	 */
	protected float lifeTime = 0;
	/**
	 * Set by subclasses; while true, new finger downs select nothing, and onFocusBack clears it.
	 */
	protected boolean readyForClose = false;
	/**
	 * When true, paint draws the parent first, so this screen lies over it.
	 */
	protected boolean bDrawParent = false;
	private UIScreen m_Parent = null;
	/**
	 * 3 sets neither the left/right nor the top/bottom bit, so SetView centres the view.
	 */
	private int m_nAlignment = 3;
	private int m_nTransitionIn = eTransitionType_None;
	private int m_nTransitionOut = eTransitionType_None;
	private int m_nTransitionTime = 0;
	private int m_nTransition = eState_None;
	private float m_fTransitionTime = 0;
	private int m_nAnimation = eState_None;
	private float m_fAnimationTime = 0;
	/** The control under the finger since finger down, or null. */
	private UIControll m_pTouched = null;

	public static void SetCurrentScreen(UIScreen s)
	{
		m_CurrentScreen = s;
	}

	public static UIScreen GetCurrentScreen()
	{
		return m_CurrentScreen;
	}

	public static void SetNextScreen(UIScreen s)
	{
		m_NextScreen = s;
	}

	public static UIScreen GetNextScreen()
	{
		return m_NextScreen;
	}

	private static CGTexture texture(String szPath)
	{
		// "-" in a view file means no texture; drawTexture skips a null one.
		return szPath.equals("-") ? null : TextureManager.CreateFilteredTexture(szPath);
	}

	private static String encode(String s)
	{
		// With no font loaded, the plain string is kept as it is.
		return ApplicationData.defaultFont == null ? s : ApplicationData.defaultFont.encodeDynamicString(s);
	}

	/**
	 * Reads a view: plain text, one control a line ('#' lines and blank lines skipped), in design
	 * units (x y = top-left corner), a texture being an asset path or '-' for none:
	 *   image  ID X Y W H TEX
	 *   button ID X Y W H NORMAL SELECTED INACTIVE [CAPTION...]
	 *   check  ID X Y W H UNCHECKED CHECKED [CAPTION...]
	 *   text   ID X Y W H SIZE ALIGN [TEXT...]
	 * ID -1 marks decoration nobody looks up. The plain caption or text is encoded with the font.
	 */
	protected void loadFromFile(String szPath)
	{
		InputStream is = FileManager.OpenFile(szPath);
		if (is == null)
		{
			System.out.println("UIScreen: no view " + szPath);
			return;
		}
		try
		{
			// Bytes outside ASCII decode to the replacement character, which the font encoder then
			// maps to '?' (or glyph 0).
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "US-ASCII"));
			for (String szLine; (szLine = br.readLine()) != null;)
			{
				szLine = szLine.trim();
				if (szLine.length() == 0 || szLine.startsWith("#"))
					continue;
				String szType = szLine.split(" ")[0];
				// The number of fixed fields before the free caption: button has type, id, four
				// numbers and three textures (9); image has one texture (7); check and text have
				// two fields (8). Fields are separated by single spaces; two spaces in a row yield
				// an empty field and shift the rest.
				int nFields = szType.equals("button") ? 9 : szType.equals("image") ? 7 : 8;
				// The limit nFields + 1 keeps the rest of the line, spaces included, as one last
				// element, e.g. "button 5 10 20 100 40 a.png b.png - Play now" gives w[9] = "Play
				// now".
				String[] w = szLine.split(" ", nFields + 1);
				UIControll c;
				if (szType.equals("image"))
				{
					UIImage p = new UIImage();
					p.m_pTexture = texture(w[6]);
					c = p;
				}
				else if (szType.equals("button"))
				{
					UIButton p = new UIButton();
					p.m_pNormal = texture(w[6]);
					p.m_pSelected = texture(w[7]);
					p.m_pInactive = texture(w[8]);
					c = p;
				}
				else if (szType.equals("check"))
				{
					UICheckButton p = new UICheckButton();
					p.m_pNormal = texture(w[6]);
					p.m_pChecked = texture(w[7]);
					c = p;
				}
				else if (szType.equals("text"))
				{
					UIStaticText p = new UIStaticText();
					p.m_fFontSize = Float.parseFloat(w[6]);
					p.m_nAlign = Integer.parseInt(w[7]);
					c = p;
				}
				else
				{
					System.out.println("UIScreen: " + szPath + ": unknown control " + szLine);
					continue;
				}
				// The common fields are parsed after the subclass is made; a bad number throws and
				// ends the whole load.
				c.m_nID = Integer.parseInt(w[1]);
				c.m_fX = Float.parseFloat(w[2]);
				c.m_fY = Float.parseFloat(w[3]);
				c.m_fW = Float.parseFloat(w[4]);
				c.m_fH = Float.parseFloat(w[5]);
				// A caption exists only when the line has more than the fixed fields;
				// UICheckButton is a UIButton, so it gets one too, and extra words after an image
				// are ignored.
				if (w.length > nFields && c instanceof UIStaticText)
					((UIStaticText) c).setText(encode(w[nFields]));
				else if (w.length > nFields && c instanceof UIButton)
					((UIButton) c).m_szCaption = encode(w[nFields]);
				// File order is draw order: later controls are drawn on top and are found first by
				// controllAt.
				m_arrControlls.addElement(c);
			}
		}
		catch (Exception e)
		{
			// A bad number or a missing field stops reading here; controls read before it stay in
			// the list.
			System.out.println("UIScreen: bad view " + szPath + ": " + e);
		}
	}

	/** The control with that id, or null. */
	protected UIControll findByID(int nID)
	{
		// Returns the first match in file order; with duplicate ids the later ones are never
		// found.
		for (int i = 0; i < m_arrControlls.size(); i++)
			if (((UIControll) m_arrControlls.elementAt(i)).m_nID == nID)
				return (UIControll) m_arrControlls.elementAt(i);
		return null;
	}

	protected void SetTransition(int nIn, int nOut, int nTimeInMs)
	{
		m_nTransitionIn = nIn;
		m_nTransitionOut = nOut;
		m_nTransitionTime = nTimeInMs;
	}

	/** Where the view sits when the surface aspect differs from 800x480 (anchor bits as texts). */
	protected void SetAlignment(int nAlign)
	{
		m_nAlignment = nAlign;
	}

	public int GetModalScreen()
	{
		return m_nModalScreen;
	}

	public UIScreen getParent()
	{
		return m_Parent;
	}

	public void setParent(UIScreen p)
	{
		m_Parent = p;
	}

	private void startTransition(int nType, int nState)
	{
		// Only the black type fades; any other type leaves the state None, so IsTransitionOver is
		// true at once.
		m_nTransition = nType == eTransitionType_Black ? nState : eState_None;
		m_fTransitionTime = 0;
	}

	protected void StartTransitionOut()
	{
		startTransition(m_nTransitionOut, eState_Out);
	}

	public void StartTransitionIn()
	{
		startTransition(m_nTransitionIn, eState_In);
	}

	protected void StartAnimationOut()
	{
		m_nAnimation = eState_Out;
		m_fAnimationTime = 0;
	}

	public void StartAnimationIn()
	{
		m_nAnimation = eState_In;
		m_fAnimationTime = 0;
	}

	public void StartAnimationIdle()
	{
		m_nAnimation = eState_None;
	}

	public boolean IsTransitionOver()
	{
		// Only an in-fade resets its own state in onUpdate. An out-fade stays in Out and keeps
		// painting full black after its time ends; this check tells when it is done.
		return m_nTransition == eState_None || m_fTransitionTime >= m_nTransitionTime;
	}

	public boolean isReadyForClose()
	{
		return readyForClose;
	}

	/** The parent (when bDrawParent), the background, the controls, the fade. */
	public void paint()
	{
		// Recursive: a parent with its own bDrawParent draws its parent too, each with its own
		// alignment.
		if (bDrawParent && m_Parent != null)
			m_Parent.paint();
		drawBackground();
		drawControlls();
		drawTransition();
	}

	protected void drawBackground()
	{
	}

	/** Visible controls in file order; the slide moves all but the decoration (id -1). */
	protected void drawControlls()
	{
		// Example: at 125 of 250 ms p is 0.5, so sliding in puts the controls 40 units right of
		// their place, and sliding out puts them 40 units left. Afterwards, in stays at 0 and out
		// stays at -80 until StartAnimationIdle or onFocusBack.
		float p = Math.min(m_fAnimationTime / ANIM_TIME, 1.0f);
		float fSlide = m_nAnimation == eState_In ? ANIM_DISTANCE * (1 - p) : m_nAnimation == eState_Out ? -ANIM_DISTANCE * p : 0;
		UIControll.SetView(m_nAlignment);
		float fOffX = UIControll.s_fOffX;
		for (int i = 0; i < m_arrControlls.size(); i++)
		{
			UIControll c = (UIControll) m_arrControlls.elementAt(i);
			// Shifting the shared pixel offset moves each control without touching its rectangle;
			// the shift is multiplied by s_fScale because the offset is in pixels.
			UIControll.s_fOffX = fOffX + (c.m_nID == -1 ? 0 : fSlide * UIControll.s_fScale);
			if (c.m_bVisible)
				c.draw();
		}
		// Restored so drawing later in the frame sees the plain view.
		UIControll.s_fOffX = fOffX;
	}

	/** A black fade: from black while in, to black while out. */
	protected void drawTransition()
	{
		if (m_nTransition == eState_None)
			return;
		// A length of 0 or less counts as finished: an in-fade then draws nothing and an out-fade
		// draws full black.
		float p = m_nTransitionTime <= 0 ? 1 : Math.min(m_fTransitionTime / m_nTransitionTime, 1.0f);
		float a = m_nTransition == eState_In ? 1 - p : p;
		if (a > 0)
			Graphic2D.ClearScreen(0, 0, ApplicationData.screenWidth, ApplicationData.screenHeight, (long) (a * 255) << 24);
	}

	/** Leaves no fade or held control behind for when the screen shows again as a parent. */
	public void onDestroy()
	{
		// readyForClose is left as it is; onFocusBack clears it.
		m_nTransition = eState_None;
		if (m_pTouched != null)
			m_pTouched.setSelect(false);
		m_pTouched = null;
	}

	public boolean keyEvent(KeyCommand cmd)
	{
		// false means not handled; subclasses return true for keys they use.
		return false;
	}

	private UIControll controllAt(float x, float y)
	{
		// Searched from the end, the last control drawn, so the one on top wins.
		for (int i = m_arrControlls.size() - 1; i >= 0; i--)
		{
			UIControll c = (UIControll) m_arrControlls.elementAt(i);
			if (c.isTouchable() && c.m_bVisible && c.m_bActive && c.isInside(x, y))
				return c;
		}
		return null;
	}

	/** True when a control took the touch. */
	public boolean keyTouchEvent(TouchCommand cmd)
	{
		UIControll.SetView(m_nAlignment);
		// The inverse of X and Y, e.g. with scale 1.5 and offset 40, pixel 640 maps to (640 - 40)
		// / 1.5 = 400. No slide offset is applied, so controls are hit at their resting place even
		// mid-slide.
		float x = (cmd.areaX - UIControll.s_fOffX) / UIControll.s_fScale;
		float y = (cmd.areaY - UIControll.s_fOffY) / UIControll.s_fScale;
		if (cmd.onPressed == 1)
		{
			// A finger down with no up in between first releases the earlier control.
			if (m_pTouched != null)
				m_pTouched.setSelect(false);
			// A closing screen takes no new touches (a second answer during its fade).
			m_pTouched = readyForClose ? null : controllAt(x, y);
			if (m_pTouched == null)
				return false;
			m_pTouched.setSelect(true);
			m_pTouched.onPress();
			onTouchDownAction(m_pTouched.m_nID);
			return true;
		}
		UIControll c = m_pTouched;
		if (c == null)
			return false;
		// Visible and active are checked again because the down action may have hidden or disabled
		// the control.
		boolean bOver = c.m_bVisible && c.m_bActive && c.isInside(x, y);
		if (cmd.onPressed == 2)
		{
			// Sliding off shows the button as released and sliding back selects it again; the
			// finger stays with that control.
			c.setSelect(bOver);
			return true;
		}
		// Any command other than down or move counts as an up; the action fires only when the
		// finger lifts over the same control, so dragging off cancels it.
		c.setSelect(false);
		m_pTouched = null;
		if (bOver)
			onTouchUpAction(c.m_nID);
		return true;
	}

	public void onBack()
	{
	}

	protected boolean onTouchUpAction(int nID)
	{
		return false;
	}

	protected boolean onTouchDownAction(int nID)
	{
		return false;
	}

	/** Advances the life time, the transition and the slide. */
	public void onUpdate(int nDeltaTimeInMs)
	{
		// All three timers run every frame, fade or not; the start methods reset the two they
		// drive.
		lifeTime += nDeltaTimeInMs;
		m_fTransitionTime += nDeltaTimeInMs;
		m_fAnimationTime += nDeltaTimeInMs;
		if (m_nTransition == eState_In && m_fTransitionTime >= m_nTransitionTime)
			m_nTransition = eState_None;
	}

	/** The screen is current again: it no longer closes, and if it slid out it comes back in place. */
	public void onFocusBack()
	{
		// Clears the closing state, so the screen takes touches again.
		readyForClose = false;
		if (m_nAnimation == eState_Out)
			m_nAnimation = eState_None;
	}

	protected void onExternalMethod(int nCommand)
	{
	}

	public String getScreenName()
	{
		return "UIScreen";
	}
}

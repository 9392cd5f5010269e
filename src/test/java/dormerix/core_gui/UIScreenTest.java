/*
 * Drives UIScreen with touches through LogScreen, which records the control IDs that get down and
 * up actions. Checks hit testing, how the view is fitted to and anchored on other surface sizes,
 * transition timing, and loading controls from a view file.
 */
package dormerix.core_gui;

import static org.junit.Assert.*;

import dormerix.core.ApplicationData;
import dormerix.core.TouchCommand;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class UIScreenTest
{
	/** Logs the actions: d<id> on finger down (with the check state for the check button), u<id> on finger up. */
	static class LogScreen extends UIScreen
	{
		String m_szLog = "";

		protected boolean onTouchDownAction(int nID)
		{
			m_szLog += "d" + nID + (findByID(nID) instanceof UICheckButton ? "" + ((UICheckButton) findByID(nID)).getCheck() : "") + " ";
			return true;
		}

		protected boolean onTouchUpAction(int nID)
		{
			m_szLog += "u" + nID + " ";
			return true;
		}

		/**
		 * Each control is 100 by 100 at (x, y), and controls added later lie on top.
		 */
		UIControll add(UIControll c, int nID, float x, float y)
		{
			c.m_nID = nID;
			c.m_fX = x;
			c.m_fY = y;
			c.m_fW = 100;
			c.m_fH = 100;
			m_arrControlls.addElement(c);
			return c;
		}

		/**
		 * TouchCommand's first argument is 1 for down, 0 for up and 2 for move; the result is the
		 * log followed by keyTouchEvent's return value, and the log is then cleared.
		 */
		String touch(int nPressed, float x, float y)
		{
			boolean b = keyTouchEvent(new TouchCommand(nPressed, x, y));
			String s = m_szLog + b;
			m_szLog = "";
			return s;
		}
	}

	@Before
	public void surface()
	{
		// Each test starts from an 800 by 480 surface, because ApplicationData is static and other
		// tests change it.
		ApplicationData.screenWidth = 800;
		ApplicationData.screenHeight = 480;
	}

	@Test
	public void touchesGoToTheTopmostVisibleActiveButtonAndFireOverIt()
	{
		LogScreen s = new LogScreen();
		UIControll a = s.add(new UIButton(), 1, 0, 0);
		s.add(new UICheckButton(), 2, 200, 0);
		UIControll b = s.add(new UIButton(), 3, 50, 0);
		s.add(new UIStaticText(), 4, 0, 0);
		s.add(new UIImage(), 5, 0, 0);

		// At (60,50) buttons 1 and 3 overlap and the text and image cover both; button 3 is the
		// top button, so it takes the touch, and the text and image take none.
		assertEquals("d3 true", s.touch(1, 60, 50));
		assertTrue(b.getSelect());
		assertEquals("u3 true", s.touch(0, 60, 50));
		assertFalse(b.getSelect());

		b.setVisible(false);
		assertEquals("d1 true", s.touch(1, 60, 50));
		// Moving off the held button deselects it and moving back selects it again, with no action
		// either way.
		assertEquals("true", s.touch(2, 500, 50));
		assertFalse(a.getSelect());
		assertEquals("true", s.touch(2, 20, 50));
		assertTrue(a.getSelect());
		assertEquals("true", s.touch(2, 500, 50));
		// Releasing away from the button fires nothing, so no u1 appears.
		assertEquals("true", s.touch(0, 500, 50));

		a.setActive(false);
		// An inactive button takes no touch, and a touch over no control returns false.
		assertEquals("false", s.touch(1, 20, 50));
		assertEquals("false", s.touch(0, 20, 50));
		assertEquals("false", s.touch(1, 700, 300));

		// The check toggles before onTouchDownAction reads it.
		assertEquals("d2true true", s.touch(1, 250, 50));
		assertEquals("u2 true", s.touch(0, 250, 50));
		assertEquals("d2false true", s.touch(1, 250, 50));
	}

	@Test
	public void theViewIsFittedToTheSurfaceAndAnchoredByAlignment()
	{
		LogScreen s = new LogScreen();
		s.add(new UIButton(), 1, 0, 0);
		s.add(new UIButton(), 2, 700, 380);
		ApplicationData.screenWidth = 1000;
		// At width 1000 the view is centred with 100 pixels on each side: (150,50) is (50,50) in
		// the view, inside button 1, while (50,50) falls to the left of it.
		assertEquals("d1 true", s.touch(1, 150, 50));
		assertEquals("false", s.touch(1, 50, 50));
		s.SetAlignment(10);
		assertEquals("false", s.touch(1, 150, 50));
		// Alignment 10 anchors the view to the right, so the offset is 200 and (250,50) maps to
		// (50,50).
		assertEquals("d1 true", s.touch(1, 250, 50));
		ApplicationData.screenWidth = 1600;
		ApplicationData.screenHeight = 960;
		// 1600 by 960 scales the view by 2 with no offset: (1599,959) maps to (799.5,479.5) inside
		// button 2, (199,199) to (99.5,99.5) inside button 1, and (201,100) to x 100.5, just
		// outside.
		assertEquals("d2 true", s.touch(1, 1599, 959));
		assertEquals("d1 true", s.touch(1, 199, 199));
		assertEquals("false", s.touch(1, 201, 100));
	}

	@Test
	public void aTransitionHoldsTheCloseUntilItsTimeHasRun()
	{
		LogScreen s = new LogScreen();
		// Each direction runs 300 ms, and the out phase must reach its full time before
		// IsTransitionOver is true.
		s.SetTransition(UIScreen.eTransitionType_Black, UIScreen.eTransitionType_Black, 300);
		assertTrue(s.IsTransitionOver());
		s.StartTransitionOut();
		s.onUpdate(299);
		assertFalse(s.IsTransitionOver());
		s.onUpdate(1);
		assertTrue(s.IsTransitionOver());
		s.StartTransitionIn();
		assertFalse(s.IsTransitionOver());
		s.onUpdate(300);
		assertTrue(s.IsTransitionOver());
		// lifeTime counts both 300 ms phases, 600 in all.
		assertEquals(600, s.lifeTime, 0);

		// With no transition, a started transition is over at once.
		s.SetTransition(UIScreen.eTransitionType_None, UIScreen.eTransitionType_None, 300);
		s.StartTransitionOut();
		assertTrue(s.IsTransitionOver());
	}

	@Test
	public void aViewFileGivesItsControlsInFileOrder()
	{
		DeviceStandIn.boot();
		UIScreen s = new UIScreen();
		// The file comes from the assets that boot makes available; controls keep the file's
		// order, and the first one is an image.
		s.loadFromFile("/sound_view.lrs");
		assertEquals(4, s.m_arrControlls.size());
		assertEquals(UIControll.eType_Image, ((UIControll) s.m_arrControlls.elementAt(0)).getType());
		UIStaticText t = (UIStaticText) s.findByID(60);
		assertEquals(40, t.m_fFontSize, 0);
		assertEquals(3, t.m_nAlign);
		UIButton b = (UIButton) s.findByID(63);
		// One sum checks the button's x, width, y and height together.
		assertEquals(440 + 160 + 290 + 72, b.m_fX + b.m_fW + b.m_fY + b.m_fH, 0);
		assertEquals("No", DeviceStandIn.text(b.m_szCaption));
		assertNull(s.findByID(12345));

		UIScreen e = new UIScreen();
		// A missing file leaves the screen empty, and paint with bDrawParent set must still run
		// without throwing.
		e.loadFromFile("/no_such_view.lrs");
		assertEquals(0, e.m_arrControlls.size());
		e.bDrawParent = true;
		e.paint();
	}
}

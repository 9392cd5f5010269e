/*
 * Opens the achievements screen from the main menu (button 63) and pages through it. Control 13
 * shows the page as i/25, and control 12 shows a title that must differ on all 25 pages. Button 50
 * goes forward and 40 goes back, wrapping at both ends.
 */
package dormerix.project_gui;

import static dormerix.project_gui.StartFlowTest.tapID;
import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.DeviceStandIn;

@RunWith(RobolectricTestRunner.class)
public class AchievementsFlowTest
{
	@Test
	public void nextAndPreviousWalkAll25AndWrap()
	{
		DeviceStandIn dev = StartFlowTest.toMainMenu(true);
		tapID(dev, 63);
		HashSet<String> titles = new HashSet<String>();
		for (int i = 1; i <= 25; i++)
		{
			assertEquals(i + "/25", DeviceStandIn.textOf(13));
			titles.add(DeviceStandIn.textOf(12));
			tapID(dev, 50);
		}
		assertEquals(25, titles.size());
		assertEquals("1/25", DeviceStandIn.textOf(13));
		tapID(dev, 40);
		assertEquals("25/25", DeviceStandIn.textOf(13));
		tapID(dev, 40);
		assertEquals("24/25", DeviceStandIn.textOf(13));
	}
}

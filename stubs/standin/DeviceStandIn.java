/*
 * DEVICE STAND-IN (not a device): under Robolectric there is no GL surface, no finger and no
 * display loop. This does the device's part and no more: it starts AppActivity in Robolectric as
 * a new process would (the app's statics back at their start values), gives its renderer the GL
 * stand-in and an 800x480 surface, runs frames at a fixed 30 ms step and plays a touch script.
 * Like a device it plays the game's raw music: Robolectric's media player is told that every
 * media source is playable, so MediaPlayer.create gives a player.
 *
 *   mvn -q test -Dtest=DeviceStandIn -Dscript=FILE
 *
 * Script lines: wait MS | tap X Y | down X Y | move X Y | up X Y | back | pause | resume; '#' starts
 * a comment. After each line one line is printed: "> " the line, the current screen's class and
 * id="text" for each visible text control of it.
 */
package standin;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dormerix.candypopper2.AppActivity;

import dormerix.core.ApplicationData;
import dormerix.core.MsgManager;
import dormerix.core_gui.UIControll;
import dormerix.core_gui.UIScreen;
import dormerix.core_gui.UIStaticText;
import dormerix.project_gameplay.CGAchievements;
import dormerix.system.Options;
import dormerix.system.Platform;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import javax.microedition.khronos.opengles.GL11;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class DeviceStandIn
{
	public static final int STEP_MS = 30;
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;

	public ActivityController<AppActivity> m_Controller;
	public AppActivity m_Activity;
	public GL11 m_GL;

	/** Starts the app as a device starts a new process. */
	public static DeviceStandIn boot()
	{
		DeviceStandIn dev = new DeviceStandIn();
		// A new process: the app's statics hold their start values.
		MsgManager.clearKeyCommands();
		MsgManager.clearTouchCommands();
		UIScreen.SetCurrentScreen(null);
		UIScreen.SetNextScreen(null);
		UIScreen.m_bOnBackFlag = false;
		Options.reset();
		CGAchievements.Reset();
		ApplicationData.modeFirstFrame = true;
		Platform.STEP_DELTA_TIME_IN_MS = STEP_MS;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		dev.m_GL = GLStandIn.create();
		dev.m_Controller = Robolectric.buildActivity(AppActivity.class).setup();
		dev.m_Activity = dev.m_Controller.get();
		dev.m_Activity.m_Renderer.onSurfaceCreated(dev.m_GL, null);
		dev.m_Activity.m_Renderer.onSurfaceChanged(dev.m_GL, WIDTH, HEIGHT);
		return dev;
	}

	/** Runs frames for nTimeInMs (at least one). */
	public void frames(int nTimeInMs)
	{
		for (int t = 0; t < Math.max(nTimeInMs, 1); t += STEP_MS)
			m_Activity.m_Renderer.onDrawFrame(m_GL);
	}

	/** A finger event (MotionEvent action) at surface pixel (x,y), then one frame. */
	public void touch(int nAction, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// Each event gets a downTime equal to its own event time, unlike a real gesture, whose
		// MOVE and UP events keep the DOWN event's downTime.
		MotionEvent ev = MotionEvent.obtain(now, now, nAction, x, y, 0);
		m_Activity.m_GLView.dispatchTouchEvent(ev);
		ev.recycle();
		frames(STEP_MS);
	}

	public void tap(float x, float y)
	{
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void back()
	{
		m_Activity.onBackPressed();
		frames(STEP_MS);
	}

	/** Plays one script line and returns its output line. */
	public String play(String szLine)
	{
		String szCmd = szLine.replaceAll("#.*", "").trim();
		String[] w = szCmd.split("\\s+");
		if (szCmd.length() > 0)
		{
			switch (w[0])
			{
				case "wait": frames(Integer.parseInt(w[1])); break;
				case "tap": tap(Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "down": touch(MotionEvent.ACTION_DOWN, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "move": touch(MotionEvent.ACTION_MOVE, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "up": touch(MotionEvent.ACTION_UP, Float.parseFloat(w[1]), Float.parseFloat(w[2])); break;
				case "back": back(); break;
				case "pause": m_Controller.pause(); break;
				case "resume": m_Controller.resume(); frames(STEP_MS); break;
				default: return "> " + szLine + " | unknown command";
			}
		}
		return "> " + szLine + " | " + describe();
	}

	/** The current screen's class and its visible texts as id="text". */
	public static String describe()
	{
		UIScreen scr = UIScreen.GetCurrentScreen();
		if (scr == null)
			return "none";
		StringBuilder sb = new StringBuilder(scr.getClass().getSimpleName());
		for (Object o : scr.m_arrControlls)
		{
			UIControll c = (UIControll) o;
			if (c instanceof UIStaticText && c.getVisible())
				sb.append(' ').append(c.m_nID).append("=\"").append(text(((UIStaticText) c).m_szText)).append('"');
		}
		return sb.toString();
	}

	/** Encoded text back to characters, through the loaded font's glyph table. */
	public static String text(String szEncoded)
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; szEncoded != null && i < szEncoded.length(); i++)
		{
			char c = szEncoded.charAt(i);
			if (c == 0xFF)
				sb.append("\\n");
			else
				sb.append(ApplicationData.defaultFont.getGlyphChar(c));
		}
		return sb.toString();
	}

	/** The text of control nID on the current screen, as characters. */
	public static String textOf(int nID)
	{
		for (Object o : UIScreen.GetCurrentScreen().m_arrControlls)
			if (((UIControll) o).m_nID == nID)
				return text(((UIStaticText) o).m_szText);
		return null;
	}

	@Test
	public void run() throws Exception
	{
		String szScript = System.getProperty("script");
		List<String> arrLines = szScript == null || szScript.isEmpty() ? List.of("wait 3000") : Files.readAllLines(Paths.get(szScript));
		DeviceStandIn dev = boot();
		System.out.println("> start | " + describe());
		for (String szLine : arrLines)
			System.out.println(dev.play(szLine));
	}
}

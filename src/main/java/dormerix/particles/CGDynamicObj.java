/*
 * Parses particle-effect templates into per-quad keyframe arrays, hands out instances that share a
 * template's quads, and steps them each frame. CreateDynamicObjectTemplate reads a file and stores
 * it by name, and CreateDynamicObject or AddToCurrentDynamics makes an instance.
 * StepCurrentDynamics calls Update on each running instance, which advances its clock, then
 * interpolates and draws each visible quad through the static CGParticlePlanarObject. The planar
 * object must be set before templates are read, because quad textures are loaded through it during
 * parsing.
 */
package dormerix.particles;

import dormerix.core.Log;
import dormerix.graphic2d.CGTexture;
import dormerix.system.FileManager;
import dormerix.system.OpenGLRenderer;
import dormerix.system.Platform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

/**
 * A particle effect: a few textured quads that move, grow and fade over the effect's life, drawn
 * through the shared CGParticlePlanarObject. Templates come from the text files /DO/*.do:
 *
 *   loop 0|1      1: the effect repeats until Stop; 0: it ends after its last quad
 *   quad TEXTURE ADD START END X0 Y0 X1 Y1 S0 S1 R0 G0 B0 A0 R1 G1 B1 A1
 *
 * One quad a line, shown from START to END ms of the effect (the life is the largest END); over
 * that time its centre goes from X0,Y0 to X1,Y1 and its half size from S0 to S1 (both in units of
 * the global scale, added to the effect's design position) and its colour from the first RGBA
 * to the second. TEXTURE is a path with a '/', loaded from /Particles/ by its file name; ADD 1
 * draws additively. '#' starts a comment.
 */
public class CGDynamicObj
{
	// quad parameters after the texture and additive flag
	private static final int START = 0, END = 1, X0 = 2, Y0 = 3, X1 = 4, Y1 = 5, S0 = 6, S1 = 7, C0 = 8, C1 = 12, NPARAMS = 16;

	/**
	 * Templates by name; a later template with the same name replaces the earlier one.
	 */
	private static Hashtable m_Templates = new Hashtable();
	/**
	 * Instances started by AddToCurrentDynamics; StepCurrentDynamics updates them and drops the
	 * ones that have ended.
	 */
	static Vector m_arrCurrent = new Vector();
	private static CGParticlePlanarObject m_pPlanar = null;
	private static float m_fGlobalScale = 1.0f;

	public static void Initialize()
	{
		// Only forgets templates and running effects; the planar object and the global scale are
		// kept.
		m_Templates.clear();
		m_arrCurrent.removeAllElements();
	}

	public static void Uninitialize()
	{
		Initialize();
	}

	public static void SetParticlePlanarObject(CGParticlePlanarObject pObj)
	{
		m_pPlanar = pObj;
	}

	public static void SetGlobalScale(float fScale)
	{
		m_fGlobalScale = fScale;
	}

	/**
	 * Reads the effect file szPath and keeps it under szName. A missing or broken file keeps
	 * nothing and gives null.
	 */
	public static CGDynamicObj CreateDynamicObjectTemplate(String szPath, String szName)
	{
		InputStream is = FileManager.OpenFile(szPath);
		if (is == null)
		{
			System.out.println("Dynamic object " + szPath + " missing");
			return null;
		}
		CGDynamicObj pT = new CGDynamicObj();
		Vector arrQuads = new Vector();
		try
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "US-ASCII"));
			String szLine;
			while ((szLine = br.readLine()) != null)
			{
				int nC = szLine.indexOf('#');
				// Text after '#' is dropped and the rest is split on whitespace; a blank line
				// gives one empty word, which matches neither keyword.
				String[] arrW = (nC >= 0 ? szLine.substring(0, nC) : szLine).trim().split("\\s+");
				if (arrW[0].equals("loop"))
				{
					pT.m_bLoop = Integer.parseInt(arrW[1]) != 0;
				}
				else if (arrW[0].equals("quad"))
				{
					float[] arrP = new float[NPARAMS];
					for (int i = 0; i < NPARAMS; i++)
					{
						// Parameters start at word 3, after the keyword, the texture and the
						// additive flag; fewer than 19 words or a bad number throws, and the catch
						// discards the whole template.
						arrP[i] = Float.parseFloat(arrW[3 + i]);
					}
					// The life is the largest END, truncated to an int.
					pT.m_nLife = Math.max(pT.m_nLife, (int) arrP[END]);
					// Each quad is stored as {texture, additive flag as an Integer, parameters};
					// with no planar object the texture is null.
					arrQuads.addElement(new Object[] { m_pPlanar != null ? m_pPlanar.LoadTexture(arrW[1]) : null, Integer.valueOf(arrW[2]), arrP });
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("Dynamic object " + szPath + " failed: " + e);
			return null;
		}
		pT.m_arrQuads = new Object[arrQuads.size()][];
		arrQuads.copyInto(pT.m_arrQuads);
		m_Templates.put(szName, pT);
		Log.DEBUG_LOG(16, "Dynamic object " + szName + ": " + pT.m_arrQuads.length + " quads, " + pT.m_nLife + " ms");
		return pT;
	}

	/** A stopped copy of the template szName; null for an unknown name or with dynamics off. */
	public static CGDynamicObj CreateDynamicObject(String szName)
	{
		CGDynamicObj pT = (CGDynamicObj) m_Templates.get(szName);
		if (pT == null || !Platform.m_bDynamicsEnabled)
		{
			return null;
		}
		CGDynamicObj pObj = new CGDynamicObj();
		pObj.m_szName = szName;
		// The quad array is shared with the template, not copied; only the clock, the position and
		// the running flag belong to the instance.
		pObj.m_arrQuads = pT.m_arrQuads;
		pObj.m_nLife = pT.m_nLife;
		pObj.m_bLoop = pT.m_bLoop;
		return pObj;
	}

	public static void DeleteDynamicObject(CGDynamicObj pObj)
	{
		pObj.Stop();
		m_arrCurrent.removeElement(pObj);
	}

	/** Starts the effect szName at x, y (design units); it is stepped until it ends. */
	public static void AddToCurrentDynamics(String szName, float x, float y, float z)
	{
		CGDynamicObj pObj = CreateDynamicObject(szName);
		if (pObj != null)
		{
			pObj.SetPosition(x, y, z);
			pObj.Start();
			m_arrCurrent.addElement(pObj);
		}
	}

	/** Updates and draws every running effect and drops the ones that have ended. */
	public static void StepCurrentDynamics(int nDeltaTimeInMs)
	{
		if (!Platform.m_bDynamicsEnabled)
		{
			m_arrCurrent.removeAllElements();
			return;
		}
		// i advances only for a still-running effect, because removeElementAt shifts the next
		// effect into slot i.
		for (int i = 0; i < m_arrCurrent.size(); )
		{
			CGDynamicObj pObj = (CGDynamicObj) m_arrCurrent.elementAt(i);
			pObj.Update(nDeltaTimeInMs);
			if (pObj.m_bRunning)
				i++;
			else
				m_arrCurrent.removeElementAt(i);
		}
	}

	public static void StopCurrentDynamics()
	{
		m_arrCurrent.removeAllElements();
	}

	public void SetInitMatrix()
	{
		m_fX = m_fY = 0;
	}

	public void SetPosition(float x, float y, float z)
	{
		// z is ignored; effects are placed in 2D only.
		m_fX = x;
		m_fY = y;
	}

	public void Start()
	{
		m_nTime = 0;
		m_bRunning = true;
	}

	public void Stop()
	{
		m_bRunning = false;
	}

	/** Moves the effect on by nDeltaTimeInMs and draws it; an effect past its life stops. */
	public void Update(int nDeltaTimeInMs)
	{
		if (!m_bRunning || !Platform.m_bDynamicsEnabled)
		{
			return;
		}
		m_nTime += nDeltaTimeInMs;
		// Example: with a life of 1000 ms, time 950 plus a 100 ms step gives 1050; a looping
		// effect wraps to 50 and a one-shot effect stops.
		if (m_nTime >= m_nLife)
		{
			// A zero life would make the modulo divide by zero, so the effect ends even when it
			// loops.
			if (!m_bLoop || m_nLife <= 0)
			{
				m_bRunning = false;
				return;
			}
			m_nTime %= m_nLife;
		}
		// With no planar object the clock still runs, but nothing is drawn.
		if (m_pPlanar == null)
		{
			return;
		}
		GL10 gl = OpenGLRenderer.GL;
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		for (int q = 0; q < m_arrQuads.length; q++)
		{
			CGTexture pTex = (CGTexture) m_arrQuads[q][0];
			float[] arrP = (float[]) m_arrQuads[q][2];
			if (m_nTime < arrP[START] || m_nTime >= arrP[END])
			{
				continue;
			}
			// Progress 0..1 through the quad's window: with START 200 and END 600, time 400 gives
			// 0.5; a window of zero length uses 0.
			float k = arrP[END] > arrP[START] ? (m_nTime - arrP[START]) / (arrP[END] - arrP[START]) : 0;
			float fCX = m_fX + Lerp(arrP, X0, X1, k) * m_fGlobalScale;
			float fCY = m_fY + Lerp(arrP, Y0, Y1, k) * m_fGlobalScale;
			// fH is a half size, so the quad is 2*fH wide.
			float fH = Lerp(arrP, S0, S1, k) * m_fGlobalScale;
			m_pPlanar.PrepareToDisplay(pTex, ((Integer) m_arrQuads[q][1]).intValue());
			// corners in strip order: 0 and 3 opposite
			for (int c = 0; c < 4; c++)
			{
				// c 0..3 give the offsets (-h,-h), (+h,-h), (-h,+h), (+h,+h) with the UVs (0,0),
				// (1,0), (0,1), (1,1).
				m_pPlanar.SetPos(c, fCX + ((c & 1) == 0 ? -fH : fH), fCY + (c < 2 ? -fH : fH), 0);
				m_pPlanar.SetUV(c, c & 1, c < 2 ? 0 : 1);
			}
			m_pPlanar.SetColor(Lerp(arrP, C0, C1, k), Lerp(arrP, C0 + 1, C1 + 1, k), Lerp(arrP, C0 + 2, C1 + 2, k), Lerp(arrP, C0 + 3, C1 + 3, k));
			m_pPlanar.Display();
		}
		// Called once after the quad loop, even when no quad was inside its window.
		m_pPlanar.RestoreAfterDisplay();
	}

	private static float Lerp(float[] arrP, int nFrom, int nTo, float k)
	{
		return arrP[nFrom] + (arrP[nTo] - arrP[nFrom]) * k;
	}

	String m_szName;
	private Object[][] m_arrQuads;
	private int m_nLife = 0;
	private boolean m_bLoop = false;
	private boolean m_bRunning = false;
	private int m_nTime = 0;
	private float m_fX, m_fY;
}

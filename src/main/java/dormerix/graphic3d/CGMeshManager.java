/*
 * Caches mesh roots by name. A load that throws is logged and gives null, and failures are not
 * stored, so each later request for that name tries the load again.
 */
package dormerix.graphic3d;

import java.util.Hashtable;

/**
 * Loads each mesh once and hands out the same root for the same name.
 */
public class CGMeshManager
{
	private static Hashtable m_Meshes = new Hashtable();

	public static CGMeshRoot CreateMesh(String szName)
	{
		CGMeshRoot pMR = (CGMeshRoot) m_Meshes.get(szName);
		if (pMR != null)
			return pMR;
		try
		{
			pMR = CGMeshRoot.CreateFromBinary(szName);
		}
		catch (Exception e)
		{
			System.out.println("Mesh " + szName + " failed: " + e);
			pMR = null;
		}
		if (pMR != null)
			m_Meshes.put(szName, pMR);
		return pMR;
	}
}

/*
 * Checks mesh loading. CreateMesh caches each root by its path and returns null for a missing
 * file. CGMeshNode.LoadObject reads one node from a stream and resolves its textures. CGObject
 * builds its matrix from a Z angle.
 */
package dormerix.graphic3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dormerix.candypopper2.AppActivity;

import dormerix.graphic2d.TextureManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CGMeshManagerTest
{
	@Test
	public void sphereLoadsOnceWithItsNodeAndVertexData()
	{
		AppActivity.context = RuntimeEnvironment.getApplication();
		CGMeshRoot pMR = CGMeshManager.CreateMesh("G/AA_SPHERE.G");
		// The second call must return the cached root rather than load the file again.
		assertSame(pMR, CGMeshManager.CreateMesh("G/AA_SPHERE.G"));
		CGMeshNode pNode = (CGMeshNode) pMR.GetMainMesh();
		assertEquals("SPHERE", pNode.GetName());
		assertEquals(117, pNode.GetVertexesCount());
		assertEquals(192, pNode.GetFacesCount());
		// the faces unrolled to 3 vertices of xyz each, all on the unit sphere
		CGSubMeshNode pSM = pNode.GetSubMesh(0);
		// 192 faces times 3 vertices times 3 floats gives 1728 floats.
		assertEquals(192 * 9, pSM.m_fVertexBuffer.capacity());
		// Offsets 30 to 32 are vertex 10 of the unrolled list. Every vertex of a unit sphere has
		// length 1.
		float x = pSM.m_fVertexBuffer.get(30), y = pSM.m_fVertexBuffer.get(31), z = pSM.m_fVertexBuffer.get(32);
		assertEquals(1, x * x + y * y + z * z, 0.001);
		assertNull(CGMeshManager.CreateMesh("G/NONE.G"));
	}

	@Test
	public void aSuffixedRootIsFoundByItsBaseNameAndAMissingBaseTextureFallsBack() throws Exception
	{
		AppActivity.context = RuntimeEnvironment.getApplication();
		// the sphere file with its node named "SPHE.1" and only its second texture present
		String szFile = new String(Files.readAllBytes(Paths.get("src/main/assets/G/AA_SPHERE.G")), "ISO-8859-1");
		// Both replacements keep the text length (six and ten characters), and ISO-8859-1 maps
		// each byte to one char and back, so the file's byte layout is unchanged.
		szFile = szFile.replaceFirst("SPHERE", "SPHE.1").replaceFirst("sphere.bmp", "nonexs.bmp");
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(szFile.getBytes("ISO-8859-1")));
		// The leading int is read off first, so the stream starts where LoadObject reads.
		dis.readInt();
		CGMeshNode pNode = new CGMeshNode();
		pNode.SetMeshRoot(new CGMeshRoot());
		pNode.LoadObject(dis, null, pNode);
		assertSame(TextureManager.emptyTexture, pNode.GetSubMesh(0).m_pTexture1);
		// "SPHE.1" is matched by its four-character base name, but a three-character prefix is
		// not.
		assertSame(pNode, pNode.FindInsideByName("SPHE", 4));
		assertNull(pNode.FindInsideByName("SPH", 3));
	}

	@Test
	public void theZAngleTurnsAnObjectAboutZ()
	{
		CGObject pObj = new CGObject();
		pObj.SetAngleAxisZ(90);
		float[] m = new float[16];
		pObj.SetupMatrix(m);
		// x goes to y
		assertEquals(0, m[0], 0.001);
		// m[0] and m[1] hold cos 90 and sin 90, which are 0 and 1.
		assertEquals(1, m[1], 0.001);
	}
}

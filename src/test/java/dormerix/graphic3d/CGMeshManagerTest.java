package dormerix.graphic3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.dormerix.candypopper2.AppActivity;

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
		assertSame(pMR, CGMeshManager.CreateMesh("G/AA_SPHERE.G"));
		CGMeshNode pNode = (CGMeshNode) pMR.GetMainMesh();
		assertEquals("SPHERE", pNode.GetName());
		assertEquals(117, pNode.GetVertexesCount());
		assertEquals(192, pNode.GetFacesCount());
		// the faces unrolled to 3 vertices of xyz each, all on the unit sphere
		CGSubMeshNode pSM = pNode.GetSubMesh(0);
		assertEquals(192 * 9, pSM.m_fVertexBuffer.capacity());
		float x = pSM.m_fVertexBuffer.get(30), y = pSM.m_fVertexBuffer.get(31), z = pSM.m_fVertexBuffer.get(32);
		assertEquals(1, x * x + y * y + z * z, 0.001);
		assertNull(CGMeshManager.CreateMesh("G/NONE.G"));
	}
}

/*
 * Checks that TextureManager builds CGTexture objects that upload on Activate, keep one instance
 * per path, and upload again after ClearTextures or after a new GL is set. setUp sets the context
 * and a fresh GLStandIn, drops cached textures and starts logging, so each test counts only its
 * own glTexImage2D calls.
 */
package dormerix.graphic2d;

import static org.junit.Assert.*;

import com.dormerix.candypopper2.AppActivity;

import dormerix.system.OpenGLRenderer;

import java.nio.ByteBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.GLStandIn;

@RunWith(RobolectricTestRunner.class)
public class TextureManagerTest
{
	@Before
	public void setUp()
	{
		AppActivity.context = RuntimeEnvironment.getApplication();
		OpenGLRenderer.GL = GLStandIn.create();
		TextureManager.ClearTextures();
		GLStandIn.m_arrCalls.clear();
		GLStandIn.m_bRecord = true;
	}

	@After
	public void tearDown()
	{
		GLStandIn.m_bRecord = false;
		GLStandIn.m_arrCalls.clear();
	}

	@Test
	public void missingFileGivesNullAndEmptyTextureIsWhite()
	{
		// Each loader returns null for a missing file instead of failing.
		assertNull(TextureManager.CreateTexture("/gameplay/no_such.png"));
		assertNull(TextureManager.CreateFilteredTexture("/menu/no_such.png", true));
		assertNull(TextureManager.CreateTexture3D("no_such.png"));
		TextureManager.emptyTexture.Activate();
		ByteBuffer b = (ByteBuffer) GLStandIn.calls("glTexImage2D").get(0)[8];
		// Argument 8 is the pixel buffer. An int of -1 means its first four bytes are all 0xFF, an
		// opaque white texel.
		assertEquals(-1, b.getInt(0));
	}

	@Test
	public void heldTexturesUploadAgainAfterClearAndAfterANewContext()
	{
		CGTexture t = TextureManager.CreateTexture("/gameplay/cannon_uni.png");
		// The same path with or without its leading slash gives the same instance.
		assertSame(t, TextureManager.CreateTexture("gameplay/cannon_uni.png"));
		t.Activate();
		t.Activate();
		// The second Activate finds the texture already uploaded, so only one upload is logged.
		// The unfiltered loader sets nearest sampling.
		assertEquals(1, GLStandIn.calls("glTexImage2D").size());
		assertEquals(GL10.GL_NEAREST, ((Float) GLStandIn.calls("glTexParameterf").get(0)[2]).intValue());
		int nName = (Integer) GLStandIn.calls("glBindTexture").get(0)[1];

		TextureManager.ClearTextures();
		// Clearing deletes the same GL name that the first bind used.
		assertEquals(nName, ((int[]) GLStandIn.calls("glDeleteTextures").get(0)[1])[0]);
		// After the clear the cache no longer returns t, so the filtered loader builds a new
		// texture. t itself still uploads again on its next Activate.
		assertNotSame(t, TextureManager.CreateFilteredTexture("/gameplay/cannon_uni.png"));
		t.Activate();
		assertEquals(2, GLStandIn.calls("glTexImage2D").size());

		// A new GL object in the renderer makes t upload a third time.
		OpenGLRenderer.GL = GLStandIn.create();
		t.Activate();
		assertEquals(3, GLStandIn.calls("glTexImage2D").size());
	}

	@Test
	public void uploadIsPremultipliedRGBAAtAPowerOfTwoSize()
	{
		// A 3-pixel width is padded to 4, the next power of two, with height 1. The final true
		// selects linear filtering, as the last assert shows.
		new CGTexture(null, new int[] { 0x80FF4000, 0xFF0000FF, 0x00FFFFFF }, 3, 1, true).Activate();
		Object[] a = GLStandIn.calls("glTexImage2D").get(0);
		assertEquals(4, a[3]);
		assertEquals(1, a[4]);
		ByteBuffer b = (ByteBuffer) a[8];
		// nearest resampling: pixels 0,0,1,2 of the image, as R,G,B,A bytes
		assertEquals(0x80200080, b.order(java.nio.ByteOrder.BIG_ENDIAN).getInt(0));
		// Byte 8 is texel 2, which holds image pixel 1, opaque blue: 00 00 FF FF. Texel 3 holds
		// pixel 2, whose zero alpha clears every channel.
		assertEquals(0x0000FFFF, b.getInt(8));
		assertEquals(0, b.getInt(12));
		assertEquals(GL10.GL_LINEAR, ((Float) GLStandIn.calls("glTexParameterf").get(0)[2]).intValue());
	}
}

/*
 * GL STAND-IN (not the real GL): under Robolectric there is no GL context. This GL11 answers
 * every call plainly (0, false or nothing), hands out texture names from glGenTextures and, while
 * m_bRecord is set, keeps each call's name and arguments for tests to read.
 */
package standin;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLStandIn implements InvocationHandler
{
	public static boolean m_bRecord = false;
	public static final List<Object[]> m_arrCalls = new ArrayList<Object[]>();
	private int m_nNextTexture = 1;

	public static GL11 create()
	{
		return (GL11) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(), new Class[] { GL11.class, GL10.class }, new GLStandIn());
	}

	/** The recorded calls named szName, each as its argument array. */
	public static List<Object[]> calls(String szName)
	{
		List<Object[]> arr = new ArrayList<Object[]>();
		for (Object[] call : m_arrCalls)
			if (call[0].equals(szName))
				arr.add((Object[]) call[1]);
		return arr;
	}

	public Object invoke(Object proxy, Method m, Object[] args)
	{
		String szName = m.getName();
		if (m.getDeclaringClass() == Object.class)
			return szName.equals("equals") ? (Object) (proxy == args[0]) : szName.equals("hashCode") ? (Object) System.identityHashCode(proxy) : "GLStandIn";
		if (m_bRecord)
			m_arrCalls.add(new Object[] { szName, args == null ? new Object[0] : args.clone() });
		if (szName.equals("glGenTextures"))
		{
			int n = (Integer) args[0];
			for (int i = 0; i < n; i++)
			{
				if (args[1] instanceof int[])
					((int[]) args[1])[(Integer) args[2] + i] = m_nNextTexture++;
				else
					((IntBuffer) args[1]).put(m_nNextTexture++);
			}
			return null;
		}
		// Unlike a real GL11, queries answer from no state: glIsEnabled gives false even after
		// glEnable, and glGetString gives null rather than a string.
		Class<?> t = m.getReturnType();
		if (t == boolean.class)
			return false;
		if (t == int.class)
			return 0;
		if (t == float.class)
			return 0.0f;
		return null;
	}
}

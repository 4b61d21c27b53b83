/*
 * Stand-in for the device's OpenGL ES 1.0 renderer, which Robolectric does not have. It draws
 * nothing: it records every GL10 call with its arguments and hands out texture names from
 * glGenTextures, so that runs and tests can feed the game's renderers frames.
 */
package gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class RecordingGL implements InvocationHandler {

	/** One entry a call: the method's name and its arguments, as in glBindTexture[3553, 1]. */
	public final List<String> calls = new ArrayList<String>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, this);
	private int nextTexture = 1;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
		if (method.getName().equals("glGenTextures")) {
			int[] textures = (int[]) args[1];
			for (int i = 0; i < (Integer) args[0]; i++) {
				textures[(Integer) args[2] + i] = nextTexture++;
			}
		}
		// Calls that return a value, such as glGetString, give null here.
		return null;
	}
}

package device.gles;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's OpenGL ES, which a host without a GPU lacks: a GL10 and GL11 that
 * draws nothing. It hands out texture names from 1 up and keeps each call it got, as the
 * method's name followed by its arguments ("glBindTexture 3553 1"), so a run can read them.
 */
public class DeviceGL implements InvocationHandler {
	public final List<String> calls = new ArrayList<String>();
	public final GL11 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(),
			new Class<?>[] { GL11.class }, this);
	private int nextTextureName = 1;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		StringBuilder call = new StringBuilder(method.getName());
		for (Object arg : args == null ? new Object[0] : args)
			call.append(' ').append(arg instanceof float[] ? Arrays.toString((float[]) arg) : arg);
		calls.add(call.toString());

		if (method.getName().equals("glGenTextures")) {
			int count = (Integer) args[0];
			int[] names = (int[]) args[1];
			for (int i = 0; i < count; i++)
				names[(Integer) args[2] + i] = nextTextureName++;
		}
		// Unlike real GL, boolean queries such as glIsEnabled always answer false, and int results
		// are always 0.
		Class<?> type = method.getReturnType();
		if (type == boolean.class)
			return false;
		if (type == int.class)
			return GL10.GL_NO_ERROR;
		return null;
	}

	public int count(String prefix) {
		int count = 0;
		for (String call : calls)
			if (call.startsWith(prefix))
				count++;
		return count;
	}
}

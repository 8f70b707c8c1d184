package com.blogspot.quanovik.dscs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Buffer helpers: GL reads vertex data only from direct buffers in the native byte order.
 */
public class PC {
	public static FloatBuffer makeFloatBuffer(float[] array) {
		// 4 bytes a float, so 10 floats take 40 bytes.
		ByteBuffer byteBuffer = ByteBuffer.allocateDirect(array.length * 4);
		byteBuffer.order(ByteOrder.nativeOrder());
		FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
		floatBuffer.put(array);
		// Rewound so GL reads from the first float.
		floatBuffer.position(0);
		return floatBuffer;
	}
}

package com.blogspot.quanovik.dscs;

import javax.microedition.khronos.opengles.GL10;

/**
 * The light that every lit surface gets from all sides.
 */
public class AmbientLight {
	/**
	 * Dim grey, so faces that the directional light misses are not black.
	 */
	float[] color = { 0.3f, 0.3f, 0.3f, 1.0f };

	public void enable(GL10 gl) {
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, color, 0);
	}
}

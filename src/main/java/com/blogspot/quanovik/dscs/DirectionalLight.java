package com.blogspot.quanovik.dscs;

import javax.microedition.khronos.opengles.GL10;

/**
 * Sunlight: parallel rays from one direction; w = 0 in its position makes it directional.
 */
public class DirectionalLight {
	float[] diffuse = { 0.8f, 0.8f, 0.8f, 1.0f };
	/**
	 * With w = 0, GL takes x, y, z as the direction toward the light.
	 */
	float[] direction = { 0.3f, 1.0f, 0.5f, 0 };

	public void enable(GL10 gl, int lightId) {
		gl.glEnable(lightId);
		gl.glLightfv(lightId, GL10.GL_DIFFUSE, diffuse, 0);
		// GL transforms this by the current modelview, so enabling the light after the view is set
		// fixes it in the world.
		gl.glLightfv(lightId, GL10.GL_POSITION, direction, 0);
	}
}

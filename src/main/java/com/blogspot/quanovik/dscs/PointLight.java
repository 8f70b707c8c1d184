package com.blogspot.quanovik.dscs;

import javax.microedition.khronos.opengles.GL10;

/**
 * A light at a point that shines every way; w = 1 in its position makes it positional.
 */
public class PointLight {
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	float[] position = { 0, 0, 0, 1 };
	/**
	 * Lets disable turn off the light that enable turned on; it is 0 before any enable.
	 */
	int lastLightId = 0;

	public void setDiffuse(float r, float g, float b, float a) {
		diffuse[0] = r;
		diffuse[1] = g;
		diffuse[2] = b;
		diffuse[3] = a;
	}

	public void setPosition(float x, float y, float z) {
		position[0] = x;
		position[1] = y;
		// w stays 1, so the light stays positional.
		position[2] = z;
	}

	public void enable(GL10 gl, int lightId) {
		gl.glEnable(lightId);
		gl.glLightfv(lightId, GL10.GL_DIFFUSE, diffuse, 0);
		// GL transforms this position by the current modelview.
		gl.glLightfv(lightId, GL10.GL_POSITION, position, 0);
		lastLightId = lightId;
	}

	public void disable(GL10 gl) {
		gl.glDisable(lastLightId);
	}
}

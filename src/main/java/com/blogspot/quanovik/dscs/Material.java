package com.blogspot.quanovik.dscs;

import javax.microedition.khronos.opengles.GL10;

/**
 * How a lit surface reflects light: its ambient, diffuse and specular colours.
 */
public class Material {
	/**
	 * Ambient and diffuse reflect whatever the lights give, scaled by these colours.
	 */
	float[] ambient = { 0.2f, 0.2f, 0.2f, 1.0f };
	float[] diffuse = { 1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Black specular means no highlights.
	 */
	float[] specular = { 0.0f, 0.0f, 0.0f, 1.0f };

	public void enable(GL10 gl) {
		// Both faces, so surfaces seen from behind are lit the same way.
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, ambient, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, diffuse, 0);
		gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, specular, 0);
	}
}

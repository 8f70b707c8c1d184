package com.blogspot.quanovik.dscs;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.Texture;

/**
 * A zombie's rifle: carried while the zombie walks, dropped to the ground when it is shot.
 */
public class Ak47 extends DynamicGameObject3D {
	/**
	 * Set by the zombie's owner when it is shot; from then on the rifle falls each frame it is
	 * drawn.
	 */
	public boolean isShot = false;
	public boolean isOnGround = false;
	public float akRotatedAngle = 0;
	Vertices3 vertices;
	Texture texture;

	public Ak47(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		vertices = SerializedObjectLoader.load(gl, "gfx/ak47.ser");
		texture = new Texture(gl, "gfx/ak47_tex.jpg", Engine.context, false);
	}

	/** A dropped rifle falls until it lies on the ground. **/
	private void update() {
		if (isShot && !isOnGround) {
			// Falls 0.05 a frame, so a rifle dropped from y = 1 takes about 18 frames to reach
			// 0.1.
			position.y -= 0.05f;
			if (position.y <= 0.1f) {
				// Clamped so the rifle rests at 0.1 instead of sinking below it.
				position.y = 0.1f;
				isOnGround = true;
			}
		}
	}

	public void draw(GL10 gl) {
		// The fall advances once for each frame drawn.
		update();
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		// Translated first, so the rifle turns about its own position.
		gl.glRotatef(akRotatedAngle, 0, 1, 0);
		if (isOnGround)
			gl.glRotatef(90, 0, 0, 1);
		texture.bind();
		vertices.bind();
		vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
		vertices.unbind();
		gl.glPopMatrix();
	}
}

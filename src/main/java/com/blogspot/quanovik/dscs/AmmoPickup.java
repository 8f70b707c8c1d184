/*
 * Puts an ammo box at Engine.ahead(20) once the gun is down to LOW_AMMO rounds or fewer, and
 * refills the gun when the player's bounds touch it. draw runs update every frame and draws the
 * box only while isAvailable holds. isAvailable is static, so it is shared by every AmmoPickup,
 * and GameRenderer clears it for each new round.
 */
package com.blogspot.quanovik.dscs;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.Texture;

/**
 * A box of ammo that lies ahead of the player when the gun runs low.
 */
public class AmmoPickup extends DynamicGameObject3D {
	public static final int LOW_AMMO = 5;
	public static boolean isAvailable = false;

	Vertices3 vertices;
	Texture texture;

	public AmmoPickup(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		vertices = SerializedObjectLoader.load(gl, "gfx/ammo_pickup.ser");
		texture = new Texture(gl, "gfx/ammo_pickup_tex.jpg", Engine.context, false);
	}

	/** Walking into the box refills the gun. **/
	public void update() {
		// The isAvailable check places the box once per low spell, so it stays where it was put
		// while the player walks on.
		if (!isAvailable && GunM16w.ammo <= LOW_AMMO) {
			isAvailable = true;
			position.set(Engine.ahead(20));
			position.y = 1;
			// Moving position does not move the bounds, so the centre is set too; otherwise the
			// overlap test would still look at the old spot.
			bounds.center.set(position);
		} else if (isAvailable && bounds.overlaps(Engine.camera.bounds)) {
			GunM16w.ammo = GunM16w.FULL_AMMO;
			// After the refill ammo is 30, above 5, so the box comes back only when the gun runs
			// low again.
			isAvailable = false;
		}
	}

	public void draw(GL10 gl) {
		update();
		if (!isAvailable)
			return;
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		texture.bind();
		vertices.bind();
		vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
		vertices.unbind();
		gl.glPopMatrix();
	}
}

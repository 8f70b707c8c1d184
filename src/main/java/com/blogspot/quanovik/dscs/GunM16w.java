package com.blogspot.quanovik.dscs;

import javax.microedition.khronos.opengles.GL10;

import net.ixredor.libs.Texture;

/**
 * The player's M16, drawn in front of the view with the bullet it fires.
 */
public class GunM16w extends GameObject3D {
	public static final int FULL_AMMO = 30;
	/**
	 * Static, so AmmoPickup and each new round can refill it.
	 */
	public static int ammo = FULL_AMMO;

	Bullet bullet;
	Vertices3 vertices;
	Texture texture;

	public GunM16w(GL10 gl, Bullet bullet) {
		// In view coordinates: to the right, below, and 1.5 in front of the eye.
		super(0.4f, -0.5f, -1.5f, 0.2f);
		this.bullet = bullet;
		vertices = SerializedObjectLoader.load(gl, "gfx/m16.ser");
		texture = new Texture(gl, "gfx/m16_tex.jpg", Engine.context, false);
	}

	/**
	 * Spends one round and sends the bullet off; with no ammo nothing fires.
	 */
	public boolean fire() {
		// Returns false, so GameRenderer hits no zombie.
		if (ammo <= 0)
			return false;
		ammo--;
		bullet.isBulletShot = true;
		// A new shot restarts the bullet at the muzzle, even if one is still in flight.
		bullet.life = 0;
		return true;
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		// The gun moves with the view, so it is placed from the identity, not from the world.
		gl.glLoadIdentity();
		gl.glTranslatef(position.x, position.y, position.z);
		texture.bind();
		vertices.bind();
		vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
		vertices.unbind();

		// The bullet flies off from the muzzle for 20 frames.
		if (bullet.isBulletShot) {
			bullet.life++;
			// Each frame the bullet sits one unit further ahead of the gun, up to 20.
			gl.glTranslatef(0, 0, -bullet.life);
			bullet.draw(gl);
			if (bullet.life >= 20)
				bullet.isBulletShot = false;
		}
		gl.glPopMatrix();
	}
}

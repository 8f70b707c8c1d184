/*
 * Adds velocity and acceleration vectors to GameObject3D; both are final, so callers change them
 * in place.
 */
package net.ixredor.libs;

import com.blogspot.quanovik.dscs.GameObject3D;
import com.blogspot.quanovik.dscs.Vector3;

public class DynamicGameObject3D extends GameObject3D {
	public final Vector3 velocity = new Vector3();
	public final Vector3 accel = new Vector3();

	public DynamicGameObject3D(float x, float y, float z, float radius) {
		super(x, y, z, radius);
	}
}

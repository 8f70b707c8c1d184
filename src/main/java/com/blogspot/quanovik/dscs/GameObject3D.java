package com.blogspot.quanovik.dscs;

/**
 * @see DynamicGameObject3D
 * 
 * GameObject3D - an object of the 3D world: its position and a bounding sphere around it.
 */
public class GameObject3D {
	public final Vector3 position;
	public final Sphere bounds;

	public GameObject3D(float x, float y, float z, float radius) {
		this.position = new Vector3(x, y, z);
		// The sphere starts at the position but does not follow it; its owner moves bounds.center.
		this.bounds = new Sphere(x, y, z, radius);
	}
}

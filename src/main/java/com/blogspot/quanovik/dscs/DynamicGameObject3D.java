package com.blogspot.quanovik.dscs;

/**
 * @see GameObject3D
 * 
 * DynamicGameObject3D - class corresponding to dynamic 3D object.
 */
public class DynamicGameObject3D extends GameObject3D {
	
	/**
	 * Velocity and acceleration are final references; change their components, never replace them.
	 */
	public final Vector3 velocity;
	public final Vector3 accel;
	
	public DynamicGameObject3D(float x, float y, float z, float radius) {
		super(x, y, z, radius);
		this.velocity = new Vector3();
		this.accel = new Vector3();
	}

}

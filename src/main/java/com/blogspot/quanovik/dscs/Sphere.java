package com.blogspot.quanovik.dscs;

/**
 * Bounding sphere of a game object; two objects touch when their spheres overlap.
 */
public class Sphere {
	public final Vector3 center;
	public float radius;

	public Sphere(float x, float y, float z, float radius) {
		this.center = new Vector3(x, y, z);
		this.radius = radius;
	}

	public boolean overlaps(Sphere other) {
		// Exactly touching does not count: radii 1 and 1.5 overlap only below a distance of 2.5.
		return center.dist(other.center) < radius + other.radius;
	}
}

/*
 * Vector3 holds three floats, and every operation but dist rewrites this vector in place.
 */
package com.blogspot.quanovik.dscs;

/**
 * A point or direction in 3D; the operations change this vector and return it, so they chain.
 */
public class Vector3 {
	public float x, y, z;

	public Vector3() {
	}

	public Vector3(float x, float y, float z) {
		set(x, y, z);
	}

	public Vector3(Vector3 other) {
		set(other);
	}

	/**
	 * add, sub and mul overwrite this vector, so callers copy first to keep the original, as
	 * Engine.ahead does with the camera position.
	 */
	public Vector3 cpy() {
		return new Vector3(this);
	}

	public Vector3 set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public Vector3 set(Vector3 other) {
		return set(other.x, other.y, other.z);
	}

	public Vector3 add(Vector3 other) {
		return set(x + other.x, y + other.y, z + other.z);
	}

	public Vector3 sub(Vector3 other) {
		return set(x - other.x, y - other.y, z - other.z);
	}

	public Vector3 mul(float scalar) {
		return set(x * scalar, y * scalar, z * scalar);
	}

	/**
	 * This is the full Euclidean distance including y, so objects at different heights are farther
	 * apart than on the ground.
	 */
	public float dist(Vector3 other) {
		float dx = x - other.x, dy = y - other.y, dz = z - other.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}
}

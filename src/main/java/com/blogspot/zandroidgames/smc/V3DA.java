package com.blogspot.zandroidgames.smc;

import java.io.Serializable;

/**
 * A model as the game's assets store it: its interleaved vertices (position, then texture
 * coordinates and normal where it has them), serialized whole into gfx/*.ser.
 */
public class V3DA implements Serializable {
	private static final long serialVersionUID = 1L;

	public int maxVertices;
	public boolean hasTexCoords;
	public boolean hasNormals;
	/**
	 * Interleaved, maxVertices of them.
	 */
	public float[] vertices;
}

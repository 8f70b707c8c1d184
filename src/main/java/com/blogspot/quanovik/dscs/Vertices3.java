package com.blogspot.quanovik.dscs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A mesh kept as interleaved vertices in one direct buffer: position (x, y, z), then the colour
 * (r, g, b, a), the texture coordinates (s, t) and the normal (x, y, z) where the mesh has them.
 * The meshes are drawn without indices, so maxIndices is not kept.
 */
public class Vertices3 {
	final GL10 gl;
	final boolean hasColor;
	final boolean hasTexCoords;
	final boolean hasNormals;
	/** Size of one vertex in bytes **/
	final int vertexSize;
	final FloatBuffer vertices;

	public Vertices3(GL10 gl, int maxVertices, int maxIndices, boolean hasColor,
			boolean hasTexCoords, boolean hasNormals) {
		this.gl = gl;
		this.hasColor = hasColor;
		this.hasTexCoords = hasTexCoords;
		this.hasNormals = hasNormals;
		// Floats times 4 bytes: position, texture coordinates and normal make 8 floats, or 32
		// bytes.
		this.vertexSize = (3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0) + (hasNormals ? 3 : 0)) * 4;
		// Room for maxVertices vertices; a longer setVertices throws BufferOverflowException.
		ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * vertexSize);
		buffer.order(ByteOrder.nativeOrder());
		vertices = buffer.asFloatBuffer();
	}

	public void setVertices(float[] vertices, int offset, int length) {
		this.vertices.clear();
		this.vertices.put(vertices, offset, length);
		// The flip leaves the limit at length, which getNumVertices reads.
		this.vertices.flip();
	}

	public void bind() {
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		// Each pointer call reads the buffer from its current position, so every attribute first
		// sets its float offset.
		vertices.position(0);
		gl.glVertexPointer(3, GL10.GL_FLOAT, vertexSize, vertices);

		if (hasColor) {
			gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
			// Colour starts after the 3 position floats.
			vertices.position(3);
			gl.glColorPointer(4, GL10.GL_FLOAT, vertexSize, vertices);
		}

		if (hasTexCoords) {
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			// After position, and after colour when there is one: float 7 or 3.
			vertices.position(hasColor ? 7 : 3);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertexSize, vertices);
		}

		if (hasNormals) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			// After position, colour and texture coordinates, counting only those present.
			vertices.position(3 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0));
			gl.glNormalPointer(GL10.GL_FLOAT, vertexSize, vertices);
		}
		// Left at 0 for the next reader.
		vertices.position(0);
	}

	public void draw(int primitiveType, int offset, int numVertices) {
		// offset and count are in vertices, not floats.
		gl.glDrawArrays(primitiveType, offset, numVertices);
	}

	public void unbind() {
		// Turns off exactly what bind turned on, so the next mesh does not read stale arrays.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		if (hasColor)
			gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
		if (hasTexCoords)
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (hasNormals)
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
	}

	public int getNumVertices() {
		// The limit is in floats: 288 floats of 32-byte vertices give 288 * 4 / 32 = 36 vertices.
		return vertices.limit() * 4 / vertexSize;
	}
}

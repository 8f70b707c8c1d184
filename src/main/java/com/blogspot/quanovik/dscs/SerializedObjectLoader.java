/*
 * Reads a serialized V3DA model from the assets and copies its vertices into a new Vertices3; any
 * open or read failure becomes a RuntimeException naming the file.
 */
package com.blogspot.quanovik.dscs;

import com.blogspot.zandroidgames.smc.V3DA;

import java.io.ObjectInputStream;

import javax.microedition.khronos.opengles.GL10;

public class SerializedObjectLoader {
	public static Vertices3 load(GL10 gl, String fileName) {
		V3DA obj = null;
		try (ObjectInputStream ois = new ObjectInputStream(Engine.context.getAssets().open(fileName))) {
		    // A failed open or read stops the load with its cause.
		    obj = (V3DA) ois.readObject();
		} catch (Exception e) { throw new RuntimeException("Can't load model " + fileName, e); }
		
		// Sized by maxVertices with no indices; texture and normal flags come from the model.
		Vertices3 model = new Vertices3(gl, obj.maxVertices, 0, false, obj.hasTexCoords,
										obj.hasNormals);
		model.setVertices(obj.vertices, 0, obj.vertices.length);
		
		return model;
	}
}

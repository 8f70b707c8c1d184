/*
 * Reads a serialized V3DA from an app asset and copies its vertex data into a new Vertices3 for
 * the given GL.
 */
package net.ixredor.libs;

import com.blogspot.quanovik.dscs.Engine;
import com.blogspot.quanovik.dscs.Vertices3;
import com.blogspot.zandroidgames.smc.V3DA;

import java.io.ObjectInputStream;

import javax.microedition.khronos.opengles.GL10;

public class SerializedObjectLoader {
	public static Vertices3 load(GL10 gl, String file) {

		V3DA v3da = null;
		try (ObjectInputStream is = new ObjectInputStream(Engine.context.getAssets().open(file))) {
			v3da = (V3DA) is.readObject();
		} catch (Exception e) {

			// Failures to open, read or cast are rethrown unchecked, naming the file;
			// try-with-resources still closes the stream.
			throw new RuntimeException("Can't load model " + file, e);
		}

		Vertices3 model = new Vertices3(gl, v3da.maxVertices, 0, false, v3da.hasTexCoords, v3da.hasNormals);
		model.setVertices(v3da.vertices, 0, v3da.vertices.length);

		return model;

	}

}

package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Skysphere extends DynamicGameObject3D {
	private int[] textures = new int[1]; // 1 texture
	/** @see Vertices3 **/
	Vertices3 objectVertices;
	
	public Skysphere(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		objectVertices = SerializedObjectLoader.load(gl, "gfx/skysphere.ser");
		loadAllTextures(gl, Engine.context);
	}
	
	private void update() {
		/** Keep the sky centered on the camera **/
		this.position.set(Engine.camera.position);
		this.position.y = -0.5f;
	}
	
	public void draw(GL10 gl) {
		update();
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		// Scale is larger on x and z than y, flattening the sphere.
		gl.glScalef(5.0f, 4.0f, 5.0f);
		
		gl.glFrontFace(GL10.GL_CCW);
		// Culling keeps only counter-clockwise front faces; the mesh winding decides whether the
		// inside is visible from the camera.
		gl.glEnable(GL10.GL_CULL_FACE);
		/** Enable vertex and texture coordinate arrays. **/
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		/** We have one single texture so we bind all. **/
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		objectVertices.bind();
		/** Draw all vertices as triangles. **/
		objectVertices.draw(GL10.GL_TRIANGLES, 0, objectVertices.getNumVertices());
		objectVertices.unbind();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY); 
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		gl.glPopMatrix();
	}
	
	/** We can now load the texture :) **/
	public void loadAllTextures(GL10 gl, Context context) {
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/skysphere.jpg", context, 0);
		
	}
	
	public void loadTexture(GL10 gl, String fileName, Context context, int number) {
		InputStream in = null;
		Bitmap bitmap = null;
		try {
				in = context.getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
		} catch(Exception e) {
				Log.d("b", "Exception: "+ e.toString());
		}
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[number]); 
		/**
		 * The next few lines set how the texture will be applied
		 * when there is a distance or close up to the texture :-)
		 */
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,  GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);		

		// A missing or undecodable asset leaves bitmap null, making this upload and recycle fail.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
}

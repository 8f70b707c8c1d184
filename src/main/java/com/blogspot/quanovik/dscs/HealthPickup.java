/*
 * A spinning health pickup that loads its model and texture when built and is then driven by
 * update and draw. While isCollected is true, update only keeps the bounding sphere on the
 * position; when false, the pickup drifts toward the camera and, on touching the camera's bounds,
 * adds health and is marked collected. Collecting also moves x to 200, and draw skips any pickup
 * at that x.
 */
package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class HealthPickup extends DynamicGameObject3D {
	public int life = 0;
	public boolean isCollected = true;
	private int[] textures = new int[1];
	/** @see Vertices3 **/
	Vertices3 vertices;
	Vector3 velocityVector;
	/** Current rotation around the Y axis, in degrees **/
	float rotYangle=0f;
	
	public HealthPickup(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		
		this.vertices = SerializedObjectLoader.load(gl, "gfx/health_pickup.ser");
		loadAllTextures(gl, Engine.context);
	}
	
	public void update() {
		/** Set the Bounding Sphere center **/
		bounds.center.set(position);
		if (this.isCollected) {
			
		} else {
			/** Drift towards the camera **/
			Vector3 cameraVector = Engine.camera.position.cpy();
			cameraVector.y = 2;
			// Each update covers 1% of the remaining gap to the camera, aimed at height 2: from
			// z=10 with the camera at z=0 it steps 0.1, so it slows as it closes in.
			Vector3 velocityVector = cameraVector.sub(this.position).mul(0.01f);
			this.position.add(velocityVector);
			/** Touching the player gives health back **/
			if (bounds.overlaps(Engine.camera.bounds)) {
				// Adds 25 health, but the sum never goes past Engine.MAX_HEALTH.
				Engine.health = Math.min(Engine.health + 25, Engine.MAX_HEALTH);
				this.position.x = 200;
				this.isCollected = true;
			}
		}
	}

	public void draw(GL10 gl) {
		if(this.position.x != 200) {
			gl.glPushMatrix();
			gl.glTranslatef(position.x, position.y, position.z);
			/** Spin the pickup, keeping the angle within 0..360 degrees **/
			rotYangle += 2.0f;
			// Two degrees per draw make a full turn every 180 frames; at 358 the next value, 360,
			// wraps to 0.
			rotYangle %= 360.0f;
			gl.glRotatef(rotYangle, 0.0f, 1.0f, 0.0f);
			gl.glScalef(0.2f, 0.2f, 0.2f);
			
			// Lighting is off for this model only and is turned back on before the matrix is
			// popped.
			gl.glDisable(GL10.GL_LIGHTING);
			gl.glFrontFace(GL10.GL_CCW);
			gl.glEnable(GL10.GL_CULL_FACE);
			
			gl.glEnableClientState(GL10.GL_VERTEX_ARRAY); 
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
			vertices.bind();
			vertices.draw(GL10.GL_TRIANGLES, 0, vertices.getNumVertices());
			vertices.unbind();
			gl.glDisableClientState(GL10.GL_VERTEX_ARRAY); 
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
			
			gl.glEnable(GL10.GL_LIGHTING);
	
			gl.glPopMatrix();
		}
	}

	/** We can now load the texture :) **/
	public void loadAllTextures(GL10 gl, Context context) {
		// The texture name must exist before loadTexture binds textures[number].
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/health_pickup_tex.jpg", context, 0);
	}
	
	public void loadTexture(GL10 gl, String fileName, Context context, int number) {
		InputStream in = null;
		Bitmap bitmap = null;
		// An asset that fails to open or decode is only logged here.
		try {
				in = context.getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
		} catch(Exception e) {
				Log.d("b", "Exception: "+ e.toString());
		}
		
		// The filter, wrap and upload calls below act on whichever texture is bound, so binding
		// comes first.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[number]); 
		/**
		 * The next few lines set how the texture will be applied
		 * when there is a distance or close up to the texture :-)
		 */
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,  GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);		

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// After texImage2D has copied the pixels to GL, the bitmap's own memory can be released.
		bitmap.recycle();
	}
}

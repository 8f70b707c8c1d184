/*
 * Renders the bullet mesh from gfx/bullet.ser with its own texture, in whatever modelview the
 * caller has set up, with lighting off while it draws. The only transform it applies itself is a
 * one-time rotation by minus Engine.rotatedAngle when isResetAngle is set. Construction loads the
 * mesh and texture, so it needs a live GL context and Engine.context.
 */
package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Bullet extends DynamicGameObject3D{
	private FloatBuffer vertexBuffer;	// Bullet Vertex Buffer
	private FloatBuffer textureBuffer;	// Bullet Texture Buffer
	private ByteBuffer  indexBuffer;	// Bullet Index Buffer

	public int life = 0;
	public boolean isBulletShot = false;

	private int[] textures = new int[1];		// Storage For One Texture
	
	/**
	 * A request flag consumed by the next draw, which clears it after one rotation.
	 */
	public boolean isResetAngle = false;
	Vertices3 vertices;

	public Bullet(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);

		vertices = SerializedObjectLoader.load(gl, "gfx/bullet.ser");

		loadAllTextures(gl,Engine.context);
	}

	/**
	 * The rotation is multiplied into the current modelview without a push, so it also affects
	 * whatever the caller draws afterwards on the same matrix.
	 */
	private void update(GL10 gl){
		// undo the player's rotation once when a reset is requested
		if(isResetAngle){
			gl.glRotatef(- Engine.rotatedAngle, 0, 1, 0);
			isResetAngle = false;
		}
	}

	public void draw(GL10 gl){
		update(gl);
	
		// Lighting is switched off for the mesh and always switched back on at the end, whatever
		// its state was before.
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

		// Enable light
		gl.glEnable(GL10.GL_LIGHTING);
	}
	
	public void loadAllTextures(GL10 gl, Context context){

		// loading texture
		gl.glGenTextures(1, textures, 0); // Get 1 Texture Set

		loadTexture(gl, "gfx/bullet_tex.jpg", context, 0);
	}	
	// load one texture=========================
	public void loadTexture(GL10 gl,String fileName, Context context,int txnbr){

		Bitmap bitmap = null;
		try {    	
			InputStream in = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[txnbr]);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		bitmap.recycle();

	}
}

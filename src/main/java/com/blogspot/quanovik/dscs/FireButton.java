/*
 * Draws the fire button as a textured 40-unit square at a fixed screen spot, showing the left or
 * right half of one texture tile depending on Engine.isFireButtonPressed. loadAllTextures must run
 * first with a live GL context, because it creates the texture name and uploads the bitmap that
 * draw binds every frame. draw changes both the texture and modelview matrices and leaves
 * modelview current and reset to identity when it returns.
 */
package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class FireButton extends GameObject3D {

	private int[] textures = new int[1];

	/**
	 * Corners of a square centred on the origin, in the order bottom-left, bottom-right, top-left,
	 * top-right, so the four-vertex triangle strip forms two counter-clockwise triangles.
	 */
	private float[] vertices = { -20, -20, 0, 20, -20, 0, -20, 20, 0, 20, 20, 0 };

	/**
	 * Maps the quad onto the left half of the tile, with s running 0 to 0.5; the pressed state
	 * adds 0.5 to s through the texture matrix, so the same quad shows s 0.5 to 1.0.
	 */
	private float[] texture = { 0.0f, 0.5f, 0.5f, 0.5f, 0.0f, 0.0f, 0.5f, 0.0f };

	public FireButton(float x, float y, float z, float r) 
	{		
		super(x, y, z, r);
	}
		
	public void draw(GL10 gl) {
				
		gl.glPushMatrix();
		
		gl.glLoadIdentity();

		
		// Because this follows glLoadIdentity, the button always lands at (440, 130), whatever
		// modelview the caller had set and whatever coordinates were given to the constructor.
		gl.glTranslatef(440, 130,0);
		// The translates below now move texture coordinates, not geometry.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();

		// shift to the pressed half of the texture tile
		if (Engine.isFireButtonPressed) {
			gl.glTranslatef(0.5f, 0.0f, 0);
		}
		else {
			gl.glTranslatef(0.0f, 0.0f, 0);
		}
		
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Clears the texture shift while that mode is still current.
		gl.glLoadIdentity();
		
		// Leaves the context in modelview mode, with the pushed matrix popped and reset to
		// identity for whatever draws next.
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		gl.glLoadIdentity();
	}	
	
	public void loadAllTextures(GL10 gl, Context context) {
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/fire_button_tile.png", context, 0);
	}
	
	/**
	 * Opens the asset and decodes it into a bitmap, then uploads it as mip level 0 of textures[i].
	 * An exception while opening or decoding is only logged, and the upload below still runs.
	 */
	public void loadTexture(GL10 gl, String filename, Context context, int i) {
		Bitmap bitmap = null;
		
		try {
			InputStream is = context.getAssets().open(filename);
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
		// Nearest filtering keeps the button's edges sharp and never blends texels, so the
		// unselected half of the tile cannot bleed in at the seam.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D,GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// GL keeps its own copy after texImage2D, so the bitmap's pixel memory is freed right
		// away.
		bitmap.recycle();
	}
}

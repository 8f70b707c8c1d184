/*
 * Draws the two rotate buttons, index 4 and 5, with the same quad as the movement arrows but with
 * different quarters of one texture. Index 4 uses texture offset (0, 0.5), or (0.5, 0.5) when
 * Engine.playerRotateAction is 7. Index 5 uses no offset, or (0.5, 0) when it is 8. Textures must
 * be loaded before draw.
 */
package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class ArrowRotate extends GameObject3D {
	
	static int NORMAL_ARROW = 0;
	static int GLOWING_ARROW = 1;
	
	private int[] textures = new int[1];

	private float vertices[] = {		
				-10.0f,-20.0f,0.0f,
				10.0f,-20.0f,0.0f,
				-10.0f,20.0f,0.0f,
				10.0f,20.0f,0.0f,
	};

	private float[] texture = {
			// Mapping coordinates for the vertices
			0.0f, 0.0f,
			0.5f, 0.0f,
			
			0.0f, 0.5f,
			0.5f, 0.5f,
	};

	private float[] normals = {
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f,
			0.0f, 0.0f, 1.0f,

			0.0f, 0.0f, 1.0f,
	};
	
	public ArrowRotate(float x, float y, float z, float radius) {
		super(x, y, z, radius);
		
	}
	
	public void transformArrow(GL10 gl, int i){
		switch(i){
		// Switches to the texture matrix and leaves it selected, so the glow branch reloads
		// identity before applying its own offset, and the later glLoadIdentity in draw clears
		// this one.
		case 4:
			gl.glTranslatef(20.0f, 20.0f, 0);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.5f, 0f);
			break;
			
		case 5:
			// Index 5 discards the caller's modelview and sits at (140, 20).
			gl.glLoadIdentity();
			gl.glTranslatef(140.0f, 20.0f, 0);			
			break;
		}
	}
	
	public void draw(GL10 gl, int t){		
		gl.glPushMatrix();
		transformArrow(gl, t);
		
		if(t == 5)
			if(Engine.playerRotateAction == 8){
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glTranslatef(0.5f, 0.0f, 0f);
			}
		
		if(t == 4)
			if(Engine.playerRotateAction == 7){
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glTranslatef(0.5f, 0.5f, 0f);
			}
		
		gl.glFrontFace(GL10.GL_CCW);
		// Enable Culling
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
		gl.glNormalPointer(GL10.GL_FLOAT, 0, PC.makeFloatBuffer(normals));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
		
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,4);
		
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Clears whichever matrix is selected: the texture matrix for index 4 or a glowing 5,
		// otherwise the pushed modelview before it is popped.
		gl.glLoadIdentity();
		
		// back to the modelview matrix, popping the one that was pushed
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		// The modelview is left at identity, not at the caller's matrix.
		gl.glLoadIdentity();
	}
	
	/**
	 * Same texture shift as in Arrow: 0.5 in s for GLOWING_ARROW and none otherwise, leaving
	 * texture mode selected.
	 */
	private void moveTexture(GL10 gl, int whichOne) {
		// select matrix mode: texture
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		if (whichOne == GLOWING_ARROW) {
			gl.glTranslatef(0.5f, 0.0f, 0f);
		} else {
			gl.glTranslatef(0.0f, 0.0f, 0f);
		}
				
	}
	// load all textures=========================
	public void loadAllTextures(GL10 gl, Context context){

		// loading texture
		gl.glGenTextures(1, textures, 0); // Get 1 Texture Set

		// The rotate buttons load their own texture file into the single slot.
		loadTexture(gl, "gfx/arrow_rotate_tile.png", context, 0);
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

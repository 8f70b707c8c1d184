/*
 * Draws one of four on-screen direction arrows as a 20 by 40 textured quad. draw pushes the
 * modelview and lets transformArrow place the arrow for index 0 to 3. When
 * Engine.playerMovementAction matches that arrow, moveTexture shifts the texture matrix half a
 * texture width to the glowing image. loadAllTextures must run on the GL thread before the first
 * draw.
 */
package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Arrow extends GameObject3D {
	
	static int NORMAL_ARROW = 0;
	static int GLOWING_ARROW = 1;
	
	private int[] textures = new int[1];

	/**
	 * Quad centred on the origin, 20 wide and 40 tall, ordered as a triangle strip.
	 */
	private float vertices[] = {		
				-10.0f,-20.0f,0.0f,
				10.0f,-20.0f,0.0f,
				-10.0f,20.0f,0.0f,
				10.0f,20.0f,0.0f,
	};

	/**
	 * Only one quarter of the texture is mapped, so a texture-matrix shift of 0.5 selects the
	 * neighbouring quarter.
	 */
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
	
	public Arrow(float x, float y, float z, float radius) {
		super(x, y, z, radius);
		
	}
	
	/**
	 * Indices 0 and 1 build on the caller's modelview, while 2 and 3 first load identity; any
	 * other index leaves the matrix unchanged.
	 */
	public void transformArrow(GL10 gl, int i){
		switch(i){
		case 0:
			gl.glTranslatef(80.0f, 90.0f, 0);
			// Index 0 uses the same image turned 180 degrees about z.
			gl.glRotatef(-180, 0, 0, 1);
			break;

		case 1:
			gl.glTranslatef(80.0f, 30.0f, 0);
			break;
		
		case 2:
			gl.glLoadIdentity();
			gl.glTranslatef(140.0f, 60.0f, 0);
			gl.glRotatef(90, 0, 0, 1);
			break;
			
		case 3:
			gl.glLoadIdentity();
			gl.glTranslatef(20.0f, 60.0f, 0);			
			gl.glRotatef(-90, 0, 0, 1);
			break;
		}
	}
	
	public void draw(GL10 gl, int t){
		
		gl.glPushMatrix();
		transformArrow(gl, t);
		
		// Each arrow glows only for its own playerMovementAction value: up 3, down 4, right 2, left 1.
		if(t == 0)
			if(Engine.playerMovementAction == 3)
				moveTexture(gl, GLOWING_ARROW);
		
		if(t == 1)
			if(Engine.playerMovementAction == 4)
				moveTexture(gl, GLOWING_ARROW);
		
		if(t == 2)
			if(Engine.playerMovementAction == 2)
				moveTexture(gl, GLOWING_ARROW);
		
		if(t == 3)
			if(Engine.playerMovementAction == 1)
				moveTexture(gl, GLOWING_ARROW);
		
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
		
		// Clears the texture matrix when moveTexture left texture mode selected, then pops the
		// pushed modelview and always ends in modelview with identity.
		gl.glLoadIdentity();
		
		// back to the modelview matrix
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glPopMatrix();
		gl.glLoadIdentity();
	}
	
	/**
	 * Leaves GL_TEXTURE as the matrix mode; draw relies on that, so its later glLoadIdentity
	 * clears the shift before it returns to modelview.
	 */
	private void moveTexture(GL10 gl, int whichOne) {
		// select matrix mode: texture
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		if (whichOne == GLOWING_ARROW) {
			gl.glTranslatef(0.5f, 0.0f, 0f);
		} else {
			// NORMAL_ARROW keeps the texture matrix at identity, which shows the unshifted
			// quarter.
			gl.glTranslatef(0.0f, 0.0f, 0f);
		}
				
	}
	// load all textures=========================
	public void loadAllTextures(GL10 gl, Context context){

		// loading texture
		gl.glGenTextures(1, textures, 0); // Get 1 Texture Set

		// The texture goes into textures[0], the only slot and the one draw binds.
		loadTexture(gl, "gfx/arrow_tile.png", context, 0);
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

		// Uploads into the texture bound just above; the Bitmap is recycled afterwards, once GL
		// holds its own copy.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

		bitmap.recycle();

	}
}

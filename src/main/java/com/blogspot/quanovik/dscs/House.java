package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * @see DynamicGameObject3D
 * 
 * House - class that corresponds to the house buildings, that will be displayed in game.
 */
public class House extends DynamicGameObject3D {
	public int life = 0;
	public boolean isBulletShot = false;
	public boolean isExploding = false;
	/**
	 * 1 house, 2 wall, 3 tall building; any other value loads no image and leaves the texture
	 * empty.
	 */
	public int whichTexture;
	/**
	 * Stored but not read by this class.
	 */
	public int whichSide;
	public float alpha = 1.0f;
	/** Scalling factor for Y axis (height) **/
	public float scaleY;
	/** Scalling factor for Bounding Sphere **/
	public float radiusScale = 1;
	private int[] textures = new int[1]; // 1 texture
	/** @see Vertices3 **/
	Vertices3 objVertices;
	
	public House(GL10 gl, float x, float y, float z, float radius, int whichTexture, int whichSide) {
		super(x, y, z, radius);
		this.whichTexture = whichTexture;
		this.whichSide = whichSide;
		this.objVertices = SerializedObjectLoader.load(gl, "gfx/house.ser");
		loadAllTextures(gl, Engine.context);
	}
	
	/**
	 * Recycles houses along z: one more than 20 units ahead of the camera moves back 120, one more
	 * than 100 behind moves forward 120. With camera z 0, a house at 25 goes to -95.
	 */
	private void update () {
		Vector3 cam = Engine.camera.position;
		/** Determine if house should be translated: **/
		if (this.position.z > cam.z && this.position.z - cam.z > 20) {
			this.position.z -= 120;
		}
		
		if (this.position.z < cam.z && cam.z - this.position.z > 100) {
			// Jumps by 120 equal the span between the two limits (20 + 100), so a recycled house
			// lands inside the visible band.
			this.position.z += 120;
		}
	}

	public void draw(GL10 gl) {
		// Recycling runs as part of drawing, so positions only change while the house is drawn.
		update(); // update house translation
		this.bounds.center.set(position);
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		/** Stretch along the z-axis; walls and tall buildings
		 * are also doubled in height.
		 */
		if (whichTexture == 3 || whichTexture == 2) { // check if its a wall or a tall building
			gl.glScalef(1.0f, 2.0f, 1.9f);
		} else { // it is a house
			gl.glScalef(1.0f, 1.0f, 1.9f);
		}

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		
		objVertices.bind();
		objVertices.draw(GL10.GL_TRIANGLES, 0, objVertices.getNumVertices());
		
		objVertices.unbind();

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY); 
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY); 
		
		// Culling and lighting are forced on after drawing, whatever state the caller had.
		gl.glEnable(GL10.GL_CULL_FACE);
		/** Enable lightnin again. **/
		gl.glEnable(GL10.GL_LIGHTING);

		gl.glPopMatrix();
	}
	
	/** We can now load the texture :) **/
	public void loadAllTextures(GL10 gl, Context context) {
		gl.glGenTextures(1, textures, 0);
		switch (this.whichTexture) {
		case 1:
			loadTexture(gl, "gfx/house.jpg", context, 0);
			break;
		case 2:
			loadTexture(gl, "gfx/house_wall.jpg", context, 0);
			break;
		case 3:
			loadTexture(gl, "gfx/house_tall_building.jpg", context, 0);
			break;
		}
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

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

}

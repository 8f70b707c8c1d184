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

/**
 * Translucent textured cylinder drawn over the scene; its model and texture are loaded in the
 * constructor, so it must be created on the GL thread.
 */
public class Cylinder extends DynamicGameObject3D{
	private ByteBuffer indexBuffer;
	private FloatBuffer textureBuffer;
	private FloatBuffer vertexBuffer;
	public int life = 0;
	public boolean isBulletShot = false;
	public boolean isExploding = false;
	public float alpha = 1.0f;
	/** Scalling factor for Y axis :) **/
	public float scaleY;
	/** Scalling factor for Bounding Sphere **/
	public float radiusScale = 1;
	private int[] textures = new int[1]; // 1 texture
	/** @see Vertices3 **/
	Vertices3 objVertices;
	
	public Cylinder(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);
		
		this.objVertices = SerializedObjectLoader.load(gl, "gfx/cylinder.ser");
		// Texture loading reads assets through Engine.context, which must already be set before
		// any cylinder is built.
		loadAllTextures(gl, Engine.context);
	}

	public void draw(GL10 gl) {
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);
		
		// Blending with source alpha lets the 0.4 alpha set below show the scene through the
		// cylinder.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_BLEND);
			
		/** Turn off depth testing so the translucent cylinder is blended over the scene. **/
		gl.glDisable(GL10.GL_DEPTH_TEST);
		/** Draw with a translucent white color. **/
		gl.glColor4f(1f, 1f, 1f, 0.4f); 
		/** Let's disable lighting now :) **/
		gl.glDisable(GL10.GL_LIGHTING);
		// Front face is set even though culling is switched off next, so later objects that
		// re-enable culling see counter-clockwise winding.
		gl.glFrontFace(GL10.GL_CCW);
		/** Disable culling so both sides are drawn. **/
		gl.glDisable(GL10.GL_CULL_FACE);
		
		/** Enable vertex and texture coordinate arrays. **/
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		// Client states must be enabled and the texture bound before bind() so the arrays are used
		// for this draw.
		objVertices.bind();
		/** Draw all vertices as triangles. **/
		objVertices.draw(GL10.GL_TRIANGLES, 0, objVertices.getNumVertices());
		objVertices.unbind();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		/** Restore culling, lighting, depth testing and color. **/
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// Color is reset to opaque white; without it every later textured object would be tinted
		// to 0.4 alpha.
		gl.glColor4f(1f, 1f, 1f, 1f);
		gl.glPopMatrix();
	}
	
	/** We can now load the texture :) **/
	public void loadAllTextures(GL10 gl, Context context) {
		// Generates the single texture name stored in textures[0]; loadTexture indexes this array,
		// so number must be 0.
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/cylinder_tex.png", context, 0);
		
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
		
		// If the asset failed to open or decode, bitmap is still null here and texImage2D or
		// recycle will throw.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[number]); 
		/**
		 * The next few lines set how the texture will be applied
		 * when there is a distance or close up to the texture :-)
		 */
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
	
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,  GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);		

		// The pixels are copied into GL here, so the bitmap can be recycled right after.
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
}

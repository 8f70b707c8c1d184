/*
 * A projectile fired by its owning Zombie; draw calls update each time, so rendering is what
 * advances the shot. When the owner's state becomes 4 and no shot is active, update starts the
 * bullet at the owner's position with a step vector and plays the shot sound once. It then adds
 * the step on every call until life reaches 70, when it resets and sets the owner's isFiredShot.
 * Touching the camera bounds costs 2 health and vibrates. whoDoIbelongTo must be set before the
 * first draw, and the constructor needs a live GL context.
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
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class AlienBullet extends DynamicGameObject3D{
	private FloatBuffer vertexBuffer;	// Bullet Vertex Buffer
	private FloatBuffer textureBuffer;	// Bullet Texture Buffer
	private ByteBuffer  indexBuffer;	// Bullet Index Buffer

	/**
	 * Per-shot step added to both position and bounds on each update; its y is forced to 1 before
	 * every step.
	 */
	Vector3 velocityVector;

	public Zombie whoDoIbelongTo;

	/**
	 * Counts updates of the current shot; the shot ends on reaching 70, and draw shows the bullet
	 * only above 2.
	 */
	public int life = 0;
	private boolean isBulletShot = false;

	private int[] textures = new int[1];		// Storage For One Texture
	
	public boolean isShootSoundPlayed = false;
	
	private float bulletRotatedAngle;
	Random random = new Random();
	Vertices3 vertices;

	public AlienBullet(GL10 gl, float x, float y, float z, float radius) {
		super(x, y, z, radius);

		vertices = SerializedObjectLoader.load(gl, "gfx/bullet.ser");

		loadAllTextures(gl,Engine.context);
	}

	public void update(){

		// Bounds start each update at the position, so the two stay aligned when the same step is
		// added to both below.
		bounds.center.set(position);		

		if(!isBulletShot){
			if(whoDoIbelongTo.state == 4){
				isBulletShot = true;

				position.set(whoDoIbelongTo.position);

				// About one shot in five takes the vector from Zombie.getVelocityVector; the rest aim
				// at the camera.
				if(random.nextInt(5) == 0)
					velocityVector = Zombie.getVelocityVector(30, Engine.rotatedAngle - 180, whoDoIbelongTo.position).mul(1);
				else{
					Vector3 cameraVector = Engine.camera.position.cpy();
					cameraVector.y -= 0.5f;
					// Aims at a point 0.5 below the camera and covers 4% of the gap per step, so
					// 25 steps span it; e.g. a bullet at (10,1.3,0) and camera at (0,1.5,0) give
					// step (-0.4,-0.012,0) before its y is replaced.
					velocityVector = cameraVector.sub(position).mul(0.04f);
				}
			}
		}

		if(isBulletShot && !isShootSoundPlayed){
			isShootSoundPlayed = true;
			GameRenderer.sp.play(GameRenderer.shotSound, 1, 1, 1, 0, 1);
		}

		if(isBulletShot){
			if(life <= 70){
				life++;
				// Reaching 70 resets instead of moving, so a shot moves on life 1 through 69,
				// which is 69 steps.
				if(life == 70){
					isShootSoundPlayed = false;
					isBulletShot = false;
					life = 0;
					velocity.set(0, 0, 0);
					position.x = 200; position.y = 2;
					whoDoIbelongTo.isFiredShot = true;
				}
				else{
					// Height is pinned on each step: 1.3 plus the forced step y of 1 leaves the
					// bullet at y 2.3.
					position.y = 1.3f;
					velocityVector.y = 1;

					position.add(velocityVector);
					bounds.center.add(velocityVector);

					// A bullet that reaches the player costs health and is parked at x = 200.
					if(bounds.overlaps(Engine.camera.bounds)){
						Engine.health = Math.max(Engine.health - 2, 0);
						Engine.vibrator.vibrate(100);
						position.x = 200;
					}
				}
			}			
		}

		if((whoDoIbelongTo.state != 4)){
			isBulletShot = false;
		}
		
		// In owner states 6, 7 and -1 the bullet is moved to x 200 on every update, shot or not.
		if((whoDoIbelongTo.state == 6) || (whoDoIbelongTo.state == 7)  || (whoDoIbelongTo.state == -1)){
			position.x = 200;
		}
	}

	public void draw(GL10 gl){

		update();

		if(life > 2){

			gl.glPushMatrix();

			gl.glTranslatef(position.x, position.y, position.z);

			gl.glRotatef(Engine.rotatedAngle, 0, 1, 0);

			gl.glScalef(0.5f, 0.5f, 0.25f);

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
			
			gl.glPopMatrix();
		}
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

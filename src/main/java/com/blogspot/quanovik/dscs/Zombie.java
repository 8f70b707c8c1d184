/*
 * Drives and draws one animated enemy figure as a per-frame state machine. Each draw call first
 * runs update, which advances an integer state, moves the figure and keeps its rifle in step, then
 * renders the current keyframe mesh with one texture under its own point light. In normal play the
 * state comes from a move pattern chosen at construction: 1 walks one step cycle, 2 and 3 turn by
 * 90 degrees, and 4 follows Engine.rotatedAngle until isFiredShot is set. States 5, 6 and 7 spin
 * the figure, then lay it down for 100 frames before it resets to the parked state -1 at z = -200.
 */
package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class Zombie extends DynamicGameObject3D {

	/**
	 * Holds the one texture name created in loadAllTextures and bound in draw.
	 */
	private int[] textures = new int[1];

	Vertices3 objVerticesStandingStill;
	Vertices3 objVerticesRightLegForward;
	Vertices3 objVerticesLeftLegForward;
	Vertices3 objVerticesArmsSpreadOut;
	/**
	 * Mesh drawn this frame; update points it at one of the four keyframe meshes, starting with
	 * the standing one.
	 */
	Vertices3 objVerticesNowPlaying;
	public boolean isShot = false;
	private float transY = 0.0f;
	private Random random = new Random();
	public int state = -1;
	public boolean isResetAngle = false;
	/**
	 * Frame count within the walk cycle of state 1; it returns to 0 when the cycle ends.
	 */
	private int animationCounter = 0;
	private float fallingRotateAngle = 0;
	public boolean isFiredShot = false;
	public boolean isCollidedWithGenerator = false;
	/**
	 * Set once the random turn, the first frame of the generator collision response, has run, so
	 * the next frame starts the walk.
	 */
	private boolean isStepOneCollisionResponseDone = false;

	public Ak47 ak47;
	/**
	 * Frames since isShot was set; once it passes 100 the flag clears.
	 */
	public int isShotCounter = 0;
	public float humanRotatedAngle = 0;
	/**
	 * Heading saved when state 4 starts aiming and restored once the shot is fired.
	 */
	public float prevHumanRotatedAngle = 0;
	private boolean isPrevHumanRotatedAngleSaved = false;
	private int faceUpDownCounter = 0;
	/**
	 * Standing height; each leg-forward frame dips 0.1 below it.
	 */
	private float originalYposition;
	int lightOnCounter = 0;
	boolean isLightOn = true;
	Material material;
	PointLight pointLight;
	private GL10 gl;
	private float yDelta;
	Vector3 velocityVector;
	/**
	 * Each pattern lists state numbers run in order; pattern 0 turns +90, walks one cycle, then
	 * aims.
	 */
	public int[] movePattern0 = { 3, 1, 4 };
	public int[] movePattern1 = { 1, 4 };
	public int[] movePattern2 = { 2, 1, 4 };
	public int movePattern[];
	public int whoAmI;
	public int patternIndex = 0;
	/**
	 * Limits each leg-forward phase to one 1.5-unit step rather than one step per frame.
	 */
	private boolean isMoveDone = false;
	DirectionalLight directionalLight;
	AmbientLight ambientLight;
	/**
	 * With 5, a walk cycle is 4 right-leg frames, 3 standing, 5 left-leg, 2 standing, then a 15th
	 * frame that ends it.
	 */
	private int pauseDuration = 5;

	public Zombie(GL10 gl, float x, float y, float z, float radius,
			Ak47 ak47Object, int whoam_i) {
		super(x, y, z, radius);
		objVerticesStandingStill = SerializedObjectLoader.load(gl,
				"gfx/terrorist_still.ser");
		objVerticesRightLegForward = SerializedObjectLoader.load(gl,
				"gfx/terrorist_right_leg_forward.ser");
		objVerticesLeftLegForward = SerializedObjectLoader.load(gl,
				"gfx/terrorist_left_leg_forward.ser");
		objVerticesArmsSpreadOut = SerializedObjectLoader.load(gl,
				"gfx/terrorist_arms_out.ser");
		loadAllTextures(gl, Engine.context);
		this.gl = gl;
		yDelta = random.nextFloat() * 0.1f;
		pointLight = new PointLight();
		pointLight.setDiffuse(1.0f, 1.0f, 1.0f, 1.0f);

		material = new Material();

		this.ak47 = ak47Object;
		initAk47();
		originalYposition = y;
		this.whoAmI = whoam_i;
		switch (whoam_i) {
		case 0:
			movePattern = movePattern0;
			break;
		case 1:
			movePattern = movePattern1;
			break;
		case 2:
			movePattern = movePattern2;
			break;
		}
	}

	/**
	 * Puts the rifle back in the carried state at the figure, at height 1.3; on the next frame
	 * outside states 5 to 7 it drops to 0.9.
	 */
	private void initAk47() {
		ak47.isShot = false;
		ak47.isOnGround = false;
		ak47.akRotatedAngle = 0;
		ak47.position.set(position);
		ak47.position.y = 1.3f;
	}

	/**
	 * Called from draw, so every timing below counts rendered frames. The steps run in order: shot
	 * timer, z recycling, pattern choice, collision override, state action, rifle sync, then the
	 * x-range check.
	 */
	public void update() {

		bounds.center.set(position);
		// The collision sphere stays at height 2 whatever the figure's y, even while lying down.
		bounds.center.y = 2.0f;

		if (isShot) {
			isShotCounter++;
			if (isShotCounter > 100) {
				isShotCounter = 0;
				isShot = false;
			}
		}

		// Recycle the position when too far ahead of or behind the camera
		Vector3 cam = Engine.camera.position;
		// Recycles the figure so it never gets farther than 100 units from the camera along z;
		// moving it by 200 puts it on the other side of the camera, within 100 again. For example,
		// with the camera at z = 0, a figure at z = 101 goes to z = -99.
		if(position.z > cam.z && (position.z - cam.z) > 100) {
		    position.z -= 200;
		}
		if(position.z < cam.z && (cam.z - position.z) > 100) {
		    position.z += 200;
		}
		
		if (isShot == false && patternIndex == movePattern.length) {
			patternIndex = 0;
		}
		// States -1, 5, 6 and 7 keep their own state, so parking, spinning and lying run to their
		// end; a pending generator collision also skips the pattern.
		if (isCollidedWithGenerator == false && state != -1 && state != 5
				&& state != 7 && state != 6) {
			if (patternIndex >= movePattern.length) {
				patternIndex = 0;
			}
			state = movePattern[patternIndex];
		}

		// The response takes two frames: a random turn (3 or 2, which also advances patternIndex),
		// then state 1 for one frame with the flag cleared; after that the pattern picks the state
		// again.
		if (isCollidedWithGenerator == true) {
			if (isStepOneCollisionResponseDone == false) {
				isStepOneCollisionResponseDone = true;
				if (random.nextBoolean()) {
					state = 3;
				} else {
					state = 2;
				}
			} else if (isStepOneCollisionResponseDone == true) {
				state = 1; // walk animation
				isCollidedWithGenerator = false;
				isStepOneCollisionResponseDone = false;
			}
		}

		if (objVerticesNowPlaying == null) {
			objVerticesNowPlaying = objVerticesStandingStill;
		}
		switch (state) {
		case -1:
			// This runs after the z recycling, so a parked figure ends every frame back at z =
			// -200.
			position.z = -200;
			humanRotatedAngle = 0;
			prevHumanRotatedAngle = 0;
			isShot = false;
			isShotCounter = 0;
			isCollidedWithGenerator = false;
			isFiredShot = false;
			isPrevHumanRotatedAngleSaved = false;

			isCollidedWithGenerator = false;
			isStepOneCollisionResponseDone = false;
			patternIndex = 0;
			position.y = 1;
			ak47.position.z = -200;
			break;
		case 0:
			patternIndex += 1;
			break;
		case 1:
			animationCounter += 1;

			if (animationCounter < (pauseDuration)) {
				objVerticesNowPlaying = objVerticesRightLegForward;
				position.y = originalYposition - 0.1f;
				if (!isMoveDone) {
					isMoveDone = true;
					// The heading plus 180 gives a forward step; with humanRotatedAngle 0 it is
					// (0, 0, 1.5), so a full cycle moves 3 units.
					velocityVector = getVelocityVector(15.0f,
							this.humanRotatedAngle + 180, this.position);
					position.add(velocityVector);
				}
			} else if (animationCounter < (pauseDuration * 1.5)) {

				objVerticesNowPlaying = objVerticesStandingStill;
				position.y = originalYposition;
				isMoveDone = false;
			} else if (animationCounter < (pauseDuration * 2.5f)) {
				objVerticesNowPlaying = objVerticesLeftLegForward;
				position.y = originalYposition - 0.1f;
				if (!isMoveDone) {
					isMoveDone = true;
					velocityVector = getVelocityVector(15.0f,
							this.humanRotatedAngle + 180, this.position);
					position.add(velocityVector);
				}
			} else if (animationCounter < (pauseDuration * 3)) {
				objVerticesNowPlaying = objVerticesStandingStill;
				position.y = originalYposition;
				isMoveDone = false;
			}

			// On frame 15 no branch above matched, so the last standing mesh stays while the cycle
			// ends and the pattern moves on.
			if (animationCounter == (pauseDuration * 3)) {

				isCollidedWithGenerator = false;

				animationCounter = 0;
				state = 0;
				patternIndex += 1;
			}
			break;
		case 2:
			humanRotatedAngle -= 90.0f;
			// Java % keeps the sign, so left turns go 0, -90, -180, -270, then -360 becomes -0.
			humanRotatedAngle = humanRotatedAngle % 360;
			patternIndex += 1;
			break;
		case 3:
			humanRotatedAngle += 90.0f;
			humanRotatedAngle = humanRotatedAngle % 360;
			patternIndex += 1;
			break;
		case 4:
			if (isPrevHumanRotatedAngleSaved == false) {
				isPrevHumanRotatedAngleSaved = true;
				prevHumanRotatedAngle = humanRotatedAngle;
			}
			// The saved heading is taken only once per aim; the figure follows Engine.rotatedAngle
			// each frame until isFiredShot is set.
			humanRotatedAngle = Engine.rotatedAngle;
			if (isFiredShot) {
				isFiredShot = false;
				humanRotatedAngle = prevHumanRotatedAngle;
				isPrevHumanRotatedAngleSaved = false;
				patternIndex += 1;
			}
			break;
		case 5:
			objVerticesNowPlaying = objVerticesArmsSpreadOut;

			// The angle is not wrapped here; starting from 90 it passes 360 on the 28th frame, and
			// then the figure falls.
			humanRotatedAngle += 10.0f;
			// The rifle sync below skips states 5 to 7, so the raised rifle stays where it is.
			ak47.isShot = true;
			ak47.position.y = 3.5f;
			if (humanRotatedAngle > 360) {
				int rand = random.nextInt(2);
				if (rand == 0) {
					state = 7;
				} else {
					state = 6;
				}
			}
			break;

		case 6:
		case 7:
			// draw tips the lying states about x instead of y; after 101 frames the figure resets
			// as in state -1 and takes the rifle back.
			position.y = 0.5f;
			faceUpDownCounter += 1;
			if (faceUpDownCounter > 100) {
				faceUpDownCounter = 0;
				state = -1;
				position.z = -200;
				humanRotatedAngle = 0;
				prevHumanRotatedAngle = 0;
				isShot = false;
				isShotCounter = 0;
				isCollidedWithGenerator = false;
				isFiredShot = false;
				isPrevHumanRotatedAngleSaved = false;

				isCollidedWithGenerator = false;
				isStepOneCollisionResponseDone = false;
				patternIndex = 0;
				position.y = 1;
				initAk47();
			}
			break;
		}

		// In every other state the rifle follows the figure's position and heading at height 0.9.
		if (state != 5 && state != 7 && state != 6) {
			ak47.akRotatedAngle = humanRotatedAngle;
			ak47.position.set(position);
			ak47.position.y = 0.9f;
		}

		checkBoundaryCollision();
	}

	private void checkBoundaryCollision() {

		if (state != -1) {
			// When the figure leaves the x range [-10, 10], the last step is undone and it turns a
			// random 90 degrees at once, as a state set here would be replaced by the move pattern
			// on the next frame. Nothing happens before the first step, because velocityVector is
			// still null then.
			if (position.x > 10 || position.x < -10) {
				if (velocityVector != null) {
					position.sub(velocityVector);
					if (random.nextBoolean()) {
						humanRotatedAngle = (humanRotatedAngle + 90.0f) % 360;
					} else {
						humanRotatedAngle = (humanRotatedAngle - 90.0f) % 360;
					}
				}
			}
		}
	}

	/**
	 * Returns a horizontal step of length 0.1 times radius, along the negated sine and cosine of
	 * objectAngle; radius 15 and angle 180 give (0, 0, 1.5).
	 */
	public static Vector3 getVelocityVector(float radius, float objectAngle,
			Vector3 circleCentre) {
		objectAngle = (float) Math.toRadians(objectAngle);
		float z = (float) ((radius * -Math.cos(objectAngle)) + circleCentre.z);
		float x = (float) ((radius * -Math.sin(objectAngle)) + circleCentre.x);

		Vector3 pointOnCircle = new Vector3(x, 0, z);

		Vector3 velocityVector = new Vector3(pointOnCircle.sub(circleCentre)
				.mul(0.1f));
		// y is zeroed so the step stays on the ground plane whatever the centre's height.
		velocityVector.y = 0;
		return velocityVector;

	}

	/**
	 * Runs update first, so each rendered frame advances the state once; the rifle is drawn after
	 * the pop, outside this figure's transform.
	 */
	public void draw(GL10 gl) {
		update();
		gl.glPushMatrix();
		gl.glTranslatef(position.x, position.y, position.z);

		// Lying figures tip 90 degrees about x, state 7 one way and state 6 the other; the heading
		// is ignored while lying.
		if (state == 7) {
			gl.glRotatef(-90f, 1, 0, 0);
		} else if (state == 6) {
			gl.glRotatef(90f, 1, 0, 0);
		} else {
			gl.glRotatef(humanRotatedAngle, 0, 1, 0);
		}

		gl.glScalef(0.5f, 0.5f, 0.5f);
		gl.glEnable(GL10.GL_LIGHTING);

		pointLight.setPosition(position.x, position.y + 5.0f, position.z);
		pointLight.enable(gl, GL10.GL_LIGHT6);

		material.enable(gl);

		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		objVerticesNowPlaying.bind();

		objVerticesNowPlaying.draw(GL10.GL_TRIANGLES, 0,
				objVerticesNowPlaying.getNumVertices());

		objVerticesNowPlaying.unbind();
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		pointLight.disable(gl);
		gl.glPopMatrix();
		ak47.draw(gl);
	}

	/**
	 * Creates the single texture name and uploads the one image into it; needs a current GL
	 * context.
	 */
	public void loadAllTextures(GL10 gl, Context context) {
		gl.glGenTextures(1, textures, 0);
		loadTexture(gl, "gfx/phoenix_terrorist.jpg", context, 0);
	}

	/**
	 * Decodes an asset image and uploads it into textures[textureNumber] with nearest filtering
	 * and edge clamping; the bitmap can be recycled because texImage2D has already copied its
	 * pixels into GL.
	 */
	public void loadTexture(GL10 gl, String fileName, Context context,
			int textureNumber) {
		Bitmap bitmap = null;
		try {
			InputStream in = context.getAssets().open(fileName);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();

		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
		}

		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}
}

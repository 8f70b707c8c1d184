package com.blogspot.quanovik.dscs;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.os.SystemClock;
import android.util.Log;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * @see GameView
 * 
 * GameRenderer builds the street, its zombies and the HUD, and plays a frame of the round each
 * time GL asks for one.
 */
public class GameRenderer implements GLSurfaceView.Renderer {
	public static SoundPool sp;
	public static int counterTerroristWinSound, terroristWinSound, shotSound;

	/** Length of the player's step in a frame, as Zombie.getVelocityVector takes it **/
	static final float PLAYER_STEP = 2.0f;

	Skysphere skysphere;
	House[] houses = new House[12];
	Zombie[] zombies = new Zombie[3];
	AlienBullet[] alienBullets = new AlienBullet[3];
	HealthPickup healthPickup;
	AmmoPickup ammoPickup;
	Cylinder cylinder;
	GunM16w gunM16w;
	FireButton fireButton;
	Arrow arrow;
	ArrowRotate arrowRotate;
	AmbientLight ambientLight = new AmbientLight();
	DirectionalLight directionalLight = new DirectionalLight();

	private Random random = new Random();
	private float aspectRatio = 1.5f;
	private boolean wasFireButtonPressed = false;
	private int frames = 0;
	private long lastSecond;

	/**
	 * The statics outlive a round, so each new renderer puts every one back to its starting value.
	 */
	public GameRenderer() {
		// A new round
		Engine.camera.position.set(0, 2, 0);
		Engine.rotatedAngle = 0;
		Engine.playerRotateAngle = 0;
		Engine.playerMovementAction = 5;
		Engine.health = Engine.MAX_HEALTH;
		Engine.numHits = 0;
		Engine.maxTerrorists = 10;
		GunM16w.ammo = GunM16w.FULL_AMMO;
		AmmoPickup.isAvailable = false;
		Bomb.message = 2;
		Bomb.defuseCountdown = 5;
		Bomb.explodeCountdown = 60;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glClearColor(0.5f, 0.7f, 1.0f, 1.0f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Needed for the 3D scene; it is turned off only for the HUD pass.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glShadeModel(GL10.GL_SMOOTH);

		skysphere = new Skysphere(gl, 0, 0, 0, 1);
		// Houses, walls and tall buildings every 20 units along both sides of the street.
		for (int i = 0; i < 6; i++) {
			// Rows at z 20, 0, -20 down to -80; the types cycle 1 to 3, with the right side one
			// step ahead of the left.
			houses[2 * i] = new House(gl, -14, 0, 20 - 20 * i, 5, i % 3 + 1, 0);
			houses[2 * i + 1] = new House(gl, 14, 0, 20 - 20 * i, 5, (i + 1) % 3 + 1, 1);
		}
		for (int i = 0; i < 3; i++) {
			// Zombies start 200 units down the street.
			zombies[i] = new Zombie(gl, 0, 1, -200, 1.5f, new Ak47(gl, 0, 1, -200, 0.5f), i);
			// Bullets wait off the street at x 200.
			alienBullets[i] = new AlienBullet(gl, 200, 2, 0, 0.5f);
			alienBullets[i].whoDoIbelongTo = zombies[i];
		}
		healthPickup = new HealthPickup(gl, 200, 2, 0, 1);
		ammoPickup = new AmmoPickup(gl, 200, 1, 0, 1);
		// The cylinder marks where the bomb lies.
		cylinder = new Cylinder(gl, 5, 0, -60, 3);
		gunM16w = new GunM16w(gl, new Bullet(gl, 0, 0, 0, 0.1f));

		// HUD positions are in the 480x320 orthographic screen that onDrawFrame sets up.
		fireButton = new FireButton(440, 130, 0, 20);
		fireButton.loadAllTextures(gl, Engine.context);
		arrow = new Arrow(80, 60, 0, 20);
		arrow.loadAllTextures(gl, Engine.context);
		arrowRotate = new ArrowRotate(80, 20, 0, 20);
		arrowRotate.loadAllTextures(gl, Engine.context);

		sp = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		counterTerroristWinSound = loadSound(sp, "sfx/counter_terrorists_win.wav");
		terroristWinSound = loadSound(sp, "sfx/terrorists_win.wav");
		shotSound = loadSound(sp, "sfx/shot.wav");
		// Whole seconds since boot; a change in this value marks a new second.
		lastSecond = SystemClock.uptimeMillis() / 1000;
	}

	/**
	 * Loads a sound from the assets; 0 stands for a sound that could not be read.
	 */
	static int loadSound(SoundPool pool, String fileName) {
		try {
			AssetFileDescriptor fd = Engine.context.getAssets().openFd(fileName);
			// load returns at once and the sample is decoded in the background.
			int soundId = pool.load(fd, 1);
			fd.close();
			return soundId;
		} catch (Exception e) {
			Log.d("b", "Exception: " + e.toString());
			// The game goes on without this sound.
			return 0;
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		// Cast first, so 480 / 320 gives 1.5 and not the integer 1.
		aspectRatio = (float) width / height;
		setPerspective(gl);
	}

	private void setPerspective(GL10 gl) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// A 67-degree view out to 500 units, deep enough for zombies placed 200 away.
		GLU.gluPerspective(gl, 67, aspectRatio, 0.1f, 500);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long second = SystemClock.uptimeMillis() / 1000;
		// True on the first frame of each second; the fps count and the bomb clock step on it.
		boolean isNewSecond = second != lastSecond;
		if (isNewSecond) {
			lastSecond = second;
			// The frames counted during the second that just ended.
			Engine.fps = frames;
			frames = 0;
		}
		frames++;

		movePlayer();
		// The player's bounds follow the camera, wherever a round or a step put it.
		Engine.camera.bounds.center.set(Engine.camera.position);
		// The bounds are updated before the bomb test, so it sees this frame's step.
		turnPlayer();
		fire();
		Bomb.update(cylinder, isNewSecond);

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// The HUD pass replaces the projection, so the perspective is set again every frame.
		setPerspective(gl);
		// Rotated before the translation, so the world turns about the player and not about the
		// origin.
		gl.glRotatef(-Engine.heading(), 0, 1, 0);
		Vector3 cam = Engine.camera.position;
		gl.glTranslatef(-cam.x, -cam.y, -cam.z);

		ambientLight.enable(gl);
		directionalLight.enable(gl, GL10.GL_LIGHT0);
		// The sky is drawn unlit, at its texture's own colour.
		gl.glDisable(GL10.GL_LIGHTING);
		skysphere.draw(gl);
		gl.glEnable(GL10.GL_LIGHTING);
		for (House house : houses)
			house.draw(gl);
		for (Zombie zombie : zombies) {
			// A parked zombie comes back ahead of the player while kills are still needed.
			if (zombie.state == -1 && Engine.numHits < Engine.maxTerrorists) {
				// Comes back 40 units ahead, at a random x from -10 to 10.
				zombie.position.set(Engine.ahead(40));
				zombie.position.x = random.nextFloat() * 20 - 10;
				zombie.position.y = 1;
				zombie.state = 0;
			}
			// A zombie on its feet that meets the bomb's cylinder turns away from it; spinning and
			// lying zombies are left to fall.
			if (isOnItsFeet(zombie) && zombie.bounds.overlaps(cylinder.bounds))
				zombie.isCollidedWithGenerator = true;
			zombie.draw(gl);
		}
		for (AlienBullet alienBullet : alienBullets)
			alienBullet.draw(gl);
		// The health pickup is updated here; the ammo box updates itself inside draw.
		healthPickup.update();
		healthPickup.draw(gl);
		ammoPickup.draw(gl);
		cylinder.draw(gl);
		gunM16w.draw(gl);

		// The HUD, in the 480x320 screen that its pieces are placed in
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0.0f, 480.0f, 0.0f, 320.0f, 1.0f, -1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// With no depth test the HUD draws over the scene; the test is turned back on at the end
		// of the frame.
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_BLEND);
		// Blends by texture alpha, so the transparent parts of the buttons show the scene.
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		for (int t = 0; t < 4; t++)
			arrow.draw(gl, t);
		arrowRotate.draw(gl, 4);
		arrowRotate.draw(gl, 5);
		fireButton.draw(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	/**
	 * Walks the player one step the way GameActivity's swipe set, relative to the heading.
	 */
	private void movePlayer() {
		float way;
		switch (Engine.playerMovementAction) {
		case 1:
			way = 90;
			break;
		case 2:
			way = -90;
			break;
		case 3:
			way = 0;
			break;
		case 4:
			way = 180;
			break;
		default:
			return;
		}
		Vector3 cam = Engine.camera.position;
		// Left is +90 and right is -90 from the heading.
		cam.add(Zombie.getVelocityVector(PLAYER_STEP, Engine.heading() + way, cam));
	}

	/** A drag to the left turns left (7), one to the right turns right (8). **/
	private void turnPlayer() {
		if (Engine.playerRotateAngle > 0)
			Engine.playerRotateAction = 7;
		else if (Engine.playerRotateAngle < 0)
			Engine.playerRotateAction = 8;
		else
			Engine.playerRotateAction = 0;
	}

	/**
	 * A new press of the fire button shoots the nearest living zombie on the line of fire; its
	 * health pickup drops where it was hit.
	 */
	private void fire() {
		// Fires only on the frame the press begins, so holding the button fires once.
		if (Engine.isFireButtonPressed && !wasFireButtonPressed && gunM16w.fire()) {
			Zombie target = zombieOnLineOfFire();
			if (target != null) {
				target.isShot = true;
				target.state = 5;
				// Ends a turn away from the bomb's cylinder, which would set it walking again.
				target.isCollidedWithGenerator = false;
				Engine.numHits++;
				// Moved to the zombie's position and set uncollected.
				healthPickup.position.set(target.position);
				healthPickup.isCollected = false;
			}
		}
		// Remembered, so the next frame can tell a new press from a held one.
		wasFireButtonPressed = Engine.isFireButtonPressed;
	}

	/** Parked (-1), spinning (5) and lying (6, 7) zombies are not on their feet. **/
	private static boolean isOnItsFeet(Zombie zombie) {
		// States 0 to 4.
		return zombie.state >= 0 && zombie.state <= 4;
	}

	private Zombie zombieOnLineOfFire() {
		Vector3 cam = Engine.camera.position;
		// One unit along the heading
		Vector3 aim = Zombie.getVelocityVector(10, Engine.heading(), cam);
		Zombie nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		for (Zombie zombie : zombies) {
			if (!isOnItsFeet(zombie))
				continue;
			Vector3 center = zombie.bounds.center;
			// Dot product in x and z: how far along the aim the zombie's centre lies.
			float distance = (center.x - cam.x) * aim.x + (center.z - cam.z) * aim.z;
			Vector3 closest = cam.cpy().add(aim.cpy().mul(distance));
			// A positive distance leaves out zombies behind the player; the smallest distance
			// picks the first one hit.
			if (distance > 0 && distance < nearestDistance
					&& closest.dist(center) < zombie.bounds.radius) {
				nearest = zombie;
				nearestDistance = distance;
			}
		}
		return nearest;
	}
}

package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.Display;

/**
 * State shared by the screens and the objects of the game. GameRenderer starts each round.
 */
public class Engine {
	/**
	 * Each round starts with this health.
	 */
	public static final int MAX_HEALTH = 100;

	public static Display display;
	public static Context context;
	/** The player: the view is placed at its position **/
	public static GameObject3D camera = new GameObject3D(0, 2, 0, 1);

	/** 1 left, 2 right, 3 up (forward), 4 down (back), 5 stop **/
	public static int playerMovementAction = 5;
	/** The turn of the drag in progress, in degrees **/
	public static float playerRotateAngle = 0;
	/** The heading that finished drags add up to, in degrees **/
	public static float rotatedAngle = 0;
	/** 7 while turning left, 8 while turning right **/
	public static int playerRotateAction = 0;
	public static boolean isFireButtonPressed = false;

	public static int numHits = 0;
	/**
	 * Kills needed to win; GameRenderer sets it to 10 at the start of each round.
	 */
	public static int maxTerrorists;
	public static int health;
	public static int fps = 0;
	public static Vibrator vibrator;
	/**
	 * 2 asks ReportActivity for the end-of-round report.
	 */
	public static int whichReport = 0;

	public static boolean isMusicOn = true;
	public static Thread musicThread;
	public static SoundPool soundPool;

	/**
	 * The way the player looks, in degrees: the finished turns and the one in progress.
	 */
	public static float heading() {
		// A heading of 90 with a drag of 15 in progress gives 105.
		return rotatedAngle + playerRotateAngle;
	}

	/**
	 * The point the given distance ahead of the player.
	 */
	public static Vector3 ahead(float distance) {
		// The distance is scaled by 10 to the units getVelocityVector takes, the same scale
		// zombieOnLineOfFire uses.
		return camera.position.cpy().add(
				Zombie.getVelocityVector(distance * 10, heading(), camera.position));
	}

	/**
	 * Stops the music; the game may then exit.
	 */
	public boolean onExit() {
		// Null until a screen sets the context; there is nothing to stop then.
		if (context != null)
			context.stopService(new Intent(context, SFMusic.class));
		return true;
	}
}

package com.blogspot.quanovik.dscs;

/**
 * The bomb of the round. It lies where the Cylinder stands; standing near it for 5 seconds
 * defuses it, else it explodes when the round clock runs out.
 */
public class Bomb {
	/** 0 defusing, 1 defused, 2 live, 3 exploded **/
	public static int message = 2;
	public static int defuseCountdown = 5;
	public static int explodeCountdown = 60;

	/**
	 * Called every frame; the countdowns move only when a new second has begun.
	 */
	public static void update(GameObject3D marker, boolean isNewSecond) {
		boolean isNear = marker.bounds.overlaps(Engine.camera.bounds);
		// Coming back near restarts the 5-second count; stepping away makes the bomb live again.
		if (message == 2 && isNear) {
			message = 0;
			defuseCountdown = 5;
		} else if (message == 0 && !isNear) {
			message = 2;
		}

		if (!isNewSecond)
			return;
		// Five new seconds in a row near the cylinder defuse the bomb.
		if (message == 0 && --defuseCountdown == 0)
			message = 1;
		if (message == 2) {
			// While the bomb is live, each new second takes one off GameActivity.time.
			explodeCountdown = --GameActivity.time;
			if (explodeCountdown <= 0) {
				message = 3;
				// Zero health makes the round a loss.
				Engine.health = 0;
			}
		}
	}
}

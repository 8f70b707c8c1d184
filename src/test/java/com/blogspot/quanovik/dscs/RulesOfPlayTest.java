/*
 * Checks the game's rules end to end under Robolectric. Each test drives a Play object with
 * touches, swipes, fire presses and whole frames or seconds. It then reads the Engine's static
 * fields, the camera position and the GL calls that play.device recorded. Engine, GunM16w, Bomb
 * and GameActivity keep their state in static fields, so a test sets those fields directly to
 * reach a situation such as an empty magazine or a round one kill short. start builds a Play and
 * draws one frame before every test.
 */
package com.blogspot.quanovik.dscs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Runs under Robolectric, so the activities, service, wake lock and vibrator the game touches have
 * shadows that the assertions can read.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesOfPlayTest {
	/** What the calls just before it are when each HUD arrow is drawn **/
	static final String UP = "glRotatef -180.0 0.0 0.0 1.0", DOWN = "glTranslatef 80.0 30.0 0.0",
			RIGHT = "glRotatef 90.0 0.0 0.0 1.0", LEFT = "glRotatef -90.0 0.0 0.0 1.0",
			TURN_LEFT = "glTranslatef 0.0 0.5 0.0", TURN_RIGHT = "glTranslatef 140.0 20.0 0.0";

	/**
	 * Rebuilt by start before every test.
	 */
	Play play;
	/**
	 * Holds the same Vector3 object as the engine camera's position, so setting it places the
	 * player and reading it shows where walking took them.
	 */
	Vector3 camera = Engine.camera.position;

	@Before
	public void start() throws Exception {
		play = new Play();
		// One drawn frame puts the scene and HUD into the recorded calls before any test looks for
		// an arrow.
		play.frames(1);
	}

	/** An arrow glows when the texture shift of its glowing half follows its placing. **/
	boolean glows(String placing) {
		// The calls list keeps every frame, so lastIndexOf finds the latest drawing of the arrow;
		// the call right after its placing tells whether the glowing half followed.
		int at = play.device.calls.lastIndexOf(placing);
		return play.device.calls.get(at + 1).equals("glMatrixMode 5890");
	}

	/**
	 * Checks four things: the movement action a swipe picks, where ten frames take the player,
	 * that only the named arrow glows, and that the matrix stacks balance.
	 */
	void assertWalks(float dx, float dy, int action, String arrow, float x, float z) {
		// Starting each walk from the origin makes the expected x and z plain offsets rather than
		// sums of earlier walks.
		camera.set(0, 2, 0);
		play.swipe(dx, dy);
		// The action is read right after the swipe, before any frame is drawn.
		assertEquals(action, Engine.playerMovementAction);
		play.frames(10);
		assertEquals(x, camera.x, 0.01f);
		assertEquals(z, camera.z, 0.01f);
		// For UP, only UP may glow; DOWN, RIGHT and LEFT must not.
		for (String each : new String[] { UP, DOWN, RIGHT, LEFT })
			assertEquals(each.equals(arrow), glows(each));
		assertTrue(play.matrixStacksBalance());
	}

	@Test
	public void swipesWalkTheWayTheyPointAndLightTheirArrow() {
		// A negative dy (up on screen) walks to negative z, and positive dy to positive z;
		// positive dx walks to positive x. The actions are 3, 4, 2 and 1, and ten frames cover 2
		// units, 0.2 a frame.
		assertWalks(0, -50, 3, UP, 0, -2);
		assertWalks(0, 50, 4, DOWN, 0, 2);
		assertWalks(50, 0, 2, RIGHT, 2, 0);
		assertWalks(-50, 0, 1, LEFT, -2, 0);

		// The last walk left x at -2; lifting the finger stops walking, so ten more frames keep it
		// there.
		play.touch(MotionEvent.ACTION_UP, 10, 10);
		play.frames(10);
		assertEquals(-2, camera.x, 0.01f);
	}

	@Test
	public void aDragLowOnTheRightTurnsTheViewAndWalkingFollowsTheHeading() {
		// A point 100 right of the centre and 10 below FIRE_Y, where a sideways drag turns the
		// view instead of walking.
		float x = play.activity.CENTER_X + 100, y = play.activity.FIRE_Y + 10;
		play.touch(MotionEvent.ACTION_DOWN, x, y);
		// A 90-pixel drag to the left gives rotate action 7 and a frame drawn with a -90 degree
		// turn about the y axis.
		play.touch(MotionEvent.ACTION_MOVE, x - 90, y);
		play.frames(1);
		assertEquals(7, Engine.playerRotateAction);
		assertTrue(glows(TURN_LEFT));
		assertFalse(glows(TURN_RIGHT));
		assertTrue(play.device.calls.contains("glRotatef -90.0 0.0 1.0 0.0"));

		// Lifting the finger folds the turn into rotatedAngle (90) and resets playerRotateAngle to
		// 0.
		play.touch(MotionEvent.ACTION_UP, x - 90, y);
		assertEquals(90, Engine.rotatedAngle, 0.01f);
		assertEquals(0, Engine.playerRotateAngle, 0.01f);
		camera.set(0, 2, 0);
		// With the heading turned by 90, the same forward swipe that reached z -2 before now
		// reaches x -2 and leaves z at 0.
		play.swipe(0, -50);
		play.frames(10);
		assertEquals(-2, camera.x, 0.01f);
		assertEquals(0, camera.z, 0.01f);

		play.touch(MotionEvent.ACTION_DOWN, x, y);
		// A drag to the right picks action 8 and lights the right-turn arrow instead.
		play.touch(MotionEvent.ACTION_MOVE, x + 30, y);
		play.frames(1);
		assertEquals(8, Engine.playerRotateAction);
		assertTrue(glows(TURN_RIGHT));
	}

	@Test
	public void eachPressShootsTheNearestLivingZombieOnTheLineOfFireAndCountsItOnce() {
		// near and far are both on the line x about 0, at 10 and 20 ahead; aside is 6 to the side,
		// off the line of fire.
		Zombie near = play.zombieAt(0, 0.5f, -10);
		Zombie far = play.zombieAt(1, 0, -20);
		Zombie aside = play.zombieAt(2, 6, -5);
		// One press spends one round, 30 to 29, and hits only the nearer zombie even though far
		// stands behind it.
		play.pressFire();
		assertEquals(5, near.state);
		assertTrue(near.isShot);
		assertEquals(1, Engine.numHits);
		assertEquals(29, GunM16w.ammo);
		assertTrue(play.renderer.gunM16w.bullet.isBulletShot);

		// Held down, the button fires once; the next press passes the fallen zombie by.
		play.touch(MotionEvent.ACTION_DOWN, play.activity.FIRE_X + 10, 10);
		// Five frames with the button held spend one round, 29 to 28, not five.
		play.frames(5);
		assertEquals(28, GunM16w.ammo);
		play.touch(MotionEvent.ACTION_UP, play.activity.FIRE_X + 10, 10);
		// far is put back at (0, -20) after those frames, so the next press finds it behind the
		// fallen near zombie.
		play.zombieAt(1, 0, -20);
		play.pressFire();
		assertEquals(5, far.state);
		assertEquals(2, Engine.numHits);
		// A state below 5 means aside was never hit.
		assertTrue(aside.state < 5);
	}

	@Test
	public void withNoAmmoNothingFires() {
		// Empties the magazine through the static field.
		GunM16w.ammo = 0;
		Zombie zombie = play.zombieAt(0, 0, -10);
		play.pressFire();
		assertTrue(zombie.state < 5);
		assertEquals(0, Engine.numHits);
		assertEquals(0, GunM16w.ammo);
		// With Bomb.message at 1, as in the low-ammo test, one second of play shows the
		// out-of-ammo notice in the status line.
		Bomb.message = 1;
		play.seconds(1);
		assertTrue(play.status().contains("| OUT OF AMMO |"));
	}

	@Test
	public void aShotZombieDropsItsRifleLiesDownAndComesBackAheadWhileKillsAreNeeded() {
		// Each zombie starts in play, within 1.6 of z -40 and no more than 11.5 from x 0.
		for (Zombie zombie : play.renderer.zombies) {
			assertTrue(zombie.state != -1);
			assertEquals(-40, zombie.position.z, 1.6f);
			assertTrue(Math.abs(zombie.position.x) <= 11.5f);
		}
		Zombie zombie = play.zombieAt(0, 0, -10);
		play.pressFire();
		// Waits up to 100 frames for state 5 to end; the zombie then lies in state 6 or 7.
		for (int frame = 0; frame < 100 && zombie.state == 5; frame++)
			play.frames(1);
		assertTrue(zombie.state == 6 || zombie.state == 7);
		// 80 more frames let the dropped rifle land at height 0.1.
		play.frames(80);
		assertTrue(zombie.ak47.isOnGround);
		assertEquals(0.1f, zombie.ak47.position.y, 0.01f);

		// The kill that ends the round leaves a parked zombie parked.
		Engine.numHits = Engine.maxTerrorists;
		// State -1 with z -200 is the parked place.
		play.frames(30);
		assertEquals(-1, zombie.state);
		assertEquals(-200, zombie.position.z, 0.01f);

		// Once kills are needed again and the player stands at z -30, one frame brings the zombie
		// back about 40 ahead, near z -70. Its rifle is no longer marked shot.
		Engine.numHits = 1;
		camera.set(0, 2, -30);
		play.frames(1);
		assertEquals(-70, zombie.position.z, 1.6f);
		assertTrue(zombie.state != -1);
		assertFalse(zombie.ak47.isShot);
	}

	@Test
	public void aZombieBulletThatReachesThePlayerCostsHealthNeverBelowZeroAndVibrates() {
		// Leaves the renderer one bullet, so that bullet's sound flag and hit can be watched
		// alone.
		AlienBullet bullet = play.renderer.alienBullets[1];
		play.renderer.alienBullets = new AlienBullet[] { bullet };
		Zombie zombie = play.zombieAt(1, 0, -9);
		// With patternIndex 1 and the zombie 9 ahead, one frame puts it in state 4 and fires the
		// bullet with its sound.
		zombie.patternIndex = 1;
		play.frames(1);
		assertEquals(4, zombie.state);
		assertTrue(bullet.isShootSoundPlayed);
		play.frames(30);
		// Thirty frames later the bullet has reached the player: health reads 98 and the vibrator
		// runs.
		assertEquals(98, Engine.health);
		assertTrue(shadowOf(Engine.vibrator).isVibrating());

		// The zombie's next shots; one in five flies straight on and can pass the player by.
		Engine.health = 1;
		// Frames run until a hit lands, up to 1000; from 1 health, a hit must leave 0 rather than
		// a negative value.
		for (int frame = 0; frame < 1000 && Engine.health == 1; frame++)
			play.frames(1);
		assertEquals(0, Engine.health);
	}

	@Test
	public void theHealthPickupDriftsFromAShotZombieAndGivesHealthBackUpToTheStart() {
		// Without zombie bullets, only the pickup changes health.
		play.renderer.alienBullets = new AlienBullet[0];
		HealthPickup pickup = play.renderer.healthPickup;
		Engine.health = 50;
		play.zombieAt(0, 0, -10);
		play.pressFire();
		assertFalse(pickup.isCollected);
		// Up to 500 frames let the pickup reach the player. Collecting it raises health from 50 to
		// 75 and moves the pickup to x 200.
		for (int frame = 0; frame < 500 && !pickup.isCollected; frame++)
			play.frames(1);
		assertEquals(75, Engine.health);
		assertEquals(200, pickup.position.x, 0.01f);

		// From 90, the pickup's gain is capped at MAX_HEALTH.
		Engine.health = 90;
		play.zombieAt(1, 0, -10);
		play.pressFire();
		for (int frame = 0; frame < 500 && !pickup.isCollected; frame++)
			play.frames(1);
		assertEquals(Engine.MAX_HEALTH, Engine.health);
	}

	@Test
	public void lowAmmoLaysTheAmmoPickupAheadAndWalkingIntoItRefills() {
		// Five rounds left and one second of play lay the pickup at z -20.
		GunM16w.ammo = 5;
		Bomb.message = 1;
		play.seconds(1);
		assertTrue(AmmoPickup.isAvailable);
		assertEquals(-20, play.renderer.ammoPickup.position.z, 0.01f);
		assertTrue(play.status().contains("| COLLECT THE AMMO |"));

		// At 0.2 a frame, 100 frames of walking forward cover 20 units and reach the pickup at z
		// -20, which refills to FULL_AMMO.
		play.swipe(0, -50);
		play.frames(100);
		assertFalse(AmmoPickup.isAvailable);
		assertEquals(GunM16w.FULL_AMMO, GunM16w.ammo);
	}

	@Test
	public void aZombieOnItsFeetTurnsAwayFromTheBombsCylinderAndAShotOneBesideItStillFalls() {
		// The zombie stands at (5, -57), 3 short of the cylinder at (5, -60), facing 0. One frame
		// turns it 90 either way; the next moves it 1.5 sideways while z stays -57.
		Zombie zombie = play.zombieAt(0, 5, -57);
		zombie.patternIndex = 1;
		zombie.humanRotatedAngle = 0;
		play.frames(1);
		assertEquals(90, Math.abs(zombie.humanRotatedAngle), 0.01f);
		play.frames(1);
		assertEquals(1, zombie.state);
		assertEquals(1.5f, Math.abs(zombie.position.x - 5), 0.01f);
		assertEquals(-57, zombie.position.z, 0.01f);

		// It turns away at its next meeting too.
		play.zombieAt(0, 5, -57).humanRotatedAngle = 0;
		play.frames(1);
		assertEquals(90, Math.abs(zombie.humanRotatedAngle), 0.01f);

		// Shot on the next frame, while it turns away, it falls all the same.
		play.zombieAt(0, 5, -57);
		// A camera at (5, -45) puts the zombie 12 straight ahead on the line of fire.
		camera.set(5, 2, -45);
		play.pressFire();
		for (int frame = 0; frame < 100 && zombie.state == 5; frame++)
			play.frames(1);
		assertTrue(zombie.state == 6 || zombie.state == 7);
		// 50 more frames must not lift it out of state 6 or 7.
		play.frames(50);
		assertTrue(zombie.state == 6 || zombie.state == 7);
	}

	@Test
	public void aZombieTurnsAtTheStreetsEdgeAndIsKeptWithinAHundredOfThePlayer() {
		// Facing 90 at x 9, it stops at the edge at x 9 and ends facing along the street, at a
		// multiple of 180.
		Zombie zombie = play.zombieAt(1, 9, -30);
		zombie.patternIndex = 0;
		zombie.humanRotatedAngle = 90;
		for (int frame = 0; frame < 30 && zombie.state == 1; frame++)
			play.frames(1);
		assertEquals(9, zombie.position.x, 0.01f);
		assertEquals(0, zombie.humanRotatedAngle % 180, 0.01f);

		camera.set(0, 2, 0);
		// A zombie at z 101 is more than 100 behind the player at 0; within two frames it is moved
		// to about z -99, 99 ahead.
		zombie = play.zombieAt(2, 0, 101);
		play.frames(2);
		assertEquals(-99, zombie.position.z, 1.6f);
	}

	/** Walks from the start to the bomb's cylinder at (5, -60). **/
	void walkToTheBomb() {
		// 300 frames at 0.2 a frame cover 60 units to z -60; then 25 frames right cover 5 units to
		// x 5, and the final lift stops the walk.
		play.swipe(0, -50);
		play.frames(300);
		play.swipe(50, 0);
		play.frames(25);
		play.touch(MotionEvent.ACTION_UP, 10, 10);
	}

	@Test
	public void standingNearTheBombForFiveSecondsDefusesItAndSteppingAwayBreaksOff() {
		// One second in, the clock reads 60 s; after two seconds near the bomb, 4 s of the five
		// are left to defuse.
		play.seconds(1);
		assertTrue(play.status().endsWith("| EXPLOSION IN: 60 s"));
		walkToTheBomb();
		play.seconds(2);
		assertEquals(0, Bomb.message);
		assertTrue(play.status().endsWith("| DEFUSING BOMB: 4 s"));

		// Thirty frames left (6 units) take the player out of reach. Defusing breaks off with
		// message 2, and the clock shows 59 s a second later.
		play.swipe(-50, 0);
		play.frames(30);
		play.touch(MotionEvent.ACTION_UP, 10, 10);
		assertEquals(2, Bomb.message);
		play.seconds(1);
		assertTrue(play.status().endsWith("| EXPLOSION IN: 59 s"));

		play.swipe(50, 0);
		play.frames(30);
		play.touch(MotionEvent.ACTION_UP, 10, 10);
		// Back in reach, five seconds leave message at 0; the next second sets it to 1 and shows
		// the defused notice.
		play.seconds(5);
		assertEquals(0, Bomb.message);
		play.seconds(1);
		assertEquals(1, Bomb.message);
		assertTrue(play.status().endsWith("| BOMB HAS BEEN DEFUSED"));
		assertTrue(play.status().contains("| fps: 30 |"));
	}

	@Test
	public void theBombExplodesWhenTheClockRunsOutAndTheTerroristsWin() {
		// With two seconds left, two seconds of play give message 2, and one more gives the
		// explosion (3), taking all health.
		GameActivity.time = 2;
		play.seconds(2);
		assertEquals(2, Bomb.message);
		play.seconds(1);
		assertEquals(3, Bomb.message);
		assertEquals(0, Engine.health);
		assertReport("TERRORISTS WIN\nKills: 0/10");
	}

	@Test
	public void theLastKillEndsTheRoundAndTheCounterTerroristsWin() {
		// One kill short of maxTerrorists; the report's 10/10 shows maxTerrorists is 10 here.
		Engine.numHits = Engine.maxTerrorists - 1;
		play.zombieAt(0, 0, -10);
		play.pressFire();
		play.seconds(1);
		assertReport("COUNTER-TERRORISTS WIN\nKills: 10/10");
	}

	/**
	 * Checks that the round's end finishes GameActivity with the fade transitions and starts
	 * ReportActivity. Building that activity from the same intent gives the text the player would
	 * read.
	 */
	void assertReport(String report) {
		assertTrue(play.activity.isFinishing());
		assertEquals(R.layout.fadein, shadowOf(play.activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.layout.fadeout, shadowOf(play.activity).getPendingTransitionExitAnimationResourceId());
		Intent intent = shadowOf(play.activity).getNextStartedActivity();
		assertEquals(ReportActivity.class.getName(), intent.getComponent().getClassName());
		ReportActivity reportActivity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
		assertEquals(report, reportActivity.tReport.getText().toString());
	}

	@Test
	public void whileShownTheGameKeepsTheScreenOnAndLoopsTheMusicAndPauseStopsBoth() {
		// SFMusic was asked for before the test body ran; creating it sets up the sound pool and
		// music thread.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SFMusic.class.getName(), started.getComponent().getClassName());
		ServiceController<SFMusic> music = Robolectric.buildService(SFMusic.class).create();
		assertTrue(Engine.soundPool != null);
		assertTrue(Engine.musicThread != null);

		ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class).setup();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Pausing with 30 s left releases the wake lock and stops SFMusic; resuming resets the
		// clock to 60 and takes the lock again.
		GameActivity.time = 30;
		screen.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		assertEquals(SFMusic.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
		// Android destroys the service that was stopped.
		music.destroy();
		assertEquals(null, Engine.soundPool);

		screen.resume();
		assertEquals(60, GameActivity.time);
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// onExit returns true and stops SFMusic once more.
		assertTrue(new Engine().onExit());
		assertEquals(SFMusic.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStoppedService().getComponent().getClassName());
	}
}

/*
 * Runs the game screen. It inflates the layout holding the GL surface and the HUD text views, and
 * turns touches into static Engine fields that the rest of the game reads. doTask refreshes the
 * HUD from static game state and calls TimerHandler.sleep. sleep re-queues the next tick every
 * second while the game goes on, and otherwise plays the win or loss sound and switches to
 * ReportActivity. onResume and onPause pair the wake lock, the music service and the surface
 * view's lifecycle. A hidden button opens a wall ad only when a network is active, and all the ad
 * callbacks do nothing.
 */
package com.blogspot.quanovik.dscs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.axro.bbrl101869.AdCallbackListener;
import com.axro.bbrl101869.AdView;
import com.axro.bbrl101869.ApSmartWall;

public class GameActivity extends Activity implements AdCallbackListener.MraidCallbackListener,
		AdCallbackListener {

	View gameView;
	GLSurfaceView gameSurfaceView;

	TextView tMessage, tMessage2, tStatus;
	String sTatus, sMsg, sMsg2;
	public static int time = 60;
	PowerManager.WakeLock wakeLock;
	ApSmartWall apSmartWall;
	ImageButton bmore;
	AdView airpushBanner;

	TimerHandler timerHandler = new TimerHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set first because the touch-zone sizes below are read from this display.
		Engine.display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setGameView();
		setContentView(gameView);

		gameView.setFocusable(true);
		gameView.setFocusableInTouchMode(true);
		gameView.requestFocus();

		gameSurfaceView = (GLSurfaceView) findViewById(R.id.gamesurfaceview);
		// Static reference that other screens and stopMusic use as their Context.
		Engine.context = this;
		// Touch zones: on an 800x480 display, CENTER_X is 400, FIRE_X is 720 and FIRE_Y is 336. A
		// touch with x over 720 and y under 336 fires, and the right half below y 336 rotates.
		CENTER_X = Engine.display.getWidth() / 2;
		CENTER_Y = Engine.display.getHeight() / 2;
		FIRE_X = Engine.display.getWidth() * .9f;
		FIRE_Y = Engine.display.getHeight() * .7f;
		tMessage = (TextView) findViewById(R.id.tmessage1);
		tMessage2 = (TextView) findViewById(R.id.tmessage2);
		tStatus = (TextView) findViewById(R.id.tstatus);

		Engine.vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Keeps the screen on while the lock is held. It is acquired in onResume and released in
		// onPause.
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "GLGame");
		// Starts the once-per-second HUD loop, which keeps rescheduling itself through
		// timerHandler.
		doTask();

		if (apSmartWall == null)
			apSmartWall = new ApSmartWall(this, this);
		bmore = (ImageButton) findViewById(R.id.btnMore);
		// The button stays clickable with a fully transparent background.
		bmore.getBackground().setAlpha(0);

		bmore.setHapticFeedbackEnabled(true);
		bmore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isNetworkAvailable()) {
					Toast.makeText(Engine.context,
							"Requires Internet Connection", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (apSmartWall != null) {
						apSmartWall.startSmartWallAd();
					}
				}

			}
		});

		airpushBanner = (AdView) findViewById(R.id.airpushBanner);
		airpushBanner.setAdListener(this);

	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Only checks that an active network exists.
		return activeNetworkInfo != null;
	}

	private void setGameView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		gameView = inflater.inflate(R.layout.game, null);
	}

	float CENTER_X, FIRE_X;
	float CENTER_Y, FIRE_Y;
	float initialX, initialRX;
	float initialY, initialRY;
	float delta = 3f;
	int msgToggleCounter = 0;

	/**
	 * Each event's action is tested against every pointer's position, not only the pointer it
	 * belongs to, and each zone keeps a single shared start point.
	 */
	public boolean onTouchEvent(MotionEvent event) {

		int index, pointerCount = event.getPointerCount();

		for (index = 0; index < pointerCount; ++index) {

			float x = event.getX(index);
			float y = event.getY(index);

			// left slide
			if (x < CENTER_X) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					initialX = x;
					initialY = y;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getActionMasked() == MotionEvent.ACTION_MOVE) {

					// Horizontal movement must beat vertical by more than delta. For a start of
					// (100,200) and a current point of (80,205), 20 - 5 = 15 > 3 and 100 - 80 > 3,
					// giving action 1. If neither axis wins by more than 3, the action is left
					// unchanged.
					if (Math.abs(initialX - x) - Math.abs(initialY - y) > delta)

					{
						if (initialX - x > delta) {

							Engine.playerMovementAction = 1;
						} else if ((x - initialX) > delta) {
							Engine.playerMovementAction = 2;
						} else {
							Engine.playerMovementAction = 5;
						}
					}

					else {
						if (Math.abs(initialY - y) - Math.abs(initialX - x) > delta)

						{
							if (initialY - y > delta) {
								Engine.playerMovementAction = 3;
							} else if ((y - initialY) > delta) {
								Engine.playerMovementAction = 4;
							} else {
								Engine.playerMovementAction = 5;
							}
						}
					}
				}

			}

			// ACTION_UP comes only when the last finger lifts, and it resets movement wherever
			// that finger is.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				Engine.playerMovementAction = 5;
			}

			// right slide
			if (x > CENTER_X && y > FIRE_Y) {
				if (event.getAction() == MotionEvent.ACTION_DOWN
						|| event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					initialRX = x;
					initialRY = y;
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE
						|| event.getActionMasked() == MotionEvent.ACTION_MOVE) {

					// Every branch stores initialRX - x, which is 0 when they are equal. A start
					// of 600 and a current x of 550 gives 50.
					if (initialRX - x > 0) {
						Engine.playerRotateAngle = initialRX - x;
					} else if ((x - initialRX) > 0) {
						Engine.playerRotateAngle = initialRX - x;
					} else {
						Engine.playerRotateAngle = 0;
					}

				}

				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
					// Java's % keeps the sign, so an accumulated angle of -370 becomes -10, not
					// 350.
					Engine.rotatedAngle += Engine.playerRotateAngle;
					Engine.rotatedAngle = Engine.rotatedAngle % 360;
					Engine.playerRotateAngle = 0;
				}

			}

			// fire button
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
					|| event.getAction() == MotionEvent.ACTION_DOWN) {
				// Requires the upper-right zone, and only sets the flag when it is not already
				// set.
				if (x > FIRE_X && y < FIRE_Y && Engine.isFireButtonPressed == false)

				{
					Engine.isFireButtonPressed = true;
				}
			}
			// Any finger lifting releases fire, even one that was not on the button.
			if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP

			|| event.getAction() == MotionEvent.ACTION_UP) {
				Engine.isFireButtonPressed = false;
			}
		}
		return true;
	}

	int tx, ty;
	int highestUnlockedLevel = 1;

	/**
	 * The help text alternates on a four-tick cycle. Counter 1 and 2 show the first message and 3
	 * shows the second. At 4 the counter resets to 0 without assigning, so the second message
	 * stays for one more tick.
	 */
	private void doTask() {
		if (tStatus != null) {
			sTatus = "Ammo: " + GunM16w.ammo + "  Kills: " + Engine.numHits
					+ "/" + Engine.maxTerrorists + "  Health: " + Engine.health;
			if (Bomb.message != 2) {
				if (GunM16w.ammo > 0) {
					if (AmmoPickup.isAvailable)
						sMsg = "COLLECT THE AMMO";
					else
						sMsg = "fps: " + Engine.fps;
				} else
					sMsg = "OUT OF AMMO";
				// Values other than 0, 1 and 3 leave sMsg2 as it was on the previous tick.
				switch (Bomb.message) {
				case 0:
					sMsg2 = "DEFUSING BOMB: " + Bomb.defuseCountdown + " s";
					break;
				case 1:
					sMsg2 = "BOMB HAS BEEN DEFUSED";

					break;
				case 3:
					sMsg2 = "";
					break;
				}

			} else {
				msgToggleCounter++;
				if (msgToggleCounter <= 2)
					sMsg = "Find the Bomb & defuse it";
				else if (msgToggleCounter < 4)
					sMsg = "To defuse, stand near it for 5 secs";
				else
					msgToggleCounter = 0;
				sMsg2 = "EXPLOSION IN: " + Bomb.explodeCountdown + " s";
			}

			tStatus.setText(sTatus);
			tMessage.setText(sMsg);
			tMessage2.setText(sMsg2);
		}
		// Always called, so sleep alone decides whether the loop continues or the game ends.
		timerHandler.sleep(1000);
	}

	class TimerHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			doTask();
		}

		public void sleep(long delay) {
			// Drops any pending tick, so no more than one is ever queued.
			this.removeMessages(0);

			if (Engine.health != 0
					&& Engine.numHits < Engine.maxTerrorists)
				sendMessageDelayed(obtainMessage(0), delay);

			if (Engine.health > 0 && Engine.numHits >= Engine.maxTerrorists)
				GameRenderer.sp.play(
						GameRenderer.counterTerroristWinSound,
						1, 1, 1, 0, 1);

			if (Engine.health <= 0)
				GameRenderer.sp.play(GameRenderer.terroristWinSound, 1,
						1, 1, 0, 1);

			// Ends the screen on death or once the kill target is reached: it records report type
			// 2, opens the report and finishes this activity with a fade.
			if (Engine.health <= 0 || Engine.numHits >= Engine.maxTerrorists)
			{
				Engine.whichReport = 2;

				Intent i = new Intent(getApplicationContext(),
						ReportActivity.class);
				startActivity(i);
				 finish();
				 overridePendingTransition(R.layout.fadein, R.layout.fadeout);
			}
		}
	}

	@Override
	protected void onResume() {
		// The lock acquired here must be released in onPause before the next acquire.
		time = 60;
		wakeLock.acquire();
		if (Engine.isMusicOn)
			startService(new Intent(this, SFMusic.class));

		super.onResume();
		gameSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		if (Engine.isMusicOn)
			stopMusic();
		wakeLock.release();

		super.onPause();
		gameSurfaceView.onPause();
	}

	/**
	 * Stops the music service, wakes the music thread and releases the shared sound pool. The pool
	 * is nulled so later code can detect that it is gone. Any exception, such as one from a null
	 * thread reference, is only logged.
	 */
	public void stopMusic() {
		try {
			Intent bgmusic = new Intent(Engine.context, SFMusic.class);
			Engine.context.stopService(bgmusic);

			// Thread.stop throws on Android; an interrupt ends the music thread's wait.
			Engine.musicThread.interrupt();

			if (Engine.soundPool != null) {
				Engine.soundPool.release();
				Engine.soundPool = null;
			}
		} catch (Exception e) {
			Log.d("b", e.toString());
		}

	}

	/**
	 * These empty bodies exist only to satisfy the ad listener interfaces.
	 */
	@Override
	public void onAdLoadingListener() {
	}

	@Override
	public void onAdLoadedListener() {
	}

	@Override
	public void onAdExpandedListner() {
	}

	@Override
	public void onCloseListener() {
	}

	@Override
	public void onAdClickListener() {
	}

	@Override
	public void onErrorListener(String arg0) {
	}

	@Override
	public void onAdError(String arg0) {
	}

	@Override
	public void onSmartWallAdClosed() {
	}

	@Override
	public void onSmartWallAdShowing() {
	}

	@Override
	public void onSDKIntegrationError(String arg0) {
	}
}

package com.blogspot.quanovik.dscs;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.IBinder;
import android.util.Log;

/**
 * Background music: loops the game's tune while the service runs.
 */
public class SFMusic extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound, so no client attaches.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Published so onDestroy can release the pool and the loop below can tell when it is gone.
		Engine.soundPool = soundPool;
		final int music = GameRenderer.loadSound(soundPool, "sfx/music.wav");
		// The sample loads in the background: play answers 0 until it is ready.
		Engine.musicThread = new Thread() {
			@Override
			public void run() {
				try {
					// Stops once the pool is released or replaced; a loop of -1 repeats the tune
					// forever.
					while (Engine.soundPool == soundPool
							&& soundPool.play(music, 1, 1, 1, -1, 1) == 0)
						sleep(100);
				} catch (InterruptedException e) {
					Log.d("b", e.toString());
				}
			}
		};
		Engine.musicThread.start();
	}

	@Override
	public void onDestroy() {
		if (Engine.soundPool != null) {
			Engine.soundPool.release();
			// Cleared, so the play loop ends.
			Engine.soundPool = null;
		}
		super.onDestroy();
	}
}

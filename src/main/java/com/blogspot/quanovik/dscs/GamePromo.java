/*
 * Shows a full-screen promo screen with two image buttons whose backgrounds are made invisible:
 * one opens the promoted game's store page through an ACTION_VIEW intent, the other tries to
 * leave. Leaving goes through exitGame, which kills the whole process only when engine.onExit()
 * returns true; onDestroy takes the same path.
 */
package com.blogspot.quanovik.dscs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

/**
 * This is an Activity that was created to promote one of my games.
 */
public class GamePromo extends Activity {
	ImageButton bGamePromo, bReturn;
	Intent webIntent;
	final Engine engine = new Engine();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView adds the layout, which is
		// why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.game_promo);
		
	    bGamePromo = (ImageButton)findViewById(R.id.btnPromo);
	    bGamePromo.getBackground().setAlpha(0); // transparent image
	    bGamePromo.setHapticFeedbackEnabled(true);
	    bGamePromo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {         
					webIntent = new Intent(Intent.ACTION_VIEW); 
					// Opens the store page of the promoted game, where an app handles the market
					// scheme.
					webIntent.setData(Uri.parse("market://details?id=com.fa3d.zis"));
					// When no installed app handles the market scheme, startActivity throws
					// ActivityNotFoundException; it is only logged, so the promo screen stays
					// open.
					try {
						startActivity(webIntent);
					} catch (ActivityNotFoundException e) {
						Log.d("b", "Exception: " + e.toString());
					}
			}});
	    
	    bReturn = (ImageButton)findViewById(R.id.btnExit);
	    bReturn.getBackground().setAlpha(0); // transparent image
	    bReturn.setHapticFeedbackEnabled(true);
	    bReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitGame();
			}
	    });
	}

		/**
		 * The process is killed only if the engine agrees, otherwise the call does nothing.
		 */
		public void exitGame() { // Exit Function
			if (engine.onExit()) {
			android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Called after super.onDestroy so that closing the screen by any route runs the same
			// exit check as the return button.
			exitGame();
		}
}

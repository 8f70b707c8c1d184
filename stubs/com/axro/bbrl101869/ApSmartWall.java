package com.axro.bbrl101869;

import android.app.Activity;

/**
 * Stand-in for the ad SDK's full-screen smart-wall ad: it shows no ad, it marks itself as
 * showing and tells its listener so.
 */
public class ApSmartWall {
	private final AdCallbackListener listener;
	public boolean isShowing = false;

	public ApSmartWall(Activity activity, AdCallbackListener listener) {
		this.listener = listener;
	}

	public void startSmartWallAd() {
		isShowing = true;
		listener.onSmartWallAdShowing();
	}
}

package com.nvfxfnrpnruhzonbm;

import android.app.Activity;

/**
 * Stand-in for the banner ad SDK's controller: it loads no ad, it only keeps whether the
 * banner is loaded, so a run can see it.
 */
public class AdController {
	public final String appId;
	public boolean isLoaded = false;

	public AdController(Activity activity, String appId) {
		this.appId = appId;
	}

	public void loadAd() {
		isLoaded = true;
	}

	public void destroyAd() {
		isLoaded = false;
	}
}

/*
 * Shows a full-screen web view of a bundled HTML page and loads an ad with it. The ad controller
 * created in onCreate is destroyed in onDestroy. The web view is built on Engine.context, so
 * GameActivity must have set it before this activity starts.
 */
package com.blogspot.quanovik.dscs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.nvfxfnrpnruhzonbm.AdController;

public class GamePromoInterstitial extends Activity {

	WebView browser;
	TextView txtViewHelp;
	private AdController bannerController;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		browser = new WebView(Engine.context);
		setContentView(browser);
		browser.loadUrl("file:///android_asset/gamepromo.html");
		bannerController = new AdController(this, "AD_APP_ID_PLACEHOLDER");
		bannerController.loadAd();
	}

	@Override
	public void onDestroy() {
		bannerController.destroyAd();
		super.onDestroy();
	}
}

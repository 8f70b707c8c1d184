package com.axro.bbrl101869;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad SDK's banner view: an empty view that a layout holds. It loads no ad; it
 * tells its listener that the banner is loading and loaded.
 */
public class AdView extends View {
	private AdCallbackListener.MraidCallbackListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdCallbackListener.MraidCallbackListener adListener) {
		this.adListener = adListener;
		adListener.onAdLoadingListener();
		adListener.onAdLoadedListener();
	}

	public AdCallbackListener.MraidCallbackListener getAdListener() {
		return adListener;
	}
}

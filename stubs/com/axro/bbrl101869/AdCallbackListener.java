package com.axro.bbrl101869;

/**
 * Stand-in for the ad SDK's callback interface, which can't be had here: the callbacks that
 * the game answers, and nothing more.
 */
public interface AdCallbackListener {
	void onAdError(String message);

	void onSmartWallAdClosed();

	void onSmartWallAdShowing();

	void onSDKIntegrationError(String message);

	/** Callbacks of a banner ad **/
	interface MraidCallbackListener {
		void onAdLoadingListener();

		void onAdLoadedListener();

		void onAdExpandedListner();

		void onCloseListener();

		void onAdClickListener();

		void onErrorListener(String message);
	}
}

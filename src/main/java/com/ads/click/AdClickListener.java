/*
 * Forwards each click on the view it is attached to into one AdController.next() call.
 */
package com.ads.click;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
	private AdController adController;

	AdClickListener(AdController adController) {
		this.adController = adController;
	}

	@Override
	public final void onClick(View v) {
		adController.next();
	}
}

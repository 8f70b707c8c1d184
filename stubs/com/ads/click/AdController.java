package com.ads.click;

/**
 * Stand-in for the click-through ad library's controller: it shows no ads, it counts which of
 * its ads is the current one.
 */
public class AdController {
	public int currentAd = 0;

	public void next() {
		currentAd++;
	}
}

/*
 * Checks AdClickListener against its AdController. Two clicks, each given a null view, must leave
 * currentAd at 2 on a newly built controller.
 */
package com.ads.click;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AdClickListenerTest {

	@Test
	public void aClickMovesTheControllerOnToTheNextAd() {
		AdController controller = new AdController();
		AdClickListener listener = new AdClickListener(controller);
		listener.onClick(null);
		listener.onClick(null);
		assertEquals(2, controller.currentAd);
	}
}

package com.blogspot.quanovik.dscs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	@Test
	public void startsAndDrawsAFrameWithEveryObject() throws Exception {
		Play play = new Play();
		// One frame is enough to fill the status and issue every draw call.
		play.frames(1);

		// A fresh round: full ammo of 30, 10 kills needed, health 100.
		assertEquals("Ammo: 30  Kills: 0/10  Health: 100", play.activity.tStatus.getText().toString());
		// Sky, 12 houses, 3 zombies with their rifles, the bomb's cylinder, the gun; then the HUD:
		// 4 arrows, 2 rotate arrows and the fire button.
		assertEquals(1 + 12 + 3 * 2 + 1 + 1 + 4 + 2 + 1, play.device.count("glDrawArrays"));
		// Every push is popped in the mode it was made in, so frames do not grow the matrix
		// stacks.
		assertTrue(play.matrixStacksBalance());
	}
}

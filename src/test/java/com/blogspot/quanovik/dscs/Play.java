package com.blogspot.quanovik.dscs;

import java.lang.reflect.Field;

/**
 * Test helper: reaches the GameRenderer that GameActivity's GameView made for itself.
 */
public class Play {
	public static GameRenderer rendererOf(GameActivity activity) throws Exception {
		Field renderer = GameView.class.getDeclaredField("renderer");
		renderer.setAccessible(true);
		return (GameRenderer) renderer.get(activity.findViewById(R.id.gamesurfaceview));
	}
}

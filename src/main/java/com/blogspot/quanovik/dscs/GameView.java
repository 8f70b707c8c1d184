package com.blogspot.quanovik.dscs;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * @see GameRenderer
 * 
 * GameView is a View (Surface) that uses OpenGL ES for 2D/3D graphics.
 * GameView is using class GLSurfaceView that allows us to move OpenGL ES onto
 * Surface. Our backend is OpenGL ES, of course.
 * 
 */
public class GameView extends GLSurfaceView {
	/**
	 * Held only so the renderer is set once when the view is inflated from layout.
	 */
	private GameRenderer renderer;
	
	public GameView(Context context, AttributeSet attrs) {
		// The two-argument constructor is the one used when the view comes from an XML layout.
		super(context, attrs);
		renderer = new GameRenderer();
		setRenderer(renderer);
	}
		
}

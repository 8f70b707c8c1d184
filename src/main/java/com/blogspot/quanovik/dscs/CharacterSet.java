/*
 * Bitmap font for 37 glyphs: the digits, uppercase A to Z and a space. At construction each glyph
 * is drawn with the asset TrueType font over a background drawable on a 32 by 32 bitmap. Each
 * bitmap is uploaded as its own GL texture, indexed by the public constants. draw then lays a
 * StringBuilder out as a row of quads in a 480 by 320 orthographic projection, one texture per
 * character, and can blink by toggling lighting. Construction needs the GL thread and
 * Engine.context.
 */
package com.blogspot.quanovik.dscs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.opengl.GLUtils;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class CharacterSet {
	
	/**
	 * Texture slot for each glyph; char2index maps characters to these and createCharacterSet
	 * fills each slot.
	 */
	public static int _0 = 0,_1 = 1,_2 = 2,_3 = 3,_4 = 4,_5 = 5,_6 = 6,_7 = 7,_8 = 8,_9 = 9;
	public static int A = 10, B = 11, C = 12, D = 13, E = 14, F = 15, G = 16, H = 17;
	public static int I = 18, J = 19, K = 20, L = 21, M = 22, N = 23, O = 24, P = 25;
	public static int Q = 26, R = 27, S = 28, T = 29, U = 30, V = 31, W = 32, X = 33, Y = 34;
	public static int Z = 35;
	
	public static int SPACE = 36;
	
	private boolean isLightOn = false;
	/**
	 * Counts blinking draw calls; above 10 it flips isLightOn and restarts, so lighting toggles
	 * every 11 such calls.
	 */
	private int blinkCounter = 0;
		
	public List<Character> charList = new ArrayList<Character>();
	
	private int[] textures = new int[37];		// One texture per character
	
	/**
	 * Quad 10 wide and 20 tall with its left edge at x 0, centred vertically, so the pen point is
	 * the glyph's left middle.
	 */
	private float vertices[] = {		
				0.0f,-10.0f,0.0f,
				10.0f,-10.0f,0.0f,
				0.0f,10.0f,0.0f,
				10.0f,10.0f,0.0f,
	};

	// Mapping coordinates for the vertices
	private float texture[] = {		
			0.0f, 1.0f,
			1.0f, 1.0f,

			0.0f, 0.0f,
			1.0f, 0.0f,
	};
	
	GL10 gl;
	
	int color;
	
	public Typeface myFont;
	
	public CharacterSet(GL10 gl, int color){		
		this.gl = gl;
		this.color = color;
		
		myFont = Typeface.createFromAsset(Engine.context.getAssets(), "gfx/space_age.ttf");
		
		createCharacterSet();
		
	}

	public void draw(GL10 gl, StringBuilder text, float x, float y, boolean toBlink){
		if(toBlink)
			blinkCounter ++;
		
		if(blinkCounter > 10){
			isLightOn = !isLightOn;
			blinkCounter = 0;
		}	
		
		// The push applies to the matrix mode current on entry, while the pop at the end acts on
		// modelview; the projection is still this ortho after draw returns.
		gl.glPushMatrix();
		
		gl.glMatrixMode(GL10.GL_PROJECTION);
		// reset the matrix
		gl.glLoadIdentity();
		// set an ortho projection (2D drawing)
		gl.glOrthof(0.0f, 480.0f,0.0f,320.0f,1.0f,-1.0f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		// reset the matrix
		gl.glLoadIdentity();
		
		if(isLightOn)
			gl.glEnable(GL10.GL_LIGHTING);
		else
			gl.glDisable(GL10.GL_LIGHTING);
			
			
		// Non-blinking text is always unlit, whatever isLightOn holds.
		if(!toBlink)
			gl.glDisable(GL10.GL_LIGHTING);
		
		gl.glFrontFace(GL10.GL_CCW);
		// Enable Culling
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);			
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(vertices));
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, PC.makeFloatBuffer(texture));
		
		gl.glTranslatef(x, y, 0);
		
		for(int i = 0; i < text.length(); i++){		
			
			// Characters without a glyph, such as lowercase letters, map to index 0 and render as
			// '0'.
			int index = char2index(text.charAt(i));
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[index]);

			gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0,4);
			
			// Advance: W moves 13, M moves 11 and every other glyph moves 9, one less than the
			// quad width; e.g. "MW1" starts its quads at x, x+11 and x+24.
			if(index == W)
				gl.glTranslatef(13, 0, 0);
			else
				if(index == M)
					gl.glTranslatef(11, 0, 0);
				else
					gl.glTranslatef(9, 0, 0);
		}
				
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Lighting is on after any call, even for non-blinking text.
		gl.glEnable(GL10.GL_LIGHTING);
		
		gl.glPopMatrix();
	}
	
	/**
	 * Each test is independent and at most one matches; unmatched characters keep the default 0.
	 */
	private int char2index(char ch){
		int index = 0;		
		
		if(ch == '0') index = _0;
			if(ch == '1') index = _1;
				if(ch == '2') index = _2;
					if(ch == '3') index = _3;
						if(ch == '4') index = _4;
							if(ch == '5') index = _5;
								if(ch == '6') index = _6;
									if(ch == '7') index = _7;
										if(ch == '8') index = _8;
											if(ch == '9') index = _9;
												
		if(ch == 'A') index = A;
			if(ch == 'B') index = B;
				if(ch == 'C') index = C;
					if(ch == 'D') index = D;
						if(ch == 'E') index = E;
							if(ch == 'F') index = F;
								if(ch == 'G') index = G;
									if(ch == 'H') index = H;
									
		if(ch == 'I') index = I;
			if(ch == 'J') index = J;
				if(ch == 'K') index = K;
					if(ch == 'L') index = L;
						if(ch == 'M') index = M;
							if(ch == 'N') index = N;
								if(ch == 'O') index = O;
									if(ch == 'P') index = P;
									
		if(ch == 'Q') index = Q;
			if(ch == 'R') index = R;
				if(ch == 'S') index = S;
					if(ch == 'T') index = T;
						if(ch == 'U') index = U;
							if(ch == 'V') index = V;
								if(ch == 'W') index = W;
									if(ch == 'X') index = X;
									
		if(ch == 'Y') index = Y;
			if(ch == 'Z') index = Z;
			
		if(ch == ' ') index = SPACE;		
			
		return index;
	}
	
	private void createCharacterSet(){
		
		// Generates all 37 names at once; each createCharacter call then binds and fills the slot
		// given by its index.
		gl.glGenTextures(37, textures, 0); // One texture per character
		
		createCharacter("0", _0); createCharacter("1", _1); createCharacter("2", _2);
		createCharacter("3", _3); createCharacter("4", _4); createCharacter("5", _5);
		createCharacter("6", _6); createCharacter("7", _7); createCharacter("8", _8);
		createCharacter("9", _9); 
		
		createCharacter("A", A); createCharacter("B", B); createCharacter("C", C);
		createCharacter("D", D); createCharacter("E", E); createCharacter("F", F);
		createCharacter("G", G); createCharacter("H", H); 
		
		createCharacter("I", I); createCharacter("J", J); createCharacter("K", K);
		createCharacter("L", L); createCharacter("M", M); createCharacter("N", N);
		createCharacter("O", O); createCharacter("P", P); 
		
		createCharacter("Q", Q); createCharacter("R", R); createCharacter("S", S);
		createCharacter("T", T); createCharacter("U", U); createCharacter("V", V);
		createCharacter("W", W); createCharacter("X", X); 
		
		createCharacter("Y", Y); createCharacter("Z", Z); createCharacter(" ", SPACE);
		
	}
	
	private void createCharacter(String character, int index){
		
		// ARGB_4444 with a transparent clear, so only the background drawable and the text cover
		// the 32 by 32 square.
		Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(b);
		b.eraseColor(0x00000000);
		
		Drawable t = Engine.context.getResources().getDrawable(com.blogspot.quanovik.dscs.R.drawable.textbackground);
		t.setBounds(0, 0, 32, 32);
		t.draw(c);
        	
        Paint textPaint= new Paint();
        textPaint.setColor(color);
        textPaint.setTypeface(myFont);
        // Size 32 with the baseline at y 28 on the 32-pixel bitmap.
        textPaint.setTextSize(32.0f);
        textPaint.setTextAlign(Paint.Align.LEFT);
          
        if(index == I || index == _1)
        	c.drawText(character, 14, 28, textPaint);
        else
        	c.drawText(character, 2, 28, textPaint);
        
        generateTexture(gl, b, index);			
	}
	
	// load one texture=========================
	public void generateTexture(GL10 gl,Bitmap bitmap, int txnbr){			
					
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[txnbr]);				
		
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		// Nearest filtering when shrunk, linear when enlarged, and clamped edges.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,GL10.GL_CLAMP_TO_EDGE);				

		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// The bitmap is recycled here, so callers must not reuse it after passing it in.
		bitmap.recycle();
	}
}

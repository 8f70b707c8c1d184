package net.ixredor.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class Texture11 {

    GL11 gl;
    int textureId;

    // Texture width and height, recorded when mipmaps are built.
    int width;
    int height;
    /**
     * Only load() reads this flag; the mipmap path ignores it.
     */
    boolean isSkybox = false;

    public Texture11(GL11 gl, String filename, Context context, boolean isMipmapped) {
        this.gl = gl;

        // Decide if to create a mipmap texture, or a regular texture.
        if (isMipmapped) {
            loadMipmapTexture(gl, filename, context);
        } else {
            load(gl, filename, context);
        }
    }

    public Texture11(GL11 gl, String filename, Context context, boolean isMipmapped, boolean isSkybox) {
        this.gl = gl;
        // Set before loading, since load() reads it to pick filtering and wrapping.
        this.isSkybox = isSkybox;
        // Decide if to create a mipmap texture, or a regular texture.
        if (isMipmapped) {
            loadMipmapTexture(gl, filename, context);
        } else {
            load(gl, filename, context);
        }
    }

    private void loadMipmapTexture(GL11 gl, String filename, Context context) {
        // Generate texture names. Here only one.
        int textureIds[] = new int[1];

        // The name array is local here; only the resulting id is kept in textureId.
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        // A missing or undecodable asset is only logged; textureId still holds the generated name.
        try {
            // Read and decode a bitmap from the assets directory
            InputStream istr = context.getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();

            // Create our mipmap texture.
            createMipmaps(gl, bitmap);
        } catch (Exception e) {
            // Log an error message
            Log.d("b", "Exception: " + e.toString());
        }
    }

    private void createMipmaps(GL11 gl, Bitmap bitmap) {
        // Bind texture to 'texture' name.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

        // Record the texture width and height.
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        // Set filtering.
        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MIN_FILTER,
                GL10.GL_LINEAR_MIPMAP_NEAREST);

        gl.glTexParameterf(GL10.GL_TEXTURE_2D,
                GL10.GL_TEXTURE_MAG_FILTER,
                GL10.GL_LINEAR);

        // Current mipmap level and size, changed in the loop below.
        int level = 0;
        // Example: a 64x64 bitmap gives levels 0 to 6, from 64x64 down to 1x1, and so does 64x16.
        int w = width;
        int h = height;

        // Upload one mipmap level per pass, halving the size each time.
        while (true) {
            // Upload the current bitmap as this mipmap level.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);

            // Uploading continues until 1x1 because the mipmap min filter needs every level.
            if (w == 1 && h == 1) break;
            // Halve width and height, neither below 1 pixel.
            w = Math.max(w >> 1, 1);
            h = Math.max(h >> 1, 1);

            // Create a new bitmap with half the width/height.
            Bitmap oldBitmap = bitmap;
            // Each level is scaled from the previous one; the old bitmap is recycled only after
            // scaling.
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            oldBitmap.recycle();
            level++;
        }

        // Unbind the texture.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

        // Dispose of the bitmap - not needed any more.
        bitmap.recycle();
    }

    /**
     * Builds only the base level; width and height are left at 0 here.
     */
    private void load(GL11 gl, String filename, Context context) {
        int textureIds[] = new int[1];
        gl.glGenTextures(1, textureIds, 0);

        textureId = textureIds[0];

        try {
            // Read and decode a bitmap from the assets directory
            InputStream istr = context.getAssets().open(filename);
            Bitmap bitmap = BitmapFactory.decodeStream(istr);
            istr.close();

            // Bind texture to 'texture' name.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            // Upload the bitmap as the base level.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            // Linear filtering for skyboxes, nearest otherwise
            if (isSkybox) {
                // A mipmap min filter cannot be used here: with only level 0 uploaded the texture
                // would be incomplete.
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            } else {
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }

            if (isSkybox) {
                // Clamping keeps sampling near an edge from wrapping to the opposite side of the
                // image.
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }
            // Unbind the texture.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);

            // Dispose of the bitmap - not needed any more.
            bitmap.recycle();
        } catch (Exception e) {
            // Log an error message
            Log.d("b", "Exception: " + e.toString());
        }
    }

    public void bind() {
        // Uses the GL11 instance stored at construction.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}

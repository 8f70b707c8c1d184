package net.ixredor.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class Texture {

    GL10 gl;

    /**
     * glGenTextures writes the new texture name into index 0 of this array.
     */
    int textureIds[] = new int[1];
    int textureId;

    // Texture width and height, recorded when mipmaps are built.
    int width;
    int height;
    boolean isSkybox = false;

    public Texture(GL10 gl, String filename, Context context, boolean isMipmapped) {
        this.gl = gl;

        // Decide if to create a mipmap texture, or a regular texture.
        if (isMipmapped) {
            loadMipmapTexture(gl, filename, context);
        } else {
            load(gl, filename, context);
        }
    }

    public Texture(GL10 gl, String filename, Context context, boolean isMipmapped, boolean isSkybox) {
        this.gl = gl;
        // Assigned before loading because load() reads it to choose filtering and wrapping.
        this.isSkybox = isSkybox;
        // Decide if to create a mipmap texture, or a regular texture.
        if (isMipmapped) {
            loadMipmapTexture(gl, filename, context);
        } else {
            load(gl, filename, context);
        }
    }

    private void loadMipmapTexture(GL10 gl, String filename, Context context) {
        // Generate texture names. Here only one.
        gl.glGenTextures(1, textureIds, 0);
        textureId = textureIds[0];

        // On failure the error is only logged; textureId still keeps the generated name.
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

    private void createMipmaps(GL10 gl, Bitmap bitmap) {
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
        // Example: a 256x256 bitmap uploads levels 0 to 8, and a 256x64 one too, both ending at 1x1.
        int w = width;
        int h = height;

        // Upload one mipmap level per pass, halving the size each time.
        while (true) {
            // Upload the current bitmap as this mipmap level.
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);

            // The mipmap min filter needs the whole chain of levels, down to 1x1; stop after it.
            if (w == 1 && h == 1) break;
            // Halve width and height, neither below 1 pixel.
            w = Math.max(w >> 1, 1);
            h = Math.max(h >> 1, 1);

            // Create a new bitmap with half the width/height.
            Bitmap oldBitmap = bitmap;
            // Scale from the current level, and recycle the old bitmap only after the scaled copy
            // exists.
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
     * Single base level only; width and height stay 0 on this path.
     */
    private void load(GL10 gl, String filename, Context context) {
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
                // Neither branch may use a mipmap min filter: only level 0 is uploaded, so the
                // texture would be incomplete.
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            } else {
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }

            if (isSkybox) {
                // Clamping stops sampling from wrapping around to the opposite edge of the image.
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
        // Binds through the GL10 saved at construction.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
    }
}

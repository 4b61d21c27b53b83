package com.callenor.lrush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads drawables into GL textures: texture 1 holds the character sheet, texture 2 the digits
 * sheet.
 */
public class HFTextures {

	private int[] textures = new int[2];

	public HFTextures(GL10 gl) {
		// Every instance makes two new names, so each loader's textures are its own. The game test
		// counts five distinct binds.
		gl.glGenTextures(2, textures, 0);
	}

	/**
	 * Loads the drawable into texture textureNumber (1 or 2) and returns the names of both
	 * textures.
	 */
	public int[] loadTexture(GL10 gl, int resource, Context context, int textureNumber) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
		// textureNumber must be 1 or 2. Any other value indexes outside the array.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[textureNumber - 1]);
		// Without mipmaps the default minifying filter would leave the texture incomplete. The
		// wrap mode stays GL_REPEAT, so scrolled backgrounds repeat.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// The pixels were uploaded to GL above, and the bitmap is not used again.
		bitmap.recycle();
		return textures;
	}
}

package com.callenor.lrush;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

/**
 * A background image over the whole 0..1 view, drawn with the enemy quad. The renderers scroll
 * it through the texture matrix, and its texture repeats.
 */
public class HFBackground extends HFEnemy {

	private int[] texture;

	public HFBackground() {
		super(0, HFEngine.ATTACK_LEFT);
	}

	public void loadTexture(GL10 gl, int resource, Context context) {
		// Each new HFTextures generates two fresh names. The image goes into the first, and the
		// whole pair is kept.
		texture = new HFTextures(gl).loadTexture(gl, resource, context, 1);
	}

	public void draw(GL10 gl) {
		// The quad's texture coordinates span a quarter of the sheet; four times that is the
		// whole image.
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glScalef(4.0f, 4.0f, 1.0f);
		draw(gl, texture);
	}
}

package com.callenor.lrush;

import javax.microedition.khronos.opengles.GL10;

/**
 * One score digit or icon at posX and posY: a cell of the digits sheet, which writeDigits picks
 * through the texture matrix.
 */
public class HFSkore extends HFEnemy {

	/**
	 * This one-element array is reused on every draw, so a draw allocates nothing.
	 */
	private int[] digitsSheet = new int[1];

	public HFSkore() {
		super(0, HFEngine.ATTACK_LEFT);
	}

	@Override
	public void draw(GL10 gl, int[] spriteSheet) {
		// The digits sheet is the second of the two sprite sheets.
		digitsSheet[0] = spriteSheet[1];
		super.draw(gl, digitsSheet);
	}
}

package com.callenor.lrush;

/**
 * The player: one cell of the character sheet, drawn as HFEnemy draws.
 */
public class HFGoodGuy extends HFEnemy {

	public HFGoodGuy() {
		// Built with the same type 0 and ATTACK_LEFT as HFBackground and HFSkore.
		super(0, HFEngine.ATTACK_LEFT);
	}
}

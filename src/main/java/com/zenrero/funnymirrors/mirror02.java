package com.zenrero.funnymirrors;

/**
 * Prism: straight pieces that push the middle aside, most in the middle row; the same either way up.
 */
public final class mirror02 {
	/**
	 * Middle row, centre column samples 0.7; top, bottom and sides stay.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x + 0.2 * (1 - Math.abs(2 * y - 1)) * (1 - Math.abs(2 * x - 1))));
}

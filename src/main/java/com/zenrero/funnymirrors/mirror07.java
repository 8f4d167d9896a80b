package com.zenrero.funnymirrors;

/**
 * Waves running down the picture.
 */
public final class mirror07 {
	/**
	 * Three waves top to bottom; at row 1/12 the centre samples 0.54.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x + 0.04 * Math.sin(6 * Math.PI * y) * Math.sin(Math.PI * x)));
}

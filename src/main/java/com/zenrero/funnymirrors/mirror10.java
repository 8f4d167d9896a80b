package com.zenrero.funnymirrors;

/**
 * Shear: the picture leans from the top rows to the bottom ones.
 */
public final class mirror10 {
	/**
	 * The centre column samples 0.4 in the top row and 0.6 in the bottom.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x + 0.2 * (y - 0.5) * Math.sin(Math.PI * x)));
}

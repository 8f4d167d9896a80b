package com.zenrero.funnymirrors;

/**
 * Whirl: the rows around the centre turned about it.
 */
public final class mirror14 {
	/**
	 * Unchanged beyond radius 0.5; at x 0.5, y 0.25 it samples 0.425.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x + 0.6 * (y - 0.5) * Math.max(0, 1 - 2 * Math.hypot(x - 0.5, y - 0.5))));
}

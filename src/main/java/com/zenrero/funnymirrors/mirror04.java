package com.zenrero.funnymirrors;

/**
 * The left side stretches more in each row.
 */
public final class mirror04 {
	/**
	 * Top row unchanged; the bottom row squares x, column 0.5 samples 0.25.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (Math.pow(x, 1 + y)));
}

package com.zenrero.funnymirrors;

/**
 * The right side stretches less in each row.
 */
public final class mirror13 {
	/**
	 * Top row: column 0.5 samples 0.75; the bottom row is unchanged.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (1 - Math.pow(1 - x, 2 - y)));
}

package com.zenrero.funnymirrors;

/**
 * Ripples that grow from row to row.
 */
public final class mirror08 {
	/**
	 * Top row unchanged; in the bottom row column 1/16 samples 0.0925.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x + 0.03 * y * Math.sin(8 * Math.PI * x)));
}

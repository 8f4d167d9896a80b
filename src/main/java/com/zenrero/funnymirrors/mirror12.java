package com.zenrero.funnymirrors;

/**
 * Wobble: three bands of rows bent in turn one way and the other.
 */
public final class mirror12 {
	/**
	 * Column 0.25 samples 0.31 at row 1/6, 0.19 mid.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x + 0.06 * Math.sin(2 * Math.PI * x) * Math.sin(3 * Math.PI * y)));
}

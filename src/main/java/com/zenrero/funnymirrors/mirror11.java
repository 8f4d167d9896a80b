package com.zenrero.funnymirrors;

/**
 * Two bellies side by side in the middle rows.
 */
public final class mirror11 {
	/**
	 * Middle row: column 0.125 samples 0.075; the top and bottom rows are unchanged.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x - 0.05 * Math.sin(4 * Math.PI * x) * Math.sin(Math.PI * y)));
}

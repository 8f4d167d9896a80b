package com.zenrero.funnymirrors;

/**
 * Hourglass: top and bottom rows squeezed in the centre, middle rows widened.
 */
public final class mirror09 {
	/**
	 * Column 0.25 samples 0.35 at top and bottom, 0.15 mid.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x + 0.1 * Math.cos(2 * Math.PI * y) * Math.sin(2 * Math.PI * x)));
}

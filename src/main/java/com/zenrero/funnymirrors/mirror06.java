package com.zenrero.funnymirrors;

/**
 * Panorama: the centre pressed together, the edges widened.
 */
public final class mirror06 {
	/**
	 * Every row alike: column 0.75 samples 0.854; 0, 0.5, 1 stay.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (0.5 + 0.5 * Math.sin(Math.PI * (x - 0.5))));
}

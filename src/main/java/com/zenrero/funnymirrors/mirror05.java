package com.zenrero.funnymirrors;

/**
 * Panorama: the centre widened, the edges pressed together.
 */
public final class mirror05 {
	/**
	 * Every row alike: column 0.75 samples 0.667; 0, 0.5, 1 stay.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (0.5 + Math.asin(2 * x - 1) / Math.PI));
}

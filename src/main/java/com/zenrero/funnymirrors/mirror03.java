package com.zenrero.funnymirrors;

/**
 * Belly: the middle rows widen the centre of the picture.
 */
public final class mirror03 {
	/**
	 * Middle row: column 0.25 samples 0.15; columns 0, 0.5, 1 stay.
	 */
	static float mass[] = mirror00.table((x, y) -> (float) (x - 0.1 * Math.sin(Math.PI * y) * Math.sin(2 * Math.PI * x)));
}

package com.zenrero.funnymirrors;

/**
 * The table without distortion, used for the buttons (mode 0), and the filling of every table
 * that is made from a formula: 65 rows of 65 pairs, the pair for column i of row j at j*130+i*2.
 */
public final class mirror00 {

	/** Horizontal texture coordinate u for column x and row y, both 0..1. */
	interface Bend {
		float u(float x, float y);
	}

	static float[] table(Bend bend) {
		// 65*130 = 8450 floats: 65 rows of 65 columns, two floats each.
		float[] mass = new float[65 * 130];
		for (int j = 0; j <= 64; j++) {
			for (int i = 0; i <= 64; i++) {
				// i/64 runs 0..1 inclusive, so both edges are sampled.
				mass[j * 130 + i * 2] = bend.u(i / 64f, j / 64f);
				// the row's height, which getVertex does not read
				mass[j * 130 + i * 2 + 1] = j / 64f;
			}
		}
		return mass;
	}

	static float mass[] = table((x, y) -> x);
}

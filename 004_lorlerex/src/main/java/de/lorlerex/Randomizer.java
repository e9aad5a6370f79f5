package de.lorlerex;

import java.util.Random;

public class Randomizer {

	private static Random random = new Random();

	/**
	 * Returns a random number from min to max, both included.
	 */
	public static int getInt(int min, int max) {
		// getInt(2, 4) draws nextInt(3), 0 to 2, giving 2 to 4; max below min throws.
		return min + random.nextInt(max - min + 1);
	}
}

package de.lorlerex;

/**
 * Main class of the island game; the level editor sets the size of its pane.
 */
public class Main {

	/**
	 * Static, so the game reads them without a Main instance.
	 */
	public static int paneWidth;
	public static int paneHeight;
}

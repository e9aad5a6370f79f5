package de.lorlerex;

import java.awt.FontMetrics;

public class Word {
	/**
	 * Wordlist to choose from
	 */
	private static final String[] wordList = { "cat", "cog", "dog", "home", "want", "line", "inside", "yourself", "word",
			"work", "speak", "right", "always", "is", "party", "the", "watch", "no", "less", "most", "more", "done",
			"now", "row", "listen", "player" };
	/**
	 * metric of current font
	 */
	public static FontMetrics metrics;
	/**
	 * x position
	 */
	int x = 0;
	/**
	 * y position, (340 means unset)
	 */
	double y = 340;
	/**
	 * safes the Word which mus be entered (WARN: don't set this value to null)
	 */
	String word;
	/**
	 * construtor
	 * 
	 * @param fontMetrics current font
	 */
	public Word(FontMetrics fontMetrics) {
		// Every constructor overwrites the shared static metrics, so the most recent instance's
		// font is used for all width checks.
		Word.metrics = fontMetrics;
		word = wordList[Randomizer.getInt(0, wordList.length - 1)];
	}
	/**
	 * Chooses a new word and places it above the screen at a random x position
	 */
	void changeWord() {
		this.word = wordList[Randomizer.getInt(0, wordList.length - 1)];
		// Starting at -10 puts the word just above the top edge, so it slides into view.
		y = -10;
		// Keeps the whole word inside the 320-pixel width, measured with the shared font metrics.
		x = Randomizer.getInt(0, Main.WIDTH - Word.metrics.stringWidth(word));
	}
	/**
	 * Removes the word from the screen
	 */
	void resetWord() {
		y = 340;
	}
}

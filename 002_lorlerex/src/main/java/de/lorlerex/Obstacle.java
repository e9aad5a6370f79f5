package de.lorlerex;

import java.io.Serializable;

/**
 * An obstacle of a level.
 */
public class Obstacle implements Serializable {

	/**
	 * Part of saved levels; kept fixed so they still read.
	 */
	private static final long serialVersionUID = 1L;

	public int x, y;

	public Obstacle(int x, int y) {
		this.x = x;
		this.y = y;
	}
}

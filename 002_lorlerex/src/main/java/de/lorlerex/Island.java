package de.lorlerex;

import java.io.Serializable;

/**
 * An island of a level. team: 0 none, 1 red, 2 blue.
 */
public class Island implements Serializable {

	/**
	 * Kept at 1 so levels saved earlier still read after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	public int x, y;
	public int team;
	public int population;
	public String name;

	public Island(int x, int y, int team, int population, String name) {
		this.x = x;
		this.y = y;
		this.team = team;
		this.population = population;
		this.name = name;
	}
}

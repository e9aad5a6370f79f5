package de.lorlerex;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A level: its islands and obstacles. LevelEditor writes it with ObjectOutputStream, LevelManager
 * reads it back.
 */
public class World implements Serializable {

	private static final long serialVersionUID = 1L;

	public ArrayList islands;
	public ArrayList obstacles;

	/**
	 * Keeps the given lists themselves, so later changes to them show in the world; their items
	 * must be serializable to save.
	 */
	public static World fromList(ArrayList islands, ArrayList obstacles) {
		World world = new World();
		world.islands = islands;
		world.obstacles = obstacles;
		return world;
	}
}

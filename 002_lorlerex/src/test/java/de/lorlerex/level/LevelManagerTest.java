/*
 * LevelManager steps through levelNames in order. incrementLevel returns false at the last level
 * and stays there, and reset returns to the first level. A level that cannot be read gives the
 * built-in world. names lists the island names, then the obstacle count.
 */
package de.lorlerex.level;

import static org.junit.Assert.*;

import org.junit.Test;

import de.lorlerex.Island;
import de.lorlerex.World;

public class LevelManagerTest {

	String names(World world) {
		String names = "";
		for (Object island : world.islands) {
			names += ((Island) island).name + ";";
		}
		return names + world.obstacles.size();
	}

	@Test
	public void levelsComeInTheListsOrderUntilTheLast() {
		LevelManager levels = new LevelManager();
		assertEquals("Port;Fort;Rock;1", names(levels.getCurrentLevel()));
		assertTrue(levels.incrementLevel());
		assertEquals("Alpha;Beta;Gamma;Delta;2", names(levels.getCurrentLevel()));
		assertFalse(levels.incrementLevel());
		assertEquals("Alpha;Beta;Gamma;Delta;2", names(levels.getCurrentLevel()));
		levels.reset();
		assertEquals("Port;Fort;Rock;1", names(levels.getCurrentLevel()));
	}

	@Test
	public void aLevelThatCantBeReadGivesTheBuiltInWorld() {
		LevelManager levels = new LevelManager();
		// Replacing levelNames before the first getCurrentLevel makes the manager read a file that
		// does not exist.
		levels.levelNames = new String[] { "missing.lvl" };
		assertEquals("Harbourgh Island;Seen;Felsenstadt;Mast;0", names(levels.getCurrentLevel()));
	}
}

/*
 * Checks that Asset.init registers each sprite key at the size it is cut to: islands 64 square,
 * plane and obstacle 32, title background 640 by 480. The HUD and title only need to exist.
 */
package de.lorlerex.assetManager;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class AssetTest {

	void assertSize(int width, int height, String key) {
		BufferedImage image = (BufferedImage) Asset.get(key);
		assertEquals(key, width, image.getWidth());
		assertEquals(key, height, image.getHeight());
	}

	@Test
	public void initRegistersEverySpriteSplitToItsSheet() {
		Asset.init(Asset.class);
		assertSize(64, 64, Asset.ISLAND_RED);
		assertSize(64, 64, Asset.ISLAND_BLUE);
		assertSize(64, 64, Asset.ISLAND_NONE);
		assertSize(32, 32, Asset.PLANE);
		assertSize(32, 32, Asset.OBSTACLE);
		assertSize(640, 480, Asset.TITLE_BACKGROUND);
		assertNotNull(Asset.get(Asset.HUD));
		assertNotNull(Asset.get(Asset.TITLE));
	}
}

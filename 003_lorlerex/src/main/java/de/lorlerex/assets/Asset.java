/*
 * Loads sprite images once into static fields shared by the program. init reads each image from
 * the classpath, cuts sprite sheets into equal cells with splitSpritesheet, and converts each cell
 * into a screen-compatible image. Each image loads in its own try block, so a failed read leaves
 * only that image's fields null.
 */
package de.lorlerex.assets;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

public class Asset {

	private static boolean initialized=false;
	
	private final static String IMAGE_LOCATION = "/de/lorlerex/assets/sprites/";
	
	public static Animation player;
	
	public static BufferedImage barrel;
	public static BufferedImage rock;
	
	public static BufferedImage title;
	
	/**
	 * Cells are indexed [column][row] and their size comes from integer division: a 100-pixel-high
	 * sheet split into 8 rows gives 12-pixel cells, and the last 4 pixels are ignored.
	 */
	private static BufferedImage[][] splitSpritesheet(BufferedImage spritesheet, int length, int height) {
		BufferedImage[][] array = new BufferedImage[length][height];

		int spriteWidth = spritesheet.getWidth() / length;
		int spriteHeight = spritesheet.getHeight() / height;

		for (int x = 0; x < length; x++) {
			for (int y = 0; y < height; y++) {
				array[x][y] = convertToCompatibleImage(spritesheet.getSubimage(x * spriteWidth, y * spriteHeight, spriteWidth, spriteHeight));
			}
		}

		return array;
	}

	private static BufferedImage convertToCompatibleImage(BufferedImage input) {
		GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();

		BufferedImage output = gc.createCompatibleImage(input.getWidth(), input.getHeight(), Transparency.BITMASK);

		Graphics2D g = output.createGraphics();
		g.drawImage(input, 0, 0, null);
		g.dispose();

		// Enable this when the image will be used often
		output.setAccelerationPriority(0.9f);

		// Delete the original image to free up some memory
		input.flush();

		return output;
	}
	
	public static void init() {
		if(!initialized) {
	      initialized=true;
			try {
				BufferedImage bi = ImageIO.read(Asset.class.getResource(
						IMAGE_LOCATION + "runner.png"));
				// The sheet has one column of eight rows, so [0] holds that column's eight frames,
				// each shown for 62 ms.
				player = new Animation(splitSpritesheet(bi, 1, 8)[0], 62);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			try {
				title = ImageIO.read(Asset.class.getResource(
						IMAGE_LOCATION + "r3d2.gif"));
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				BufferedImage bi = ImageIO.read(Asset.class.getResource(
						IMAGE_LOCATION + "obstacles.png"));
				
				BufferedImage[][] obstaclearr = splitSpritesheet(bi, 1, 2);
				// Row 0 of the two-row sheet is the barrel and row 1 is the rock.
				barrel = obstaclearr[0][0];
				rock = obstaclearr[0][1];
			}
			catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
}

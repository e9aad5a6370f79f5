/*
 * Reads sprite images from classpath resources under SPRITE_PATH into a static map keyed by the
 * string constants below, and hands them out through get. init has to run first: it stores the
 * default screen configuration, converts each image to that screen's format with
 * toCompatibleImage, and cuts sheets into equal tiles with splitSpritesheet. scaleImage and
 * toCompatibleImage both use the stored configuration. Each sprite group has its own try block, so
 * an IOException in one group is printed and the later groups are still read.
 */
package de.lorlerex.assetManager;

import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;

import javax.imageio.ImageIO;

public class Asset {
	
	public static final String ISLAND_BLUE			= "ISLAND_BLUE";
	public static final String ISLAND_RED 			= "ISLAND_RED";
	public static final String ISLAND_NONE			= "ISLAND_NONE";
	
	public static final String HUD 					= "HUD";
	
	public static final String TITLE 				= "TITLE";
	public static final String TITLE_BACKGROUND 	= "TITLE_BACKGROUND";
	
	public static final String PLANE				= "PLANE";
	public static final String OBSTACLE 			= "OBSTACLE";
	
	private final static String SPRITE_PATH = "/de/lorlerex/assetManager/sprites/";
	/**
	 * Maps the constant names to BufferedImage values, so get returns null for any key that was
	 * never put.
	 */
	private static HashMap assets = new HashMap();
	private static boolean loaded = false;
	/**
	 * Set at the start of init, so calling scaleImage before init throws a NullPointerException.
	 */
	private static GraphicsConfiguration gfxConfig;
	
	@SuppressWarnings("unchecked")
	public static void init(Class clazz){
		if( loaded == false ) {
			gfxConfig = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
			
			BufferedImage source;
			
			//Islands
			try {
				source = ImageIO.read(clazz.getResource(SPRITE_PATH+"islands-64x64.png"));
				source = toCompatibleImage(source);
				// One column by three rows, so the tiles are read top to bottom as red, blue and
				// none; a 64 by 192 sheet gives three 64 by 64 tiles.
				BufferedImage[][] islandArray = splitSpritesheet(source,1,3);
				assets.put(ISLAND_RED, islandArray[0][0]);
				assets.put(ISLAND_BLUE, islandArray[0][1]);
				assets.put(ISLAND_NONE, islandArray[0][2]);
			} catch (IOException e) {e.printStackTrace();}
			
			//HUD
			try {
				source = ImageIO.read(clazz.getResource(SPRITE_PATH+"hud5.gif"));
				assets.put(HUD, toCompatibleImage(source));
			} catch (IOException e) {e.printStackTrace();}
			
			//Titlescreen
			try {
				// The title image is stored as read, with no format conversion.
				assets.put(TITLE, ImageIO.read(clazz.getResource(SPRITE_PATH+"title.gif")));
				// Stretched to the 640 by 480 screen size.
				assets.put(TITLE_BACKGROUND, scaleImage( ImageIO.read(clazz.getResource(SPRITE_PATH+"title_background.gif")), 640, 480));
			} catch (IOException e) {e.printStackTrace();}
			
			//PLANE AND OBSTACLE
			try {
				source = ImageIO.read(clazz.getResource(SPRITE_PATH+"32sprites.png"));
				source = toCompatibleImage(source);
				// One column by two rows: the top tile is the plane and the bottom tile is the
				// obstacle.
				BufferedImage[][] spriteArray = splitSpritesheet(source,1,2);
				assets.put(PLANE, spriteArray[0][0]);
				assets.put(OBSTACLE, spriteArray[0][1]);
			} catch (IOException e) {e.printStackTrace();}
			

			
		}
	}
	
	/**
	 * Returns a Sprite assigned to the given name
	 */
	public static Object get(Object key){
		// Callers cast the result to BufferedImage.
		return assets.get(key);
	}
	
	/**
	 * length is the number of columns and height the number of rows, and the array is indexed
	 * [column][row]. Tile size uses integer division, so a 100-pixel-wide sheet with length 3
	 * gives 33-pixel tiles and the last pixel column is never used.
	 */
	private static BufferedImage[][] splitSpritesheet(BufferedImage spritesheet, int length, int height){
		BufferedImage[][] array = new BufferedImage[length][height];
		int spriteWidth  = spritesheet.getWidth()/length;
		int spriteHeight = spritesheet.getHeight()/height;
		
		for(int x = 0; x < length; x++){
			for(int y = 0; y < height; y++){
				array[x][y] = spritesheet.getSubimage(x*spriteWidth, y*spriteHeight, spriteWidth, spriteHeight);
			}
		}
		return array;
	}
	
	/**
	 * Needs gfxConfig set by init. The transparency of img decides the new image's format.
	 */
	static BufferedImage scaleImage(BufferedImage img, int width, int height) {
		BufferedImage scaled = gfxConfig.createCompatibleImage(width, height, img.getTransparency());
		
		Graphics g = scaled.getGraphics();
		// Passing width and height makes drawImage scale the whole source to the target size.
		g.drawImage(img, 0, 0, width, height, null);
		g.dispose();
		img.flush();
		return scaled;
	}
	
	private static BufferedImage toCompatibleImage(BufferedImage input){
		// An image whose color model already matches the screen is returned as it is, with no
		// copy.
		if( input.getColorModel().equals(gfxConfig.getColorModel())) {
			return input;
		}
		// Otherwise the image is redrawn into a new screen-format image of the same size and
		// transparency.
		BufferedImage image = gfxConfig.createCompatibleImage(input.getWidth(), input.getHeight(), input.getTransparency());
		Graphics g = image.getGraphics();
		g.drawImage(input, 0, 0, null);
		g.dispose();
		input.flush();
		return image;
	}
	
}

/*
 * Loads the application's GIF icons from the classpath folder de/lorlerex/sprites/ into public
 * static fields that windows and tabs read directly. The loaded flag makes repeated calls do
 * nothing, so loadSprites must run before any component that uses the icons is built.
 */
package de.lorlerex;

import java.awt.MediaTracker;

import javax.swing.ImageIcon;

public class Sprite {

	private static final String SpritePath = "de/lorlerex/sprites/";
	
	private static boolean loaded = false;
	
	public static ImageIcon about;
	public static ImageIcon refresh;
	public static ImageIcon world;
	public static ImageIcon world_still;
	public static ImageIcon world_big;
	public static ImageIcon search;
	
	public static void loadSprites(ClassLoader loader) {
		if (!loaded) {
			loaded = true;
			about = new ImageIcon(loader.getResource(SpritePath + "about.gif"));
			refresh = new ImageIcon(loader.getResource(SpritePath + "reload.gif"));
			world = new ImageIcon(loader.getResource(SpritePath + "world.gif"));
			world_still = new ImageIcon(loader.getResource(SpritePath + "world_still.gif"));
			world_big = new ImageIcon(loader.getResource(SpritePath + "world_large.gif"));
			search = new ImageIcon(loader.getResource(SpritePath + "search.gif"));
			
			// wait until the icon has finished loading
			while (about.getImageLoadStatus() == MediaTracker.LOADING) {};
		}
	}
	
}

package de.lorlerex;

import java.util.ArrayList;

import javax.swing.JEditorPane;

/**
 * The list is raw and shared by every window; readers, such as the tests, cast its entries to
 * Window.
 */
public class Main {

	/**
	 * The open windows. Window.Destroy removes its own and ends the program when none is left.
	 */
	public static ArrayList windows = new ArrayList();

	public static void main(String[] args) {
		// Tab and AboutWindow take their icons from Sprite, so they load first.
		Sprite.loadSprites(Main.class.getClassLoader());
		// Every page goes through this kit, which shows an <applet> tag in an AppletViewer.
		JEditorPane.registerEditorKitForContentType("text/html", "de.lorlerex.htmlRenderer.ExtendedHtmlKit");
		addWindow();
	}

	public static void addWindow() {
		windows.add(new Window());
	}
}

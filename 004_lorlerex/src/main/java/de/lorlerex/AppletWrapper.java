/*
 * Runs the game panel inside an applet: init adds a Main panel, initializes it itself and fits it
 * to the applet's area inside its insets, and the listener refits it whenever the applet is
 * resized or shown.
 */
package de.lorlerex;

import java.applet.Applet;
import java.awt.Insets;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class AppletWrapper extends Applet{
	private static final long serialVersionUID = 1L;

	public void init() {
		// Set before the constructor runs, because Main reads it there to decide whether to open
		// its own frame and call initialize itself.
		Main.RUN_AS_APPLET = true;
		Main game = new Main();
		this.add(game);
		this.addComponentListener(new ComponentListener() {

			@Override
			public void componentResized(ComponentEvent event) {
				Insets insets = getInsets();
				game.setBounds(insets.left, insets.top, getWidth() - insets.left - insets.right,
						getHeight() - insets.bottom - insets.top);
			}

			@Override
			public void componentMoved(ComponentEvent event) {

			}

			@Override
			public void componentShown(ComponentEvent event) {
				Insets insets = getInsets();
				game.setBounds(insets.left, insets.top, getWidth() - insets.left - insets.right,
						getHeight() - insets.bottom - insets.top);
			}

			@Override
			public void componentHidden(ComponentEvent event) {

			}

		});
		game.initialize();
		Insets insets = getInsets();
		game.setBounds(insets.left, insets.top, getWidth() - insets.left - insets.right,
				getHeight() - insets.bottom - insets.top);
	}
}

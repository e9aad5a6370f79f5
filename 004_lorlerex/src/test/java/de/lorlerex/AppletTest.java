/*
 * Runs the game as an applet inside AppletHost and plays one round through Key's static flags:
 * state 1 title, 2 playing, 3 game over. As an applet the score goes to the server only.
 */
package de.lorlerex;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import org.junit.Test;

import stubs.AppletHost;

public class AppletTest {

	@Test
	public void gameRunsInTheHostAndWritesNoLocalScore() throws Exception {
		WordsTest.startServer();
		AppletHost.main(new String[] { "de.lorlerex.AppletWrapper" });
		// The host's first frame holds the applet, whose first child is the game's Main.
		Container applet = (Container) Frame.getFrames()[0].getComponent(0);
		Component game = applet.getComponent(0);
		assertTrue(Main.RUN_AS_APPLET);
		// Sharing WordsTest.main lets its waitFor lambdas read this game.
		WordsTest.main = (Main) game;
		Key.enter_pressed = true;
		WordsTest.waitFor(() -> WordsTest.main.state == 1);
		assertEquals(applet.getWidth(), game.getWidth());
		Key.space_pressed = true;
		WordsTest.waitFor(() -> WordsTest.main.state == 2);
		WordsTest.main.live = 1;
		// With one life left, a word past HEIGHT ends the game.
		WordsTest.main.words[0].y = Main.HEIGHT + 1;
		WordsTest.waitFor(() -> WordsTest.main.state == 3);
		Key.enter_pressed = true;
		WordsTest.waitFor(() -> WordsTest.main.state == 1);
		// the server got the score of 0, the disk nothing
		assertEquals(0, Main.scoreSystem.highscore);
		assertFalse(WordsTest.scoreFile.exists());
	}
}

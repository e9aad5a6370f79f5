/*
 * Sends real key events with a Robot to a Frame that has a keyListener, then checks its static
 * fields. An arrow sets dX or dY to -1 or 1 while held and 0 on release. Space, enter, escape and
 * P set flags that release clears, as do resetEnter and resetP.
 */
package de.lorlerex;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyEvent;

import org.junit.BeforeClass;
import org.junit.Test;

public class keyListenerTest {

	static Robot robot;
	/**
	 * The fields under test are static, so one instance is enough, and every keyListener in the
	 * JVM sees the same values.
	 */
	static keyListener listener = new keyListener();

	@BeforeClass
	public static void openWindow() throws Exception {
		Frame frame = new Frame("keys");
		frame.addKeyListener(listener);
		frame.setSize(200, 200);
		frame.setVisible(true);
		robot = new Robot();
		// Each Robot action waits 50 ms and for an idle event queue, so events have arrived before
		// the asserts.
		robot.setAutoDelay(50);
		robot.setAutoWaitForIdle(true);
		// Time for the frame to appear and take focus; without focus no key events reach the
		// listener.
		robot.delay(500);
		frame.requestFocus();
		robot.delay(500);
	}

	@Test
	public void arrowsSetTheirAxisAndReleaseZeroesIt() {
		// Each row holds the key, then the dX and dY it should set; up is +1 dY.
		int[][] arrows = { { KeyEvent.VK_LEFT, -1, 0 }, { KeyEvent.VK_RIGHT, 1, 0 }, { KeyEvent.VK_UP, 0, 1 },
				{ KeyEvent.VK_DOWN, 0, -1 } };
		for (int[] arrow : arrows) {
			robot.keyPress(arrow[0]);
			robot.delay(100);
			assertEquals(arrow[1], keyListener.dX);
			assertEquals(arrow[2], keyListener.dY);
			robot.keyRelease(arrow[0]);
			robot.delay(100);
			assertEquals(0, keyListener.dX);
			assertEquals(0, keyListener.dY);
		}
	}

	@Test
	public void flagsFollowTheirKeysAndResetsClearThem() {
		int[] keys = { KeyEvent.VK_SPACE, KeyEvent.VK_ENTER, KeyEvent.VK_ESCAPE, KeyEvent.VK_P };
		for (int key : keys) {
			// All four keys are held together, so each flag is checked alongside the others.
			robot.keyPress(key);
		}
		robot.delay(100);
		assertTrue(keyListener.spacePressed && keyListener.enterPressed && keyListener.escPressed && keyListener.pPressed);
		for (int key : keys) {
			robot.keyRelease(key);
		}
		robot.delay(100);
		assertFalse(keyListener.spacePressed || keyListener.enterPressed || keyListener.escPressed
				|| keyListener.pPressed);
		robot.keyPress(KeyEvent.VK_ENTER);
		robot.keyPress(KeyEvent.VK_P);
		robot.delay(100);
		// The resets clear the flags while the keys are still held.
		listener.resetEnter();
		listener.resetP();
		assertFalse(keyListener.enterPressed || keyListener.pPressed);
		// Released so that no key stays down after the test.
		robot.keyRelease(KeyEvent.VK_ENTER);
		robot.keyRelease(KeyEvent.VK_P);
	}
}

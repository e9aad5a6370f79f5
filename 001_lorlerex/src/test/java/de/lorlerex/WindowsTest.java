/*
 * Checks the window list in Main: New Window adds a Window, and Quit or a close event removes and
 * disposes it. Closing the only window ends the JVM, so that case runs in a child process and the
 * test JVM stays alive.
 */
package de.lorlerex;

import static org.junit.Assert.*;

import java.awt.event.WindowEvent;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class WindowsTest {

	static void close(Window window) throws Exception {
		// A dispatched WINDOW_CLOSING acts like the title bar's close button, and the window's
		// close handling finishes before invokeAndWait returns.
		SwingUtilities.invokeAndWait(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
	}

	@Test
	public void newWindowOpensAnotherAndQuitOrClosingClosesOne() throws Exception {
		BrowserTest.startBrowser();
		Window first = BrowserTest.window;
		BrowserTest.click(first.getContentPane(), "New Window");
		assertEquals(2, Main.windows.size());
		Window second = (Window) Main.windows.get(1);
		assertTrue(second.isVisible());
		BrowserTest.click(second.getContentPane(), "Quit");
		assertEquals(1, Main.windows.size());
		assertFalse(second.isDisplayable());
		BrowserTest.click(first.getContentPane(), "New Window");
		Window third = (Window) Main.windows.get(1);
		close(third);
		assertEquals(1, Main.windows.size());
		assertFalse(third.isDisplayable());
		assertTrue(first.isVisible());
	}

	/**
	 * A browser of its own whose only window is closed; its server would keep it running, so only
	 * the program's own exit ends it.
	 */
	public static class LastWindow {
		public static void main(String[] args) throws Exception {
			BrowserTest.startBrowser();
			close(BrowserTest.window);
		}
	}

	@Test
	public void closingTheLastWindowEndsTheProgram() throws Exception {
		// Same java binary and class path, with LastWindow as the main class; inheritIO puts the
		// child's output in the test's output.
		Process browser = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), LastWindow.class.getName()).inheritIO().start();
		// ended is false if the child has not exited within 60 seconds; destroyForcibly makes sure
		// no process is left either way.
		boolean ended = browser.waitFor(60, TimeUnit.SECONDS);
		browser.destroyForcibly();
		assertTrue(ended);
		// Exit code 0 means the program ended itself normally.
		assertEquals(0, browser.exitValue());
	}
}

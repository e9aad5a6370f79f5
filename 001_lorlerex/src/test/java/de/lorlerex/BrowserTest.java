/*
 * Drives the whole browser through Swing and a Robot. startBrowser sends this JVM's HTTP through
 * WebServer as a proxy and opens the first Window. The tests then type addresses, press buttons
 * and move the real pointer over the page. All tests share one window and its tab pane, and some
 * start from the tab and page an earlier test left. waitFor polls because pages and applets load
 * on other threads, while find, click and onEdt reach the component tree and the event thread from
 * the test thread.
 */
package de.lorlerex;

import static org.junit.Assert.*;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import de.lorlerex.viewer.applet.AppletViewer;
import de.lorlerex.viewer.applet.ChildFirstClassLoader;
import stubs.WebServer;

/**
 * Name order keeps the a_ to g_ prefixes in sequence; later tests rely on the tab, page and
 * address text that earlier ones leave behind.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BrowserTest {

	/**
	 * The tests compare this with the pane's page URL as text, so START and START + "/" count as
	 * different addresses.
	 */
	static final String START = "http://www.sample-site.example";

	/**
	 * Set once by startBrowser and shared by every test here and by WindowsTest, which calls
	 * startBrowser itself.
	 */
	static Window window;
	static JTabbedPane tabs;

	/**
	 * Starts the stand-in web server as this JVM's proxy, then the browser.
	 */
	static void startBrowser() throws Exception {
		// The proxy properties route every HTTP connection of this JVM, applet class loads
		// included, to the local server; the port WebServer.start returns becomes the proxy port.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + WebServer.start(0));
		// Main.main loads the sprites, registers the HTML kit and adds one Window, so
		// windows.get(0) is that window.
		Main.main(new String[0]);
		window = (Window) Main.windows.get(0);
		// With no window manager, the frame's place as Java reports it can miss its move to the
		// centre; one more move, once all events are handled, puts both at the same place.
		new Robot().waitForIdle();
		SwingUtilities.invokeAndWait(() -> window.setLocation(0, 0));
		new Robot().waitForIdle();
		// The first JTabbedPane under the window; tab() reads its selected page.
		tabs = find(window, JTabbedPane.class, null);
	}

	@BeforeClass
	public static void start() throws Exception {
		startBrowser();
	}

	/**
	 * Polls up to 500 times at 20 ms, about ten seconds, then asserts once more, so a condition
	 * that never holds fails the test.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * The first component of the type below parent, with that text when text isn't null.
	 */
	static <T extends Component> T find(Container parent, Class<T> type, String text) {
		// A JMenu keeps its items in a popup that getComponents does not return, so
		// getMenuComponents is needed to reach menu items by text.
		for (Component c : parent instanceof JMenu ? ((JMenu) parent).getMenuComponents()
				: parent.getComponents()) {
			// Search is depth first and a child is checked before its descendants. A text search
			// casts the match to AbstractButton, so text may only be given with button types.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when nothing matches; click then fails when it tries to press the missing button.
		return null;
	}

	/**
	 * Runs task on the event thread, where the page's views are laid out, and returns its result.
	 */
	static <T> T onEdt(Callable<T> task) throws Exception {
		// invokeAndWait runs the FutureTask on the event thread; get then returns its result or
		// rethrows what the task threw, wrapped in ExecutionException.
		FutureTask<T> future = new FutureTask<>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}

	static void click(Container parent, String text) throws Exception {
		AbstractButton button = find(parent, AbstractButton.class, text);
		// doClick runs the button's action listeners before invokeAndWait returns, but a page load
		// they start may still be running.
		SwingUtilities.invokeAndWait(() -> button.doClick());
	}

	Tab tab() {
		// After Close Tab removes the selected tab, this follows whichever tab is selected next.
		return (Tab) tabs.getSelectedComponent();
	}

	void open(String address) throws Exception {
		// The first JTextField in the tab is its address field.
		find(tab(), JTextField.class, null).setText(address);
		click(tab(), "Open");
	}

	/**
	 * Waits until both the pane's page URL and the selected tab's title match; the exact URL
	 * string matters, trailing slash included.
	 */
	void waitForPage(String url, String title) throws InterruptedException {
		waitFor(() -> tab().editorPane.getPage() != null && url.equals(tab().editorPane.getPage().toString())
				&& title.equals(tabs.getTitleAt(tabs.getSelectedIndex())));
	}

	@Test
	public void a_startShowsTheStartPageWithAnApplet() throws Exception {
		// Only the window startBrowser opened exists, and it has a single tab.
		assertEquals(1, Main.windows.size());
		assertEquals(1, tabs.getTabCount());
		waitForPage(START, "Sample Site");
		// The applet appears after the page, so the test waits for an AppletViewer; its first
		// child is the applet itself.
		waitFor(() -> find(tab().editorPane, AppletViewer.class, null) != null);
		Applet applet = (Applet) find(tab().editorPane, AppletViewer.class, null).getComponent(0);
		assertEquals("HelloWorld", applet.getClass().getName());
		// loaded from samples.example, not from this class path
		assertNotSame(getClass().getClassLoader(), applet.getClass().getClassLoader());
		// The stub reports the codebase URL, trailing slash included, as the code base.
		assertEquals("http://samples.example/Java/samples/", applet.getCodeBase().toString());
		assertEquals(200, applet.getWidth());
	}

	@Test
	public void b_openLoadsTypedAddressesAndKeepsThePageOnErrors() throws Exception {
		open(START + "/");
		waitForPage(START + "/", "Sample Site");
		// The check runs right after the click: an address that cannot load leaves the previous
		// page in the pane.
		open("www.sample-site.example/missing");
		assertEquals(START + "/", tab().editorPane.getPage().toString());
		open("www.wordgame.example/words/getscore.php");
		waitForPage("http://www.wordgame.example/words/getscore.php", "(no Title)");
		assertEquals("www.wordgame.example/words/getscore.php", find(tab(), JTextField.class, null).getText());
	}

	@Test
	public void c_searchSendsTheWordsWithPlusForSpaces() throws Exception {
		// Search takes its words from the address field.
		find(tab(), JTextField.class, null).setText("big cats");
		click(tab(), "Search");
		// The space in the words becomes + in the query, followed by the button parameter.
		waitForPage("http://www.sample-site.example/search/search.php?q=big+cats&button=Suchen", "big cats - Search");
		assertTrue(tab().editorPane.getText().contains("Results for big cats"));
	}

	@Test
	public void d_linksShowTheirAddressAndLoadWhenClicked() throws Exception {
		open(START);
		waitForPage(START, "Sample Site");
		HTMLDocument document = (HTMLDocument) tab().editorPane.getDocument();
		// modelToView2D must run on the event thread. Offset + 1 lands inside the first link's
		// text, so the rectangle is a character of the link.
		Rectangle link = onEdt(() -> tab().editorPane.modelToView2D(document.getIterator(HTML.Tag.A).getStartOffset() + 1))
				.getBounds();
		Point pane = tab().editorPane.getLocationOnScreen();
		JLabel status = null;
		// The last JLabel child of the tab is its status label, which shows the address of a
		// hovered link.
		for (Component c : tab().getComponents()) {
			if (c instanceof JLabel) {
				status = (JLabel) c;
			}
		}
		// The lambdas below need an effectively final copy.
		JLabel label = status;
		Robot robot = new Robot();
		// Screen position is the pane's screen origin plus the character's bounds in the pane: 2
		// pixels into the link, halfway down its line.
		robot.mouseMove(pane.x + link.x + 2, pane.y + link.y + link.height / 2);
		String target = "http://www.sample-site.example/search/search.php?q=hello+applet&button=Suchen";
		waitFor(() -> label.isVisible() && target.equals(label.getText()));
		// Moving 400 pixels right leaves the link, so the status label hides again.
		robot.mouseMove(pane.x + link.x + 400, pane.y + link.y + link.height / 2);
		waitFor(() -> !label.isVisible());
		// a javascript: link has no URL: hovering and clicking it does nothing
		ArrayList<Throwable> thrown = new ArrayList<>();
		// Anything thrown on the event thread while hovering or clicking lands in thrown; "[]"
		// below means nothing was thrown.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		HTMLDocument.Iterator links = document.getIterator(HTML.Tag.A);
		// The second A element is the javascript: link.
		links.next();
		Rectangle back = onEdt(() -> tab().editorPane.modelToView2D(links.getStartOffset() + 1)).getBounds();
		robot.mouseMove(pane.x + back.x + 2, pane.y + back.y + back.height / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Lets the click's events be handled before the checks.
		robot.waitForIdle();
		assertEquals("[]", thrown.toString());
		assertFalse(label.isVisible());
		assertEquals(START, tab().editorPane.getPage().toString());
		// Clicking the first link loads its target and writes its address into the field.
		robot.mouseMove(pane.x + link.x + 2, pane.y + link.y + link.height / 2);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		waitForPage(target, "hello applet - Search");
		assertEquals(target, find(tab(), JTextField.class, null).getText());
	}

	@Test
	public void e_newTabAddsOneAndCloseTabNeverClosesTheLast() throws Exception {
		// New Tab appends the new tab at index 1, and the first tab stays selected.
		click(window.getContentPane(), "New Tab");
		assertEquals(2, tabs.getTabCount());
		Component added = tabs.getComponentAt(1);
		// the selected first tab goes
		click(window.getContentPane(), "Close Tab");
		assertEquals(1, tabs.getTabCount());
		assertSame(added, tabs.getComponentAt(0));
		// With one tab left, Close Tab leaves it in place.
		click(window.getContentPane(), "Close Tab");
		assertEquals(1, tabs.getTabCount());
	}

	@Test
	public void f_aboutShowsOneWindowWithItsLogo() throws Exception {
		click(window.getContentPane(), "About");
		// AboutWindow.obj holds the about window; a second About click shows this same object
		// again, as assertSame below checks.
		AboutWindow about = AboutWindow.obj;
		assertTrue(about.isVisible());
		assertSame(Sprite.world_big, find(about.getContentPane(), JLabel.class, null).getIcon());
		// Close only hides the window, so About can show it again.
		click(about.getContentPane(), "Close");
		assertFalse(about.isVisible());
		click(window.getContentPane(), "About");
		assertSame(about, AboutWindow.obj);
		assertTrue(about.isVisible());
	}

	@Test
	public void g_appletsLoadTheirOwnCodeOrShowAnErrorAndDivsShowTheirText() throws Exception {
		// classes that the codebase lacks come from the browser's own class path
		ChildFirstClassLoader loader = new ChildFirstClassLoader(new URL[] { new URL("http://samples.example/Java/samples/") });
		// The loader falls back to the browser's class path for classes the codebase lacks, so it
		// returns the very Sprite class the test uses.
		assertSame(Sprite.class, loader.loadClass("de.lorlerex.Sprite"));
		waitForPage(START, "Sample Site");
		// the folder that holds HelloWorld.class
		String codebase = WebServer.class.getProtectionDomain().getCodeSource().getLocation().toString();
		String kinds = onEdt(() -> {
			// read replaces the document with this HTML on the event thread, so the components the
			// kit makes for the applet tags can be listed in the same task.
			tab().editorPane.read(new StringReader("<html><body><div>Text in a div</div>"
					+ "<applet code=\"HelloWorld\" codebase=\"" + codebase + "\" width=\"100\" height=\"30\"></applet>"
					+ "<applet code=\"Missing\" codebase=\"" + codebase + "\" width=\"100\" height=\"30\"></applet>"
					+ "<applet code=\"HelloWorld\" codebase=\"" + codebase + "\" width=\"50%\"></applet>"
					+ "</body></html>"), null);
			String found = "";
			for (Component c : tab().editorPane.getComponents()) {
				// Each component in the pane wraps one child: an AppletViewer for a loaded applet,
				// or a JLabel for an error. The div adds no component.
				found += ((Container) c).getComponent(0).getClass().getSimpleName() + " ";
			}
			return found;
		});
		// the div is text, the missing class and the percentage size show the error label
		assertEquals("AppletViewer JLabel JLabel ", kinds);
		Applet applet = (Applet) find(tab().editorPane, AppletViewer.class, null).getComponent(0);
		// The code base is the tag's codebase attribute, not the page URL.
		assertEquals(codebase, applet.getCodeBase().toString());
	}
}

package stubs;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Stand-in for a browser's applet plug-in: shows the applet class named by its argument in a
 * Frame, then calls its init() and start() as a browser does.
 */
public class AppletHost {

	public static void main(String[] args) throws Exception {
		// No AppletStub is set, so getCodeBase() and getParameter() fail here, unlike in a
		// browser.
		Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
		Frame frame = new Frame(args[0]);
		frame.add(applet);
		frame.setSize(640, 480);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
		applet.init();
		applet.start();
	}
}

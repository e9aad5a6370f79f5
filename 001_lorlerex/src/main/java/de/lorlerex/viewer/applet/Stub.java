package de.lorlerex.viewer.applet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

/**
 * The stub of an applet shown by AppletViewer: the URL it was loaded from is its code base and
 * its document base.
 */
public class Stub implements AppletStub {

	URL url;

	public Stub(URL url) {
		this.url = url;
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return url;
	}

	public URL getCodeBase() {
		return url;
	}

	/**
	 * Returns null for every name, so an applet sees none of its tag's parameters.
	 */
	public String getParameter(String name) {
		return null;
	}

	/**
	 * An applet that asks for its context gets null.
	 */
	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}

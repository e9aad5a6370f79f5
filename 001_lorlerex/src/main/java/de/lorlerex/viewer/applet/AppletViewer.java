/*
 * Panel that loads an applet class from a codebase URL through a child-first class loader, creates
 * an instance, sizes it to the whole panel and runs init, then start. Errors such as a malformed
 * codebase URL or a class that can't be found propagate to the caller.
 */
package de.lorlerex.viewer.applet;

import java.applet.Applet;
import java.awt.Color;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class AppletViewer extends JPanel {
	@SuppressWarnings("unused")
	Applet applet;

    public AppletViewer(int width,int height, final String code,
                            final String codebase,
                            final String archive) throws MalformedURLException, ReflectiveOperationException
    {
        this.setSize(width, height);
        System.out.println("  "+code);
        URL url = new URL(codebase);
        Stub stub=new Stub(url);
        // A null layout keeps the bounds set on the applet below, instead of letting a layout
        // manager resize it.
        this.setLayout(null);

        try {
        	URL[] urls = new URL[] {url};
        	ChildFirstClassLoader appletLoader = new ChildFirstClassLoader(urls);
			Class mainAppClass = appletLoader.loadClass(code);
			if (!mainAppClass.isAssignableFrom(Applet.class) && !mainAppClass.isAssignableFrom(JApplet.class)) {
			    
}
			applet = (Applet) mainAppClass.newInstance(); 
			
            applet.setBounds(0, 0, width, height);
            applet.setBackground(Color.GRAY);
            // Applet methods such as getCodeBase go through the stub, so it is set before init
            // runs.
            applet.setStub(stub);
            this.add(applet);
            applet.setVisible(true);
            
            

            
            System.out.println(mainAppClass.isAssignableFrom(Applet.class));
            applet.init();
            applet.start();
		} catch (InstantiationException e) {
			throw e;
		} catch (IllegalAccessException e) {
			throw e;
		} catch (ClassNotFoundException e) {
			throw e;
		}

       
    }

    
}

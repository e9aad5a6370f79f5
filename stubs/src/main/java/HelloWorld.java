import java.applet.Applet;
import java.awt.Graphics;

/**
 * Stand-in for the sample applet of samples.example: stubs.WebServer serves this class's bytes
 * at http://samples.example/Java/samples/HelloWorld.class.
 */
public class HelloWorld extends Applet {

	private static final long serialVersionUID = 1L;

	public void paint(Graphics g) {
		g.drawString("Hello World", 10, 20);
	}
}

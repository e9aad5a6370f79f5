import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import de.lorlerex.keyListener;
import de.lorlerex.assets.Asset;

/**
 * Example of the library as a game uses it: the arrow keys move the runner.
 */
public class RunnerExample extends Panel implements Runnable {

	private static final long serialVersionUID = 1L;

	int x = 100, y = 100;

	public static void main(String[] args) {
		Asset.init();
		final Frame frame = new Frame("Runner");
		RunnerExample game = new RunnerExample();
		game.setBackground(Color.WHITE);
		// keyListener keeps its state in static fields, which run reads.
		game.addKeyListener(new keyListener());
		frame.add(game);
		frame.setSize(320, 240);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.setVisible(true);
		// Key events reach the panel only while it has focus; asked for after the frame is
		// visible.
		game.requestFocus();
		// The game loop runs on its own thread; repaint leaves the painting to the event thread.
		new Thread(game).start();
	}

	public void run() {
		while (true) {
			// up is positive dY, the screen's y grows downwards
			x += keyListener.dX * 2;
			y -= keyListener.dY * 2;
			repaint();
			try {
				// About 60 steps a second; at 2 px a step, a held arrow moves the runner about 120
				// px a second.
				Thread.sleep(16);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	public void paint(Graphics g) {
		g.drawImage(Asset.player.getImage(), x, y, null);
	}
}

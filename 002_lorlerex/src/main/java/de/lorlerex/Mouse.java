package de.lorlerex;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * Keeps where the pointer is and whether it clicked in static fields; the reader clears
 * mouseClicked once it has handled the click.
 */
public class Mouse implements MouseListener, MouseMotionListener {

	public static int x = 0;
	public static int y = 0;
	public static boolean mouseClicked = false;

	/**
	 * A click also moves x, y to the click point, so the reader takes the click's place from them.
	 */
	public void mouseClicked(MouseEvent e) {
		x = e.getX();
		y = e.getY();
		mouseClicked = true;
	}

	public void mouseMoved(MouseEvent e) {
		x = e.getX();
		y = e.getY();
	}

	/**
	 * Dragging moves the point too, so x, y follow the pointer while a button is held.
	 */
	public void mouseDragged(MouseEvent e) {
		x = e.getX();
		y = e.getY();
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}
}

/*
 * Collects keyboard input into static state that the game loop polls: typed characters other than
 * backspace and enter pile up in typedText, and the enter, space and escape flags stay true from
 * press until release or until the game loop clears them.
 */
package de.lorlerex;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class Key implements KeyListener {

	static String typedText = "";
	static boolean esc_pressed = false;
	static boolean enter_pressed = false;
	static boolean space_pressed = false;

	@Override
	public void keyTyped(KeyEvent e) {
		if (e.getKeyChar() == KeyEvent.VK_BACK_SPACE || e.getKeyChar() == KeyEvent.VK_ENTER) {
		} else {
			typedText += e.getKeyChar();
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			enter_pressed = true;
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
			space_pressed = true;
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			esc_pressed = true;
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			enter_pressed = false;
		if (e.getKeyCode() == KeyEvent.VK_SPACE)
			space_pressed = false;
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			esc_pressed = false;
	}

}

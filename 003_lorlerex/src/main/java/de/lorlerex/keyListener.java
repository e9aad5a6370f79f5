/*
 * Turns keyboard events into static fields that other code polls: arrow keys set direction values,
 * and space, Enter, Escape and P set flags while held. Because the fields are static, every
 * instance writes the same state.
 */
package de.lorlerex;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class keyListener implements KeyListener{
	
	/**
	 * dX is -1 for left, 1 for right and 0 for neither; dY is 1 for up and -1 for down, so up is
	 * positive.
	 */
	public static int dX = 0;
	public static int dY = 0;
	
	public static boolean spacePressed = false;
	public static boolean enterPressed = false;
	public static boolean escPressed = false;
	public static boolean pPressed = false;
	
	public void keyTyped(KeyEvent ke) {

	}
	
	/**
	 * Lets a poller consume a press so that one held Enter acts once; the next keyPressed event
	 * sets the flag again.
	 */
	public void resetEnter() {
		enterPressed = false;
	}
	
	public void resetP() {
		pPressed = false;
	}

	public void keyPressed(KeyEvent ke) {
	    if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
	        dX = -1;
	    } else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
	    	dX = 1;
	    } else if (ke.getKeyCode() == KeyEvent.VK_UP) {
	    	dY = 1;
	    } else if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
	    	dY = -1;
	    }	    
	    if(ke.getKeyCode() == KeyEvent.VK_SPACE) {
	    	spacePressed=true;
	    }
	    else if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
	    	enterPressed=true;
	    }
	    else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    	escPressed=true;
	    }
	    else if(ke.getKeyCode() == KeyEvent.VK_P) {
	    	pPressed=true;
	    }
	}

	/**
	 * Releasing either arrow on an axis zeroes it. Holding right, pressing left, then releasing
	 * left leaves dX at 0 even though right is still down.
	 */
	public void keyReleased(KeyEvent ke) {
	    if (ke.getKeyCode() == KeyEvent.VK_LEFT) {
	        dX = 0;
	    } else if (ke.getKeyCode() == KeyEvent.VK_RIGHT) {
	        dX = 0;
	    } else if (ke.getKeyCode() == KeyEvent.VK_UP) {
	        dY = 0;
	    } else if (ke.getKeyCode() == KeyEvent.VK_DOWN) {
	        dY = 0;
	    }
	    if(ke.getKeyCode() == KeyEvent.VK_SPACE) {
	    	spacePressed=false;
	    }
	    else if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
	    	enterPressed=false;
	    }
	    else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
	    	escPressed=false;
	    }
	    else if(ke.getKeyCode() == KeyEvent.VK_P) {
	    	pPressed=false;
	    }
	}
}

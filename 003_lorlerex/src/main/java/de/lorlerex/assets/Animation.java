/*
 * Cycles frames by wall-clock time; frames advance only while getImage is being called, so a
 * caller that stops drawing also pauses the animation.
 */
package de.lorlerex.assets;

import java.awt.image.BufferedImage;

public class Animation {
	public BufferedImage[] frames;
	long lastFrame;
	int frameDuration;
	public int currentFrame;
	public int frameWidth = 0;
	
	public Animation(BufferedImage[] frames, int frameDuration) {
		this.frames=frames;
		this.frameDuration = frameDuration;
		lastFrame = System.currentTimeMillis();
		currentFrame = 0;
	}
	
	public BufferedImage getImage() {
	
		// Advances at most one frame per call: with a 62 ms duration, a call 200 ms late still
		// moves only one frame.
		if(lastFrame < System.currentTimeMillis() - frameDuration) {
			currentFrame++;
			if(frames.length == currentFrame) {
				currentFrame=0;
			}
			lastFrame = System.currentTimeMillis();
		}
		frameWidth=frames[currentFrame].getWidth();
		return frames[currentFrame];
	}
	public int getFrame() {
		return currentFrame;
	}
	public void reset() {
		currentFrame = 0;
	}

}

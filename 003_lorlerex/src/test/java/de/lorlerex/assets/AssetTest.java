/*
 * Checks that Asset.init loads a runner animation of eight 32-pixel frames and the obstacle
 * images. getImage steps at most one frame per call, once lastFrame is at least the duration
 * behind, and wraps from the last frame to the first; reset returns to frame 0.
 */
package de.lorlerex.assets;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class AssetTest {

	@Test
	public void initLoadsRunnerObstaclesAndTitle() {
		Asset.init();
		assertEquals(8, Asset.player.frames.length);
		assertEquals(32, Asset.player.getImage().getHeight());
		assertEquals(32, Asset.barrel.getHeight());
		assertEquals(32, Asset.rock.getHeight());
		assertNotNull(Asset.title);
	}

	@Test
	public void animationStepsOneFrameOnlyOnceItsDurationHasPassed() {
		BufferedImage[] frames = new BufferedImage[3];
		for (int i = 0; i < frames.length; i++) {
			frames[i] = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		}
		Animation animation = new Animation(frames, 1000);
		assertSame(frames[0], animation.getImage());
		// five durations have passed, still only one frame a call
		animation.lastFrame -= 5000;
		assertSame(frames[1], animation.getImage());
		assertSame(frames[1], animation.getImage());
		// 0 puts the last frame far in the past, so the next call steps.
		animation.lastFrame = 0;
		assertSame(frames[2], animation.getImage());
		animation.lastFrame = 0;
		assertSame(frames[0], animation.getImage());
		animation.lastFrame = 0;
		animation.getImage();
		animation.reset();
		assertEquals(0, animation.getFrame());
	}
}

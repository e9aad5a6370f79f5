/*
 * Runs a typing game in which words fall down a 320x240 off-screen image and the player must type
 * the lowest visible word before it passes the bottom. The constructor, or the applet host, calls
 * initialize, which shows a banner, starts the game thread, then loads the title, scores and word
 * pool and sets state to -1. The thread's run loop alternates gameRoutine, which steps a state
 * machine (-1 data notice, 1 title, 2 playing, 3 game over) using the static Key flags, and
 * drawScreen, which paints the current state and stretches the image over the panel. The AWT
 * thread and the game thread share the Key fields without locking.
 */
package de.lorlerex;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;

public class Main extends Panel implements Runnable {

	private static final long serialVersionUID = 1L;
	/**
	 * size of the screen image and height of the info bar
	 */
	public static final int WIDTH = 320, HEIGHT = 240, InfoBarHeight = 20;
	/**
	 * number of milliseconds between draw
	 */
	public final static int drawDelay = 18;
	/**
	 * number of milliseconds between game moves
	 */
	public final static int gameDelay = 16;
	/**
	 * number of milliseconds between debug prints
	 */
	public final static int debugDelay = 10000;
	/**
	 * increment of speed everytime a new Word spawns
	 */
	public final static double speedIncrement = 0.02;
	/**
	 * Read by the constructor, drawScreen, debug and ScoreSystem; the applet host sets it true
	 * before constructing Main, so no frame is opened and the local score file is skipped.
	 */
	public static boolean RUN_AS_APPLET = false;
	/**
	 * image to draw the screen to
	 */
	Image screen;
	Insets graphicsInsets;
	Image title;
	/**
	 * header2 font
	 */
	public final static Font header2 = new Font("sans", Font.BOLD, 16),
			/**
			 * header3 font
			 */
			header3 = new Font("sans", Font.BOLD, 22),
			/**
			 * foot1 font
			 */
			foot1 = new Font("sans", Font.PLAIN, 9),
			/**
			 * drawing font
			 */
			font = new Font(Font.MONOSPACED, Font.PLAIN, 12);
	/**
	 * color to highlight the typed part of the lowest word
	 */
	public final static Color highlightColor = new Color(0xff, 0xff, 0x00, 100);
	/**
	 * Metrics for font
	 */
	public static FontMetrics fontmetrics, foot1_metrics;
	/**
	 * to save and get the highscore
	 */
	public static ScoreSystem scoreSystem;
	/**
	 * Runtime Variable to Check the Memory
	 */
	Runtime runtime = Runtime.getRuntime();
	/**
	 * 0=loading;-1=data usage screen;1=title screen;2=running;3=gameover
	 */
	volatile int state = 0;
	boolean paused = false;
	/**
	 * FPS
	 */
	long fps;
	/**
	 * Saves the Time in NanoSeconds from the last FPSCount
	 */
	long lastFpsCount;
	/**
	 * The words for the game
	 */
	Word[] words;
	/**
	 * Time to generate a new word
	 */
	int nextWordCounter;
	/**
	 * Pixels each word falls per game tick; reset to 0.2 for each new game and raised by
	 * speedIncrement whenever the spawn counter runs out.
	 */
	double wordSpeed = 0.2;
	/**
	 * Save the current score
	 */
	int score;
	/**
	 * Save the current number of Lives the user has
	 */
	int live;
	/**
	 * the fade value when the user looses a life and the red fade out should be
	 * shown.
	 */
	short lifeLostFade = 0;

	/**
	 * Creates the game
	 */
	public static void main(String[] args) {
		// The constructor opens the window and starts the game thread, which keeps the program
		// running after main returns.
		new Main();
	}

	/**
	 * Creates game, frame, and keyListener for keyboard
	 */
	public Main() {
		// Only an initial size: the frame's resize listener or the applet host later fits the
		// panel, and drawScreen stretches the 320x240 image to whatever size it has.
		setSize(640, 480);
		// The listener writes only static Key fields, which gameRoutine polls on the game thread.
		addKeyListener(new Key());
		setBackground(Color.BLACK);
		// In applet mode the applet host adds the panel and calls initialize itself.
		if (!RUN_AS_APPLET) {
			final Frame frame = new Frame("Words");
			frame.add(this);
			// Showing the frame first makes the panel displayable, which createImage and
			// getGraphics in initialize need in order to return non-null results.
			frame.setVisible(true);
			frame.setSize(640, 480);
			frame.setLocationRelativeTo(null);
			// closing the window ends the game, whose thread would keep it running
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			frame.addComponentListener(new ComponentListener() {
				@Override
				public void componentResized(ComponentEvent e) {
					Insets insets = frame.getInsets();
					setBounds(insets.left, insets.top, frame.getWidth() - insets.left - insets.right,
							frame.getHeight() - insets.bottom - insets.top);
				}

				@Override
				public void componentMoved(ComponentEvent e) {

				}

				@Override
				public void componentShown(ComponentEvent e) {

				}

				@Override
				public void componentHidden(ComponentEvent e) {

				}
			});
			initialize();
		}
	}

	/**
	 * Initializes the game: shows the banner, starts the game thread, loads the
	 * title image and the scores and creates the words.
	 */
	public void initialize() {
		// All drawing goes to this fixed 320x240 image; drawScreen copies it scaled over the whole
		// panel.
		screen = createImage(WIDTH, HEIGHT);
		ImageIcon bannerIcon = new ImageIcon(Main.class.getResource("asset/banner.gif"));
		// wait until the banner is completely loaded
		while (bannerIcon.getImageLoadStatus() != MediaTracker.COMPLETE) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		Image banner = bannerIcon.getImage();
		Graphics g = screen.getGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, WIDTH, HEIGHT);
		// Centres the banner vertically; a banner 100 pixels high would be drawn at y = 120 - 50 =
		// 70.
		g.drawImage(banner, 0, (HEIGHT / 2) - (banner.getHeight(this) / 2), this);
		// Needed before the words are built, since each Word is given these metrics to place
		// itself.
		fontmetrics = getFontMetrics(font);
		g.dispose();
		g.finalize();
		g = getGraphics();
		// Shows the banner on the panel at once, before the slower loading below.
		g.drawImage(screen, 0, 0, this.getWidth(), this.getHeight(), this);
		banner.flush();
		bannerIcon = null;
		g.dispose();
		g.finalize();
		foot1_metrics = getFontMetrics(foot1);
		// The thread starts while state is still 0, which neither gameRoutine nor drawScreen acts
		// on, so until state becomes -1 the loop only re-copies the banner image.
		new Thread(this, "Game Thread").start();
		ImageIcon titleIcon = new ImageIcon(Main.class.getResource("asset/words.gif"));
		// wait until the title is completely loaded
		while (titleIcon.getImageLoadStatus() != MediaTracker.COMPLETE) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		title = titleIcon.getImage();
		titleIcon = null;
		// Loads the online and, outside an applet, the local highscore before the title screen
		// first reads them.
		scoreSystem = new ScoreSystem();
		scoreSystem.refreshScore();
		// With WIDTH 320 and the 12-point font this is 240 + 200 / (12 + 8 + 20) = 240 + 5 = 245
		// words; the inner sum always reduces to 2 * InfoBarHeight.
		words = new Word[(WIDTH * 3) / 4
				+ 200 / (font.getSize() + (InfoBarHeight - font.getSize()) + InfoBarHeight)];
		for (int i = 0; i < words.length; i++) {
			// Each Word starts parked at y = 340, below the image, and enters the screen only
			// through changeWord in gameRoutine.
			words[i] = new Word(fontmetrics);
		}
		// Set last, so the game thread sees words, title and scoreSystem only after all exist;
		// state is volatile so that thread sees the write.
		state = -1;
	}

	/**
	 * Game loop, run methode of Runnable.
	 */
	public void run() {
		// Each timer is rescheduled from when its task finished, so a slow tick delays later ones
		// instead of being caught up; the 8 ms sleep bounds how late a tick starts.
		long drawTime = System.currentTimeMillis() + drawDelay;
		long gameTime = System.currentTimeMillis() + gameDelay;
		long debugTime = System.currentTimeMillis();
		while (true) {
			if (gameTime <= System.currentTimeMillis()) {
				gameRoutine();
				gameTime = System.currentTimeMillis() + gameDelay;
			}
			if (drawTime <= System.currentTimeMillis()) {
				drawScreen();
				drawTime = System.currentTimeMillis() + drawDelay;
			} else if (debugTime <= System.currentTimeMillis()) {
				debug();
				debugTime = System.currentTimeMillis() + debugDelay;
			}
			try {
				Thread.sleep(8);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Calculates the next move depending on the current state and the keys
	 * pressed.
	 */
	void gameRoutine() {
		// Clearing the flag keeps the same Enter press from acting again; the new state 1 is then
		// checked for Space in this same tick.
		if (state == -1 && Key.enter_pressed) {
			Key.enter_pressed = false;
			state = 1;
		}
		if (state == 1) {
			if (Key.space_pressed) {
				Key.space_pressed = false;
				// Drops anything typed on the earlier screens so it doesn't count against the
				// first word.
				Key.typedText = "";
				wordSpeed = 0.2;
				score = 0;
				live = 3;
				state = 2;
			}
		} else if (state == 2) {
			// Picks the word with the largest y still above HEIGHT, replacing a choice already
			// past it; y values 50, 250 and 120 end at index 2, since 250 is past 240 and 120
			// beats 50.
			int lowestWord = -1;
			for (int i = 0; i < words.length; i++) {
				words[i].y += wordSpeed;
				if (lowestWord == -1
						|| (words[lowestWord].y > HEIGHT || (words[i].y > words[lowestWord].y && words[i].y < HEIGHT))) {
					lowestWord = i;
				}
				// A word counts as missed on the tick its y first lies between 240 and 250; parked
				// words sit at 340 or more and never qualify. Resetting every word here means at
				// most one life is lost per tick, and the counter of 200 gives a pause before the
				// next spawn.
				if (words[i].y > HEIGHT && words[i].y < 250) {
					live--;
					if (live > 0) {
						lifeLostFade = 150;
					} else {
						state = 3;
					}
					for (int y = 0; y < words.length; y++) {
						words[y].resetWord();
					}
					nextWordCounter = 200;
				}
			}
			nextWordCounter--;
			if (nextWordCounter < 1) {
				// The interval shrinks as speed grows: at 0.2 it is 640 / 2 = 320 ticks, at 0.4 it
				// is 160. The counter starts at 0, so the first game spawns a word on its first
				// tick.
				nextWordCounter = (int) ((WIDTH * 2) / (wordSpeed * 10));
				wordSpeed += speedIncrement;
				for (int i = 0; i < words.length; i++) {
					// Brings in the first parked word found, which is already past 340 after one
					// tick of movement; setting i to words.length ends the loop, so at most one
					// word spawns per interval.
					if (words[i].y > 340) {
						words[i].changeWord();
						i = words.length;
					}
				}

			}
			// Only as many typed characters as the word has are compared. A mismatch, or a lowest
			// word below the screen because all are parked, discards the whole input: typing "dx"
			// against "dog" clears it, while "dog" scores 10 and parks the word.
			String compareWord = Key.typedText.substring(0,
					Math.min(words[lowestWord].word.length(), Key.typedText.length()));
			if (!(words[lowestWord].word.startsWith(compareWord) && words[lowestWord].y < HEIGHT)) {
				Key.typedText = "";
			} else {
				if (compareWord.equals(words[lowestWord].word)) {
					words[lowestWord].resetWord();
					Key.typedText = "";
					score += 10;
				}
			}
		} else if (state == 3) {
			// Escape discards the score and Enter submits it first; both reload the scores for the
			// title screen. These calls run on the game thread, so no frame is drawn until they
			// return.
			if (Key.esc_pressed) {
				Key.esc_pressed = false;
				scoreSystem.refreshScore();
				state = 1;
			} else if (Key.enter_pressed) {
				Key.enter_pressed = false;
				scoreSystem.submitScore(score);
				scoreSystem.refreshScore();
				state = 1;
			}
		}
	}

	/**
	 * Methode to paint the screen with the elements, scores, and the lifes.
	 */
	void drawScreen() {
		// Each state repaints the whole image before it is stretched onto the panel; state 0
		// paints nothing, leaving the banner from initialize.
		Graphics g = screen.getGraphics();
		if (state == -1) {
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, Main.WIDTH, Main.HEIGHT);
			g.setColor(Color.WHITE);
			g.setFont(foot1);
			g.drawString("DATA USAGE", 5, 10);
			g.drawString("In this Game, your score can be submitted and saved as a highscore.", 5, 30);
			g.drawString("If you do not want to use this feature,", 5, 50);
			g.drawString("press ESC instead of ENTER at the game Over screen!", 5, 70);
			g.drawString("Please note, that a score is only saved, if it's higher", 5, 100);
			g.drawString("than the current highscore AND only until", 5, 120);
			g.drawString("a better Highscore is submitted, at which point", 5, 140);
			g.drawString("the old score gets deleted", 5, 160);

			g.setFont(foot1);
			// Centres text by subtracting half its measured width from WIDTH / 2; a 120-pixel
			// string starts at x = 160 - 60 = 100.
			g.drawString("Press ENTER to continue", Main.WIDTH / 2 - foot1_metrics.stringWidth("Press ENTER to continue") / 2, 200);
		}
		if (state == 1) {
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, Main.WIDTH, Main.HEIGHT);
			g.drawImage(title, WIDTH / 2 - title.getWidth(null) / 2, 10, null);
			g.setColor(Color.WHITE);
			g.setFont(header2);
			g.drawString("Press Space to Start", (WIDTH / 2) - (fontmetrics.stringWidth("Press Space to Start") / 2),
					100);
			g.setFont(foot1);
			// highscore
			if (scoreSystem.highscore == -1) {
				g.drawString("Current Highscore: N/A", WIDTH / 2 - foot1_metrics.stringWidth("Current Highscore: N/A") / 2,
						130);
			} else {
				g.drawString("Current Highscore: " + scoreSystem.highscore,
						WIDTH / 2 - foot1_metrics.stringWidth(
								"Current Highscore: " + scoreSystem.highscore) / 2,
						130);
			}
			// Matches ScoreSystem, which reads the local score file only outside an applet.
			if (!RUN_AS_APPLET) {
				// localscore
				if (scoreSystem.localscore == -1) {
					g.drawString("Local Highscore: N/A", WIDTH / 2 - foot1_metrics.stringWidth("Local Highscore: N/A") / 2,
							150);
				} else {
					g.drawString("Local Highscore: " + scoreSystem.localscore,
							WIDTH / 2 - foot1_metrics.stringWidth(
									"Local Highscore: " + scoreSystem.localscore) / 2,
							150);
				}
			}
			// copyright
			g.drawString("© 2019 Jonas Feldmann", 5, 220);
		}
		if (state == 2) {
			g.clearRect(0, 0, Main.WIDTH, Main.HEIGHT);
			g.setColor(Color.WHITE);
			g.setFont(font);
			// Repeats the lowest-word rule of gameRoutine so the highlight sits on the word being
			// typed; parked words are drawn too, but at y 340 or more they fall outside the image.
			int lowestWord = -1;
			for (int i = 0; i < words.length; i++) {
				g.drawString(words[i].word, words[i].x, (int) words[i].y);
				if (lowestWord == -1 || (words[lowestWord].y > HEIGHT)
						|| (words[i].y > words[lowestWord].y && words[i].y < HEIGHT)) {
					lowestWord = i;
				}
			}
			g.setColor(highlightColor);
			// The box spans the typed text's width from the baseline up one font size; with the
			// monospaced font it covers exactly the letters typed so far.
			g.fillRect(words[lowestWord].x, (int) (words[lowestWord].y) - font.getSize(),
					fontmetrics.stringWidth(Key.typedText), font.getSize());
			g.setColor(Color.DARK_GRAY);
			g.fillRect(0, 0, Main.WIDTH, Main.InfoBarHeight);
			g.setColor(Color.WHITE);
			g.setFont(foot1);
			// getFPS updates fps before the x position is computed, so the right-aligned text is
			// measured with the value shown.
			g.drawString("FPS: " + getFPS(),
					Main.WIDTH - (fontmetrics.stringWidth("FPS: " + fps) + 5), 10);
			g.drawString("SCORE: " + score, 10, 10);
			g.drawString("LIVES: " + live, WIDTH / 2 - fontmetrics.stringWidth("LIVES: " + live) / 2, 10);
			// lifeLostFade starts at 150 and drops by 4 per frame, so the red overlay is drawn at
			// alpha 150, 146 down to 2, which is 38 frames, about 0.7 s at the 18 ms draw delay.
			if (lifeLostFade > 0) {
				Color fade = new Color(0xff, 0x00, 0x00, lifeLostFade);
				g.setColor(fade);
				g.fillRect(0, 0, Main.WIDTH, Main.HEIGHT);
				lifeLostFade -= 4;
				fade = null;
			}
		} else if (state == 3) {
			g.setColor(Color.BLACK);
			g.fillRect(0, 0, Main.WIDTH, Main.HEIGHT);
			g.setColor(Color.WHITE);
			g.setFont(header2);
			g.drawString("GAME OVER!", WIDTH / 2 - fontmetrics.stringWidth("GAME OVER!") / 2, 80);
			g.setFont(foot1);
			g.drawString("Press ENTER to submit your score",
					Main.WIDTH / 2 - fontmetrics.stringWidth("Press ENTER to submit your score") / 2, 120);
			g.drawString("Press ESC to discard your score",
					Main.WIDTH / 2 - fontmetrics.stringWidth("Press ESC to discard your score") / 2, 140);
			g.setColor(Color.DARK_GRAY);
			g.fillRect(0, 0, Main.WIDTH, Main.InfoBarHeight);
			g.setColor(Color.WHITE);
			g.setFont(foot1);
			g.drawString("FPS: " + getFPS(),
					Main.WIDTH - (fontmetrics.stringWidth("FPS: " + fps) + 5), 10);
			g.drawString("SCORE: " + score, 10, 10);
			g.drawString("LIVES: " + live, WIDTH / 2 - fontmetrics.stringWidth("LIVES: " + live) / 2, 10);
		}
		g.dispose();
		// getGraphics returns null while the panel isn't displayable, in which case the copy is
		// skipped.
		g = getGraphics();
		if (g != null) {
			g.drawImage(screen, 0, 0, this.getWidth(), this.getHeight(), this);
			g.dispose();
		}
	}

	/**
	 * Prints the memory usage and, outside of an applet, the running threads.
	 */
	void debug() {
		System.out.println("----------------Debug Message----------------\n");
		// Divides by 1048576 bytes per MiB in float so the figures keep their fractions.
		System.out
				.println("Memory: " + (runtime.freeMemory() / 1048576f) + "mb / " + (runtime.totalMemory() / 1048576f)
						+ "(totaly memory: " + (runtime.totalMemory() / 1048576f) + "mb)");
		// Any exception while listing threads only prints a warning, so the game loop continues.
		if (!RUN_AS_APPLET) {
			try {
				// Threads
				System.out.println("\nCurrently Running Threads:\n");
				Object[] list = Thread.getAllStackTraces().keySet().toArray();

				for (int i = 0; i < list.length; i++) {
					Thread t = (Thread) list[i];

					System.out.println(t);
				}
				System.out.println("--------------------------------------\n" + list.length + " Threads");
			} catch (Exception e) {
				System.err.println("WARN: A error happens in the debug() function");
			}
		}
	}

	/**
	 * Get the current fps.
	 * 
	 * @return fps
	 */
	public long getFPS() {
		// Rate from the nanoseconds since the previous call: an interval of 20,000,000 ns gives
		// 50. The first call measures from lastFpsCount's initial 0 rather than from a real frame.
		fps = 1000000000 / (System.nanoTime() - lastFpsCount);
		lastFpsCount = System.nanoTime();
		return fps;
	}
}

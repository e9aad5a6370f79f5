package de.lorlerex;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.WebServer;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WordsTest {

	static Main main;
	static File scoreFile;

	/**
	 * Starts the stand-in web server as this JVM's proxy and removes the local score file.
	 */
	static void startServer() throws Exception {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + WebServer.start(0));
		scoreFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath(),
				".wordsScore.sco");
		scoreFile.delete();
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	@BeforeClass
	public static void start() throws Exception {
		startServer();
		main = new Main();
	}

	int lowestWordOnScreen() throws InterruptedException {
		waitFor(() -> lowest() >= 0);
		return lowest();
	}

	int lowest() {
		int lowest = -1;
		for (int i = 0; i < main.words.length; i++) {
			if (main.words[i].y < 200 && (lowest == -1 || main.words[i].y > main.words[lowest].y)) {
				lowest = i;
			}
		}
		return lowest;
	}

	void type(String text) {
		for (char c : text.toCharArray()) {
			main.dispatchEvent(new KeyEvent(main, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
		}
	}

	@Test
	public void a_startShowsDataUsageThenTitleWithoutScores() throws Exception {
		assertEquals(-1, main.state);
		Key.enter_pressed = true;
		waitFor(() -> main.state == 1);
		assertEquals(-1, Main.scoreSystem.highscore);
		assertEquals(-1, Main.scoreSystem.localscore);
	}

	@Test
	public void b_typingScoresWrongLettersClearAndMissesCostLives() throws Exception {
		Key.space_pressed = true;
		waitFor(() -> main.state == 2);
		assertEquals(3, main.live);
		assertEquals(0, main.score);
		int word = lowestWordOnScreen();
		type(main.words[word].word.substring(0, 1) + "#");
		waitFor(() -> Key.typedText.isEmpty());
		type(main.words[word].word);
		waitFor(() -> main.score == 10);
		assertTrue(main.words[word].y > Main.HEIGHT);
		assertEquals("", Key.typedText);
		main.words[lowestWordOnScreen()].y = Main.HEIGHT - 0.1;
		waitFor(() -> main.live == 2);
		for (Word each : main.words) {
			assertTrue(each.y > Main.HEIGHT);
		}
		main.words[0].y = Main.HEIGHT + 1;
		waitFor(() -> main.live == 1);
		main.words[0].y = Main.HEIGHT + 1;
		waitFor(() -> main.state == 3);
	}

	@Test
	public void c_gameOverEnterSubmitsAndEscDiscards() throws Exception {
		Key.enter_pressed = true;
		waitFor(() -> main.state == 1);
		assertEquals(10, Main.scoreSystem.highscore);
		assertEquals(10, Main.scoreSystem.localscore);
		// a lower score leaves both highscores alone
		main.score = 5;
		main.state = 3;
		Key.enter_pressed = true;
		waitFor(() -> main.state == 1);
		assertEquals("10", new String(Files.readAllBytes(scoreFile.toPath())));
		assertEquals(10, Main.scoreSystem.highscore);
		main.score = 50;
		main.state = 3;
		Key.esc_pressed = true;
		waitFor(() -> main.state == 1);
		assertEquals(10, Main.scoreSystem.highscore);
		assertEquals(10, Main.scoreSystem.localscore);
	}

	@Test
	public void randomizerIncludesMinAndMax() {
		HashSet seen = new HashSet();
		for (int i = 0; i < 1000; i++) {
			seen.add(Randomizer.getInt(2, 4));
		}
		assertEquals(3, seen.size());
		assertTrue(seen.contains(2) && seen.contains(4));
	}
}

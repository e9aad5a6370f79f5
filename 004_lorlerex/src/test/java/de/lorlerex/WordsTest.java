/*
 * Plays the typing game through its Main. Key's static flags move it through states -1 data
 * notice, 1 title, 2 playing and 3 game over, and typed KEY_TYPED events fill Key.typedText.
 * ScoreSystem sends scores over HTTP through WebServer as proxy and keeps a local file beside the
 * classes. Tests run in name order on one Main and build on its state, score and words; two more
 * run the game from a jar and read a cut-off score reply.
 */
package de.lorlerex;

import static org.junit.Assert.*;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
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
		// The score file lives in the folder the game's classes load from; deleting it starts with
		// no local score.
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
		// A new Main starts at state -1.
		main = new Main();
	}

	int lowestWordOnScreen() throws InterruptedException {
		waitFor(() -> lowest() >= 0);
		return lowest();
	}

	/**
	 * Index of the lowest word still above y 200, or -1 when none is; lowestWordOnScreen waits for
	 * one to appear.
	 */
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
			// A KEY_TYPED event with the character, as a keyboard produces, dispatched to Main's
			// listeners.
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
		// The first letter is right and the second is wrong, so the typed text clears, as the wait
		// below shows.
		type(main.words[word].word.substring(0, 1) + "#");
		waitFor(() -> Key.typedText.isEmpty());
		// The whole word scores 10, moves the word below the screen and clears the typed text.
		type(main.words[word].word);
		waitFor(() -> main.score == 10);
		assertTrue(main.words[word].y > Main.HEIGHT);
		assertEquals("", Key.typedText);
		// A word just above HEIGHT passes it on its next move and costs a life, and a miss also
		// clears every word from the screen.
		main.words[lowestWordOnScreen()].y = Main.HEIGHT - 0.1;
		waitFor(() -> main.live == 2);
		for (Word each : main.words) {
			assertTrue(each.y > Main.HEIGHT);
		}
		// Each word pushed past HEIGHT costs one life; the miss at one life ends the game.
		main.words[0].y = Main.HEIGHT + 1;
		waitFor(() -> main.live == 1);
		main.words[0].y = Main.HEIGHT + 1;
		waitFor(() -> main.state == 3);
	}

	@Test
	public void c_gameOverEnterSubmitsAndEscDiscards() throws Exception {
		Key.enter_pressed = true;
		waitFor(() -> main.state == 1);
		// Enter at game over submits 10, and both the server's and the local highscore become 10.
		assertEquals(10, Main.scoreSystem.highscore);
		assertEquals(10, Main.scoreSystem.localscore);
		// a lower score leaves both highscores alone
		main.score = 5;
		main.state = 3;
		Key.enter_pressed = true;
		waitFor(() -> main.state == 1);
		// The file keeps 10 after the lower 5.
		assertEquals("10", new String(Files.readAllBytes(scoreFile.toPath())));
		assertEquals(10, Main.scoreSystem.highscore);
		main.score = 50;
		main.state = 3;
		// Escape discards, so even 50 changes neither highscore.
		Key.esc_pressed = true;
		waitFor(() -> main.state == 1);
		assertEquals(10, Main.scoreSystem.highscore);
		assertEquals(10, Main.scoreSystem.localscore);
	}

	@Test
	public void d_aNewGameStartsAtTheFirstGamesSpeed() throws Exception {
		// The speed grew during the earlier game; a new game starts it again at 0.2.
		assertTrue(main.wordSpeed > 0.2);
		Key.space_pressed = true;
		waitFor(() -> main.state == 2);
		assertEquals(0.2, main.wordSpeed, 0.001);
	}

	@Test(timeout = 10000)
	public void e_aHighscoreAnswerCutOffShowsNoHighscore() throws Exception {
		// A loopback server with backlog 1. Its thread answers one request with a chunked reply
		// whose body is shorter than its chunk size, then closes.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try (Socket socket = server.accept()) {
				socket.getInputStream().read(new byte[1000]);
				socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n9\r\n12".getBytes("ISO-8859-1"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}).start();
		String port = System.getProperty("http.proxyPort");
		// Points the proxy at this server for one refresh, then restores the WebServer port.
		System.setProperty("http.proxyPort", "" + server.getLocalPort());
		ScoreSystem scores = new ScoreSystem();
		scores.refreshScore();
		System.setProperty("http.proxyPort", port);
		// A reply that cannot be read leaves highscore at -1.
		assertEquals(-1, scores.highscore);
	}

	/**
	 * Words run from a packaged jar: it submits a score, then its window is closed.
	 */
	public static class FromJar {
		/**
		 * In the child JVM: the same server setup, a submitted score of 30, then the window is
		 * closed; the process must end on its own.
		 */
		public static void main(String[] args) throws Exception {
			startServer();
			new Main();
			Main.scoreSystem.submitScore(30);
			Frame frame = Frame.getFrames()[0];
			EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
		}
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void fromAJarTheScoreGoesBesideItAndClosingTheWindowEndsTheGame() throws Exception {
		// The folder of compiled main classes; each of its files goes into the jar under its path
		// relative to it.
		Path classes = Paths.get(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File jar = new File(folder.getRoot(), "words.jar");
		try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar.toPath()));
				Stream<Path> files = Files.walk(classes)) {
			for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				out.putNextEntry(new JarEntry(classes.relativize(file).toString()));
				out.write(Files.readAllBytes(file));
			}
		}
		// The jar comes first on the class path, so Main loads from the jar and the score file
		// goes beside it.
		Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				jar + File.pathSeparator + System.getProperty("java.class.path"), FromJar.class.getName()).inheritIO()
				.start();
		boolean ended = game.waitFor(60, TimeUnit.SECONDS);
		game.destroyForcibly();
		assertTrue(ended);
		assertEquals(0, game.exitValue());
		// The score was written next to the jar in the temporary folder.
		assertEquals("30", new String(Files.readAllBytes(new File(folder.getRoot(), ".wordsScore.sco").toPath())));
	}

	@Test
	public void randomizerIncludesMinAndMax() {
		HashSet seen = new HashSet();
		// 1000 draws from 2 to 4; seeing exactly three values shows that both ends can come up.
		for (int i = 0; i < 1000; i++) {
			seen.add(Randomizer.getInt(2, 4));
		}
		assertEquals(3, seen.size());
		assertTrue(seen.contains(2) && seen.contains(4));
	}
}

package de.lorlerex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;

public class ScoreSystem {
	/**
	 * used user agent
	 */
	private static final String USER_AGENT = "game_words_client";
	/**
	 * used to get the data
	 */
	private static final String GET_SITE = "http://www.wordgame.example/words/getscore.php";
	/**
	 * used to send the data
	 */
	private static final String SUBMIT_SITE = "http://www.wordgame.example/words/sendscore.php";
	/**
	 * safes the current highscore
	 */
	int highscore = -1;
	/**
	 * safes the current localscore
	 */
	int localscore = -1;
	
	/**
	 * Saves the score locally if it is higher than the local score and submits it
	 * to the website
	 * @param value score
	 */
	public void submitScore(int value) {
		// Applets only send the score online; the local score file is written only when running
		// standalone.
		if (!Main.RUN_AS_APPLET) {
			try {
				File scoreFile;
				// The score file sits in the code source folder, or beside the jar the game runs
				// from; the separator is chosen by whether the OS name contains "win".
				if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
					scoreFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()
							.concat("\\.wordsScore.sco"));
				} else {
					scoreFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()
							.concat("/.wordsScore.sco"));
				}
				if (scoreFile.getParentFile().isFile()) {
					scoreFile = new File(scoreFile.getParentFile().getParentFile(), scoreFile.getName());
				}
				if (!scoreFile.exists()) {
					scoreFile.createNewFile();
				}
				// An empty file reads as "-1", so a newly created file accepts any score.
				int temp = Integer.parseInt(readFile(scoreFile));
				if (temp < value) {
					// updates local score
					writeToFile(scoreFile, "" + value);
				}
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			// The score is sent online even when the local file step fails.
			sendData(value + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Refreshes all scores
	 */
	public void refreshScore() {
		try {
			// Any network or parse failure shows the highscore as -1, which the title screen draws
			// as N/A.
			highscore = Integer.parseInt(getData());
		} catch (Exception e) {
			e.printStackTrace();
			highscore = -1;
		}
		if (!Main.RUN_AS_APPLET) {
			try {
				File scoreFile;
				if (System.getProperty("os.name").toLowerCase().indexOf("win") >= 0) {
					scoreFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()
							.concat("\\.wordsScore.sco"));
				} else {
					scoreFile = new File(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath()
							.concat("/.wordsScore.sco"));
				}
				if (scoreFile.getParentFile().isFile()) {
					scoreFile = new File(scoreFile.getParentFile().getParentFile(), scoreFile.getName());
				}
				if (scoreFile.exists()) {
					try {
						localscore = Integer.parseInt(readFile(scoreFile));
					} catch (Exception e) {
						localscore = -1;
					}
				} else {
					localscore = -1;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Send the data to the website
	 * @param data score
	 * @throws Exception
	 */
	private void sendData(String data) throws Exception {
		String url = SUBMIT_SITE + "?score=" + data;
		URL obj = new URL(url);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		con.setRequestProperty("User-Agent", USER_AGENT);
		// send the request
		con.getInputStream().close();
	}
	/**
	 * Get the data from the website
	 * @return highscore
	 * @throws Exception
	 */
	private String getData() throws Exception {
		URL obj = new URL(GET_SITE);
		HttpURLConnection con = (HttpURLConnection) obj.openConnection();
		con.setRequestProperty("User-Agent", USER_AGENT);
		InputStream is = con.getInputStream();
		String buffer = "";
		int byteRead;
		while (true) {
			try {
				byteRead = is.read();
				if (byteRead == -1) {
					break;
				}
				// Each byte becomes a char, so only single-byte text such as ASCII digits comes
				// through unchanged.
				buffer += (char) byteRead;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
		is.close();
		return buffer;
	}
	/**
	 * writes the text in the file
	 * @param f		textfile
	 * @param s		text
	 * @throws IOException
	 */
	private void writeToFile(File f, String s) throws IOException {
		FileOutputStream output = new FileOutputStream(f);
		output.write(s.getBytes());
		output.close();
	}
	/**
	 * read the text from file
	 * @param f 	textfile
	 * @return Text from file
	 * @throws FileNotFoundException
	 */
	private String readFile(File f) throws FileNotFoundException {
		FileInputStream is = new FileInputStream(f);
		String buffer = "";
		int byteRead;
		while (true) {
			try {
				byteRead = is.read();
				if (byteRead == -1) {
					break;
				}
				buffer += (char) byteRead;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Compares references, not contents; only a buffer that never had a character appended is
		// the same object as the literal.
		if (buffer == "") {
			buffer = "-1";
		}
		return buffer;
	}
}

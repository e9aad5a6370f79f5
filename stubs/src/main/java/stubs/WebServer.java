package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;

/**
 * Stand-in for the web sites that the parts name and that can't be reached here:
 * www.sample-site.example (start page and search), samples.example (the HelloWorld applet) and
 * www.wordgame.example (the online highscore). The programs reach it as their HTTP proxy, with
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N, N being the port given as argument.
 */
public class WebServer implements Runnable {

	/**
	 * highest score submitted so far, -1 before any
	 */
	static int highscore = -1;

	Socket socket;
	String type = "text/html";

	public static void main(String[] args) throws IOException {
		System.out.println("listening on 127.0.0.1:" + start(Integer.parseInt(args[0])));
	}

	/**
	 * Listens on 127.0.0.1 at the given port, 0 for any free one, and returns that port.
	 */
	public static int start(int port) throws IOException {
		final ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		new Thread(new Runnable() {
			public void run() {
				while (true) {
					try {
						new Thread(new WebServer(server.accept())).start();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}, "WebServer").start();
		return server.getLocalPort();
	}

	WebServer(Socket socket) {
		this.socket = socket;
	}

	/**
	 * Reads one request, whose line carries the whole URL as a proxy gets it, and writes one
	 * response.
	 */
	public void run() {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
			// Only the URL is read; the method is not checked, so every method gets the GET
			// answer.
			String target = in.readLine().split(" ")[1];
			String line;
			// Headers, and any request body after them, are ignored.
			while ((line = in.readLine()) != null && !line.isEmpty()) {
			}
			String host = target.substring(target.indexOf("//") + 2);
			String path = "/", query = "";
			if (host.indexOf('/') >= 0) {
				path = host.substring(host.indexOf('/'));
				host = host.substring(0, host.indexOf('/'));
			}
			if (path.indexOf('?') >= 0) {
				query = path.substring(path.indexOf('?') + 1);
				path = path.substring(0, path.indexOf('?'));
			}
			byte[] body = answer(host, path, query);
			String status = "200 OK";
			if (body == null) {
				status = "404 Not Found";
				body = "<html><body>Not Found</body></html>".getBytes("ISO-8859-1");
			}
			OutputStream out = socket.getOutputStream();
			out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
					+ "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
			out.write(body);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The body for host and path, or null when there is none.
	 */
	byte[] answer(String host, String path, String query) throws IOException {
		if (host.equals("www.sample-site.example") && path.equals("/")) {
			return ("<html><head><title>Sample Site</title></head><body><h1>Sample Site</h1>"
					+ "<a href=\"http://www.sample-site.example/search/search.php?q=hello+applet&button=Suchen\">Search for hello applet</a>"
					+ " <a href=\"javascript:history.back()\">Back</a>"
					+ "<applet code=\"HelloWorld\" codebase=\"http://samples.example/Java/samples/\" width=\"200\" height=\"60\">"
					+ "</applet></body></html>").getBytes("UTF-8");
		}
		if (host.equals("www.sample-site.example") && path.equals("/search/search.php")) {
			String q = parameter(query, "q").replace("&", "&amp;").replace("<", "&lt;");
			return ("<html><head><title>" + q + " - Search</title></head><body><h1>Results for " + q
					+ "</h1></body></html>").getBytes("UTF-8");
		}
		if (host.equals("samples.example") && path.equals("/Java/samples/HelloWorld.class")) {
			type = "application/java-vm";
			try (InputStream is = WebServer.class.getResourceAsStream("/HelloWorld.class")) {
				return is.readAllBytes();
			}
		}
		if (host.equals("www.wordgame.example") && path.equals("/words/getscore.php")) {
			type = "text/plain";
			// an empty answer is read as no highscore
			synchronized (WebServer.class) {
				return (highscore == -1 ? "" : "" + highscore).getBytes("ISO-8859-1");
			}
		}
		if (host.equals("www.wordgame.example") && path.equals("/words/sendscore.php")) {
			type = "text/plain";
			int score = Integer.parseInt(parameter(query, "score"));
			synchronized (WebServer.class) {
				if (score > highscore) {
					highscore = score;
				}
			}
			return new byte[0];
		}
		return null;
	}

	static String parameter(String query, String name) throws IOException {
		for (String pair : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
			}
		}
		return "";
	}
}

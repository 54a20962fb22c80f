/*
 * Stand-in for the game's score server (the real one is not part of this project). It answers
 * the three POST forms the game's upload sends, as GameView.run reads them:
 *   pn=NUMBER                          registers the number, prints the password it makes (in place
 *                                      of the SMS) and answers 1; a number with no digits gets 0
 *   pn=NUMBER&pw=PASSWORD&gid=GAME     answers 1|PLAYERID when the password matches, else 0
 *   pm=PHONE&uid=PLAYERID&gid=GAME&vc=STAMP&sc=SECONDS&f=FLAG
 *                                      stores the time for that player and answers its rank among
 *                                      the stored times (lower time ranks higher), 0 for an unknown
 *                                      player
 * Run it with: java stubs/score-server/ScoreServer.java [PORT]   (127.0.0.1, port 8086 by default)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ScoreServer implements HttpHandler {
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> players = new HashMap<String, String>();
	private final Map<String, Integer> times = new HashMap<String, Integer>();
	private final Random random = new Random();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new ScoreServer());
		server.start();
		System.out.println("Score server on 127.0.0.1:" + port);
	}

	public void handle(HttpExchange exchange) {
		try {
			String answer = answer(form(exchange.getRequestBody()));
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	synchronized String answer(Map<String, String> form) {
		String number = form.get("pn");
		if (form.containsKey("uid")) {
			String player = form.get("uid");
			if (!players.containsValue(player)) {
				return "0";
			}
			int time = Integer.parseInt(form.get("sc"));
			times.put(player, Integer.valueOf(time));
			int rank = 1;
			for (Integer other : times.values()) {
				if (other.intValue() < time) {
					rank++;
				}
			}
			return String.valueOf(rank);
		}
		if (number == null || !number.matches("\\+?[0-9]+")) {
			return "0";
		}
		if (form.containsKey("pw")) {
			if (!form.get("pw").equals(passwords.get(number))) {
				return "0";
			}
			if (!players.containsKey(number)) {
				players.put(number, "P" + (players.size() + 1));
			}
			return "1|" + players.get(number);
		}
		String password = String.valueOf(1000 + random.nextInt(9000));
		passwords.put(number, password);
		System.out.println("SMS to " + number + ": your password is " + password);
		return "1";
	}

	// The game sends its values as they are, without URL encoding.
	private static Map<String, String> form(InputStream in) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return form;
	}
}

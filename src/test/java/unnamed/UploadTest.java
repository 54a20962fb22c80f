/*
 * Runs the score server as a child process, with a background thread collecting its output lines,
 * and puts the game on screen 50, where the left soft key starts an upload. login fills the
 * MIDlet's form fields by reflection and fires its login command. The form has one field while no
 * number is stored and two once one is. password() reads the last printed line, so it must follow
 * a registration directly. Tests run in name order: c relies on the server's state, and d stops
 * the server.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Uploads to the stand-in score server, started as the README starts it, on the JAD's port. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UploadTest extends GameHarness {
	static Process server;
	static final List<String> console = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void begin() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		server = new ProcessBuilder(java, "stubs/score-server/ScoreServer.java", "8086")
				.redirectErrorStream(true).start();
		new Thread() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()));
					for (String line; (line = in.readLine()) != null;) {
						console.add(line);
					}
				} catch (Exception e) {
				}
			}
		}.start();
		// The server's first printed line shows it is listening.
		waitFor("the score server", () -> !console.isEmpty());
		startAtMenu();
		// Three presses of digit key 6 and then 5 select High Score from New Game.
		for (int i = 0; i < 3; i++) {
			press(54);
		}
		press(53);
		waitScreen(50);
	}

	@AfterClass
	public static void end() {
		server.destroy();
	}

	static Object midlet() {
		return get("midlet");
	}

	/** Answers the login form with the given number and, when it asks, the password. */
	static void login(String number, String password) throws Exception {
		press(-6);
		waitFor("the login form", () -> display().getCurrent() instanceof Form);
		Form form = (Form) display().getCurrent();
		Object midlet = midlet();
		((TextField) midlet.getClass().getField("userField").get(midlet)).setString(number);
		assertEquals(password == null ? 1 : 2, form.size());
		if (password != null) {
			((TextField) midlet.getClass().getField("passwordField").get(midlet)).setString(password);
		}
		display().commandAction((Command) midlet.getClass().getField("loginCommand").get(midlet), form);
	}

	static void waitMessage(final String message) throws Exception {
		waitFor(message, () -> message.equals(get("message")));
	}

	static String password() {
		// The registration line reads "SMS to NUMBER: your password is PASSWORD", so the last word
		// is the password.
		String line = console.get(console.size() - 1);
		return line.substring(line.lastIndexOf(' ') + 1);
	}

	static Object store() {
		return get("dataStore");
	}

	static String stored(String name) throws Exception {
		return (String) store().getClass().getField(name).get(store());
	}

	@Test
	public void a_cancelReturnsToTheGame() throws Exception {
		press(-6);
		waitFor("the login form", () -> display().getCurrent() instanceof Form);
		Object midlet = midlet();
		display().commandAction((Command) midlet.getClass().getField("cancelCommand").get(midlet),
				display().getCurrent());
		waitFor("the game", () -> display().getCurrent() == view);
		assertEquals(50, intOf("currentScreen"));
	}

	@Test
	public void b_wrongPasswordFailsAndForgetsTheNumber() throws Exception {
		login("5550001", null);
		waitMessage("Successfully send");
		// A number that registers without error is kept in the store, so the next login form asks
		// for a password.
		assertEquals("5550001", stored("phoneNumber"));
		waitScreen(50);
		// The server's passwords lie between 1000 and 9999, so "0" never matches.
		login("5550001", "0");
		waitMessage("Authentication Failed");
		assertEquals("support@example.com", get("bodyText"));
		// A failed login clears the stored number, which is why c's first login gets a one-field
		// form.
		assertEquals("", stored("phoneNumber"));
		waitScreen(50);
	}

	@Test
	public void c_registerVerifyAndRank() throws Exception {
		login("5550002", null);
		waitMessage("Successfully send");
		assertTrue(console.get(console.size() - 1).startsWith("SMS to 5550002"));
		waitScreen(50);
		login("5550002", password());
		waitMessage("Your Ranking:");
		// The first time the server stores ranks 1, and the first player it creates is named P1.
		assertEquals("1", get("message2"));
		assertEquals("P1", stored("playerName"));
		waitScreen(50);
	}

	@Test
	public void d_serverNotRunningIsAConnectionError() throws Exception {
		// Waiting for the process to end ensures the connection is refused rather than raced.
		server.destroy();
		server.waitFor();
		press(-6);
		waitMessage("Connection error.");
		assertEquals("support@example.com", get("bodyText"));
		press(-7);
		waitScreen(50);
	}
}

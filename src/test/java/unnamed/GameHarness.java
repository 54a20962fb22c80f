package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game in MicroEmulator headless (under its own class loader, so /d.dat loads) and
 * reads the game's fields through reflection, since its classes are not the test's classes.
 */
public abstract class GameHarness {
	protected static Object view;
	protected static Class<?> game;

	protected static void start() throws Exception {
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--propertiesjad", "game.jad", "unnamed.MainMidlet" });
		waitFor("the title screen", new Callable<Boolean>() {
			public Boolean call() {
				Displayable d = display() == null ? null : display().getCurrent();
				if (d != null && d.getClass().getName().equals("unnamed.GameView")) {
					view = d;
					game = d.getClass();
				}
				return view != null && intOf("currentScreen") == 11;
			}
		});
	}

	/** Starts the game and passes the title screen to the title menu. */
	protected static void startAtMenu() throws Exception {
		start();
		press(-5);
		waitScreen(12);
	}

	protected static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	protected static void press(int key) throws Exception {
		display().keyPressed(key);
		display().keyReleased(key);
		Thread.sleep(150);
	}

	protected static Object get(String name) {
		try {
			return game.getField(name).get(view);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected static int intOf(String name) {
		return ((Integer) get(name)).intValue();
	}

	protected static boolean bool(String name) {
		return ((Boolean) get(name)).booleanValue();
	}

	protected static int[] ints(String name) {
		return (int[]) get(name);
	}

	protected static void set(String name, Object value) {
		try {
			Field f = game.getField(name);
			f.set(view, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected static Object call(String name, Object... args) throws Exception {
		for (Method m : game.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(view, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	protected static void waitScreen(final int screen) throws Exception {
		waitFor("screen " + screen, new Callable<Boolean>() {
			public Boolean call() {
				return intOf("currentScreen") == screen;
			}
		});
	}

	protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (condition.call().booleanValue()) {
				return;
			}
			Thread.sleep(50);
		}
		assertTrue("timed out waiting for " + what, false);
	}
}

package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Random;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the game in MicroEmulator headless (under its own class loader, so /d.dat loads) and
 * reads the game's fields through reflection, since its classes are not the test's classes.
 */
public abstract class GameHarness {
	protected static Object view;
	protected static Class<?> game;

	protected static void start() throws Exception {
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

	/** From the title menu, New Game and the story's left soft key lead to level 1. */
	protected static void newGame() throws Exception {
		cursorTo(1, -4);
		press(-5);
		waitScreen(61);
		press(-6);
		waitScreen(90);
	}

	protected static Object hero() {
		return get("camera");
	}

	protected static int heroX() throws Exception {
		return hero().getClass().getField("x").getInt(hero());
	}

	protected static int heroY() throws Exception {
		return hero().getClass().getField("y").getInt(hero());
	}

	/** Places the hero, stopped, on the current map. */
	protected static void moveHero(int x, int y) throws Exception {
		hero().getClass().getMethod("setSpeed", int.class, int.class).invoke(hero(), 0, 0);
		hero().getClass().getMethod("setPosition", int.class, int.class).invoke(hero(), x, y);
		Thread.sleep(100);
	}

	/** Holds a key down for the given time, then lets it go. */
	protected static void hold(int key, long millis) throws Exception {
		display().keyPressed(key);
		Thread.sleep(millis);
		display().keyReleased(key);
		Thread.sleep(400);
	}

	protected static byte tile(int row, int col) {
		try {
			Object map = get("map");
			return ((byte[][]) map.getClass().getField("tileMap").get(map))[row][col];
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected static final Random NO_ENCOUNTER = new Random() {
		public int nextInt() {
			return 0;
		}
	};
	/** Dice whose first roll starts a battle; every roll after it is the lowest. */
	protected static Random encounterDice() {
		return new Random() {
			private boolean rolled;

			public int nextInt() {
				if (rolled) {
					return 0;
				}
				rolled = true;
				return 99;
			}
		};
	}

	/** Leaves the level through the timer's exit path, as an exit tile does. */
	protected static void goToLevel(int level) throws Exception {
		set("animFrame", level);
		set("levelExit", true);
		waitFor("level " + level, () -> intOf("currentScreen") == 90 && !bool("busy"));
		Thread.sleep(300);
	}

	/** Starts a random battle with the next step, wins it and waits for the map. */
	protected static void winRandomBattle() throws Exception {
		set("random", encounterDice());
		press(-2);
		waitScreen(91);
		winBattle();
	}

	protected static void winBattle() throws Exception {
		int[] enemies = ints("enemyMp");
		enemies[1] = enemies[3] = enemies[5] = 0;
		waitScreen(90);
		Thread.sleep(300);
	}

	/** From the map, the status menu's Menu entry, answered Yes, leads to the title menu. */
	protected static void backToTitleMenu() throws Exception {
		statusMenu(5);
		press(-3);
		press(-5);
		waitScreen(12);
	}

	/** Opens the status menu from the map and moves its cursor to the given button. */
	protected static void statusMenu(int button) throws Exception {
		press(-6);
		cursorTo(button, -2);
		press(-5);
	}

	/** In the open status menu, Load answered Yes reloads the saved game. */
	protected static void loadFromStatusMenu() throws Exception {
		cursorTo(4, -2);
		press(-5);
		press(-3);
		press(-5);
		waitScreen(90);
		Thread.sleep(300);
	}

	/** Writes a saved game to the record store as the status menu's Save does. */
	protected static void writeSave(int[] oitar, int[] ling, int[] items, int gold, int stage,
			int level, int seconds) throws Exception {
		Class<?> saves = gameClass("SaveData");
		saves.getMethod("deleteDatabase").invoke(null);
		saves.getMethod("saveDatabase", int[].class, int[].class, int[].class, int.class, int.class,
				int.class, int[].class, int.class).invoke(null, oitar, ling, items, gold, stage, level,
				new int[8], seconds);
	}

	protected static int engineState() throws Exception {
		Class<?> engine = gameClass("Engine");
		Field state = engine.getDeclaredField("state");
		state.setAccessible(true);
		return state.getInt(engine.getField("instance").get(null));
	}

	/** A class of the game's, as MicroEmulator's loader holds it. */
	protected static Class<?> gameClass(String name) throws Exception {
		return Class.forName("unnamed." + name, true, game.getClassLoader());
	}

	/** Presses the key until the cursor stands on the given entry. */
	protected static void cursorTo(int entry, int key) throws Exception {
		for (int i = 0; i < 10 && intOf("cursor") != entry; i++) {
			press(key);
		}
		assertEquals(entry, intOf("cursor"));
	}

	protected static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess().getDisplayAccess();
	}

	protected static void press(int key) throws Exception {
		display().keyPressed(key);
		display().keyReleased(key);
		Thread.sleep(200);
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

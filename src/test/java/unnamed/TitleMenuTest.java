/*
 * Drives the title menu on one game left at screen 12, with the tests run in name order. choose
 * steps the cursor with digit key 6 (code 54), at most seven times, and selects with 5 (code 53).
 * Each test starts from wherever the one before left the cursor. d starts a new game; e and f
 * return to the menu from the map through backToTitleMenu.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleMenuTest extends GameHarness {
	@BeforeClass
	public static void begin() throws Exception {
		startAtMenu();
	}

	static String label() {
		return ((String[]) get("menuLabels"))[intOf("cursor")];
	}

	static void choose(String entry) throws Exception {
		for (int i = 0; i < 7 && !label().equals(entry); i++) {
			press(54);
		}
		assertEquals(entry, label());
		press(53);
	}

	@Test
	public void a_instructionsHighScoreAboutAndBack() throws Exception {
		choose("Instructions");
		waitScreen(60);
		press(-2);
		// One press of -2 scrolls the text by 120, and one press of -1 scrolls it back to 0.
		assertEquals(-120, intOf("scrollOffset"));
		press(-1);
		assertEquals(0, intOf("scrollOffset"));
		press(-7);
		waitScreen(12);
		choose("High Score");
		waitScreen(50);
		press(-7);
		waitScreen(12);
		choose("About");
		waitScreen(21);
		press(-6);
		// The left soft key does nothing on About, and only the right soft key leaves it.
		assertEquals(21, intOf("currentScreen"));
		press(-7);
		waitScreen(12);
	}

	@Test
	public void b_soundTogglesLabelAndPlayer() throws Exception {
		Object audio = get("audio");
		choose("Sound Off");
		// The label names the action the entry will take, so after sound is turned off it reads
		// Sound On.
		assertEquals("Sound On", label());
		assertFalse(audio.getClass().getField("enabled").getBoolean(audio));
		press(-5);
		assertEquals("Sound Off", label());
		assertTrue(audio.getClass().getField("enabled").getBoolean(audio));
	}

	@Test
	public void c_softKeysChangeNothingOnTheMenu() throws Exception {
		int cursor = intOf("cursor");
		press(-6);
		press(-7);
		assertEquals(12, intOf("currentScreen"));
		assertEquals(cursor, intOf("cursor"));
	}

	@Test
	public void d_newGameStartsLevelOneAfterTheStory() throws Exception {
		choose("New Game");
		waitScreen(61);
		// Digit key 8 (code 56) scrolls the story just as -2 does.
		press(56);
		assertEquals(-120, intOf("scrollOffset"));
		press(-6);
		waitScreen(90);
		assertEquals(1, intOf("animFrame"));
		assertEquals(1, intOf("stage2"));
		assertEquals(50, intOf("gold"));
		// Oitar's opening stats are 31, 10, 0 and 1, and 50 gold goes with them.
		assertArrayEquals(new int[] { 31, 10, 0, 1 }, ints("playerStats"));
		assertEquals(32, heroX());
		assertEquals(26, heroY());
	}

	@Test
	public void e_loadGameIsOfferedOnlyWithASaveAndRestoresIt() throws Exception {
		backToTitleMenu();
		assertEquals("New Game", label());
		// With no save, the first entry is New Game, and digit key 4 wraps back to Exit.
		press(52);
		assertEquals("Exit", label());
		writeSave(new int[] { 500, 300, 9000, 20 }, new int[] { 200, 400, 8000, 18 },
				new int[] { 3, 0, 0, 0, 0, 0, 0, 1, 0 }, 4321, 31, 5, 600);
		// Going through About and back rebuilds the menu, which now finds the save and shows Load
		// Game.
		choose("About");
		press(-7);
		waitScreen(12);
		assertEquals("Load Game", label());
		press(53);
		waitScreen(90);
		assertEquals(5, intOf("animFrame"));
		assertEquals(31, intOf("stage2"));
		assertEquals(4321, intOf("gold"));
		// The saved 600 seconds carry over, and the check allows up to a minute of play time added
		// since the load.
		assertTrue(intOf("playTime") >= 600 && intOf("playTime") < 660);
		assertArrayEquals(new int[] { 500, 300, 9000, 20 }, ints("playerStats"));
		assertArrayEquals(new int[] { 3, 0, 0, 0, 0, 0, 0, 1, 0 }, ints("itemCounts"));
		assertEquals(432, heroX());
		assertEquals(38, heroY());
	}

	@Test
	public void f_exitShowsClosingScreenThenEndsTheMidlet() throws Exception {
		backToTitleMenu();
		choose("Exit");
		waitScreen(20);
		// State stays 0 while the closing screen shows, and becomes 4 once setState ends the
		// MIDlet.
		assertEquals(0, engineState());
		waitFor("the MIDlet to end", () -> engineState() == 4);
	}
}

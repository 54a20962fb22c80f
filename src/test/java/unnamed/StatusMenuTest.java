/*
 * Works through the map's status menu on one game begun at level 1, with the tests run in name
 * order. Each test leaves the menu closed for the next one, while gold, items, the load in e and
 * the sound setting in f carry over. fadeLevel is 1 while the menu is open and 2 while a popup is
 * open. coins holds a number the tests use to tell which panel or popup is showing.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatusMenuTest extends GameHarness {
	@BeforeClass
	public static void begin() throws Exception {
		startAtMenu();
		newGame();
	}

	@Test
	public void a_leftSoftKeyOpensMenuArrowsMoveRightSoftKeyCloses() throws Exception {
		press(-6);
		assertEquals(1, intOf("fadeLevel"));
		// From button 0, -2 moves to 1. Two presses of -1 then go from 1 to 0 and wrap to 7, so
		// the buttons run from 0 to 7.
		press(-2);
		assertEquals(1, intOf("cursor"));
		press(-1);
		press(-1);
		assertEquals(7, intOf("cursor"));
		press(-7);
		assertEquals(0, intOf("fadeLevel"));
	}

	@Test
	public void b_mapShowsTheGridAndAnyKeyReturns() throws Exception {
		statusMenu(0);
		assertEquals(4, intOf("coins"));
		Thread.sleep(300);
		assertEquals(2, intOf("choice"));
		// Digit key 1 (code 49), like any key, closes the map.
		press(49);
		assertEquals(0, intOf("fadeLevel"));
	}

	@Test
	public void c_skillsHealCostsMpAndBattleSkillsAreRefused() throws Exception {
		set("stage2", 5);
		set("ammo", new int[] { 75, 151, 0, 11 });
		ints("playerStats")[0] = 5;
		statusMenu(1);
		press(-2);
		press(-5);
		assertEquals(10, intOf("coins"));
		press(-5);
		assertEquals(15, intOf("coins"));
		press(-5);
		// 31 * 40 / 100 = 1240 / 100 = 12, so Oitar goes from 5 to 17 HP.
		assertEquals(5 + 31 * 40 / 100, ints("playerStats")[0]);
		assertEquals(1, ints("ammo")[1]);
		press(-5);
		assertEquals(17, intOf("coins"));
		press(-5);
		press(-7);
		press(-5);
		press(-5);
		// characterId 1 selects Ling, whose battle-only skill then brings up refusal panel 14.
		assertEquals(1, intOf("characterId"));
		press(-5);
		assertEquals(14, intOf("coins"));
		press(-5);
		press(-7);
		press(-7);
		assertEquals(0, intOf("fadeLevel"));
	}

	@Test
	public void d_potionHealsUpToTheCapAndReviveIsForBattle() throws Exception {
		set("itemCounts", new int[] { 1, 0, 0, 0, 0, 0, 0, 1, 0 });
		ints("playerStats")[0] = 10;
		statusMenu(2);
		press(-5);
		assertEquals(9, intOf("coins"));
		press(-5);
		// The potion lifts 10 HP to 31 and goes no higher, and the potion count drops from 1 to 0.
		assertEquals(31, ints("playerStats")[0]);
		assertEquals(0, ints("itemCounts")[0]);
		press(-5);
		assertEquals(13, intOf("coins"));
		press(-5);
		press(-7);
		set("itemCounts", new int[9]);
		press(-5);
		press(-5);
		press(-5);
		assertEquals(9, intOf("coins"));
		press(-7);
		press(-7);
	}

	@Test
	public void e_saveNeedsASavePointAndLoadRestoresTheGame() throws Exception {
		statusMenu(3);
		// Panel 12 refuses Save here; saving works only beside the person the next lines walk
		// into.
		assertEquals(12, intOf("coins"));
		press(-5);
		press(-7);
		moveHero(48, 134);
		hold(-3, 200);
		assertEquals("Angela", ((String[]) get("dialogue"))[0]);
		press(-6);
		assertEquals(1, intOf("fadeLevel"));
		set("gold", 1234);
		set("stage2", 7);
		cursorTo(3, -2);
		press(-5);
		assertEquals(11, intOf("coins"));
		press(-5);
		int[] stats = ints("playerStats").clone();
		int[] items = ints("itemCounts").clone();
		set("gold", 1);
		set("stage2", 1);
		loadFromStatusMenu();
		assertEquals(1234, intOf("gold"));
		assertEquals(7, intOf("stage2"));
		assertEquals(1, intOf("animFrame"));
		assertArrayEquals(stats, ints("playerStats"));
		assertArrayEquals(items, ints("itemCounts"));
		// The load puts the hero at (64, 154), not on the tile where Save was chosen.
		assertEquals(64, heroX());
		assertEquals(154, heroY());
	}

	@Test
	public void f_noKeepsPlayingAndSoundShowsItsPopup() throws Exception {
		statusMenu(7);
		// Button 7 asks for confirmation (panel 2); fire with the default answer closes the popup
		// and leaves the menu open.
		assertEquals(2, intOf("coins"));
		press(-5);
		assertEquals(0, intOf("coins"));
		assertEquals(1, intOf("fadeLevel"));
		Object audio = get("audio");
		cursorTo(6, -2);
		press(-5);
		assertEquals(3, intOf("coins"));
		// The sound button turns audio off and shows panel 3; fire closes that panel.
		assertFalse(audio.getClass().getField("enabled").getBoolean(audio));
		press(-5);
		assertEquals(0, intOf("coins"));
		press(-7);
	}

	@Test
	public void g_shopBuysSellsAndRefuses() throws Exception {
		set("gold", 60);
		set("itemCounts", new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0 });
		moveHero(32, 42);
		hold(-3, 200);
		press(-6);
		assertEquals(20, intOf("coins"));
		press(-5);
		press(-5);
		press(-5);
		assertEquals(26, intOf("coins"));
		press(-5);
		press(-5);
		press(-5);
		// Digit key 6 raises the amount to 2 potions; at 30 gold each, 60 gold becomes 0.
		press(54);
		press(54);
		press(-5);
		assertEquals(28, intOf("coins"));
		assertEquals(0, intOf("gold"));
		assertEquals(2, ints("itemCounts")[0]);
		press(-5);
		press(-5);
		press(-2);
		press(-5);
		press(54);
		press(-5);
		// With 0 gold, buying is refused on panel 30 and the gold stays at 0.
		assertEquals(30, intOf("coins"));
		assertEquals(0, intOf("gold"));
		press(-5);
		press(54);
		assertEquals(21, intOf("coins"));
		press(-5);
		press(-2);
		press(-5);
		press(54);
		press(-5);
		assertEquals(29, intOf("coins"));
		// Selling the one item in slot 7 brings the gold from 0 to 1000.
		assertEquals(1000, intOf("gold"));
		assertEquals(0, ints("itemCounts")[7]);
		press(-5);
		press(-7);
		assertEquals(0, intOf("fadeLevel"));
	}

	@Test
	public void h_exitAnsweredYesEndsTheGame() throws Exception {
		statusMenu(7);
		// Digit key 6 moves the exit prompt to Yes; the closing screen 20 follows, and then Engine
		// state 4.
		press(54);
		press(-5);
		waitScreen(20);
		waitFor("the MIDlet to end", () -> engineState() == 4);
	}
}

/*
 * Drives battles by key presses on one shared game. begin starts a fresh game and puts it on level
 * 2 with encounters off. The tests then run in name order, each starting where the one before left
 * off. c opens a boss battle that d, e and f keep fighting until f wins it, g ends on a defeat,
 * and h starts a new game. Tests set HP, MP and item counts by writing straight into the game's
 * arrays, then check those arrays and the screen codes.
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

/**
 * Battles on level 2, with the game's dice fixed: every roll is the lowest, so a random battle
 * has one enemy (50 HP, 15 damage, 5 defence) and the heroes act first.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BattleTest extends GameHarness {
	@BeforeClass
	public static void begin() throws Exception {
		startAtMenu();
		// NO_ENCOUNTER's rolls are always 0, so the steps taken before encounter swaps the dice
		// start no battle.
		newGame();
		set("random", NO_ENCOUNTER);
		goToLevel(2);
	}

	static void encounter() throws Exception {
		moveHero(48, 406);
		set("random", encounterDice());
		press(-2);
		waitScreen(91);
	}

	/** Waits for a hero's turn: 0 Oitar, 1 Ling. */
	static void turn(final int hero) throws Exception {
		// A hero may act only once battleMode names that hero, the animation timer is back to 0
		// and energy has reached at least 10.
		waitFor("turn " + hero, () -> intOf("battleMode") == hero && intOf("animTimer") == 0
				&& intOf("energy") >= 10);
	}

	static void bossBattle() throws Exception {
		moveHero(48, 22);
		hold(-1, 200);
		press(-5);
		waitScreen(91);
	}

	@Test
	public void a_battleWonThroughKeysKeepsRewardsAndLevelsUp() throws Exception {
		// Slot 2 starts at 9 so that this one win's reward lifts slot 3 from the new game's 1 to
		// 2, as asserted below.
		ints("playerStats")[2] = 9;
		encounter();
		assertEquals(2, intOf("battleType"));
		// enemyMp holds three pairs whose second values, at indexes 1, 3 and 5, are HP, as
		// winBattle's zeroing shows; here one enemy of kind 2 has 50 HP.
		assertArrayEquals(new int[] { 2, 50, 0, 0, 0, 0 }, ints("enemyMp"));
		// With 6 HP, Oitar's hit leaves 1 and Ling's finishes it, so the battle ends in one round.
		ints("enemyMp")[1] = 6;
		turn(0);
		// The first fire picks the attack and moves activeUnit to target 1; the second fire
		// strikes.
		press(-5);
		assertEquals(1, intOf("activeUnit"));
		press(-5);
		assertEquals(1, ints("enemyMp")[1]);
		turn(1);
		press(-5);
		press(-5);
		assertTrue(bool("battleOver"));
		waitScreen(90);
		assertEquals(51, intOf("gold"));
		assertEquals(2, ints("playerStats")[3]);
		assertEquals(34, ints("playerStats")[0]);
		assertEquals(10, ints("ammo")[2]);
		// After the win, the hero is back on the tile where the encounter began.
		assertEquals(48, heroX());
		assertEquals(406, heroY());
	}

	@Test
	public void c_targetSkipsAFallenEnemyAndCancelReturns() throws Exception {
		bossBattle();
		assertEquals(1, intOf("battleType"));
		// The second enemy's HP is 0, so moving the target from 1 steps over 2 to 3 and back
		// again, and the right soft key returns activeUnit to 0.
		ints("enemyMp")[3] = 0;
		turn(0);
		press(-5);
		assertEquals(1, intOf("activeUnit"));
		press(-3);
		assertEquals(3, intOf("activeUnit"));
		press(-4);
		assertEquals(1, intOf("activeUnit"));
		press(-7);
		assertEquals(0, intOf("activeUnit"));
	}

	@Test
	public void d_skillWithoutEnoughMpIsRefused() throws Exception {
		set("stage2", 5);
		// 10 MP is too little for the skill, so fire brings up the refusal popup (fadeLevel 2) and
		// MP stays at 10.
		ints("playerStats")[1] = 10;
		// This is pressed before Oitar's turn comes, and it moves the command cursor to entry 1.
		press(-4);
		turn(0);
		assertEquals(1, intOf("cursorIndex"));
		press(-5);
		assertEquals(1, intOf("drawMode"));
		press(-5);
		assertEquals(2, intOf("fadeLevel"));
		assertEquals(10, ints("playerStats")[1]);
		press(-5);
		assertEquals(0, intOf("fadeLevel"));
		press(-7);
		assertEquals(0, intOf("drawMode"));
	}

	@Test
	public void e_reviveBringsBackAFallenHero() throws Exception {
		ints("ammo")[0] = 0;
		set("itemCounts", new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 0 });
		press(-4);
		turn(0);
		assertEquals(2, intOf("cursorIndex"));
		press(-5);
		press(-5);
		assertEquals(21, intOf("actionKind"));
		waitFor("the revive", () -> ints("ammo")[0] != 0);
		// (2 * 2 / 2 + 15) * 20 / 100 = 17 * 20 / 100 = 340 / 100 = 3 HP for the revived hero.
		assertEquals((2 * 2 / 2 + 15) * 20 / 100, ints("ammo")[0]);
		assertEquals(0, ints("itemCounts")[7]);
	}

	@Test
	public void f_stoneSkinHalvesTheNextHitsAndBossesCannotBeFled() throws Exception {
		turn(0);
		ints("playerStats")[0] = 34;
		set("lastKeyCode", 3);
		press(-4);
		turn(0);
		assertEquals(3, intOf("cursorIndex"));
		press(-5);
		turn(1);
		press(-5);
		assertFalse(bool("battleOver"));
		turn(0);
		// the first enemy's hit of 15 and the third's of 25, each less Oitar's defence of 5, halved
		assertEquals(34 - 5 - 10, ints("playerStats")[0]);
		assertEquals(1, intOf("lastKeyCode"));
		winBattle();
	}

	@Test
	public void g_defeatEndsOnTheHighScoreScreen() throws Exception {
		// Both heroes are left with 1 HP, so the single enemy's hits can bring both down.
		ints("playerStats")[0] = 1;
		ints("ammo")[0] = 1;
		encounter();
		turn(0);
		press(-5);
		press(-5);
		turn(1);
		press(-5);
		press(-5);
		turn(1);
		assertEquals(0, ints("playerStats")[0]);
		press(-5);
		press(-5);
		// A defeat leads to screen 50, and the right soft key leaves it for the title menu, screen
		// 12.
		waitScreen(50);
		press(-7);
		waitScreen(12);
	}

	@Test
	public void h_finalBattleRecordsThePlayTime() throws Exception {
		newGame();
		goToLevel(7);
		// Dialogue 149, closed with fire, opens battle type 10.
		call("loadDialogue", 149);
		set("dialogActive", true);
		press(-5);
		waitScreen(91);
		assertEquals(10, intOf("battleType"));
		int[] enemies = ints("enemyMp");
		// Ending this battle leads to screen 50 rather than back to the map.
		enemies[1] = enemies[3] = enemies[5] = 0;
		waitScreen(50);
		Object store = get("dataStore");
		short[] scores = (short[]) store.getClass().getField("scores").get(store);
		// playTime can advance by a second between the score being written and this read, so a gap
		// of up to 1 is allowed.
		assertTrue(scores[1] > 0 && Math.abs(scores[1] - intOf("playTime")) <= 1);
	}
}

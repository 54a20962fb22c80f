/*
 * Checks walking, walls, people, prompts, pickups, level exits, a boss dialogue, teleport pads and
 * level-7 tiles on one game begun at level 1. Tests run in name order, so the hero's level, stage2
 * and item counts carry from one test to the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest extends GameHarness {
	@BeforeClass
	public static void begin() throws Exception {
		startAtMenu();
		newGame();
	}

	@Test
	public void a_pressStepsHeldKeyWalksReleaseStopsOnTileEdge() throws Exception {
		assertEquals(32, heroX());
		// A held -4 keeps walking past 48 from 32 and shows walking frames 4 or 5.
		display().keyPressed(-4);
		Thread.sleep(700);
		assertTrue(heroX() > 48);
		int frame = hero().getClass().getField("frameIndex").getInt(hero());
		assertTrue(frame == 4 || frame == 5);
		display().keyReleased(-4);
		Thread.sleep(500);
		int x = heroX();
		Thread.sleep(200);
		assertEquals(x, heroX());
		// After release the hero keeps going to a tile edge and then stops, at most 3 pixels past
		// a multiple of 16.
		assertTrue(x % 16 < 4);
		hold(-4, 1500);
		// lastX above 0 shows the map has scrolled after the longer walk.
		assertTrue(((Integer) get("map").getClass().getField("lastX").get(get("map"))).intValue() > 0);
	}

	@Test
	public void b_wallLeavesThePositionUnchanged() throws Exception {
		moveHero(16, 22);
		hold(-3, 300);
		assertEquals(16, heroX());
		assertEquals(22, heroY());
	}

	@Test
	public void c_personOpensDialogueAndFireClosesIt() throws Exception {
		moveHero(144, 26);
		hold(-1, 300);
		assertTrue(bool("dialogActive"));
		assertEquals("MJ", ((String[]) get("dialogue"))[0]);
		press(-5);
		assertFalse(bool("dialogActive"));
	}

	@Test
	public void d_promptTakesNoAndOk() throws Exception {
		moveHero(32, 42);
		hold(-3, 200);
		assertTrue(bool("confirmVisible"));
		// The right soft key answers the prompt No; walking in again gives William's prompt, where
		// the left soft key opens shop panel 20.
		press(-7);
		assertFalse(bool("dialogActive"));
		hold(-3, 200);
		assertEquals("William", ((String[]) get("dialogue"))[0]);
		press(-6);
		assertEquals(2, intOf("fadeLevel"));
		assertEquals(20, intOf("coins"));
		press(-7);
		assertEquals(0, intOf("fadeLevel"));
	}

	@Test
	public void e_storyStepOpensGateAndAreaExitsKeepIt() throws Exception {
		moveHero(80, 262);
		hold(-3, 200);
		assertEquals(2, intOf("stage2"));
		// Stepping in here advances stage2 to 2 and clears gate tile (1, 9).
		assertEquals(0, tile(1, 9));
		press(-5);
		set("stage2", 7);
		hold(-3, 200);
		assertEquals(7, intOf("stage2"));
		press(-5);
		set("stage2", 2);
		set("random", NO_ENCOUNTER);
		moveHero(144, 26);
		hold(-1, 1500);
		waitFor("level 2", () -> intOf("animFrame") == 2 && intOf("currentScreen") == 90);
		assertEquals(48, heroX());
		assertEquals(438, heroY());
		// the hero arrives still walking up, into the person above the spawn
		Thread.sleep(500);
		if (bool("dialogActive")) {
			press(-5);
		}
		moveHero(48, 438);
		hold(-2, 800);
		waitFor("level 1", () -> intOf("animFrame") == 1 && intOf("currentScreen") == 90);
		assertEquals(144, heroX());
		// Both gate tiles remain 0 after the round trip through level 2.
		assertEquals(0, tile(1, 9));
		assertEquals(0, tile(1, 10));
	}

	@Test
	public void f_pickupAddsItemAndShowsBanner() throws Exception {
		int potions = ints("itemCounts")[0];
		moveHero(224, 198);
		hold(-4, 200);
		assertEquals(potions + 1, ints("itemCounts")[0]);
		// combo 1 and a running effectTimer show the pickup banner, and fire lets the timer run
		// out.
		assertEquals(1, intOf("combo"));
		assertTrue(intOf("effectTimer") > 0);
		press(-5);
		waitFor("the banner to end", () -> intOf("effectTimer") == 0);
	}

	@Test
	public void h_bossDialogueStartsItsBattleWhenClosed() throws Exception {
		goToLevel(2);
		int stage = intOf("stage2");
		moveHero(48, 22);
		hold(-1, 200);
		assertEquals("Skeleton King", ((String[]) get("dialogue"))[0]);
		press(-5);
		waitScreen(91);
		assertEquals(1, intOf("battleType"));
		winBattle();
		// Winning the boss battle raises stage2 by exactly one.
		assertEquals(stage + 1, intOf("stage2"));
	}

	@Test
	public void i_teleportPadMovesHeroToItsTarget() throws Exception {
		goToLevel(5);
		moveHero(16, 438);
		// Fire on the pad at (16, 438) moves the hero to (112, 150), and digit key 5 on that pad
		// moves him on to (256, 134).
		press(-5);
		assertEquals(112, heroX());
		assertEquals(150, heroY());
		press(53);
		assertEquals(256, heroX());
		assertEquals(134, heroY());
	}

	@Test
	public void j_levelSevenSwitchTilesSurviveABattle() throws Exception {
		goToLevel(7);
		byte[][] tiles = (byte[][]) get("map").getClass().getField("tileMap").get(get("map"));
		// The tile is written in memory, so its value surviving the battle shows the map is not
		// reloaded afterwards.
		tiles[23][24] = 11;
		winRandomBattle();
		assertEquals(11, tile(23, 24));
	}
}

/*
 * Starts the game from scratch, leaves the splash with digit key 1 (code 49) and reaches the title
 * menu. It then calls startApp again by reflection and checks that the view and screen 12 stay as
 * they were.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends GameHarness {
	@Test
	public void splashLeadsToTitleThenAnyKeyToMenuAndResumeKeepsIt() throws Exception {
		start();
		press(49);
		waitScreen(12);
		assertEquals("New Game", ((String[]) get("menuLabels"))[intOf("cursor")]);
		// a paused MIDlet's startApp runs again on resume
		Object midlet = get("midlet");
		// Controller.start creates its thread only once, so this call shows no splash a second
		// time.
		midlet.getClass().getMethod("startApp").invoke(midlet);
		Thread.sleep(300);
		assertSame(view, display().getCurrent());
		assertEquals(12, intOf("currentScreen"));
	}
}

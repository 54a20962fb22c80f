package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameHarness {
	@Test
	public void splashLeadsToTitleThenAnyKeyToMenu() throws Exception {
		start();
		press(49);
		waitScreen(12);
		assertEquals("New Game", ((String[]) get("menuLabels"))[intOf("cursor")]);
	}
}

/*
 * Checks that the second menu item switches auto-fire. With it off, a running stage fires no shot
 * for a second without a key; switched back on, shots appear unaided.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AutoFireTest {

	@Test
	public void comboItemTogglesAutoFire() {
		GameScreen screen = GameHarness.startToMenu();
		// The game starts with auto-fire on, so this choice turns it off and relabels item 1 as
		// 連發:關.
		GameHarness.choose(screen, "連發:開");
		assertEquals("連發:關", screen.getMenu().getString(1));

		GameHarness.newGame(screen);
		GameHarness.sleep(1000);
		assertEquals("no shot without a key while auto-fire is off", 0, GameHarness.activeShots(screen));

		GameHarness.openMenu(screen);
		GameHarness.choose(screen, "連發:關");
		assertEquals("連發:開", screen.getMenu().getString(1));
		GameHarness.choose(screen, "繼續遊戲");
		GameHarness.waitFor("an automatic shot", 3000, () -> GameHarness.activeShots(screen) > 0);
	}
}

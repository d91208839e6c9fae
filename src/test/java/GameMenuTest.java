/*
 * Checks the in-game menu. The left soft key shows it with 繼續遊戲 last, and the stage clock stops
 * while it is up. Both 繼續遊戲 and back return to a running, unpaused game. 新遊戲 chosen there goes
 * back to the menu state without 繼續遊戲.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

import app.store.MenuList;

public class GameMenuTest {

	@Test
	public void leftSoftKeyOpensTheMenuAndContinueOrBackReturnToTheGame() {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.newGame(screen);
		MenuList menu = screen.getMenu();

		GameHarness.openMenu(screen);
		assertEquals("繼續遊戲", menu.getString(menu.size() - 1));
		long ticks = GameHarness.ticks(screen);
		GameHarness.sleep(1500);
		// No tick in 1.5 seconds shows the clock is stopped behind the menu.
		assertEquals("the game waits behind the menu", ticks, GameHarness.ticks(screen));
		GameHarness.choose(screen, "繼續遊戲");
		GameHarness.waitForCurrent(screen, screen);
		GameHarness.waitFor("the stage clock", 3000, () -> GameHarness.ticks(screen) > ticks);

		GameHarness.openMenu(screen);
		GameHarness.onEventThread(screen, () -> menu.commandAction(screen.getBackCommand(), menu));
		GameHarness.waitForCurrent(screen, screen);
		assertFalse(screen.isPaused());

		GameHarness.openMenu(screen);
		GameHarness.choose(screen, "新遊戲");
		GameHarness.waitForState(screen, GameHarness.MENU, 2000);
		// The half-second wait shows the menu stays current and no game starts.
		GameHarness.sleep(500);
		assertEquals(menu, GameHarness.current(screen));
		assertFalse(Arrays.asList(GameHarness.items(menu)).contains("繼續遊戲"));
	}
}

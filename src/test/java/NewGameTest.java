/*
 * Follows 新遊戲 through the start state, with its two text lines and the start tone, to the running
 * state where the stage clock ticks.
 */
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

	@Test
	public void newGameShowsTheStartScreenPlaysTheStartToneThenRunsTheStage() {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.choose(screen, "新遊戲");
		GameHarness.waitForState(screen, GameHarness.START, 2000);
		GameHarness.waitForCurrent(screen, screen);
		assertTrue(GameHarness.shownText(screen).equals("遊戲開始\n第1關\n"));
		GameHarness.waitFor("the start tone", 2000, () -> GameHarness.played(screen, "start"));

		GameHarness.waitForState(screen, GameHarness.RUNNING, 3000);
		long ticks = GameHarness.ticks(screen);
		// Only a tick after the snapshot shows the clock actually runs.
		GameHarness.waitFor("the stage clock", 3000, () -> GameHarness.ticks(screen) > ticks);
	}
}

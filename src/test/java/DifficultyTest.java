/*
 * Checks that item 3 cycles through three difficulty labels and comes back to the first after
 * three choices, and that once a game runs the same choice leaves the label unchanged.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DifficultyTest {

	@Test
	public void difficultyCyclesInTheMenuAndStaysPutDuringPlay() {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.choose(screen, "難度:簡單");
		assertEquals("難度:普通", screen.getMenu().getString(3));
		GameHarness.choose(screen, "難度:普通");
		assertEquals("難度:困難", screen.getMenu().getString(3));
		GameHarness.choose(screen, "難度:困難");
		assertEquals("難度:簡單", screen.getMenu().getString(3));

		GameHarness.newGame(screen);
		GameHarness.openMenu(screen);
		GameHarness.choose(screen, "難度:簡單");
		assertEquals("難度:簡單", screen.getMenu().getString(3));
	}
}

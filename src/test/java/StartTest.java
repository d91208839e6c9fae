/*
 * Starting through the splash and title must end on the main menu, with its seven items in this
 * order.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void splashAndTitleLeadToTheMainMenu() {
		GameScreen screen = GameHarness.startToMenu();
		assertArrayEquals(new String[] { "新遊戲", "連發:開", "音效:開", "難度:簡單", "說明", "關於", "退出" },
				GameHarness.items(screen.getMenu()));
	}
}

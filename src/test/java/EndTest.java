/*
 * Reaches both ends of a game. A ram with one life left gives the game-over text and the over
 * tone. Zeroing every turret of the boss at stage index 17 gives the all-clear text and the allwin
 * tone. Either way the menu comes back without 繼續遊戲.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EndTest {

	/**
	 * Once a game has ended, the menu must be current and offer no 繼續遊戲 item.
	 */
	static void waitForMenuWithoutContinue(GameScreen screen) {
		GameHarness.waitForCurrent(screen, screen.getMenu());
		assertFalse(Arrays.asList(GameHarness.items(screen.getMenu())).contains("繼續遊戲"));
	}

	@Test
	public void losingTheLastLifeIsGameOverAndClearingTheLastStageIsAllClear() {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.choose(screen, "連發:開");
		GameHarness.newGame(screen);
		GameHarness.set(screen, "lives", new Integer(1));
		PlayerShip player = GameHarness.player(screen);
		GameHarness.enemyAt(screen, player.getX(), player.getY());
		GameHarness.waitForState(screen, GameHarness.GAME_OVER, 5000);
		assertEquals("結束\n", GameHarness.shownText(screen));
		GameHarness.waitFor("the over tone", 4000, () -> GameHarness.played(screen, "over"));
		waitForMenuWithoutContinue(screen);

		GameHarness.newGame(screen);
		// The index is set before key 7, so the boss that arrives is the one for index 17.
		GameHarness.set(screen, "stageIndex", new Integer(17));
		screen.keyPressed(Canvas.KEY_NUM7);
		GameHarness.waitFor("the last boss", 5000, () -> (Boolean) GameHarness.get(screen, "bossFighting"));
		Turret[] turrets = ((EnemyShip[]) GameHarness.get(screen, "bosses"))[0].turrets;
		for (int i = 0; i < turrets.length; i++) {
			// Health 0 on each turret is enough for the boss to fall without any hit.
			turrets[i].setHealth(0);
		}
		GameHarness.waitForState(screen, GameHarness.ALL_CLEAR, 20000);
		assertEquals("全破\n", GameHarness.shownText(screen));
		GameHarness.waitFor("the all clear tone", 4000, () -> GameHarness.played(screen, "allwin"));
		waitForMenuWithoutContinue(screen);
	}
}

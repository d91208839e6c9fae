/*
 * Checks that each harder difficulty starts a new game at a later stage index while the start
 * screen still reads stage 1. Enemies at the later index use the matching faster speed.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DifficultyStartTest {

	static void startsAtStageOneOf(GameScreen screen, int stageIndex) {
		GameHarness.choose(screen, "新遊戲");
		GameHarness.waitForState(screen, GameHarness.START, 2000);
		assertEquals(stageIndex, GameHarness.number(screen, "stageIndex"));
		assertEquals("遊戲開始\n第1關\n", GameHarness.shownText(screen));
		GameHarness.waitForState(screen, GameHarness.RUNNING, 3000);
	}

	@Test
	public void normalAndHardStartFurtherOnWithFasterEnemies() {
		GameScreen screen = GameHarness.startToMenu();
		// After these two choices the label reads 難度:困難 and the start index is 12; with 難度:普通
		// showing, it is 6.
		GameHarness.choose(screen, "難度:簡單");
		GameHarness.choose(screen, "難度:普通");
		startsAtStageOneOf(screen, 12);
		GameHarness.waitFor("the first enemy", 10000, () -> PlayTest.anyEnemy(screen));
		EnemyGroup[] enemies = GameHarness.enemies(screen);
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i].isActive()) {
				// Every active enemy must use the step held at patternSpeeds[6].
				assertEquals(GameScreen.patternSpeeds[6], GameHarness.get(enemies[i], "Emstep"));
			}
		}

		GameHarness.openMenu(screen);
		GameHarness.choose(screen, "新遊戲");
		// Choosing 新遊戲 during a game returns to the menu state instead of starting one.
		GameHarness.waitForState(screen, GameHarness.MENU, 2000);
		GameHarness.choose(screen, "難度:困難");
		GameHarness.choose(screen, "難度:簡單");
		startsAtStageOneOf(screen, 6);
	}
}

/*
 * Drives a game from the menu into play and checks that the ship stops at each screen edge, that
 * the first enemy appears no earlier than tick 8, and that a shot striking an enemy raises the
 * score. The two helpers read enemy groups through GameHarness and repeat key presses, and the
 * enemy is placed while the game is paused.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest {

	/**
	 * Returns true as soon as one enemy group is active, and false if none is active or the array
	 * is empty.
	 */
	static boolean anyEnemy(GameScreen screen) {
		EnemyGroup[] enemies = GameHarness.enemies(screen);
		for (int i = 0; i < enemies.length; i++) {
			if (enemies[i].isActive()) {
				return true;
			}
		}
		return false;
	}

	static void press(GameScreen screen, int key, int times) {
		for (int i = 0; i < times; i++) {
			screen.keyPressed(key);
		}
	}

	@Test
	public void wavesArriveTheShipMovesAndFiresAndAHitScores() {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.choose(screen, "連發:開");
		GameHarness.newGame(screen);
		PlayerShip player = GameHarness.player(screen);

		// Forty presses in each direction must leave the ship pinned: x at 0 and at 176 minus its
		// width, and y at 0 and at 208 minus its height.
		press(screen, Canvas.KEY_NUM4, 40);
		assertEquals(0, player.getX());
		press(screen, screen.getKeyCode(Canvas.RIGHT), 40);
		assertEquals(176 - player.getWidth(), player.getX());
		press(screen, Canvas.KEY_NUM2, 40);
		assertEquals(0, player.getY());
		press(screen, screen.getKeyCode(Canvas.DOWN), 40);
		assertEquals(208 - player.getHeight(), player.getY());
		// Steps the ship back from the bottom and right edges before the enemies arrive.
		press(screen, screen.getKeyCode(Canvas.UP), 4);
		press(screen, Canvas.KEY_NUM4, 10);

		GameHarness.waitFor("tick 7", 10000, () -> GameHarness.ticks(screen) >= 7);
		// Either tick 7 has already passed or no enemy is active yet, and once one appears the
		// tick count must be at least 8.
		assertTrue("no enemy before tick 8", GameHarness.ticks(screen) > 7 || !anyEnemy(screen));
		GameHarness.waitFor("the first enemy", 3000, () -> anyEnemy(screen));
		assertTrue(GameHarness.ticks(screen) >= 8);

		screen.keyPressed(Canvas.KEY_STAR);
		// With the "連發:開" item chosen earlier, one star press must leave exactly one active shot.
		assertEquals(1, GameHarness.activeShots(screen));
		GameHarness.pauseKey(screen, true);
		// While paused, enemy group 14 is activated and set at an offset from the first shot, and
		// the score is read before resuming so the hit must add at least 100 to it.
		Shot shot = ((Shot[]) GameHarness.get(screen, "shots"))[0];
		EnemyGroup enemy = GameHarness.enemies(screen)[14];
		enemy.setActive(true);
		enemy.setPosition(shot.getX() - 6, shot.getY() - 12);
		long score = GameHarness.number(screen, "score");
		GameHarness.pauseKey(screen, false);
		GameHarness.waitFor("the hit scored", 3000, () -> GameHarness.number(screen, "score") >= score + 100);
	}
}

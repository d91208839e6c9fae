/*
 * Plays stage 1 up to its boss. Key 7 calls the boss in, and a shot and then a bomb take the
 * turret's last two health points. The stage then clears with 1000 points and shows the start
 * screen for 第2關 before running on stage index 1.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BossTest {

	@Test
	public void keySevenBringsTheBossWhoseTurretsFallToShotsAndBombsAndTheStageClears() {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.choose(screen, "連發:開");
		GameHarness.newGame(screen);

		long called = GameHarness.ticks(screen);
		screen.keyPressed(Canvas.KEY_NUM7);
		GameHarness.waitFor("the boss", 5000, () -> (Boolean) GameHarness.get(screen, "bossFighting"));
		// Expects the boss fight to begin exactly three timer ticks after key 7.
		assertEquals(called + 3, GameHarness.ticks(screen));
		EnemyShip[] bosses = (EnemyShip[]) GameHarness.get(screen, "bosses");
		assertEquals("stage 1 brings one craft", 1, bosses.length);
		assertEquals(0, bosses[0].getType());
		Turret turret = bosses[0].turrets[0];
		// Health 2 lets the shot and the bomb each take one point.
		turret.setHealth(2);
		GameHarness.waitFor("the boss on screen", 8000, () -> bosses[0].getY() >= 10);

		GameHarness.pauseKey(screen, true);
		Shot shot = ((Shot[]) GameHarness.get(screen, "shots"))[0];
		shot.setActive(true);
		// The shot is set at the turret, 2 pixels lower, while paused, so the two overlap when
		// play resumes.
		shot.setPosition(turret.getX(), turret.getY() + 2);
		GameHarness.pauseKey(screen, false);
		GameHarness.waitFor("the turret shot", 2000, () -> turret.getHealth() == 1);

		GameHarness.waitFor("the turret ready", 8000, () -> !turret.isShooting());
		screen.keyPressed(Canvas.KEY_POUND);
		GameHarness.pauseKey(screen, true);
		BombWeapon bomb = (BombWeapon) GameHarness.get(screen, "bombWeapon");
		// The bomb is moved 2 pixels up and left of the turret during the pause, so it is on the
		// turret at the next check.
		bomb.setPosition(turret.getX() - 2, turret.getY() - 2);
		long score = GameHarness.number(screen, "score");
		GameHarness.pauseKey(screen, false);
		GameHarness.waitFor("the turret bombed", 2000, () -> turret.getHealth() <= 0);

		GameHarness.waitForState(screen, GameHarness.STAGE_CLEAR, 5000);
		// Expects exactly 1000 points over the score read just before the bombing.
		assertEquals(score + 1000, GameHarness.number(screen, "score"));
		assertEquals("過關\n", GameHarness.shownText(screen));
		GameHarness.waitForState(screen, GameHarness.START, 8000);
		// The start screen's last line names the second stage.
		assertTrue(GameHarness.shownText(screen).endsWith("第2關\n"));
		GameHarness.waitForState(screen, GameHarness.RUNNING, 3000);
		assertEquals(1, GameHarness.number(screen, "stageIndex"));
	}
}

/*
 * Checks which boss crafts loadStageAssets builds for stage indexes 0 to 11, and their turret
 * health. It then checks that the single-craft type 2 boss holds its three turrets at partOffsets
 * and starts their bullets from shotOffsets.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossKindsTest {

	/**
	 * Boss types by stage index modulo 6: one or two crafts, and a lone type 2 at remainder 5.
	 */
	static final int[][] KINDS = { { 0 }, { 1 }, { 0, 0 }, { 1, 1 }, { 0, 1 }, { 2 } };

	@Test
	public void theStageIndexPicksTheBossesAndTheThreePartBossUsesItsOffsets() {
		GameScreen screen = GameHarness.start();
		for (int stage = 0; stage < 12; stage++) {
			GameHarness.set(screen, "stageIndex", new Integer(stage));
			screen.loadStageAssets();
			EnemyShip[] bosses = (EnemyShip[]) GameHarness.get(screen, "bosses");
			int[] kinds = KINDS[stage % 6];
			assertEquals(kinds.length, bosses.length);
			for (int i = 0; i < kinds.length; i++) {
				assertEquals(kinds[i], bosses[i].getType());
				// Integer division gives 20 for indexes 0 to 5 and 20 + 1 * 5 = 25 for 6 to 11.
				assertEquals("turret health grows with the block", 20 + stage / 6 * 5, bosses[i].turrets[0].getHealth());
			}
		}

		// The loop leaves stageIndex at 11, and 11 % 6 = 5 selects the single type 2 boss.
		EnemyShip boss = ((EnemyShip[]) GameHarness.get(screen, "bosses"))[0];
		boss.reset();
		boss.advance();
		assertEquals(3, boss.turrets.length);
		for (int i = 0; i < 3; i++) {
			assertEquals(boss.getX() + GameScreen.partOffsets[i][0], boss.turrets[i].getX());
			assertEquals(boss.getY() + GameScreen.partOffsets[i][1], boss.turrets[i].getY());
			for (int b = 0; b < boss.turrets[i].bullets.length; b++) {
				Bullet bullet = boss.turrets[i].bullets[b];
				if (bullet.isActive()) {
					assertTrue("a bullet starts at a shot offset", fromOffset(boss, bullet));
				}
			}
		}
	}

	/** The bullet, moved once since it started, stood at the boss plus one of shotOffsets. */
	static boolean fromOffset(EnemyShip boss, Bullet bullet) {
		for (int k = 0; k < GameScreen.shotOffsets.length; k++) {
			int dx = bullet.getX() - boss.getX() - GameScreen.shotOffsets[k][0];
			int dy = bullet.getY() - boss.getY() - GameScreen.shotOffsets[k][1];
			// One Bullet.move step descends 2 pixels and shifts 0, 1 or 2 sideways in either
			// direction, so dy must be exactly 2 and dx between -2 and 2.
			if (dy == 2 && dx >= -2 && dx <= 2) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Drives one bomb through its life with auto-fire off. The pound key launches it and it rises, and
 * a second press leaves the stock alone while it flies. It then clears an enemy and an enemy
 * bullet planted just above it, explodes, vanishes, and does not launch when the stock is empty.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class BombTest {

	@Test
	public void aBombRisesExplodesOnItsTimerAndClearsWhatIsUnderIt() {
		GameScreen screen = GameHarness.startToMenu();
		// With auto-fire off no player shot can hit the planted enemy and add to the score checked
		// below.
		GameHarness.choose(screen, "連發:開");
		GameHarness.newGame(screen);
		BombWeapon bomb = (BombWeapon) GameHarness.get(screen, "bombWeapon");

		screen.keyPressed(Canvas.KEY_POUND);
		assertTrue(bomb.isActive());
		assertEquals(4, GameHarness.number(screen, "bombCount"));
		int y = bomb.getY();
		GameHarness.waitFor("the bomb rising", 2000, () -> bomb.getY() < y);
		screen.keyPressed(Canvas.KEY_POUND);
		assertEquals("one bomb at a time", 4, GameHarness.number(screen, "bombCount"));

		// The pause freezes every sprite, so the enemy and the bullet can be placed against the
		// bomb before its next move.
		GameHarness.pauseKey(screen, true);
		EnemyGroup enemy = GameHarness.enemies(screen)[14];
		enemy.setActive(true);
		enemy.setPosition(bomb.getX(), bomb.getY() - 4);
		EnemyGroup shooter = GameHarness.enemies(screen)[13];
		// Group 13 is switched off and only its first bullet is kept, set 2 pixels right of the
		// bomb and 6 above it.
		shooter.setActive(false);
		Pellet bullet = shooter.bullets[0];
		bullet.setActive(true);
		bullet.setPosition(bomb.getX() + 2, bomb.getY() - 6);
		GameHarness.pauseKey(screen, false);
		// A score of exactly 100 stands for the one enemy the bomb hit.
		GameHarness.waitFor("the enemy bombed", 2000, () -> GameHarness.number(screen, "score") == 100);
		assertFalse("the bullet cleared", bullet.isActive());

		GameHarness.waitFor("the explosion", 3000, () -> bomb.isExploded());
		GameHarness.waitFor("the bomb gone", 7000, () -> !bomb.isActive());

		GameHarness.set(screen, "bombCount", new Integer(0));
		screen.keyPressed(Canvas.KEY_POUND);
		assertFalse("no bomb without stock", bomb.isActive());
	}
}

/*
 * Tests the rules of a running stage. Ramming costs a life, refills one bomb and clears the combo.
 * A bonus armed by the clock drops where a shot hits and adds a life, up to nine. A combo of 2500
 * brings a double shot.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules of a running stage, in one game without auto-fire. */
public class PlayRulesTest {

	/**
	 * One game serves every test, so each test starts only when shipReady finds the ship back from
	 * any earlier hit.
	 */
	static GameScreen screen;

	@BeforeClass
	public static void startGame() {
		screen = GameHarness.startToMenu();
		GameHarness.choose(screen, "連發:開");
		GameHarness.newGame(screen);
	}

	@Before
	public void shipReady() {
		GameHarness.waitForShip(screen);
	}

	/** Fires one shot from the left edge, moves the ship out of the enemy's aim, and puts an enemy in the shot's way. */
	static void hitWithAShot() {
		// The ship moves left, fires, then moves right, so the enemy set over the shot is out of
		// line with the ship.
		PlayTest.press(screen, Canvas.KEY_NUM4, 30);
		screen.keyPressed(Canvas.KEY_STAR);
		PlayTest.press(screen, Canvas.KEY_NUM6, 30);
		Shot shot = GameHarness.activeShot(screen);
		// The enemy goes 6 pixels left of the shot and 24 above it, in the shot's way.
		GameHarness.enemyAt(screen, shot.getX() - 6, shot.getY() - 24);
	}

	@Test
	public void rammingCostsALifeRefillsTheBombsAndResetsTheCombo() {
		screen.keyPressed(Canvas.KEY_POUND);
		assertEquals(4, GameHarness.number(screen, "bombCount"));
		// A combo of 2000 is planted so that the reset to 0 shows.
		GameHarness.set(screen, "comboScore", new Long(2000));
		int lives = GameHarness.number(screen, "lives");
		PlayerShip player = GameHarness.player(screen);
		GameHarness.enemyAt(screen, player.getX(), player.getY());
		GameHarness.waitFor("the ship hit", 2000, () -> player.isShooting());
		assertEquals(lives - 1, GameHarness.number(screen, "lives"));
		// The launch left 4 bombs, and the lost life brings the stock back to 5.
		assertEquals(5, GameHarness.number(screen, "bombCount"));
		assertEquals(0, GameHarness.number(screen, "comboScore"));
	}

	@Test
	public void theClockArmsABonusThatDropsWhereAShotHitsAndGivesALifeUpToNine() {
		// The stage timer's elapsed count is set to 87 so the bonus arms within the 3-second wait.
		GameHarness.set(screen.getTimer(), "elapsed", new Long(87));
		GameHarness.waitFor("the bonus armed", 3000, () -> (Boolean) GameHarness.get(screen, "bonusArmed"));
		hitWithAShot();
		Explosion bonus = (Explosion) GameHarness.get(screen, "explosion");
		GameHarness.waitFor("the bonus dropped", 2000, () -> bonus.isActive());

		// With 8 lives the first catch gives 9; the second catch, with 9 already, must leave it at
		// 9.
		GameHarness.set(screen, "lives", new Integer(8));
		GameHarness.pauseKey(screen, true);
		PlayerShip player = GameHarness.player(screen);
		bonus.setPosition(player.getX(), player.getY());
		GameHarness.pauseKey(screen, false);
		GameHarness.waitFor("the bonus caught", 2000, () -> !bonus.isActive());
		assertEquals(9, GameHarness.number(screen, "lives"));

		// The bonus is re-armed by hand instead of waiting for the clock again.
		GameHarness.set(screen, "bonusArmed", Boolean.TRUE);
		hitWithAShot();
		GameHarness.waitFor("the bonus dropped", 2000, () -> bonus.isActive());
		GameHarness.pauseKey(screen, true);
		bonus.setPosition(player.getX(), player.getY());
		GameHarness.pauseKey(screen, false);
		GameHarness.waitFor("the bonus caught", 2000, () -> !bonus.isActive());
		assertEquals("nine lives at most", 9, GameHarness.number(screen, "lives"));
	}

	@Test
	public void twentyFiveHundredPointsWithoutAHitBringTheDoubleShot() {
		// 2400 plus the 100 points of one enemy hit makes the 2500 that brings the double shot.
		GameHarness.set(screen, "comboScore", new Long(2400));
		hitWithAShot();
		GameHarness.waitFor("level up", 3000, () -> GameHarness.number(screen, "levelUpTimer") > 0);
		GameHarness.sleep(300);
		// Shots are counted after a 300 ms wait, so one star press must add exactly two to the
		// count.
		int shots = GameHarness.activeShots(screen);
		screen.keyPressed(Canvas.KEY_STAR);
		assertTrue("two shots at once", GameHarness.activeShots(screen) == shots + 2);
	}
}

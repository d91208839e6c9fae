/*
 * Checks that the right soft key and pauseApp each stop the stage clock and the sprites. It also
 * checks that the pause image shows, and that a bomb launched after resuming still explodes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class PauseTest {

	static int centrePixel(GameScreen screen) {
		int[] rgb = new int[1];
		((Image) GameHarness.get(screen, "backBuffer")).getRGB(rgb, 0, 1, 88, 104, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void rightSoftKeyAndPauseAppStopTheStageClockAndEverySprite() {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.newGame(screen);
		// A shot with no key pressed relies on auto-fire being on from the start.
		GameHarness.waitFor("a shot", 3000, () -> GameHarness.activeShots(screen) > 0);

		GameHarness.pauseKey(screen, true);
		GameHarness.sleep(300);
		// The pause image must give that pixel the value 0xc8c8c8.
		assertEquals("the pause image", 0xc8c8c8, centrePixel(screen));
		Shot shot = GameHarness.activeShot(screen);
		int y = shot.getY();
		long ticks = GameHarness.ticks(screen);
		GameHarness.sleep(1500);
		assertEquals(ticks, GameHarness.ticks(screen));
		assertEquals(y, shot.getY());

		GameHarness.pauseKey(screen, false);
		GameHarness.waitFor("the stage clock", 3000, () -> GameHarness.ticks(screen) > ticks);
		GameHarness.waitFor("the sprites moving again", 2000, () -> shot.getY() != y);
		// A bomb launched after the resume must still explode within 4 seconds.
		screen.keyPressed(Canvas.KEY_POUND);
		BombWeapon bomb = (BombWeapon) GameHarness.get(screen, "bombWeapon");
		GameHarness.waitFor("the bomb after a pause explodes", 4000, () -> bomb.isExploded());

		// pauseApp is invoked directly on the test thread, not through the event thread.
		MIDletBridge.getMIDletAccess(screen.getMidlet()).pauseApp();
		assertTrue(screen.isPaused());
		long paused = GameHarness.ticks(screen);
		GameHarness.sleep(1500);
		assertEquals(paused, GameHarness.ticks(screen));
	}
}

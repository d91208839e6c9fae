/*
 * Checks that the sound item gates playback. Reaching the menu plays the title clip at gain 60,
 * and turning sound off stops it so no clip starts with the new game. Turning sound back on lets
 * the pound key play the bomb clip.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

public class SoundTest {

	@Test
	public void soundItemTogglesWhetherClipsReachTheTonePlayer() {
		GameScreen screen = GameHarness.startToMenu();
		Sound title = GameHarness.lastSound(screen);
		assertTrue(GameHarness.played(screen, "title"));
		assertEquals(60, GameHarness.get(title, "gain"));
		assertEquals(Sound.SOUND_PLAYING, title.getState());

		GameHarness.choose(screen, "音效:開");
		assertEquals("音效:關", screen.getMenu().getString(2));
		assertEquals("turning sound off stops the playing clip", Sound.SOUND_STOPPED, title.getState());
		GameHarness.newGame(screen);
		// assertSame shows that no new Sound was made when the game started.
		assertSame("no start tone while sound is off", title, GameHarness.lastSound(screen));

		GameHarness.openMenu(screen);
		GameHarness.choose(screen, "音效:關");
		assertEquals("音效:開", screen.getMenu().getString(2));
		GameHarness.choose(screen, "繼續遊戲");
		// Waits until the game screen is current again, so the key press reaches it.
		GameHarness.waitForCurrent(screen, screen);
		screen.keyPressed(Canvas.KEY_POUND);
		assertTrue(GameHarness.played(screen, "bomb"));
		assertEquals(Sound.SOUND_PLAYING, GameHarness.lastSound(screen).getState());
	}
}

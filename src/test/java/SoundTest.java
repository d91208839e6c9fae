import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import com.nokia.mid.sound.Sound;

public class SoundTest {

	private static Sound lastSound(GameScreen screen) {
		return (Sound) GameHarness.get(GameHarness.get(screen, "soundPlayer"), "sound");
	}

	private static byte[] clip(String name) {
		return app.store.GameUtil.readResource("/snd/" + name + ".ota");
	}

	@Test
	public void soundItemTogglesWhetherClipsReachTheTonePlayer() {
		GameScreen screen = GameHarness.startToMenu();
		Sound title = lastSound(screen);
		assertArrayEquals(clip("title"), (byte[]) GameHarness.get(title, "data"));
		assertEquals(60, GameHarness.get(title, "gain"));
		assertEquals(Sound.SOUND_PLAYING, title.getState());

		GameHarness.choose(screen, "音效:開");
		assertEquals("音效:關", screen.getMenu().getString(2));
		assertEquals("turning sound off stops the playing clip", Sound.SOUND_STOPPED, title.getState());

		GameHarness.newGame(screen);
		assertSame("the start tone is not played while sound is off", title, lastSound(screen));

		screen.keyPressed(GameScreen.KEY_SOFT_LEFT);
		GameHarness.waitForCurrent(screen, screen.getMenu());
		GameHarness.choose(screen, "音效:關");
		assertEquals("音效:開", screen.getMenu().getString(2));
		GameHarness.choose(screen, "繼續遊戲");
		GameHarness.waitForCurrent(screen, screen);
		screen.keyPressed(javax.microedition.lcdui.Canvas.KEY_POUND);
		assertArrayEquals("the bomb tone reaches the tone player", clip("bomb"),
				(byte[]) GameHarness.get(lastSound(screen), "data"));
		assertEquals(Sound.SOUND_PLAYING, lastSound(screen).getState());
	}
}

/*
 * Expects KEY_ACTION_A on the game screen to save preferences and end the MIDlet.
 */
import org.junit.Test;

public class ExitKeyTest {

	@Test
	public void keyMinusElevenSavesPreferencesAndEndsTheMidlet() throws Exception {
		GameScreen screen = GameHarness.start();
		ExitTest.exitSavesPreferences(screen, () -> screen.keyPressed(GameScreen.KEY_ACTION_A));
	}
}

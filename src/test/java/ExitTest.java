import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ExitTest {

	/** Fetches the preferences, sets one, runs the exit and checks it saved them and ended the MIDlet. */
	static void exitSavesPreferences(GameScreen screen, Runnable exit) throws Exception {
		screen.getPrefs().setInt("exit", 1);
		exit.run();
		GameHarness.waitFor("the MIDlet destroyed", 5000, () -> (Boolean) GameHarness.get(screen.getMidlet(), "destroyed"));
		assertEquals("1", PrefStoreTest.savedPrefs().get("exit"));
	}

	@Test
	public void exitItemSavesPreferencesAndEndsTheMidlet() throws Exception {
		GameScreen screen = GameHarness.startToMenu();
		exitSavesPreferences(screen, () -> GameHarness.choose(screen, "退出"));
	}
}

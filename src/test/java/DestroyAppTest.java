/*
 * Runs the shared exit check with the emulator calling destroyApp(true), expecting saved
 * preferences and a destroyed MIDlet.
 */
import org.junit.Test;

import org.microemu.MIDletBridge;

public class DestroyAppTest {

	@Test
	public void destroyAppSavesPreferencesAndEndsTheMidlet() throws Exception {
		GameScreen screen = GameHarness.start();
		ExitTest.exitSavesPreferences(screen, () -> {
			try {
				MIDletBridge.getMIDletAccess(screen.getMidlet()).destroyApp(true);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}

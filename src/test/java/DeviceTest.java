/*
 * Calls the screen's light, vibration and pause-rule methods during a running game, and reads back
 * what DeviceControl last received.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;

import org.junit.Test;

import com.nokia.mid.ui.DeviceControl;

public class DeviceTest {

	/** What the phone was last asked to do, as the DeviceControl stand-in keeps it. */
	static Object device(String name) throws Exception {
		// The recorded durations are private static fields, so reflection reads them with a null
		// owner.
		Field field = DeviceControl.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	@Test
	public void lightsVibratorAndPauseRuleFollowTheHostCalls() throws Exception {
		GameScreen screen = GameHarness.startToMenu();
		GameHarness.newGame(screen);

		screen.flashLights(300);
		assertEquals(300L, device("lightsDuration"));
		// A negative light duration is recorded as 0.
		screen.flashLights(-5);
		assertEquals(0L, device("lightsDuration"));

		// A negative vibration length is expected to be taken as its magnitude, here 40, while 2
		// is recorded as 0.
		screen.vibrate(-40);
		assertEquals(40L, device("vibraDuration"));
		screen.vibrate(2);
		assertEquals(0L, device("vibraDuration"));

		GameHarness.pauseKey(screen, true);
		// Forbidding pauses also ends the pause already in effect.
		screen.setPauseAllowed(false);
		assertFalse("the pause is cleared", screen.isPaused());
		GameHarness.onEventThread(screen, () -> screen.keyPressed(GameScreen.KEY_SOFT_RIGHT));
		GameHarness.sleep(300);
		assertFalse("the right soft key does not pause", screen.isPaused());

		screen.setPauseAllowed(true);
		GameHarness.pauseKey(screen, true);
	}
}

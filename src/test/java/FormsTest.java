/*
 * Opens the help and about forms from the menu. It checks their titles, their first texts and the
 * commands they carry, and that OK on one and back on the other each return to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import app.store.DisplayScreen;

public class FormsTest {

	/**
	 * Expects the form's title to match the menu item and both the screen's OK and back commands
	 * to be attached.
	 */
	private static DisplayScreen open(GameScreen screen, String item) throws Exception {
		GameHarness.choose(screen, item);
		GameHarness.waitFor(item + " shown", 5000, () -> GameHarness.current(screen) instanceof DisplayScreen);
		DisplayScreen form = (DisplayScreen) GameHarness.current(screen);
		assertEquals(item, form.getTitle());
		// getCommands is called through reflection with access forced, to read the commands the
		// form holds.
		Method commands = Displayable.class.getDeclaredMethod("getCommands");
		commands.setAccessible(true);
		Vector shown = (Vector) commands.invoke(form);
		assertTrue(shown.contains(screen.getOkCommand()) && shown.contains(screen.getBackCommand()));
		return form;
	}

	private static String text(DisplayScreen form) {
		// The text comes from the form's first item, which must be a StringItem.
		return ((StringItem) form.get(0)).getText();
	}

	@Test
	public void helpAndAboutShowTheirTextsAndEitherCommandReturnsToTheMenu() throws Exception {
		GameScreen screen = GameHarness.startToMenu();

		DisplayScreen help = open(screen, "說明");
		assertTrue(text(help).startsWith("Game Information:"));
		// The command is delivered on the event thread, as the phone delivers a real press.
		GameHarness.onEventThread(screen, () -> help.commandAction(screen.getOkCommand(), help));
		GameHarness.waitForCurrent(screen, screen.getMenu());

		DisplayScreen about = open(screen, "關於");
		assertTrue(text(about).contains("Mobiplay"));
		GameHarness.onEventThread(screen, () -> about.commandAction(screen.getBackCommand(), about));
		GameHarness.waitForCurrent(screen, screen.getMenu());
	}
}

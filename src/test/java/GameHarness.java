/*
 * Test helper: starts GameMidlet in headless MicroEmulator, waits for its screens and drives it
 * through its own menu, commands and keys.
 */
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import app.store.GameUtil;
import app.store.MenuList;

import com.nokia.mid.sound.Sound;

import static org.junit.Assert.assertTrue;

class GameHarness {

	/** Starts the MIDlet as the phone would and returns its game screen. */
	static GameScreen start() {
		Headless.main(new String[] { "--appclassloader", "system", "GameMidlet" });
		waitFor("GameMidlet started", 10000, () -> MIDletBridge.getCurrentMIDlet() instanceof GameMidlet);
		return ((GameMidlet) MIDletBridge.getCurrentMIDlet()).screen;
	}

	/** Starts the MIDlet and waits past the splash and the loading bar for the main menu. */
	static GameScreen startToMenu() {
		GameScreen screen = start();
		waitForMenu(screen);
		return screen;
	}

	/** Waits until the menu is up and has hidden the canvas. */
	static void waitForMenu(GameScreen screen) {
		waitForCurrent(screen, screen.getMenu());
		// The canvas pauses when the menu hides it; a choice made before that would be paused again.
		waitFor("the canvas hidden", 5000, () -> screen.isPaused());
	}

	/** GameScreen's screenState values. */
	static final int MENU = 1, START = 2, RUNNING = 3, STAGE_CLEAR = 4, ALL_CLEAR = 5, GAME_OVER = 6;

	static int state(GameScreen screen) {
		return ((Byte) get(screen, "screenState")).intValue();
	}

	static void waitForState(GameScreen screen, int state, long millis) {
		waitFor("screen state " + state, millis, () -> state(screen) == state);
	}

	/** Picks 新遊戲 and waits until the stage runs and the left soft key opens the menu. */
	static void newGame(GameScreen screen) {
		choose(screen, "新遊戲");
		waitForState(screen, RUNNING, 5000);
		waitFor("the menu enabled", 5000, () -> screen.getMenu().isEnabled());
	}

	static int activeShots(GameScreen screen) {
		int active = 0;
		Shot[] shots = (Shot[]) get(screen, "shots");
		for (int i = 0; i < shots.length; i++) {
			if (shots[i].isActive()) {
				active++;
			}
		}
		return active;
	}

	/** The first shot in flight, or null. */
	static Shot activeShot(GameScreen screen) {
		Shot[] shots = (Shot[]) get(screen, "shots");
		for (int i = 0; i < shots.length; i++) {
			if (shots[i].isActive()) {
				return shots[i];
			}
		}
		return null;
	}

	static long ticks(GameScreen screen) {
		return screen.getTimer().getTicks();
	}

	static PlayerShip player(GameScreen screen) {
		return (PlayerShip) get(screen, "player");
	}

	static EnemyGroup[] enemies(GameScreen screen) {
		return (EnemyGroup[]) get(screen, "enemies");
	}

	static int number(GameScreen screen, String field) {
		return ((Number) get(screen, field)).intValue();
	}

	/** The right soft key, waiting until the game has paused or goes on. */
	static void pauseKey(GameScreen screen, boolean pause) {
		onEventThread(screen, () -> screen.keyPressed(GameScreen.KEY_SOFT_RIGHT));
		waitFor(pause ? "pause" : "resume", 2000, () -> screen.isPaused() == pause);
	}

	/** The left soft key, waiting until the menu is up. */
	static void openMenu(GameScreen screen) {
		onEventThread(screen, () -> screen.keyPressed(GameScreen.KEY_SOFT_LEFT));
		waitForMenu(screen);
	}

	/** Pauses, puts a fresh enemy at the given place and goes on. */
	static EnemyGroup enemyAt(GameScreen screen, int x, int y) {
		pauseKey(screen, true);
		EnemyGroup enemy = enemies(screen)[14];
		enemy.setActive(true);
		enemy.setPosition(x, y);
		pauseKey(screen, false);
		return enemy;
	}

	/** Waits until the ship is back from a hit and takes keys again. */
	static void waitForShip(GameScreen screen) {
		waitFor("the ship back", 6000, () -> !player(screen).isShooting() && !player(screen).isFiring());
	}

	/** The text that the current state draws, for the states that draw only text. */
	static String shownText(GameScreen screen) {
		final StringBuffer text = new StringBuffer();
		screen.drawScreen(new Graphics() {
			public void setColor(int red, int green, int blue) {
			}

			public void fillRect(int x, int y, int width, int height) {
			}

			public void drawString(String str, int x, int y, int anchor) {
				text.append(str).append('\n');
			}
		});
		return text.toString();
	}

	static Sound lastSound(GameScreen screen) {
		return (Sound) get(get(screen, "soundPlayer"), "sound");
	}

	static byte[] clip(String name) {
		return GameUtil.readResource("/snd/" + name + ".ota");
	}

	/** Whether the clip played last is the named one. */
	static boolean played(GameScreen screen, String name) {
		return lastSound(screen) != null && Arrays.equals(clip(name), (byte[]) get(lastSound(screen), "data"));
	}

	static Displayable current(GameScreen screen) {
		return Display.getDisplay(screen.getMidlet()).getCurrent();
	}

	static void waitForCurrent(GameScreen screen, Displayable shown) {
		waitFor(shown.getTitle() + " shown", 30000, () -> current(screen) == shown && shown.isShown());
	}

	/** Picks a menu item by its text, as the list's select key does. */
	static void choose(GameScreen screen, String item) {
		MenuList menu = screen.getMenu();
		int index = menu.indexOf(item);
		assertTrue("menu has " + item, index >= 0);
		onEventThread(screen, () -> {
			menu.setSelectedIndex(index, true);
			menu.commandAction(List.SELECT_COMMAND, menu);
		});
	}

	/**
	 * Runs an action on the phone's event thread, where the phone delivers keys and commands, and
	 * waits for it; MicroEmulator's repaint queue is not safe against repaints from other threads.
	 */
	static void onEventThread(GameScreen screen, Runnable action) {
		AtomicBoolean done = new AtomicBoolean();
		Display.getDisplay(screen.getMidlet()).callSerially(() -> {
			action.run();
			done.set(true);
		});
		waitFor("the event thread", 10000, done::get);
	}

	static String[] items(MenuList menu) {
		String[] texts = new String[menu.size()];
		for (int i = 0; i < texts.length; i++) {
			texts[i] = menu.getString(i);
		}
		return texts;
	}

	static void waitFor(String what, long millis, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			sleep(20);
		}
	}

	static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	static Object get(Object owner, String name) {
		try {
			return field(owner.getClass(), name).get(owner);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			field(owner.getClass(), name).set(owner, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static Field field(Class type, String name) {
		for (Class c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new IllegalArgumentException(name);
	}
}

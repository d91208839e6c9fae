/*
 * Runs the game as a MIDlet: it builds one GameScreen, shows it, and passes lifecycle callbacks to
 * that screen through its GameCanvas methods.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class GameMidlet extends MIDlet {

	GameScreen screen = new GameScreen(this);

	public GameMidlet() {
		// The field initializer has already built screen by the time this runs.
		Display.getDisplay(this).setCurrent(screen);
	}

	protected void startApp() throws MIDletStateChangeException {
//		说明：当应用程序从Paused状态进入Active状态时会自动调用
		screen.resumeGame();
	}

	protected void pauseApp() {
//		说明：当应用程序从Active状态进入Paused状态时会自动调用
		screen.pauseGame();
	}

	protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
//		说明：当MIDlet从Active状态或Paused状态转入Distroyed状态时就会调用该方法
		screen.exitGame();
	}
}

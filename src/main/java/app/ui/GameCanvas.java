/*
 * Full-screen Nokia canvas that hosts a game: it owns the menu list, a GameTimer, the soft-key
 * commands and a static off-screen image, and it leaves drawScreen and runGameLoop to subclasses.
 * paint binds the shared graphics to the back buffer on first use, lets the subclass draw into it,
 * adds the pause image while paused and then copies the buffer to the screen. startGameLoop starts
 * run on its own thread, which waits for that first paint before calling runGameLoop. showLoading
 * draws the splash and loading screens into the same buffer.
 */
package app.ui;

import app.store.DisplayScreen;
import app.store.GameHost;
import app.store.GameListener;
import app.store.GameTimer;
import app.store.GameUtil;
import app.store.MenuList;
import app.store.PrefStore;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * ゲーム画面を表示するためのキャンバス.
 */
public abstract class GameCanvas extends FullCanvas implements Runnable, GameListener, CommandListener, GameHost {
    public static final int TIMER_PERIOD = 1000;
    /**
     * Bound once in paint and static, so every instance draws through the first binding;
     * getGraphics returns null until a paint has run.
     */
    private static Graphics graphics;    // グラフィックス
    private static Image backBuffer;     // バックバッファ
    private MenuList menuList;           // メニューリスト画面
    private MIDlet midlet;
    private volatile boolean paused = false;
    private PrefStore prefs;
    private GameTimer timer;
    private static final String TITLE_IMAGE_PATH = "/png/title.png";
private static final int COLOR_RED = 0xff0000;
private static final int COLOR_WHITE = 0xffffff;
private static final int PROGRESS_HEIGHT = 5;
    private static Image titleImage;//オープニング表示

    /**
     * Size of the back buffer; the 88,104 anchors used for images are its centre.
     */
    public static final int SCREEN_WIDTH = 176;
    public static final int SCREEN_HEIGHT = 208;
    public static final int KEY_ACTION_A = -11;
    public static final int KEY_ACTION_B = -10;
    public static final int KEY_SOFT_LEFT = -6;
    public static final int KEY_SOFT_RIGHT = -7;

    private Command okCommand = new Command("確定", Command.SCREEN, 5);                //OK
    private Command backCommand = new Command("返回", Command.CANCEL, 1);        //戻る
    private Command openMenuCommand = new Command("選單", Command.SCREEN, 5);

    public static final String DEVICE_MAKE = "NOKIA";
    private static final String SPLASH_IMAGE_PATH = "/png/splash.png";
    private static Image splashImage;     // オープニング表示1
    /**
     * Milliseconds the splash stays up; showLoading sleeps on the calling thread for this long.
     */
    private static final long SPLASH_DELAY = 3000;
    private static final String PAUSE_IMAGE_PATH = "/png/pause.png";
    private static Image pauseImage; //ポーズ表示
    public static final boolean SOUND_ENABLED = true;
    public static final boolean LOOP_MUSIC = true;
    public static final boolean SKIP_SPLASH = false;
    public static final String DEVICE_MODEL ="N6600";
    private boolean pauseAllowed = true;

    /**
     * midlet has to be set before createMenu, which calls getDisplay. Failures of
     * setCommandListener and createImage are swallowed, and without a back buffer paint binds
     * graphics to its own argument instead.
     */
    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;

        menuList = createMenu("選單", this);
        menuList.setListener(this);

        timer = new GameTimer(TIMER_PERIOD);
        try { setCommandListener(this);          } catch (Exception e) {}
        try {
            backBuffer = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
        }catch (Exception e) {}

    }


    public void commandAction(Command c, Displayable arg1) {
        if (c == openMenuCommand) {
            openMenu();
        }
    }

    public void exitGame() {
        // Preferences are forced to storage before the timer stops and the MIDlet ends, so
        // settings are kept; save errors are ignored and do not stop the shutdown.
        try {
            if (prefs != null) prefs.save(true);
        } catch (Exception e) {}
        timer.stop();
        timer.cancel();
        midlet.notifyDestroyed();
    }

    public void pauseGame() {
        setPaused(true);
        // Repaints at once so the pause image appears, unless pauseAllowed blocked the pause.
        refreshDisplay();
    }

    public void resumeGame() {
    }

    public void startGameLoop() {
        // run polls with sleeps, so it gets its own thread instead of blocking the caller.
        Thread t = new Thread(this);
        t.start();
    }

    public void setPauseAllowed(boolean allowed) {

        // The flag becomes pauseAllowed, and re-applying the current state clears an active pause
        // as soon as it is set to false.
        pauseAllowed = allowed;
        setPaused(paused);
    }

    public void flashLights(int level) {
        if (level < 0) level = 0;
        com.nokia.mid.ui.DeviceControl.flashLights(level);
    }

    public void refreshDisplay() {
        // serviceRepaints blocks until paint has run. showLoading relies on this before it sleeps,
        // and run relies on it while it polls for graphics.
        repaint();
        serviceRepaints();
    }

    public Display getDisplay() {
        return Display.getDisplay(midlet);
    }

    public Command getBackCommand() {
        return backCommand;
    }

    public DisplayScreen openForm(String aTitle, Displayable aPrev) {
        return new DisplayScreen(aTitle, getDisplay(), aPrev, getOkCommand(), getBackCommand());
    }

    public Graphics getGraphics() {
        return graphics;
    }

    public MenuList getMenu() {
        return menuList;
    }

    public Command getOkCommand() {
        return okCommand;
    }

    public MenuList createMenu(String aTitle, Displayable aPrev) {
        return new MenuList(aTitle, getDisplay(), aPrev, getOkCommand(), getBackCommand());
    }

    public MIDlet getMidlet() {
        return midlet;
    }

    public PrefStore getPrefs() {
        // Fetched on first use; if PrefStore construction fails the error is dropped, null is
        // returned and the next call tries again.
        if (prefs == null) {
            try {
                prefs = PrefStore.getInstance(midlet);
            } catch (Exception e) {}
        }
        return prefs;
    }

    public GameTimer getTimer() {
        return timer;
    }

    public void hideNotify() {
        // The system calls this when the canvas leaves the screen, so showing the menu or another
        // screen pauses the game.
        setPaused(true);
    }

    public boolean isPaused() {
        return paused;
    }

    public void paint(Graphics g) {
        if (graphics == null) {
            if (backBuffer == null) {
                graphics = g;
            } else {
                graphics = backBuffer.getGraphics();
            }
        }
        if (graphics != null) {
            // The subclass draws into graphics, normally the back buffer, and the pause image is
            // then laid over its centre.
            drawScreen(graphics);

            if (paused) {//ポーズ時の画面
                if (pauseImage == null) pauseImage = GameUtil.loadImage(PAUSE_IMAGE_PATH);
                if (pauseImage != null) graphics.drawImage(pauseImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
            }
        }
        // The screen is cleared to white and the buffer drawn centred, so on a 176x208 screen it
        // lands at 0,0 and on a larger screen the border stays white. Without a buffer the
        // drawing is already on the screen.
        if (backBuffer != null) {
            g.setColor(COLOR_WHITE);
            g.fillRect(0, 0, getWidth(), getHeight());
            g.drawImage(backBuffer, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public abstract void drawScreen(Graphics g);

    // 負の値でスプラッシュ表示、100超で画像解放、それ以外はタイトルと進捗バーを描く
    public void showLoading(int level) {
        if (splashImage == null) {
            splashImage = GameUtil.loadImage(SPLASH_IMAGE_PATH);
        }
        if (titleImage == null) {
            titleImage = GameUtil.loadImage(TITLE_IMAGE_PATH);
        }
        getGraphics().setColor(COLOR_WHITE);
        getGraphics().fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        // The splash is shown only when its image is wider than 1 pixel; otherwise a negative
        // level falls through to the title branch.
        if ((level < 0) && (splashImage.getWidth() > 1)) {
            try {
                getGraphics().drawImage(splashImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
                refreshDisplay();
                Thread.sleep(SPLASH_DELAY);
            } catch (Exception e) {}
        } else if (level > 100) {//ロード終了
            splashImage = null;
            titleImage = null;
        } else {
            getGraphics().drawImage(titleImage, 88, 104, Graphics.HCENTER | Graphics.VCENTER);
            getGraphics().setColor(COLOR_WHITE);
            getGraphics().fillRect(0, SCREEN_HEIGHT - PROGRESS_HEIGHT, SCREEN_WIDTH, PROGRESS_HEIGHT);
            getGraphics().setColor(COLOR_RED);
            // The bar width is SCREEN_WIDTH * level / 100 - 2 inside a 1-pixel border: level 50
            // gives 176*50/100-2 = 86 pixels, level 100 gives 174, and level 0 gives -2, which
            // fills nothing.
            getGraphics().fillRect(1, SCREEN_HEIGHT - PROGRESS_HEIGHT + 1, SCREEN_WIDTH * level / 100 - 2, PROGRESS_HEIGHT - 2);
            refreshDisplay();
        }
    }

    public void setPaused(boolean pause) {
        if (!pauseAllowed) pause = false;
        this.paused = pause;
        if (paused) {
        	timer.pause();
        } else {
        	timer.resume();
        }
    }

    public void goBack() {
        // Unpauses, then hands the display back from the menu or a form to this canvas.
        setPaused(false);
        refreshDisplay();
        getDisplay().setCurrent(this);
    }

    public void run() {
        try {
            // graphics is bound only by paint, which runs once the canvas is shown, so this
            // repaints every 100 ms until then.
            while (graphics == null) {
                refreshDisplay();
                Thread.sleep(100);
            }
            // Runs once graphics exists; an interruption or any exception ends the thread
            // silently.
            runGameLoop();
        }
        catch (Exception e) {
        }
    }

    // メニューが有効で未表示なら、先頭を選択して表示する
    public void openMenu() {
        if (getMenu().isEnabled()) {
            // Skipping a menu that is already shown keeps its current selection instead of
            // resetting it to the first entry.
            if (!getMenu().isShown()) {
                getMenu().setSelectedIndex(0, true);
                getDisplay().setCurrent(getMenu());
            }
        }
    }

    public void setMenuEnabled(boolean enabled) {
        // While the menu is disabled, openMenu and so the menu command do nothing.
        removeCommand(openMenuCommand);
        menuList.setEnabled(enabled);
    }

    public abstract void runGameLoop();

    public void vibrate(int level) {
        try {
            // Negative levels start the vibrator through DeviceControl for -level milliseconds and
            // all others stop it; device errors are ignored.
            if (level < 0) {
                com.nokia.mid.ui.DeviceControl.startVibra(100, -level);
            } else {
                com.nokia.mid.ui.DeviceControl.stopVibra();
            }
        } catch (Exception e) {}
    }
}

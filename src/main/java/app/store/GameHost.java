/*
 * Declares what the game's main controller offers to screens and menus: commands, display, menu
 * and timer access, and game flow such as start, pause, resume and exit. It also covers sound and
 * level settings, scoring and painting. MenuList relies on goBack when its back command targets a
 * screen that implements this interface.
 */
package app.store;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public interface GameHost {

	Command getBackCommand();

	Command getOkCommand();
	Command getHelpCommand();
	
	Graphics getGraphics();

	MIDlet getMidlet();

	void goBack();// called by menus when their back command is pressed
	
	void saveState();
	
	void setSoundOn(boolean b);
	void setMusicEnabled(boolean b);
	void setSoundLevel( int soundDelay );
	void setCurrentLevel(int selectedLevel);
	
	boolean isRunning();
	GameTimer getTimer();
	MenuList getMenu();
	MenuList createMenu(String string, Displayable disp);
	Command getExitCommand();
	Display getDisplay();
	void commandAction(Command cmd, Displayable disp);
	
	DisplayScreen openForm(String levelName, Displayable returnTo);
	void startGame();
	void refreshDisplay();
	void addScore(int score);
	void setPaused(boolean b);
	void showMenu();
	void pauseGame();
	void resumeGame();
	
	public void run();
	
	public void onTick();
	
	void paint(Graphics g);
	
	void drawOverlay(Graphics g);
}

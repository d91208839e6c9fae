/*
 * Declares what the game's main controller offers to screens and menus: commands, display, menu
 * and timer access, and game flow such as the game loop, pause, resume and exit. It also covers
 * the menu and pause switches, lights and vibration, the loading screen and painting. MenuList
 * relies on goBack when its back command targets a screen that implements this interface.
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
	
	Graphics getGraphics();

	MIDlet getMidlet();

	void goBack();// called by menus when their back command is pressed
	
	void runGameLoop();
	
	void setMenuEnabled(boolean enabled);
	void setPauseAllowed(boolean allowed);
	void flashLights(int duration);
	void vibrate(int level);
	
	boolean isPaused();
	GameTimer getTimer();
	MenuList getMenu();
	MenuList createMenu(String title, Displayable disp);
	Display getDisplay();
	void commandAction(Command cmd, Displayable disp);
	
	DisplayScreen openForm(String title, Displayable returnTo);
	void exitGame();
	void refreshDisplay();
	void showLoading(int progress);
	void setPaused(boolean b);
	void startGameLoop();
	void pauseGame();
	void resumeGame();
	
	public void run();
	
	public void openMenu();
	
	void paint(Graphics g);
	
	void drawScreen(Graphics g);
}

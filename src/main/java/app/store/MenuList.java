/*
 * Wraps an implicit MIDP list as a game menu whose items are unique by text, and sends each
 * selection to a GameListener as the item's text. The caller supplies the select and back
 * commands. Back returns to the stored screen, going through GameHost.goBack when that screen is a
 * GameHost.
 */
package app.store;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class MenuList extends List implements CommandListener {

	private GameListener listener;

	private Command selectCommand;
	private Command backCommand;

	private boolean enabled = true;

	private Display display;
	private Displayable returnScreen;
	
	public MenuList(String txt, Display display, Displayable returnScreen, Command select, Command back) {
		super(txt, Choice.IMPLICIT);
		
		this.display = display;
		this.returnScreen = returnScreen;
		
		setCommandListener(this);
		
		selectCommand = select;
		backCommand = back;
		
		// always show select and back commands
		setCommandsVisible(true);
		setCommandsEnabled(true);
	}
	
	
	/**
	 * All add methods call indexOf first, so an item whose text is already present is silently
	 * dropped, whatever its icon.
	 */
	public void appendItem(String text, Image icon) {
		//prevent duplicates
		if(indexOf(text) == -1){
			append(text, icon);
		}
	}
	
	public void insertItem(int index, String menuItem, Image image) {
		if(indexOf(menuItem) == -1){
			insert(index, menuItem, image) ;
		}
	}
	
	public void prependItem(String menuItem, Image image) {
		if(indexOf(menuItem) == -1){
			insert(0, menuItem, image);
		}
	}
	
	public void clearItems() {
		while(size() > 0){
			delete(0);
		}
	}

	public void commandAction(Command cmd, Displayable disp) {
		// Commands are ignored while the menu is disabled or before setListener is called.
		if(!enabled || listener == null){
			return;
		}
		//select the item when the user presses either the select command or the list's select command
		if(cmd == selectCommand || cmd == SELECT_COMMAND){
			listener.onSelect(getString(getSelectedIndex()));
		}else if(cmd == backCommand){
			if(returnScreen instanceof GameHost){
				((GameHost)returnScreen).goBack();
			}else{
				display.setCurrent(returnScreen);
			}
		}
	}

	/**
	 * Linear search by equals on item text, returning the first match or -1; it serves as the
	 * duplicate check.
	 */
	public int indexOf(String menuItem) {
		for(int ii = 0; ii < size(); ii++){
			if(getString(ii).equals(menuItem)){
				return ii;
			}
		}
		
		return -1;
	}
	public Display getDisplay() {
		return display;
	}
	public Displayable getReturnScreen() {
		return returnScreen;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public void removeItem(String menuItem) {
		int index = indexOf(menuItem);
		if(index >= 0){
			delete(index);
		}
	}
	
	public void setEnabled(boolean e) {
		enabled = e;
	}

	public void setListener(GameListener gameListener) {
		listener = gameListener;
	}
	
	/**
	 * If the old text is absent, the new item is appended instead, and that append is again
	 * skipped if its text already exists.
	 */
	public void replaceItem(String menuItemOld, String menuItemSwap, Image image) {
		int index = indexOf(menuItemOld);
		if(index >= 0){
			set(index, menuItemSwap, image);
		}else{
			// not present, so append
			appendItem(menuItemSwap, image);
		}
	}
	
	public void setItems(String[] entries, Image[] mIcons) {
		//delete items
		clearItems();
		
		// Entries and icons are paired by index, stopping at the shorter array, and duplicate
		// texts after the first are dropped.
		for (int i = 0; i < entries.length && i < mIcons.length; i++) {
			appendItem(entries[i], mIcons[i]);
		}
	}

	public void setCommandsEnabled(boolean b) {
		if(backCommand != null && b){
			addCommand(backCommand);
		}else {
			removeCommand(backCommand);
		}
	}
	
	public void setCommandsVisible(boolean b) {
		if(selectCommand != null && b){
			addCommand(selectCommand);
		}else {
			removeCommand(selectCommand);
		}
	}
}

/*
 * A form for texts such as help and about. The caller supplies the OK and back commands, and
 * either one returns the display to the stored screen, going through GameHost.goBack when that
 * screen is a GameHost.
 */
package app.store;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public class DisplayScreen extends Form implements CommandListener {

	private Display display;
	private Displayable returnScreen;

	public DisplayScreen(String title, Display display, Displayable returnScreen, Command ok, Command back) {
		super(title);

		this.display = display;
		this.returnScreen = returnScreen;

		addCommand(ok);
		addCommand(back);
		setCommandListener(this);
	}

	public void commandAction(Command cmd, Displayable disp) {
		if(returnScreen instanceof GameHost){
			((GameHost)returnScreen).goBack();
		}else{
			display.setCurrent(returnScreen);
		}
	}
}

/*
 * Stand-in for the Nokia UI API's FullCanvas, which the phone supplies and no registry serves: a
 * Canvas that covers the whole screen, here through MIDP 2's setFullScreenMode.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}

/*
 * Stand-in for the Nokia UI API's com.nokia.mid.ui.FullCanvas, which MicroEmulator does not ship:
 * a Canvas that takes the whole screen, with the soft-key codes the game tests.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
	public static final int KEY_SOFTKEY1 = -6;
	public static final int KEY_SOFTKEY2 = -7;

	protected FullCanvas() {
		setFullScreenMode(true);
	}
}

package unnamed;

import javax.microedition.lcdui.Displayable;

/**
 * Holds the running MIDlet and shows a Displayable on its display. The controller shows the
 * splash once, on its own thread; setState(4) ends the MIDlet.
 */
public final class Engine {
	public static final Engine instance = new Engine();

	public MainMidlet midlet;
	public final Controller controller = new Controller();
	private int state;

	public final void show(Displayable displayable) {
		midlet.display.setCurrent(displayable);
	}

	public final void setState(int state) {
		// destroyApp and the exit timer both pass 4, so the MIDlet is destroyed only once.
		if (state == 4 && this.state != 4) {
			this.state = 4;
			midlet.notifyDestroyed();
		}
	}

	public final class Controller implements Runnable {
		private Thread thread;

		// startApp runs again when a paused MIDlet resumes; the splash thread starts only once.
		public final synchronized void start() {
			if (thread == null) {
				thread = new Thread(this);
				thread.start();
			}
		}

		public final void run() {
			try {
				midlet.showSplash();
			} catch (Exception e) {
			}
		}
	}
}

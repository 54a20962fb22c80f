/*
 * Splash screen that paints one image centred on white, while its run method, started on its own
 * thread by MainMidlet.showSplash, builds the GameView and sets its first screen.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends FullCanvas implements Runnable {
	public MainMidlet midlet;
	public Thread loaderThread;
	public Image splashImage;

	public SplashCanvas(MainMidlet midlet) {
		this.midlet = midlet;

		splashImage = GameView.getImage(46104);
	}

	public final void paint(Graphics g) {
		g.setColor(0xffffff);
		g.fillRect(0, 0, getWidth(), getHeight());

		// Anchoring the bottom at half the height plus half the image height centres the image
		// vertically.
		g.drawImage(splashImage, getWidth() / 2, getHeight() / 2
				+ splashImage.getHeight() / 2, Graphics.BOTTOM
				| Graphics.HCENTER);
	}

	public final void run() {
		midlet.game = new GameView(midlet);
		midlet.game.setScreen(11);

		System.gc();
	}
}

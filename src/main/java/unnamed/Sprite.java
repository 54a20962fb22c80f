/*
 * Holds position, speed and sprite-sheet frame state for drawable sprites; the full constructor
 * derives frame size from the image grid, and paint is empty here for subclasses to override.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

   public int frameIndex;


   public int frameCounter;
   public int columns;
   public int rows;
   public int x;
   public int y;
    public int frameWidth;
    public int frameHeight;
   public int speedX;
   public int speedY;
   public int minX;
   public int minY;
   public boolean hidden = false;


   public Sprite() {
   }



   // Only the image, frame index, delay, grid, position and speed arguments are used.
   public Sprite(Image image, int frameIndex, int kind, int frameDelay, int columns, int rows, int x, int y, int speedX, int speedY, int layer, int extraX, int extraY, int flags) {
      this.columns = columns;
      this.rows = rows;
      this.setPosition(x, y);
      // A 64-pixel-wide sheet with 4 columns gives 16-pixel frames, and zero columns or rows throw
      // ArithmeticException.
      this.frameWidth = image.getWidth() / this.columns;
      this.frameHeight = image.getHeight() / this.rows;

      this.setSpeed(speedX, speedY);
      this.frameIndex = frameIndex;
      // The counter starts full, so the first frame change waits a whole delay.
      this.frameCounter = frameDelay;
      this.frameDelay = frameDelay;
      this.minX = 0;
      this.minY = 0;
   }

   public void paint(Graphics graphics) {
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void setSpeed(int speedX, int speedY) {
      this.speedX = speedX;
      this.speedY = speedY;
   }

    public int frameDelay;

}

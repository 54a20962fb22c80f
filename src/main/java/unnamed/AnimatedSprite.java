/*
 * Moves and animates a sprite cut from one shared sheet image, which loadImage must fill before
 * any sprite is built. update toggles the frame within an even/odd pair. It then reports a level
 * exit, moves with edge clamping and tile collision on screen 90, or moves freely elsewhere. paint
 * draws the current frame through a clip.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite extends Sprite {
    public static Image frameImage;
    public int hitHeight;
    public boolean settled;
    public int hitWidth;

    public AnimatedSprite() {
    }

    public AnimatedSprite(int x, int y, int speedX, int speedY, int columns, int rows, int hitWidth, int hitHeight) {
        // Starts at frame 0 with a frame delay of 2, so a moving sprite changes frame on every
        // second update.
        super(frameImage, 0, 1, 2, columns, rows, x, y, 0, 0, 12, speedX, speedY, 0);
        this.hitWidth = hitWidth;
        this.hitHeight = hitHeight;
        this.settled = true;
    }

    public static void loadImage() throws IOException {
        frameImage = GameView.getImage(1450);
    }

    // Updates movement, animation, and map collision handling.
    public final int update() {
        // Toggles within a frame pair: index 4 becomes 5 and 5 returns to 4, while a still sprite
        // keeps its frame.
        if ((this.speedX != 0 || this.speedY != 0) && this.frameDelay > 0 && --this.frameCounter <= 0) {
            this.frameCounter = this.frameDelay;
            if (this.frameIndex % 2 == 1) {
                this.frameIndex--;
            } else {
                this.frameIndex++;
            }
        }

        // A return of 1 tells the caller the hero is leaving the level. Movement is skipped, but the
        // frame toggle above has already run.
        if (GameView.levelExit) {
            return 1;
        }
        if (GameView.currentScreen == 90) {
            if (this.speedX != 0 || this.speedY != 0) {
                int startX = this.x;
                int startY = this.y;
                int newX = startX + this.speedX;
                int newY = startY + this.speedY;

                // Clamps so the hit box can reach, but not pass, the map edge: map width 240,
                // frame 16 and hit width 8 give at most X 228.
                if (newX > GameView.map.pixelWidth - (this.frameWidth - this.hitWidth / 2)) {
                    newX = GameView.map.pixelWidth - (this.frameWidth - this.hitWidth / 2);
                } else if (newX < this.minX - this.hitWidth / 2) {
                    newX = this.minX - this.hitWidth / 2;
                }

                if (newY > GameView.map.pixelHeight - this.frameHeight) {
                    newY = GameView.map.pixelHeight - this.frameHeight;
                } else if (newY < this.minY - this.hitHeight) {
                    newY = this.minY - this.hitHeight;
                }

                byte tile;
                // The exit check sees every candidate tile before the move is decided, and a
                // blocked tile leaves the position unchanged.
                GameView.handleExitTile(tile = GameView.map.getPassableTile(newX, newY, this.frameWidth, this.frameHeight));
                if (tile != GameView.map.blockedTile) {
                    this.setPosition(newX, newY);
                } else {
                    GameView.handleActionTile(GameView.map.getCollectibleTile(newX, newY, this.frameWidth, this.frameHeight));
                    this.settled = true;
                }

                if (this.settled) {
                    // When settled, the next step's speed comes from the map, based on the current
                    // position and frame size.
                    this.speedX = GameView.map.blinkX(this.x, this.frameWidth, this.speedX);
                    this.speedY = GameView.map.blinkY(this.y, this.frameHeight, this.speedY);
                }
            }
            return 0;
        }

        int startX = this.x;
        int startY = this.y;
        this.setPosition(startX + this.speedX, startY + this.speedY);
        return 0;
    }

    // Draws the animated sprite at its current screen origin.
    public final void paint(Graphics graphics) {
        if (!this.hidden) {
            int frameCol = this.frameIndex % this.columns;
            int frameRow = this.frameIndex / this.columns;
            int screenX = GameView.map.computeOffsetX(this.x, this.frameWidth);
            int screenY = GameView.map.computeOffsetY(this.y, this.frameHeight) - 2;
            graphics.setClip(screenX, screenY, this.frameWidth, this.frameHeight);
            // Offsetting the whole sheet by column and row under a one-frame clip shows just that
            // frame; with 4 columns, index 5 is column 1, row 1.
            graphics.drawImage(frameImage, screenX - frameCol * this.frameWidth, screenY - frameRow * this.frameHeight, 0x14);
        }
    }
}

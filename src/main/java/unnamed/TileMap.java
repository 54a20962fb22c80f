/*
 * Draws a scrolling tile map with an item overlay around a sprite, and answers tile queries under
 * a sprite's feet. setup must run first: it stores the map and sheets, clamps the view to the map
 * and creates a back buffer. render places a camera that follows the sprite but stops at the map
 * edges, redraws only tiles that may have changed, then items and the sprite; lastX and lastY
 * carry the camera between calls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
	public int tileWidth;
	public int tileHeight;
	public int rows;
	public int cols;
	public int pixelWidth;
	public int pixelHeight;
	public int tilesetCols;
	public int overlayCols;
	public int viewWidth;
	public int viewHeight;
	public int tileGapX;
	public int tileGapY;
	public int overlayGapX;
	public int overlayGapY;
	public int firstItemId;
	public int offsetX;
	public int offsetY;

	/**
	 * Indexed [row][column]; each value is a tileset id, and negative ids are never drawn.
	 */
	public byte[][] tileMap;
	public byte[][] items;

	public Image tileImage;
	public Image itemImage;
	public Image buffer;

	public byte[] blockingTiles;
	public byte[] collectibleTiles;
	public byte noTile = -1;
	public byte blockedTile = -2;

	public Graphics bufferGraphics;

	/**
	 * -1 means nothing has been drawn since setup, which makes render redraw every visible tile.
	 */
	public int lastX = -1;
	public int lastY = -1;

	public final void setup(Image tiles, int tilesetCols, int tilesetRows,
			Image items, int overlayCols, int overlayRows, int tileWidth,
			int tileHeight, byte[][] tileMap, byte[] blockingTiles,
			byte[] collectibleTiles, byte[][] itemMap, int firstItemId,
			int viewWidth, int viewHeight) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.tileImage = tiles;
		this.itemImage = items;
		this.tilesetCols = tilesetCols;
		this.overlayCols = overlayCols;
		this.tileMap = tileMap;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.cols = this.tileMap[0].length;
		this.rows = this.tileMap.length;
		this.pixelWidth = this.cols * tileWidth;
		this.pixelHeight = this.rows * tileHeight;
		// Spacing between sheet cells, from leftover pixels split evenly: a 108-pixel sheet of 6
		// columns of 16 gives (108-96)/6 = 2.
		this.tileGapX = (tiles.getWidth() - tilesetCols * tileWidth)
				/ tilesetCols;
		this.tileGapY = (tiles.getHeight() - tilesetRows * tileHeight)
				/ tilesetRows;
		if (items != null) {
			this.overlayGapX = (items.getWidth() - overlayCols * tileWidth)
					/ overlayCols;
			this.overlayGapY = (items.getHeight() - overlayRows * tileHeight)
					/ overlayRows;
		}
		this.blockingTiles = blockingTiles;
		this.collectibleTiles = collectibleTiles;
		this.items = itemMap;
		this.firstItemId = firstItemId;
		// A map smaller than the screen shrinks the view and the offset centres it, subtracting
		// the clamped field from the viewWidth parameter: a 160-pixel map in a 176-pixel view
		// gives viewWidth 160 and offsetX 8.
		this.viewWidth = (this.pixelWidth < this.viewWidth ? this.pixelWidth
				: this.viewWidth);
		this.viewHeight = (this.pixelHeight < this.viewHeight ? this.pixelHeight
				: this.viewHeight);
		this.offsetX = (viewWidth - this.viewWidth >> 1);
		this.offsetY = (viewHeight - this.viewHeight >> 1);
		// The buffer is made only on the first call, one tile larger than the view each way; later
		// calls keep that size.
		if (this.bufferGraphics == null) {
			this.buffer = Image.createImage(this.viewWidth + this.tileWidth,
					this.viewHeight + this.tileHeight);
			this.bufferGraphics = this.buffer.getGraphics();
		}
		this.lastX = -1;
		this.lastY = -1;
	}

	/**
	 * Returns the sprite's screen x; '-' binds tighter than '>>'. With viewWidth 176, spriteWidth
	 * 16 and pixelWidth 480 the centre is 80 and the right limit 384: x 200 gives 80, x 400 gives
	 * 96, x 40 gives 40, each plus offsetX.
	 */
	public final int computeOffsetX(int x, int spriteWidth) {
		int dif = this.viewWidth - spriteWidth >> 1;
		if (x > this.pixelWidth - (this.viewWidth + spriteWidth >> 1)) {
			dif += x - (this.pixelWidth - (this.viewWidth + spriteWidth >> 1));
		} else if (x < this.viewWidth - spriteWidth >> 1) {
			dif -= (this.viewWidth - spriteWidth >> 1) - x;
		}
		return dif + this.offsetX;
	}

	public final int computeOffsetY(int y, int spriteHeight) {
		int dif = this.viewHeight - spriteHeight >> 1;
		if (y > this.pixelHeight - (this.viewHeight + spriteHeight >> 1)) {
			dif += y
					- (this.pixelHeight - (this.viewHeight + spriteHeight >> 1));
		} else if (y < this.viewHeight - spriteHeight >> 1) {
			dif -= (this.viewHeight - spriteHeight >> 1) - y;
		}
		return dif + this.offsetY;
	}

	/**
	 * Returns 0 when the footprint's left edge lies in the first quarter of a tile, otherwise z:
	 * with tileWidth 16, left edges 16 to 19 give 0.
	 */
	public final int blinkX(int x, int spriteWidth, int z) {
		if ((x + (spriteWidth - this.tileWidth >> 1)) % this.tileWidth < this.tileWidth / 4) {
			z = 0;
		}
		return z;
	}

	public final int blinkY(int y, int spriteHeight, int z) {
		if ((y + spriteHeight - this.tileHeight) % this.tileHeight < this.tileHeight / 4) {
			z = 0;
		}
		return z;
	}

	/**
	 * The footprint is one tile wide, centred under the sprite and ending at its bottom; its
	 * corners give columns x1, x2 and rows y1, y2. With 16-pixel tiles a 16x24 sprite at (20, 0)
	 * covers columns 1-2, rows 0-1. Indices are not clamped, so the footprint must stay inside the
	 * map.
	 */
	public final byte getPassableTile(int x, int y, int spriteWidth,
			int spriteHeight) {
		int passable = this.noTile;
		int x1 = (x + (spriteWidth - this.tileWidth >> 1))
				/ this.tileWidth;
		int x2 = (x - 1 + (spriteWidth - this.tileWidth >> 1) + this.tileWidth)
				/ this.tileWidth;
		int y1 = (y + spriteHeight - this.tileHeight) / this.tileHeight;
		int y2 = (y - 1 + spriteHeight) / this.tileHeight;
		int i;
		// The result stays noTile only if the tile under every corner is listed in blockingTiles;
		// the first corner whose tile is missing from that list leaves blockedTile (-2) and skips
		// the rest.
		if (passable == this.noTile) {
			passable = this.blockedTile;
			for (i = 0; i < this.blockingTiles.length; i++) {
				if (this.tileMap[y1][x1] == this.blockingTiles[i]) {
					passable = this.noTile;
					break;
				}
			}
		}
		if (passable == this.noTile) {
			passable = this.blockedTile;
			for (i = 0; i < this.blockingTiles.length; i++) {
				if (this.tileMap[y1][x2] == this.blockingTiles[i]) {
					passable = this.noTile;
					break;
				}
			}
		}
		if (passable == this.noTile) {
			passable = this.blockedTile;
			for (i = 0; i < this.blockingTiles.length; i++) {
				if (this.tileMap[y2][x1] == this.blockingTiles[i]) {
					passable = this.noTile;
					break;
				}
			}
		}
		if (passable == this.noTile) {
			passable = this.blockedTile;
			for (i = 0; i < this.blockingTiles.length; i++) {
				if (this.tileMap[y2][x2] == this.blockingTiles[i]) {
					passable = this.noTile;
					break;
				}
			}
		}
		// The two points probed here are the footprint centre and the pixel up and left of it,
		// which fall in different tiles only when the centre sits on a tile edge.
		if (passable != this.blockedTile) {
			x1 = (x + (spriteWidth - this.tileWidth >> 1) + (this.tileWidth >> 1))
					/ this.tileWidth;
			y1 = (y + spriteHeight - (this.tileHeight >> 1)) / this.tileHeight;
			x2 = (x - 1 + (spriteWidth - this.tileWidth >> 1) + (this.tileWidth >> 1))
					/ this.tileWidth;
			y2 = (y - 1 + spriteHeight - (this.tileHeight >> 1))
					/ this.tileHeight;
			// The outer loop runs over collectibleTiles, so an earlier listed id wins over a later
			// one whichever corner it is under.
			for (i = 0; i < this.collectibleTiles.length; i++) {
				if (this.tileMap[y1][x1] == this.collectibleTiles[i]) {
					passable = this.collectibleTiles[i];
					break;
				}
				if (this.tileMap[y1][x2] == this.collectibleTiles[i]) {
					passable = this.collectibleTiles[i];
					break;
				}
				if (this.tileMap[y2][x1] == this.collectibleTiles[i]) {
					passable = this.collectibleTiles[i];
					break;
				}
				if (this.tileMap[y2][x2] == this.collectibleTiles[i]) {
					passable = this.collectibleTiles[i];
					break;
				}
			}
		}
		return (byte) passable;
	}

	public final byte getCollectibleTile(int x, int y, int spriteWidth,
			int spriteHeight) {
		// Same corners as getPassableTile but only the collectible test; noTile (-1) when none
		// match.
		int collectible = this.noTile;
		int x1 = (x + (spriteWidth - this.tileWidth >> 1))
				/ this.tileWidth;
		int x2 = (x - 1 + (spriteWidth - this.tileWidth >> 1) + this.tileWidth)
				/ this.tileWidth;
		int y1 = (y + spriteHeight - this.tileHeight) / this.tileHeight;
		int y2 = (y - 1 + spriteHeight) / this.tileHeight;
		for (int i = 0; i < this.collectibleTiles.length; i++) {
			if (this.tileMap[y1][x1] == this.collectibleTiles[i]) {
				collectible = this.collectibleTiles[i];
				break;
			}
			if (this.tileMap[y1][x2] == this.collectibleTiles[i]) {
				collectible = this.collectibleTiles[i];
				break;
			}
			if (this.tileMap[y2][x1] == this.collectibleTiles[i]) {
				collectible = this.collectibleTiles[i];
				break;
			}
			if (this.tileMap[y2][x2] == this.collectibleTiles[i]) {
				collectible = this.collectibleTiles[i];
				break;
			}
		}
		return (byte) collectible;
	}

	public final void render(Graphics g, Image backgroundImage, Sprite npc,
			boolean spritesDraw) {
		int rez1 = npc.frameWidth;
		int rez2 = npc.frameHeight;
		int rez3 = npc.x;
		int rez4 = npc.y;

		// x1 is a column near the sprite's middle and y1 the row of its bottom pixel; the block
		// around them is redrawn every frame.
		int x1 = (rez3 - 1 + (rez1 - this.tileWidth >> 1) + (rez1 >> 1))
				/ this.tileWidth;
		int y1 = (rez4 - 1 + rez2) / this.tileHeight;

		int x;
		int y;
		// Camera x is 0 near the left edge, pixelWidth - viewWidth near the right, otherwise the
		// sprite's x less the centre so it sits mid-view.
		if (rez3 < this.viewWidth - rez1 >> 1) {
			x = 0;
		} else if (rez3 >= this.pixelWidth - (this.viewWidth + rez1 >> 1)) {
			x = this.pixelWidth - this.viewWidth;
		} else if (rez3 >= this.viewWidth - rez1 >> 1) {
			x = rez3 - (this.viewWidth - rez1 >> 1);
		} else {
			x = 0;
		}
		if (rez4 < this.viewHeight - rez2 >> 1) {
			y = 0;
		} else if (rez4 >= this.pixelHeight - (this.viewHeight + rez2 >> 1)) {
			y = this.pixelHeight - this.viewHeight;
		} else if (rez4 >= this.viewHeight - rez2 >> 1) {
			y = rez4 - (this.viewHeight - rez2 >> 1);
		} else {
			y = 0;
		}

		// Columns start two before the camera and end one past the view, rows one further at the
		// bottom: x 100, tile 16, view 176 gives columns 4 to 18, clipped to the map.
		int startX = (x - this.tileWidth) / this.tileWidth - 1;
		if (startX < 0) {
			startX = 0;
		}
		int endX = (x + this.viewWidth) / this.tileWidth + 1;
		if (endX > this.cols) {
			endX = this.cols;
		}
		int startY = (y - this.tileHeight) / this.tileHeight - 1;
		if (startY < 0) {
			startY = 0;
		}
		int endY = (y + this.viewHeight) / this.tileHeight + 2;
		if (endY > this.rows) {
			endY = this.rows;
		}

		boolean buffered = true;
		if (this.lastX == -1) {
			buffered = false;
		}

		// difX and difY are how far the camera moved since the last call; the buffered background
		// is drawn shifted by that much so the earlier picture scrolls with the map.
		int difX = this.lastX - x;
		int difY = this.lastY - y;
		this.bufferGraphics.drawImage(backgroundImage, this.tileWidth,
				this.tileHeight, 20);

		g.drawImage(this.buffer, difX - this.tileWidth, difY - this.tileHeight,
				20);
		for (int j = startY; j < endY; j++) {
			for (int i = startX; i < endX; i++) {
				int screenX = i * this.tileWidth - x;
				int screenY = j * this.tileHeight - y;

				if (screenX > -this.tileWidth && screenX < this.viewWidth
						&& screenY > -this.tileHeight
						&& screenY < this.viewHeight + this.tileHeight) {
					byte id = this.tileMap[j][i];

					boolean passable = true;
					int length = this.blockingTiles.length;
					for (int k = 0; k < length; k++) {
						if (id == this.blockingTiles[k]) {
							passable = false;
							break;
						}
					}
					// A tile is redrawn on the first frame, within three columns or rows of the
					// edge the scroll exposes, in the block around the sprite, when its id is in
					// blockingTiles, or whenever spritesDraw is set.
					if (!buffered
							|| (difX < 0 && i >= endX - 3)
							|| (difX > 0 && i <= startX + 3)
							|| (difY < 0 && j >= endY - 3)
							|| (difY > 0 && j <= startY + 3)
							|| (((i == x1) || (i == x1 - 1) || (i == x1 + 1) || (i == x1 + 2)) && ((j == y1)
									|| (j == y1 - 1) || (j == y1 + 1)
									|| (j == y1 - 2) || (j == y1 - 3)))
							|| (!passable) || (spritesDraw)) {
						if (id >= 0) {
							// The cell is clipped, widened by the gap and shifted left by half of
							// it and up by all of it, and the whole sheet is drawn offset so the
							// chosen cell lands in the clip: with 6 columns, id 14 is column 2,
							// row 2.
							int tx = id % this.tilesetCols;
							int ty = id / this.tilesetCols;
							g
									.setClip(i * this.tileWidth - x
											- (this.tileGapX >> 1) + this.offsetX,
											j * this.tileHeight - y
													- this.tileGapY
													+ this.offsetY,
											this.tileWidth + this.tileGapX,
											this.tileHeight + this.tileGapY);

							g
									.drawImage(
											this.tileImage,
											i * this.tileWidth
													- (this.tileGapX >> 1)
													- x
													- (this.tileWidth + this.tileGapX)
													* tx + this.offsetX,
											j * this.tileHeight
													- this.tileGapY - y
													- (this.tileHeight + this.tileGapY)
													* ty + this.offsetY, 20);
						}
					}
				}
				if (this.items != null) {
					int len = this.items.length;
					for (int k = 0; k < len; k++) {
						int screenX2 = this.items[k][0] * this.tileWidth - x;
						int screenY2 = this.items[k][1] * this.tileHeight - y;

						if (screenX2 > -this.tileWidth
								&& screenX2 < this.viewWidth
								&& screenY2 > -this.tileHeight
								&& screenY2 < this.viewHeight) {
							// Each item is drawn once, at the last column of its own row, so it
							// covers that row's tiles and later rows are drawn after it.
							if ((this.items[k][1] == j) && (i == endX - 1)) {
								int tx = (this.items[k][2] - this.firstItemId)
										% this.overlayCols;
								int ty = (this.items[k][2] - this.firstItemId)
										/ this.overlayCols;
								g
										.setClip(
												this.items[k][0]
														* this.tileWidth
														- x
														- (this.overlayGapX >> 1)
														+ this.offsetX,
												j * this.tileHeight
														- y
														- this.overlayGapY
														+ this.offsetY,
												this.tileWidth + this.overlayGapX,
												this.tileHeight
														+ this.overlayGapY);

								g
										.drawImage(
												this.itemImage,
												this.items[k][0]
														* this.tileWidth
														- (this.overlayGapX >> 1)
														- x
														- (this.tileWidth + this.overlayGapX)
														* tx + this.offsetX,
												j * this.tileHeight
														- this.overlayGapY
														- y
														- (this.tileHeight + this.overlayGapY)
														* ty + this.offsetY, 20);
							}
						}
					}
				}

				// The sprite is painted once, at the end of the row holding its bottom pixel, so
				// tiles of later rows draw after it.
				if ((y1 == j) && (i == endX - 1))
					npc.paint(g);
			}
		}
		this.lastX = x;
		this.lastY = y;
	}
}

/*
 * Paints the game's three screens onto the shared static graphics, chosen by screenState: the tile
 * map with dialog box, pickup banner and countdowns, a status and menu screen whose overlays are
 * chosen by coins, and a buy and sell shop. Input handling elsewhere in the class sets the static
 * fields, and paintScreen only reads them, except for the effectTimer, gold and selectedIndex
 * counters, which painting itself advances. Every panel, button and popup is built by drawFrame
 * from nested filled rectangles. Map, graphics, camera and both images must be set before the
 * first paint, or the first dereference throws.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    public Thread gameThread;
    public String message = "";
    public static TileMap map;
    /**
     * Every draw here goes through this static Graphics, and drawFrame resets its clip to the full
     * 176x208 screen even when handed another Graphics.
     */
    public static Graphics graphics;
    public static Camera camera;
    public static Image backgroundImage;
    public static Image backgroundImage2;
    public static Image cursorImage2;
    public static String[] dialogLines;
    /**
     * Drives the blink in the full-map view: residues 2 and 3 of frameCounter % 4 hide the hint,
     * and residues 0 and 1 show it.
     */
    public static int frameCounter;
    public static int auxValue;
    public static int cursor;
    public static int gold2;
    /**
     * Number of map paints the pickup banner stays visible; reaching zero re-enables canMove.
     */
    public static int effectTimer;
    /**
     * Picks grid size and cell pitch for the full-map view; values other than 1, 2, 3, 4, 5 and 7
     * fall to the default 30 by 35 layout.
     */
    public static int mapIndex;
    /**
     * Pixel coordinate; the full-map marker divides it by 16 to get a tile column.
     */
    public static int playerX;
    public static int playerY;
    /**
     * Only 0, 1 and 2 have a branch in paintScreen; any other value paints nothing.
     */
    public static int screenState;
    /**
     * Sub-state of screens 1 and 2 that selects the page, popup and highlight; it is tested in
     * ranges, for example 5 to 8 and 13 to 17, so the values must be kept grouped.
     */
    public static int coins;
    /**
     * Formatted as h:m:s with no zero padding, so 3725 shows as 1:2:5.
     */
    public static int playTime;
    /**
     * Chooses the banner text; values outside 1 to 5 show an empty banner frame.
     */
    public static int combo;
    /**
     * Counted down by one per map paint while nonzero, and each step forces another repaint, so it
     * acts as a frame countdown.
     */
    public static int gold;
    public static boolean dialogActive; //button active
    public static boolean confirmVisible;
    /**
     * Passed to map.render; it is set when the banner countdown ends and cleared on the next map
     * paint once gold is zero.
     */
    public static boolean canMove;
    /**
     * Nine counts indexed in step with itemNames and itemPrices.
     */
    public static int[] itemCounts;
    /**
     * The sell list is only drawn while this is nonzero.
     */
    public int itemPageFlag;
    /**
     * In the shop it is the highlighted list row. In the full-map view it acts as a once-only
     * flag: the grid is drawn when it equals 1 and it is then bumped to 2.
     */
    public int selectedIndex;
    /**
     * Multiplied by the item price to give the Amount line.
     */
    public int amountUpTo3;
    /**
     * Entry 2 is compared against "Sound On" to choose the Off or On text in the sound popup.
     */
    public String[] menuLabels;
    public String[] itemNames;
    /**
     * Parsed with Integer.parseInt when the amount is computed, so a non-numeric entry throws
     * NumberFormatException during paint.
     */
    public String[] itemPrices;

    //DRAW ALL
    private void paintScreen() {
        // Several inner paths return early, which skips the overlays drawn after them in the same
        // case.
        switch (screenState) {

            case 0:
                // The map is drawn first so the dialog and the banner overlay it.
                map.render(graphics, backgroundImage, camera, canMove);
                if (dialogActive) {
                    // The reset comes after map.render, so it only affects later renders.
                    camera.setPosition(0, 0);
                    // A 7-pixel trim strip sits above the body; the body runs from y 170 to 208,
                    // the bottom edge of the screen.
                    drawFrame(graphics, 0, 163, 176, 7, 1);
                    drawFrame(graphics, 0, 170, 176, 38, 2); //background kusus buat dialog
                    // Element 0 is read unconditionally, so an empty array throws here.
                    int lines = dialogLines.length;
                    drawText(graphics, dialogLines[0], 5, 160, 2, 0);
                    for (int i = 1; i < lines; i++) {
                        drawText(graphics, dialogLines[i], 88, 168 + 7 * i, 1, 1);
                    }

                    if (confirmVisible) {
                        drawText(graphics, "Ok", 3, 200, 1, 0);
                        drawText(graphics, "No", 173, 200, 1, 2);
                    }
                }
                // The banner is drawn in frame style 3 across the top of the screen.
                if (effectTimer > 0) {
                    drawFrame(graphics, 20, 10, 140, 16, 3);

                    switch (combo) {
                        case 1:
                            drawText(graphics, "Potion Received", 88, 16, 1, 1);
                            break;
                        case 2:
                            drawText(graphics, "Revive Received", 88, 16, 1, 1);
                            break;
                        case 3:
                            drawText(graphics, "Full Revive Received", 88, 16, 1, 1);
                            break;
                        case 4:
                            drawText(graphics, "Element Stone Received", 88, 16, 1, 1);
                            break;
                        case 5:
                            drawText(graphics, "Death Flower Received", 88, 16, 1, 1);
                            break;
                        default:
                            break;
                    }
                    // Decrements once per paint. When it reaches zero, movement is re-enabled and
                    // serviceRepaints runs the queued repaint before returning.
                    effectTimer--;
                    if (effectTimer == 0) {
                        canMove = true;
                        repaint();
                        serviceRepaints();
                    }
                }
                // This runs on every map paint, so canMove stays true only while gold is nonzero
                // or until the banner sets it again.
                if (canMove == true && gold == 0) {
                    canMove = false;
                }
                if (gold != 0) {
                    gold--;
                    repaint();
                    serviceRepaints();
                }
                break;
            case 1:
                // Coins 9, 10 and 13 to 17 take the menu branch. Every other value draws the
                // status page, except 4, which draws the full-map view.
                if (coins != 9 && coins != 10 && (coins < 13 || coins > 17)) {
                    if (coins == 4) {
                        // whole map, drawn once when the view opens
                        if (selectedIndex == 1) {
                            // After the grid is drawn, selectedIndex moves past 1, so later paints
                            // redraw only the hint and the marker over the grid left on screen.
                            graphics.setClip(0, 0, 176, 208);
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(0, 0, 176, 208);
                            // These defaults stay in force for map indexes without a case, for
                            // example 6.
                            int rows = 35;
                            int cols = 30;
                            switch (mapIndex) {
                                case 1:
                                    // Cells use an 8-pixel pitch from offset 9, so the last column
                                    // ends at x 9 + 19*8 + 7 = 168, inside the 176-pixel width.
                                    cols = 20;
                                    rows = 20;
                                    break;
                                case 2:
                                case 4:
                                case 5:
                                case 7:
                                    // With a 6-pixel pitch the last column ends at x -1 + 29*6 + 5
                                    // = 178, slightly past the right edge.
                                    cols = 30;
                                    rows = 30;
                                    break;
                                case 3:
                                    // With a 3-pixel pitch the last column ends at x 13 + 49*3 + 2
                                    // = 162.
                                    cols = 50;
                                    rows = 50;
                                    break;
                                default:
                                    break;
                            }
                            for (int row = 0; row < rows; row++) {
                                for (int col = 0; col < cols; col++) {
                                    // Tiles are read as [row][col], so map.tiles must be at least
                                    // rows by cols, or this throws ArrayIndexOutOfBoundsException.
                                    setTileColor(mapIndex, map.tiles[row][col]);
                                    switch (mapIndex) {
                                        case 1:
                                            graphics.fillRect(9 + col * 8, 9 + row * 8, 7, 7);
                                            break;
                                        case 2:
                                        case 4:
                                        case 5:
                                        case 7:
                                            graphics.fillRect(-1 + col * 6, 2 + row * 6, 5, 5);
                                            break;
                                        case 3:
                                            graphics.fillRect(13 + col * 3, 11 + row * 3, 2, 2);
                                            break;
                                        default:
                                            graphics.fillRect(-1 + col * 6, -1 + row * 6, 5, 5);
                                            break;
                                    }
                                }
                            }
                            selectedIndex++;
                        }
                        // blinking hint and player marker
                        if (frameCounter % 4 > 1) {
                            graphics.setColor(0, 0, 0);
                            // The bar is skipped for map 6, which uses the default 35-row grid
                            // whose last row reaches y -1 + 34*6 + 5 = 208, inside the bar's area.
                            if (mapIndex != 6) {
                                graphics.fillRect(0, 198, 176, 10);
                            }
                        } else {
                            if (mapIndex != 6) {
                                drawText(graphics, "Press any key", 88, 198, 2, 1);
                            }
                            // The marker is gray in the hint phase and black otherwise, so it
                            // blinks together with the hint.
                            graphics.setColor(130, 130, 130);
                        }
                        // The marker uses tile column playerX/16 and row playerY/16 + 1 with the
                        // same geometry as the grid. For example, map 1 with playerX 40 and
                        // playerY 40 gives column 2 and row 3, a cell at x 25, y 33.
                        switch (mapIndex) {
                            case 1:
                                graphics.fillRect(9 + playerX / 16 * 8, 9 + (playerY / 16 + 1) * 8, 7, 7);
                                break;
                            case 2:
                            case 4:
                            case 5:
                            case 7:
                                graphics.fillRect(-1 + playerX / 16 * 6, 2 + (playerY / 16 + 1) * 6, 5, 5);
                                break;
                            case 3:
                                graphics.fillRect(13 + playerX / 16 * 3, 11 + (playerY / 16 + 1) * 3, 2, 2);
                                break;
                            default:
                                graphics.fillRect(-1 + playerX / 16 * 6, -1 + (playerY / 16 + 1) * 6, 5, 5);
                                break;
                        }
                        // Returning here keeps the status page from being painted over the map.
                        return;
                    }
                    // The status page has a left stats panel, a right button column, a footer bar
                    // and one block per character.
                    graphics.setColor(111, 96, 73);
                    graphics.fillRect(0, 0, 176, 208);
                    drawFrame(graphics, 1, 1, 123, 192, 20);
                    drawFrame(graphics, 125, 1, 50, 192, 20);
                    drawFrame(graphics, 1, 194, 174, 13, 20);
                    drawFrame(graphics, 3, 19, 119, 84, 7);
                    drawFrame(graphics, 3, 105, 119, 84, 7);
                    // i1 steps 4, 19, ... 109, which gives eight buttons with i2 from 0 to 7, in
                    // line with the eight labels below. The button whose index equals cursor gets
                    // style 7 and the others get style 8.
                    for (int i1 = 4, i2 = 0; i1 <= 109; i1 = i1 + 15, i2++) {

                        if (cursor != i2) {
                            drawFrame(graphics, 127, i1, 46, 13, 8);
                        } else {
                            drawFrame(graphics, 127, i1, 46, 13, 7);
                        }
                    }
                    drawText(graphics, "Status", 4, 2, 3, 0);
                    // Both portraits come from backgroundImage2 through an 18x18 clip, and anchor
                    // 20 is TOP|LEFT. Drawing the image at x -7 behind a clip at x 11 shows its
                    // columns 18 to 35 instead of 0 to 17.
                    graphics.setClip(11, 25, 18, 18);
                    graphics.drawImage(backgroundImage2, 11, 25, 20);
                    graphics.setClip(11, 112, 18, 18);
                    graphics.drawImage(backgroundImage2, -7, 112, 20);

                    // The loop runs twice, with i4 at 0 and 87. The second block sits 87 pixels
                    // lower and offsets stat indexes by 87/8 = 10, so Oitar reads stats 1 to 9 and
                    // Ling reads 11 to 19.
                    for (int i4 = 0; i4 <= 87; i4 = i4 + 87) {
                        if (i4 == 0) {
                            drawText(graphics, "Oitar", 45, 30, 2, 0);
                        } else {
                            drawText(graphics, "Ling", 45, 117, 2, 0);
                        }
                        drawText(graphics, "LEVEL " + getStat(4 + i4 / 8), 9, 47 + i4, 1, 0);

                        //HP
                        drawText(graphics, "HP   : " + getStat(1 + i4 / 8) + "/" + getStat(5 + i4 / 8), 9, 55 + i4, 1, 0);

                        //MP
                        drawText(graphics, "MP   : " + getStat(2 + i4 / 8) + "/" + getStat(6 + i4 / 8), 9, 63 + i4, 1, 0);

                        //ATK
                        drawText(graphics, "ATK  : " + getStat(7 + i4 / 8), 9, 71 + i4, 1, 0);
                        //DEF
                        drawText(graphics, "DEF  : " + getStat(8 + i4 / 8), 9, 79 + i4, 1, 0);

                        drawText(graphics, "EXP  : " + getStat(3 + i4 / 8) + "/" + getStat(9 + i4 / 8), 9, 87 + i4, 1, 0);
                    }
                    drawText(graphics, "Map", 151, 6, 2, 1);
                    drawText(graphics, "Skill", 151, 21, 2, 1);
                    drawText(graphics, "Item", 151, 36, 2, 1);
                    drawText(graphics, "Save", 151, 51, 2, 1);
                    drawText(graphics, "Load", 151, 66, 2, 1);
                    drawText(graphics, "Menu", 151, 81, 2, 1);
                    drawText(graphics, "Sound", 151, 96, 2, 1);
                    drawText(graphics, "Exit", 151, 111, 2, 1);
                    drawText(graphics, "TIME:", 151, 126, 2, 1);
                    // play time as h:m:s
                    drawText(graphics, "" + playTime / 3600 + ":" + playTime / 60 % 60 + ":" + playTime % 60, 151, 136, 2, 1);
                    drawText(graphics, "Select", 3, 196, 2, 0);

                    drawText(graphics, "Back", 173, 196, 2, 2);
                    // Coins 5 to 8 only place a 9x9 cursor frame: odd values mark the upper
                    // character and even values the lower one. Returning skips the popups.
                    if (coins >= 5 && coins <= 8) {
                        if (coins % 2 == 1) {
                            graphics.setClip(80, 30, 9, 9);
                            graphics.drawImage(cursorImage2, 80, 30, 20);
                            return;
                        }
                        graphics.setClip(80, 117, 9, 9);
                        graphics.drawImage(cursorImage2, 80, 117, 20);
                        return;
                    }
                    // The popup states share a style 9 frame over the middle of the screen, drawn
                    // after the clip is reset to full screen.
                    if (coins >= 1 && coins <= 4 || coins == 11 || coins == 12) {
                        graphics.setClip(0, 0, 176, 208);
                        drawFrame(graphics, 30, 70, 116, 60, 9);
                        // Coins 1 and 2 swap styles 5 and 6 between the YES and NO boxes to show
                        // which one is selected.
                        if (coins <= 2) {
                            if (coins == 1) {
                                drawFrame(graphics, 38, 110, 46, 13, 5);
                                drawFrame(graphics, 92, 110, 46, 13, 6);
                            } else {
                                drawFrame(graphics, 38, 110, 46, 13, 6);
                                drawFrame(graphics, 92, 110, 46, 13, 5);
                            }
                            drawText(graphics, "Are you", 88, 74, 3, 1);
                            drawText(graphics, "sure?", 88, 89, 3, 1);
                            drawText(graphics, "YES", 61, 112, 2, 1);
                            drawText(graphics, "NO", 115, 112, 2, 1);
                            return;
                        }
                        if (coins == 3) {
                            drawText(graphics, "Sound", 88, 89, 3, 1);
                            // The popup shows the state the toggle would switch to: Off while the
                            // label reads "Sound On".
                            if (menuLabels[2] == "Sound On") {
                                drawText(graphics, "Off", 88, 104, 3, 1);
                                return;
                            }
                            drawText(graphics, "On", 88, 104, 3, 1);
                            return;
                        }
                        if (coins != 11 && coins != 12) {
                            drawText(graphics, "Please Wait", 88, 95, 2, 1);
                            return;
                        }
                        // Coin 11 reports a save, and 12 tells the player saving needs a save
                        // point.
                        if (coins == 11) {
                            drawText(graphics, "Data Save", 88, 95, 2, 1);
                            return;
                        }
                        drawText(graphics, "Please Save", 88, 89, 2, 1);
                        drawText(graphics, "At Save Point", 88, 104, 2, 1);
                        return;
                    }
                } else {
                    // The menu is drawn first, and coins 13 to 17 then add a style 4 popup over
                    // it.
                    drawMenu();
                    if (coins >= 13 && coins <= 17) {
                        drawFrame(graphics, 30, 70, 116, 60, 4);
                        // Coins 13 and 14 show the battle-only notice, 17 shows the MP notice, and
                        // 15 and 16 show target choice.
                        if (coins != 15 && coins != 16) {
                            if (coins == 17) {
                                drawText(graphics, "Not Enough MP", 88, 96, 2, 1);
                                return;
                            }
                            drawText(graphics, "Can only use", 88, 89, 2, 1);
                            drawText(graphics, "in battle", 88, 102, 2, 1);
                            return;
                        }
                        drawText(graphics, "Choose Target", 88, 84, 2, 1);
                        // Coin 15 marks the Oitar box and 16 marks the Ling box, using the same 5
                        // and 6 swap as YES and NO.
                        if (coins == 15) {
                            drawFrame(graphics, 38, 110, 46, 13, 5);
                            drawFrame(graphics, 92, 110, 46, 13, 6);
                        } else {
                            drawFrame(graphics, 38, 110, 46, 13, 6);
                            drawFrame(graphics, 92, 110, 46, 13, 5);
                        }
                        drawText(graphics, "Oitar", 61, 112, 2, 1);
                        drawText(graphics, "Ling", 115, 112, 2, 1);
                        return;
                    }
                }
                break;
            case 2:
                // The full clip is restored first, because earlier cursor draws may have left a
                // small clip.
                graphics.setClip(0, 0, 176, 208);
                graphics.setColor(111, 96, 73);
                graphics.fillRect(0, 0, 176, 208);
                // The layout is a header, a footer, three column titles over three 125-pixel
                // columns (Item, Price, Quantity), and the Amount and Gold Left rows.
                drawFrame(graphics, 1, 1, 174, 17, 20);
                drawFrame(graphics, 1, 196, 174, 11, 20);
                drawFrame(graphics, 1, 20, 71, 16, 30);
                drawFrame(graphics, 74, 20, 36, 16, 30);
                drawFrame(graphics, 112, 20, 63, 16, 30);
                drawFrame(graphics, 1, 38, 71, 125, 31);
                drawFrame(graphics, 74, 38, 36, 125, 31);
                drawFrame(graphics, 112, 38, 63, 125, 31);
                drawFrame(graphics, 1, 165, 62, 14, 30);
                drawFrame(graphics, 64, 165, 111, 14, 30);
                drawFrame(graphics, 1, 180, 62, 14, 30);
                drawFrame(graphics, 64, 180, 111, 14, 30);
                drawText(graphics, "SHOP", 5, 3, 3, 0);
                drawText(graphics, "Buy", 108, 6, 2, 0);
                drawText(graphics, "Sell", 148, 6, 2, 0);
                drawText(graphics, "Item", 26, 24, 2, 0);
                drawText(graphics, "Price", 77, 24, 2, 0);
                drawText(graphics, "Quantity", 121, 24, 2, 0);
                drawText(graphics, "Amount", 5, 168, 2, 0);
                drawText(graphics, "Gold Left", 5, 183, 2, 0);
                drawText(graphics, gold2 + " G", 150, 183, 2, 2);
                // The left softkey reads Buy at 24, Sell at 25, and Select otherwise.
                if (coins == 24 || coins == 25) {
                    if (coins == 24) {
                        drawText(graphics, "Buy", 3, 197, 2, 0);
                    } else {
                        drawText(graphics, "Sell", 3, 197, 2, 0);
                    }
                } else {
                    drawText(graphics, "Select", 3, 197, 2, 0);
                }

                drawText(graphics, "Back", 173, 197, 2, 2);

                // Even coins show the buy tab and odd coins show the sell tab.
                if (coins % 2 == 0) {
                    if (coins == 22 || coins == 24) {
                        graphics.setClip(0, 0, 176, 208);
                        graphics.setColor(150, 150, 150);
                        // The row box sits 2 pixels above the text row at 45 + 12i, so index 2
                        // gives a box at y 67 around text at y 69.
                        graphics.fillRect(3, 43 + (selectedIndex * 12), 67, 9);
                        graphics.setColor(240, 240, 240);
                        graphics.fillRect(4, 44 + (selectedIndex * 12), 65, 7);
                    }
                    // For example, an amount of 3 and a price of "50" show 150 G.
                    drawText(graphics, (amountUpTo3 * Integer.parseInt(itemPrices[selectedIndex])) + " G", 150, 168, 2, 2);
                    graphics.setClip(95, 6, 9, 9);
                    // The 9-pixel clip at x 95, with the image at x 86, shows columns 9 to 17 of
                    // cursorImage2 next to the Buy title.
                    graphics.drawImage(cursorImage2, 86, 6, 20);

                    // Exactly nine rows are drawn, so itemNames, itemPrices and itemCounts need at
                    // least nine entries. Only the selected row shows the chosen amount.
                    for (int i = 0; i < 9; i++) {
                        drawText(graphics, itemNames[i], 5, 45 + 12 * i, 1, 0);
                        drawText(graphics, itemPrices[i], 105, 45 + 12 * i, 1, 2);
                        if (selectedIndex == i) {
                            drawText(graphics, amountUpTo3 + "/" + itemCounts[i], 143, 45 + 12 * i, 1, 1);
                        } else {
                            drawText(graphics, "0/" + itemCounts[i], 143, 45 + 12 * i, 1, 1);
                        }

                    }
                } else {
                    graphics.setClip(135, 6, 9, 9);
                    // The same cursor frame is placed next to the Sell title instead.
                    graphics.drawImage(cursorImage2, 126, 6, 20);

                    if (itemPageFlag != 0) {
                        if (coins == 23 || coins == 25) {
                            graphics.setClip(0, 0, 176, 208);
                            graphics.setColor(150, 150, 150);
                            graphics.fillRect(3, 43 + (selectedIndex * 12), 67, 9);
                            graphics.setColor(240, 240, 240);
                            graphics.fillRect(4, 44 + (selectedIndex * 12), 65, 7);
                        }
                        // The sell value is half the price after multiplying, with integer
                        // division, so 3 of an item priced 25 give 75 / 2 = 37 G. The price comes
                        // from chooseItemKind(selectedIndex) because selectedIndex here counts
                        // rows of the packed list below.
                        drawText(graphics, (amountUpTo3 * Integer.parseInt(itemPrices[chooseItemKind(selectedIndex)]) / 2) + " G", 150, 168, 2, 2);
                        // only owned items are listed when selling
                        int count6 = 0;
                        for (int i = 0; i < 9; i++) {
                            if (itemCounts[i] != 0) {
                                drawText(graphics, itemNames[i], 5, 45 + 12 * count6, 1, 0);
                                drawText(graphics, itemPrices[i], 105, 45 + 12 * count6, 1, 2);
                                if (selectedIndex == count6) {
                                    drawText(graphics, amountUpTo3 + "/" + itemCounts[i], 143, 45 + 12 * count6, 1, 1);
                                } else {
                                    drawText(graphics, "0/" + itemCounts[i], 143, 45 + 12 * count6, 1, 1);
                                }
                                count6++;
                            }
                        }
                    }
                }
                // Coins 24 and 25 place arrows on both sides of the selected row's Quantity cell.
                // The right one at x 162 shows image columns 9 to 17, and the left one at x 115
                // shows columns 0 to 8.
                if (coins == 24 || coins == 25) {
                    graphics.setClip(162, 43 + (12 * selectedIndex), 9, 9);
                    graphics.drawImage(cursorImage2, 153, 43 + (12 * selectedIndex), 20);
                    graphics.setClip(115, 43 + (12 * selectedIndex), 9, 9);
                    graphics.drawImage(cursorImage2, 115, 43 + (12 * selectedIndex), 20);
                } else {
                    if (coins >= 26 && coins <= 30) {
                        drawFrame(graphics, 30, 70, 116, 60, 9);
                        // Coins 26 and 27 mean the amount is zero, 28 and 29 confirm the trade,
                        // and 30 reports too little gold.
                        if (coins == 26 || coins == 27) {
                            drawText(graphics, "Please have at", 88, 87, 2, 1);
                            drawText(graphics, "least 1 amount", 88, 102, 2, 1);
                        } else if (coins == 28) {
                            drawText(graphics, "Item Bought", 88, 97, 2, 1);
                        } else if (coins == 29) {
                            drawText(graphics, "Item Sold", 88, 97, 2, 1);
                        } else if (coins == 30) {
                            drawText(graphics, "Sorry! You dont", 88, 87, 2, 1);
                            drawText(graphics, "have enough gold", 88, 102, 2, 1);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Styles are drawn as filled rectangles, each inset from the last, so only the outer rings and
     * the innermost fill remain visible. The clip reset keeps earlier small clips from cropping
     * the frame. Style numbers without a case, for example 0 or 11, draw nothing.
     */
    private static void drawFrame(Graphics g, int x, int y, int width, int height, int frame) {
        graphics.setClip(0, 0, 176, 208);


        switch (frame) {

            // The insets are vertical only, giving full-width bands. With a height of 7 this
            // leaves 1-pixel dark edges, 1-pixel mid bands, and a 3-row light middle.
            case 1:
                //trim atas bawah 
                g.setColor(120, 104, 75);
                g.fillRect(x, y, width, height);
                g.setColor(160, 140, 105);
                g.fillRect(x, y + 1, width, height - 2);
                g.setColor(0xf0, 0xf0, 0xf0);
                g.fillRect(x, y + 2, width, height - 4);
                break;
            case 2:
                // A 1-pixel band is left at the top and bottom, with no side borders.
                g.setColor(216, 195, 158);
                g.fillRect(x, y, width, height);
                g.setColor(219, 199, 170);
                g.fillRect(x, y + 1, width, height - 2);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                //button
                switch (frame) {
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        g.setColor(0xf0, 0xf0, 0xf0);
                        break;
                    case 3:
                        g.setColor(101, 86, 63);
                        break;
                }
                // The outer layer covers the whole rectangle before the inner layers paint over
                // it.
                g.fillRect(x, y, width, height);

                switch (frame) {
                    case 4:
                    case 5:
                    case 7:
                    case 9:
                        g.setColor(101, 86, 63);
                        break;
                    case 8:
                        g.setColor(189, 169, 140);
                        break;
                    case 6:
                        g.setColor(219, 199, 170);
                        break;
                    case 3:
                        g.setColor(189, 169, 140);
                        break;
                }
                g.fillRect(x + 1, y + 1, width - 2, height - 2);
                switch (frame) {
                    case 4:
                    case 5:
                        g.setColor(219, 199, 170);
                        break;
                    case 7:
                        g.setColor(219, 199, 170);
                        break;
                    case 6:
                        g.setColor(101, 86, 63);
                        break;
                    case 8:
                        g.setColor(101, 86, 63);
                        break;
                    case 9:
                        g.setColor(189, 169, 140);
                        break;
                    case 3:
                        g.setColor(219, 199, 170);
                        break;
                }
                g.fillRect(x + 2, y + 2, width - 4, height - 4);
                break;

            case 20:
                switch (frame) {
                    case 20:
                        // A single light 1-pixel ring around a tan fill.
                        g.setColor(0xf0, 0xf0, 0xf0);
                        break;
                }
                g.fillRect(x, y, width, height);

                switch (frame) {
                    case 20:
                        g.setColor(189, 169, 140);
                        break;
                }
                g.fillRect(x + 1, y + 1, width - 2, height - 2);
                break;

            case 30:
            case 31:
                switch (frame) {
                    case 30:
                    case 31:
                        g.setColor(0xf0, 0xf0, 0xf0);
                        break;
                }
                g.fillRect(x, y, width, height);

                switch (frame) {
                    case 30:
                        g.setColor(189, 169, 140);
                        break;
                    case 31:
                        g.setColor(219, 199, 170);
                        break;
                }
                // The inner fill shrinks by only 1 in width and height, so the light border shows
                // only on the top and left edges.
                g.fillRect(x + 1, y + 1, width - 1, height - 1);
                break;
            case 10:
                // Five nested 1-pixel rings, dark, mid, light, mid, then dark, as the fill. Width
                // and height must exceed 8, or the last fills have non-positive sizes and draw
                // nothing.
                g.setColor(120, 104, 75);
                g.fillRect(x, y, width, height);
                g.setColor(160, 140, 105);
                g.fillRect(x + 1, y + 1, width - 2, height - 2);
                g.setColor(189, 169, 140);
                g.fillRect(x + 2, y + 2, width - 4, height - 4);
                g.setColor(160, 140, 105);
                g.fillRect(x + 3, y + 3, width - 6, height - 6);
                g.setColor(120, 104, 75);
                g.fillRect(x + 4, y + 4, width - 8, height - 8);
        }
    }
}

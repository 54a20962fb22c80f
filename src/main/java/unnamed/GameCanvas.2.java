/*
 * Drives a full-screen Nokia canvas through numbered screens. setScreen loads what a screen needs,
 * then stores the number in currentScreen. startTransition shows holding screen 30 or 31 and hands
 * off to setScreen from a short-lived thread. keyPressed routes keys by currentScreen. A Timer
 * started by screen 11 ticks every 83 ms: it advances the shared counters, steps screens 90 and
 * 91, and repaints, but skips all per-screen work while busy is true. drawScreen paints a framed
 * panel with one of six layouts, and most state is static so the timer, paint and key code all
 * share it.
 */
package unnamed;

import app.AppNavigator;
import com.nokia.mid.ui.FullCanvas;
import java.util.Timer;
import java.util.TimerTask;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {

    /**
     * Set by no code in this class.
     */
    public boolean active;
    public Thread gameThread;
    public String statusText = "";
    public String titleText = "";
    public String bodyText = "";
    /**
     * Selects the dialog layout in drawScreen mode 6: 1 draws the body without a title and 12 px
     * higher, 2 draws the title without a body, and any other value draws both.
     */
    public int dialogMode = 1;
    /**
     * In drawScreen mode 6, 1 shows a large loading line and 2 adds the title, body and Cancel
     * label; setScreen(11) sets it to 1.
     */
    public int dialogState = 0;
    public int startupState;
    public MainMidlet midlet;
    public SaveData saveData;
    public Timer timer;
    public static SoundPlayer soundPlayer;
    public static Graphics graphics;
    public static Camera camera;
    public static Image backgroundImage2;
    public static Image tileImage;
    public static Image cursorImage2;
    public static Image iconImage;
    public static String[] textLines;
    /**
     * Incremented by every timer tick and reset to 0 on reaching 9999; the blink, dot animation,
     * second count and battle pacing all take it modulo small numbers.
     */
    public static int frameCounter;
    public static int currentScreen;
    public static int menuIndex;
    public static int currentLevel;
    public static int currentEntry;
    public static int playMode;
    /**
     * Counts 12-tick groups, so it goes up by one about every 996 ms (12 × 83 ms).
     */
    public static int elapsedSeconds;
    public static int introOffset;
    public static int stepCount;
    public static int difficulty;
    public static boolean battleOver;
    public static boolean levelExit;
    public static int[] playerHealth;
    public static int[] enemyHealth;
    public static int[] enemySlots;
    public int actionState;
    /**
     * A countdown that holds off battle actions: the timer lowers it on a schedule set by
     * difficulty and acts only once it reaches 0.
     */
    public int delayCounter;
    /**
     * Pixel offset of the scrolled text, 0 or negative; line n is drawn at 60 + lineHeight × n +
     * scrollOffset.
     */
    public int scrollOffset;
    public int visibleLines = 10;
    public int lineHeight = 12;
    public String[] menuLabels;
    /**
     * While true, the timer tick skips all per-screen work, so nothing is stepped or repainted
     * half-loaded.
     */
    public boolean busy;

    /**
     * Paints onto the shared static graphics, so that field must be set before this is called; i
     * chooses the layout: 1 closing credits, 2 title menu, 3 scrolling text, 4 loading, 5 scores,
     * 6 dialog.
     */
    private void drawScreen(int i) {
        // Five 1-pixel nested rectangles in alternating blues form a bevelled frame around the
        // 176×208 screen, leaving a black 166×198 interior.
        graphics.setColor(8, 81, 156);
        graphics.fillRect(0, 0, 176, 208);
        graphics.setColor(66, 134, 198);
        graphics.fillRect(1, 1, 174, 206);
        graphics.setColor(132, 186, 247);
        graphics.fillRect(2, 2, 172, 204);
        graphics.setColor(66, 134, 198);
        graphics.fillRect(3, 3, 170, 202);
        graphics.setColor(8, 81, 156);
        graphics.fillRect(4, 4, 168, 200);
        graphics.setColor(0, 0, 0);
        graphics.fillRect(5, 5, 166, 198);
        if (i == 1) {
            if (currentScreen == 20)
                stopAllSounds();
            drawText(graphics, "Thanks for playing", 87, 74, 2, 1);
            drawText(graphics, "Ghost", 87, 88, 3, 1);
            drawText(graphics, "Hunter", 87, 104, 3, 1);
            drawText(graphics, "Powered by Examplesoft", 88, 122, 2, 1);
            drawText(graphics, "www.examplesoft.example", 88, 132, 2, 1);
            if (currentScreen == 21) {
                drawText(graphics, "Back", 172, 195, 2, 2);
                return;
            }
        } else {
            if (i == 2) {
                if (tileImage != null)
                    graphics.drawImage(tileImage, 88, 0, 17);
                if (currentScreen != 11) {
                    drawText(graphics, (menuLabels[menuIndex]), 88, 158, 3, 1);
                    // True for 5 of every 10 ticks, so the hint blinks about every 415 ms and the
                    // cursors alternate between two positions.
                    if (frameCounter % 10 < 5) {
                        drawText(graphics, "(Press 5 to enter)", 88, 183, 2, 1);
                        // The 9×9 clip shows one frame of a strip image: at clip x 2 with the
                        // image at x 2 the frame is pixels 0–8, and at clip x 165 with the image
                        // at 156 it is pixels 9–17.
                        graphics.setClip(2, 160, 9, 9);
                        graphics.drawImage(cursorImage2, 2, 160, 20);
                        graphics.setClip(165, 160, 9, 9);
                        graphics.drawImage(cursorImage2, 156, 160, 20);
                    } else {
                        graphics.setClip(1, 160, 9, 9);
                        graphics.drawImage(cursorImage2, 1, 160, 20);
                        graphics.setClip(166, 160, 9, 9);
                        graphics.drawImage(cursorImage2, 157, 160, 20);
                    }
                } else {
                    graphics.setClip(0, 0, 176, 208);
                    if (frameCounter % 10 < 5)
                        drawText(graphics, "Press Any Key", 88, 178, 2, 1);
                }
            } else if (i == 3) {
                if (currentScreen == 60)
                    drawText(graphics, "Instructions", 88, 30, 3, 1);
                else
                    drawText(graphics, "Story Lines", 88, 30, 3, 1);
                int lastLine;
                if ((lastLine = -scrollOffset / lineHeight + visibleLines) > textLines.length)
                    lastLine = textLines.length;
                for (int line = -scrollOffset / lineHeight; line < lastLine; line++) {
                    // a line following an empty one is drawn one pixel higher
                    if (line != 0 && textLines[line - 1].equals(""))
                        drawText(graphics, (textLines[line]), 88, 60 + lineHeight * line + scrollOffset - 1, 2, 1);
                    else
                        drawText(graphics, (textLines[line]), 88, 60 + lineHeight * line + scrollOffset, 2, 1);
                }
                // An up marker is shown only after scrolling; clipping to x 84 with the image at x
                // 66 shows strip pixels 18–26.
                if (scrollOffset < 0) {
                    graphics.setClip(84, 48, 9, 9);
                    graphics.drawImage(cursorImage2, 66, 48, 20);
                }
                // A down marker is shown while lines remain below; with scrollOffset 0 this means
                // 9 < length − 1, that is more than 10 lines.
                if (visibleLines - 1 - scrollOffset / lineHeight < textLines.length - 1) {
                    graphics.setClip(84, 183, 9, 9);
                    graphics.drawImage(cursorImage2, 57, 183, 20);
                }
                if (currentScreen == 60)
                    drawText(graphics, "Back", 172, 195, 2, 2);
                else
                    drawText(graphics, "Next", 4, 195, 2, 0);
            } else if (i == 4) {
                String loadingText = "Loading ...";
                // "Loading ..." is 11 characters, so the cut is 8 + frameCounter % 12 / 3, showing
                // 0 to 3 dots; e.g. at frame 7 it draws "Loading ..".
                drawText(graphics, loadingText.substring(0, (loadingText.length()
                    - 3) + frameCounter % 12 / 3), 88 - measureText(loadingText, 3) / 2,
                         104, 3, 0);
            } else if (i == 5) {
                drawText(graphics, "High Score", 88, 30, 3, 1);
                // Seconds are split into hours, minutes and seconds without zero padding; e.g.
                // 3725 prints as 1:2:5.
                drawText(graphics, new StringBuffer().append("Best Time : ").append(saveData.scores[0] / 3600).append(":").append(saveData.scores[0] / 60 % 60).append(":").append(saveData.scores[0] % 60).toString(), 88, 60, 2, 1);
                drawText(graphics, new StringBuffer().append("Last Time : ").append(saveData.scores[1] / 3600).append(":").append(saveData.scores[1] / 60 % 60).append(":").append(saveData.scores[1] % 60).toString(), 88, 75, 2, 1);
                drawText(graphics, "Back", 172, 195, 2, 2);
            } else if (i == 6) {
                if (dialogState == 1)
                    statusText = "Loading ...";
                // The loading line is large at y 104; any other status is small and 30 px higher,
                // above the title and body.
                drawText(graphics, statusText, 87, 104 - (dialogState == 1 ? 0 : 30), dialogState == 1 ? 3 : 2, 1);
                if (dialogState == 2) {
                    if (dialogMode != 1)
                        drawText(graphics, titleText, 87, 92, 3, 1);
                    if (dialogMode != 2) {
                        // word-wrap the body text at spaces, about 29 characters per line
                        try {
                            int length = bodyText.length();
                            int offsetY = 0;
                            int start;
                            for (start = 0;
                                 start < length;) {
                                if (start + 29 < length) {
                                    // Finds the last space at or before index start + 29, so each
                                    // line holds at most 29 characters and the space itself is
                                    // skipped by start = cut + 1.
                                    int cut = bodyText.lastIndexOf(32,
                                        start + 29);
                                    drawText(graphics,
                                        (bodyText.substring(start,
                                                            cut)),
                                             87,
                                             110 + offsetY - (dialogMode == 1 ? 12 : 0), 2, 1);
                                    start = cut + 1;
                                    offsetY += 12;
                                } else {
                                    drawText(graphics,
                                        (bodyText.substring(start)),
                                             87,
                                             110 + offsetY - (dialogMode == 1 ? 12 : 0), 2, 1);
                                    start = length;
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                    drawText(graphics, "Cancel", 172, 195, 2, 2);
                }
            }
        }
    }

    /**
     * Stops sounds, plays sound 1 and releases images, then shows holding screen 30, or 31 for
     * targets 90 and 91, which the timer keeps repainting until setScreen switches over.
     */
    public final void startTransition(int i) {
        stopAllSounds();
        playSound(1);
        // Cleared so the timer repaints the holding screen during the wait, even if a load left
        // busy set.
        busy = false;
        currentScreen = 30;
        releaseImages();
        if (i == 90 || i == 91)
            currentScreen = 31;
        // The target is copied into the thread's own field by its instance initializer, and
        // setScreen runs on this thread after a 50 ms pause, not on the caller's.
        Thread thread = new Thread() {

            public int screen;

            public final void run() {
                try {
                    Thread.currentThread();
                    Thread.sleep(50L);
                } catch (Exception exception) {}
                setScreen(screen);
            }

            {
                screen = i;
            }
        };
        thread.start();
    }

    /**
     * Marks busy during loading so the timer skips its work, and afterwards always clears busy,
     * stores i as currentScreen, repaints synchronously and requests garbage collection.
     */
    public final void setScreen(int i) {
        switch (i) {
        case 11:
            busy = true;
            // The timer is created only once, so visiting screen 11 again does not start a second
            // tick loop.
            if (timer == null) {
                timer = new Timer();
                // one tick every 83 ms, about 12 ticks per second
                timer.schedule(new TimerTask() {

                    public final void run() {
                        if (++frameCounter == 9999)
                            frameCounter = 0;
                        // Asks for garbage collection every 50 ticks, about every 4 s.
                        if (frameCounter % 50 == 0)
                            System.gc();
                        if (frameCounter % 12 == 0)
                            elapsedSeconds++;
                        if (!busy) {
                            if (currentScreen == 90) {
                                // A pending exit copies the target from camera into currentLevel
                                // and currentEntry and starts a transition instead of stepping the
                                // camera this tick.
                                if (levelExit) {
                                    currentLevel = camera.nextLevel;
                                    currentEntry = camera.nextEntry;
                                    levelExit = false;
                                    startTransition(90);
                                    repaint();
                                    return;
                                }
                                camera.update();
                                repaint();
                                serviceRepaints();
                            } else if (currentScreen == 91) {
                                // Grows by 5 per tick up to 10, so it takes two ticks.
                                if (introOffset < 10)
                                    introOffset += 5;
                                if (!battleOver) {
                                    if (playerHealth[0] == 0 && enemyHealth[0] == 0)
                                        battleOver = true;
                                    else {
                                        // Difficulty 1 or 2 counts delayCounter down every 6 ticks
                                        // (about 0.5 s), difficulty 3 and above every 3 ticks;
                                        // other values never count it down here.
                                        if (difficulty == 1 || difficulty == 2) {
                                            if (frameCounter % 6 == 0 && delayCounter > 0)
                                                delayCounter--;
                                        } else if (difficulty >= 3) {
                                            if (frameCounter % 3 == 0 && delayCounter > 0)
                                                delayCounter--;
                                        }
                                        // Every 6 ticks with no delay left, action states 5 and 6
                                        // drop back to 0 and 1; any other state above 1 is
                                        // advanced by updateState.
                                        if (frameCounter % 6 == 0 && actionState > 1 && delayCounter == 0) {
                                            if (actionState == 5 || actionState == 6) {
                                                if (actionState == 5)
                                                    actionState = 0;
                                                else
                                                    actionState = 1;
                                            } else
                                                updateState();
                                        }
                                        // The battle also ends when slots 1, 3 and 5 of enemySlots
                                        // are all zero.
                                        if (enemySlots[1] == 0 && enemySlots[3] == 0
                                            && enemySlots[5] == 0)
                                            battleOver = true;
                                        if (enemyHealth[0] == 0 && playerHealth[0] == 0)
                                            battleOver = true;
                                    }
                                } else if (delayCounter > 0)
                                    delayCounter--;
                                repaint();
                            } else if (currentScreen == 30 || currentScreen == 31) {
                                repaint();
                                serviceRepaints();
                            } else if (currentScreen == 11 || currentScreen == 12)
                                repaint();
                            else if (currentScreen == 20) {
                                // Waits 2 s on the timer thread, holding back the following ticks,
                                // then destroys the MIDlet and quits.
                                try {
                                    Thread.currentThread();
                                    Thread.sleep(2000L);
                                } catch (Exception exception) {}
                                midlet.destroyApp(false);
                                AppNavigator.quit(4);
                            }
                        }
                    }
                }, 0L, 83L);
            }
            soundPlayer = new SoundPlayer();
            saveData = new SaveData();
            String gameId = "";
            try {
                gameId = midlet.getAppProperty("gid");
                String userId = midlet.getAppProperty("uid");
                // Both ids come from the application properties; if reading fails the game id read
                // so far is kept and the user id falls back to an empty string.
                saveData = new SaveData(gameId, userId);
            } catch (Exception exception) {
                saveData = new SaveData(gameId, "");
            }
            try {
                tileImage = getImage(34016);
                Thread.currentThread();
                // Holds this thread for 2 s while busy stays true, so the timer does no screen
                // work meanwhile.
                Thread.sleep(2000L);
            } catch (Exception exception) {
                System.out.println(new StringBuffer().append(
                    "Image not found\n")
                    .append(exception).toString());
            }
            startupState = 1;
            dialogState = 1;
            stopAllSounds();
            playSound(0);
            frameCounter = 0;
            // The splash and its image are released before the game canvas is shown, so they can
            // be collected by the gc call that follows.
            midlet.splash.splashImage = null;
            midlet.splash = null;
            System.gc();
            AppNavigator.show(midlet.game);
            break;
        case 12:
            busy = true;
            if (currentScreen != 11)
                playSound(0);
            saveData.loadDatabase();
            // A zero in dbValues[18] starts the menu at item 1, any other value at item 0.
            if (saveData.dbValues[18] == 0)
                menuIndex = 1;
            else
                menuIndex = 0;
            try {
                tileImage = getImage(34016);
                cursorImage2 = getImage(39633);
            } catch (Exception exception) {
                System.out.println(new StringBuffer().append(
                    "Image not found\n")
                    .append(exception).toString());
            }
            frameCounter = 0;
            break;
        case 20:
        case 21:
        case 50:
        case 51:
            busy = true;
            break;
        case 60:
        case 61:
            busy = true;
            loadDialogue(i);
            // Resets scrolling so the freshly loaded text starts at its first line.
            scrollOffset = 0;
            try {
                cursorImage2 = getImage(39633);
            } catch (Exception exception) {}
            frameCounter = 0;
            break;
        case 90:
            initLevel();
            i = 90;
            break;
        case 91:
            initBattle();
            i = 91;
            stopAllSounds();
            playSound(8);
            break;
        default:
            break;
        }
        busy = false;
        currentScreen = i;
        repaint();
        serviceRepaints();
        System.gc();
    }

    public final void keyPressed(int i) {
        switch (currentScreen) {
        case 21:
            // −7 is FullCanvas.KEY_SOFTKEY2, the right soft key, which goes back to the menu
            // screen.
            if (i == -7)
                setScreen(12);
            break;
        case 11:
        case 12:
            handleMenuKey(i);
            break;
        case 61:
            handleScrollKey(i);
            break;
        case 51:
            // The right soft key goes back to screen 50 and drops the gameThread reference.
            if (i == -7) {
                setScreen(50);
                gameThread = null;
            }
            break;
        case 60:
            handleScrollKey(i);
            break;
        case 90:
            // The map handler receives 3 for a press; keyRepeated and keyReleased pass 1 and 2, so
            // it can tell the three events apart.
            if (playMode == 0)
                handleMapKey(i, 3);
            else if (playMode == 1 || playMode == 2)
                handleGameKey(i);
            break;
        case 91:
            handleBattleKey(i);
            break;
        case 50:
            if (i == -7)
                setScreen(12);
            break;
        default:
            break;
        }
    }

    /**
     * Repeats reach only the map handler on screen 90 with playMode 0; other screens ignore held
     * keys.
     */
    public final void keyRepeated(int i) {
        if (currentScreen == 90 && playMode == 0)
            handleMapKey(i, 1);
    }

    public final void keyReleased(int i) {
        if (currentScreen == 90 && playMode == 0)
            handleMapKey(i, 2);
    }
}

/*
 * Turns key events into changes to the shared static game state and the camera: opening menus from
 * soft keys, closing or advancing dialogs, teleporting between fixed spots on map 5, and walking.
 * handleKey works in three stages in order: release-only soft-key and teleport handling, then
 * dialog advancing (which returns early), then movement. A dialog step can start a battle or end
 * the run, and it records the camera position and some map 7 tiles for use after the battle. Every
 * branch that changes state sets dirty2 and count or repaints at once, so the screen is redrawn.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;

public final class GameCanvas extends FullCanvas implements Runnable {
    public String str = "";
    public static GameMap map;
    /**
     * Holds exactly the ten map 7 tiles copied before a battle, so its length must match the
     * number of tiles saved in handleKey.
     */
    public static byte[] temporary = new byte[10];
    public static Camera camera;
    public static String[] dialogNames;
    public static int state;
    public static int cursorRow;
    public static int gold;
    public static int stage2;
    public static int dialogTimer;
    public static int enemyType;
    public static int currentMap;
    public static int savedX;
    public static int savedY;
    public static int menuScreen;
    public static int menuOffset;
    public static int playTime;
    public static int count;
    public static boolean battleOver;
    public static boolean isDialogActive;
    public static boolean isChoiceActive;
    public static boolean dirty2;
    public static boolean enemyEncounter;
    public static int[] progressData;
    public static int[] itemData;
    public static int[] statData;
    public static int[] flagData;
    public int selectedRow;
    public int choice;
    /**
     * Pixels moved per key event at normal pace; a type 1 event uses fastStep instead, so a move
     * is 4 or 8 pixels.
     */
    public int walkStep = 4;
    public int fastStep = 8;
    /**
     * Set when a menu is opened from a choice prompt rather than from free walking.
     */
    public boolean menuFromDialog;

    /**
     * Routes one key event by keyCode and event type. Type 3 is a release; type 1 moves by
     * fastStep; type 2 sets camera.running. Both menus, closing a prompt and teleporting act only
     * on release, while movement acts on any type.
     */
    private void handleKey(int keyCode, int type) {

        // All input is ignored while a battle has ended or state is negative.
        if (battleOver || state < 0)
            return;
        int gameAction = getGameAction(keyCode);
        // Taken before any move so the facing logic below can tell whether the player already
        // faced the new way.
        int prevDir = camera.direction;
        // type 3: key released
        if (type == 3) {

            // Soft key 1 opens the main menu only during free walking. With a dialog open but no
            // choice, the same key falls through to the dialog-advance block below instead.
            if (keyCode == KEY_SOFTKEY1 && !isChoiceActive && !isDialogActive) {
                menuScreen = 1;
                menuOffset = 0;
                cursorRow = 0;
                repaint();
                serviceRepaints();
            } else if (keyCode == KEY_SOFTKEY2 && (!isDialogActive || isChoiceActive)) {
                isChoiceActive = false;
                isDialogActive = false;
                dirty2 = true;
                count = 2;
                repaint();
                serviceRepaints();
            } else if (keyCode == KEY_SOFTKEY1 && isChoiceActive) {
                // Matches compare references, so dialogNames[0] must hold these same string
                // literals. Arlen and Corin open menu screen 2 at offset 20 with row 9 selected.
                // The four names in the inner test open menu screen 1, and any other name does
                // nothing.
                if (dialogNames[0] != "Arlen" && dialogNames[0] != "Corin") {
                    if (dialogNames[0] == "Mirela" || dialogNames[0] == "Tavin Roe" || dialogNames[0] == "Oswin"
                            || dialogNames[0] == "Pell") {
                        menuScreen = 1;
                        menuOffset = 0;
                        cursorRow = 0;
                        menuFromDialog = true;
                        repaint();
                        serviceRepaints();
                    }
                } else {
                    cursorRow = 0;
                    choice = 0;
                    selectedRow = 9;
                    menuOffset = 20;
                    menuScreen = 2;
                    menuFromDialog = true;
                    repaint();
                    serviceRepaints();
                }
            }

            // Fast travel: each portal position leads to a fixed destination
            if ((keyCode == KEY_NUM5 || gameAction == FIRE) && !isDialogActive && currentMap == 5) {

                // Each known spot moves the camera to a fixed target, and chains are possible. For
                // example, firing at (16,438) lands on (112,150), and firing there again goes on
                // to (256,134). A position not in the table leaves the camera where it is but
                // still forces a redraw.
                if (camera.x == 16 && camera.y == 438) {
                    camera.x = 112;
                    camera.y = 150;

                }

                else if (camera.x == 128 && camera.y == 358) {
                    camera.x = 304;
                    camera.y = 278;
                } else if (camera.x == 16 && camera.y == 214) {
                    camera.x = 304;
                    camera.y = 86;
                } else if (camera.x == 16 && camera.y == 102) {
                    camera.x = 448;
                    camera.y = 70;
                } else if (camera.x == 80 && camera.y == 182) {
                    camera.x = 240;
                    camera.y = 310;
                } else if (camera.x == 112 && camera.y == 150) {
                    camera.x = 256;
                    camera.y = 134;
                } else if (camera.x == 208 && camera.y == 198) {
                    camera.x = 96;
                    camera.y = 38;
                } else if (camera.x == 192 && camera.y == 102) {
                    camera.x = 368;
                    camera.y = 166;
                } else if (camera.x == 320 && camera.y == 438) {
                    camera.x = 384;
                    camera.y = 310;
                } else if (camera.x == 352 && camera.y == 422) {
                    camera.x = 448;
                    camera.y = 246;
                } else if (camera.x == 240 && camera.y == 310) {
                    camera.x = 80;
                    camera.y = 182;
                } else if (camera.x == 304 && camera.y == 278) {
                    camera.x = 176;
                    camera.y = 342;
                } else if (camera.x == 320 && camera.y == 246) {
                    camera.x = 384;
                    camera.y = 358;
                } else if (camera.x == 384 && camera.y == 310) {
                    camera.x = 320;
                    camera.y = 438;
                } else if (camera.x == 416 && camera.y == 214) {
                    camera.x = 16;
                    camera.y = 102;

                } else if (camera.x == 384 && camera.y == 358) {
                    camera.x = 128;
                    camera.y = 358;
                } else if (camera.x == 448 && camera.y == 246) {
                    camera.x = 16;
                    camera.y = 214;
                } else if (camera.x == 368 && camera.y == 166) {

                    camera.x = 320;
                    camera.y = 246;
                } else if (camera.x == 448 && camera.y == 166) {
                    camera.x = 352;
                    camera.y = 422;
                } else if (camera.x == 448 && camera.y == 70) {

                    camera.x = 240;
                    camera.y = 22;
                } else if (camera.x == 336 && camera.y == 38) {
                    camera.x = 256;
                    camera.y = 166;
                }
                else if (camera.x == 304 && camera.y == 86) {
                    camera.x = 448;
                    camera.y = 166;
                }
                else if (camera.x == 240 && camera.y == 22) {
                    camera.x = 192;
                    camera.y = 102;
                }
                else if (camera.x == 96 && camera.y == 38) {
                    camera.x = 16;
                    camera.y = 438;

                }
                else if (camera.x == 176 && camera.y == 342) {
                    camera.x = 448;
                    camera.y = 166;
                }

                else if (camera.x == 256 && camera.y == 166) {
                    camera.x = 336;
                    camera.y = 38;
                }
                else if (camera.x == 256 && camera.y == 134) {
                    camera.x = 416;
                    camera.y = 214;
                }


                // Runs after any fire on map 5, whether or not a teleport happened.
                dirty2 = true;
                count = 2;
                repaint();
                serviceRepaints();

            }
        }

        // press soft key, 5 or FIRE to proceed with dialog
        if ((keyCode == KEY_SOFTKEY1 || gameAction == FIRE || keyCode == KEY_NUM5) && !isChoiceActive && isDialogActive) {
            if (type == 3) {
                // The five names in this test start a battle with enemyType 1. The names in the
                // next test start one with enemyType 4 or 3. Quill and the five-space name trigger
                // story actions, and any other name just closes the dialog.
                if (dialogNames[0] != "Skeleton King" && dialogNames[0] != "WereWolf" && dialogNames[0] != "Gargoyle"
                        && dialogNames[0] != "Dracula Queen" && dialogNames[0] != "Dracula") {
                    if (dialogNames[0] != "  " && dialogNames[0] != "Skeleton" && dialogNames[0] != "Gargoyle Stone") {
                        if (dialogNames[0] == "Quill") {
                            // Only the first close at stage2 28 counts. It moves to 29 and clears
                            // tile [5][1], so a repeat talk changes nothing.
                            if (stage2 == 28) {
                                stage2++;
                                map.tileMap[5][1] = 0;
                            }
                        } else if (dialogNames[0] == "     ") {
                            // The save is cleared and then written with stage2 31, and after that
                            // the live stage2 is set to -1 before transition 90 starts. The saved
                            // value and the in-memory value therefore differ.
                            SaveManager.reset();
                            stage2 = 31;
                            SaveManager.save(progressData, itemData, statData, gold, stage2, currentMap, flagData, playTime);
                            stage2 = -1;
                            startTransition(90);
                        }
                    } else {
                        if (dialogNames[0] == "  ") {
                            enemyType = 4;
                        } else {
                            enemyType = 3;
                        }
                        // The position before the battle is kept in savedX/savedY so the walk can
                        // resume there once the battle is over.
                        savedX = camera.x;
                        savedY = camera.y;
                        enemyEncounter = true;
                        // remember the tiles of map 7 before the battle
                        if (currentMap == 7) {
                            temporary[0] = map.tileMap[23][24];
                            temporary[1] = map.tileMap[26][26];
                            temporary[2] = map.tileMap[20][18];
                            temporary[3] = map.tileMap[12][19];
                            temporary[4] = map.tileMap[23][28];
                            temporary[5] = map.tileMap[17][15];
                            temporary[6] = map.tileMap[12][11];
                            temporary[7] = map.tileMap[13][4];
                            temporary[8] = map.tileMap[12][15];
                            temporary[9] = map.tileMap[5][27];
                        }
                        startTransition(91);
                    }
                } else {
                    enemyType = 1;
                    savedX = camera.x;
                    savedY = camera.y;
                    enemyEncounter = true;
                    if (currentMap == 7) {
                        temporary[0] = map.tileMap[23][24];
                        temporary[1] = map.tileMap[26][26];
                        temporary[2] = map.tileMap[20][18];
                        temporary[3] = map.tileMap[12][19];
                        temporary[4] = map.tileMap[23][28];
                        temporary[5] = map.tileMap[17][15];
                        temporary[6] = map.tileMap[12][11];
                        temporary[7] = map.tileMap[13][4];
                        temporary[8] = map.tileMap[12][15];
                        temporary[9] = map.tileMap[5][27];
                    }
                    startTransition(91);
                }
                // Both flags are cleared after every release, including the branches that start a
                // battle or a transition.
                isChoiceActive = false;
                isDialogActive = false;
            }
            dirty2 = true;
            count = 2;
            dialogTimer = 0;
            repaint();
            serviceRepaints();
            return;
        }

        if ((gameAction == LEFT || keyCode == KEY_NUM4 ||
                gameAction == RIGHT || keyCode == KEY_NUM6 ||
                gameAction == UP || keyCode == KEY_NUM2 ||
                gameAction == DOWN || keyCode == KEY_NUM8)
                && !isDialogActive) {
            // Note that running is true only for type 2, while the fast step is chosen for type 1.
            camera.running = type == 2;
            // Movement goes ahead only when encounterEvent returns 2; any other result leaves the
            // camera in place.
            int steps = encounterEvent();

            if (steps == 2) {
                if (gameAction == LEFT || keyCode == KEY_NUM4) {

                    if (type == 1)
                        camera.move(-fastStep, 0);
                    else
                        camera.move(-walkStep, 0);
                    // Directions come in pairs (0/1 left, 4/5 right, 2/3 up, 6/7 down). If the
                    // player already has either value of the matching pair, it is kept; otherwise
                    // direction resets to the even value of the pair.
                    if (prevDir != 0 && prevDir != 1)
                        camera.direction = 0;
                } else if (gameAction == RIGHT || keyCode == KEY_NUM6) {

                    if (type == 1)
                        camera.move(fastStep, 0);
                    else
                        camera.move(walkStep, 0);
                    if (prevDir != 4 && prevDir != 5)
                        camera.direction = 4;
                } else if (gameAction == UP || keyCode == KEY_NUM2) {

                    if (type == 1)
                        camera.move(0, -fastStep);
                    else
                        camera.move(0, -walkStep);
                    if (prevDir != 2 && prevDir != 3)
                        camera.direction = 2;
                } else if (gameAction == DOWN || keyCode == KEY_NUM8) {

                    if (type == 1)
                        camera.move(0, fastStep);
                    else
                        camera.move(0, walkStep);
                    if (prevDir != 6 && prevDir != 7)
                        camera.direction = 6;
                }

                // Type 1 gives speed 1 and every other type gives speed 2, set after the move has
                // been applied.
                if (type == 1)
                    camera.speed = 1;
                else
                    camera.speed = 2;
            }
        }

        return;
    }

}

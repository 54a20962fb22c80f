/*
 * Turns a numbered action into a dialogue and changes to the game state, choosing the response
 * from animFrame, which selects the area, and from the camera position. The static fields are
 * shared state: handleKey2 reads and advances the stage2 progress counter, the cheatCode step
 * counter, and the one-shot guards in actionCounts. It rewrites cells of map.tileMap and raises
 * dialogActive and sometimes confirmVisible. Most branches end the same way: load a dialogue, set
 * dialogActive, call stopAllSounds, then playSound(2), and return. Any action with no matching
 * branch falls through and changes nothing beyond camera.locked.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
    public Thread gameThread;
    public String message = "";
    /**
     * Holds the tileMap grid that handleKey2 edits in place, so opened or closed cells stay
     * changed after the dialogue ends.
     */
    public static TileMap map;
    /**
     * Supplies the x and y position that picks most branches below, and the locked flag that
     * handleKey2 sets.
     */
    public static Camera camera;
    public static Image backgroundImage;
    public static Image iconImage;
    public static String[] dialogLines;
    /**
     * Progress counter shared by every area. Most branches act only on one exact value and then
     * move it forward, so steps must happen in order. The values read here run from 2 up to 54.
     */
    public static int stage2;
    /**
     * Set to 15 on every branch that also sets combo; nothing in this method reads or lowers it.
     */
    public static int effectTimer;
    /**
     * Chooses which area block of handleKey2 runs. Only values 1 to 7 have a branch; any other
     * value makes the method do nothing.
     */
    public static int animFrame;
    public static int ghostX;
    public static int counter2;
    public static int combo;
    /**
     * Step counter moved one value at a time by specific action, area and position pairs. A press
     * out of order leaves it unchanged rather than resetting it.
     */
    public static int cheatCode;
    public static boolean dialogActive;
    public static boolean confirmVisible;
    /**
     * playerStats and ammo are refilled from getStat indices 5, 6, 15 and 16 on the same branches
     * that raise confirmVisible.
     */
    public static int[] playerStats;
    public static int[] ammo;
    /**
     * Each increment below is guarded by a != 99 test, so these paths never push a count past 99
     * when it starts at 99 or less.
     */
    public static int[] itemCounts;
    /**
     * Per-area guards. Slots 0 and 1 go from 0 to 1 once and block repeat rewards; slot 2 is a
     * multi-step sequence for area 3.
     */
    public static int[] actionCounts;

    /**
     * Handles one action for the current area. The area's if chain picks a dialogue id from the
     * camera position and state, then returns. Every branch that ends with a return sets
     * dialogActive before returning.
     */
    public static void handleKey2(int action) {
        if (animFrame == 1) {
            // Areas 1 to 3 lock the camera before the action is checked, so even an action with no
            // branch leaves it locked; areas 4 to 7 never touch locked.
            camera.locked = true;
            if (action == 5) {
                // The tests go from the left edge outward: x below 64 wins first, and y below 128
                // applies only when x is 64 or more.
                if (camera.x < 64) {
                    loadDialogue(100);
                    confirmVisible = true;
                    playerStats[0] = getStat(5);
                    playerStats[1] = getStat(6);
                    ammo[0] = getStat(15);
                    ammo[1] = getStat(16);
                } else if (camera.y < 128) {
                    // This is step 10 to 11 of cheatCode. It happens only when this spot is used
                    // after step 9 to 10, which is reached at x above 192 with action 6.
                    if (cheatCode == 10) {
                        cheatCode = 11;
                    }
                    loadDialogue(101);
                } else {
                    loadDialogue(108);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 6) {
                if (camera.x < 48) {
                    // Three presses in a row at this spot move cheatCode from 6 to 7, 8 and then
                    // 9. A fourth press does nothing, because only values 6 to 8 are matched.
                    if (cheatCode == 6) {
                        cheatCode = 7;
                    } else if (cheatCode == 7) {
                        cheatCode = 8;
                    } else if (cheatCode == 8) {
                        cheatCode = 9;
                    }
                    confirmVisible = true;
                    loadDialogue(105);
                } else if (camera.x > 192) {
                    // The counter is advanced before the reward test, so a press that takes
                    // cheatCode from 11 to 12 already sees 12 below. Full sequence: 0→1 here, 1 to
                    // 6 in area 3, 6 to 9 at x below 48, 9→10 here, 10→11 with action 5, and 11→12
                    // here.
                    if (cheatCode == 0) {
                        cheatCode = 1;
                    } else if (cheatCode == 9) {
                        cheatCode = 10;
                    } else if (cheatCode == 11) {
                        cheatCode = 12;
                    }
                    // The first visit hands out one item, and actionCounts[0] becoming 1 stops a
                    // second one. Later visits fall through to dialogue 150 when cheatCode is 12,
                    // otherwise dialogue 110.
                    if (actionCounts[0] == 0 && itemCounts[0] != 99) {
                        effectTimer = 15;
                        combo = 1;
                        loadDialogue(106);
                        actionCounts[0]++;
                        itemCounts[0]++;
                    } else if (cheatCode == 12) {
                        loadDialogue(150);
                    } else {
                        loadDialogue(110);
                    }
                } else if (camera.x > 158 && camera.y < 64) {
                    loadDialogue(103);
                    // Written after loadDialogue so it replaces whatever that call leaves in slot
                    // 0.
                    dialogLines[0] = "Yap";
                } else if (camera.x > 80 && camera.y < 64) {
                    loadDialogue(103);
                } else {
                    loadDialogue(107);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 7) {
                if (camera.x < 160) {
                    // Sets stage2 to 2 outright, not by increment, whatever its earlier value, and
                    // clears two cells of the grid.
                    GameCanvas.stage2 = 2;
                    map.tileMap[1][9] = 0;
                    map.tileMap[1][10] = 0;
                    loadDialogue(109);
                } else {
                    loadDialogue(102);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
        } else if (animFrame == 2) {
            camera.locked = true;
            if (action == 3) {
                loadDialogue(111);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 6) {
                // Any stage2 of 3 or more becomes exactly 4 here. This branch skips the
                // stopAllSounds and playSound calls that most others make.
                if (GameCanvas.stage2 < 3) {
                    loadDialogue(112);
                } else {
                    GameCanvas.stage2 = 4;
                    map.tileMap[3][3] = 4;
                    loadDialogue(113);
                }
                dialogActive = true;
                return;
            }
            if (action == 7) {
                loadDialogue(114);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 2) {
                // Reaching stage 3 needs the camera in the lower-right region (x ≥ 416, y ≥ 388)
                // while stage2 is still below 3; elsewhere, or later, it shows dialogue 115 only.
                if (camera.x >= 416 && camera.y >= 388 && GameCanvas.stage2 < 3) {
                    GameCanvas.stage2 = 3;
                    loadDialogue(116);
                } else {
                    loadDialogue(115);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 8) {
                // If none of the three position tests match, no dialogue is loaded, but
                // dialogActive is still set.
                if (camera.x < 96 && camera.y > 384) {
                    loadDialogue(117);
                } else if (camera.y < 208) {
                    loadDialogue(118);
                    // The reward is one-shot through actionCounts[1] and skipped when
                    // itemCounts[7] is already 99; dialogue 118 shows either way.
                    if (itemCounts[7] != 99 && actionCounts[1] == 0) {
                        effectTimer = 15;
                        combo = 2;
                        itemCounts[7]++;
                        actionCounts[1]++;
                    }
                } else if (camera.x > 272) {
                    loadDialogue(119);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
        } else if (animFrame == 3) {
            camera.locked = true;
            if (action == 8) {
                if (camera.x > 352) {
                    confirmVisible = true;
                    loadDialogue(120);
                    playerStats[0] = getStat(5);
                    playerStats[1] = getStat(6);
                    ammo[0] = getStat(15);
                    ammo[1] = getStat(16);
                } else if (camera.x < 200) {
                    // Only stages 5 and 21 advance here. Stage 5 goes to 6, which opens the column
                    // sequence for action 2. Stage 21, reached once that sequence is done, goes to
                    // 22 and clears one cell.
                    if (GameCanvas.stage2 == 5) {
                        loadDialogue(124);
                        GameCanvas.stage2++;
                    } else if (GameCanvas.stage2 == 21) {
                        loadDialogue(125);
                        GameCanvas.stage2++;
                        map.tileMap[4][25] = 0;
                    } else if (GameCanvas.stage2 < 21) {
                        loadDialogue(124);
                    } else {
                        loadDialogue(125);
                    }
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 7) {
                if (camera.x > 640) {
                    loadDialogue(127);
                } else if (camera.y < 208) {
                    loadDialogue(126);
                } else {
                    // Moves actionCounts[2] from 1 to 2 only. This is the second step of the
                    // sequence begun with action 6 at x below 256.
                    if (actionCounts[2] == 1) {
                        actionCounts[2]++;
                    }
                    loadDialogue(128);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 6) {
                // actionCounts[2] runs 0→1 here, 1→2 with action 7, and 2→3 with action 4 in the
                // centre region. At 3 this branch gives the reward and moves it to 4. If
                // itemCounts[8] is already 99 at 3, it shows dialogue 123 without advancing.
                if (camera.x < 256) {
                    if (actionCounts[2] == 0) {
                        loadDialogue(122);
                        actionCounts[2]++;
                    } else if (itemCounts[8] != 99 && actionCounts[2] == 3) {
                        effectTimer = 15;
                        combo = 3;
                        loadDialogue(123);
                        actionCounts[2]++;
                        itemCounts[8]++;
                    } else if (actionCounts[2] >= 3) {
                        loadDialogue(123);
                    } else {
                        loadDialogue(122);
                    }
                } else {
                    loadDialogue(121);
                    // Five uses in a row here take cheatCode from 1 to 6, one step per press.
                    if (cheatCode == 1) {
                        cheatCode = 2;
                    } else if (cheatCode == 2) {
                        cheatCode = 3;
                    } else if (cheatCode == 3) {
                        cheatCode = 4;
                    } else if (cheatCode == 4) {
                        cheatCode = 5;
                    } else if (cheatCode == 5) {
                        cheatCode = 6;
                    }
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 2) {
                // The stage reached depends on the current stage and on which column was used
                int newStage = GameCanvas.stage2;
                if (camera.x < 144) {
                    if (GameCanvas.stage2 == 6) {
                        newStage = 7;
                    } else if (GameCanvas.stage2 == 8) {
                        newStage = 11;
                    } else if (GameCanvas.stage2 == 9) {
                        newStage = 12;
                    } else if (GameCanvas.stage2 == 10) {
                        newStage = 13;
                    } else if (GameCanvas.stage2 == 15) {
                        newStage = 17;
                    } else if (GameCanvas.stage2 == 14) {
                        newStage = 18;
                    } else if (GameCanvas.stage2 == 16) {
                        newStage = 19;
                    } else if (GameCanvas.stage2 == 20) {
                        newStage = 21;
                    }
                } else if (camera.x < 512) {
                    if (GameCanvas.stage2 == 6) {
                        newStage = 8;
                    } else if (GameCanvas.stage2 == 7) {
                        newStage = 11;
                    } else if (GameCanvas.stage2 == 9) {
                        newStage = 15;
                    } else if (GameCanvas.stage2 == 10) {
                        newStage = 14;
                    } else if (GameCanvas.stage2 == 12) {
                        newStage = 17;
                    } else if (GameCanvas.stage2 == 13) {
                        newStage = 18;
                    } else if (GameCanvas.stage2 == 16) {
                        newStage = 20;
                    } else if (GameCanvas.stage2 == 19) {
                        newStage = 21;
                    }
                } else if (camera.x < 640) {
                    if (GameCanvas.stage2 == 6) {
                        newStage = 9;
                    } else if (GameCanvas.stage2 == 7) {
                        newStage = 12;
                    } else if (GameCanvas.stage2 == 8) {
                        newStage = 15;
                    } else if (GameCanvas.stage2 == 10) {
                        newStage = 16;
                    } else if (GameCanvas.stage2 == 11) {
                        newStage = 17;
                    } else if (GameCanvas.stage2 == 13) {
                        newStage = 19;
                    } else if (GameCanvas.stage2 == 14) {
                        newStage = 20;
                    } else if (GameCanvas.stage2 == 18) {
                        newStage = 21;
                    }
                } else if (GameCanvas.stage2 == 6) {
                    newStage = 10;
                } else if (GameCanvas.stage2 == 7) {
                    newStage = 13;
                } else if (GameCanvas.stage2 == 8) {
                    newStage = 14;
                } else if (GameCanvas.stage2 == 9) {
                    newStage = 16;
                } else if (GameCanvas.stage2 == 11) {
                    newStage = 18;
                } else if (GameCanvas.stage2 == 12) {
                    newStage = 19;
                } else if (GameCanvas.stage2 == 15) {
                    newStage = 20;
                } else if (GameCanvas.stage2 == 17) {
                    newStage = 21;
                }
                // The effect is triggered only when a band is used for the first time. The
                // dialogue shows either way.
                if (newStage != GameCanvas.stage2) {
                    effectTimer = 15;
                    combo = 4;
                    GameCanvas.stage2 = newStage;
                }
                loadDialogue(129);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            // Action 4 counts only inside the box 256 < x < 384, 256 < y < 400; outside it the
            // call falls through with no dialogue.
            if (action == 4 && camera.y > 256 && camera.y < 400 && camera.x > 256 && camera.x < 384) {
                // Third step of the actionCounts[2] sequence. It needs step 2 from action 7 first,
                // and it enables the reward from action 6 at step 3.
                if (actionCounts[2] == 2) {
                    loadDialogue(130);
                    dialogLines[0] = "  ";
                    effectTimer = 15;
                    combo = 5;
                    actionCounts[2]++;
                } else {
                    loadDialogue(130);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
        } else if (animFrame == 4) {
            if (action == 5) {
                loadDialogue(134);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 6) {
                // Continues straight on from the stage 22 set in area 3. The two cells are cleared
                // only on that one transition, and the dialogue shows every time.
                if (GameCanvas.stage2 == 22) {
                    map.tileMap[23][6] = 0;
                    map.tileMap[23][7] = 0;
                    GameCanvas.stage2++;
                }
                loadDialogue(131);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 7) {
                if (camera.x < 200) {
                    // Dialogue 133 is kept for stage2 exactly 28. Right of x 200, the confirmation
                    // is raised instead, and no sound calls are made.
                    if (GameCanvas.stage2 == 28) {
                        loadDialogue(133);
                    } else {
                        loadDialogue(136);
                    }
                } else {
                    confirmVisible = true;
                    loadDialogue(132);
                }
                dialogActive = true;
                return;
            }
            if (action == 8) {
                loadDialogue(135);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
        } else if (animFrame == 5) {
            if (action == 6) {
                loadDialogue(140);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 7) {
                if (camera.y > 200) {
                    loadDialogue(137);
                } else if (camera.x < 304) {
                    loadDialogue(138);
                } else {
                    loadDialogue(139);
                    playerStats[0] = getStat(5);
                    playerStats[1] = getStat(6);
                    ammo[0] = getStat(15);
                    ammo[1] = getStat(16);
                    confirmVisible = true;
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
        } else if (animFrame == 6) {
            if (action == 15) {
                // 30 or below and above 30 pick the two dialogues; this check never changes
                // stage2.
                if (GameCanvas.stage2 <= 30) {
                    loadDialogue(141);
                } else {
                    loadDialogue(142);
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 14) {
                loadDialogue(143);
                confirmVisible = true;
                dialogActive = true;
                playerStats[0] = getStat(5);
                playerStats[1] = getStat(6);
                ammo[0] = getStat(15);
                ammo[1] = getStat(16);
                return;
            }
            if (action == 6) {
                loadDialogue(144);
                // The y bands are tested from the bottom up: above 374, 310 to 374, 230 to 309, 55
                // to 229, then 54 or less. Each band advances stage2 from one odd value to the
                // next even one and writes 5 into one cell. The order works out as 31, 33, 35, 39,
                // 41, so the spots must be visited in that sequence.
                if (camera.y > 374) {
                    if (GameCanvas.stage2 == 31) {
                        GameCanvas.stage2 = 32;
                        map.tileMap[24][22] = 5;
                    }
                } else if (camera.y >= 310) {
                    if (GameCanvas.stage2 <= 44) {
                        // Replaces the whole dialogLines array set by loadDialogue(144), but only
                        // while stage2 is 44 or less.
                        dialogLines = new String[]{"     ", "Foolish Mortal!", "Time be back!", "Mosters revive!"};
                    }
                } else if (camera.y >= 230) {
                    // This band is split by x: right of 352 handles stage 35, left handles stage
                    // 33.
                    if (camera.x > 352) {
                        if (GameCanvas.stage2 == 35) {
                            GameCanvas.stage2 = 36;
                            map.tileMap[13][20] = 5;
                        }
                    } else if (GameCanvas.stage2 == 33) {
                        GameCanvas.stage2 = 34;
                        map.tileMap[24][26] = 5;
                    }
                } else if (camera.y > 54) {
                    if (GameCanvas.stage2 == 41) {
                        GameCanvas.stage2 = 42;
                        map.tileMap[24][15] = 5;
                    }
                } else if (GameCanvas.stage2 == 39) {
                    GameCanvas.stage2 = 40;
                    map.tileMap[13][27] = 5;
                }
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 5) {
                loadDialogue(145);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 8) {
                loadDialogue(146);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
        } else if (animFrame == 7) {
            if (action != 4 && action != 5) {
                if (action == 8) {
                    loadDialogue(147);
                    // Each x band, with y deciding among the three left cases, accepts one stage
                    // from 45 to 53 and writes 11 into one cell. Example order: 45 at x ≤ 80, y ≤
                    // 134, then 46 at y in 135 to 262, 47 at x in 193 to 224. A visit out of order
                    // keeps dialogue 147.
                    if (camera.x <= 80 && camera.y > 262) {
                        if (GameCanvas.stage2 == 48) {
                            map.tileMap[21][4] = 11;
                            // Loaded after 147, so a successful step shows 148 instead.
                            loadDialogue(148);
                            GameCanvas.stage2++;
                        }
                    } else if (camera.x <= 80 && camera.y > 134) {
                        if (GameCanvas.stage2 == 46) {
                            map.tileMap[10][4] = 11;
                            loadDialogue(148);
                            GameCanvas.stage2++;
                        }
                    } else if (camera.x <= 80) {
                        if (GameCanvas.stage2 == 45) {
                            map.tileMap[6][4] = 11;
                            loadDialogue(148);
                            GameCanvas.stage2++;
                        }
                    } else if (camera.x <= 160) {
                        if (GameCanvas.stage2 == 49) {
                            map.tileMap[26][9] = 11;
                            loadDialogue(148);
                            GameCanvas.stage2++;
                        }
                    } else if (camera.x <= 192) {
                        if (GameCanvas.stage2 == 53) {
                            loadDialogue(148);
                            // Stage 53 is the only step that also clears a second cell, and it
                            // takes stage2 to 54.
                            map.tileMap[6][11] = 11;
                            map.tileMap[9][15] = 0;
                            GameCanvas.stage2++;
                        }
                    } else if (camera.x <= 224) {
                        if (GameCanvas.stage2 == 47) {
                            map.tileMap[24][13] = 11;
                            loadDialogue(148);
                            GameCanvas.stage2++;
                        }
                    } else if (camera.x <= 272) {
                        if (GameCanvas.stage2 == 50) {
                            map.tileMap[27][16] = 11;
                            loadDialogue(148);
                            GameCanvas.stage2++;
                        }
                    } else if (camera.x <= 320) {
                        if (GameCanvas.stage2 == 51) {
                            map.tileMap[6][19] = 11;
                            loadDialogue(148);
                            GameCanvas.stage2++;
                        }
                    } else if (GameCanvas.stage2 == 52) {
                        map.tileMap[21][24] = 11;
                        loadDialogue(148);
                        GameCanvas.stage2++;
                    }
                    dialogActive = true;
                    stopAllSounds();
                    playSound(2);
                    return;
                }
                // Action 9 has no return, but it is the last statement run for this area, so the
                // effect is the same.
                if (action == 9) {
                    loadDialogue(149);
                    dialogActive = true;
                    stopAllSounds();
                    playSound(2);
                }
            } else {
                // Switches at fixed positions open or close tiles elsewhere on the map
                boolean toggled = false;
                // These tests use exact equality, so the camera must sit precisely on a spot.
                // Several spots come in pairs that write 7 or 0 to the same cell; for example,
                // (240, 422) and (272, 422) both set [23][24].
                if (camera.x == 240 && camera.y == 422) {
                    toggled = true;
                    map.tileMap[23][24] = 7;
                } else if (camera.x == 272 && camera.y == 422) {
                    map.tileMap[23][24] = 0;
                    toggled = true;
                } else if (camera.x == 368 && camera.y == 374) {
                    toggled = true;
                    map.tileMap[26][26] = 0;
                } else if (camera.x == 432 && camera.y == 374) {
                    toggled = true;
                    map.tileMap[20][18] = 0;
                } else if (camera.x == 432 && camera.y == 294) {
                    toggled = true;
                    map.tileMap[12][19] = 0;
                } else if (camera.x == 416 && camera.y == 86) {
                    map.tileMap[23][28] = 0;
                    toggled = true;
                } else if (camera.x == 48 && camera.y == 86) {
                    map.tileMap[17][15] = 7;
                    toggled = true;
                } else if (camera.x == 80 && camera.y == 86) {
                    map.tileMap[17][15] = 0;
                    toggled = true;
                } else if (camera.x == 48 && camera.y == 150) {
                    map.tileMap[12][11] = 0;
                    toggled = true;
                } else if (camera.x == 80 && camera.y == 150) {
                    map.tileMap[12][11] = 7;
                    toggled = true;
                } else if (camera.x == 192 && camera.y == 198) {
                    map.tileMap[13][4] = 0;
                    toggled = true;
                } else if (camera.x == 192 && camera.y == 86) {
                    map.tileMap[13][4] = 7;
                    toggled = true;
                } else if (camera.x == 32 && camera.y == 214) {
                    map.tileMap[12][15] = 7;
                    toggled = true;
                } else if (camera.x == 384 && camera.y == 246) {
                    map.tileMap[12][15] = 0;
                    toggled = true;
                } else if (camera.x == 288 && camera.y == 86) {
                    map.tileMap[5][27] = 0;
                    toggled = true;
                }
                // A key press away from every listed spot loads no dialogue and leaves
                // dialogActive as it was.
                if (toggled) {
                    loadDialogue(144);
                    dialogActive = true;
                    stopAllSounds();
                    playSound(2);
                    return;
                }
            }
        }
    }
}

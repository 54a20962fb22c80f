/*
 * Handles key presses for a turn-based battle screen on a Nokia full-screen canvas, with nearly
 * all battle state kept in static fields that other code reads and advances. handleKey3 branches
 * first on drawMode: the command menu and target selection (0), the skill list (1) and the item
 * list (2). A command either acts at once or moves to a sub-menu. A skill either resolves
 * immediately or is queued in actionCode, with its target chosen back in mode 0. Every finished
 * action sets animTimer and passes the turn through battleMode. No input is taken while an
 * animation runs, while energy is below 10, or once battleOver is set.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;

public final class GameCanvas extends FullCanvas implements Runnable {
    public Thread gameThread;
    public static boolean isPaused = false;
    /**
     * Seeded from the clock at construction; supplies the flee and critical-hit rolls.
     */
    public Random random = new Random(System.currentTimeMillis());
    /**
     * One hit marker per enemy slot, set only by the skill that strikes every slot; its length of
     * three matches the three slot pairs in enemyMp.
     */
    public static boolean[] flags = new boolean[3];
    public static int screenState;
    /**
     * Unlocks character 1's skills: above 4 opens the list, 30 adds row 1, above 30 adds row 2,
     * and 45 or more adds row 3.
     */
    public static int stage2;
    /**
     * Only when this is 2 can a flee roll end the battle.
     */
    public static int battleType;
    public static int ghostX;
    public static int counter2;
    /**
     * Used here as a notice code: 1 for a refused item, 2 for too little to pay a skill, 3 for
     * character 2's row 1 refused while playerStats[0] is nonzero; the next key in that menu only
     * clears it.
     */
    public static int fadeLevel;
    /**
     * Set to 1 or 2 according to which of item kinds 7 and 8 was used.
     */
    public static int coins;
    //energy -> สถานะพร้อมสำหรับการโจมตี (เช็คค่าก่อน)
    public static int energy;
    /**
     * Records the battleMode of whoever acted, taken from keyCode when a queued skill resolves.
     */
    public static int activeCharIndex;
    /**
     * Animation selector: 1 or 2 for the two party units (activeUnit minus 3), 3 to 5 for enemy
     * slots 1 to 3 (activeUnit plus 2).
     */
    public static int animKind;
    /**
     * Result code of the last action: 1 normal hit, 2 critical hit, 13 to 18 the skill codes, 20
     * an item from the target screen, 21 item kind 7 or 8.
     */
    public static int actionKind;
    /**
     * Damage of the last single hit, or of slot 1 for the skill that hits every slot.
     */
    public static int lastDamage;
    //0 = ซ้าย, 1 = ขวา
    public static int cursorDirection;
    /**
     * Static, but handleKey3 reads it as this.keyCode because its parameter shares the name; it
     * holds the battleMode that queued a skill until the skill resolves.
     */
    public static int keyCode;
    /**
     * Set to 3 when skill 15 lands on unit 4.
     */
    public static int lastKeyCode;
    /**
     * Set to 3 when skill 15 lands on unit 5.
     */
    public static int bonusCharge;
    /**
     * Once true, handleKey3 returns at once for every key.
     */
    public static boolean battleOver;
    /**
     * First party unit: index 0 is capped by getStat(5) and index 1 by getStat(6); index 1 pays
     * character 1's skill costs, and index 0 being zero makes unit 5 the default ally target.
     */
    public static int[] playerStats;
    /**
     * Second party unit: index 0 is capped by getStat(15) and index 1 by getStat(16). A nonzero
     * index 0 gives battleMode 1 its turn, index 1 pays character 2's skills, and index 3 gates
     * character 2's skill list.
     */
    public static int[] ammo;
    /**
     * Count held for each item kind, indexed by the kind that chooseItemKind returns.
     */
    public static int[] itemCounts;
    /**
     * Pairs per enemy slot k from 1 to 3: index 2k-2 is the row in enemyTable, and index 2k-1 is
     * the remaining value that damage lowers and clamps at 0. Zero marks a slot as out.
     */
    public static int[] enemyMp;
    /**
     * Per-enemy rows; column 3 is subtracted from every attack's damage.
     */
    public static int[][] enemyTable;
    /**
     * 0 for the command menu or target choice, 1 for the skill list, 2 for the item list.
     */
    public int drawMode;
    /**
     * Set to battleMode + 1 when a sub-menu opens, so 1 and 2 pick which skill list applies.
     */
    public int characterId;
    /**
     * Number of rows in the item list from countUnlocked; the values 8 and 9 switch on the
     * sideways moves.
     */
    public int itemPageFlag;
    /**
     * Whose turn it is: 0 and 1 are the two party members and take input; 2, 3 and 4 are reached
     * after them, and any key then returns without effect.
     */
    public int battleMode;
    /**
     * Command row 0 to 3: attack, skills, items, flee. Wraps in both directions.
     */
    public int cursorIndex = 0;
    /**
     * Number of slots the skill that hits every slot visits; flags and the slot pairs allow at
     * most 3.
     */
    public int enemyCount;
    /**
     * The highlighted row in either list, but also overwritten by the 1 to 10 flee roll.
     */
    public int choice;
    /**
     * While nonzero, every key is ignored; set to 4 for a normal attack and 8 for everything else.
     */
    public int animTimer;
    /**
     * 0 is the command menu, 1 to 3 target an enemy slot, and 4 or 5 target the first or second
     * party unit.
     */
    public int activeUnit;
    //ถ้าไม่เป็น 0 ดาเมจลดครึ่ง และลดลงทีละ 1
    public int bossPhase;
    /**
     * Damage dealt to slot 2 by the skill that hits every slot.
     */
    public int secondHit;
    /**
     * Damage dealt to slot 3 by the skill that hits every slot.
     */
    public int secondaryValue;
    /**
     * A queued skill code (13, 15, 16 or 17) waiting for a target to be confirmed. 0 means an
     * ordinary attack or item, and values above 2 block cancelling.
     */
    public int actionCode;

    /**
     * Makes one state change per key and then returns; several cases exit early with return so
     * that the shared turn-passing code runs at most once.
     */
    private void handleKey3(int keyCode) {
        if (this.battleOver) {
            return;
        }
        // Gate for all input, described in the comment on energy; it sits before any branch, so
        // cancel is blocked too.
        if (energy < 10) {
            return;
        }
        if (this.animTimer != 0) {
            return;
        }
        // MIDP game actions used: 1 up, 2 left, 5 right, 6 down, 8 fire. The raw codes 50, 52, 54,
        // 56 and 53 are keys 2, 4, 6, 8 and 5, accepted as alternatives, and -6 and -7 are the
        // soft keys.
        int gameAction = this.getGameAction(keyCode);
        if (this.drawMode == 0) {
            // Only the two party turns read keys; with battleMode 2 to 4 the outer else returns.
            if (this.battleMode == 0 || this.battleMode == 1) {
                if (keyCode == -7) { //ยกเลิก
                    // Cancel works only on the enemy target screen and only with no queued skill,
                    // whose cost was already taken in the skill menu; cancel on an ally target is
                    // ignored.
                    if (this.activeUnit >= 1 && this.activeUnit <= 3) {
                        if (this.actionCode > 2) {
                            return;
                        }
                        this.activeUnit = 0;
                        return;
                    }
                    return;
                } else {
                    if (gameAction == 2 || keyCode == 52) {
                        cursorDirection = 0;
                        if (this.activeUnit == 0) {
                            energy = 0;
                        }
                        // Left on the menu moves up the list with wrap: from row 0 the index
                        // becomes -1 and is reset to 3.
                        if (this.activeUnit == 0 && --this.cursorIndex < 0) {
                            this.cursorIndex = 3;
                            return;
                        }
                        if (this.activeUnit == 0 || this.activeUnit == 4 || this.activeUnit == 5) {
                            if (this.activeUnit == 4 || this.activeUnit == 5) {
                                // Switching between units 4 and 5 needs both playerStats[0] and
                                // ammo[0] nonzero; otherwise the current ally target is kept.
                                if (ammo[0] != 0 && playerStats[0] != 0) {
                                    if (this.activeUnit == 4) {
                                        this.activeUnit = 5;
                                        return;
                                    }
                                    this.activeUnit = 4;
                                    return;
                                } else {
                                    return;
                                }
                            }
                            return;
                        }
                        // Left on an enemy target cycles 1 to 2 to 3 to 1, repeating while the
                        // slot reached has a value of 0 or less. This relies on at least one slot
                        // still being above zero.
                        do {
                            switch (this.activeUnit) {
                                case 1: {
                                    this.activeUnit = 2;
                                    break;
                                }
                                case 2: {
                                    this.activeUnit = 3;
                                    break;
                                }
                                case 3: {
                                    this.activeUnit = 1;
                                    break;
                                }
                            }
                        } while (enemyMp[this.activeUnit * 2 - 1] <= 0);
                        return;
                    } else if (gameAction == 5 || keyCode == 54) {
                        cursorDirection = 1;
                        if (this.activeUnit == 0) {
                            energy = 0;
                        }
                        // Right wraps the other way: from row 3 the index becomes 4 and is reset
                        // to 0.
                        if (this.activeUnit == 0 && ++this.cursorIndex > 3) {
                            this.cursorIndex = 0;
                            return;
                        }
                        if (this.activeUnit == 0 || this.activeUnit == 4 || this.activeUnit == 5) {
                            if (this.activeUnit == 4 || this.activeUnit == 5) {
                                if (ammo[0] != 0 && playerStats[0] != 0) {
                                    if (this.activeUnit == 4) {
                                        this.activeUnit = 5;
                                        return;
                                    }
                                    this.activeUnit = 4;
                                    return;
                                } else {
                                    return;
                                }
                            }
                            return;
                        }
                        // Right runs the reverse cycle 1 to 3 to 2 to 1, skipping slots whose
                        // value has reached 0 in the same way.
                        do {
                            switch (this.activeUnit) {
                                case 1: {
                                    this.activeUnit = 3;
                                    break;
                                }
                                case 2: {
                                    this.activeUnit = 1;
                                    break;
                                }
                                case 3: {
                                    this.activeUnit = 2;
                                    break;
                                }
                            }
                        } while (enemyMp[this.activeUnit * 2 - 1] <= 0);
                        return;
                    } else {
                        if (gameAction == 8 || keyCode == 53 || keyCode == -6) { //เลือก
                            if (this.activeUnit == 0) {
                                // Attack aims first at the lowest slot with a nonzero value. If
                                // all three are zero, nothing changes.
                                if (this.cursorIndex == 0 && this.activeUnit == 0) {
                                    if (enemyMp[1] != 0) {
                                        this.activeUnit = 1;
                                        return;
                                    }
                                    if (enemyMp[3] != 0) {
                                        this.activeUnit = 2;
                                        return;
                                    }
                                    if (enemyMp[5] != 0) {
                                        this.activeUnit = 3;
                                        return;
                                    }
                                    return;
                                } else if (this.cursorIndex == 1) {
                                    // Opens the skill list at row 0. The dialogue loaded depends
                                    // on which party member is acting.
                                    this.choice = 0;
                                    this.drawMode = 1;
                                    this.characterId = this.battleMode + 1;
                                    if (this.battleMode == 0) {
                                        GameCanvas.loadDialogue(1);
                                        return;
                                    }
                                    GameCanvas.loadDialogue(2);
                                    return;
                                } else if (this.cursorIndex == 2) {
                                    // Opens the item list with its row count recomputed, at row 0
                                    // and with any notice cleared.
                                    this.itemPageFlag = GameCanvas.countUnlocked();
                                    this.choice = 0;
                                    GameCanvas.loadDialogue(3);
                                    this.drawMode = 2;
                                    this.characterId = this.battleMode + 1;
                                    fadeLevel = 0;
                                    return;
                                } else if (this.cursorIndex == 3) {
                                    // Flee roll from 1 to 10: abs(nextInt() % 10) is 0 to 9 and
                                    // then 1 is added. For example, -23 gives -3, then 3, then 4,
                                    // which is 5 or less and ends a battleType 2 battle. Any other
                                    // result only uses up the turn.
                                    if ((this.choice = Math.abs(this.random.nextInt() % 10) + 1) <= 5 && battleType == 2) {
                                        this.battleOver = true;
                                        return;
                                    }
                                    // Passes the turn: after member 0, member 1 acts if ammo[0] is
                                    // nonzero; otherwise battleMode goes to 2, or to 3 or 4 when
                                    // slot 1 is empty, choosing 3 only if slot 2 is nonzero.
                                    if (ammo[0] != 0 && this.battleMode == 0) {
                                        this.battleMode = 1;
                                        this.activeUnit = 0;
                                        return;
                                    }
                                    if (ammo[0] != 0 && this.battleMode == 0) {
                                        this.battleMode = 1;
                                        this.activeUnit = 0;
                                        return;
                                    }
                                    this.battleMode = 2;
                                    this.activeUnit = 0;
                                    if (enemyMp[1] == 0) {
                                        if (enemyMp[3] != 0) {
                                            this.battleMode = 3;
                                            return;
                                        }
                                        this.battleMode = 4;
                                        return;
                                    } else {
                                        return;
                                    }
                                } else {
                                    return;
                                }
                            } else {
                                // A target was confirmed. Enemy slots run a queued skill or a
                                // plain attack, and units 4 and 5 run a queued skill or the item
                                // picked in the list.
                                if (this.activeUnit >= 1 && this.activeUnit <= 3) {
                                    if (this.actionCode >= 13) {
                                        // Takes the queued skill and its actor and clears both, so
                                        // the next confirm is an ordinary action again.
                                        activeCharIndex = this.keyCode;
                                        this.actionKind = this.actionCode;
                                        this.keyCode = 0;
                                        this.actionCode = 0;
                                        int damage = 0;
                                        if (this.actionKind == 13) {
                                            // Skill 13 deals twice stat 7 minus the enemy's column
                                            // 3; with stat 7 of 30 and column 3 of 20 that is 40,
                                            // or 20 while bossPhase is nonzero.
                                            damage = getStat(7) * 2 - enemyTable[enemyMp[this.activeUnit * 2 - 2]][3];
                                            if (this.bossPhase != 0) {
                                                damage /= 2;
                                                --this.bossPhase;
                                            }
                                            // Halving comes before this floor, so any hit does at
                                            // least 1, even against a high column 3 value.
                                            if (damage < 1) {
                                                damage = 1;
                                            }
                                            enemyMp[this.activeUnit * 2 - 1] -= damage;
                                            if (enemyMp[this.activeUnit * 2 - 1] < 0) {
                                                enemyMp[this.activeUnit * 2 - 1] = 0;
                                            }
                                        } else if (this.actionKind == 16) {
                                            // Skill 16 deals stat 7 minus column 3 and adds the
                                            // same amount to playerStats[0], capped at getStat(5).
                                            damage = getStat(7) - enemyTable[enemyMp[this.activeUnit * 2 - 2]][3];
                                            if (this.bossPhase != 0) {
                                                damage /= 2;
                                                --this.bossPhase;
                                            }
                                            if (damage < 1) {
                                                damage = 1;
                                            }
                                            enemyMp[this.activeUnit * 2 - 1] -= damage;
                                            if (enemyMp[this.activeUnit * 2 - 1] < 0) {
                                                enemyMp[this.activeUnit * 2 - 1] = 0;
                                            }
                                            playerStats[0] += damage;
                                            if (GameCanvas.playerStats[0] > getStat(5)) {
                                                GameCanvas.playerStats[0] = getStat(5);
                                            }
                                        }
                                        lastDamage = damage;
                                        this.animKind = this.activeUnit + 2;
                                        this.animTimer = 8;
                                        this.stopAllSounds();
                                        GameCanvas.playSound(5);
                                        // The battle ends once all three slot values are zero,
                                        // whatever enemyCount is.
                                        if (enemyMp[1] == 0 && enemyMp[3] == 0 && enemyMp[5] == 0) {
                                            this.battleOver = true;
                                        }
                                        // Same turn passing as after fleeing; a skill resolved by
                                        // member 1 also ends at battleMode 2 to 4, because
                                        // battleMode is then 1.
                                        if (ammo[0] != 0 && this.battleMode == 0) {
                                            this.battleMode = 1;
                                            this.activeUnit = 0;
                                            return;
                                        }
                                        this.battleMode = 2;
                                        this.activeUnit = 0;
                                        if (enemyMp[1] == 0) {
                                            if (enemyMp[3] != 0) {
                                                this.battleMode = 3;
                                                return;
                                            }
                                            this.battleMode = 4;
                                            return;
                                        } else {
                                            return;
                                        }
                                    } else {
                                        int damage;
                                        // A roll of 1 to 8 (8 in 10) gives a normal hit, and 9 or
                                        // 10 a critical one worth one and a half times the stat.
                                        // Member 0 uses stat 7 and member 1 uses stat 17.
                                        if ((damage = Math.abs(this.random.nextInt() % 10) + 1) <= 8) {
                                            if (this.battleMode == 0) {
                                                damage = getStat(7) - enemyTable[enemyMp[this.activeUnit * 2 - 2]][3];
                                            } else {
                                                damage = getStat(17) - enemyTable[enemyMp[this.activeUnit * 2 - 2]][3];
                                            }
                                            this.actionKind = 1;
                                        } else {
                                            if (this.battleMode == 0) {
                                                // Critical example: stat 7 of 40 and column 3 of 15
                                                // give 40 + 20 - 15 = 45, against 25 for a normal
                                                // hit.
                                                damage = getStat(7) + getStat(7) / 2 - enemyTable[enemyMp[this.activeUnit * 2 - 2]][3];
                                            } else {
                                                damage = getStat(17) + getStat(17) / 2 - enemyTable[enemyMp[this.activeUnit * 2 - 2]][3];
                                            }
                                            this.actionKind = 2;
                                        }
                                        if (this.bossPhase != 0) {
                                            damage /= 2;
                                            --this.bossPhase;
                                        }
                                        if (damage < 1) {
                                            damage = 1;
                                        }
                                        enemyMp[this.activeUnit * 2 - 1] -= damage;
                                        if (enemyMp[this.activeUnit * 2 - 1] < 0) {
                                            enemyMp[this.activeUnit * 2 - 1] = 0;
                                        }
                                        if (enemyMp[1] == 0 && enemyMp[3] == 0 && enemyMp[5] == 0) {
                                            this.battleOver = true;
                                        }
                                        // A plain attack animates for 4 ticks, half as long as
                                        // skills and items.
                                        activeCharIndex = this.battleMode;
                                        this.animKind = this.activeUnit + 2;
                                        this.animTimer = 4;
                                        lastDamage = damage;
                                        this.stopAllSounds();
                                        GameCanvas.playSound(3);
                                        if (ammo[0] != 0 && this.battleMode == 0) {
                                            this.battleMode = 1;
                                            this.activeUnit = 0;
                                            return;
                                        }
                                        this.battleMode = 2;
                                        this.activeUnit = 0;
                                        if (enemyMp[1] == 0) {
                                            if (enemyMp[3] != 0) {
                                                this.battleMode = 3;
                                                return;
                                            }
                                            this.battleMode = 4;
                                            return;
                                        } else {
                                            return;
                                        }
                                    }
                                } else {
                                    if (this.actionCode >= 13) {
                                        activeCharIndex = this.keyCode;
                                        this.actionKind = this.actionCode;
                                        this.keyCode = 0;
                                        this.actionCode = 0;
                                        // Skill 15 sets a counter of 3 on the chosen unit; skill
                                        // 17 restores 20% of the unit's cap to index 0.
                                        if (this.actionKind == 15) {
                                            if (this.activeUnit == 4) {
                                                lastKeyCode = 3;
                                            } else {
                                                bonusCharge = 3;
                                            }
                                        } else if (this.activeUnit == 4) {
                                            // Integer percentage: with getStat(5) at 250, this
                                            // adds 250 * 20 / 100 = 50 and then clamps to the cap.
                                            GameCanvas.playerStats[0] += getStat(5) * 20 / 100;
                                            if (GameCanvas.playerStats[0] > getStat(5)) {
                                                GameCanvas.playerStats[0] = getStat(5);
                                            }
                                        } else {
                                            ammo[0] += getStat(15) * 20 / 100;
                                            if (this.ammo[0] > getStat(15)) {
                                                this.ammo[0] = getStat(15);
                                            }
                                        }
                                        // Unit 4 gives animKind 1 and unit 5 gives 2.
                                        this.animKind = this.activeUnit - 3;
                                        this.animTimer = 8;
                                        if (ammo[0] != 0 && this.battleMode == 0) {
                                            this.battleMode = 1;
                                            this.activeUnit = 0;
                                        } else {
                                            this.battleMode = 2;
                                            this.activeUnit = 0;
                                            if (enemyMp[1] == 0) {
                                                if (enemyMp[3] != 0) {
                                                    this.battleMode = 3;
                                                } else {
                                                    this.battleMode = 4;
                                                }
                                            }
                                        }
                                        this.stopAllSounds();
                                        GameCanvas.playSound(5);
                                        return;
                                    }
                                    // Reached with no queued skill, so this.choice still holds the
                                    // row picked in the item list, and the kind is looked up again
                                    // here.
                                    final int itemKind = GameCanvas.chooseItemKind(this.choice);
                                    boolean restoresHp = true;
                                    int amount = 0;
                                    // Kinds 0, 1 and 2 restore 100, 500 and 1000 to index 0; kinds
                                    // 3, 4 and 5 restore the same amounts to index 1.
                                    if (itemKind < 6) {
                                        if (itemKind == 0 || itemKind == 3) {
                                            amount = 100;
                                        }
                                        if (itemKind == 1 || itemKind == 4) {
                                            amount = 500;
                                        }
                                        if (itemKind == 2 || itemKind == 5) {
                                            amount = 1000;
                                        }
                                        if (itemKind > 2) {
                                            restoresHp = false;
                                        }
                                        // Unit 4 uses playerStats and its caps getStat(5) and
                                        // getStat(6); unit 5 uses ammo and getStat(15) and
                                        // getStat(16).
                                        if (this.activeUnit == 4) {
                                            if (restoresHp) {
                                                playerStats[0] += amount;
                                                if (GameCanvas.playerStats[0] > getStat(5)) {
                                                    GameCanvas.playerStats[0] = getStat(5);
                                                }
                                            } else {
                                                playerStats[1] += amount;
                                                if (GameCanvas.playerStats[1] > getStat(6)) {
                                                    GameCanvas.playerStats[1] = getStat(6);
                                                }
                                            }
                                        } else if (restoresHp) {
                                            this.ammo[0] += amount;
                                            if (this.ammo[0] > getStat(15)) {
                                                this.ammo[0] = getStat(15);
                                            }
                                        } else {
                                            this.ammo[1] += amount;
                                            if (this.ammo[1] > getStat(16)) {
                                                this.ammo[1] = getStat(16);
                                            }
                                        }
                                        --itemCounts[itemKind];
                                    } else if (itemKind == 6) {
                                        if (this.activeUnit == 4) {
                                            GameCanvas.playerStats[0] = getStat(5);
                                            GameCanvas.playerStats[1] = getStat(6);
                                        } else {
                                            this.ammo[0] = getStat(15);
                                            this.ammo[1] = getStat(16);
                                        }
                                        --itemCounts[itemKind];
                                    }
                                    // The count is taken again because using up the last item of a
                                    // kind can change the list length.
                                    this.itemPageFlag = GameCanvas.countUnlocked();
                                    this.animTimer = 8;
                                    this.actionKind = 20;
                                    this.animKind = this.activeUnit - 3;
                                    this.activeUnit = 0;
                                    if (ammo[0] != 0 && this.battleMode == 0) {
                                        this.battleMode = 1;
                                        this.activeUnit = 0;
                                    } else {
                                        this.battleMode = 2;
                                        this.activeUnit = 0;
                                        if (enemyMp[1] == 0) {
                                            if (enemyMp[3] != 0) {
                                                this.battleMode = 3;
                                            } else {
                                                this.battleMode = 4;
                                            }
                                        }
                                    }
                                    this.stopAllSounds();
                                    GameCanvas.playSound(5);
                                    return;
                                }
                            }
                        }
                    }
                }
            } else {
                return;
            }
        } else if (this.drawMode == 1) {
            // Any key while a notice shows only dismisses it.
            if (fadeLevel == 2 || fadeLevel == 3) {
                fadeLevel = 0;
                return;
            }
            if (gameAction == 1 || keyCode == 50) {
                // The list only responds when its character is unlocked: character 2 needs ammo[3]
                // above 10, and character 1 needs stage2 above 4.
                if (this.ammo[3] > 10 && this.characterId == 2 || (stage2 > 4 && this.characterId == 1)) {
                    if (--this.choice < 0) {
                        // Up from row 0 wraps to the last unlocked row: stage2 below 30 gives 0,
                        // exactly 30 gives 1, 31 to 44 gives 2, and 45 or more gives 3.
                        if (this.characterId == 1) {
                            if (stage2 <= 30 || stage2 >= 45) {
                                if (stage2 == 30) {
                                    this.choice = 1;
                                } else if (stage2 < 30) {
                                    this.choice = 0;
                                } else {
                                    this.choice = 3;
                                }
                            } else {
                                this.choice = 2;
                            }
                        } else if (this.ammo[3] > 35) {
                            // Character 2's second row only exists when ammo[3] is above 35.
                            this.choice = 1;
                        } else {
                            this.choice = 0;
                        }
                    }
                }
            } else if (gameAction == 6 || keyCode == 56) {
                if (this.ammo[3] > 10 && this.characterId == 2 || (stage2 > 4 && this.characterId == 1)) {
                    if (this.characterId == 1) {
                        // Down steps forward and resets to 0 past the last unlocked row. With
                        // stage2 at 35, going down from row 2 makes 3, which fails the stage2 45
                        // check and becomes 0.
                        if (++this.choice > 3) {
                            this.choice = 0;
                            return;
                        }
                        if (this.choice > 2 && stage2 < 45) {
                            this.choice = 0;
                            return;
                        }
                        if (this.choice > 1 && stage2 <= 30) {
                            this.choice = 0;
                            return;
                        }
                        if (this.choice > 0 && stage2 <= 29) {
                            this.choice = 0;
                            return;
                        }
                    } else if (this.ammo[3] > 35) {
                        if (++this.choice > 1) {
                            this.choice = 0;
                            return;
                        }
                    }
                }
            } else if (gameAction == 8 || keyCode == 53 || keyCode == -6) { //เลือก
                if ((ammo[3] > 10 && this.characterId == 2 || stage2 > 4 && this.characterId == 1)) {
                    if (this.characterId == 1) {
                        if (this.choice == 0) {
                            // Skill 13 costs 70 of playerStats[1], paid now. It is queued with the
                            // actor's battleMode and the first live slot as the target, and
                            // confirming on the target screen resolves it.
                            if (GameCanvas.playerStats[1] >= 70) {
                                this.actionCode = 13;
                                this.keyCode = this.battleMode;
                                if (enemyMp[1] != 0) {
                                    this.activeUnit = 1;
                                } else if (enemyMp[3] != 0) {
                                    this.activeUnit = 2;
                                } else if (enemyMp[5] != 0) {
                                    this.activeUnit = 3;
                                }
                                playerStats[1] -= 70;
                            } else {
                                fadeLevel = 2;
                            }
                        } else if (this.choice == 1) {
                            if (GameCanvas.playerStats[1] >= 100) {
                                // Costs 100 and resolves at once against slots 0 to enemyCount-1.
                                // Each hit is stat minus that enemy's column 3, halved while
                                // bossPhase lasts. Only slots still above zero are lowered and
                                // flagged.
                                for (int i = 0; i < enemyCount; ++i) {
                                    int damage;
                                    if (this.battleMode == 0) {
                                        damage = getStat(7) - enemyTable[enemyMp[(i + 1) * 2 - 2]][3];
                                    } else {
                                        damage = getStat(17) - enemyTable[enemyMp[(i + 1) * 2 - 2]][3];
                                    }
                                    if (this.bossPhase != 0) {
                                        damage /= 2;
                                        --this.bossPhase;
                                    }
                                    if (damage < 1) {
                                        damage = 1;
                                    }
                                    if (enemyMp[(i + 1) * 2 - 1] != 0) {
                                        enemyMp[(i + 1) * 2 - 1] -= damage;
                                        flags[i] = true;
                                    }
                                    if (enemyMp[(i + 1) * 2 - 1] < 0) {
                                        enemyMp[(i + 1) * 2 - 1] = 0;
                                    }
                                    // Each slot's damage goes to its own field, so all three
                                    // numbers can be shown together.
                                    if (i == 0) {
                                        lastDamage = damage;
                                    } else if (i == 1) {
                                        this.secondHit = damage;
                                    } else {
                                        this.secondaryValue = damage;
                                    }
                                }
                                this.actionKind = 14;
                                activeCharIndex = this.battleMode;
                                this.animTimer = 8;
                                this.stopAllSounds();
                                GameCanvas.playSound(3);
                                if (ammo[0] != 0 && this.battleMode == 0) {
                                    this.battleMode = 1;
                                    this.activeUnit = 0;
                                } else {
                                    this.battleMode = 2;
                                    this.activeUnit = 0;
                                    if (enemyMp[1] == 0) {
                                        if (enemyMp[3] != 0) {
                                            this.battleMode = 3;
                                        } else {
                                            this.battleMode = 4;
                                        }
                                    }
                                }
                                playerStats[1] -= 100;
                            } else {
                                fadeLevel = 2;
                            }
                        } else if (this.choice == 2) {
                            // Skill 15 costs 130 and is queued against an ally, defaulting to unit
                            // 4 unless playerStats[0] is zero.
                            if (GameCanvas.playerStats[1] >= 130) {
                                this.actionCode = 15;
                                this.keyCode = this.battleMode;
                                if (GameCanvas.playerStats[0] != 0) {
                                    this.activeUnit = 4;
                                } else {
                                    this.activeUnit = 5;
                                }
                                playerStats[1] -= 130;
                            } else {
                                fadeLevel = 2;
                            }
                        } else if (GameCanvas.playerStats[1] >= 160) {
                            this.actionCode = 16;
                            this.keyCode = this.battleMode;
                            if (enemyMp[1] != 0) {
                                this.activeUnit = 1;
                            } else if (enemyMp[3] != 0) {
                                this.activeUnit = 2;
                            } else if (enemyMp[5] != 0) {
                                this.activeUnit = 3;
                            }
                            playerStats[1] -= 160;
                        } else {
                            fadeLevel = 2;
                        }
                        // On success the list closes into the target screen or the next turn; on a
                        // notice it stays open to show it.
                        if (fadeLevel != 2) {
                            this.drawMode = 0;
                            return;
                        }
                    } else {
                        if (this.choice == 0) {
                            // Skill 17 costs 150 of ammo[1] and is queued against an ally,
                            // defaulting to unit 4 unless playerStats[0] is zero.
                            if (this.ammo[1] >= 150) {
                                this.actionCode = 17;
                                this.keyCode = this.battleMode;
                                if (GameCanvas.playerStats[0] != 0) {
                                    this.activeUnit = 4;
                                } else {
                                    this.activeUnit = 5;
                                }
                                this.ammo[1] -= 150;
                            } else {
                                fadeLevel = 2;
                            }
                        } else if (this.ammo[1] >= 1000 && GameCanvas.playerStats[0] == 0) {
                            this.actionKind = 18;
                            activeCharIndex = this.battleMode;
                            this.animTimer = 8;
                            if (ammo[0] != 0 && this.battleMode == 0) {
                                this.battleMode = 1;
                                this.activeUnit = 0;
                            } else {
                                this.battleMode = 2;
                                this.activeUnit = 0;
                                if (enemyMp[1] == 0) {
                                    if (enemyMp[3] != 0) {
                                        this.battleMode = 3;
                                    } else {
                                        this.battleMode = 4;
                                    }
                                }
                            }
                            this.ammo[1] -= 1000;
                            this.stopAllSounds();
                            GameCanvas.playSound(5);
                        } else if (GameCanvas.playerStats[0] != 0) {
                            fadeLevel = 3;
                        } else {
                            fadeLevel = 2;
                        }
                        // Both notices keep the list open; otherwise it closes.
                        if (fadeLevel != 2 && fadeLevel != 3) {
                            this.drawMode = 0;
                            return;
                        }
                    }
                }
            } else if (keyCode == -7) { //ยกเลิก
                this.drawMode = 0;
                return;
            }
        } else if (this.drawMode == 2) {
            // A refused item notice takes one key to clear.
            if (fadeLevel == 1) {
                fadeLevel = 0;
                return;
            }
            if (gameAction == 1 || keyCode == 50) {
                if (--this.choice < 0) {
                    // Vertical moves wrap over the itemPageFlag rows; with 0 rows, up sets choice
                    // to -1, which the confirm check then refuses.
                    this.choice = this.itemPageFlag - 1;
                }
            } else if (gameAction == 6 || keyCode == 56) {
                if (++this.choice > this.itemPageFlag - 1) {
                    this.choice = 0;
                }
            }
            // Left from rows 7 and 8 goes back to rows 0 and 1.
            if (gameAction == 2 || keyCode == 52) {
                if (this.choice == 7) {
                    this.choice = 0;
                    return;
                }
                if (this.choice == 8) {
                    this.choice = 1;
                    return;
                }
            } else if (gameAction == 5 || keyCode == 54) {
                // Right jumps to row 8 from rows 1 to 6 when there are 9 rows, or to row 7 from
                // any row when there are 8.
                if (this.choice > 0 && this.choice < 7 && this.itemPageFlag == 9) {
                    this.choice = 8;
                    return;
                }
                if (this.itemPageFlag == 8) {
                    this.choice = 7;
                    return;
                }
            } else {
                if (gameAction == 8 || keyCode == 53 || keyCode == -6) { //เลือก
                    if (this.itemPageFlag > 0) {
                        final int itemKind;
                        // Kinds 7 and 8 act at once and only when getStat(1) or getStat(11) is
                        // zero; otherwise notice 1 shows and nothing is used.
                        if ((itemKind = GameCanvas.chooseItemKind(this.choice)) == 7 || itemKind == 8) {
                            if (getStat(1) == 0 || getStat(11) == 0) {
                                itemCounts[itemKind] -= 1;
                                this.drawMode = 0;
                                this.animTimer = 8;
                                this.actionKind = 21;
                                // Picks animation 1 when getStat(1) is zero and 2 otherwise, so
                                // getStat(1) is checked first when both are zero.
                                if (getStat(1) == 0) {
                                    this.animKind = 1;
                                } else {
                                    this.animKind = 2;
                                }
                                if (itemKind == 7) {
                                    coins = 1;
                                } else {
                                    coins = 2;
                                }
                                if (ammo[0] != 0 && this.battleMode == 0) {
                                    this.battleMode = 1;
                                    this.activeUnit = 0;
                                    return;
                                }
                                this.battleMode = 2;
                                this.activeUnit = 0;
                                if (enemyMp[1] == 0) {
                                    if (enemyMp[3] != 0) {
                                        this.battleMode = 3;
                                        return;
                                    }
                                    this.battleMode = 4;
                                    return;
                                } else {
                                    return;
                                }
                            } else {
                                fadeLevel = 1;
                            }
                        } else {
                            // Every other kind moves on to choosing an ally, starting at unit 4
                            // unless playerStats[0] is zero. The item takes effect on confirm in
                            // the target branch above.
                            if (GameCanvas.playerStats[0] != 0) {
                                this.activeUnit = 4;
                            } else {
                                this.activeUnit = 5;
                            }
                            this.drawMode = 0;
                        }
                    }
                } else if (keyCode == -7) { //ยกเลิก
                    this.drawMode = 0;
                }
            }
        }
    }
}

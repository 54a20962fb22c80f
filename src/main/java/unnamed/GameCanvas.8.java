/*
 * Runs the enemy side of a turn-based fight and supplies lookup data for drawing and text. The
 * enemyTable rows give each enemy kind a move-set selector, a cap and a base damage. enemyTurn
 * finds the acting enemy through enemyMp, rolls a random move, and hits one or both of the two
 * targets held in stat and ammo. It records the outcome in shared static fields such as act, dam,
 * der and over. chooseEnemyAction picks a target so that one already at zero is skipped while the
 * other stands. loadEnemyTable must run before enemyTurn, which reads the current table, and
 * setTileColor needs graph assigned first.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas whose state sits mostly in static fields, so every instance and the static
 * helpers below read and write the same battle and drawing values.
 */
public final class GameCanvas extends FullCanvas implements Runnable
{

    /**
     * Performs one enemy attack. targets selects who is hit when no two-target move is rolled: 1
     * means the stat side and 2 the ammo side, the same values chooseEnemyAction returns.
     * enemycount must be at least 2, because the acting enemy's table row is read from enemyMp at
     * (enemycount - 1) * 2 - 2 and its current value sits in the next slot; with enemycount 2
     * these are slots 0 and 1.
     */
    private void enemyTurn(int targets)
    {
        // lowerdef and del are flags set by the rolled move: lowerdef makes the hit land on every
        // living target, and del makes the enemy recover part of the damage afterwards.
        int lowerdef = 0;
        int del = 0;
        // Base damage is column 2 of the enemy's table row; the moves below may raise it, zero it
        // or leave it.
        int damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2];
        // Column 0 of the row selects the move set; a value with no case keeps the base damage and
        // only the plain-hit handling below runs.
        switch(enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][0])
        {
        case 1:
        case 3:
        case 5:
        case 8:
        case 25:
        case 45:
            int dirnn;
            // Math.abs(nextInt() % 10) + 1 yields 1 to 10, so only a roll of 10 gives this heavy
            // hit of one and a half times base; with base 15 that is 15 + 7 = 22.
            if(Math.abs(random.nextInt() % 10) + 1 > 9)
            {
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] / 2;
                // act records which outcome was rolled, 2 here, and cou is set with it: 4 for
                // heavy or plain hits and 8 for the special moves in this method.
                act = 2;
                cou = 4;
                // The current sound is stopped before each new one is played; sound 3 goes with
                // plain and heavy hits, sound 5 with special moves.
                stopSound();
                playSound(3);
            }
            break;

        case 10:
        case 20:
        case 51:
            // Rolls of 9 or 10 give the heavy hit, 8 gives double damage (act 3), and 1 to 7 leave
            // the base hit.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] / 2;
                act = 2;
                cou = 4;
                stopSound();
                playSound(3);
            } else
            if(dirnn > 7)
            {
                act = 3;
                cou = 8;
                stopSound();
                playSound(5);
                // base + base * 1 doubles the damage; with base 25 the hit is 50.
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] * 1;
            }
            break;

        case 30:
        case 40:
        case 60:
            // Rolls of 9 or 10 give the heavy hit; 7 or 8 set lowerdef, which keeps base damage
            // but strikes both targets and marks der for each one hit.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] / 2;
                act = 2;
                cou = 4;
                stopSound();
                playSound(3);
            } else
            if(dirnn > 6)
            {
                lowerdef = 1;
                act = 4;
                cou = 8;
                stopSound();
                playSound(5);
            }
            break;

        case 50:
        case 100:
            // Rolls of 9 or 10 give the heavy hit; 7 or 8 try the act 5 move, which deals no base
            // damage and sets boss to 3.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] / 2;
                act = 2;
                cou = 4;
                stopSound();
                playSound(3);
            } else
            if(dirnn > 6)
            {
                // The act 5 move only fires while boss is 0; otherwise the sound still plays but
                // damage stays at base, so the hit is treated as a plain one below.
                if(boss == 0)
                {
                    damage2 = 0;
                    cou = 8;
                    act = 5;
                    boss = 3;
                }
                stopSound();
                playSound(5);
            }
            break;

        case 75:
        case 150:
            // Rolls of 9 or 10 give the heavy hit; 7 or 8 set del, which keeps base damage and
            // lets the enemy recover half of it afterwards.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                act = 2;
                cou = 4;
                stopSound();
                playSound(3);
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] / 2;
            } else
            if(dirnn > 6)
            {
                del = 1;
                act = 6;
                cou = 8;
                stopSound();
                playSound(5);
            }
            break;

        case 500:
            // Each roll from 4 to 10 maps to one move: 9 or 10 heavy, 8 recovery (act 6), 7 the
            // boss move, 6 the two-target hit, 5 double damage, and 4 act 7 with damage 9999.
            // Rolls of 1 to 3 give a plain hit.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] / 2;
                act = 2;
                cou = 4;
                stopSound();
                playSound(3);
            } else
            if(dirnn > 7)
            {
                del = 1;
                act = 6;
                cou = 8;
                stopSound();
                playSound(5);
            } else
            if(dirnn > 6)
            {
                if(boss == 0)
                {
                    damage2 = 0;
                    cou = 8;
                    act = 5;
                    boss = 3;
                }
                stopSound();
                playSound(5);
            } else
            if(dirnn > 5)
            {
                lowerdef = 1;
                act = 4;
                cou = 8;
                stopSound();
                playSound(5);
            } else
            if(dirnn > 4)
            {
                act = 3;
                cou = 8;
                stopSound();
                playSound(5);
                damage2 = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] + enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] * 1;
            } else
            if(dirnn > 3)
            {
                act = 7;
                cou = 8;
                stopSound();
                playSound(5);
                // 9999 is far above every base damage in the tables; the defence cut and the
                // halving below still reduce it.
                damage2 = 9999;
            }
            break;
        }
        // The stat side is hit only while stat[0] is above zero and it is either the chosen target
        // or the move strikes both.
        if(stat[0] != 0 && (lowerdef == 1 || targets == 1))
        {
            // Defence grows with the square of stat[3]: with stat[3] at 4 the cut is 5 + 16 / 8 =
            // 7, so a 15-point hit lands for 8.
            int dam2 = damage2 - (5 + stat[3] * stat[3] / 8);
            if(lowerdef == 1)
                der[0] = true;
            // A damage value still equal to base with no special flag counts as a plain hit and
            // sets act 1; this also catches the boss move when boss was not 0.
            if(damage2 == enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] && lowerdef == 0 && del == 0)
            {
                act = 1;
                cou = 4;
                stopSound();
                playSound(3);
            }
            // Every hit deals at least 1, including the act 5 move whose damage2 is 0.
            if(dam2 < 1)
                dam2 = 1;
            // While curse is above zero, each hit except act 5 is halved and uses up one charge;
            // halving comes after the floor, so a 1-point hit becomes 0.
            if(curse != 0 && act != 5)
            {
                dam2 /= 2;
                curse--;
            }
            // dam keeps the last amount dealt; when both sides are hit it ends with the ammo
            // side's amount.
            dam = dam2;
            stat[0] -= dam2;
            // Points are clamped at zero, which the zero checks in this method and in
            // chooseEnemyAction rely on.
            if(stat[0] < 0)
                stat[0] = 0;
        }
        if(ammo[0] != 0 && (lowerdef == 1 || targets == 2))
        {
            // The ammo side has its own defence curve: with ammo[3] at 5 the cut is 2 + 25 / 10 =
            // 4.
            int dam22 = damage2 - (2 + ammo[3] * ammo[3] / 10);
            if(lowerdef == 1)
                der[1] = true;
            if(damage2 == enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][2] && lowerdef == 0 && del == 0)
            {
                act = 1;
                cou = 4;
                stopSound();
                playSound(3);
            }
            if(dam22 < 1)
                dam22 = 1;
            // guard works for this side as curse does for the stat side: halve the hit, then spend
            // one charge.
            if(guard != 0 && act != 5)
            {
                dam22 /= 2;
                guard--;
            }
            dam = dam22;
            ammo[0] -= dam22;
            if(ammo[0] < 0)
                ammo[0] = 0;
        }
        // over is set once both sides are at zero, whether or not this turn hit anyone; nothing
        // here clears it.
        if(ammo[0] == 0 && stat[0] == 0)
            over = true;
        // A recovery move adds half of damage2 to the enemy's value in enemyMp, capped at column 1
        // of its row; with base 1100 the enemy regains 550.
        if(del == 1)
        {
            enemyMp[(enemycount - 1) * 2 - 1] += damage2 / 2;
            if(enemyMp[(enemycount - 1) * 2 - 1] > enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][1])
                enemyMp[(enemycount - 1) * 2 - 1] = enemyTable[enemyMp[(enemycount - 1) * 2 - 2]][1];
        }
    }

    /**
     * Sets graph's colour for a tile. The switch key is (e - 1) * 20 + l, so each e owns a block
     * of 20 keys and l must stay in 0..19 or it spills into the next block; e 3 with l 5 gives key
     * 45. Keys with no case leave the previous colour in place, and graph must be assigned before
     * this is called.
     */
    private static void setTileColor(int e, int l)
    {
        switch((e - 1) * 20 + l)
        {
        case 0:
        case 40:
        case 60:
            graph.setColor(109, 183, 71);
            break;

        case 1:
            graph.setColor(36, 101, 19);
            break;

        case 2:
            graph.setColor(110, 102, 110);
            break;

        case 3:
        case 4:
            graph.setColor(189, 154, 132);
            break;

        case 5:
        case 6:
        case 7:
        case 28:
        case 46:
        case 47:
        case 48:
        case 66:
        case 67:
        case 116:
        case 117:
            graph.setColor(253, 92, 65);
            break;

        case 8:
        case 9:
        case 10:
            graph.setColor(158, 1, 1);
            break;

        case 20:
            graph.setColor(172, 143, 91);
            break;

        case 21:
            graph.setColor(133, 105, 56);
            break;

        case 22:
            graph.setColor(217, 203, 176);
            break;

        case 23:
        case 24:
            graph.setColor(132, 113, 78);
            break;

        case 25:
            graph.setColor(96, 49, 49);
            break;

        case 26:
            graph.setColor(163, 21, 21);
            break;

        case 27:
            graph.setColor(192, 213, 140);
            break;

        case 29:
        case 30:
            graph.setColor(52, 120, 34);
            break;

        case 41:
        case 42:
        case 63:
            graph.setColor(161, 111, 80);
            break;

        case 43:
        case 45:
        case 61:
            graph.setColor(40, 105, 7);
            break;

        case 44:
        case 64:
            graph.setColor(251, 138, 138);
            break;

        case 49:
        case 50:
            graph.setColor(119, 221, 255);
            break;

        case 62:
        case 69:
        case 109:
        case 110:
        case 113:
        case 130:
            graph.setColor(165, 232, 254);
            break;

        case 65:
        case 106:
            graph.setColor(240, 240, 240);
            break;

        case 68:
            graph.setColor(248, 48, 40);
            break;

        case 80:
            graph.setColor(155, 143, 124);
            break;

        case 81:
        case 85:
            graph.setColor(61, 103, 50);
            break;

        case 82:
        case 84:
            graph.setColor(187, 47, 47);
            break;

        case 83:
            graph.setColor(0, 222, 255);
            break;

        case 86:
        case 108:
        case 114:
        case 115:
        case 129:
            graph.setColor(255, 0, 0);
            break;

        case 87:
            graph.setColor(255, 127, 107);
            break;

        case 88:
        case 89:
            graph.setColor(193, 247, 255);
            break;

        case 100:
            graph.setColor(240, 174, 104);
            break;

        case 101:
        case 102:
        case 103:
            graph.setColor(134, 90, 43);
            break;

        case 104:
        case 105:
            graph.setColor(30, 60, 81);
            break;

        case 107:
            graph.setColor(57, 44, 41);
            break;

        case 111:
            graph.setColor(121, 123, 173);
            break;

        case 112:
            graph.setColor(52, 55, 122);
            break;

        case 120:
            graph.setColor(228, 202, 153);
            break;

        case 121:
        case 122:
        case 123:
            graph.setColor(100, 87, 62);
            break;

        case 124:
        case 125:
            graph.setColor(133, 119, 93);
            break;

        case 126:
            graph.setColor(68, 68, 68);
            break;

        case 127:
            graph.setColor(230, 215, 215);
            break;

        case 128:
        case 131:
            graph.setColor(123, 149, 73);
            break;
        }
    }

    /**
     * Picks 1 or 2 at random (the absolute value of nextInt() % 2, plus 1), then overrides it. If
     * stat[0] is zero it returns 2; otherwise, if ammo[0] is zero, it returns 1, so a target at
     * zero is avoided while the other is alive. With both at zero it returns 2.
     */
    private int chooseEnemyAction()
    {
        int p = Math.abs(random.nextInt() % 2) + 1;
        if(stat[0] == 0)
            p = 2;
        else
        if(ammo[0] == 0)
            p = 1;
        return p;
    }

    /**
     * Replaces enemyTable with the rows for group typez 1 to 5; any other value leaves the old
     * table. Column 0 of every row has a matching case in enemyTurn's switch, column 1 caps the
     * enemy's recovered value, and column 2 is the base damage. Row indices stored in enemyMp must
     * stay below the row count: four rows, or five for typez 5.
     */
    private static void loadEnemyTable(int typez)
    {
        if(typez == 1)
            enemyTable = (new int[][] {
                new int[] {
                    1, 10, 3, 1
                }, new int[] {
                    3, 30, 9, 3
                }, new int[] {
                    5, 50, 15, 5
                }, new int[] {
                    10, 500, 25, 19
                }
            });
        else
        if(typez == 2)
            enemyTable = (new int[][] {
                new int[] {
                    5, 100, 20, 5
                }, new int[] {
                    8, 300, 50, 25, 8
                }, new int[] {
                    10, 500, 75, 30, 10
                }, new int[] {
                    30, 2000, 150, 85
                }
            });
        else
        if(typez == 3)
            enemyTable = (new int[][] {
                new int[] {
                    20, 1000, 125, 60
                }, new int[] {
                    25, 1500, 200, 100
                }, new int[] {
                    30, 2000, 250, 175
                }, new int[] {
                    50, 5000, 320, 300
                }
            });
        else
        if(typez == 4)
            enemyTable = (new int[][] {
                new int[] {
                    40, 3000, 280, 200
                }, new int[] {
                    45, 4000, 400, 250
                }, new int[] {
                    50, 5000, 600, 300
                }, new int[] {
                    75, 20000, 800, 450
                }
            });
        else
        if(typez == 5)
        {
            // Only this group has a fifth row, whose column 0 value of 500 selects the widest move
            // set in enemyTurn.
            enemyTable = (new int[][] {
                new int[] {
                    51, 6000, 700, 400
                }, new int[] {
                    60, 8000, 900, 600
                }, new int[] {
                    100, 10000, 1100, 800
                }, new int[] {
                    150, 20000, 1300, 1000
                }, new int[] {
                    500, 50000, 1500, 1200
                }
            });
            return;
        }
    }

    /**
     * Points the shared dialogue array at the lines for id i; ids with no branch, such as 104,
     * keep whatever array was there. For ids 100 to 150 the first string is the speaker's name,
     * possibly empty, and the rest are display lines, some of them empty spacers.
     */
    private static void loadDialogue(int i)
    {
        if(i == 100)
        {
            dialogue = (new String[] {
                "Angela", "Would you like to", "take a rest?"
            });
            return;
        }
        if(i == 101)
        {
            dialogue = (new String[] {
                "Crystal", "", "MMmmmmmm..."
            });
            return;
        }
        if(i == 102)
        {
            dialogue = (new String[] {
                "Joo", "Huh? I am not the old man", "you are looking for! He is", "staying south west of the", "village"
            });
            return;
        }
        if(i == 103)
        {
            dialogue = (new String[] {
                "MJ", "", "You May Not Pass"
            });
            return;
        }
        if(i == 105)
        {
            dialogue = (new String[] {
                "William", "", "Psst!! Want to buy ", "any cheap potion?"
            });
            return;
        }
        if(i == 106)
        {
            dialogue = (new String[] {
                "Francis", "She loves me...she loves", "me not... What??? Here,", "take this and leave me", "alone. Sigh..."
            });
            return;
        }
        if(i == 107)
        {
            dialogue = (new String[] {
                "Poh", "", "We just got married and", "I love her very much"
            });
            return;
        }
        if(i == 108)
        {
            dialogue = (new String[] {
                "Unknown girl", "", "............................"
            });
            return;
        }
        if(i == 109)
        {
            dialogue = (new String[] {
                "Old Wise Man", "The information you seek", "lies at the ruins beyond", "the graveyard and the", "jungle. Do be careful."
            });
            return;
        }
        if(i == 110)
        {
            dialogue = (new String[] {
                "Francis", "", "Go Away!"
            });
            return;
        }
        if(i == 111)
        {
            dialogue = (new String[] {
                "", "", "The Door is locked!"
            });
            return;
        }
        if(i == 112)
        {
            dialogue = (new String[] {
                "", "", "Mmm what is this hole", "For??"
            });
            return;
        }
        if(i == 113)
        {
            dialogue = (new String[] {
                "", "", "Something opens"
            });
            return;
        }
        if(i == 114)
        {
            dialogue = (new String[] {
                "Skeleton King", "", "Die! Mortals!!"
            });
            return;
        }
        if(i == 115)
        {
            dialogue = (new String[] {
                "", "", "Nothing here"
            });
            return;
        }
        if(i == 116)
        {
            dialogue = (new String[] {
                "", "", "There is a bar here"
            });
            return;
        }
        if(i == 117)
        {
            dialogue = (new String[] {
                "ICE", "I would advice you", "to train here and", "prepare yourself before", "venturing any further."
            });
            return;
        }
        if(i == 118)
        {
            dialogue = (new String[] {
                "Chew", "", "Thanks for paying", "respect"
            });
            return;
        }
        if(i == 119)
        {
            dialogue = (new String[] {
                "Ivan", "", "I lost something", "here."
            });
            return;
        }
        if(i == 120)
        {
            dialogue = (new String[] {
                "Boon Kiat", "Hi! I can help you", "record your  journal,", "would you be", "interested?"
            });
            return;
        }
        if(i == 121)
        {
            dialogue = (new String[] {
                "K. K.", "", "I miss someone so much."
            });
            return;
        }
        if(i == 122)
        {
            dialogue = (new String[] {
                "Lyna", "I want to add the flower", "of death to my collection", "but the old granny guarding", "it wont let me pass."
            });
            return;
        }
        if(i == 123)
        {
            dialogue = (new String[] {
                "Lyna", "Thank you for your help.", "Here, take one. You", "might need it."
            });
            return;
        }
        if(i == 124)
        {
            dialogue = (new String[] {
                "Ian", "I am looking for the four", "element stones for my", "research, can you help", "me look for it?"
            });
            return;
        }
        if(i == 125)
        {
            dialogue = (new String[] {
                "Ian", "Thanks", "My wife says you may", "pass."
            });
            return;
        }
        if(i == 126)
        {
            dialogue = (new String[] {
                "Ann", "If you can help my", "husband finish his", "research, i will let you", "pass."
            });
            return;
        }
        if(i == 127)
        {
            dialogue = (new String[] {
                "Irene", "I cannot return to my", "village because there is", "a werewolf there. Can you", "help me?"
            });
            return;
        }
        if(i == 128)
        {
            dialogue = (new String[] {
                "Elva", "It's too dangerous for her", "to get the flower alone", "the flower is between", "the rocks."
            });
            return;
        }
        if(i == 129)
        {
            dialogue = (new String[] {
                "", "", "There is something", "strange about this rock"
            });
            return;
        }
        if(i == 130)
        {
            dialogue = (new String[] {
                "", "", "MMmm.... These flower", "look strange."
            });
            return;
        }
        if(i == 131)
        {
            dialogue = (new String[] {
                "Old Magi", "Kill all the skeletons", "and you may pass."
            });
            return;
        }
        if(i == 132)
        {
            dialogue = (new String[] {
                "James", "", "Do you need anything?"
            });
            return;
        }
        if(i == 133)
        {
            dialogue = (new String[] {
                "Yeap", "Great! You have passed", "the test. I wish you", "all the best."
            });
            return;
        }
        if(i == 134)
        {
            dialogue = (new String[] {
                "Skeleton", "", "Kill! Kill! Kill!"
            });
            return;
        }
        if(i == 135)
        {
            dialogue = (new String[] {
                "WereWolf", "", "Ahhh........", "Fresh Meat!!"
            });
            return;
        }
        if(i == 136)
        {
            dialogue = (new String[] {
                "Yeap", "", "There are still some", "skeletons left."
            });
            return;
        }
        if(i == 137)
        {
            dialogue = (new String[] {
                "Nich", "Get on the blue", "box, press", "5 and you'll be ", "teleported to a new location. "
            });
            return;
        }
        if(i == 138)
        {
            dialogue = (new String[] {
                "Michael", "", "You may not pass!"
            });
            return;
        }
        if(i == 139)
        {
            dialogue = (new String[] {
                "Dylan", "", "Do you need some healing?"
            });
            return;
        }
        if(i == 140)
        {
            dialogue = (new String[] {
                "Gargoyle", "", "......"
            });
            return;
        }
        if(i == 141)
        {
            dialogue = (new String[] {
                "Soldier", "", "Your may not pass!"
            });
            return;
        }
        if(i == 142)
        {
            dialogue = (new String[] {
                "Soldier", "", "Good luck!"
            });
            return;
        }
        if(i == 143)
        {
            dialogue = (new String[] {
                "Andrew", "", "Would you like to save", "here?"
            });
            return;
        }
        if(i == 144)
        {
            dialogue = (new String[] {
                "", "", "Something changes"
            });
            return;
        }
        if(i == 145)
        {
            dialogue = (new String[] {
                "Gargoyle Stone", "", "....."
            });
            return;
        }
        if(i == 146)
        {
            dialogue = (new String[] {
                "Dracula Queen", "", "Go away!!! Mortals!", "or suffer my wrath!"
            });
            return;
        }
        if(i == 147)
        {
            dialogue = (new String[] {
                "", "", "Hmm... this is not the", "correct sequence."
            });
            return;
        }
        if(i == 148)
        {
            dialogue = (new String[] {
                "", "", "The stone glows.", "I must be near now."
            });
            return;
        }
        if(i == 149)
        {
            dialogue = (new String[] {
                "Dracula", "Wa ha ha ha......", "I never guess you", "would make it this far.", "But this ends now!!!"
            });
            return;
        }
        if(i == 150)
        {
            dialogue = (new String[] {
                "CHEAT ENABLE", "", "CHEATER!!!"
            });
            return;
        }
        // Ids 61 and 60 hold narration with no speaker entry; 60 ends with the keypad controls.
        if(i == 61)
        {
            dialogue = (new String[] {
                "After travelling far", "and wide, Oitar finally", "arrives at\ta village", "which seems to hold the", "information he seeks.", "Information that could", 
                "help him in his search", "for the potion which", "would transform him into", "a full human.", "Accompanied by his", "sidekick Ling, Oitar now", "has to search for the", 
                "village elder for", "further advice."
            });
            return;
        }
        if(i == 60)
        {
            dialogue = (new String[] {
                "Oitar, who is a half", "ghost, yearns to be", "fully human. Accompanied", "by his companion, Ling,", "he begins his search for", 
                "the Potion of Exodas", "which could complete", "his human form.", "", "", "KEY CONFIGURATION", "", "Keypad 2 - Move Up", 
                "Keypad 4 - Move Left", "Keypad 6 - Move Right", "Keypad 8 - Move Down"
            });
            return;
        }
        // Ids 1 to 3 hold descriptions as pairs of strings, two lines per entry, so entry n starts
        // at index 2 * n. Id 1 has four entries, id 2 has two and id 3 has nine.
        if(i == 1)
        {
            dialogue = (new String[] {
                "Strong attack that crushes", "enemy bones", "Berserking wolf claw which", "will damage all enemies", "This skill will make your", "skin as hard as stone", 
                "Beside its high damage, this", "skill can also steal life"
            });
            return;
        }
        if(i == 2)
        {
            dialogue = (new String[] {
                "Soothing aura that will", "heal vitality", "Call upon the gods to grant", "your companion another life"
            });
            return;
        }
        if(i == 3)
        {
            dialogue = (new String[] {
                "Replenishes a small", "amount of HP", "Replenishes a medium", "amount of HP", "Replenishes a large", 
                "amount of HP", "Restore a small portion of", "your mp", "Restore a moderate portion", "of your mp", 
                "Restore a large portion of", "your mp", "Fully restore your hp", "and mp", "Revive a target with a", 
                "small portion of life", "Revive a target and", "restore his hp"
            });
            return;
        }
    }

    public String message2 = "";
    public static boolean running2 = true;
    /**
     * Shared Graphics target; the static setTileColor draws through this field, so it must be set
     * before that call.
     */
    public static Graphics graph;
    /**
     * Seeded from the clock, so enemy rolls differ between runs.
     */
    public Random random = new Random(System.currentTimeMillis());
    public static Image number;
    public static Image background;
    /**
     * One flag per target, index 0 for the stat side and 1 for the ammo side, set true by the
     * two-target move; enemyTurn never resets them.
     */
    public static boolean der[] = new boolean[2];
    public static String dialogue[];
    public static int ghostcounter;
    public static int counterpiont2;
    /**
     * Code of the last enemy outcome, 1 to 7, as assigned in enemyTurn.
     */
    public static int act;
    public static int dam;
    /**
     * curse and guard are charge counters; each halved hit on the stat or ammo side spends one.
     */
    public static int curse;
    public static int guard;
    public static boolean over;
    /**
     * stat and ammo each describe one target: index 0 holds its points, clamped at zero, and index
     * 3 feeds its defence formula.
     */
    public static int stat[];
    public static int ammo[];
    /**
     * Holds a pair of slots per enemy: the even slot is a row index into enemyTable, and the odd
     * slot is a value capped at that row's column 1.
     */
    public static int enemyMp[];
    public static int enemyTable[][];
    public int enemycount;
    public int cou;
    /**
     * While this is 0 the act 5 move can fire; enemyTurn sets it to 3 when that move happens.
     */
    public int boss;

}

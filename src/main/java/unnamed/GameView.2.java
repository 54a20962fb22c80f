/*
 * Draws one frame of a turn-based battle between two heroes, Oitar and Ling, and up to three
 * enemies, and commits the outcome once the battle ends. All battle state lives in static fields
 * such as stat arrays, action and animation codes and timers. drawBattle only reads most of them,
 * writing back just the result rewards, revive refills and the per-action reset. Sprites come from
 * wide strip images: each draw narrows the clip to one small rectangle and shifts the image behind
 * it to expose the wanted frame. animTimer picks the pose, effect or damage number each actor
 * shows, and resultTimer runs the result screen. When animTimer is 0 the per-action codes are
 * cleared, so the next command starts from a blank state.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas and Runnable for the battle view; because nearly all state is static, every instance
 * shares one battle's data.
 */
public final class GameView extends FullCanvas implements Runnable {
	public Thread gameThread;
	public String message2 = "";
	public int counter = 0;
	/**
	 * Storage written once, at the end of a type-10 battle, when at least one hero still has a
	 * nonzero value at index 0.
	 */
	public SaveData dataStore;
	/**
	 * Target for every draw call in drawBattle, which uses it without checking; it must be
	 * assigned before a frame is drawn.
	 */
	public static Graphics graphics;
	/**
	 * Seeded from the clock; it drives the random particle positions, so bursts land in new places
	 * every frame.
	 */
	public Random random = new Random(System.currentTimeMillis());
	public static Image backgroundImage;
	public static Image backgroundImage2;
	public static Image tileImage;
	public static Image cursorImage;
	public static Image titleImage;
	public static Image iconImage;
	public static Image imgNumberBox;
	public static Image backgroundImage3;
	/**
	 * Effect strips: hero effects use index actionKind - 1 and enemy effects use actionKind - 11,
	 * so actionKind 14 picks charImages[3]. Index 0 and index 4 feed the particle bursts, and
	 * index 1 feeds the revive overlay.
	 */
	public static Image[] charImages;
	/**
	 * One sprite strip per enemy slot: 0 for the first enemy, 1 for the second, 2 for the third.
	 */
	public static Image[] ballImages;
	/**
	 * One flag per enemy slot; a set flag keeps that enemy drawn even when its value in enemyMp is
	 * 0, and all three are cleared whenever animTimer is 0.
	 */
	public static boolean[] flags = new boolean[3];
	/**
	 * One flag per hero (0 Oitar, 1 Ling); a set flag keeps the hero out of the pose used when
	 * getStat(1) or getStat(11) is zero, and both are cleared with the enemy flags.
	 */
	public static boolean[] actorKnockedOut = new boolean[2];
	/**
	 * Parity shifts the damage boxes by 2 px every frame; modulo 10 bobs the target cursor every
	 * five frames.
	 */
	public static int frameCounter;
	/**
	 * Capped at 9999999 after every reward added here.
	 */
	public static int gold;
	public static int stage;
	/**
	 * Types 2, 3 and 4 reward expGain and goldGain; type 10 ends with the closing story and a
	 * save; any other type grants a flat 1000 gold and at least one level.
	 */
	public static int battleType;
	/**
	 * Selects which 16-px column of tileImage fills the background; 2 to 7 are mapped, anything
	 * else keeps column 0.
	 */
	public static int animFrame;
	public static int counter2;
	/**
	 * While 1 to 3, a message box is drawn over the menu; 1 and 3 show the same text, 2 the mana
	 * text.
	 */
	public static int fadeLevel;
	public static int coins;
	public static int saveSlot;
	/**
	 * Counts toward 10 while the command ring slides; below 10 each icon is drawn energy px away
	 * from its slot, and at 10 or more all four sit in place.
	 */
	public static int energy;
	/**
	 * Counts down once per result frame: the result tune starts at 30, and rewards and the screen
	 * change happen at 0.
	 */
	public static int resultTimer;
	/**
	 * 0 is Oitar, 1 is Ling, 2, 3 and 4 are the first, second and third enemy slots, and -1 means
	 * none after the reset.
	 */
	public static int activeCharIndex;
	/**
	 * Target code one higher than activeCharIndex: 1 Oitar, 2 Ling, 3 first enemy, 4 second enemy,
	 * 5 third enemy; -1 after the reset.
	 */
	public static int animKind;
	/**
	 * Command or effect code that selects poses, overlays and particle bursts; -1 means none.
	 */
	public static int actionKind;
	/**
	 * Number printed in the damage boxes, except where actionKind 14 uses secondHit or
	 * secondaryValue.
	 */
	public static int lastDamage;
	/**
	 * Zero slides the ring icons one way and nonzero the other while energy is below 10.
	 */
	public static int dashing;
	public static int expGain;
	public static int goldGain;
	public static boolean battleOver;
	/**
	 * Index 3 is the level, index 2 the counter compared with getStat(9), and indices 0 and 1 are
	 * recomputed from the level on each level-up; the revive effect also writes index 0.
	 */
	public static int[] playerStats;
	/**
	 * Same layout as playerStats but for Ling: the counter is compared with getStat(19), and
	 * Ling's revive refills index 0 from getStat(15).
	 */
	public static int[] ammo;
	/**
	 * Pairs per enemy slot: even indices 0, 2 and 4 are rows of enemyTable for the first, second
	 * and third enemy; odd indices 1, 3 and 5 hide the enemy when zero and, all three zero, mean
	 * the battle is won.
	 */
	public static int[] enemyMp;
	/**
	 * One y coordinate per 16-px background column, so it needs at least 11 entries; the tile at
	 * that y comes from a lower row of tileImage.
	 */
	public static int[] enemyExp;
	/**
	 * Column 0 of each row is the sprite code passed to setItemClip, getItemSpacing and mapCode
	 * when an enemy is drawn.
	 */
	public static int[][] enemyTable;
	/**
	 * 0 draws the battle scene; any other value draws the menu and its message box.
	 */
	public int drawMode;
	/**
	 * With animTimer at 0, values 0 and 1 show the cursor, status panel and command ring; 1 also
	 * lets Ling's stats show.
	 */
	public int battleMode;
	/**
	 * 0 Attack, 1 Special, 2 Item, 3 Run; also the column of backgroundImage3 shown in the ring's
	 * bottom slot.
	 */
	public int cursorIndex = 0;
	/**
	 * 0 means no animation step is running; 1 to 7 pick frames, overlays and damage boxes.
	 */
	public int animTimer;
	/**
	 * Cursor target: 1 first enemy, 2 second, 3 third, 4 Oitar, 5 Ling.
	 */
	public int activeUnit;
	/**
	 * Damage shown over the second enemy for actionKind 14, while the first enemy shows
	 * lastDamage.
	 */
	public int secondHit;
	/**
	 * Damage shown over the third enemy for actionKind 14.
	 */
	public int secondaryValue;

	// Draws the battle scene: the tiled backdrop, the result screen, both heroes, the three enemies,
	// the target cursor, the status panel and the command ring.
	private void drawBattle() {
		// Full-screen clip first; every later draw narrows the clip again before drawing.
		GameView.graphics.setClip(0, 0, 176, 208);
		// Worked case: animFrame 6 gives 32, so the tile at x=48 draws the image at x=16 and its
		// 16x16 clip shows image columns 32 to 47.
		int bg = 0;
		if (GameView.animFrame == 3 || GameView.animFrame == 4) {
			bg = 0;
		} else if (GameView.animFrame == 2) {
			bg = 16;
		} else if (GameView.animFrame == 6) {
			bg = 32;
		} else if (GameView.animFrame == 5) {
			bg = 48;
		} else if (GameView.animFrame == 7) {
			bg = 64;
		}
		// 11 columns by 13 rows of 16-px tiles cover the 176x208 area; anchor 20 is TOP|LEFT, so
		// coordinates are the image's top-left corner.
		for (int tileX = 0; tileX < 176; tileX += 16) {
			for (int tileY = 0; tileY < 208; tileY += 16) {
				GameView.graphics.setClip(tileX, tileY, 16, 16);
				// With enemyExp[3] = 96, the tile at (48, 96) in odd column 3 draws the image at
				// y=80, so the clip shows image rows 16 to 31; even columns lift by 32 and show
				// rows 32 to 47.
				if (tileY == GameView.enemyExp[tileX / 16]) {
					if (tileX / 16 % 2 == 1) {
						GameView.graphics.drawImage(GameView.tileImage, tileX - bg, tileY - 16, 20);
					} else {
						GameView.graphics.drawImage(GameView.tileImage, tileX - bg, tileY - 32, 20);
					}
				} else {
					GameView.graphics.drawImage(GameView.tileImage, tileX - bg, tileY, 20);
				}
			}
		}
		// The result screen waits until the last animation step is over (animTimer 0).
		if (GameView.battleOver && this.animTimer == 0) {
			// Result screen: retreat, defeat or victory
			if (GameView.resultTimer == 30) {
				if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 || GameView.ammo[0] == 0 && GameView.playerStats[0] == 0) {
					if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 || GameView.ammo[0] != 0 || GameView.playerStats[0] != 0) {
						if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 && (GameView.ammo[0] != 0 || GameView.playerStats[0] != 0)) {
							stopAllSounds();
							playSound(7);
						}
					} else {
						stopAllSounds();
						playSound(6);
					}
				} else {
					stopAllSounds();
					playSound(6);
				}
			}
			// Decremented before drawing, so the commit test below fires on the frame that reaches
			// 0.
			GameView.resultTimer--;
			drawFrame(GameView.graphics, 10, 10, 156, 188, 10);
			drawText(GameView.graphics, "RESULT", 88, 20, 3, 1);
			// Retreat text shows when neither side is fully down; defeat when the heroes are down
			// but an enemy is not; victory when all enemies are down and a hero is up; with both
			// sides down only the frame and title appear.
			if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 || GameView.ammo[0] == 0 && GameView.playerStats[0] == 0) {
				if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 || GameView.ammo[0] != 0 || GameView.playerStats[0] != 0) {
					if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 && (GameView.ammo[0] != 0 || GameView.playerStats[0] != 0)) {
						// Battle type 10 replaces the reward box and exp/gold lines with the
						// closing story.
						if (GameView.battleType != 10) {
							drawFrame(GameView.graphics, 20, 144, 136, 40, 7);
							drawText(GameView.graphics, "After a fiery fight,", 88, 74, 2, 1);
							drawText(GameView.graphics, "Victory is once again", 88, 89, 2, 1);
							drawText(GameView.graphics, "yours while you showed ", 88, 104, 2, 1);
							drawText(GameView.graphics, "your enemy no mercy ", 88, 119, 2, 1);
							drawText(GameView.graphics, new StringBuffer().append("Exp gain : ").append(GameView.expGain).toString(), 88, 152, 2, 1);
							drawText(GameView.graphics, new StringBuffer().append("Gold gain : ").append(GameView.goldGain).toString(), 88, 167, 2, 1);
						} else {
							drawText(GameView.graphics, "After a long battle", 88, 44, 2, 1);
							drawText(GameView.graphics, "with the Master of the", 88, 59, 2, 1);
							drawText(GameView.graphics, "Dark Spirit, you manage", 88, 74, 2, 1);
							drawText(GameView.graphics, "to defeat it with the", 88, 89, 2, 1);
							drawText(GameView.graphics, "help of Ling but then", 88, 104, 2, 1);
							drawText(GameView.graphics, "you realise, the magical", 88, 119, 2, 1);
							drawText(GameView.graphics, "Potion of Exodas was no", 88, 134, 2, 1);
							drawText(GameView.graphics, "where to be found. Your", 88, 149, 2, 1);
							drawText(GameView.graphics, "journey for the Potion ", 88, 164, 2, 1);
							drawText(GameView.graphics, "of Exodas continues....", 88, 179, 2, 1);
						}
					}
				} else {
					drawText(GameView.graphics, "After fighting with all", 88, 74, 2, 1);
					drawText(GameView.graphics, "your might, you realise", 88, 89, 2, 1);
					drawText(GameView.graphics, "you are too powerless", 88, 104, 2, 1);
					drawText(GameView.graphics, "against the power of", 88, 119, 2, 1);
					drawText(GameView.graphics, "the dark side as you", 88, 134, 2, 1);
					drawText(GameView.graphics, "exhale your last breath.", 88, 149, 2, 1);
				}
			} else {
				drawText(GameView.graphics, "Knowing you cannot win", 88, 74, 2, 1);
				drawText(GameView.graphics, "this one sided battle,", 88, 89, 2, 1);
				drawText(GameView.graphics, "you decided", 88, 104, 2, 1);
				drawText(GameView.graphics, "to retreat from this", 88, 119, 2, 1);
				drawText(GameView.graphics, "battle.", 88, 134, 2, 1);
			}
			// At 0 the outcome is committed once, then control passes to startTransition or
			// setScreen and drawing stops with return.
			if (GameView.resultTimer == 0) {
				if (GameView.battleType != 10) {
					// Victory test: all three enemy values zero and at least one hero value at
					// index 0 nonzero.
					if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 && (GameView.ammo[0] != 0 || GameView.playerStats[0] != 0)) {
						if (GameView.battleType != 2 && GameView.battleType != 3 && GameView.battleType != 4) {
							GameView.gold += 1000;
							if (GameView.gold > 9999999) {
								GameView.gold = 9999999;
							}
							// Setting the counters to exactly getStat(9) and getStat(19) makes
							// both loops run at least once, so these victories always grant a
							// level. Each loop repeats while counter >= threshold, so it ends only
							// once the threshold exceeds the unchanged counter.
							GameView.playerStats[2] = getStat(9);
							GameView.ammo[2] = getStat(19);
							while (GameView.playerStats[2] >= getStat(9)) {
								GameView.playerStats[3]++;
								// Worked case: reaching level 4 gives playerStats[0] = 4*4 + 30 =
								// 46 and playerStats[1] = 16/2 + 10 = 18.
								GameView.playerStats[0] = GameView.playerStats[3] * GameView.playerStats[3] + 30;
								GameView.playerStats[1] = GameView.playerStats[3] * GameView.playerStats[3] / 2 + 10;
							}
							while (GameView.ammo[2] >= getStat(19)) {
								GameView.ammo[3]++;
								// Worked case: reaching level 4 gives ammo[0] = 16/2 + 15 = 23 and
								// ammo[1] = 16 + 30 = 46.
								GameView.ammo[0] = GameView.ammo[3] * GameView.ammo[3] / 2 + 15;
								GameView.ammo[1] = GameView.ammo[3] * GameView.ammo[3] + 30;
							}
							// Levels are capped at 100 only after the loops, and the counter is
							// then pinned to a fixed value.
							if (GameView.playerStats[3] > 100) {
								GameView.playerStats[3] = 100;
								GameView.playerStats[2] = 49510;
							}
							if (GameView.ammo[3] > 100) {
								GameView.ammo[3] = 100;
								GameView.ammo[2] = 49510;
							}
							GameView.stage++;
						} else {
							// Types 2, 3 and 4 add expGain to both counters. A hero at 0 comes
							// back with 1 before the loops, and the loops overwrite that if a
							// level is gained.
							GameView.playerStats[2] = GameView.playerStats[2] + GameView.expGain;
							GameView.ammo[2] = GameView.ammo[2] + GameView.expGain;
							if (GameView.playerStats[0] == 0) {
								GameView.playerStats[0] = 1;
							}
							if (GameView.ammo[0] == 0) {
								GameView.ammo[0] = 1;
							}
							while (GameView.playerStats[2] >= getStat(9)) {
								GameView.playerStats[3]++;
								GameView.playerStats[0] = GameView.playerStats[3] * GameView.playerStats[3] + 30;
								GameView.playerStats[1] = GameView.playerStats[3] * GameView.playerStats[3] / 2 + 10;
							}
							while (GameView.ammo[2] >= getStat(19)) {
								GameView.ammo[3]++;
								GameView.ammo[0] = GameView.ammo[3] * GameView.ammo[3] / 2 + 15;
								GameView.ammo[1] = GameView.ammo[3] * GameView.ammo[3] + 30;
							}
							if (GameView.playerStats[3] > 100) {
								GameView.playerStats[3] = 100;
								GameView.playerStats[2] = 49510;
							}
							if (GameView.ammo[3] > 100) {
								GameView.ammo[3] = 100;
								GameView.ammo[2] = 49510;
							}
							GameView.gold += GameView.goldGain;
							if (GameView.gold > 9999999) {
								GameView.gold = 9999999;
							}
							// Among types 2, 3 and 4, only type 3 advances the stage.
							if (GameView.battleType == 3) {
								GameView.stage++;
							}
						}
						startTransition(90);
						return;
					}
					// Not a victory: defeat, or both sides at zero, leaves for screen 50 with no
					// reward.
					if (GameView.enemyMp[1] == 0 && GameView.enemyMp[3] == 0 && GameView.enemyMp[5] == 0 || GameView.ammo[0] == 0 && GameView.playerStats[0] == 0) {
						setScreen(50);
						return;
					}
					// Retreat: heroes at 0 are kept at 1 before the transition.
					if (GameView.playerStats[0] == 0) {
						GameView.playerStats[0] = 1;
					}
					if (GameView.ammo[0] == 0) {
						GameView.ammo[0] = 1;
					}
					startTransition(90);
					return;
				}
				// Type 10 saves only when a hero is still up, and goes to screen 50 either way.
				if (GameView.ammo[0] != 0 || GameView.playerStats[0] != 0) {
					this.dataStore.save(GameView.saveSlot, 0, this.dataStore.slotData, this.dataStore.slotInfo);
				}
				setScreen(50);
			}
		} else if (this.drawMode == 0) {
			// Oitar
			if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 && this.animTimer != 3 || GameView.activeCharIndex != 0)
					&& (GameView.actionKind < 13 || GameView.actionKind > 16 || this.animTimer > 6 || this.animTimer < 5 || GameView.activeCharIndex != 0)) {
				// Oitar uses row 0 of titleImage behind a 40x60 clip at x=12: image x 12 shows
				// frame 0, -28 frame 1, -68 frame 2, -108 frame 3. This test fails while an attack
				// or effect is landing on Oitar (animKind 1 at the listed timers), which selects
				// the hit branch.
				if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 || GameView.animKind != 1)
						&& (GameView.actionKind != 3 && GameView.actionKind != 6 && GameView.actionKind != 7 || this.animTimer > 4 || this.animTimer < 3 || GameView.animKind != 1)
						&& (GameView.actionKind != 4 || this.animTimer > 4 || this.animTimer < 3 || getStat(1) == 0 && !GameView.actorKnockedOut[0])) {
					// Frame 3 shows when getStat(1) is zero and actorKnockedOut[0] is clear,
					// unless an effect on Oitar is between timers 5 and 6; actionKind 21 still
					// passes at any timer.
					if (getStat(1) == 0 && !GameView.actorKnockedOut[0] && (this.animTimer == 0 || GameView.animKind != 1 || GameView.actionKind == 21)
							&& (GameView.actionKind != 3 && GameView.actionKind != 6 && GameView.actionKind != 7 || this.animTimer > 6 || this.animTimer < 5 || GameView.animKind != 1)
							&& (GameView.actionKind != 4 || this.animTimer > 6 || this.animTimer < 5 || getStat(1) == 0)
							&& (GameView.actionKind != 15 && GameView.actionKind != 16 || this.animTimer > 4 || this.animTimer < 1 || getStat(1) == 0)) {
						GameView.graphics.setClip(12, 115, 40, 60);
						GameView.graphics.drawImage(GameView.titleImage, -108, 115, 20);
						// Revive overlay: actionKind 21 aimed at Oitar, or actionKind 18 while
						// Ling is the actor.
						if (GameView.actionKind == 21 && GameView.animKind == 1 || GameView.actionKind == 18 && GameView.activeCharIndex == 1) {
							switch (this.animTimer) {
								case 1:
									GameView.graphics.setClip(10, 125, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 10, 125, 20);
									if (GameView.actionKind == 21) {
										if (GameView.coins == 1) {
											// At timer 1 Oitar's value is refilled during drawing:
											// actionKind 21 gives the full getStat(5), or 20% when
											// coins is 1; actionKind 18 always gives 20%. With
											// getStat(5) = 150, 20% is 30.
											GameView.playerStats[0] = getStat(5) * 20 / 100;
											break;
										}
										GameView.playerStats[0] = getStat(5);
										break;
									}
									GameView.playerStats[0] = getStat(5) * 20 / 100;
									break;
								case 2:
									// Timers 2 to 7 draw the same overlay frame; only timer 1
									// changes state.
									GameView.graphics.setClip(10, 125, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 10, 125, 20);
									break;
								case 3:
								case 4:
								case 5:
									GameView.graphics.setClip(10, 125, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 10, 125, 20);
									break;
								case 6:
								case 7:
									GameView.graphics.setClip(10, 125, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 10, 125, 20);
									break;
								default:
									break;
							}
						}
					} else {
						GameView.graphics.setClip(12, 115, 40, 60);
						GameView.graphics.drawImage(GameView.titleImage, 12, 115, 20);
						// Effect overlay in a 40x50 clip at x=10: timer 6 draws at x=10 (first
						// 40-px frame) and timer 5 at -30 (second). Timer 4 shows the third frame,
						// drawn at -70 in the hit branch.
						if ((GameView.actionKind != 3 && GameView.actionKind != 6 && GameView.actionKind != 7 || this.animTimer != 6 || GameView.animKind != 1) && (GameView.actionKind != 4 || this.animTimer != 6)) {
							if ((GameView.actionKind == 3 || GameView.actionKind == 6 || GameView.actionKind == 7) && this.animTimer == 5 && GameView.animKind == 1 || GameView.actionKind == 4 && this.animTimer == 5) {
								GameView.graphics.setClip(10, 125, 40, 50);
								GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 1], -30, 125, 20);
							}
						} else {
							GameView.graphics.setClip(10, 125, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 1], 10, 125, 20);
						}
						// Particle bursts: actionKind 20 at any positive timer, or 17 at timers 0
						// to 5, use charImages[0]. The check below uses charImages[4] for
						// actionKind 15 and 16 at timers 1 to 4.
						if (GameView.actionKind == 20 && this.animTimer > 0 && GameView.animKind == 1 || GameView.actionKind == 17 && this.animTimer >= 0 && this.animTimer <= 5 && GameView.animKind == 1) {
							for (int i = 0; i < 3; i++) {
								// Math.abs of nextInt() % 25 lies in 0..24, so the +1 places a
								// particle 1 to 25 px right of the hero; y falls in 1..38 and the
								// frame index in 0..2.
								int offsetX = Math.abs(this.random.nextInt() % 25) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 38) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(12 + offsetX, 115 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[0], 12 + offsetX - frame * -13, 115 + offsetY, 20);
							}
						}
						if (GameView.actionKind == 15 && this.animTimer <= 4 && this.animTimer >= 1 && GameView.animKind == 1 || GameView.actionKind == 16 && this.animTimer <= 4 && this.animTimer >= 1) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 25) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 38) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(12 + offsetX, 115 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[4], 12 + offsetX - frame * -13, 115 + offsetY, 20);
							}
						}
					}
				} else {
					// Hit frame 2 (image at -68); it also follows a landed action 4 once
					// getStat(1) is nonzero or actorKnockedOut[0] is set.
					GameView.graphics.setClip(12, 115, 40, 60);
					GameView.graphics.drawImage(GameView.titleImage, -68, 115, 20);
					if ((GameView.actionKind == 3 || GameView.actionKind == 6 || GameView.actionKind == 7 || GameView.actionKind == 4) && this.animTimer == 4) {
						GameView.graphics.setClip(10, 125, 40, 50);
						GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 1], -70, 125, 20);
					}
					// The damage box shows for actionKind 1 or 2, or for an effect at timer 3.
					if (GameView.actionKind == 1 || GameView.actionKind == 2 || (GameView.actionKind == 3 || GameView.actionKind == 6 || GameView.actionKind == 7 || GameView.actionKind == 4) && this.animTimer == 3) {
						// Box and text move 2 px between even and odd frames to make the number
						// shake. Odd actionKind lifts the image by 20 to show the lower row of
						// imgNumberBox, and text is centred 17 px into the 34-px box.
						if (GameView.frameCounter % 2 < 1) {
							GameView.graphics.setClip(12, 130, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 12, 130 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 29, 136, 2, 1);
						} else {
							GameView.graphics.setClip(10, 132, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 10, 132 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 27, 138, 2, 1);
						}
					}
				}
			} else {
				// Oitar is the actor, so he shows frame 1 (image at -28).
				GameView.graphics.setClip(12, 115, 40, 60);
				GameView.graphics.drawImage(GameView.titleImage, -28, 115, 20);
			}
			// Ling
			if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 && this.animTimer != 3 || GameView.activeCharIndex != 1)
					&& (GameView.actionKind != 18 && GameView.actionKind != 17 || this.animTimer > 6 || this.animTimer < 5 || GameView.activeCharIndex != 1)) {
				// Ling mirrors Oitar with animKind 2 and getStat(11), but reads row 1 of
				// titleImage: drawing at y 80 behind the clip at y 140 exposes image rows 60 to
				// 119.
				if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 || GameView.animKind != 2)
						&& (GameView.actionKind != 3 && GameView.actionKind != 6 && GameView.actionKind != 7 || this.animTimer > 4 || this.animTimer < 3 || GameView.animKind != 2)
						&& (GameView.actionKind != 4 || this.animTimer > 4 || this.animTimer < 3 || getStat(11) == 0 && !GameView.actorKnockedOut[1])) {
					if (getStat(11) == 0 && !GameView.actorKnockedOut[1] && (this.animTimer == 0 || GameView.animKind != 2 || GameView.actionKind == 21)
							&& (GameView.actionKind != 3 && GameView.actionKind != 6 && GameView.actionKind != 7 || this.animTimer > 6 || this.animTimer < 5 || GameView.animKind != 2)
							&& (GameView.actionKind != 4 || this.animTimer > 6 || this.animTimer < 5 || getStat(11) == 0)
							&& (GameView.actionKind != 15 || this.animTimer > 4 || this.animTimer < 1 || getStat(11) == 0)) {
						// Frame 3 of Ling's row: 50 - (-70) = 120 px, three 40-px frames in.
						GameView.graphics.setClip(50, 140, 40, 60);
						GameView.graphics.drawImage(GameView.titleImage, -70, 80, 20);
						if (GameView.actionKind == 21 && GameView.animKind == 2) {
							switch (this.animTimer) {
								case 1:
									GameView.graphics.setClip(50, 135, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 50, 135, 20);
									// Ling's refill at timer 1 writes ammo[0] from getStat(15):
									// the full value, or 20% when coins is 1.
									if (GameView.coins == 1) {
										GameView.ammo[0] = getStat(15) * 20 / 100;
										break;
									}
									GameView.ammo[0] = getStat(15);
									break;
								case 2:
									GameView.graphics.setClip(50, 135, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 50, 135, 20);
									break;
								case 3:
								case 4:
								case 5:
									GameView.graphics.setClip(50, 135, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 50, 135, 20);
									break;
								case 6:
								case 7:
									GameView.graphics.setClip(50, 135, 40, 50);
									GameView.graphics.drawImage(GameView.charImages[1], 50, 135, 20);
									break;
								default:
									break;
							}
						}
					} else {
						GameView.graphics.setClip(50, 140, 40, 60);
						// Standing frame 0 of Ling's row.
						GameView.graphics.drawImage(GameView.titleImage, 50, 80, 20);
						if ((GameView.actionKind != 3 && GameView.actionKind != 6 && GameView.actionKind != 7 || this.animTimer != 6 || GameView.animKind != 2) && (GameView.actionKind != 4 || this.animTimer != 6)) {
							if ((GameView.actionKind == 3 || GameView.actionKind == 6 || GameView.actionKind == 7) && this.animTimer == 5 && GameView.animKind == 2 || GameView.actionKind == 4 && this.animTimer == 5) {
								GameView.graphics.setClip(50, 135, 40, 50);
								// Effect overlay clip starts at x=50, so drawing at 10 shows the
								// second 40-px frame at timer 5; at timer 6 the draw at 50 shows
								// the first.
								GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 1], 10, 135, 20);
							}
						} else {
							GameView.graphics.setClip(50, 135, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 1], 50, 135, 20);
						}
						if (GameView.actionKind == 20 && this.animTimer > 0 && GameView.animKind == 2 || GameView.actionKind == 17 && this.animTimer >= 0 && this.animTimer <= 5 && GameView.animKind == 2) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 25) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 38) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(50 + offsetX, 140 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[0], 50 + offsetX - frame * -13, 140 + offsetY, 20);
							}
						}
						// Only actionKind 15 bursts on Ling; actionKind 16 bursts only on Oitar.
						if (GameView.actionKind == 15 && this.animTimer <= 4 && this.animTimer >= 1 && GameView.animKind == 2) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 25) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 38) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(50 + offsetX, 140 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[4], 50 + offsetX - frame * -13, 140 + offsetY, 20);
							}
						}
					}
				} else {
					GameView.graphics.setClip(50, 140, 40, 60);
					// Hit frame: image at -30 shows column 80 to 119, frame 2.
					GameView.graphics.drawImage(GameView.titleImage, -30, 80, 20);
					if ((GameView.actionKind == 3 || GameView.actionKind == 6 || GameView.actionKind == 4) && this.animTimer == 4) {
						GameView.graphics.setClip(50, 135, 40, 50);
						GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 1], -30, 135, 20);
					}
					// Same damage box as Oitar's, placed at (55, 150) with the 2-px shake.
					if (GameView.actionKind == 1 || GameView.actionKind == 2 || ((GameView.actionKind == 3 || GameView.actionKind == 6 || GameView.actionKind == 7 || GameView.actionKind == 4) & (this.animTimer == 3))) {
						if (GameView.frameCounter % 2 < 1) {
							GameView.graphics.setClip(55, 150, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 55, 150 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 72, 156, 2, 1);
						} else {
							GameView.graphics.setClip(53, 152, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 53, 152 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 70, 158, 2, 1);
						}
					}
				}
			} else {
				GameView.graphics.setClip(50, 140, 40, 60);
				// Ling is the actor: image at 10 shows frame 1.
				GameView.graphics.drawImage(GameView.titleImage, 10, 80, 20);
			}
			// First enemy
			if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 && this.animTimer != 3 || GameView.activeCharIndex != 2)
					&& (GameView.actionKind < 3 || GameView.actionKind > 7 || this.animTimer > 6 || this.animTimer < 4 || GameView.activeCharIndex != 2)) {
				// First enemy, slot index 2 and animKind 3. A hit by 1 or 2 at timer 2, by 14 at
				// timers 3 to 4 on a live or flagged enemy, or by 13 or 16 aimed at it selects the
				// hit pose below.
				if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 || GameView.animKind != 3)
						&& (GameView.actionKind != 14 || this.animTimer > 4 || this.animTimer < 3 || GameView.enemyMp[1] == 0 && !GameView.flags[0])
						&& (GameView.actionKind != 13 && GameView.actionKind != 16 || this.animTimer > 4 || this.animTimer < 3 || GameView.animKind != 3)) {
					// Drawn while alive (enemyMp[1] nonzero), flagged, or still part of a running
					// effect; otherwise the slot stays empty.
					if (GameView.enemyMp[1] != 0 || GameView.flags[0] || this.animTimer != 0 && GameView.animKind == 3
							|| (GameView.actionKind == 5 || GameView.actionKind == 6) && this.animTimer > 0 && GameView.enemyMp[1] != 0
							|| GameView.actionKind == 14 && this.animTimer <= 6 && this.animTimer >= 5 && (GameView.enemyMp[1] != 0 || GameView.flags[0])
							|| (GameView.actionKind == 13 || GameView.actionKind == 16) && this.animTimer <= 6 && this.animTimer >= 5 && GameView.animKind == 3) {
						// Sprite position and clip depend on the code in enemyTable's column 0 for
						// this enemy's row; the base corner is (55, 15).
						setItemClip(55, 15 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[0]][0]), GameView.enemyTable[GameView.enemyMp[0]][0]);
						GameView.graphics.drawImage(GameView.ballImages[0], 55, 15 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[0]][0]), 20);
						// Particles use a 35x54 box here, wider than the heroes' 25x38, to fit the
						// enemy sprite.
						if (GameView.actionKind == 6 && this.animTimer > 0 && this.animTimer <= 3) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(55 + offsetX, 15 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[0], 55 + offsetX - frame * -13, 15 + offsetY, 20);
							}
						}
						if (GameView.actionKind == 5 && this.animTimer > 0 && this.animTimer <= 6) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(55 + offsetX, 15 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[4], 55 + offsetX - frame * -13, 15 + offsetY, 20);
							}
						}
						// Enemy effect overlay charImages[actionKind - 11] in a 40x50 clip at
						// x=60: timer 5 draws at 20 (second frame), timer 6 at 60 (first), timer 4
						// at -20 (third).
						if (GameView.actionKind == 14 && this.animTimer == 5 || (GameView.actionKind == 13 || GameView.actionKind == 16) && GameView.animKind == 3 && this.animTimer == 5) {
							GameView.graphics.setClip(60, 30, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 20, 30, 20);
						}
						if (GameView.actionKind == 14 && this.animTimer == 6 || (GameView.actionKind == 13 || GameView.actionKind == 16) && GameView.animKind == 3 && this.animTimer == 6) {
							GameView.graphics.setClip(60, 30, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 60, 30, 20);
						}
					}
				} else {
					setItemClip(55, 15 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[0]][0]), GameView.enemyTable[GameView.enemyMp[0]][0]);
					// The hit pose shifts the sprite left by twice mapCode of the code; the acting
					// pose below shifts it by mapCode once.
					GameView.graphics.drawImage(GameView.ballImages[0], 55 - mapCode(GameView.enemyTable[GameView.enemyMp[0]][0]) * 2, 15 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[0]][0]), 20);
					// At timer 4 of actionKind 13, 14 or 16 the third overlay frame replaces the
					// damage box.
					if (GameView.actionKind != 14 && GameView.actionKind != 13 && GameView.actionKind != 16 || this.animTimer != 4) {
						if (GameView.frameCounter % 2 < 1) {
							GameView.graphics.setClip(62, 38, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 62, 38 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 79, 44, 2, 1);
						} else {
							GameView.graphics.setClip(60, 40, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 60, 40 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 77, 46, 2, 1);
						}
					} else {
						GameView.graphics.setClip(60, 30, 40, 50);
						GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], -20, 30, 20);
					}
				}
			} else {
				// The first enemy is acting (activeCharIndex 2 with actionKind 1 to 7 at the
				// listed timers).
				setItemClip(55, 15 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[0]][0]), GameView.enemyTable[GameView.enemyMp[0]][0]);
				GameView.graphics.drawImage(GameView.ballImages[0], 55 - mapCode(GameView.enemyTable[GameView.enemyMp[0]][0]), 15 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[0]][0]), 20);
				if (GameView.actionKind == 5) {
					for (int i = 0; i < 3; i++) {
						int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
						int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
						int frame = Math.abs(this.random.nextInt() % 3);
						GameView.graphics.setClip(55 + offsetX, 15 + offsetY, 13, 16);
						GameView.graphics.drawImage(GameView.charImages[4], 55 + offsetX - frame * -13, 15 + offsetY, 20);
					}
				}
			}
			// Third enemy
			if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 && this.animTimer != 3 || GameView.activeCharIndex != 4)
					&& (GameView.actionKind < 3 || GameView.actionKind > 7 || this.animTimer > 6 || this.animTimer < 4 || GameView.activeCharIndex != 4)) {
				// Third enemy, slot index 4 and animKind 5, at base (90, 40). It is drawn before
				// the second enemy so that sprites lower on screen overlap those above.
				if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 || GameView.animKind != 5)
						&& (GameView.actionKind != 14 || this.animTimer > 4 || this.animTimer < 3 || GameView.enemyMp[5] == 0 && !GameView.flags[2])
						&& (GameView.actionKind != 13 && GameView.actionKind != 16 || this.animTimer > 4 || this.animTimer < 3 || GameView.animKind != 5)) {
					if (GameView.enemyMp[5] != 0 || GameView.flags[2] || this.animTimer != 0 && GameView.animKind == 5
							|| (GameView.actionKind == 5 || GameView.actionKind == 6) && this.animTimer > 0 && GameView.enemyMp[5] != 0
							|| GameView.actionKind == 14 && this.animTimer <= 6 && this.animTimer >= 5 && (GameView.enemyMp[5] != 0 || GameView.flags[2])
							|| GameView.actionKind == 13 && this.animTimer <= 6 && this.animTimer >= 5 && GameView.animKind == 5) {
						setItemClip(90, 40 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[4]][0]), GameView.enemyTable[GameView.enemyMp[4]][0]);
						GameView.graphics.drawImage(GameView.ballImages[2], 90, 40 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[4]][0]), 20);
						if (GameView.actionKind == 6 && this.animTimer > 0 && this.animTimer <= 3) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(90 + offsetX, 40 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[0], 90 + offsetX - frame * -13, 40 + offsetY, 20);
							}
						}
						if (GameView.actionKind == 5 && this.animTimer > 0 && this.animTimer <= 6) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(90 + offsetX, 40 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[4], 90 + offsetX - frame * -13, 40 + offsetY, 20);
							}
						}
						if (GameView.actionKind == 14 && this.animTimer == 5 || (GameView.actionKind == 13 || GameView.actionKind == 16) && GameView.animKind == 5 && this.animTimer == 5) {
							GameView.graphics.setClip(95, 55, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 55, 55, 20);
						}
						if (GameView.actionKind == 14 && this.animTimer == 6 || (GameView.actionKind == 13 || GameView.actionKind == 16) && GameView.animKind == 5 && this.animTimer == 6) {
							GameView.graphics.setClip(95, 55, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 95, 55, 20);
						}
					}
				} else {
					setItemClip(90, 40 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[4]][0]), GameView.enemyTable[GameView.enemyMp[4]][0]);
					GameView.graphics.drawImage(GameView.ballImages[2], 90 - mapCode(GameView.enemyTable[GameView.enemyMp[4]][0]) * 2, 40 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[4]][0]), 20);
					if (GameView.actionKind != 14 && GameView.actionKind != 13 && GameView.actionKind != 16 || this.animTimer != 4) {
						// For the multi-target actionKind 14 this enemy shows secondaryValue,
						// while the first shows lastDamage and the second shows secondHit.
						if (GameView.actionKind == 14) {
							if (GameView.frameCounter % 2 < 1) {
								GameView.graphics.setClip(95, 65, 34, 20);
								GameView.graphics.drawImage(GameView.imgNumberBox, 95, 65 + GameView.actionKind % 2 * -20, 20);
								drawText(GameView.graphics, new StringBuffer().append("").append(this.secondaryValue).toString(), 112, 71, 2, 1);
							} else {
								GameView.graphics.setClip(93, 67, 34, 20);
								GameView.graphics.drawImage(GameView.imgNumberBox, 93, 67 + GameView.actionKind % 2 * -20, 20);
								drawText(GameView.graphics, new StringBuffer().append("").append(this.secondaryValue).toString(), 110, 73, 2, 1);
							}
						} else if (GameView.frameCounter % 2 < 1) {
							GameView.graphics.setClip(95, 65, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 95, 65 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 112, 71, 2, 1);
						} else {
							GameView.graphics.setClip(93, 67, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 93, 67 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 110, 73, 2, 1);
						}
					} else {
						GameView.graphics.setClip(95, 55, 40, 50);
						GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 15, 55, 20);
					}
				}
			} else {
				// Third enemy acting pose, shifted left by mapCode of its code.
				setItemClip(90, 40 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[4]][0]), GameView.enemyTable[GameView.enemyMp[4]][0]);
				GameView.graphics.drawImage(GameView.ballImages[2], 90 - mapCode(GameView.enemyTable[GameView.enemyMp[4]][0]), 40 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[4]][0]), 20);
				if (GameView.actionKind == 5) {
					for (int i = 0; i < 3; i++) {
						int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
						int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
						int frame = Math.abs(this.random.nextInt() % 3);
						GameView.graphics.setClip(90 + offsetX, 40 + offsetY, 13, 16);
						GameView.graphics.drawImage(GameView.charImages[4], 90 + offsetX - frame * -13, 40 + offsetY, 20);
					}
				}
			}
			// Second enemy
			if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 && this.animTimer != 3 || GameView.activeCharIndex != 3)
					&& (GameView.actionKind < 3 || GameView.actionKind > 7 || this.animTimer > 6 || this.animTimer < 4 || GameView.activeCharIndex != 3)) {
				// Second enemy, slot index 3 and animKind 4, at base (120, 65), drawn last as the
				// lowest enemy.
				if ((GameView.actionKind != 1 && GameView.actionKind != 2 || this.animTimer != 2 || GameView.animKind != 4)
						&& (GameView.actionKind != 14 || this.animTimer > 4 || this.animTimer < 3 || GameView.enemyMp[3] == 0 && !GameView.flags[1])
						&& (GameView.actionKind != 13 && GameView.actionKind != 16 || this.animTimer > 4 || this.animTimer < 3 || GameView.animKind != 4)) {
					if (GameView.enemyMp[3] != 0 || GameView.flags[1] || this.animTimer != 0 && GameView.animKind == 4
							|| (GameView.actionKind == 5 || GameView.actionKind == 6) && this.animTimer > 0 && GameView.enemyMp[3] != 0
							|| GameView.actionKind == 14 && this.animTimer <= 6 && this.animTimer >= 5 && (GameView.enemyMp[3] != 0 || GameView.flags[1])
							|| GameView.actionKind == 13 && this.animTimer <= 6 && this.animTimer >= 5 && GameView.animKind == 4) {
						setItemClip(120, 65 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[2]][0]), GameView.enemyTable[GameView.enemyMp[2]][0]);
						GameView.graphics.drawImage(GameView.ballImages[1], 120, 65 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[2]][0]), 20);
						if (GameView.actionKind == 6 && this.animTimer > 0 && this.animTimer <= 3) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(120 + offsetX, 65 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[0], 120 + offsetX - frame * -13, 65 + offsetY, 20);
							}
						}
						if (GameView.actionKind == 5 && this.animTimer > 0 && this.animTimer <= 6) {
							for (int i = 0; i < 3; i++) {
								int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
								int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
								int frame = Math.abs(this.random.nextInt() % 3);
								GameView.graphics.setClip(120 + offsetX, 65 + offsetY, 13, 16);
								GameView.graphics.drawImage(GameView.charImages[4], 120 + offsetX - frame * -13, 65 + offsetY, 20);
							}
						}
						if (GameView.actionKind == 14 && this.animTimer == 5 || (GameView.actionKind == 13 || GameView.actionKind == 16) && GameView.animKind == 4 && this.animTimer == 5) {
							GameView.graphics.setClip(125, 80, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 85, 80, 20);
						}
						if (GameView.actionKind == 14 && this.animTimer == 6 || (GameView.actionKind == 13 || GameView.actionKind == 16) && GameView.animKind == 4 && this.animTimer == 6) {
							GameView.graphics.setClip(125, 80, 40, 50);
							GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 125, 80, 20);
						}
					}
				} else {
					setItemClip(120, 65 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[2]][0]), GameView.enemyTable[GameView.enemyMp[2]][0]);
					GameView.graphics.drawImage(GameView.ballImages[1], 120 - mapCode(GameView.enemyTable[GameView.enemyMp[2]][0]) * 2, 65 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[2]][0]), 20);
					if (GameView.actionKind != 14 && GameView.actionKind != 13 && GameView.actionKind != 16 || this.animTimer != 4) {
						// actionKind 14 shows secondHit here instead of lastDamage.
						if (GameView.actionKind == 14) {
							if (GameView.frameCounter % 2 < 1) {
								GameView.graphics.setClip(125, 90, 34, 20);
								GameView.graphics.drawImage(GameView.imgNumberBox, 125, 90 + GameView.actionKind % 2 * -20, 20);
								drawText(GameView.graphics, new StringBuffer().append("").append(this.secondHit).toString(), 142, 96, 2, 1);
							} else {
								GameView.graphics.setClip(123, 92, 34, 20);
								GameView.graphics.drawImage(GameView.imgNumberBox, 123, 92 + GameView.actionKind % 2 * -20, 20);
								drawText(GameView.graphics, new StringBuffer().append("").append(this.secondHit).toString(), 140, 98, 2, 1);
							}
						} else if (GameView.frameCounter % 2 < 1) {
							GameView.graphics.setClip(125, 90, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 125, 90 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 142, 96, 2, 1);
						} else {
							GameView.graphics.setClip(123, 92, 34, 20);
							GameView.graphics.drawImage(GameView.imgNumberBox, 123, 92 + GameView.actionKind % 2 * -20, 20);
							drawText(GameView.graphics, new StringBuffer().append("").append(GameView.lastDamage).toString(), 140, 98, 2, 1);
						}
					} else {
						GameView.graphics.setClip(125, 80, 40, 50);
						GameView.graphics.drawImage(GameView.charImages[GameView.actionKind - 11], 45, 80, 20);
					}
				}
			} else {
				// Second enemy acting pose, shifted left by mapCode of its code.
				setItemClip(120, 65 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[2]][0]), GameView.enemyTable[GameView.enemyMp[2]][0]);
				GameView.graphics.drawImage(GameView.ballImages[1], 120 - mapCode(GameView.enemyTable[GameView.enemyMp[2]][0]), 65 + getItemSpacing(GameView.enemyTable[GameView.enemyMp[2]][0]), 20);
				if (GameView.actionKind == 5) {
					for (int i = 0; i < 3; i++) {
						int offsetX = Math.abs(this.random.nextInt() % 35) + 1;
						int offsetY = Math.abs(this.random.nextInt() % 54) + 1;
						int frame = Math.abs(this.random.nextInt() % 3);
						GameView.graphics.setClip(120 + offsetX, 65 + offsetY, 13, 16);
						GameView.graphics.drawImage(GameView.charImages[4], 120 + offsetX - frame * -13, 65 + offsetY, 20);
					}
				}
			}
			// Idle frame in battleMode 0 or 1: the cursor, status panel and command ring are
			// drawn.
			if (this.animTimer == 0 && (this.battleMode == 0 || this.battleMode == 1)) {
				// The cursor image sits 27 px left of its 9x9 clip, so only image columns 27 to 35
				// show; it moves 2 px every five frames.
				if (this.activeUnit == 1) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(73, 10, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 46, 10, 20);
					} else {
						GameView.graphics.setClip(73, 12, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 46, 12, 20);
					}
				} else if (this.activeUnit == 3) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(110, 33, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 83, 33, 20);
					} else {
						GameView.graphics.setClip(110, 35, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 83, 35, 20);
					}
				} else if (this.activeUnit == 2) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(140, 61, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 113, 61, 20);
					} else {
						GameView.graphics.setClip(140, 59, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 113, 59, 20);
					}
				} else if (this.activeUnit == 4) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(23, 105, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, -4, 105, 20);
					} else {
						GameView.graphics.setClip(23, 103, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, -4, 103, 20);
					}
				} else if (this.activeUnit == 5) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(62, 127, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 35, 127, 20);
					} else {
						GameView.graphics.setClip(62, 129, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage, 35, 129, 20);
					}
				}
				int charStatOffset;
				// Inside this block animTimer is 0, so Ling's stats show only when battleMode is 1
				// and activeCharIndex is not 0; otherwise Oitar's show.
				if (GameView.activeCharIndex != 0 && (this.animTimer != 0 || this.battleMode != 0)) {
					drawText(GameView.graphics, "Ling", 125, 148, 2, 0);
					charStatOffset = 1;
				} else {
					drawText(GameView.graphics, "Oitar", 125, 148, 2, 0);
					charStatOffset = 0;
				}
				GameView.graphics.setClip(100, 140, 18, 20);
				// Each hero's stats sit 10 getStat indices apart (1, 2, 5, 6 against 11, 12, 15,
				// 16), and the portrait shifts 18 px per hero.
				GameView.graphics.drawImage(GameView.backgroundImage2, 100 - 18 * charStatOffset, 140, 20);
				drawText(GameView.graphics, new StringBuffer().append(getStat(1 + charStatOffset * 10)).append("/").append(getStat(5 + charStatOffset * 10)).toString(), 102, 162, 2, 0);
				GameView.graphics.setClip(100, 173, 59, 6);
				GameView.graphics.drawImage(GameView.iconImage, 100, 173, 20);
				drawText(GameView.graphics, new StringBuffer().append(getStat(2 + charStatOffset * 10)).append("/").append(getStat(6 + charStatOffset * 10)).toString(), 102, 181, 2, 0);
				// The second bar's 5-px clip at y 193 with the image at y 187 shows rows 6 to 10
				// of iconImage.
				GameView.graphics.setClip(100, 193, 59, 5);
				GameView.graphics.drawImage(GameView.iconImage, 100, 187, 20);
				// Blank out the empty part of both bars
				if (GameView.activeCharIndex != 0 && (this.animTimer != 0 || this.battleMode != 0)) {
					GameView.graphics.setClip(0, 0, 176, 208);
					GameView.graphics.setColor(240, 240, 240);
					// Both bars are 57 px wide, and the part past the current share is painted
					// light grey. With getStat(1) = 30 and getStat(5) = 120: 30*100/120 = 25, then
					// 25*57/100 = 14, so grey starts at x=115 and is 43 px wide.
					GameView.graphics.fillRect(101 + getStat(11) * 100 / getStat(15) * 57 / 100, 174, 57 - getStat(11) * 100 / getStat(15) * 57 / 100, 4);
					GameView.graphics.fillRect(101 + getStat(12) * 100 / getStat(16) * 57 / 100, 194, 57 - getStat(12) * 100 / getStat(16) * 57 / 100, 3);
				} else {
					GameView.graphics.setClip(0, 0, 176, 208);
					GameView.graphics.setColor(240, 240, 240);
					GameView.graphics.fillRect(101 + getStat(1) * 100 / getStat(5) * 57 / 100, 174, 57 - getStat(1) * 100 / getStat(5) * 57 / 100, 4);
					GameView.graphics.fillRect(101 + getStat(2) * 100 / getStat(6) * 57 / 100, 194, 57 - getStat(2) * 100 / getStat(6) * 57 / 100, 3);
				}
				if (this.animTimer == 0 && (this.battleMode == 0 || this.battleMode == 1)) {
					// Command ring, rotating while energy is below 10
					if (GameView.energy < 10) {
						// With dashing 0, the icon starting at left (65, 90) ends at bottom (75,
						// 100) when energy reaches 10. Its column ((c+3)%4+1)%4 equals c%4, the
						// selected command, so each icon slides one slot and lands showing its
						// final column.
						if (GameView.dashing == 0) {
							GameView.graphics.setClip(65 + GameView.energy, 90 + GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (65 + GameView.energy) - ((((this.cursorIndex + 3) % 4) + 1) % 4) * 20, 90 + GameView.energy, 20);
							GameView.graphics.setClip(75 - GameView.energy, 80 + GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (75 - GameView.energy) - ((((this.cursorIndex + 2) % 4) + 1) % 4) * 20, 80 + GameView.energy, 20);
							GameView.graphics.setClip(85 - GameView.energy, 90 - GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (85 - GameView.energy) - ((((this.cursorIndex + 1) % 4) + 1) % 4) * 20, 90 - GameView.energy, 20);
							GameView.graphics.setClip(75 + GameView.energy, 100 - GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (75 + GameView.energy) - ((((this.cursorIndex + 0) % 4) + 1) % 4) * 20, 100 - GameView.energy, 20);
						} else {
							// Nonzero dashing slides the other way: left moves to top (75, 80),
							// top to right, right to bottom and bottom to left; adding 3 instead
							// of 1 keeps the columns matching where each icon lands.
							GameView.graphics.setClip(65 + GameView.energy, 90 - GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (65 + GameView.energy) - ((((this.cursorIndex + 3) % 4) + 3) % 4) * 20, 90 - GameView.energy, 20);
							GameView.graphics.setClip(75 + GameView.energy, 80 + GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (75 + GameView.energy) - ((((this.cursorIndex + 2) % 4) + 3) % 4) * 20, 80 + GameView.energy, 20);
							GameView.graphics.setClip(85 - GameView.energy, 90 + GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (85 - GameView.energy) - ((((this.cursorIndex + 1) % 4) + 3) % 4) * 20, 90 + GameView.energy, 20);
							GameView.graphics.setClip(75 - GameView.energy, 100 - GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (75 - GameView.energy) - ((((this.cursorIndex + 0) % 4) + 3) % 4) * 20, 100 - GameView.energy, 20);
						}
					} else {
						// Settled diamond: the bottom shows column cursorIndex, right +1, top +2,
						// left +3 (mod 4). With cursorIndex 1: bottom 1, right 2, top 3, left 0.
						GameView.graphics.setClip(75, 80, 20, 20);
						GameView.graphics.drawImage(GameView.backgroundImage3, 75 - ((this.cursorIndex + 2) % 4) * 20, 80, 20);
						GameView.graphics.setClip(65, 90, 20, 20);
						GameView.graphics.drawImage(GameView.backgroundImage3, 65 - ((this.cursorIndex + 3) % 4) * 20, 90, 20);
						GameView.graphics.setClip(85, 90, 20, 20);
						GameView.graphics.drawImage(GameView.backgroundImage3, 85 - ((this.cursorIndex + 1) % 4) * 20, 90, 20);
						GameView.graphics.setClip(75, 100, 20, 20);
						GameView.graphics.drawImage(GameView.backgroundImage3, 75 - ((this.cursorIndex + 0) % 4) * 20, 100, 20);
					}
					if (this.cursorIndex == 0) {
						drawText(GameView.graphics, "Attack", 85, 122, 2, 1);
					} else if (this.cursorIndex == 1) {
						drawText(GameView.graphics, "Special", 85, 122, 2, 1);
					} else if (this.cursorIndex == 2) {
						drawText(GameView.graphics, "Item", 85, 122, 2, 1);
					} else {
						drawText(GameView.graphics, "Run", 85, 122, 2, 1);
					}
				}
			}
			// The clear runs after this frame's drawing, so codes set for an animation survive
			// until a frame is drawn with animTimer back at 0.
			if (this.animTimer == 0) {
				GameView.actionKind = -1;
				GameView.animKind = -1;
				GameView.activeCharIndex = -1;
				GameView.flags[0] = GameView.flags[1] = GameView.flags[2] = false;
				GameView.actorKnockedOut[0] = GameView.actorKnockedOut[1] = false;
			}
		} else {
			GameView.graphics.setClip(0, 0, 176, 208);
			// Non-battle mode draws the menu, then may overlay a message box.
			drawMenu();
			if (fadeLevel >= 1 && fadeLevel <= 3) {
				GameView.graphics.setClip(0, 0, 176, 208);
				// Three nested rectangles, each 1 px smaller, form a light edge, a dark border and
				// a tan fill for the box.
				GameView.graphics.setColor(240, 240, 240);
				GameView.graphics.fillRect(30, 70, 116, 60);
				GameView.graphics.setColor(111, 96, 73);
				GameView.graphics.fillRect(31, 71, 114, 58);
				GameView.graphics.setColor(189, 169, 140);
				GameView.graphics.fillRect(32, 72, 112, 56);
				// fadeLevel 1 and 3 share a message; 2 shows the mana message.
				if (fadeLevel == 1 || fadeLevel == 3) {
					drawText(GameView.graphics, "No One Need", 88, 94 - 5, 2, 1);
					drawText(GameView.graphics, "To be revive", 88, 102, 2, 1);
				} else {
					drawText(GameView.graphics, "Not Enough Mana", 88, 94, 2, 1);
				}
			}
		}
	}

}

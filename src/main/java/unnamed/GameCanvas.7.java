/*
 * Game screen that sets up each level's tile map and each battle, and runs the enemy side of turn
 * order. initLevel reads the save (stage2 of -1), starts a new game (-2) or picks a spawn point
 * from the position the player left, then builds the map and reapplies the tile changes unlocked
 * by stage2. initBattle draws random enemies into enemyMp and totals the rewards. updateState then
 * walks battleMode through the living enemies (2 to 4) before handing over to 5, or to 6 when
 * playerStats[0] is zero. Most state is static and shared across these calls.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import javax.microedition.lcdui.Image;

public final class GameCanvas extends FullCanvas implements Runnable {
	public String text = "";
	public int option = 1;
	public MainMidlet midlet;
	public SaveData dataStore;
	public static TileMap map;
	public static boolean enabled = true;
	/**
	 * Guards the one-time capture of level 7 tiles into savedTiles; it is cleared again when level
	 * 7 is entered through a transition.
	 */
	public static boolean isPaused = false;
	/**
	 * Ten level 7 tile values taken at the first build, written back on every later build of that
	 * level.
	 */
	public static byte[] savedTiles = new byte[10];
	public Random random = new Random(System.currentTimeMillis());

	public static Camera camera;

	public static Image backgroundImage2, tileImage, cursorImage2, titleImage;
	public static Image iconImage, imgNumberBox, backgroundImage3;
	public static Image[] charImages, ballImages;

	public static boolean[] flags = new boolean[3];
	/**
	 * animFrame holds the level number from 1 to 7 and selects spawns, tiles and enemy tables;
	 * stage2 is the progress count, with -1 meaning load the save and -2 meaning a new game.
	 */
	public static int frameCounter, gold2, stage2, effectTimer, battleType, animFrame;
	public static int ghostX, counter2, fadeLevel;
	public static int coins, armorLevel, combo, energy, limit, activeCharIndex, animKind;
	public static int lastKeyCode, bonusCharge, expGain, expPoints, gold, cheatCode;
	public static boolean battleOver, dialogActive, confirmVisible, canMove, dirty, loaded;

	public static int[] playerStats, ammo, itemCounts, actionCounts;
	/**
	 * enemyMp holds three pairs: an enemyTable row index, then that row's second value; a second
	 * value of zero marks the slot as empty for updateState.
	 */
	public static int[] enemyMp, enemyExp;
	public static int[][] enemyTable;

	public int drawMode, battleMode, cursorIndex, enemyCount, choice, animTimer;
	public int bossPhase, progress, actionCode;
	public boolean dirty2;

	// Sets up the current level: reads the save or starts a new game, places the player
	// and builds the tile map with the changes unlocked so far.
	private void initLevel() {
		gold = 0;
		battleType = 2;
		progress = 0;
		cursorImage2 = getImage(0x9ad1);
		fadeLevel = 0;

		coins = 0;
		combo = 0;
		effectTimer = 0;
		canMove = true;
		confirmVisible = false;
		dirty = false;
		dialogActive = false;
		// The branches below read camera.posX and posY, so the spawn choice depends on the ghostX
		// and counter2 values held on entry.
		camera.posX = ghostX;
		camera.posY = counter2;

		if (stage2 == -1) {
			// Clearing dbValues first makes the null check pass, so the database is always read
			// again here.
			dataStore.dbValues = null;
			if (dataStore.dbValues == null) {
				dataStore.loadDatabase();
			}

			playerStats = new int[] { dataStore.dbValues[0], dataStore.dbValues[1],
					dataStore.dbValues[2], dataStore.dbValues[3] };
			ammo = new int[] { dataStore.dbValues[4], dataStore.dbValues[5],
					dataStore.dbValues[6], dataStore.dbValues[7] };
			gold2 = dataStore.dbValues[8];
			itemCounts = new int[] { dataStore.dbValues[9], dataStore.dbValues[10],
					dataStore.dbValues[11], dataStore.dbValues[12], dataStore.dbValues[13],
					dataStore.dbValues[14], dataStore.dbValues[15], dataStore.dbValues[16],
					dataStore.dbValues[17] };
			stage2 = dataStore.dbValues[18];
			animFrame = dataStore.dbValues[19];
			actionCounts = new int[] { dataStore.dbValues[20], dataStore.dbValues[21],
					dataStore.dbValues[22], dataStore.dbValues[23], dataStore.dbValues[24],
					dataStore.dbValues[25], dataStore.dbValues[26], dataStore.dbValues[27] };
			// Entry 28 is not read; armorLevel comes from entry 29.
			armorLevel = dataStore.dbValues[29];

			// Released once copied, so the next load starts from a null buffer.
			dataStore.dbValues = null;

			if (animFrame == 1) {
				ghostX = 64;
				counter2 = 154;
				camera.mode = 6;
			} else if (animFrame == 3) {
				ghostX = 528;
				counter2 = 534;
				camera.mode = 6;
			} else if (animFrame == 5) {
				ghostX = 432;
				counter2 = 38;
				camera.mode = 6;
			} else if (animFrame == 6) {
				ghostX = 256;
				counter2 = 502;
				camera.mode = 6;
			}

		} else if (stage2 == -2) {
			stage2 = 1;
			animFrame = 1;
			gold2 = 50;

			playerStats = new int[] { 31, 10, 0, 1 };
			ammo = new int[] { 15, 31, 0, 1 };
			itemCounts = new int[] { 0x1, 0x0, 0x0, 0x0, 0x0,
					0x0, 0x0, 0x0, 0x0 };
			actionCounts = new int[] { 0x0, 0x0, 0x0, 0x0,
					0x0, 0x0, 0x0, 0x0 };
			armorLevel = 0;

			ghostX = 32;
			counter2 = 26;
			camera.mode = 6;
		} else {
			// A level change: the new spawn is picked from where the player stood. For example, on
			// level 2 with posY 150 (below 200) camera.mode becomes 2 and the spawn y is 0x1b6
			// (438). Otherwise the mode is 6 and the spawn y is 10.
			if (!loaded) {
				switch (animFrame) {
					case 0x1:
						camera.mode = 6;
						ghostX = 0x90;
						counter2 = 10;
						break;
					case 0x2:
						ghostX = 0x30;
						if (camera.posY < 200) {
							camera.mode = 2;
							counter2 = 0x1b6;
						} else {
							camera.mode = 6;
							counter2 = 10;
						}
						break;
					case 0x3:
						if (camera.posY < 100) {
							camera.mode = 2;
							ghostX = 0x30;
							counter2 = 762;
						} else {
							camera.mode = 6;
							counter2 = 10;

							if (camera.posY > 200 && camera.posX < 50) {
								ghostX = 0x10;
							} else {
								ghostX = 0x2f0;
							}
						}
						break;
					case 0x4:
						if (camera.posY < 100) {
							camera.mode = 2;
							ghostX = 0x20;
							counter2 = 0x1b6;
						} else {
							camera.mode = 6;
							ghostX = 0x1b0;
							counter2 = 10;
						}
						break;
					case 0x5:
						if (camera.posY < 100) {
							camera.mode = 2;
							ghostX = 0xa0;
							counter2 = 0x1b6;
						} else {
							camera.mode = 6;
							ghostX = 0x20;
							counter2 = 10;
						}
						break;
					case 0x6:
						if (camera.posY > 100) {
							camera.mode = 6;
							ghostX = 240;
							counter2 = 6;
						} else if (camera.posY < 100 && camera.posX > 256) {
							camera.mode = 2;
							ghostX = 0xd0;
							counter2 = 518;
						} else {
							camera.mode = 2;
							ghostX = 272;
							counter2 = 518;
						}
						break;
					case 0x7:
						// Reopening level 7 through a transition allows savedTiles to be captured
						// again on this build.
						isPaused = false;

						camera.mode = 2;
						ghostX = 0xc0;
						counter2 = 0x1b6;
						break;
				}
			} else {
				// When loaded is set, the spawn is kept and the camera is only stopped; loaded is
				// cleared again further down.
				camera.setSpeed(0, 0);
			}
		}

		// If an image load throws, the rest of this block is skipped and the remaining images keep
		// their earlier values.
		try {
			int imageId = 0;
			int spare = 0;

			if (animFrame == 0x1) {
				imageId = 32403;
			} else if (animFrame == 0x2) {
				imageId = 31011;
			} else if (animFrame == 0x3) {
				imageId = 29497;
			} else if (animFrame == 0x4) {
				imageId = 27804;
			} else if (animFrame == 0x5) {
				imageId = 26479;
			} else if (animFrame == 0x6) {
				imageId = 23744;
			} else if (animFrame == 0x7) {
				imageId = 22300;
			}

			tileImage = getImage(imageId);
			backgroundImage2 = getImage(0x8de);
		} catch (Exception exception) {
		}
		// The spawn is applied only after every branch above has settled ghostX and counter2.
		camera.setPosition(ghostX, counter2);
		loaded = false;
		battleOver = false;
		frameCounter = 0;

		byte[] blocked = null;
		byte[] collectible = null;

		// Each level passes two tile-value lists to map.setup; levels other than 1 to 6 use the
		// last pair.
		if (animFrame == 0x1) {
			blocked = new byte[] { 0x0, 0x3, 0x4 };
			collectible = new byte[] { 0x5, 0x6, 0x7, 0x3, 0x4 };
		} else if (animFrame == 0x2) {
			blocked = new byte[] { 0x0, 0x1, 0x4, 0x9, 0xa };
			collectible = new byte[] { 0x2, 0x3, 0x6, 0x7, 0x8, 0x9, 0xa };
		} else if (animFrame == 0x3) {
			blocked = new byte[] { 0x0, 0x9, 0xa };
			collectible = new byte[] { 0x2, 0x4, 0x6, 0x7, 0x8, 0x9, 0xa };
		} else if (animFrame == 0x4) {
			blocked = new byte[] { 0x0, 0x2, 0x9 };
			collectible = new byte[] { 0x2, 0x5, 0x6, 0x7, 0x8, 0x9 };
		} else if (animFrame == 0x5) {
			blocked = new byte[] { 0x0, 0x3, 0x8, 0x9 };
			collectible = new byte[] { 0x6, 0x7, 0x8, 0x9 };
		} else if (animFrame == 0x6) {
			blocked = new byte[] { 0x0, 0x9, 0x0a, 0x0b, 0x0d };
			collectible = new byte[] { 0x5, 0x6, 0x8, 0xa, 0xd, 0xe, 0xf };
		} else {
			blocked = new byte[] { 0x0, 0xa };
			collectible = new byte[] { 0x4, 0x5, 0x8, 0x9, 0xa };
		}
		// A fresh map array is built from level data on every call, so all the edits below have to
		// be reapplied each time.
		byte[][] tileData = loadLevelMap(animFrame);

		switch (animFrame) {
			case 0x01:
			case 0x02:
			case 0x03:
				map.setup(tileImage, 11, 1, null, 0, 0, 0x10, 0x10,
						tileData, blocked, collectible, (byte[][]) null, 50, 0xb0, 0xd0);
				break;
			case 0x04:
			case 0x05:
				map.setup(tileImage, 10, 1, null, 0, 0, 0x10, 0x10,
						tileData, blocked, collectible, (byte[][]) null, 50, 0xb0, 0xd0);
				break;
			case 0x06:
				map.setup(tileImage, 18, 1, null, 0, 0, 0x10, 0x10,
						tileData, blocked, collectible, (byte[][]) null, 50, 0xb0, 0xd0);
				break;
			case 0x07:
				map.setup(tileImage, 0xc, 1, null, 0, 0, 0x10, 0x10,
						tileData, blocked, collectible, (byte[][]) null, 50, 0xb0, 0xd0);
				break;
		}

		// The first time level 7 is built, remember its original tiles at these spots.
		if (!isPaused && animFrame == 0x7) {
			savedTiles[0] = map.tileMap[0x17][0x18];
			savedTiles[1] = map.tileMap[0x1a][0x1a];
			savedTiles[2] = map.tileMap[0x14][0x12];
			savedTiles[3] = map.tileMap[0xc][0x13];
			savedTiles[4] = map.tileMap[0x17][0x1c];
			savedTiles[5] = map.tileMap[0x11][15];
			savedTiles[6] = map.tileMap[0xc][11];
			savedTiles[7] = map.tileMap[13][4];
			savedTiles[8] = map.tileMap[0xc][15];
			savedTiles[9] = map.tileMap[5][0x1b];
			isPaused = true;
		}

		// The thresholds are nested, so a higher stage2 applies every lower step too. Most steps
		// clear a cell to 0.
		if (animFrame == 0x1) {
			if (stage2 >= 2) {
				map.tileMap[1][9] = 0;
				map.tileMap[1][10] = 0;
			}
		} else if (animFrame == 0x2) {
			if (stage2 >= 4) {
				map.tileMap[3][3] = 4;
				if (stage2 >= 5) {
					map.tileMap[1][3] = 0;
				}
			}
		} else if (animFrame == 0x3) {
			if (stage2 >= 22) {
				map.tileMap[4][0x19] = 0;
				if (stage2 >= 30) {
					map.tileMap[2][0x2f] = 0;
				}
			}
		} else if (animFrame == 0x4) {
			if (stage2 >= 23) {
				map.tileMap[0x17][7] = 0;
				map.tileMap[0x17][6] = 0;
				if (stage2 >= 24) {
					map.tileMap[0x1b][0x13] = 0;
					map.tileMap[0x1c][0x13] = 0;
					map.tileMap[0x1a][11] = 0;
					if (stage2 >= 25) {
						map.tileMap[0x14][9] = 0;
						map.tileMap[0x14][10] = 0;
						map.tileMap[0x15][0x1c] = 0;
						if (stage2 >= 26) {
							map.tileMap[8][12] = 0;
							map.tileMap[0xd][6] = 0;
							if (stage2 >= 27) {
								map.tileMap[4][12] = 0;
								map.tileMap[5][12] = 0;
								map.tileMap[10][18] = 0;
								if (stage2 >= 28) {
									map.tileMap[3][8] = 0;
									if (stage2 >= 29) {
										map.tileMap[5][1] = 0;
										if (stage2 >= 30)
											map.tileMap[1][0x1b] = 0;
									}
								}
							}
						}
					}
				}
			}
		} else if (animFrame == 0x5) {
			if (stage2 >= 31)
				map.tileMap[2][6] = 0;
		} else if (animFrame == 0x6) {
			if (stage2 >= 31) {
				map.tileMap[0x20][13] = 0xb;
				map.tileMap[0x20][0x11] = 0xb;
				map.tileMap[0x1e][13] = 0xf;
				map.tileMap[0x1e][0x11] = 0xf;
				if (stage2 >= 32) {
					// Tile 5 is placed at one stage and cleared at the next. At stage2 34, for
					// example, [0x18][0x16] is 0 and [0x18][0x1a] is 5.
					map.tileMap[0x18][0x16] = 5;
					if (stage2 >= 33) {
						map.tileMap[0x18][0x16] = 0;
						if (stage2 >= 34) {
							map.tileMap[0x18][0x1a] = 5;
							if (stage2 >= 35) {
								map.tileMap[0x18][0x1a] = 0;
								if (stage2 >= 36) {
									map.tileMap[13][20] = 5;
									if (stage2 >= 37) {
										map.tileMap[13][20] = 0;
										map.tileMap[1][19] = 5;
										if (stage2 >= 38) {
											map.tileMap[1][19] = 0;
											map.tileMap[0x18][7] = 5;
											if (stage2 >= 39) {
												map.tileMap[0x18][7] = 0;
												if (stage2 >= 40) {
													map.tileMap[13][0x1b] = 5;
													if (stage2 >= 41) {
														map.tileMap[13][0x1b] = 0;
														if (stage2 >= 42) {
															map.tileMap[0x18][15] = 5;
															if (stage2 >= 43) {
																map.tileMap[0x18][15] = 0;
																map.tileMap[4][15] = 5;
																if (stage2 >= 44) {
																	map.tileMap[4][15] = 0;
																	if (stage2 >= 45) {
																		map.tileMap[1][15] = 0;
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		} else if (animFrame == 0x7) {
			if (stage2 >= 46) {
				map.tileMap[6][4] = 0xb;
				if (stage2 >= 47) {
					map.tileMap[10][4] = 0xb;
					if (stage2 >= 48) {
						map.tileMap[0x18][13] = 0xb;
						if (stage2 >= 49) {
							map.tileMap[0x15][4] = 0xb;
							if (stage2 >= 50) {
								map.tileMap[0x1a][9] = 0xb;
								if (stage2 >= 51) {
									map.tileMap[0x1b][0x10] = 0xb;
									if (stage2 >= 52) {
										map.tileMap[6][0x13] = 0xb;
										if (stage2 >= 53) {
											map.tileMap[0x15][0x18] = 0xb;
											if (stage2 >= 54) {
												map.tileMap[6][0xb] = 0xb;
												map.tileMap[9][0xf] = 0;
											}
										}
									}
								}
							}
						}
					}
				}
			}

			// Writes back the ten values captured at the first build of level 7, so those cells
			// always keep their first-build tiles.
			map.tileMap[0x17][0x18] = savedTiles[0];
			map.tileMap[0x1a][0x1a] = savedTiles[1];
			map.tileMap[0x14][0x12] = savedTiles[2];
			map.tileMap[0xc][0x13] = savedTiles[3];
			map.tileMap[0x17][0x1c] = savedTiles[4];
			map.tileMap[0x11][15] = savedTiles[5];
			map.tileMap[0xc][11] = savedTiles[6];
			map.tileMap[13][4] = savedTiles[7];
			map.tileMap[0xc][15] = savedTiles[8];
			map.tileMap[5][0x1b] = savedTiles[9];
		}
		// Asks for a collection after images and map data have been replaced.
		System.gc();
		dirty2 = false;
	}

	// Prepares a battle: picks the enemies, loads their images and works out the rewards.
	private void initBattle() {
		flags[2] = false;
		flags[1] = false;
		flags[0] = false;

		// Per-battle counters start from fixed values on every battle, whatever the previous fight
		// left.
		energy = 15;
		lastKeyCode = 0;
		bonusCharge = 0;
		actionCode = 0;
		limit = 30;
		drawMode = 0;
		bossPhase = 0;
		cursorIndex = 0;
		battleOver = false;
		fadeLevel = 0;
		animTimer = 0;

		enemyExp = new int[11];
		for (int i = 0; i < 11; i++) {
			// The absolute remainder is 0 to 12, so each entry is a multiple of 16 from 0 to 192.
			enemyExp[i] = (Math.abs(random.nextInt() % 13)) * 16;
		}

		// choice is 1 or 2; 1 starts at battleMode 0 and 2 at battleMode 2, the first enemy's slot
		// in updateState.
		choice = Math.abs(random.nextInt() % 2) + 1;
		if (choice == 1) {
			battleMode = 0;
		} else {
			battleMode = 2;
		}
		// All pairs start at zero, so a slot that is not filled keeps row 0 and a second value of
		// 0, which updateState treats as empty.
		enemyMp = new int[] { 0, 0, 0, 0, 0, 0 };

		if (animFrame == 2) {
			loadEnemyTable(1);
		} else if (animFrame == 3) {
			loadEnemyTable(2);
		} else if (animFrame == 4) {
			loadEnemyTable(2);
		} else if (animFrame == 5) {
			loadEnemyTable(3);
		} else if (animFrame == 6) {
			loadEnemyTable(4);
		} else if (animFrame == 7) {
			loadEnemyTable(5);
		}

		// A random battle draws 1 to 3 enemies. A roll of 6 to 10 gives row 0, except that on
		// level 7 a roll of 10 gives row 3. A roll of 3 to 5 gives row 1, and 1 or 2 gives row 2.
		// Each pair stores the row and then that row's second value.
		if (battleType == 2) {
			enemyCount = Math.abs(random.nextInt() % 3) + 1;
			for (int i = 0; i < enemyCount * 2; i += 2) {
				choice = Math.abs(random.nextInt() % 10) + 1;
				if (choice > 5) {
					if (animFrame == 7) {
						if (choice > 9) {
							enemyMp[i] = 3;
							enemyMp[i + 1] = enemyTable[3][1];
						} else {
							enemyMp[i] = 0;
							enemyMp[i + 1] = enemyTable[0][1];
						}
					} else {
						enemyMp[i] = 0;
						enemyMp[i + 1] = enemyTable[0][1];
					}
				} else if (choice > 2) {
					enemyMp[i] = 1;
					enemyMp[i + 1] = enemyTable[1][1];
				} else {
					enemyMp[i] = 2;
					enemyMp[i + 1] = enemyTable[2][1];
				}
			}
		} else {
			enemyCount = 3;
			// The && binds first, so level 3 always takes this branch, and levels 4 and 6 take it
			// only when battleType is 3.
			if ((animFrame == 4 || animFrame == 6) && battleType == 3 || animFrame == 3) {
				enemyMp[0] = 2;
				enemyMp[1] = enemyTable[2][1];
				enemyMp[2] = 2;
				enemyMp[3] = enemyTable[2][1];
				enemyMp[4] = 2;
				enemyMp[5] = enemyTable[2][1];
			} else if (animFrame == 4 || animFrame == 5 || animFrame == 2 || animFrame == 6) {
				enemyMp[0] = 2;
				enemyMp[1] = enemyTable[2][1];
				enemyMp[2] = 2;
				enemyMp[3] = enemyTable[2][1];
				enemyMp[4] = 3;
				enemyMp[5] = enemyTable[3][1];
			} else if (animFrame == 7) {
				enemyMp[0] = 3;
				enemyMp[1] = enemyTable[3][1];
				enemyMp[2] = 3;
				enemyMp[3] = enemyTable[3][1];
				enemyMp[4] = 4;
				enemyMp[5] = enemyTable[4][1];
				// On level 7 battleType is changed to 10 once the enemies are set.
				battleType = 10;
			}
		}

		int[] imageIds = new int[3];
		int[] imageSizes = new int[3];
		// Runs over all three slots, even when fewer enemies were drawn; empty slots point at row
		// 0. The image is picked by the row's first value.
		for (int i = 0; i < 3; i++) {
			switch (enemyTable[enemyMp[i * 2]][0]) {
				case 1:
					imageIds[i] = 20164;
					imageSizes[i] = 1614;
					break;
				case 3:
					imageIds[i] = 0x3af1;
					imageSizes[i] = 1807;
					break;
				case 5:
					imageIds[i] = 0x3320;
					imageSizes[i] = 1997;
					break;
				case 8:
					imageIds[i] = 9735;
					imageSizes[i] = 1218;
					break;
				case 10:
				case 20:
				case 51:
					imageIds[i] = 10957;
					imageSizes[i] = 2127;
					break;
				case 25:
					imageIds[i] = 0x15ec;
					imageSizes[i] = 1758;
					break;
				case 30:
				case 40:
				case 60:
					imageIds[i] = 7374;
					imageSizes[i] = 2357;
					break;
				case 45:
					imageIds[i] = 2688;
					imageSizes[i] = 1187;
					break;
				case 50:
				case 100:
					imageIds[i] = 0xf27;
					imageSizes[i] = 1729;
					break;
				case 75:
				case 150:
					imageIds[i] = 18588;
					imageSizes[i] = 1572;
					break;
				case 500:
					imageIds[i] = 0x4204;
					imageSizes[i] = 1684;
					break;
			}
		}
		try {
			titleImage = getImage(46462);

			ballImages = new Image[3];
			ballImages[0] = getImage(imageIds[0]);
			ballImages[1] = getImage(imageIds[1]);
			ballImages[2] = getImage(imageIds[2]);

			tileImage = getImage(0x0);
			iconImage = getImage(0xa4d2);

			backgroundImage2 = getImage(0x8de);
			backgroundImage3 = getImage(49505);

			cursorImage2 = getImage(0x9ad1);
			imgNumberBox = getImage(42693);

			charImages = new Image[7];
			charImages[0] = getImage(0xb333);
			charImages[1] = getImage(45415);
			charImages[2] = getImage(44733);
			charImages[3] = getImage(44412);
			charImages[4] = getImage(44177);
			charImages[5] = getImage(0xaad0);
			charImages[6] = getImage(43025);
		} catch (Exception exception) {
		}
		expPoints = 0;
		expGain = 0;
		// For each drawn enemy, expGain is doubled after adding the row's first value. With values
		// 1 then 3 it goes (0+1)*2 = 2, then (2+3)*2 = 10. expPoints adds a random 1 to ten times
		// that value.
		for (int i = 0; i < enemyCount * 2; i += 2) {
			expGain = (expGain + enemyTable[enemyMp[i]][0]) * 2;
			expPoints += Math.abs(random.nextInt() % (enemyTable[enemyMp[i]][0] * 10)) + 1;
		}
		// cheatCode 12 replaces the computed expGain with 500.
		if (cheatCode == 12) {
			expGain = 500;
		}
		dirty2 = false;
	}

	// Maps a position among the non-empty item slots to the slot's index.
	private static int indexOfFilled(int count) {
		// found counts the filled slots seen, minus one. When it reaches count - 1 it is replaced
		// by the current slot index. With slots 0 and 2 filled and count 2, it returns 2. If fewer
		// than count slots are filled, it returns the filled count minus one rather than an index.
		int found = -1;
		for (int slot = 0; slot < 9; slot++) {
			if (itemCounts[slot] != 0) {
				found++;
			}
			if (found + 1 == count) {
				found = slot;
				break;
			}
		}
		return found;
	}

	// Lets the current enemy act, then moves on to the next enemy or to the player's turn.
	public final void updateState() {
		// Modes 2, 3 and 4 are the three enemy slots; each one picks an action and carries it out.
		if (battleMode == 2) {
			choice = chooseEnemyAction();
			enemyTurn(choice);
		} else if (battleMode == 3) {
			choice = chooseEnemyAction();
			enemyTurn(choice);
		} else if (battleMode == 4) {
			choice = chooseEnemyAction();
			enemyTurn(choice);
		}
		// The acting mode and the action taken are kept for the next frame's animation.
		activeCharIndex = battleMode;
		animKind = choice;
		// The move to the next enemy is only tried while battleMode is below 1 + enemyCount. With
		// one enemy, mode 2 goes straight to the player's turn. With three, mode 2 moves to 3 if
		// enemyMp[3] is non-zero, else to 4 if enemyMp[5] is non-zero.
		if (battleMode < 1 + enemyCount) {
			if (battleMode == 2 && enemyMp[3] != 0) {
				battleMode = 3;
			} else if (battleMode == 2 && enemyMp[3] == 0 && enemyMp[5] != 0) {
				battleMode = 4;
			} else if (battleMode == 3 && enemyMp[5] != 0) {
				battleMode = 4;
			} else {
				// After the last enemy, a non-zero playerStats[0] gives the player's turn (5);
				// zero gives mode 6.
				if (playerStats[0] != 0) {
					battleMode = 5;
				} else {
					battleMode = 6;
				}
			}
		} else if (playerStats[0] != 0) {
			battleMode = 5;
		} else {
			battleMode = 6;
		}
	}
}

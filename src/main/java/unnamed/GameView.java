/*
 * Renders a full-screen game view for a 176x208 display by drawing everything into one off-screen
 * image and copying that image to the screen. The constructor fills the menu, item-name and price
 * tables, releases images and loads fonts, then builds the camera and tile map and creates the
 * shared buffer. paint() reads currentScreen to choose a drawing routine, which draws through the
 * static graphics field, and then copies the buffer to the screen. drawMenu draws the status,
 * skill and item screen from characterId, drawMode, itemPageFlag and choice, and from the static
 * arrays itemCounts, ammo and dialogue. Because most fields are static, every instance shares
 * the buffer, map, camera and game counters.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimerTask;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Drawing code uses the static graphics field, which belongs to backgroundImage, rather than the
 * Graphics passed to paint; the screen Graphics is used only for the final copy.
 */
public final class GameView extends FullCanvas implements Runnable {

  public boolean running;
  public Thread  gameThread;
  public String  message = "";
  public String  message2 = "";
  public String  bodyText = "";
  public int     frameStep = 1;
  public int     frameCount = 0;
  public int     tick;
  public  MainMidlet     midlet;
  public  Timer timer;
  public static boolean running2 = true;
  public  static Image cachedImages[];
  public static SoundPlayer audio;
  public static Image cachedImage;
  public static Image cachedImage2;
  public static Image cachedImage3;
  // off-screen buffer that paint() copies to the screen
  public static Image backgroundImage;
  // character portraits, side by side
  public static Image backgroundImage2;
  public static Image cachedImage4;
  public static Image cachedImage5;
  public static Image cachedImage6;
  public static Image cachedImage7;
  public static Image cachedImage8;
  public static Image cachedImage9;
  public static Image cachedImages2[];
  public static Image cachedImages3[];
  public static  String         dialogue[];
  public static   int       menuPage;
  public static   int       currentScreen;
  public static    int             expGain;
  public static   int             expPoints;
  public static  int             ghostY;
  public static int savedY;
  public static   int           mapView;
  public static   int             framesLeft;
  public  static   int             limit;
  public static   int             activeActor;
  public static   int             actionResult;
  public static int menuOffset;
  public static  int         screenShake;
  public static boolean inDialog;
  public static  boolean           confirmVisible;
  public static  boolean           cameraSkipped;
  public static   boolean           enemyEncounter;
  public static  int enemyHp[];
  public  int menuSelection;
  public  int             lineSpacing = 4;
  public int fastStep = 8;
  public   int             prevCursor;
  public   int             menuGap = 10;
  public   int             lineHeight = 12;
  public int selectedItem;
  public  String[]        itemNames;

  /**
   * These are values of currentScreen. paint() sends each pair, for example 11 and 12, to the same
   * drawScreen argument, so the second value of a pair draws the same screen as the first.
   */
  public static final int STATE_11 = 11;
  public static final int STATE_12 = 12;
  public static final int STATE_20 = 20;
  public static final int STATE_21 = 21;
  public static final int STATE_30 = 30;
  public static final int STATE_31 = 31;
  public static final int STATE_50 = 50;
  public static final int STATE_51 = 51;
  public static final int STATE_60 = 60;
  public static final int STATE_61 = 61;
  public static final int STATE_MAP = 90;

  private static final int MENU_LEFT = 0;
  /**
   * This equals the buffer width, so the menu background and frames span the whole screen.
   */
  private static final int MENU_WIDTH = 176;
  /**
   * drawMenu uses this only as a vertical base. 35 + 120 = 155 places the description frame and 35
   * + 157 = 192 places the bottom key bar.
   */
  private static final int KEY_PAGE = 35;

  public GameView( final  MainMidlet midlet )
  {
    this.midlet           = midlet;
    this.menuLabels       = new String[] {
      "Load Game", "New Game", "Sound Off", "Instructions", "High Score",  "About", "Exit"
    };
    this.itemNames = new String[] {
      "Potion", "Mi-Potion", "Hi-Potion", "Ether", "Mi-Ether", "Hi-Ether", "Elixer", "Revive", "Full Revive" };
    this.itemPrices = new String[] {
      "30", "200", "500","30", "200", "500","3000","2000","5000" };

    // Releasing images and loading fonts happen before the camera and map are built. The buffer is
    // created last and only when missing.
    releaseImages();
    loadFonts( 1, 1,1 );
    enemyEncounter = false;
    levelExit = false;
    cheatCode          = 0;

    // Any exception from AnimatedSprite.loadImage or the AnimatedSprite constructor is swallowed,
    // so camera keeps its earlier value, which is null if nothing ever set it.
    try
    {
      AnimatedSprite.loadImage();
      camera         = new AnimatedSprite( -100, -100, 176, 208, 4, 2, 0, 10 );
    }
    catch( Exception e )
    {
    }

    GameView.map         = new TileMap();

    // graphics is static, so only the first GameView allocates the buffer. Later instances reuse
    // it and keep whatever it already holds.
    if( graphics == null )
    {
      backgroundImage = Image.createImage( 176, 208 );
      graphics       = backgroundImage.getGraphics();
    }
  }

  public final void paint(            Graphics graphics   )
  {
	  // This resets the buffer clip each frame, because routines such as drawMenu narrow it and a
	  // leftover clip would hide part of the next frame.
	  GameView.graphics.setClip( 0, 0, 176, 208 );

    switch( currentScreen )
    {

    		case STATE_50:
                this.drawScreen( 5 );
                break;

            case STATE_51:
                this.drawScreen( 6 );
                break;

    		case STATE_60:
    		case STATE_61:
    		    this.drawScreen( 3 );
    			break;

    	    case STATE_30:
    	    case STATE_31:
    		    this.drawScreen( 4 );
    		    break;

    		case STATE_11:
    		case STATE_12:
    		    drawScreen( 2 );
    		    break;

    		case STATE_20:
    		case STATE_21:
    		    drawScreen( 1 );
    		    break;

                case STATE_MAP:
                    paintScreen();
                    break;

                case 91:
                    drawBattle();
                    break;
                // Any other currentScreen draws nothing, so the buffer's previous contents are copied
                // to the screen again unchanged.
                default: {

            break;

          }
    }

	  // In MIDP an anchor of 0 is treated as TOP|LEFT, so the buffer covers the screen from (0,0).
	  graphics.drawImage(backgroundImage, 0, 0, 0);
  }

  /**
   * drawMenu expects itemCounts, dialogue and, for characterId 2, ammo to be set already. It
   * also expects backgroundImage2 to hold portraits at least 36 pixels wide.
   */
  private void drawMenu()
   {
    graphics.setColor(0x006f6049);
    graphics.fillRect( 0, 0, MENU_WIDTH, 208 );
    // Four frames stack from top to bottom: a header from y=1 to 61, a list from 63 to 153, a
    // description from 155 to 190 and a key bar from 192 to 207.
    drawFrame( graphics, MENU_LEFT + 1, MENU_LEFT + 1,
      MENU_WIDTH - 2, 65 - 5, 20 );
    drawFrame( graphics, MENU_LEFT + 1, MENU_LEFT + 64-1, MENU_WIDTH - 2,80 + 10, 20 );
    drawFrame( graphics, MENU_LEFT + 1, KEY_PAGE + 120, MENU_WIDTH - 2, 30 + 5, 20 );
    drawFrame( graphics, MENU_LEFT + 1, KEY_PAGE + 157, MENU_WIDTH - 2, 15, 20 );
    drawText(graphics, "Use", 2 + 1, 191 + 4, 0 | 2, 0 );
    drawText (graphics, "Back", MENU_WIDTH - 1 - 2, 191 + 4, 2, 0 | 2 );
    // The clip is an 18x30 window at (20,20), so only one portrait of the strip shows. Drawn at
    // x=20 the window shows strip columns 0 to 17. Drawn at x=2 it shows columns 18 to 35.
    graphics.setClip(20, 20, 17 + 1, 29 + 1 );

    if( characterId == 1 )
    {
    	graphics.drawImage( backgroundImage2, 20, 20, 20 );
    }
    else
    {
        graphics.drawImage( backgroundImage2, 2, 20, 20 );
    }

    graphics.setClip(0, 0, MENU_WIDTH, 208 );

    drawText( graphics, "STATUS", MENU_LEFT + 4, 2, 3, 0 );

    int baseIndex;

    // Character 1's stats start at index 0 and every other character's start at 10. For the second
    // character, HP reads getStat(11) over getStat(15) and level reads getStat(14).
    if( characterId == 1 )
    {
    	baseIndex  = 0;
    	drawText( graphics, "Name : Oitar", 60, MENU_LEFT + 22 + 5, 1, 0 );
    }
    else
    {
    	baseIndex  = 10;
    	drawText( graphics, "Name : Ling", 60, MENU_LEFT + 22 + 5, 1, 0 );
    }

    drawText( graphics, "LEVEL " + getStat( 4 + baseIndex ), 60, MENU_LEFT + 14 + 5, 1, 0 );
    drawText( graphics, "HP   : " + getStat( 1 + baseIndex ) + "/" + getStat( 5 + baseIndex ),
    60, MENU_LEFT + 30 + 5, 1, 0 );

    drawText( graphics, "MP   : " + getStat( 2 + baseIndex ) + "/" + getStat( 6 + baseIndex ),
    60, MENU_LEFT + 38 + 5, 1, 0 );

    drawText( graphics, "EXP  : " + getStat( 3 + baseIndex ) + "/" + getStat( 9 + baseIndex ),
    60, MENU_LEFT + 46 + 5, 1, 0 );
    drawText( graphics, "DESC", 3, KEY_PAGE + 119, 2, 0 );

    // skill list
    if( drawMode == 1 )
    {
        // The highlight is drawn only when the character knows at least one skill. Each row is 8
        // pixels tall, so choice 2 puts the grey box at y=103 with the light inner box one pixel
        // inside it.
        if((( stage2 > 4) && (characterId == 1 )) || (( ammo[3] > 10 ) && (characterId == 2)))
        {
        	 graphics.setColor( 0x00969696 );
		    	 graphics.fillRect( 18, 87 + choice * 8, 136, 9 );
		         graphics.setColor( 0x00f0f0f0 );
		         graphics.fillRect( 19, 88 + choice * 8, 134, 7 );
        }

        if( characterId == 1 )
        {
        	// Character 1's skills unlock as stage2 passes 4, 29, 30 and 44. Their rows are fixed
        	// at y=89, 97, 105 and 113. The thresholds rise, so the unlocked skills always fill
        	// the rows from the top with no gaps.
        	if( stage2 > 4 )
        	{
                drawText( graphics, "Bone Crusher", 22 , 89, 1, 0 );
                drawText( graphics, "70 MP", 115, 89, 1, 0 );
        	}

        	if( stage2 > 29 )
        	{
                drawText( graphics, "Wolf Fang", 22 , 97, 1, 0 );
                drawText( graphics, "100 MP", 115, 97, 1, 0 );
        	}

        	if( stage2 > 30 )
        	{
                drawText( graphics, "Stone Skin", 22 , 105, 1, 0 );
                drawText( graphics, "130 MP", 115, 105, 1, 0 );
        	}

        	if( stage2 > 44 )
        	{
                drawText( graphics, "Leech Life", 22 , 113, 1, 0 );
                drawText( graphics, "160 MP", 115, 113, 1, 0 );
        	}
        }
        else
        {
        	// Character 2's skills depend on ammo[3] rather than stage2, and they use the same
        	// fixed rows. Here the character must be exactly 2, while the status block treats any
        	// id other than 1 as the second character.
        	if( ammo[3] > 10 )
        	{
                drawText( graphics, "Heal", 22 , 89, 1, 0 );
                drawText( graphics, "150 MP", 115, 89, 1, 0 );
        	}

        	if( ammo[3] > 35 )
        	{
                drawText( graphics, "Revive", 22 , 97, 1, 0 );
                drawText( graphics, "1000 MP", 115, 97, 1, 0 );
        	}
        }

        drawText( graphics, "SKILL", MENU_LEFT + 4, 69, 3, 0 );

        if((( stage2 > 4) && (characterId == 1 )) || (( ammo[3] > 10 ) && (characterId == 2)))
        {
		    	 // dialogue holds two description lines per entry. Choice 0 reads entries 0 and
		    	 // 1 and choice 3 reads 6 and 7, with the same indices for both characters.
		    	 int si = (choice + 1) * 2;
                            drawText( graphics, dialogue[ si - 2 ], 7, 165, 1, 0 );
                            drawText( graphics, dialogue[ si - 1 ], 7, 173, 1, 0 );
        }
    }
    // item list, seven rows per column
    else
    {
            // A non-zero itemPageFlag means a row is selected. Choices 0 to 6 highlight the left
            // column, and choice 7 or more highlights row choice-7 of the right column at x=85.
            if( itemPageFlag != 0 )
            {
                if( choice < 7 )
                {
                    graphics.setColor( 0x00969696 );
                    graphics.fillRect( 1, 87 + choice * 8, 86, 9 );
                    graphics.setColor( 0x00f0f0f0 );
                    graphics.fillRect( 2, 88 + choice * 8, 84, 7 );
                }
                else
                {
                   graphics.setColor( 0x00969696 );
                   graphics.fillRect( 85, 87 + (choice -7) * 8, 88, 9 );
                   graphics.setColor( 0x00f0f0f0 );
                   graphics.fillRect( 86, 88 + (choice -7) * 8, 86, 7 );
                }
            }

            drawText( graphics, "ITEM", MENU_LEFT + 4, 69, 3, 0 );
            // bb is true while the left column is filling. Only items with a non-zero count take a
            // row, so the rows are packed. After the seventh listed item, aa resets and later
            // items go to the right column at x=87. If all nine items are held, items 0 to 6 go
            // left and items 7 and 8 fill rows 0 and 1 on the right.
            boolean bb = true;
            int aa = 0;
            for( int ii = 0; ii < 9; ii++ )
            {
                if( bb == true )
                {
                    if( itemCounts[ ii ] != 0 )
                    {
                        drawText( graphics, itemNames[ ii ], MENU_LEFT + 2 + 1, 89 + aa * 8, 1, 0 );
                        drawText( graphics, "x" + itemCounts[ ii ], 67, 89 + aa * 8, 1, 0 );
                        aa++;

                        if( aa > 6 )
                        {
                            bb = false;
                            aa = 0;
                        }
                    }
                }
                else if( itemCounts[ ii ] != 0 )
                {
                    drawText( graphics, itemNames[ ii ], 87, 89 + aa * 8, 1, 0 );
                    drawText( graphics, "x" + itemCounts[ ii ], 155, 89 + aa * 8, 1, 0 );
                    aa++;
                }
            }

            if( itemPageFlag != 0 )
            {
                        // indexOfFilled gets the 1-based row number. If it returns r, the
                        // description is read from dialogue entries 2r and 2r+1.
                        int si = (indexOfFilled( choice + 1 ) + 1) * 2;
                        drawText( graphics, dialogue[ si - 2 ], 7, 165, 1, 0 );
                        drawText( graphics, dialogue[ si - 1 ], 7, 173, 1, 0 );
            }
    }
  }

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
/**
 * Canvas and Runnable for the battle view; because nearly all state is static, every instance
 * shares one battle's data.
 */

	public int counter = 0;
	/**
	 * Storage written once, at the end of a type-10 battle, when at least one hero still has a
	 * nonzero value at index 0.
	 */
	public SaveData dataStore;
	/**
	 * Target for every draw call in drawBattle, which uses it without checking; it must be
	 * assigned before a frame is drawn.
	 * Every draw here goes through this static Graphics, and drawFrame resets its clip to the full
	 * 176x208 screen even when handed another Graphics.
	 * Shared Graphics target; the static setTileColor draws through this field, so it must be set
	 * before that call.
	 */
	public static Graphics graphics;
	/**
	 * Seeded from the clock; it drives the random particle positions, so bursts land in new places
	 * every frame.
	 * Seeded from the clock at construction; supplies the flee and critical-hit rolls.
	 * Seeded from the clock, so enemy rolls differ between runs.
	 */
	public Random random = new Random(System.currentTimeMillis());
	public static Image tileImage;
	public static Image cursorImage2;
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
	 * One hit marker per enemy slot, set only by the skill that strikes every slot; its length of
	 * three matches the three slot pairs in enemyMp.
	 */
	public static boolean[] flags = new boolean[3];
	/**
	 * One flag per hero (0 Oitar, 1 Ling); a set flag keeps the hero out of the pose used when
	 * getStat(1) or getStat(11) is zero, and both are cleared with the enemy flags.
	 * One flag per target, index 0 for the playerStats side and 1 for the ammo side, set true by the
	 * two-target move; enemyTurn never resets them.
	 */
	public static boolean[] actorKnockedOut = new boolean[2];
	/**
	 * Parity shifts the damage boxes by 2 px every frame; modulo 10 bobs the target cursor every
	 * five frames.
	 * Drives the blink in the full-map view: residues 2 and 3 of frameCounter % 4 hide the hint,
	 * and residues 0 and 1 show it.
	 * Incremented by every timer tick and reset to 0 on reaching 9999; the blink, dot animation,
	 * second count and battle pacing all take it modulo small numbers.
	 */
	public static int frameCounter;
	/**
	 * Capped at 9999999 after every reward added here.
	 * A purchase needs at least its cost, and sales cap this value at 9999999.
	 */
	public static int gold;
	/**
	 * Types 2, 3 and 4 reward expGain and expPoints; type 10 ends with the closing story and a
	 * save; any other type grants a flat 1000 gold and at least one level.
	 * Only when this is 2 can a flee roll end the battle.
	 */
	public static int battleType;
	/**
	 * Selects which 16-px column of tileImage fills the background; 2 to 7 are mapped, anything
	 * else keeps column 0.
	 * Picks grid size and cell pitch for the full-map view; values other than 1, 2, 3, 4, 5 and 7
	 * fall to the default 30 by 35 layout.
	 * Chooses which area block of handleActionTile runs. Only values 1 to 7 have a branch; any other
	 * value makes the method do nothing.
	 * animFrame holds the level number from 1 to 7 and selects spawns, tiles and enemy tables;
	 * stage2 is the progress count, with -1 meaning load the save and -2 meaning a new game.
	 */
	public static int animFrame;
	/**
	 * While 1 to 3, a message box is drawn over the menu; 1 and 3 show the same text, 2 the mana
	 * text.
	 * Only 0, 1 and 2 have a branch in paintScreen; any other value paints nothing.
	 * Used here as a notice code: 1 for a refused item, 2 for too little to pay a skill, 3 for
	 * character 2's row 1 refused while playerStats[0] is nonzero; the next key in that menu only
	 * clears it.
	 * The value 1 selects the in-game menu branch of handleGameKey; any other value selects
	 * buy/sell.
	 */
	public static int fadeLevel;
	/**
	 * Counts toward 10 while the command ring slides; below 10 each icon is drawn energy px away
	 * from its slot, and at 10 or more all four sit in place.
	 * energy -> สถานะพร้อมสำหรับการโจมตี (เช็คค่าก่อน)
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
	 * Records the battleMode of whoever acted, taken from keyCode when a queued skill resolves.
	 */
	public static int activeCharIndex;
	/**
	 * Target code one higher than activeCharIndex: 1 Oitar, 2 Ling, 3 first enemy, 4 second enemy,
	 * 5 third enemy; -1 after the reset.
	 * Animation selector: 1 or 2 for the two party units (activeUnit minus 3), 3 to 5 for enemy
	 * slots 1 to 3 (activeUnit plus 2).
	 */
	public static int animKind;
	/**
	 * Command or effect code that selects poses, overlays and particle bursts; -1 means none.
	 * Result code of the last action: 1 normal hit, 2 critical hit, 13 to 18 the skill codes, 20
	 * an item from the target screen, 21 item kind 7 or 8.
	 * Code of the last enemy outcome, 1 to 7, as assigned in enemyTurn.
	 */
	public static int actionKind;
	/**
	 * Number printed in the damage boxes, except where actionKind 14 uses secondHit or
	 * secondaryValue.
	 * Damage of the last single hit, or of slot 1 for the skill that hits every slot.
	 */
	public static int lastDamage;
	/**
	 * Zero slides the ring icons one way and nonzero the other while energy is below 10.
	 * 0 = ซ้าย, 1 = ขวา
	 */
	public static int cursorDirection;
	/**
	 * Index 3 is the level, index 2 the counter compared with getStat(9), and indices 0 and 1 are
	 * recomputed from the level on each level-up; the revive effect also writes index 0.
	 * First party unit: index 0 is capped by getStat(5) and index 1 by getStat(6); index 1 pays
	 * character 1's skill costs, and index 0 being zero makes unit 5 the default ally target.
	 * Entries 0 and 1 are capped by getStat(5) and getStat(6), and entry 3 drives both caps.
	 * playerStats and ammo are refilled from getStat indices 5, 6, 15 and 16 on the same branches
	 * that raise confirmVisible.
	 * playerStats and ammo each describe one target: index 0 holds its points, clamped at zero, and index
	 * 3 feeds its defence formula.
	 */
	public static int[] playerStats;
	/**
	 * Same layout as playerStats but for Ling: the counter is compared with getStat(19), and
	 * Ling's revive refills index 0 from getStat(15).
	 * Second party unit: index 0 is capped by getStat(15) and index 1 by getStat(16). A nonzero
	 * index 0 gives battleMode 1 its turn, index 1 pays character 2's skills, and index 3 gates
	 * character 2's skill list.
	 * Entries 0 and 1 hold current values capped by getStat(15) and getStat(16). Entry 3 drives
	 * those caps and unlocks the second character's options above 10 and 35.
	 */
	public static int[] ammo;
	/**
	 * Pairs per enemy slot: even indices 0, 2 and 4 are rows of enemyTable for the first, second
	 * and third enemy; odd indices 1, 3 and 5 hide the enemy when zero and, all three zero, mean
	 * the battle is won.
	 * Pairs per enemy slot k from 1 to 3: index 2k-2 is the row in enemyTable, and index 2k-1 is
	 * the remaining value that damage lowers and clamps at 0. Zero marks a slot as out.
	 * enemyMp holds three pairs: an enemyTable row index, then that row's second value; a second
	 * value of zero marks the slot as empty for updateState.
	 * Holds a pair of slots per enemy: the even slot is a row index into enemyTable, and the odd
	 * slot is a value capped at that row's column 1.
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
	 * Per-enemy rows; column 3 is subtracted from every attack's damage.
	 */
	public static int[][] enemyTable;
	/**
	 * 0 draws the battle scene; any other value draws the menu and its message box.
	 * 0 for the command menu or target choice, 1 for the skill list, 2 for the item list.
	 */
	public int drawMode;
	/**
	 * With animTimer at 0, values 0 and 1 show the cursor, status panel and command ring; 1 also
	 * lets Ling's stats show.
	 * Whose turn it is: 0 and 1 are the two party members and take input; 2, 3 and 4 are reached
	 * after them, and any key then returns without effect.
	 */
	public int battleMode;
	/**
	 * 0 Attack, 1 Special, 2 Item, 3 Run; also the column of backgroundImage3 shown in the ring's
	 * bottom slot.
	 * Command row 0 to 3: attack, skills, items, flee. Wraps in both directions.
	 */
	public int cursorIndex = 0;
	/**
	 * 0 means no animation step is running; 1 to 7 pick frames, overlays and damage boxes.
	 * A countdown that holds off battle actions: the timer lowers it on a schedule set by
	 * actionKind and acts only once it reaches 0.
	 * While nonzero, every key is ignored; set to 4 for a normal attack and 8 for everything else.
	 */
	public int animTimer;
	/**
	 * Cursor target: 1 first enemy, 2 second, 3 third, 4 Oitar, 5 Ling.
	 * 0 is the command menu, 1 to 3 target an enemy slot, and 4 or 5 target the first or second
	 * party unit.
	 */
	public int activeUnit;
	/**
	 * Damage shown over the second enemy for actionKind 14, while the first enemy shows
	 * lastDamage.
	 * Damage dealt to slot 2 by the skill that hits every slot.
	 */
	public int secondHit;
	/**
	 * Damage shown over the third enemy for actionKind 14.
	 * Damage dealt to slot 3 by the skill that hits every slot.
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
							drawText(GameView.graphics, new StringBuffer().append("Gold gain : ").append(GameView.expPoints).toString(), 88, 167, 2, 1);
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
							GameView.stage2++;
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
							GameView.gold += GameView.expPoints;
							if (GameView.gold > 9999999) {
								GameView.gold = 9999999;
							}
							// Among types 2, 3 and 4, only type 3 advances the stage.
							if (GameView.battleType == 3) {
								GameView.stage2++;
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
					this.dataStore.saveScore(GameView.playTime, 0, this.dataStore.playerName, this.dataStore.phoneNumber);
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
					if ((GameView.actionKind == 3 || GameView.actionKind == 6 || GameView.actionKind == 7 || GameView.actionKind == 4) && this.animTimer == 4) {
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
						GameView.graphics.drawImage(GameView.cursorImage2, 46, 10, 20);
					} else {
						GameView.graphics.setClip(73, 12, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, 46, 12, 20);
					}
				} else if (this.activeUnit == 3) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(110, 33, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, 83, 33, 20);
					} else {
						GameView.graphics.setClip(110, 35, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, 83, 35, 20);
					}
				} else if (this.activeUnit == 2) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(140, 61, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, 113, 61, 20);
					} else {
						GameView.graphics.setClip(140, 59, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, 113, 59, 20);
					}
				} else if (this.activeUnit == 4) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(23, 105, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, -4, 105, 20);
					} else {
						GameView.graphics.setClip(23, 103, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, -4, 103, 20);
					}
				} else if (this.activeUnit == 5) {
					if (GameView.frameCounter % 10 < 5) {
						GameView.graphics.setClip(62, 127, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, 35, 127, 20);
					} else {
						GameView.graphics.setClip(62, 129, 9, 9);
						GameView.graphics.drawImage(GameView.cursorImage2, 35, 129, 20);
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
						// With cursorDirection 0, the icon starting at left (65, 90) ends at bottom (75,
						// 100) when energy reaches 10. Its column ((c+3)%4+1)%4 equals c%4, the
						// selected command, so each icon slides one slot and lands showing its
						// final column.
						if (GameView.cursorDirection == 0) {
							GameView.graphics.setClip(65 + GameView.energy, 90 + GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (65 + GameView.energy) - ((((this.cursorIndex + 3) % 4) + 1) % 4) * 20, 90 + GameView.energy, 20);
							GameView.graphics.setClip(75 - GameView.energy, 80 + GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (75 - GameView.energy) - ((((this.cursorIndex + 2) % 4) + 1) % 4) * 20, 80 + GameView.energy, 20);
							GameView.graphics.setClip(85 - GameView.energy, 90 - GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (85 - GameView.energy) - ((((this.cursorIndex + 1) % 4) + 1) % 4) * 20, 90 - GameView.energy, 20);
							GameView.graphics.setClip(75 + GameView.energy, 100 - GameView.energy, 20, 20);
							GameView.graphics.drawImage(GameView.backgroundImage3, (75 + GameView.energy) - ((((this.cursorIndex + 0) % 4) + 1) % 4) * 20, 100 - GameView.energy, 20);
						} else {
							// Nonzero cursorDirection slides the other way: left moves to top (75, 80),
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


	public int gameStarted = 0;
	public static Image[] icons;
	
	public final void run() {
		message = "Connecting...";
		message2 = "";
		bodyText = "";
		repaint();
		running = false;
		Thread thread = Thread.currentThread();
		String url = "";
		String str = "";
		
		
		try {
	
		
			url = midlet.getAppProperty("url");
	
			if (stage == 1) {
				str = "pn="+dataStore.phoneNumber;
			} else if (stage == 2) {
				str = "pn="+dataStore.phoneNumber+"&pw="+dataStore.password+"&gid="+midlet.getAppProperty("gid");
			} else {
				str = "pm="+System.getProperty("microedition.platform")+"&uid="+dataStore.playerName+"&gid="+midlet.getAppProperty("gid")+"&vc="+dataStore.savedAt+"&sc="+dataStore.scores[1]+"&f="+gameStarted;
			}
		
		} catch (Exception e) {
		
			message = "Authentication Failed";
			
			try {
				bodyText = midlet.getAppProperty("email");
			} catch (Exception ex) {

			}
			
			repaint();
			running = true;
			
		}
		
		if (!running) {
		
			InputStream inputStream = null;
			HttpConnection httpConnection = null;
			OutputStream os = null;
		
			try{
				httpConnection = (HttpConnection) Connector.open(url);
				httpConnection.setRequestMethod("POST");
				httpConnection.setRequestProperty("IF-Modified-Since", "20 Nov 2001 16:33:19 GMT");
				httpConnection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Configuration/CLDC-1.0");
				httpConnection.setRequestProperty("Content-Language", "en-US");
				httpConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			
				if (thread == gameThread) {
		
					try {
						
						os = httpConnection.openOutputStream();
						
						if (thread == gameThread) {
							
							if(str != null) {
								os.write(str.getBytes());
							}
							
						} else {
							return;
						}
						
					} catch (IOException e) {
						
						throw new IOException("Connection error.");
							
					} finally {
        
						try {
							if( os != null) {
								os.close();
							}
						} catch(IOException e) {
							os = null;
						} finally {
							os = null;
						}
                     
					}
					
					if (thread == gameThread) {
					
						int responseCode;
						
						if ((responseCode = httpConnection.getResponseCode()) == HttpConnection.HTTP_OK) {
							
							message = "Retrieving data...";
							repaint();
							inputStream = httpConnection.openInputStream();
							if (thread == gameThread) {
								if (inputStream != null) {
								
									try {
										int ch;
										
										StringBuffer sb=new StringBuffer();
										
										while((ch = inputStream.read()) != -1) {
											sb.append((char)ch);
										}
										
										if (stage == 3) {
											gameStarted = 0;
										}
										
										String temp = sb.toString();
										
										try {
											int divider;
											if ((divider = temp.indexOf('|')) != -1) {
												temp = sb.toString().substring(0, divider);
												bodyText = sb.toString().substring(divider+1);
											}
										} catch (Exception e) {
											System.out.println("Data passing error!!!");
										}
										
										int tempInt = Integer.parseInt(temp);
										
										if (tempInt == 0) {
											dataStore.phoneNumber = "";
											dataStore.password = "";
											
											if (stage == 1) {
												message = "Invalid phone number";
											} else {
												message = "Authentication Failed";
											}
									
											try {
												bodyText = midlet.getAppProperty("email");
											} catch (Exception e) {

											}
											running = true;
										} else if (tempInt > 100){
									
											message = "Your Ranking:";
											message2 = "over 100";
									
										} else {
					
											if (stage == 1) {
												
												message = "Successfully send";
												bodyText = "You will receive a password via SMS shortly.  Once you get your password, try uploading your score again.";
											
											} else if (stage == 2) {
											
												message = "Successfully verified";
												message2 = "Please wait...";
												dataStore.playerName = bodyText;
												
											} else if (stage == 3) {
												
												message = "Your Ranking:";
												message2 = temp.toString();
												
											}
											
										}
										
										dataStore.saveScore(dataStore.scores[1], (stage == 3 && tempInt != 0) ? 1 : 0, dataStore.playerName, dataStore.phoneNumber);
										
									} catch (Exception e) {
								
										message = "Failed to retrive data.";
										
										try {
											bodyText = midlet.getAppProperty("email");
										} catch (Exception ex) {

										}
										running = true;
								
									}
									
									repaint();
									
								} else {
							
									message = "Connection error.";
									
									try {
										bodyText = midlet.getAppProperty("email");
									} catch (Exception e) {

									}
									running = true;
							
								}
							} else {
								return;
							}
						} else {
						
							message = "Connection error.";
							
							try {
								bodyText = midlet.getAppProperty("email");
							} catch (Exception e) {

							}
							running = true;
						
						}
					} else {
						return;
					}
        
				} else {
					return;
				}
				
			} catch(Exception e) {
			
				message = "Connection error.";
				
				try {
					bodyText = midlet.getAppProperty("email");
				} catch (Exception ex) {

				}
				running = true;
			
			} finally {
                
				try {
					if(httpConnection != null) {
						httpConnection.close();
					}
					if(inputStream != null) {
						inputStream.close();
					}
					if(os != null) {
						os.close();
					}
				} catch(Exception e) {
				
				}
			
			}
			
			repaint();
			
		}
		
		if (thread != gameThread) {
			return;
		}
		
		if (running && stage < 3) {
			
			dataStore.phoneNumber = "";
			dataStore.password = "";
			dataStore.saveScore(dataStore.scores[1], 0, dataStore.playerName, dataStore.phoneNumber);
			
		}
		
		int sleep_sec = 3000;
		
		if (stage == 1 && running) {
			sleep_sec = 10000;
		} else if (stage == 2) {
			if (running) {
				sleep_sec = 5000;
			} else {
				sleep_sec = 0;
			}
		}
		
		try {
			Thread.currentThread();
			Thread.sleep(sleep_sec);
		} catch (Exception e) { }
		
		if (thread != gameThread) {
			return;
		}
		
		if (stage == 2 && !running) {
			stage = 3;
			gameThread = null;
			gameThread = new Thread(this);
			gameThread.start();
		} else {
			setScreen(50);
			repaint();
		}

		System.gc();
	}
	
	private static int mapCode(int e) {
	
		switch (e) {
		
			case 1:
			case 3:
				return 48;
				
			case 5:
			case 10:
			case 20:
			case 45:
			case 51:
				return 47;
				
			case 8:
			case 500:
				return 49;
				
			case 25:
				return 46;
				
			case 30:
			case 40:
			case 50:
			case 60:
			case 100:
				return 50;
				
			case 75:
			case 150:
				return 37;
			
		}
		
		return 0;
	
	}
	
	private int rollEvent() {
	
		int rand = (Math.abs(random.nextInt() % 100))+1;
	
		if (rand > 95 && animFrame != 1) {
		
			savedX = camera.x;
			savedY = camera.y;
			enemyEncounter = true;
			if (animFrame == 7) {
				savedTiles[0] = map.tileMap[23][24];
				savedTiles[1] = map.tileMap[26][26];
				savedTiles[2] = map.tileMap[20][18];
				savedTiles[3] = map.tileMap[12][19];
				savedTiles[4] = map.tileMap[23][28];
				savedTiles[5] = map.tileMap[17][15];
				savedTiles[6] = map.tileMap[12][11];
				savedTiles[7] = map.tileMap[13][4];
				savedTiles[8] = map.tileMap[12][15];
				savedTiles[9] = map.tileMap[5][27];
			}
			startTransition(91);
			return 1;
			
		}
		
		return 2;
	
	}
	
	// Loads all images from /d.dat on first use (each entry: 4-byte big-endian length, then PNG data),
	// then picks one by its offset key.
	public static Image getImage(int i) {
	
		if (running2 == true) {
		
			InputStream inputStream = (InputStream)"/d.dat".getClass().getResourceAsStream("/d.dat");
			icons = new Image[38];
		
			try {
				
				for (int k = 0; k < icons.length; k++)  {
					
					int l = ((inputStream.read() & 255) << 24 | (inputStream.read() & 255) << 16 | (inputStream.read() & 255) << 8 | inputStream.read() & 255);
					byte[] data = new byte[l];
					new DataInputStream(inputStream).readFully(data);
					icons[k] = Image.createImage(data, 0, l);
					
				}
				
				inputStream.close();
				running2 = false;
				System.gc();
				
			} catch(Exception exception) {
			
				exception.printStackTrace();
				try {
					inputStream.close();
				} catch (Exception e) {
				}
				System.gc();
				return null;
				
			}
			
		}
		if (i == 0) {
			return icons[0];
		} else if (i == 1170) {
			return icons[1];
		} else if (i == 1450) {
			return icons[2];
		} else if (i == 2270) {
			return icons[3];
		} else if (i == 2688) {
			return icons[4];
		} else if (i == 3879) {
			return icons[5];
		} else if (i == 5612) {
			return icons[6];
		} else if (i == 7374) {
			return icons[7];
		} else if (i == 9735) {
			return icons[8];
		} else if (i == 10957) {
			return icons[9];
		} else if (i == 13088) {
			return icons[10];
		} else if (i == 15089) {
			return icons[11];
		} else if (i == 16900) {
			return icons[12];
		} else if (i == 18588) {
			return icons[13];
		} else if (i == 20164) {
			return icons[14];
		} else if (i == 21782) {
			return icons[15];
		} else if (i == 22300) {
			return icons[16];
		} else if (i == 23744) {
			return icons[17];
		} else if (i == 26479) {
			return icons[18];
		} else if (i == 27804) {
			return icons[19];
		} else if (i == 29497) {
			return icons[20];
		} else if (i == 31011) {
			return icons[21];
		} else if (i == 32403) {
			return icons[22];
		} else if (i == 34016) {
			return icons[23];
		} else if (i == 39633) {
			return icons[24];
		} else if (i == 39831) {
			return icons[25];
		} else if (i == 42194) {
			return icons[26];
		} else if (i == 42693) {
			return icons[27];
		} else if (i == 43025) {
			return icons[28];
		} else if (i == 43728) {
			return icons[29];
		} else if (i == 44177) {
			return icons[30];
		} else if (i == 44412) {
			return icons[31];
		} else if (i == 44733) {
			return icons[32];
		} else if (i == 45415) {
			return icons[33];
		} else if (i == 45875) {
			return icons[34];
		} else if (i == 46104) {
			return icons[35];
		} else if (i == 46462) {
			return icons[36];
		} else {
			return icons[37];
		}
	}
	
	// Moves between maps 1..7 depending on the exit tile; sets levelExit on change.
	public static void handleExitTile(int keyPress) {
	
		int newFrame = animFrame;
		
		switch (animFrame) {
		
			case(1):
				if (keyPress == 3 || keyPress == 4) {
					newFrame = 2;
				}
			break;
			
			case(2):
				if (keyPress == 10) {
					newFrame = 1;
				} else if (keyPress == 9) {
					newFrame = 3;
				}
			break;
			
			case(3):
				if (keyPress == 10) {
					newFrame = 2;
				} else if (keyPress == 9 && camera.x < 160) {
					newFrame = 4;
				} else if (keyPress == 9) {
					newFrame = 5;
				}
			break;
			
			case(4):
				if (keyPress == 2) {
					newFrame = 3;
				} else if (keyPress == 9) {
					newFrame = 6;
				}
			break;
			
			case(5):
				if (keyPress == 8) {
					newFrame = 6;
				} else if (keyPress == 9) {
					newFrame = 3;
				}
			break;
			
			case(6):
				if (keyPress == 13 && camera.x < 256) {
					newFrame = 4;
				} else if (keyPress == 13) {
					newFrame = 5;
				} else if (keyPress == 10) {
					newFrame = 7;
				}
			break;
			
			case(7):
				if (keyPress == 10) {
					newFrame = 6;
				}
			break;
			
		}
		
		if (newFrame != animFrame) {
			animFrame = newFrame;
			levelExit = true;
		}
		
	}

/*
 * Paints the game's three screens onto the shared static graphics, chosen by fadeLevel: the tile
 * map with dialog box, pickup banner and countdowns, a status and menu screen whose overlays are
 * chosen by coins, and a buy and sell shop. Input handling elsewhere in the class sets the static
 * fields, and paintScreen only reads them, except for the effectTimer, repaintCountdown and choice
 * counters, which painting itself advances. Every panel, button and popup is built by drawFrame
 * from nested filled rectangles. Map, graphics, camera and both images must be set before the
 * first paint, or the first dereference throws.
 */

    public static int auxValue;
    public static int cursor;
    /**
     * Number of map paints the pickup banner stays visible; reaching zero re-enables canMove.
     * Set to 15 on every branch that also sets combo; nothing in this method reads or lowers it.
     */
    public static int effectTimer;
    /**
     * Pixel coordinate; the full-map marker divides it by 16 to get a tile column.
     */
    public static int savedX;
    /**
     * Sub-state of screens 1 and 2 that selects the page, popup and highlight; it is tested in
     * ranges, for example 5 to 8 and 13 to 17, so the values must be kept grouped.
     * Set to 1 or 2 according to which of item kinds 7 and 8 was used.
     * Sub-screen code read by handleGameKey: 0–17 in the in-game menu and 20–30 in buy/sell, where
     * even codes belong to buying and odd codes to selling.
     */
    public static int coins;
    /**
     * Formatted as h:m:s with no zero padding, so 3725 shows as 1:2:5.
     * Counts 12-tick groups, so it goes up by one about every 996 ms (12 × 83 ms).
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
    public static int repaintCountdown;
    public static boolean dialogActive; //button active
    /**
     * Passed to map.render; it is set when the banner countdown ends and cleared on the next map
     * paint once repaintCountdown is zero.
     */
    public static boolean canMove;
    /**
     * Nine counts indexed in step with itemNames and itemPrices.
     * Count held for each item kind, indexed by the kind that chooseItemKind returns.
     * Stock per item kind; buying never raises an entry above 99, and selling never takes it below
     * zero.
     * Each increment below is guarded by a != 99 test, so these paths never push a count past 99
     * when it starts at 99 or less.
     * Nine slots, read by countUnlocked and chooseItemKind; a slot counts as present when it is
     * non-zero.
     */
    public static int[] itemCounts;
    /**
     * The sell list is only drawn while this is nonzero.
     * Number of rows in the item list from countUnlocked; the values 8 and 9 switch on the
     * sideways moves.
     * Number of entries in the current item list: 9 for the buy list, countUnlocked() otherwise.
     * choice always wraps within 0 to itemPageFlag-1.
     */
    public int itemPageFlag;
    /**
     * In the shop it is the highlighted list row. In the full-map view it acts as a once-only
     * flag: the grid is drawn when it equals 1 and it is then bumped to 2.
     * The highlighted row in either list, but also overwritten by the 1 to 10 flee roll.
     */
    public int choice;
    /**
     * Multiplied by the item price to give the Amount line.
     */
    public int quantity;
    /**
     * Entry 2 is compared against "Sound On" to choose the Off or On text in the sound popup.
     * Entry 2 holds the sound menu label that toggleSound rewrites, so the array needs at least
     * three entries.
     */
    public String[] menuLabels;
    /**
     * Parsed with Integer.parseInt when the amount is computed, so a non-numeric entry throws
     * NumberFormatException during paint.
     */
    public String[] itemPrices;

    //DRAW ALL
    private void paintScreen() {
        // Several inner paths return early, which skips the overlays drawn after them in the same
        // case.
        switch (fadeLevel) {

            case 0:
                // The map is drawn first so the dialog and the banner overlay it.
                map.render(graphics, backgroundImage, camera, canMove);
                if (dialogActive) {
                    // The stop comes after map.render, so it only affects later renders.
                    camera.setSpeed(0, 0);
                    // A 7-pixel trim strip sits above the body; the body runs from y 170 to 208,
                    // the bottom edge of the screen.
                    drawFrame(graphics, 0, 163, 176, 7, 1);
                    drawFrame(graphics, 0, 170, 176, 38, 2); //background kusus buat dialog
                    // Element 0 is read unconditionally, so an empty array throws here.
                    int lines = dialogue.length;
                    drawText(graphics, dialogue[0], 5, 160, 2, 0);
                    for (int i = 1; i < lines; i++) {
                        drawText(graphics, dialogue[i], 88, 168 + 7 * i, 1, 1);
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
                // This runs on every map paint, so canMove stays true only while repaintCountdown is nonzero
                // or until the banner sets it again.
                if (canMove == true && repaintCountdown == 0) {
                    canMove = false;
                }
                if (repaintCountdown != 0) {
                    repaintCountdown--;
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
                        if (choice == 1) {
                            // After the grid is drawn, choice moves past 1, so later paints
                            // redraw only the hint and the marker over the grid left on screen.
                            graphics.setClip(0, 0, 176, 208);
                            graphics.setColor(0, 0, 0);
                            graphics.fillRect(0, 0, 176, 208);
                            // These defaults stay in force for map indexes without a case, for
                            // example 6.
                            int rows = 35;
                            int cols = 30;
                            switch (animFrame) {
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
                                    setTileColor(animFrame, map.tileMap[row][col]);
                                    switch (animFrame) {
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
                            choice++;
                        }
                        // blinking hint and player marker
                        if (frameCounter % 4 > 1) {
                            graphics.setColor(0, 0, 0);
                            // The bar is skipped for map 6, which uses the default 35-row grid
                            // whose last row reaches y -1 + 34*6 + 5 = 208, inside the bar's area.
                            if (animFrame != 6) {
                                graphics.fillRect(0, 198, 176, 10);
                            }
                        } else {
                            if (animFrame != 6) {
                                drawText(graphics, "Press any key", 88, 198, 2, 1);
                            }
                            // The marker is gray in the hint phase and black otherwise, so it
                            // blinks together with the hint.
                            graphics.setColor(130, 130, 130);
                        }
                        // The marker uses tile column savedX/16 and row savedY/16 + 1 with the
                        // same geometry as the grid. For example, map 1 with savedX 40 and
                        // savedY 40 gives column 2 and row 3, a cell at x 25, y 33.
                        switch (animFrame) {
                            case 1:
                                graphics.fillRect(9 + savedX / 16 * 8, 9 + (savedY / 16 + 1) * 8, 7, 7);
                                break;
                            case 2:
                            case 4:
                            case 5:
                            case 7:
                                graphics.fillRect(-1 + savedX / 16 * 6, 2 + (savedY / 16 + 1) * 6, 5, 5);
                                break;
                            case 3:
                                graphics.fillRect(13 + savedX / 16 * 3, 11 + (savedY / 16 + 1) * 3, 2, 2);
                                break;
                            default:
                                graphics.fillRect(-1 + savedX / 16 * 6, -1 + (savedY / 16 + 1) * 6, 5, 5);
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
                drawText(graphics, gold + " G", 150, 183, 2, 2);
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
                        graphics.fillRect(3, 43 + (choice * 12), 67, 9);
                        graphics.setColor(240, 240, 240);
                        graphics.fillRect(4, 44 + (choice * 12), 65, 7);
                    }
                    // For example, an amount of 3 and a price of "50" show 150 G.
                    drawText(graphics, (quantity * Integer.parseInt(itemPrices[choice])) + " G", 150, 168, 2, 2);
                    graphics.setClip(95, 6, 9, 9);
                    // The 9-pixel clip at x 95, with the image at x 86, shows columns 9 to 17 of
                    // cursorImage2 next to the Buy title.
                    graphics.drawImage(cursorImage2, 86, 6, 20);

                    // Exactly nine rows are drawn, so itemNames, itemPrices and itemCounts need at
                    // least nine entries. Only the selected row shows the chosen amount.
                    for (int i = 0; i < 9; i++) {
                        drawText(graphics, itemNames[i], 5, 45 + 12 * i, 1, 0);
                        drawText(graphics, itemPrices[i], 105, 45 + 12 * i, 1, 2);
                        if (choice == i) {
                            drawText(graphics, quantity + "/" + itemCounts[i], 143, 45 + 12 * i, 1, 1);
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
                            graphics.fillRect(3, 43 + (choice * 12), 67, 9);
                            graphics.setColor(240, 240, 240);
                            graphics.fillRect(4, 44 + (choice * 12), 65, 7);
                        }
                        // The sell value is half the price after multiplying, with integer
                        // division, so 3 of an item priced 25 give 75 / 2 = 37 G. The price comes
                        // from chooseItemKind(choice) because choice here counts
                        // rows of the packed list below.
                        drawText(graphics, (quantity * Integer.parseInt(itemPrices[chooseItemKind(choice)]) / 2) + " G", 150, 168, 2, 2);
                        // only owned items are listed when selling
                        int count6 = 0;
                        for (int i = 0; i < 9; i++) {
                            if (itemCounts[i] != 0) {
                                drawText(graphics, itemNames[i], 5, 45 + 12 * count6, 1, 0);
                                drawText(graphics, itemPrices[i], 105, 45 + 12 * count6, 1, 2);
                                if (choice == count6) {
                                    drawText(graphics, quantity + "/" + itemCounts[i], 143, 45 + 12 * count6, 1, 1);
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
                    graphics.setClip(162, 43 + (12 * choice), 9, 9);
                    graphics.drawImage(cursorImage2, 153, 43 + (12 * choice), 20);
                    graphics.setClip(115, 43 + (12 * choice), 9, 9);
                    graphics.drawImage(cursorImage2, 115, 43 + (12 * choice), 20);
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

/*
 * Drives a full-screen Nokia canvas through numbered screens. setScreen loads what a screen needs,
 * then stores the number in currentScreen. startTransition shows holding screen 30 or 31 and hands
 * off to setScreen from a short-lived thread. keyPressed routes keys by currentScreen. A Timer
 * started by screen 11 ticks every 83 ms: it advances the shared counters, steps screens 90 and
 * 91, and repaints, but skips all per-screen work while busy is true. drawScreen paints a framed
 * panel with one of six layouts, and most state is static so the timer, paint and key code all
 * share it.
 */

    /**
     * Set by no code in this class.
     */
    public boolean active;
    /**
     * Selects the dialog layout in drawScreen mode 6: 1 draws the body without a title and 12 px
     * higher, 2 draws the title without a body, and any other value draws both.
     */
    public int stage = 1;
    /**
     * In drawScreen mode 6, 1 shows a large loading line and 2 adds the title, body and Cancel
     * label; setScreen(11) sets it to 1.
     */
    public int dialogState = 0;
    public static int stepCount;
    public static boolean levelExit;
    /**
     * Pixel offset of the scrolled text, 0 or negative; line n is drawn at 60 + lineHeight × n +
     * scrollOffset.
     * Text scroll offset in pixels, kept at zero or below and moved in steps of menuGap * lineHeight
     * (120 with the defaults).
     */
    public int scrollOffset;
    /**
     * While true, the timer tick skips all per-screen work, so nothing is stepped or repainted
     * half-loaded.
     * Set true when the canvas is hidden and false when it is shown again.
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
                    drawText(graphics, (menuLabels[cursor]), 88, 158, 3, 1);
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
                if ((lastLine = -scrollOffset / lineHeight + menuGap) > dialogue.length)
                    lastLine = dialogue.length;
                for (int line = -scrollOffset / lineHeight; line < lastLine; line++) {
                    // a line following an empty one is drawn one pixel higher
                    if (line != 0 && dialogue[line - 1].equals(""))
                        drawText(graphics, (dialogue[line]), 88, 60 + lineHeight * line + scrollOffset - 1, 2, 1);
                    else
                        drawText(graphics, (dialogue[line]), 88, 60 + lineHeight * line + scrollOffset, 2, 1);
                }
                // An up marker is shown only after scrolling; clipping to x 84 with the image at x
                // 66 shows strip pixels 18–26.
                if (scrollOffset < 0) {
                    graphics.setClip(84, 48, 9, 9);
                    graphics.drawImage(cursorImage2, 66, 48, 20);
                }
                // A down marker is shown while lines remain below; with scrollOffset 0 this means
                // 9 < length − 1, that is more than 10 lines.
                if (menuGap - 1 - scrollOffset / lineHeight < dialogue.length - 1) {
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
                drawText(graphics, new StringBuffer().append("Best Time : ").append(dataStore.scores[0] / 3600).append(":").append(dataStore.scores[0] / 60 % 60).append(":").append(dataStore.scores[0] % 60).toString(), 88, 60, 2, 1);
                drawText(graphics, new StringBuffer().append("Last Time : ").append(dataStore.scores[1] / 3600).append(":").append(dataStore.scores[1] / 60 % 60).append(":").append(dataStore.scores[1] % 60).toString(), 88, 75, 2, 1);
                drawText(graphics, "Upload", 4, 195, 2, 0);
                drawText(graphics, "Back", 172, 195, 2, 2);
            } else if (i == 6) {
                if (dialogState == 1)
                    message = "Loading ...";
                // The loading line is large at y 104; any other status is small and 30 px higher,
                // above the title and body.
                drawText(graphics, message, 87, 104 - (dialogState == 1 ? 0 : 30), dialogState == 1 ? 3 : 2, 1);
                if (dialogState == 2) {
                    if (stage != 1)
                        drawText(graphics, message2, 87, 92, 3, 1);
                    if (stage != 2) {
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
                                             110 + offsetY - (stage == 1 ? 12 : 0), 2, 1);
                                    start = cut + 1;
                                    offsetY += 12;
                                } else {
                                    drawText(graphics,
                                        (bodyText.substring(start)),
                                             87,
                                             110 + offsetY - (stage == 1 ? 12 : 0), 2, 1);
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
                            playTime++;
                        if (!busy) {
                            if (currentScreen == 90) {
                                // A pending exit copies the target from camera into savedX
                                // and savedY and starts a transition instead of stepping the
                                // camera this tick.
                                if (levelExit) {
                                    savedX = camera.x;
                                    savedY = camera.y;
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
                                if (energy < 10)
                                    energy += 5;
                                if (!battleOver) {
                                    if (playerStats[0] == 0 && ammo[0] == 0)
                                        battleOver = true;
                                    else {
                                        // actionKind 1 or 2 counts animTimer down every 6 ticks
                                        // (about 0.5 s), actionKind 3 and above every 3 ticks;
                                        // other values never count it down here.
                                        if (actionKind == 1 || actionKind == 2) {
                                            if (frameCounter % 6 == 0 && animTimer > 0)
                                                animTimer--;
                                        } else if (actionKind >= 3) {
                                            if (frameCounter % 3 == 0 && animTimer > 0)
                                                animTimer--;
                                        }
                                        // Every 6 ticks with no delay left, action states 5 and 6
                                        // drop back to 0 and 1; any other state above 1 is
                                        // advanced by updateState.
                                        if (frameCounter % 6 == 0 && battleMode > 1 && animTimer == 0) {
                                            if (battleMode == 5 || battleMode == 6) {
                                                if (battleMode == 5)
                                                    battleMode = 0;
                                                else
                                                    battleMode = 1;
                                            } else
                                                updateState();
                                        }
                                        // The battle also ends when slots 1, 3 and 5 of enemyMp
                                        // are all zero.
                                        if (enemyMp[1] == 0 && enemyMp[3] == 0
                                            && enemyMp[5] == 0)
                                            battleOver = true;
                                        if (ammo[0] == 0 && playerStats[0] == 0)
                                            battleOver = true;
                                    }
                                } else if (animTimer > 0)
                                    animTimer--;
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
                                Engine.instance.setState(4);
                            }
                        }
                    }
                }, 0L, 83L);
            }
            audio = new SoundPlayer();
            dataStore = new SaveData();
            String gameId = "";
            try {
                gameId = midlet.getAppProperty("gid");
                String userId = midlet.getAppProperty("uid");
                // Both ids come from the application properties; if reading fails the game id read
                // so far is kept and the user id falls back to an empty string.
                dataStore = new SaveData(gameId, userId);
            } catch (Exception exception) {
                dataStore = new SaveData(gameId, "");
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
            gameStarted = 1;
            dialogState = 1;
            stopAllSounds();
            playSound(0);
            frameCounter = 0;
            // The splash and its image are released before the game canvas is shown, so they can
            // be collected by the gc call that follows.
            midlet.splash.splashImage = null;
            midlet.splash = null;
            System.gc();
            Engine.instance.show(midlet.game);
            break;
        case 12:
            busy = true;
            if (currentScreen != 11)
                playSound(0);
            dataStore.loadDatabase();
            // A zero in dbValues[18] starts the menu at item 1, any other value at item 0.
            if (dataStore.dbValues[18] == 0)
                cursor = 1;
            else
                cursor = 0;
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
            if (fadeLevel == 0)
                handleMapKey(i, 3);
            else if (fadeLevel == 1 || fadeLevel == 2)
                handleGameKey(i);
            break;
        case 91:
            handleBattleKey(i);
            break;
        case 50:
            if (i == -7)
                setScreen(12);
            else if (i == -6) {
                // The upload starts at stage 3 with a known player id; otherwise the login form
                // registers the phone number (stage 1) or verifies it with its password (stage 2).
                stage = !dataStore.playerName.equals("") ? 3 : dataStore.phoneNumber.equals("") ? 1 : 2;
                midlet.showLogin();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Repeats reach only the map handler on screen 90 with fadeLevel 0; other screens ignore held
     * keys.
     */
    public final void keyRepeated(int i) {
        if (currentScreen == 90 && fadeLevel == 0)
            handleMapKey(i, 1);
    }

    public final void keyReleased(int i) {
        if (currentScreen == 90 && fadeLevel == 0)
            handleMapKey(i, 2);
    }

/*
 * Handles key presses for a turn-based battle screen on a Nokia full-screen canvas, with nearly
 * all battle state kept in static fields that other code reads and advances. handleBattleKey branches
 * first on drawMode: the command menu and target selection (0), the skill list (1) and the item
 * list (2). A command either acts at once or moves to a sub-menu. A skill either resolves
 * immediately or is queued in actionCode, with its target chosen back in mode 0. Every finished
 * action sets animTimer and passes the turn through battleMode. No input is taken while an
 * animation runs, while energy is below 10, or once battleOver is set.
 */

    public static int screenState;
    /**
     * Unlocks character 1's skills: above 4 opens the list, 30 adds row 1, above 30 adds row 2,
     * and 45 or more adds row 3.
     * Progress counter shared by every area. Most branches act only on one exact value and then
     * move it forward, so steps must happen in order. The values read here run from 2 up to 54.
     */
    public static int stage2;
    /**
     * Static, but handleBattleKey reads it as this.keyCode because its parameter shares the name; it
     * holds the battleMode that queued a skill until the skill resolves.
     */
    public static int keyCode;
    /**
     * Set to 3 when skill 15 lands on unit 4.
     * lastKeyCode and bonusCharge are charge counters; each halved hit on the playerStats or ammo side spends one.
     */
    public static int lastKeyCode;
    /**
     * Set to 3 when skill 15 lands on unit 5.
     */
    public static int bonusCharge;
    /**
     * Once true, handleBattleKey returns at once for every key.
     */
    public static boolean battleOver;
    /**
     * Set to battleMode + 1 when a sub-menu opens, so 1 and 2 pick which skill list applies.
     */
    public int characterId;
    /**
     * Number of slots the skill that hits every slot visits; flags and the slot pairs allow at
     * most 3.
     */
    public int enemyCount;
    /**
     * A queued skill code (13, 15, 16 or 17) waiting for a target to be confirmed. 0 means an
     * ordinary attack or item, and values above 2 block cancelling.
     */
    public int actionCode;

    /**
     * Makes one state change per key and then returns; several cases exit early with return so
     * that the shared turn-passing code runs at most once.
     */
    private void handleBattleKey(int keyCode) {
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
                                        GameView.loadDialogue(1);
                                        return;
                                    }
                                    GameView.loadDialogue(2);
                                    return;
                                } else if (this.cursorIndex == 2) {
                                    // Opens the item list with its row count recomputed, at row 0
                                    // and with any notice cleared.
                                    this.itemPageFlag = GameView.countUnlocked();
                                    this.choice = 0;
                                    GameView.loadDialogue(3);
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
                                            if (GameView.playerStats[0] > getStat(5)) {
                                                GameView.playerStats[0] = getStat(5);
                                            }
                                        }
                                        lastDamage = damage;
                                        this.animKind = this.activeUnit + 2;
                                        this.animTimer = 8;
                                        this.stopAllSounds();
                                        GameView.playSound(5);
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
                                        GameView.playSound(3);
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
                                            GameView.playerStats[0] += getStat(5) * 20 / 100;
                                            if (GameView.playerStats[0] > getStat(5)) {
                                                GameView.playerStats[0] = getStat(5);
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
                                        GameView.playSound(5);
                                        return;
                                    }
                                    // Reached with no queued skill, so this.choice still holds the
                                    // row picked in the item list, and the kind is looked up again
                                    // here.
                                    final int itemKind = GameView.chooseItemKind(this.choice);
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
                                                if (GameView.playerStats[0] > getStat(5)) {
                                                    GameView.playerStats[0] = getStat(5);
                                                }
                                            } else {
                                                playerStats[1] += amount;
                                                if (GameView.playerStats[1] > getStat(6)) {
                                                    GameView.playerStats[1] = getStat(6);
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
                                            GameView.playerStats[0] = getStat(5);
                                            GameView.playerStats[1] = getStat(6);
                                        } else {
                                            this.ammo[0] = getStat(15);
                                            this.ammo[1] = getStat(16);
                                        }
                                        --itemCounts[itemKind];
                                    }
                                    // The count is taken again because using up the last item of a
                                    // kind can change the list length.
                                    this.itemPageFlag = GameView.countUnlocked();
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
                                    GameView.playSound(5);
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
                            if (GameView.playerStats[1] >= 70) {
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
                            if (GameView.playerStats[1] >= 100) {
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
                                GameView.playSound(3);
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
                            if (GameView.playerStats[1] >= 130) {
                                this.actionCode = 15;
                                this.keyCode = this.battleMode;
                                if (GameView.playerStats[0] != 0) {
                                    this.activeUnit = 4;
                                } else {
                                    this.activeUnit = 5;
                                }
                                playerStats[1] -= 130;
                            } else {
                                fadeLevel = 2;
                            }
                        } else if (GameView.playerStats[1] >= 160) {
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
                                if (GameView.playerStats[0] != 0) {
                                    this.activeUnit = 4;
                                } else {
                                    this.activeUnit = 5;
                                }
                                this.ammo[1] -= 150;
                            } else {
                                fadeLevel = 2;
                            }
                        } else if (this.ammo[1] >= 1000 && GameView.playerStats[0] == 0) {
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
                            GameView.playSound(5);
                        } else if (GameView.playerStats[0] != 0) {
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
                        if ((itemKind = GameView.chooseItemKind(this.choice)) == 7 || itemKind == 8) {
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
                            if (GameView.playerStats[0] != 0) {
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

/*
 * Turns key events into changes to the shared static game state and the camera: opening menus from
 * soft keys, closing or advancing dialogs, teleporting between fixed spots on map 5, and walking.
 * handleMapKey works in three stages in order: press-only soft-key and teleport handling, then
 * dialog advancing (which returns early), then movement. A dialog step can start a battle or end
 * the run, and it records the camera position and some map 7 tiles for use after the battle. Every
 * branch that changes state sets canMove and repaintCountdown or repaints at once, so the screen is redrawn.
 */

    public String str = "";
    /**
     * Holds exactly the ten map 7 tiles copied before a battle, so its length must match the
     * number of tiles saved in handleMapKey.
     * Ten level 7 tile values taken at the first build, written back on every later build of that
     * level.
     */
    public static byte[] savedTiles = new byte[10];
    /**
     * Pixels moved per key event at normal pace; a type 1 event uses fastStep instead, so a move
     * is 4 or 8 pixels.
     */
    public int walkStep = 4;
    /**
     * Set when a menu is opened from a choice prompt rather than from free walking.
     */
    public boolean menuFromDialog;

    /**
     * Routes one key event by keyCode and event type. Type 3 is a press; type 1 moves by
     * fastStep; type 2 sets camera.settled. Both menus, closing a prompt and teleporting act only
     * on a press, while movement acts on any type.
     */
    private void handleMapKey(int keyCode, int type) {

        // All input is ignored while a battle has ended or frameCounter is negative.
        if (battleOver || frameCounter < 0)
            return;
        int gameAction = getGameAction(keyCode);
        // Taken before any move so the facing logic below can tell whether the player already
        // faced the new way.
        int prevDir = camera.frameIndex;
        // type 3: key pressed
        if (type == 3) {

            // Soft key 1 opens the main menu only during free walking. With a dialog open but no
            // choice, the same key falls through to the dialog-advance block below instead.
            if (keyCode == KEY_SOFTKEY1 && !confirmVisible && !dialogActive) {
                fadeLevel = 1;
                coins = 0;
                cursor = 0;
                repaint();
                serviceRepaints();
            } else if (keyCode == KEY_SOFTKEY2 && (!dialogActive || confirmVisible)) {
                confirmVisible = false;
                dialogActive = false;
                canMove = true;
                repaintCountdown = 2;
                repaint();
                serviceRepaints();
            } else if (keyCode == KEY_SOFTKEY1 && confirmVisible) {
                // Matches compare references, so dialogue[0] must hold these same string
                // literals. William and James open menu screen 2 at offset 20 with row 9 selected.
                // The four names in the inner test open menu screen 1, and any other name does
                // nothing.
                if (dialogue[0] != "William" && dialogue[0] != "James") {
                    if (dialogue[0] == "Angela" || dialogue[0] == "Boon Kiat" || dialogue[0] == "Dylan"
                            || dialogue[0] == "Andrew") {
                        fadeLevel = 1;
                        coins = 0;
                        cursor = 0;
                        menuFromDialog = true;
                        repaint();
                        serviceRepaints();
                    }
                } else {
                    cursor = 0;
                    choice = 0;
                    itemPageFlag = 9;
                    coins = 20;
                    fadeLevel = 2;
                    menuFromDialog = true;
                    repaint();
                    serviceRepaints();
                }
            }

            // Fast travel: each portal position leads to a fixed destination
            if ((keyCode == KEY_NUM5 || gameAction == FIRE) && !dialogActive && animFrame == 5) {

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
                canMove = true;
                repaintCountdown = 2;
                repaint();
                serviceRepaints();

            }
        }

        // press soft key, 5 or FIRE to proceed with dialog
        if ((keyCode == KEY_SOFTKEY1 || gameAction == FIRE || keyCode == KEY_NUM5) && !confirmVisible && dialogActive) {
            if (type == 3) {
                // The five names in this test start a battle with battleType 1. The names in the
                // next test start one with battleType 4 or 3. Yeap and the five-space name trigger
                // story actions, and any other name just closes the dialog.
                if (dialogue[0] != "Skeleton King" && dialogue[0] != "WereWolf" && dialogue[0] != "Gargoyle"
                        && dialogue[0] != "Dracula Queen" && dialogue[0] != "Dracula") {
                    if (dialogue[0] != "  " && dialogue[0] != "Skeleton" && dialogue[0] != "Gargoyle Stone") {
                        if (dialogue[0] == "Yeap") {
                            // Only the first close at stage2 28 counts. It moves to 29 and clears
                            // tile [5][1], so a repeat talk changes nothing.
                            if (stage2 == 28) {
                                stage2++;
                                map.tileMap[5][1] = 0;
                            }
                        } else if (dialogue[0] == "     ") {
                            // The save is cleared and then written with stage2 31, and after that
                            // the live stage2 is set to -1 before transition 90 starts. The saved
                            // value and the in-memory value therefore differ.
                            SaveData.deleteDatabase();
                            stage2 = 31;
                            SaveData.saveDatabase(playerStats, ammo, itemCounts, gold, stage2, animFrame, actionCounts, playTime);
                            stage2 = -1;
                            startTransition(90);
                        }
                    } else {
                        if (dialogue[0] == "  ") {
                            battleType = 4;
                        } else {
                            battleType = 3;
                        }
                        // The position before the battle is kept in savedX/savedY so the walk can
                        // resume there once the battle is over.
                        savedX = camera.x;
                        savedY = camera.y;
                        enemyEncounter = true;
                        // remember the tiles of map 7 before the battle
                        if (animFrame == 7) {
                            savedTiles[0] = map.tileMap[23][24];
                            savedTiles[1] = map.tileMap[26][26];
                            savedTiles[2] = map.tileMap[20][18];
                            savedTiles[3] = map.tileMap[12][19];
                            savedTiles[4] = map.tileMap[23][28];
                            savedTiles[5] = map.tileMap[17][15];
                            savedTiles[6] = map.tileMap[12][11];
                            savedTiles[7] = map.tileMap[13][4];
                            savedTiles[8] = map.tileMap[12][15];
                            savedTiles[9] = map.tileMap[5][27];
                        }
                        startTransition(91);
                    }
                } else {
                    battleType = 1;
                    savedX = camera.x;
                    savedY = camera.y;
                    enemyEncounter = true;
                    if (animFrame == 7) {
                        savedTiles[0] = map.tileMap[23][24];
                        savedTiles[1] = map.tileMap[26][26];
                        savedTiles[2] = map.tileMap[20][18];
                        savedTiles[3] = map.tileMap[12][19];
                        savedTiles[4] = map.tileMap[23][28];
                        savedTiles[5] = map.tileMap[17][15];
                        savedTiles[6] = map.tileMap[12][11];
                        savedTiles[7] = map.tileMap[13][4];
                        savedTiles[8] = map.tileMap[12][15];
                        savedTiles[9] = map.tileMap[5][27];
                    }
                    startTransition(91);
                }
                // Both flags are cleared after every press, including the branches that start a
                // battle or a transition.
                confirmVisible = false;
                dialogActive = false;
            }
            canMove = true;
            repaintCountdown = 2;
            effectTimer = 0;
            repaint();
            serviceRepaints();
            return;
        }

        if ((gameAction == LEFT || keyCode == KEY_NUM4 ||
                gameAction == RIGHT || keyCode == KEY_NUM6 ||
                gameAction == UP || keyCode == KEY_NUM2 ||
                gameAction == DOWN || keyCode == KEY_NUM8)
                && !dialogActive) {
            // Note that camera.settled is true only for type 2, while the fast step is chosen for type 1.
            camera.settled = type == 2;
            // Movement goes ahead only when rollEvent returns 2; any other result leaves the
            // camera in place.
            int steps = rollEvent();

            if (steps == 2) {
                if (gameAction == LEFT || keyCode == KEY_NUM4) {

                    if (type == 1)
                        camera.setSpeed(-fastStep, 0);
                    else
                        camera.setSpeed(-walkStep, 0);
                    // Directions come in pairs (0/1 left, 4/5 right, 2/3 up, 6/7 down). If the
                    // player already has either value of the matching pair, it is kept; otherwise
                    // direction resets to the even value of the pair.
                    if (prevDir != 0 && prevDir != 1)
                        camera.frameIndex = 0;
                } else if (gameAction == RIGHT || keyCode == KEY_NUM6) {

                    if (type == 1)
                        camera.setSpeed(fastStep, 0);
                    else
                        camera.setSpeed(walkStep, 0);
                    if (prevDir != 4 && prevDir != 5)
                        camera.frameIndex = 4;
                } else if (gameAction == UP || keyCode == KEY_NUM2) {

                    if (type == 1)
                        camera.setSpeed(0, -fastStep);
                    else
                        camera.setSpeed(0, -walkStep);
                    if (prevDir != 2 && prevDir != 3)
                        camera.frameIndex = 2;
                } else if (gameAction == DOWN || keyCode == KEY_NUM8) {

                    if (type == 1)
                        camera.setSpeed(0, fastStep);
                    else
                        camera.setSpeed(0, walkStep);
                    if (prevDir != 6 && prevDir != 7)
                        camera.frameIndex = 6;
                }

                // Type 1 gives speed 1 and every other type gives speed 2, set after the move has
                // been applied.
                if (type == 1)
                    camera.frameDelay = 1;
                else
                    camera.frameDelay = 2;
            }
        }

        return;
    }

/*
 * Handles key presses for a Nokia full-screen canvas through several menu state machines: an
 * in-game menu with item use and per-character options, a buy/sell screen, a scrollable text view
 * and a title menu. The handlers share fields, chiefly coins (the current sub-screen code),
 * cursor, choice, quantity and itemPageFlag. Each handler reads and rewrites these fields and then
 * calls repaint, so the paint code can show the new state. handleGameKey splits on fadeLevel: any
 * value but 1 runs the buy/sell codes 20–30, while 1 runs the menu codes 0–17. getStat derives cap
 * values from playerStats[3] and ammo[3], and the clip helpers size the drawing area for each item
 * id.
 */

  
  private void handleGameKey(int keyCode)
  {
    // All input is ignored once battleOver is set or while frameCounter is negative.
    if (battleOver) {
      return;
    }
    if (frameCounter < 0) {
      return;
    }
    int gameAction = getGameAction(keyCode);
    if (fadeLevel != 1)
    {
      // shop: buying (20, 22, 24) and selling (21, 23, 25) with gold
      if ((coins == 26) || (coins == 28) || (coins == 30))
      {
        // Codes 26 (zero quantity), 28 (bought) and 30 (too little gold) are result messages, and
        // any key returns them to the buy top level 20.
        coins = 20;
        repaint();
        return;
      }
      if ((coins == 27) || (coins == 29))
      {
        // Codes 27 (zero quantity) and 29 (sold) are sell result messages, and any key returns
        // them to the sell top level 21.
        coins = 21;
        repaint();
        return;
      }
      if (keyCode == -7)
      {
        // The -7 key backs out one level: 20/21 close the screen, 22/23 return to the top level,
        // and 24/25 return to the item list with quantity cleared.
        if ((coins == 20) || (coins == 21))
        {
          fadeLevel = 0;
          cursor = 0;
          dialogActive = false;
          confirmVisible = false;
          busy = false;
          // Same reset as closing the in-game menu: movement comes back and repaintCountdown is set to 2.
          // serviceRepaints forces the paint before returning.
          canMove = true;
          repaintCountdown = 2;
          
          repaint();
          serviceRepaints();
          return;
        }
        if ((coins >= 22) && (coins <= 30))
        {
          if (coins == 22) {
            coins = 20;
          } else if (coins == 23) {
            coins = 21;
          } else if ((coins == 24) || (coins == 25))
          {
            if (coins == 24) {
              coins = 22;
            } else {
              coins = 23;
            }
            quantity = 0;
          }
          repaint();
          return;
        }
      }
      else if ((gameAction == 2) || (keyCode == 52))
      {
        if ((coins == 20) || (coins == 21))
        {
          // Parity toggles 20 and 21. itemPageFlag is then set so that choice wraps over the
          // matching list: 9 items to buy, or countUnlocked() items to sell.
          if (coins % 2 == 0) {
            coins += 1;
          } else {
            coins -= 1;
          }
          if (coins == 21) {
            itemPageFlag = countUnlocked();
          } else {
            itemPageFlag = 9;
          }
          repaint();
          return;
        }
        if ((coins == 22) || (coins == 23))
        {
          // Left and up both step choice backward and wrap to the last entry, so with itemPageFlag
          // 9, choice 0 becomes 8.
          choice -= 1;
          if (choice < 0) {
            choice = itemPageFlag - 1;
          }
          repaint();
          return;
        }
        if ((coins == 24) || (coins == 25))
        {
          quantity -= 1;
          if (quantity < 0) {
            quantity = 0;
          }
          repaint();
          return;
        }
      }
      else if ((gameAction == 5) || (keyCode == 54))
      {
        if ((coins == 20) || (coins == 21))
        {
          if (coins % 2 == 0) {
            coins += 1;
          } else {
            coins -= 1;
          }
          if (coins == 21) {
            itemPageFlag = countUnlocked();
          } else {
            itemPageFlag = 9;
          }
          repaint();
          return;
        }
        if ((coins == 22) || (coins == 23))
        {
          choice += 1;
          if (choice > itemPageFlag - 1) {
            choice = 0;
          }
          repaint();
          return;
        }
        if ((coins == 24) || (coins == 25))
        {
          // Buying caps quantity so stock stays at most 99: with itemCounts[choice] at 95,
          // quantity stops at 4. Buying indexes itemCounts by choice directly, while selling goes
          // through chooseItemKind(choice).
          if (coins == 24)
          {
            quantity += 1;
            if (quantity > 99 - itemCounts[choice]) {
              quantity = 99 - itemCounts[choice];
            }
          }
          else
          {
            // Selling can never offer more than the stock owned of the mapped item kind.
            quantity += 1;
            if (quantity > itemCounts[chooseItemKind(choice)]) {
              quantity = itemCounts[chooseItemKind(choice)];
            }
          }
          repaint();
          return;
        }
      }
      else if ((gameAction == 1) || (keyCode == 50))
      {
        if ((coins == 22) || (coins == 23))
        {
          choice -= 1;
          if (choice < 0) {
            choice = itemPageFlag - 1;
          }
          repaint();
          return;
        }
      }
      else if ((gameAction == 6) || (keyCode == 56))
      {
        if ((coins == 22) || (coins == 23))
        {
          choice += 1;
          if (choice > itemPageFlag - 1) {
            choice = 0;
          }
          repaint();
          return;
        }
      }
      else if ((gameAction == 8) || (keyCode == 53) || (keyCode == -6))
      {
        // Confirm steps down: 20→22, 21→23, 22→24, 23→25. The sell list opens only when
        // countUnlocked() is nonzero, so an empty stock leaves the screen at 21.
        if (coins == 20)
        {
          choice = 0;
          coins = 22;
        }
        else if (coins == 21)
        {
          itemPageFlag = countUnlocked();
          if (itemPageFlag != 0)
          {
            choice = 0;
            coins = 23;
          }
        }
        else if (coins == 22)
        {
          coins = 24;
        }
        else if (coins == 23)
        {
          coins = 25;
        }
        else if (coins == 24)
        {
          if (quantity == 0)
          {
            coins = 26;
            quantity = 0;
          }
          else if (gold >= quantity * Integer.parseInt(itemPrices[choice]))
          {
            gold -= quantity * Integer.parseInt(itemPrices[choice]);
            itemCounts[choice] += quantity;
            coins = 28;
            quantity = 0;
          }
          else
          {
            coins = 30;
            quantity = 0;
          }
        }
        else if (coins == 25)
        {
          if (quantity == 0)
          {
            coins = 27;
            quantity = 0;
          }
          else
          {
            // items sell for half their price
            gold += quantity * Integer.parseInt(itemPrices[chooseItemKind(choice)]) / 2;
            if (gold > 9999999) {
              gold = 9999999;
            }
            itemCounts[chooseItemKind(choice)] -= quantity;
            coins = 29;
            // Recounted because a sale can empty an entry and shorten the sell list.
            itemPageFlag = countUnlocked();
            quantity = 0;
          }
        }
        repaint();
      }
      // Keys not matched above do nothing and leave the buy/sell state unchanged.
      return;
    }
    int itemKind;
    int amount = 0;
    int primaryStat;
    // Code 4 closes the menu on any key, but coins stays 4, so the checks below still run for this
    // key.
    if (coins == 4)
    {
      fadeLevel = 0;
      cursor = 0;
      dialogActive = false;
      confirmVisible = false;
      busy = false;
      canMove = true;
      repaintCountdown = 2;
      
      repaint();
      serviceRepaints();
    }
    // Codes 3, 11 and 12 are messages that any key dismisses back to menu code 0, marking busy.
    if ((coins == 3) || (coins == 11) || (coins == 12))
    {
      coins = 0;
      busy = true;
      repaint();
      return;
    }
    // Code 13 returns to the item list (9), while 14 and 17 return to code 10.
    if ((coins == 13) || (coins == 14) || (coins == 17))
    {
      if ((coins == 14) || (coins == 17)) {
        coins = 10;
      } else {
        coins = 9;
      }
      repaint();
      return;
    }
    if (keyCode == -7)
    {
      // Back: 0 closes the menu, 5–8 return to 0 and request garbage collection, 9/10 return to 0,
      // and 15/16 return to 10.
      if (coins == 0)
      {
        fadeLevel = 0;
        cursor = 0;
        dialogActive = false;
        confirmVisible = false;
        busy = false;
        canMove = true;
        repaintCountdown = 2;
        
        repaint();
        serviceRepaints();
      }
      else if ((coins >= 5) && (coins <= 8))
      {
        coins = 0;
        System.gc();
      }
      else if ((coins == 9) || (coins == 10))
      {
        coins = 0;
      }
      else if ((coins == 15) || (coins == 16))
      {
        coins = 10;
      }
      repaint();
      return;
    }
    if ((keyCode == -6) || (gameAction == 8) || (keyCode == 53)) {
      if (coins == 0)
      {
        // Menu entries by cursor: 4, 5 and 7 show code 2, 6 toggles sound, 3 saves or refuses, 2
        // and 1 open character selection at 5 and 7, and 0 stores camera.x and camera.y and goes to
        // code 4.
        if ((cursor == 7) || (cursor == 5) || (cursor == 4))
        {
          coins = 2;
        }
        else if (cursor == 6)
        {
          coins = 3;
          toggleSound();
        }
        else if (cursor == 3)
        {
          if (confirmVisible)
          {
            // The save runs only when confirmVisible is set: the database is deleted and then
            // rewritten with every tracked array and value, and code 11 follows. Otherwise code 12
            // follows.
            SaveData.deleteDatabase();
            SaveData.saveDatabase(playerStats, ammo, itemCounts, gold, stage2, animFrame, actionCounts, playTime);
            
            coins = 11;
          }
          else
          {
            coins = 12;
          }
        }
        else if ((cursor == 2) || (cursor == 1))
        {
          if (cursor == 2) {
            coins = 5;
          } else {
            coins = 7;
          }
        }
        else if (cursor == 0)
        {
          savedX = camera.x;
          savedY = camera.y;
          coins = 4;
          busy = false;
          
          choice = 1;
          repaint();
          serviceRepaints();
        }
      }
      else if (coins == 1)
      {
        // On code 1, cursor 7 starts transition 20. Cursor 4 reloads the database, sets stage2 to
        // -2 when dbValues[18] is 0 (else -1), then starts 90. Any other cursor starts 12.
        if (cursor == 7) {
          startTransition(20);
        } else if (cursor == 4)
        {
          dataStore.loadDatabase();
          if (dataStore.dbValues[18] == 0) {
            stage2 = -2;
          } else {
            stage2 = -1;
          }
          startTransition(90);
          cursor = 0;
        }
        else
        {
          startTransition(12);
        }
      }
      else if (coins == 2)
      {
        coins = 0;
      }
      else if ((coins >= 5) && (coins <= 8))
      {
        // Codes 5 and 7 select character 1, and 6 and 8 select character 2. Codes 5/6 open the
        // item list (code 9), while 7/8 open code 10 with a dialogue chosen by character.
        if ((coins == 5) || (coins == 7)) {
          characterId = 1;
        } else {
          characterId = 2;
        }
        if ((coins == 5) || (coins == 6))
        {
          itemPageFlag = countUnlocked();
          choice = 0;
          loadDialogue(3);
          drawMode = 2;
          coins = 9;
        }
        else
        {
          drawMode = 1;
          
          choice = 0;
          if (characterId == 1) {
            loadDialogue(1);
          } else {
            loadDialogue(2);
          }
          coins = 10;
        }
      }
      else if ((coins == 9) && (itemPageFlag != 0))
      {
        // Kinds 0–2 restore the first value (playerStats[0] or ammo[0]) and kinds 3–5 the second,
        // by 100, 500 or 1000. Kind 6 fills both, and higher kinds show code 13. Example:
        // playerStats[3] 10 gives cap 130, so kind 1 on 100 lands at 130.
        itemKind = chooseItemKind(choice);
        if (itemKind < 6)
        {
          if ((itemKind == 0) || (itemKind == 3)) {
            amount = 100;
          }
          if ((itemKind == 1) || (itemKind == 4)) {
            amount = 500;
          }
          if ((itemKind == 2) || (itemKind == 5)) {
            amount = 1000;
          }
          primaryStat = 1;
          if (itemKind > 2) {
            primaryStat = 0;
          }
          if (characterId == 1)
          {
            if (primaryStat != 0)
            {
              if (playerStats[0] != getStat(5))
              {
                playerStats[0] += amount;
                if (playerStats[0] > getStat(5)) {
                  playerStats[0] = getStat(5);
                }
                itemCounts[itemKind] -= 1;
                // An item is used up only when its target was below the cap. choice resets to 0
                // when the stack empties, because the recount below may shorten the list.
                if (itemCounts[itemKind] == 0) {
                  choice = 0;
                }
              }
            }
            else if (playerStats[1] != getStat(6))
            {
              playerStats[1] += amount;
              if (playerStats[1] > getStat(6)) {
                playerStats[1] = getStat(6);
              }
              itemCounts[itemKind] -= 1;
              if (itemCounts[itemKind] == 0) {
                choice = 0;
              }
            }
          }
          else if (primaryStat != 0)
          {
            if (ammo[0] != getStat(15))
            {
              ammo[0] += amount;
              if (ammo[0] > getStat(15)) {
                ammo[0] = getStat(15);
              }
              itemCounts[itemKind] -= 1;
              if (itemCounts[itemKind] == 0) {
                choice = 0;
              }
            }
          }
          else if (ammo[1] != getStat(16))
          {
            ammo[1] += amount;
            if (ammo[1] > getStat(16)) {
              ammo[1] = getStat(16);
            }
            itemCounts[itemKind] -= 1;
            if (itemCounts[itemKind] == 0) {
              choice = 0;
            }
          }
        }
        else if (itemKind == 6)
        {
          if (characterId == 1)
          {
            if ((playerStats[0] != getStat(5)) || (playerStats[1] != getStat(6)))
            {
              playerStats[0] = getStat(5);
              playerStats[1] = getStat(6);
              itemCounts[itemKind] -= 1;
              if (itemCounts[itemKind] == 0) {
                choice = 0;
              }
            }
          }
          else if ((ammo[0] != getStat(15)) || (ammo[1] != getStat(16)))
          {
            ammo[0] = getStat(15);
            ammo[1] = getStat(16);
            itemCounts[itemKind] -= 1;
            if (itemCounts[itemKind] == 0) {
              choice = 0;
            }
          }
        }
        else
        {
          coins = 13;
        }
        itemPageFlag = countUnlocked();
      }
      else if ((coins == 10) && (((ammo[3] > 10) && (characterId == 2)) || ((stage2 > 4) && (characterId == 1))))
      {
        if ((characterId == 2) && (choice == 0))
        {
          // Character 2 at choice 0 reaches the spend prompt (15) only with at least 150 in
          // ammo[1], otherwise the refusal 17. Every other case shows 14.
          if (ammo[1] >= 150) {
            coins = 15;
          } else {
            coins = 17;
          }
        }
        else {
          coins = 14;
        }
      }
      else if ((coins == 15) || (coins == 16))
      {
        if (coins == 15)
        {
          if (playerStats[0] != getStat(5))
          {
            // Each option costs 150 from ammo[1] and restores 40% of the cap, only when the value
            // is below the cap. With ammo[3] 10, getStat(15) is 65, so ammo[0] gains 26.
            playerStats[0] += getStat(5) * 40 / 100;
            if (playerStats[0] > getStat(5)) {
              playerStats[0] = getStat(5);
            }
            ammo[1] -= 150;
          }
        }
        else if (ammo[0] != getStat(15))
        {
          ammo[0] += getStat(15) * 40 / 100;
          if (ammo[0] > getStat(15)) {
            ammo[0] = getStat(15);
          }
          ammo[1] -= 150;
        }
        coins = 10;
      }
      repaint();
      return;
    }
    if ((gameAction == 1) || (keyCode == 50)) {
      if (coins == 0)
      {
        // The menu cursor wraps within 0–7.
        cursor -= 1;
        cursor = cursor < 0 ? 7 : cursor;
      }
      else if ((coins >= 5) && (coins <= 8))
      {
        if (coins % 2 == 0) {
          coins -= 1;
        } else {
          coins += 1;
        }
      }
      else if ((coins == 9) && (itemPageFlag != 0))
      {
        choice -= 1;
        if (choice < 0) {
          choice = itemPageFlag - 1;
        }
      }
      else if (((coins == 10) && (ammo[3] > 10) && (characterId == 2)) || ((stage2 > 4) && (characterId == 1)))
      {
        choice -= 1;
        if (choice < 0) {
          // Wrapping upward lands on the highest unlocked option. For character 1, stage2 below 30
          // gives 0, exactly 30 gives 1, 31–44 gives 2 and 45 or more gives 3. For character 2,
          // the result is 1 when ammo[3] exceeds 35, else 0.
          if (characterId == 1)
          {
            if ((stage2 > 30) && (stage2 < 45)) {
              choice = 2;
            } else if (stage2 == 30) {
              choice = 1;
            } else if (stage2 < 30) {
              choice = 0;
            } else {
              choice = 3;
            }
          }
          else if (ammo[3] > 35) {
            choice = 1;
          } else {
            choice = 0;
          }
        }
      }
      repaint();
      return;
    }
    if ((gameAction == 6) || (keyCode == 56)) {
      if (coins == 0)
      {
        cursor += 1;
        cursor = cursor > 7 ? 0 : cursor;
      }
      else if ((coins >= 5) && (coins <= 8))
      {
        if (coins % 2 == 0) {
          coins -= 1;
        } else {
          coins += 1;
        }
      }
      else if ((coins == 9) && (itemPageFlag != 0))
      {
        choice += 1;
        if (choice > itemPageFlag - 1) {
          choice = 0;
        }
      }
      else if (((coins == 10) && (ammo[3] > 10) && (characterId == 2)) || ((stage2 > 4) && (characterId == 1)))
      {
        if (characterId == 1)
        {
          // Stepping forward returns to 0 when the next option is still locked by the stage2
          // thresholds 30, 31 and 45.
          choice += 1;
          if (choice > 3) {
            choice = 0;
          } else if (choice > 2) {
            if (stage2 < 45) {
              choice = 0;
            }
          } else if (choice > 1)
          {
            if (stage2 < 31) {
              choice = 0;
            }
          }
          else if (choice > 0) {
            if (stage2 < 30) {
              choice = 0;
            }
          }
        }
        else
        {
          if (ammo[3] > 35)
          {
            choice += 1;
            if (choice > 1) {
              choice = 0;
            }
          }
        }
      }
      repaint();
      return;
    }
    if ((gameAction == 2) || (keyCode == 52))
    {
      // Horizontal keys toggle 1↔2 here and 15↔16 below. The checks on code 9 still run after this
      // toggle.
      if ((coins == 1) || (coins == 2)) {
        if (coins == 1) {
          coins = 2;
        } else {
          coins = 1;
        }
      }
      if ((coins == 9) && (itemPageFlag != 0))
      {
        // In the item list, left maps choice 7 to 0 and 8 to 1.
        if (choice == 7) {
          choice = 0;
        } else if (choice == 8) {
          choice = 1;
        }
      }
      else if ((coins == 15) || (coins == 16)) {
        if (coins == 15) {
          coins = 16;
        } else {
          coins = 15;
        }
      }
      repaint();
      return;
    }
    if ((gameAction == 5) || (keyCode == 54))
    {
      if ((coins == 1) || (coins == 2)) {
        if (coins == 1) {
          coins = 2;
        } else {
          coins = 1;
        }
      }
      if ((coins == 9) && (itemPageFlag != 0))
      {
        // Right maps choices 1–6 to 8 when the list has 9 entries, and any choice to 7 when it has
        // 8.
        if ((choice > 0) && (choice < 7) && (itemPageFlag == 9)) {
          choice = 8;
        } else if (itemPageFlag == 8) {
          choice = 7;
        }
      }
      else if ((coins == 15) || (coins == 16)) {
        if (coins == 15) {
          coins = 16;
        } else {
          coins = 15;
        }
      }
      repaint();
      return;
    }
  }
  
  private void handleScrollKey(int keyCode)
  {
    // The -6 key on screen 61 starts transition 90, and -7 on screen 60 returns to screen 12. Both
    // bypass scrolling.
    if ((keyCode == -6) && (currentScreen == 61))
    {
      startTransition(90);
      return;
    }
    if ((keyCode == -7) && (currentScreen == 60))
    {
      setScreen(12);
      return;
    }
    int gameAction = getGameAction(keyCode);
    // scrolls the text one page of menuGap lines
    if ((gameAction == 6) || (keyCode == 56))
    {
      // Scrolling continues only while lines remain below the page: at scrollOffset -120 the test is
      // 10 + 10 = 20 < dialogue.length.
      if (menuGap - scrollOffset / lineHeight < dialogue.length) {
        scrollOffset -= menuGap * lineHeight;
      }
    }
    else if (((gameAction == 1) || (keyCode == 50)) && 
      (scrollOffset < 0)) {
      // Scrolling up stops at offset 0, so the view never moves above the first line.
      scrollOffset += menuGap * lineHeight;
    }
    repaint();
    serviceRepaints();
  }
  
  private void handleMenuKey(int keyCode)
  {
    int gameAction = getGameAction(keyCode);
    // Any key on screen 11 moves straight to screen 12.
    if (currentScreen == 11)
    {
      setScreen(12);
      return;
    }
    if ((gameAction == 2) || (keyCode == 52) || (gameAction == 1) || (keyCode == 50))
    {
      cursor -= 1;
      // When dbValues[18] is 0, entry 0 is skipped and the cursor wraps between 1 and the last
      // label; otherwise it wraps over every label.
      if (dataStore.dbValues[18] == 0)
      {
        if (cursor < 1) {
          cursor = (menuLabels.length - 1);
        }
      }
      else if (cursor < 0) {
        cursor = (menuLabels.length - 1);
      }
    }
    else if ((gameAction == 5) || (keyCode == 54) || (gameAction == 6) || (keyCode == 56))
    {
      if (++cursor > menuLabels.length - 1)
      {
        if (dataStore.dbValues[18] == 0) {
          cursor = 1;
        } else {
          cursor = 0;
        }
      }
    }
    else if ((gameAction == 8) || (keyCode == 53))
    {
      // Entry 0 sets stage2 to -1 and starts transition 90, entry 1 sets stage2 to -2 and shows
      // screen 61, entry 2 toggles sound, entries 3–5 open screens 60, 50 and 21, and others open
      // 20.
      if (cursor == 0)
      {
        stage2 = -1;
        startTransition(90);
        cursor = 0;
      }
      else if (cursor == 1)
      {
        stage2 = -2;
        setScreen(61);
        cursor = 0;
      }
      else if (cursor == 2)
      {
        toggleSound();
      }
      else if (cursor == 3)
      {
        setScreen(60);
      }
      else if (cursor == 4)
      {
        setScreen(50);
      }
      else if (cursor == 5)
      {
        setScreen(21);
      }
      else
      {
        setScreen(20);
      }
    }
    repaint();
  }
  
  /**
   * Ids 1–4 and 11–14 return raw entries. Ids 5–9 and 15–19 grow with the square of playerStats[3]
   * or ammo[3], using integer division. Example with playerStats[3] 4: id 5 gives 46, 6 gives 18,
   * 7 gives 15, 8 gives 7 and 9 gives 70. Any other id, 10 included, gives 0.
   */
  private static int getStat(int statId)
  {
    switch (statId)
    {
    case 1: 
      return playerStats[0];
    case 2: 
      return playerStats[1];
    case 3: 
      return playerStats[2];
    case 4: 
      return playerStats[3];
    case 5: 
      return playerStats[3] * playerStats[3] + 30;
    case 6: 
      return playerStats[3] * playerStats[3] / 2 + 10;
    case 7: 
      return playerStats[3] * playerStats[3] / 3 + 10;
    case 8: 
      return playerStats[3] * playerStats[3] / 8 + 5;
    case 9: 
      return playerStats[3] * (playerStats[3] - 1) * 5 + 10;
    case 11: 
      return ammo[0];
    case 12: 
      return ammo[1];
    case 13: 
      return ammo[2];
    case 14: 
      return ammo[3];
    case 15: 
      return ammo[3] * ammo[3] / 2 + 15;
    case 16: 
      return ammo[3] * ammo[3] + 30;
    case 17: 
      return ammo[3] * ammo[3] / 5 + 5;
    case 18: 
      return ammo[3] * ammo[3] / 10 + 2;
    case 19: 
      return ammo[3] * (ammo[3] - 1) * 5 + 10;
    }
    return 0;
  }
 
 
  /**
   * Sets the clip of the shared Graphics g to a fixed width and height at (x, y) for each listed
   * item id. Unlisted ids leave the current clip unchanged.
   */
  private static void setItemClip(int x, int y, int itemId)
  {
    switch (itemId)
    {
    case 5: 
    case 10: 
    case 20: 
    case 51: 
      graphics.setClip(x, y, 47, 70);
      break;
    case 45: 
      graphics.setClip(x, y, 47, 70);
      break;
    case 8: 
    case 500: 
      graphics.setClip(x, y, 49, 72);
      break;
    case 100: 
      graphics.setClip(x, y, 50, 70);
      break;
    case 30: 
    case 40: 
    case 50: 
    case 60: 
      graphics.setClip(x, y, 50, 70);
      break;
    case 150: 
      graphics.setClip(x, y, 37, 70);
      break;
    case 75: 
      graphics.setClip(x, y, 37, 70);
      break;
    case 1: 
    case 3: 
      graphics.setClip(x, y, 48, 70);
      break;
    case 25: 
      graphics.setClip(x, y, 46, 62);
    }
  }
  
  /**
   * Returns 10 for item id 8 and 0 for every other id.
   */
  private static int getItemSpacing(int itemId)
  {
    switch (itemId)
    {
    case 8: 
      return 10;
    }
    return 0;
  }

/*
 * Turns a numbered action into a dialogue and changes to the game state, choosing the response
 * from animFrame, which selects the area, and from the camera position. The static fields are
 * shared state: handleActionTile reads and advances the stage2 progress counter, the cheatCode step
 * counter, and the one-shot guards in actionCounts. It rewrites cells of map.tileMap and raises
 * dialogActive and sometimes confirmVisible. Most branches end the same way: load a dialogue, set
 * dialogActive, call stopAllSounds, then playSound(2), and return. Any action with no matching
 * branch falls through and changes nothing beyond camera.settled.
 */

    /**
     * Holds the tileMap grid that handleActionTile edits in place, so opened or closed cells stay
     * changed after the dialogue ends.
     */
    public static TileMap map;
    /**
     * Supplies the x and y position that picks most branches below, and the settled flag that
     * handleActionTile sets.
     */
    public static AnimatedSprite camera;
    /**
     * Step counter moved one value at a time by specific action, area and position pairs. A press
     * out of order leaves it unchanged rather than resetting it.
     */
    public static int cheatCode;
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
    public static void handleActionTile(int action) {
        if (animFrame == 1) {
            // Areas 1 to 3 lock the camera before the action is checked, so even an action with no
            // branch leaves it locked; areas 4 to 7 never touch settled.
            camera.settled = true;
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
                    dialogue[0] = "Yap";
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
                    // Raises stage2 to 2, keeping a later stage, and clears two cells of the grid.
                    GameView.stage2 = Math.max(GameView.stage2, 2);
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
            camera.settled = true;
            if (action == 3) {
                loadDialogue(111);
                dialogActive = true;
                stopAllSounds();
                playSound(2);
                return;
            }
            if (action == 6) {
                // A stage2 of 3 rises to 4 here; a later stage stays. This branch skips the
                // stopAllSounds and playSound calls that most others make.
                if (GameView.stage2 < 3) {
                    loadDialogue(112);
                } else {
                    GameView.stage2 = Math.max(GameView.stage2, 4);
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
                if (camera.x >= 416 && camera.y >= 388 && GameView.stage2 < 3) {
                    GameView.stage2 = 3;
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
            camera.settled = true;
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
                    if (GameView.stage2 == 5) {
                        loadDialogue(124);
                        GameView.stage2++;
                    } else if (GameView.stage2 == 21) {
                        loadDialogue(125);
                        GameView.stage2++;
                        map.tileMap[4][25] = 0;
                    } else if (GameView.stage2 < 21) {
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
                int newStage = GameView.stage2;
                if (camera.x < 144) {
                    if (GameView.stage2 == 6) {
                        newStage = 7;
                    } else if (GameView.stage2 == 8) {
                        newStage = 11;
                    } else if (GameView.stage2 == 9) {
                        newStage = 12;
                    } else if (GameView.stage2 == 10) {
                        newStage = 13;
                    } else if (GameView.stage2 == 15) {
                        newStage = 17;
                    } else if (GameView.stage2 == 14) {
                        newStage = 18;
                    } else if (GameView.stage2 == 16) {
                        newStage = 19;
                    } else if (GameView.stage2 == 20) {
                        newStage = 21;
                    }
                } else if (camera.x < 512) {
                    if (GameView.stage2 == 6) {
                        newStage = 8;
                    } else if (GameView.stage2 == 7) {
                        newStage = 11;
                    } else if (GameView.stage2 == 9) {
                        newStage = 15;
                    } else if (GameView.stage2 == 10) {
                        newStage = 14;
                    } else if (GameView.stage2 == 12) {
                        newStage = 17;
                    } else if (GameView.stage2 == 13) {
                        newStage = 18;
                    } else if (GameView.stage2 == 16) {
                        newStage = 20;
                    } else if (GameView.stage2 == 19) {
                        newStage = 21;
                    }
                } else if (camera.x < 640) {
                    if (GameView.stage2 == 6) {
                        newStage = 9;
                    } else if (GameView.stage2 == 7) {
                        newStage = 12;
                    } else if (GameView.stage2 == 8) {
                        newStage = 15;
                    } else if (GameView.stage2 == 10) {
                        newStage = 16;
                    } else if (GameView.stage2 == 11) {
                        newStage = 17;
                    } else if (GameView.stage2 == 13) {
                        newStage = 19;
                    } else if (GameView.stage2 == 14) {
                        newStage = 20;
                    } else if (GameView.stage2 == 18) {
                        newStage = 21;
                    }
                } else if (GameView.stage2 == 6) {
                    newStage = 10;
                } else if (GameView.stage2 == 7) {
                    newStage = 13;
                } else if (GameView.stage2 == 8) {
                    newStage = 14;
                } else if (GameView.stage2 == 9) {
                    newStage = 16;
                } else if (GameView.stage2 == 11) {
                    newStage = 18;
                } else if (GameView.stage2 == 12) {
                    newStage = 19;
                } else if (GameView.stage2 == 15) {
                    newStage = 20;
                } else if (GameView.stage2 == 17) {
                    newStage = 21;
                }
                // The effect is triggered only when a band is used for the first time. The
                // dialogue shows either way.
                if (newStage != GameView.stage2) {
                    effectTimer = 15;
                    combo = 4;
                    GameView.stage2 = newStage;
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
                    dialogue[0] = "  ";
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
                if (GameView.stage2 == 22) {
                    map.tileMap[23][6] = 0;
                    map.tileMap[23][7] = 0;
                    GameView.stage2++;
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
                    if (GameView.stage2 == 28) {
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
                if (GameView.stage2 <= 30) {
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
                    if (GameView.stage2 == 31) {
                        GameView.stage2 = 32;
                        map.tileMap[24][22] = 5;
                    }
                } else if (camera.y >= 310) {
                    if (GameView.stage2 <= 44) {
                        // Replaces the whole dialogue array set by loadDialogue(144), but only
                        // while stage2 is 44 or less.
                        dialogue = new String[]{"     ", "Foolish Mortal!", "Time be back!", "Mosters revive!"};
                    }
                } else if (camera.y >= 230) {
                    // This band is split by x: right of 352 handles stage 35, left handles stage
                    // 33.
                    if (camera.x > 352) {
                        if (GameView.stage2 == 35) {
                            GameView.stage2 = 36;
                            map.tileMap[13][20] = 5;
                        }
                    } else if (GameView.stage2 == 33) {
                        GameView.stage2 = 34;
                        map.tileMap[24][26] = 5;
                    }
                } else if (camera.y > 54) {
                    if (GameView.stage2 == 41) {
                        GameView.stage2 = 42;
                        map.tileMap[24][15] = 5;
                    }
                } else if (GameView.stage2 == 39) {
                    GameView.stage2 = 40;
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
                        if (GameView.stage2 == 48) {
                            map.tileMap[21][4] = 11;
                            // Loaded after 147, so a successful step shows 148 instead.
                            loadDialogue(148);
                            GameView.stage2++;
                        }
                    } else if (camera.x <= 80 && camera.y > 134) {
                        if (GameView.stage2 == 46) {
                            map.tileMap[10][4] = 11;
                            loadDialogue(148);
                            GameView.stage2++;
                        }
                    } else if (camera.x <= 80) {
                        if (GameView.stage2 == 45) {
                            map.tileMap[6][4] = 11;
                            loadDialogue(148);
                            GameView.stage2++;
                        }
                    } else if (camera.x <= 160) {
                        if (GameView.stage2 == 49) {
                            map.tileMap[26][9] = 11;
                            loadDialogue(148);
                            GameView.stage2++;
                        }
                    } else if (camera.x <= 192) {
                        if (GameView.stage2 == 53) {
                            loadDialogue(148);
                            // Stage 53 is the only step that also clears a second cell, and it
                            // takes stage2 to 54.
                            map.tileMap[6][11] = 11;
                            map.tileMap[9][15] = 0;
                            GameView.stage2++;
                        }
                    } else if (camera.x <= 224) {
                        if (GameView.stage2 == 47) {
                            map.tileMap[24][13] = 11;
                            loadDialogue(148);
                            GameView.stage2++;
                        }
                    } else if (camera.x <= 272) {
                        if (GameView.stage2 == 50) {
                            map.tileMap[27][16] = 11;
                            loadDialogue(148);
                            GameView.stage2++;
                        }
                    } else if (camera.x <= 320) {
                        if (GameView.stage2 == 51) {
                            map.tileMap[6][19] = 11;
                            loadDialogue(148);
                            GameView.stage2++;
                        }
                    } else if (GameView.stage2 == 52) {
                        map.tileMap[21][24] = 11;
                        loadDialogue(148);
                        GameView.stage2++;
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

/*
 * Game screen that sets up each level's tile map and each battle, and runs the enemy side of turn
 * order. initLevel reads the save (stage2 of -1), starts a new game (-2) or picks a spawn point
 * from the position the player left, then builds the map and reapplies the tile changes unlocked
 * by stage2. initBattle draws random enemies into enemyMp and totals the rewards. updateState then
 * walks battleMode through the living enemies (2 to 4) before handing over to 5, or to 6 when
 * playerStats[0] is zero. Most state is static and shared across these calls.
 */

	public String text = "";
	public int option = 1;
	public static boolean enabled = true;
	/**
	 * Guards the one-time capture of level 7 tiles into savedTiles; it is cleared again when level
	 * 7 is entered through a transition.
	 * Static, so the paused state is shared by every canvas instance.
	 */
	public static boolean isPaused = false;





	public int progress;

	// Sets up the current level: reads the save or starts a new game, places the player
	// and builds the tile map with the changes unlocked so far.
	private void initLevel() {
		repaintCountdown = 0;
		battleType = 2;
		progress = 0;
		cursorImage2 = getImage(0x9ad1);
		fadeLevel = 0;

		coins = 0;
		combo = 0;
		effectTimer = 0;
		canMove = true;
		confirmVisible = false;
		levelExit = false;
		dialogActive = false;
		// The branches below read camera.x and y, so the spawn choice depends on the savedX
		// and savedY values held on entry.
		camera.x = savedX;
		camera.y = savedY;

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
			gold = dataStore.dbValues[8];
			itemCounts = new int[] { dataStore.dbValues[9], dataStore.dbValues[10],
					dataStore.dbValues[11], dataStore.dbValues[12], dataStore.dbValues[13],
					dataStore.dbValues[14], dataStore.dbValues[15], dataStore.dbValues[16],
					dataStore.dbValues[17] };
			stage2 = dataStore.dbValues[18];
			animFrame = dataStore.dbValues[19];
			actionCounts = new int[] { dataStore.dbValues[20], dataStore.dbValues[21],
					dataStore.dbValues[22], dataStore.dbValues[23], dataStore.dbValues[24],
					dataStore.dbValues[25], dataStore.dbValues[26], dataStore.dbValues[27] };
			// Entry 28 is not read; playTime comes from entry 29.
			playTime = dataStore.dbValues[29];

			// Released once copied, so the next load starts from a null buffer.
			dataStore.dbValues = null;

			if (animFrame == 1) {
				savedX = 64;
				savedY = 154;
				camera.frameIndex = 6;
			} else if (animFrame == 3) {
				savedX = 528;
				savedY = 534;
				camera.frameIndex = 6;
			} else if (animFrame == 5) {
				savedX = 432;
				savedY = 38;
				camera.frameIndex = 6;
			} else if (animFrame == 6) {
				savedX = 256;
				savedY = 502;
				camera.frameIndex = 6;
			}

		} else if (stage2 == -2) {
			stage2 = 1;
			animFrame = 1;
			gold = 50;

			playerStats = new int[] { 31, 10, 0, 1 };
			ammo = new int[] { 15, 31, 0, 1 };
			itemCounts = new int[] { 0x1, 0x0, 0x0, 0x0, 0x0,
					0x0, 0x0, 0x0, 0x0 };
			actionCounts = new int[] { 0x0, 0x0, 0x0, 0x0,
					0x0, 0x0, 0x0, 0x0 };
			playTime = 0;

			savedX = 32;
			savedY = 26;
			camera.frameIndex = 6;
		} else {
			// A level change: the new spawn is picked from where the player stood. For example, on
			// level 2 with y 150 (below 200) camera.frameIndex becomes 2 and the spawn y is 0x1b6
			// (438). Otherwise the mode is 6 and the spawn y is 10.
			if (!enemyEncounter) {
				switch (animFrame) {
					case 0x1:
						camera.frameIndex = 6;
						savedX = 0x90;
						savedY = 10;
						break;
					case 0x2:
						savedX = 0x30;
						if (camera.y < 200) {
							camera.frameIndex = 2;
							savedY = 0x1b6;
						} else {
							camera.frameIndex = 6;
							savedY = 10;
						}
						break;
					case 0x3:
						if (camera.y < 100) {
							camera.frameIndex = 2;
							savedX = 0x30;
							savedY = 762;
						} else {
							camera.frameIndex = 6;
							savedY = 10;

							if (camera.y > 200 && camera.x < 50) {
								savedX = 0x10;
							} else {
								savedX = 0x2f0;
							}
						}
						break;
					case 0x4:
						if (camera.y < 100) {
							camera.frameIndex = 2;
							savedX = 0x20;
							savedY = 0x1b6;
						} else {
							camera.frameIndex = 6;
							savedX = 0x1b0;
							savedY = 10;
						}
						break;
					case 0x5:
						if (camera.y < 100) {
							camera.frameIndex = 2;
							savedX = 0xa0;
							savedY = 0x1b6;
						} else {
							camera.frameIndex = 6;
							savedX = 0x20;
							savedY = 10;
						}
						break;
					case 0x6:
						if (camera.y > 100) {
							camera.frameIndex = 6;
							savedX = 240;
							savedY = 6;
						} else if (camera.y < 100 && camera.x > 256) {
							camera.frameIndex = 2;
							savedX = 0xd0;
							savedY = 518;
						} else {
							camera.frameIndex = 2;
							savedX = 272;
							savedY = 518;
						}
						break;
					case 0x7:
						// Reopening level 7 through a transition allows savedTiles to be captured
						// again on this build.
						isPaused = false;

						camera.frameIndex = 2;
						savedX = 0xc0;
						savedY = 0x1b6;
						break;
				}
			} else {
				// When enemyEncounter is set, the spawn is kept and the camera is only stopped; the flag is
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
		// The spawn is applied only after every branch above has settled savedX and savedY.
		camera.setPosition(savedX, savedY);
		enemyEncounter = false;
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
		busy = false;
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
		resultTimer = 30;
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
		busy = false;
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

/*
 * Runs the enemy side of a turn-based fight and supplies lookup data for drawing and text. The
 * enemyTable rows give each enemy kind a move-set selector, a cap and a base damage. enemyTurn
 * finds the acting enemy through enemyMp, rolls a random move, and hits one or both of the two
 * targets held in playerStats and ammo. It records the outcome in shared static fields such as actionKind, lastDamage,
 * actorKnockedOut and battleOver. chooseEnemyAction picks a target so that one already at zero is skipped while the
 * other stands. loadEnemyTable must run before enemyTurn, which reads the current table, and
 * setTileColor needs graphics assigned first.
 */
/**
 * Full-screen canvas whose state sits mostly in static fields, so every instance and the static
 * helpers below read and write the same battle and drawing values.
 */

    /**
     * Performs one enemy attack. targets selects who is hit when no two-target move is rolled: 1
     * means the playerStats side and 2 the ammo side, the same values chooseEnemyAction returns.
     * battleMode must be at least 2, because the acting enemy's table row is read from enemyMp at
     * (battleMode - 1) * 2 - 2 and its current value sits in the next slot; with battleMode 2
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
        int damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2];
        // Column 0 of the row selects the move set; a value with no case keeps the base damage and
        // only the plain-hit handling below runs.
        switch(enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][0])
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
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] / 2;
                // actionKind records which outcome was rolled, 2 here, and animTimer is set with it: 4 for
                // heavy or plain hits and 8 for the special moves in this method.
                actionKind = 2;
                animTimer = 4;
                // The current sound is stopped before each new one is played; sound 3 goes with
                // plain and heavy hits, sound 5 with special moves.
                stopAllSounds();
                playSound(3);
            }
            break;

        case 10:
        case 20:
        case 51:
            // Rolls of 9 or 10 give the heavy hit, 8 gives double damage (actionKind 3), and 1 to 7 leave
            // the base hit.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] / 2;
                actionKind = 2;
                animTimer = 4;
                stopAllSounds();
                playSound(3);
            } else
            if(dirnn > 7)
            {
                actionKind = 3;
                animTimer = 8;
                stopAllSounds();
                playSound(5);
                // base + base * 1 doubles the damage; with base 25 the hit is 50.
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] * 1;
            }
            break;

        case 30:
        case 40:
        case 60:
            // Rolls of 9 or 10 give the heavy hit; 7 or 8 set lowerdef, which keeps base damage
            // but strikes both targets and marks actorKnockedOut for each one hit.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] / 2;
                actionKind = 2;
                animTimer = 4;
                stopAllSounds();
                playSound(3);
            } else
            if(dirnn > 6)
            {
                lowerdef = 1;
                actionKind = 4;
                animTimer = 8;
                stopAllSounds();
                playSound(5);
            }
            break;

        case 50:
        case 100:
            // Rolls of 9 or 10 give the heavy hit; 7 or 8 try the actionKind 5 move, which deals no base
            // damage and sets bossPhase to 3.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] / 2;
                actionKind = 2;
                animTimer = 4;
                stopAllSounds();
                playSound(3);
            } else
            if(dirnn > 6)
            {
                // The actionKind 5 move only fires while bossPhase is 0; otherwise the sound still plays but
                // damage stays at base, so the hit is treated as a plain one below.
                if(bossPhase == 0)
                {
                    damage2 = 0;
                    animTimer = 8;
                    actionKind = 5;
                    bossPhase = 3;
                }
                stopAllSounds();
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
                actionKind = 2;
                animTimer = 4;
                stopAllSounds();
                playSound(3);
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] / 2;
            } else
            if(dirnn > 6)
            {
                del = 1;
                actionKind = 6;
                animTimer = 8;
                stopAllSounds();
                playSound(5);
            }
            break;

        case 500:
            // Each roll from 4 to 10 maps to one move: 9 or 10 heavy, 8 recovery (actionKind 6), 7 the
            // boss move, 6 the two-target hit, 5 double damage, and 4 actionKind 7 with damage 9999.
            // Rolls of 1 to 3 give a plain hit.
            dirnn = Math.abs(random.nextInt() % 10) + 1;
            if(dirnn > 8)
            {
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] / 2;
                actionKind = 2;
                animTimer = 4;
                stopAllSounds();
                playSound(3);
            } else
            if(dirnn > 7)
            {
                del = 1;
                actionKind = 6;
                animTimer = 8;
                stopAllSounds();
                playSound(5);
            } else
            if(dirnn > 6)
            {
                if(bossPhase == 0)
                {
                    damage2 = 0;
                    animTimer = 8;
                    actionKind = 5;
                    bossPhase = 3;
                }
                stopAllSounds();
                playSound(5);
            } else
            if(dirnn > 5)
            {
                lowerdef = 1;
                actionKind = 4;
                animTimer = 8;
                stopAllSounds();
                playSound(5);
            } else
            if(dirnn > 4)
            {
                actionKind = 3;
                animTimer = 8;
                stopAllSounds();
                playSound(5);
                damage2 = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] + enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] * 1;
            } else
            if(dirnn > 3)
            {
                actionKind = 7;
                animTimer = 8;
                stopAllSounds();
                playSound(5);
                // 9999 is far above every base damage in the tables; the defence cut and the
                // halving below still reduce it.
                damage2 = 9999;
            }
            break;
        }
        // The playerStats side is hit only while playerStats[0] is above zero and it is either the chosen target
        // or the move strikes both.
        if(playerStats[0] != 0 && (lowerdef == 1 || targets == 1))
        {
            // Defence grows with the square of playerStats[3]: with playerStats[3] at 4 the cut is 5 + 16 / 8 =
            // 7, so a 15-point hit lands for 8.
            int dam2 = damage2 - (5 + playerStats[3] * playerStats[3] / 8);
            if(lowerdef == 1)
                actorKnockedOut[0] = true;
            // A damage value still equal to base with no special flag counts as a plain hit and
            // sets actionKind 1; this also catches the boss move when bossPhase was not 0.
            if(damage2 == enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] && lowerdef == 0 && del == 0)
            {
                actionKind = 1;
                animTimer = 4;
                stopAllSounds();
                playSound(3);
            }
            // Every hit deals at least 1, including the actionKind 5 move whose damage2 is 0.
            if(dam2 < 1)
                dam2 = 1;
            // While lastKeyCode is above zero, each hit except actionKind 5 is halved and uses up one charge;
            // halving comes after the floor, so a 1-point hit becomes 0.
            if(lastKeyCode != 0 && actionKind != 5)
            {
                dam2 /= 2;
                lastKeyCode--;
            }
            // lastDamage keeps the last amount dealt; when both sides are hit it ends with the ammo
            // side's amount.
            lastDamage = dam2;
            playerStats[0] -= dam2;
            // Points are clamped at zero, which the zero checks in this method and in
            // chooseEnemyAction rely on.
            if(playerStats[0] < 0)
                playerStats[0] = 0;
        }
        if(ammo[0] != 0 && (lowerdef == 1 || targets == 2))
        {
            // The ammo side has its own defence curve: with ammo[3] at 5 the cut is 2 + 25 / 10 =
            // 4.
            int dam22 = damage2 - (2 + ammo[3] * ammo[3] / 10);
            if(lowerdef == 1)
                actorKnockedOut[1] = true;
            if(damage2 == enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][2] && lowerdef == 0 && del == 0)
            {
                actionKind = 1;
                animTimer = 4;
                stopAllSounds();
                playSound(3);
            }
            if(dam22 < 1)
                dam22 = 1;
            // bonusCharge works for this side as lastKeyCode does for the playerStats side: halve the hit, then spend
            // one charge.
            if(bonusCharge != 0 && actionKind != 5)
            {
                dam22 /= 2;
                bonusCharge--;
            }
            lastDamage = dam22;
            ammo[0] -= dam22;
            if(ammo[0] < 0)
                ammo[0] = 0;
        }
        // battleOver is set once both sides are at zero, whether or not this turn hit anyone; nothing
        // here clears it.
        if(ammo[0] == 0 && playerStats[0] == 0)
            battleOver = true;
        // A recovery move adds half of damage2 to the enemy's value in enemyMp, capped at column 1
        // of its row; with base 1100 the enemy regains 550.
        if(del == 1)
        {
            enemyMp[(battleMode - 1) * 2 - 1] += damage2 / 2;
            if(enemyMp[(battleMode - 1) * 2 - 1] > enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][1])
                enemyMp[(battleMode - 1) * 2 - 1] = enemyTable[enemyMp[(battleMode - 1) * 2 - 2]][1];
        }
    }

    /**
     * Sets graphics's colour for a tile. The switch key is (e - 1) * 20 + l, so each e owns a block
     * of 20 keys and l must stay in 0..19 or it spills into the next block; e 3 with l 5 gives key
     * 45. Keys with no case leave the previous colour in place, and graphics must be assigned before
     * this is called.
     */
    private static void setTileColor(int e, int l)
    {
        switch((e - 1) * 20 + l)
        {
        case 0:
        case 40:
        case 60:
            graphics.setColor(109, 183, 71);
            break;

        case 1:
            graphics.setColor(36, 101, 19);
            break;

        case 2:
            graphics.setColor(110, 102, 110);
            break;

        case 3:
        case 4:
            graphics.setColor(189, 154, 132);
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
            graphics.setColor(253, 92, 65);
            break;

        case 8:
        case 9:
        case 10:
            graphics.setColor(158, 1, 1);
            break;

        case 20:
            graphics.setColor(172, 143, 91);
            break;

        case 21:
            graphics.setColor(133, 105, 56);
            break;

        case 22:
            graphics.setColor(217, 203, 176);
            break;

        case 23:
        case 24:
            graphics.setColor(132, 113, 78);
            break;

        case 25:
            graphics.setColor(96, 49, 49);
            break;

        case 26:
            graphics.setColor(163, 21, 21);
            break;

        case 27:
            graphics.setColor(192, 213, 140);
            break;

        case 29:
        case 30:
            graphics.setColor(52, 120, 34);
            break;

        case 41:
        case 42:
        case 63:
            graphics.setColor(161, 111, 80);
            break;

        case 43:
        case 45:
        case 61:
            graphics.setColor(40, 105, 7);
            break;

        case 44:
        case 64:
            graphics.setColor(251, 138, 138);
            break;

        case 49:
        case 50:
            graphics.setColor(119, 221, 255);
            break;

        case 62:
        case 69:
        case 109:
        case 110:
        case 113:
        case 130:
            graphics.setColor(165, 232, 254);
            break;

        case 65:
        case 106:
            graphics.setColor(240, 240, 240);
            break;

        case 68:
            graphics.setColor(248, 48, 40);
            break;

        case 80:
            graphics.setColor(155, 143, 124);
            break;

        case 81:
        case 85:
            graphics.setColor(61, 103, 50);
            break;

        case 82:
        case 84:
            graphics.setColor(187, 47, 47);
            break;

        case 83:
            graphics.setColor(0, 222, 255);
            break;

        case 86:
        case 108:
        case 114:
        case 115:
        case 129:
            graphics.setColor(255, 0, 0);
            break;

        case 87:
            graphics.setColor(255, 127, 107);
            break;

        case 88:
        case 89:
            graphics.setColor(193, 247, 255);
            break;

        case 100:
            graphics.setColor(240, 174, 104);
            break;

        case 101:
        case 102:
        case 103:
            graphics.setColor(134, 90, 43);
            break;

        case 104:
        case 105:
            graphics.setColor(30, 60, 81);
            break;

        case 107:
            graphics.setColor(57, 44, 41);
            break;

        case 111:
            graphics.setColor(121, 123, 173);
            break;

        case 112:
            graphics.setColor(52, 55, 122);
            break;

        case 120:
            graphics.setColor(228, 202, 153);
            break;

        case 121:
        case 122:
        case 123:
            graphics.setColor(100, 87, 62);
            break;

        case 124:
        case 125:
            graphics.setColor(133, 119, 93);
            break;

        case 126:
            graphics.setColor(68, 68, 68);
            break;

        case 127:
            graphics.setColor(230, 215, 215);
            break;

        case 128:
        case 131:
            graphics.setColor(123, 149, 73);
            break;
        }
    }

    /**
     * Picks 1 or 2 at random (the absolute value of nextInt() % 2, plus 1), then overrides it. If
     * playerStats[0] is zero it returns 2; otherwise, if ammo[0] is zero, it returns 1, so a target at
     * zero is avoided while the other is alive. With both at zero it returns 2.
     */
    private int chooseEnemyAction()
    {
        int p = Math.abs(random.nextInt() % 2) + 1;
        if(playerStats[0] == 0)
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

    public static Image number;
    public static Image background;
    public static int ghostcounter;
    public static int counterpiont2;
    /**
     * While this is 0 the actionKind 5 move can fire; enemyTurn sets it to 3 when that move happens.
     * ถ้าไม่เป็น 0 ดาเมจลดครึ่ง และลดลงทีละ 1
     */
    public int bossPhase;

/*
 * Holds the canvas's level maps, bitmap-font text rendering, sound helpers and nine item-slot
 * counters. loadLevelMap turns a level number into a byte grid by reading one character per tile
 * from a fixed string. Text goes through loadFonts, which fills three static glyph sheets, then
 * drawText, which uses charWidth for spacing and charIndex to find each glyph on its sheet. The
 * sound helpers all work through the shared static audio player, and the item-slot helpers read
 * the shared itemCounts array. Images, audio and counters are static, so every instance shares
 * them.
 */
/**
 * Nokia full-screen canvas; the visibility callbacks below set busy and repaint on every show or
 * hide.
 */

    

    //**********************************************************
    // Level map data (levels 1..7)
    //**********************************************************
	private static byte[][] loadLevelMap(int var0) {
		// Only levels 1 to 7 assign a string here; any other number leaves it empty.
		String var2 = "";
        // Level 1: 20×20
		if (var0 == 1) {
		   var2 = "2222222223422222222210000000066000000001100000000000000000011600000000000000000110000000000000000001111111111110008a000111111000051000007001100000000001110000011000000000000111000110589a0000000000000110000000000008a00001100000000089a000000110000000650000000001100000000000000608a11100000000000000000111000000000008a8a0011100899a000000000001111070000000000000111111000000000000011111111111111111111111";
		} else if (var0 == 2) {
        // Level 2: 30×30
		   var2 = "555955555555555555555555555555500705000000000000000000000005500005000000000000000000000005555355000000000000000000000005500000005555555555555555055005500000055000000000000005005005555555550000000000000005005005550000000000000000000005005005555000005555550555555555005005500008200005000000000005005005500000100005000000000005065005500000000000000000000005005005500000000000000000000005005005550555505555555555555005555005500050000000050000050000000005500050000000050000050000000005500050005000050000055555500555500000005000000000050000000005500000000000000000050000000005555555555555555500050000000005500000000000000500050200200205500000000000000500050100100105500000000000000500050000000005500000000000000500050280200205555055555555550500050100100105500000500000050500050000000005500000500000050000050200200205500800500000000000050100100105500000500000000000050000000005555a55555555555555555555555555";
		} else if (var0 == 3) {
        // Level 3: 50×50
		   var2 = "59555555555555555555555555555555555555555555555955303333333333333333333334444444444444444554442440455000000333333333333333334444444444444445544005370550000000000000000000444444000000444000055400053005500000000000000000000000070000000000000550000530055333333333333444455555555000005000000005500055304553333333555555555555555550000550000000035005550045530000300000000050000000000055500000000350005500455320003000000000500005555555555000053333000005004553000000000050005000555555555500005333000000050045530000300000500050000000000050000000000000000500455300003000005000500000000000500000000000000005000553333330000050000000000000005000005555553333350005500000000000500000000000000050000000333335555500055000000000005555555555555500550000000000000555000550055555555555000000000005005533000000000000550005500000000000050555555555050055533000000000005500055000000000000505000000050500515533555500000005000555555555555005050555550505005545553335000000050005544440000000050505141505050005444555333300000500055440000000000505050000050500054444455553500005000554400000000005050555555505000544400000000000550005540003333333350500000000057005440000000000005500055400034444444505555555555500054000000000000055000554000344444445000000000000000540000000555500000005540003440604450000000000000005400000555500000000055400000000004333333333333333344000055555000055550554000000000044444444444444444400005533500000533505500000000000004444444444444000000553300000005005055000000000000000000000000000000003330000000050050550111150000000000000000000000553335300000000500505500000540000000000000005555555535053350000055005055111105400055555555555555555555000853500005500050550000054000000000055555550000000000535000550000005501111544000000000000000000000030055300055000000055000005544000000440000000000000335533005500000000551111005444000044444444444440000333300050005555355500000055444444444455555555550000000000500553355355001555555544455555503323333555000000005005000055550013333005555500000000033000055000000050050000055500330000000550000000000000000055000000505500000555003308000005005555555555000000053303335055005005550033300000050005333333355500000533003350000050055550033333330500000000000005500005333233500000500355500000000005000000000000005500055335335000005003551555555555555555555000000005000055333350000550035555444444444444444455555600050000055555555555000355000000000000000000000000005500000000000000000033550000000000000000000000000050000000000000000003335555a5555555555555555555555555555555555555555555555";
		} else if (var0 == 4) {
        // Level 4: 30×30
		   var2 = "111111111111111111111111111911100000000000000000000000001801101111111111111111111111001001101444445444444400000031001001101444440000300000000001001001170000000000300000000001001001100000000001111111100001001001111111111111111111114001001001100000000000300040004001001001104444444444444040404001001001100000000001111040500001001001144444444001441000400001000001100000000001001000400001000001100444544441001111111111111111100000000001000000000000000371140000000001000000000000000401144444444001001111111111004401100000000001000000000000044401100000000001001000000000000001100000000001001001000000000001111111111331001001111111111111146000001001001000000000000051140000001000001000003100000441140001331000001000003111111441140001001000001000000000001111140001001111111111000000000031140001001345443111111000000001140001000000000000030000000001140001000000000000030000000001112111111111111111111111111111";
		} else if (var0 == 5) {
        // Level 5: 30×30
		   var2 = "558555555555555555555555555555500000500000011441151140000025500000600000050314151400070005540001355500700001555300000005555555555550500000455500000005511101142455500000055555000035500000000011550000035554500005530000000000355000000451450005500550555000005000000001140005500455405550005530000000550005500045030040000555000000455005500005500000001530140003050535500003550000005000114500150045555555555555035000001055550455530014410554555000021000013055500141140050000000115000000555500002410050000000143000000535500000000050055555555000000505510000000150001500035500045005554000041150005100000500055005551000001150001300001500350005551111004510555550011540500005551000000453504450011555400005510000003451000155001554300005500011114551000015000555000005500100000551000015000005500005500100000755100001150005500005500000550055140000111534540005530005555001510200003155544255555555555594155555555555555555";
		} else if (var0 == 6) {
        // Level 6: 35 rows × 30 columns
		   var2 = "311111111111133a33113111111113270000060000727872742444444442200000000000020002002000000002200003000000020002002000000002200002000000033433003133031113311302000000020002000026000072240003111130020002000020000002200002000020024042000020000002200002000020020002000020000002203113403020420002000020000002200042002020024042000020000002200002002020020002000020000002200002402020420002000020000002311302002020024043134331313432240002002020020002700007270002200002402020420002000000200002200002002020024042000000200002203113002020020002006000200602200042402020420002000000200002200002002020024042000000200002200002002030020002000000200002311302402000420602000000200002240002002000020002000000200002200002002000020002000000200002313433343111133433111343334313270000000000000000000000000072200000000000007670000000000002200000000000000000000000000002200000000000000000000000000002hgggggggggggggh9hgggggggggggghbbcbbbbbcbbbcbebbbcbbbcbbbbbbcccbbbbbbbbbbcbbbbbcbbbbbbbbccbcccbbbbbbbbbcfbbbfcbbbbbbbbbbbcccccbbbbbbbcbcccbcbbbbbbbbbbbcccccccccccccdcccdcccccccccccc";
		} else if (var0 == 7) {
       // Level 7: 30×30
		   var2 = "211111111111111111111111111112200000000000000002600006300062200031111130000003003000000002200000000020000000002000000002200000000020000000002000300002311414113031431113413111315732260080063028020902082600000062200000000020020002002000000002200000003020020002002000003002311414113020031713002000002002260080063020020002002000002002200000000020020002002000002002200000003037531713373000002002314373113020020002000000002002260200062020020002000000002002200200002020020002000031413002200200002020020002000026000002200200002030033732000020003002200200002000000002000020003413200200002000000002000020002062200311303111111113731131113002200086202600000000000000862002200000202000000000000000002002200000202003111111111115733573200000202002680000000000000002200000202002000000000000000002200311302802031414111111137313200000002002026080000000000062200000002002020000000000000002311111113113a31111111111111113";
		}
       // Now set dimension properly:
		int rows, cols;
		// Grid size is chosen apart from the string, and the string must hold at least rows*cols
		// characters or charAt throws StringIndexOutOfBoundsException. Level 6 is the only
		// non-square map: 35 rows of 30, so 1050 characters.
		if (var0 == 1) {
			rows = 20; cols = 20;
		} else if (var0 == 2) {
			rows = 30; cols = 30;
		} else if (var0 == 3) {
			rows = 50; cols = 50;
		} else if (var0 == 4) {
			rows = 30; cols = 30;
		} else if (var0 == 5) {
			rows = 30; cols = 30;
		} else if (var0 == 6) {
			rows = 35; cols = 30;
		} else {
			rows = 30; cols = 30;
		}

		// Each character is one tile: '1'..'9' -> 1..9, 'a'..'h' -> 10..17, anything else stays 0
		byte[][] out = new byte[rows][cols];
		// idx walks the string row by row, so tile (r, c) comes from character r*cols + c. On a
		// 20-wide map, (1, 0) reads character 20.
		int idx = 0;
		for (int r = 0; r < rows; r++) {
			for (int c = 0; c < cols; c++) {
				// Characters with no case, such as '0', leave the cell at Java's default 0, so a
				// map needs no explicit empty code.
				switch (var2.charAt(idx)) {
					case '1': case '2': case '3': case '4':
					case '5': case '6': case '7': case '8': case '9':
						// Digits subtract '0', so '7' becomes 7 and the letter cases continue the
						// numbering from 10 upward.
						out[r][c] = (byte)(var2.charAt(idx) - '0');
						break;
					case 'a': out[r][c] = 10; break;
					case 'b': out[r][c] = 11; break;
					case 'c': out[r][c] = 12; break;
					case 'd': out[r][c] = 13; break;
					case 'e': out[r][c] = 14; break;
					case 'f': out[r][c] = 15; break;
					case 'g': out[r][c] = 16; break;
					case 'h': out[r][c] = 17; break;
				}
				idx++;
			}
		}
		return out;
	}
   
   //**********************************************************
   //             Game engine fields
   //**********************************************************

   public static Image cursorImage, bgImage, fontImage;
    

   
   /** Plays the sound with the given id.**/
   private static void playSound(final int soundId)
   {
      // Any exception is swallowed, including a NullPointerException when audio is null, so a
      // failed sound never interrupts the game.
      try {
 
            // Only the id varies; the other three arguments are the same for every sound played
            // through this helper.
            audio.playSound(soundId,50,1,1);
         
      } catch (Exception var4) { }
   }

   
  //**************************************************
   // Returns how many of the 9 item slots are non-zero.
   //**************************************************
    private static int countUnlocked() {
        int count = 0;

        // Reads exactly slots 0 to 8, so itemCounts must have at least nine entries. Counts
        // {0,3,0,5,0,0,0,0,0} give 2.
        for (int slot = 0; slot < 9; ++slot) {
		 if (itemCounts[slot] != 0) {
			 count++; // if an item is unlocked, increment the counter
		 }
	  }
      return count;
   }
   
  //***************************************************
   // Given a position among the non-zero item slots,
   // returns the slot index at that position.
   // If there is no such position, returns the count of
   // non-zero slots minus one.
   //*******************************************************
    
   private static int chooseItemKind(int var0) {
        // Starts at -1 so that the first non-zero slot takes position 0.
        int var1 = -1;

        for (int var2 = 0; var2 < 9; ++var2) {
		 if (itemCounts[var2] != 0) {
			 var1++;
		 }

		 // Checked after every slot. With counts {0,3,0,5,0,...} and var0 = 1: slot 1 makes var1
		 // 0, slot 3 makes it 1, which matches, so 3 is returned. With var0 = 5 and only two
		 // non-zero slots there is no match, and the result is 1.
		 if (var1 == var0) {
			var1 = var2;
			break; // exit loop if we have found the index of the item
		 }
	  }

      return var1;
   }

   //*********************************************************
   // Release all images so GC can reclaim
   private static void releaseImages() {
      try {
         // Drops the sprite, title, icon, character, ball, background and number-box references,
         // but keeps the three font sheets, so drawText still works afterwards.
         if (tileImage != null) tileImage = null;
         if (cursorImage2 != null) cursorImage2 = null;
         if (titleImage != null) titleImage = null;
         if (iconImage != null) iconImage = null;
         if (charImages != null) charImages = null;
         if (ballImages != null) ballImages = null;
         if (backgroundImage3 != null) backgroundImage3 = null;
         if (imgNumberBox != null) imgNumberBox = null;

      } catch (Exception var1) { }

      // Asks for a collection once the references are gone; the call is only a request.
      System.gc();
   }

   /**
    * Called by the platform when the canvas becomes visible; it clears busy before asking for a
    * repaint.
    */
   public final void showNotify()
   {
      busy= false;
      repaint();
   }

   //***********************************************
   /** Called when the canvas is hidden.*/
   public final void hideNotify()
   {
      // Marks the canvas hidden before the repaint, so a paint that checks busy sees the new
      // state.
      busy= true;
      repaint ();

   }

	/**
	 * Adds charWidth over the whole string at the given size, the same sum drawText uses for
	 * alignment. At size 1, "Hi!" gives 6 + 4 + 2 = 12.
	 */
	private int measureText(String var1, int var2) {
		int var3 = 0;

		for (int var4 = 0; var4 < var1.length(); ++var4) {
			var3 += charWidth(var1.charAt(var4), var2);
		}

		return var3;
	}

   //**********************************************************
   // loadFonts(): loads the font sheets for the sizes whose flag is 1
	private static void loadFonts(final int small, final int medium, final int large)
	{
		try
		{
			// Each flag loads its sheet only when it is exactly 1. cursorImage holds size-1
			// glyphs, bgImage size-2 glyphs and fontImage the largest glyphs. An exception leaves
			// any sheet not yet assigned unchanged.
			if (small == 1)
			{
				cursorImage = getImage(1170);

			}
			if (medium == 1)
			{
				bgImage = getImage(21782);

			}
			if (large == 1)
			{
				fontImage = getImage(39831);

			}
			
               
		} catch (Exception var4) { }
	}

   /**************************
* This method writes a text message on the screen in the
* desired position (x, y), using the specified alignment
* (0 left, 1 centre, otherwise right) and size.
* Size 1: each glyph cell is 5×5 px.
* Size 2: each glyph cell is 7×9 px.
* Other sizes: each glyph cell is 20×15 px. */
   private void drawText(final Graphics var1, final String var2, int var3, int var4, final int var5, final int var6)
	{


		// Right-aligned text starts one pixel further left before the width is measured.
		if (var6 == 2) --var3;

		// Only the clip's width and height are saved; the end of the method sets the clip back
		// with origin (0, 0).
		int var8 = var1.getClipWidth();
		int var9 = var1.getClipHeight();
		int var10 = var3;
		int var12 = 0;
		int var13 = 0;

		// After this loop var3 is the start x plus the string's total width, so (var3 - var10) is
		// the text width.
		for (int var14 = var2.length(), var7 = 0; var7 < var14; ++var7)
		{
			var3 += charWidth(var2.charAt(var7), var5);
		}

		if (var6 == 0)
		{
			var3 = var10;
		} else if (var6 == 1)
		{
			// Centred: start = x - width/2. With x = 100 and width 30 this gives 85, and right
			// alignment gives 70.
			var3 = var10 - (var3 - var10) / 2;
		} else
		{
			var3 = var10 - (var3 - var10);
		}

		for (int var11 = 0; var11 < var2.length(); ++var11)
		{
			int var7 = charIndex(var2.charAt(var11));
			int var15 = charWidth(var2.charAt(var11), var5);
			// The clip is one glyph cell, so drawing the whole sheet shows only the current glyph.
			if (var5 == 1) var1.setClip(var3, var4, 5, 5);
			else if (var5 == 2) var1.setClip(var3, var4, 7, 9);
			else
			{
				var1.setClip(var3, var4, 20, 15);
			}

			// Sheets hold 10 glyphs per row, so var16 is the row and var7 - 10*var16 is the
			// column. Index 12 at size 1 is row 1, column 2, so the sheet is drawn 10 px left and
			// 5 px up.
			int var16 = var7 / 10;
			// Anchor 20 is Graphics.TOP | LEFT (16 + 4), so the sheet's top-left corner is placed
			// at the offset point.
			if (var5 == 1) var1.drawImage(cursorImage, var3 - (var7 - 10 * var16) * 5, var4 - 5 * var16, 20);
			else if (var5 == 2) var1.drawImage(bgImage, var3 - (var7 - 10 * var16) * 7, var4 - 9 * var16, 20);
			else
			{
				var1.drawImage(fontImage, var3 - (var7 - 10 * var16) * 20, var4 - 15 * var16, 20);
			}

			// Advances by the glyph's own width, not the cell width, which gives proportional
			// spacing; at size 1 a '.' moves only 2 px inside a 5 px cell.
			var3 += var15;
		}

		var1.setClip(0, 0, var8, var9);
	}
   
   /** Returns character width in pixels.**/
	private static int charWidth(char var0, final int var1)
	{
		// Size 1: narrow punctuation is 2 px, brackets, '-' and I/i are 4, everything else is 6.
		if (var1 == 1)
		{
			return var0 != ':' && var0 != '.' && var0 != '\'' && var0 != ',' && var0 != '!' ? (var0 == '[' || var0 == ']' || var0 == '-' || var0 == 'I' || var0 == 'i' ? 4 : 6) : 2;
		} else if (var1 == 2)
		{
			// Size 2 uses five tiers: 3 for : . ! ', 4 for , and brackets, 5 for I/J/1, 7 for wide
			// letters and symbols, and 6 for the rest.
			return var0 == ':' || var0 == '.' || var0 == '!' || var0 == '\'' ? 3 : (var0 == ',' || var0 == '[' || var0 == ']' ? 4 : (var0 == 'I' || var0 == 'i' || var0 == 'J' || var0 == 'j' || var0 == '1' ? 5 : (var0 != '/' && var0 != '&' && var0 != '*' && var0 != '#' && var0 != 'w' && var0 != 'W' && var0 != 'M' && var0 != 'm' && var0 != 't' && var0 != 'T' ? 6 : 7)));
		} else if (var1 == 3)
		{
			// Size 3 is tested in both cases, letter group by letter group, and ranges from 5 to
			// 19 px. 'W' gives 19, 'M' 18, 'H' 17, '3' 10, '1' 9, and unlisted characters 12.
			if (var0 != 'D' && var0 != 'd' && var0 != 'K' && var0 != 'k' && var0 != 'N' && var0 != 'n' && var0 != 'Q' && var0 != 'q' && var0 != 'X' && var0 != 'x' && var0 != '&')
			{
				if (var0 == '*' || var0 == 'L' || var0 == 'l' || var0 == 'S' || var0 == 's' || var0 == '2' || var0 == '5' || var0 == '7' || var0 == '9')
				{
					return 11;
				} else if (var0 != 'A' && var0 != 'a' && var0 != 'G' && var0 != 'g' && var0 != 'O' && var0 != 'o' && var0 != 'U' && var0 != 'u' && var0 != 'V' && var0 != 'v' && var0 != '@')
				{
					if (var0 != 'B' && var0 != 'b' && var0 != 'C' && var0 != 'c' && var0 != 'E' && var0 != 'e' && var0 != 'Y' && var0 != 'y')
					{
						if (var0 != 'R' && var0 != 'r' && var0 != 'T' && var0 != 't' && var0 != 'Z' && var0 != 'z')
						{
							if (var0 != ':' && var0 != '.' && var0 != '!')
							{
								if (var0 != '[' && var0 != ']' && var0 != '\'' && var0 != ',')
								{
									return var0 != 'J' && var0 != 'j' && var0 != '/' && var0 != '?' ? (var0 == '1' ? 9 : (var0 != 'I' && var0 != 'i' && var0 != '-' ? (var0 == '3' ? 10 : (var0 != 'H' && var0 != 'h' ? (var0 != 'M' && var0 != 'm' ? (var0 != 'W' && var0 != 'w' ? 12 : 19) : 18) : 17)) : 7)) : 8;
								} else
								{
									return 6;
								}
							} else
							{
								return 5;
							}
						}

						return 14;
					}

					return 13;
				} else
				{
					return 15;
				}
			}

			return 16;
		} else
		{
			// Sizes other than 1 to 3 return 0, so every glyph is drawn at the same x.
			return 0;
		}
	}

   /** Returns char index for the array of char images.
   */
	private static int charIndex(final char var0)
	{
		// Letters ignore case, so 'A' and 'a' both give 0. Digits 1 to 9 follow at 26 to 34; '5'
		// gives 53 - 49 + 26 = 30.
		if (var0 >= 'A' && var0 <= 'Z') return var0 - 65;
		else if (var0 >= 'a' && var0 <= 'z') return var0 - 97;
		else if (var0 >= '1' && var0 <= '9') return var0 - 49 + 26;
		else
		{
			// '0' sits after '9' at 35, then punctuation runs 36 to 49; both quote marks share 43.
			// Any other character, including a space, gives 50.
			return var0 == '0' ? 35 : (var0 == ':' ? 36 : (var0 == '-' ? 37 : (var0 == '(' ? 38 : (var0 == ')' ? 39 : (var0 == '.' ? 40 : (var0 == '/' ? 41 : (var0 == '&' ? 42 : (var0 != '"' && var0 != '\'' ? (var0 == '@' ? 44 : (var0 == '!' ? 45 : (var0 == ',' ? 46 : (var0 == '?' ? 47 : (var0 == '*' ? 48 : (var0 == '#' ? 49 : 50)))))) : 43))))))));
		}
	}

   /** Turns sound on/off and updates the menu label.**/
	 private void toggleSound()
	 {
	   try
	   {
		  // The label names the action the next selection will perform, so it reads "Sound On"
		  // while sound is off.
		  if (audio.enabled)
		  {
			 // Sounds are stopped while audio is still enabled, before the flag is cleared.
			 stopAllSounds();
			 audio.enabled = false;
			 // If this assignment throws, the exception is swallowed but audio.enabled has already
			 // changed.
			 menuLabels[2] = "Sound On";
		  } else
		  {
			 audio.enabled = true;
			 menuLabels[2] = "Sound Off";
		  }
	   } catch (Exception e) { }
	}

      /**  Stops any playing sound by calling stopSound(i, 0) on each possible ID. */
	private static void stopAllSounds() { for(int i = 0; i < 9; ++i) { try { audio.stopSound(i, 0); } catch (Exception ignored) { } }
	}
}

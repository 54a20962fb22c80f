/*
 * Renders a full-screen game view for a 176x208 display by drawing everything into one off-screen
 * image and copying that image to the screen. The constructor fills the menu, item-name and price
 * tables, releases images and loads fonts, then builds the camera and tile map and creates the
 * shared buffer. paint() reads drawMode to choose a drawing routine, which draws through the
 * static graphics field, and then copies the buffer to the screen. drawMenu draws the status,
 * skill and item screen from characterId, menuType, itemPageFlag and choice, and from the static
 * arrays itemCounts, ammo and dialogLines. Because most fields are static, every instance shares
 * the buffer, map, camera and game counters.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import java.util.Random;
import java.util.Timer;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
  public  Player         player;
  public static TileMap       map;
  public  Timer timer;
  public static boolean running2 = true;
  public  static Image cachedImages[];
  public static boolean isPaused = false;
  public static byte[]  savedTiles = new byte[10];
  public static SoundPlayer audio;
  public static Graphics  graphics;
  public Random random = new Random( System.currentTimeMillis() );
  public static Camera          camera;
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
  public static boolean flags[] = new boolean[3];
  public static boolean actorKnockedOut[] = new boolean[2];
  public static  String         dialogLines[];
  public static   int       menuPage;
  public static   int       drawMode;
  public static   int             coins;
  public static int armorLevel;
  public static   int             stage2;
  public static   int             combo;
  public static   int             lastDamage;
  public static  int             bonusCharge;
  public static    int             expGain;
  public static   int             expPoints;
  public static int effectTimer;
  public static int ghostX;
  public static  int             ghostY;
  public static int counter2;
  public static int fadeLevel;
  public static   int           mapView;
  public  static   int             gold;
  public static   int             framesLeft;
  public  static   int             limit;
  public static   int             activeActor;
  public static int animFrame;
  public static   int             keyCode;
  public static   int             lastKeyCode;
  public static   int             actionCode;
  public static   int             actionResult;
  public static int menuOffset;
  public static  int         screenShake;
  public static    int             cheatCode;
  public static boolean inDialog;
  public static  boolean           gameStarted;
  public static  boolean           confirmVisible;
  public static boolean battleOver;
  public static  boolean           cameraSkipped;
  public static   boolean           loaded;
  public static int[] playerStats;
  public static int[] ammo;
  public static int[] itemCounts;
  public static  int[] actionCounts;
  public static  int enemyHp[];
  public static int[] enemyExp;
  public static int[][]        enemyTable;
  public int menuType;
  public int characterId;
  public int itemPageFlag;
  public  int menuSelection;
  public int cursorIndex = 0;
  public  int enemyCount;
  public int choice;
  public int animTimer;
  public int activeUnit;
  public int bossPhase;
  public  int             lineSpacing = 4;
  public int fastStep = 8;
  public   int             prevCursor;
  public    int             secondHit;
  public   int             menuGap = 10;
  public   int             lineHeight = 12;
  public int battleMode;
  public int scrollOffset;
  public int selectedItem;
  public String[]        menuLabels;
  public  String[]        itemNames;
  public  String[]        itemPrices;
  public boolean dirty;

  /**
   * These are values of drawMode. paint() sends each pair, for example 11 and 12, to the same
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
  public static final int STATE_DIALOG = 90;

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
    loaded       = false;
    dirty        = false;
    cheatCode          = 0;

    // Any exception from Camera.init or the Camera constructor is swallowed, so camera keeps its
    // earlier value, which is null if nothing ever set it.
    try
    {
      Camera.init();
      camera         = new Camera( -100, -100, 176, 208, 4, 2, 0, 10 );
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

    switch( drawMode )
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

                case STATE_DIALOG:
                    paintScreen();
                    break;

                case 91:
                    drawBattle();
                    break;
                // Any other drawMode draws nothing, so the buffer's previous contents are copied
                // to the screen again unchanged.
                default: {

            break;

          }
    }

	  // In MIDP an anchor of 0 is treated as TOP|LEFT, so the buffer covers the screen from (0,0).
	  graphics.drawImage(backgroundImage, 0, 0, 0);
  }

  /**
   * drawMenu expects itemCounts, dialogLines and, for characterId 2, ammo to be set already. It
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
    if( menuType == 1 )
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
		    	 // dialogLines holds two description lines per entry. Choice 0 reads entries 0 and
		    	 // 1 and choice 3 reads 6 and 7, with the same indices for both characters.
		    	 int si = (choice + 1) * 2;
                            drawText( graphics, dialogLines[ si - 2 ], 7, 165, 1, 0 );
                            drawText( graphics, dialogLines[ si - 1 ], 7, 173, 1, 0 );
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
                        // description is read from dialogLines entries 2r and 2r+1.
                        int si = (indexOfFilled( choice + 1 ) + 1) * 2;
                        drawText( graphics, dialogLines[ si - 2 ], 7, 165, 1, 0 );
                        drawText( graphics, dialogLines[ si - 1 ], 7, 173, 1, 0 );
            }
    }
  }

}

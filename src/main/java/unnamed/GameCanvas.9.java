/*
 * Holds the canvas's level maps, bitmap-font text rendering, sound helpers and nine item-slot
 * counters. loadLevelMap turns a level number into a byte grid by reading one character per tile
 * from a fixed string. Text goes through loadFonts, which fills three static glyph sheets, then
 * drawText, which uses charWidth for spacing and charIndex to find each glyph on its sheet. The
 * sound helpers all work through the shared static audio player, and the item-slot helpers read
 * the shared itemCounts array. Images, audio and counters are static, so every instance shares
 * them.
 */
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Nokia full-screen canvas; the visibility callbacks below set dirty2 and repaint on every show or
 * hide.
 */
public final class GameCanvas extends FullCanvas implements Runnable {
	public String message = "";
    public String message2 = "";
    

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
   public MainMidlet midlet;

   /**
    * Static, so the paused state is shared by every canvas instance.
    */
   public static boolean isPaused = false;
   public static SoundPlayer audio;
   public static Image cursorImage, bgImage, fontImage, spriteImage;
   public static Image cursorImage2, titleImage, iconImage, imgNumberBox;
   public static Image backgroundImage3;
   public static Image[] charImages;
   public static Image[] ballImages;
   public static int screenState;
   public static int counter2;
   /**
    * Nine slots, read by countUnlocked and chooseItemKind; a slot counts as present when it is
    * non-zero.
    */
   public static int[] itemCounts;
    

   /**
    * Entry 2 holds the sound menu label that toggleSound rewrites, so the array needs at least
    * three entries.
    */
   public String[] menuLabels;
   /**
    * Set true when the canvas is hidden and false when it is shown again.
    */
   public boolean dirty2; 
   
   /** Plays the sound with the given id.**/
   private static void playSound(final int var0)
   {
      // Any exception is swallowed, including a NullPointerException when audio is null, so a
      // failed sound never interrupts the game.
      try {
 
            // Only the id varies; the other three arguments are the same for every sound played
            // through this helper.
            audio.playSound(var0,50,1,1);
         
      } catch (Exception var4) { }
   }

   
  //**************************************************
   // Returns how many of the 9 item slots are non-zero.
   //**************************************************
    private static int countUnlocked() {
        int var0 = 0;

        // Reads exactly slots 0 to 8, so itemCounts must have at least nine entries. Counts
        // {0,3,0,5,0,0,0,0,0} give 2.
        for (int var1 = 0; var1 < 9; ++var1) {
		 if (itemCounts[var1] != 0) {
			 var0++; // if an item is unlocked, increment the counter
		 }
	  }
      return var0;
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
         if (spriteImage != null) spriteImage = null;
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
    * Called by the platform when the canvas becomes visible; it clears dirty2 before asking for a
    * repaint.
    */
   public final void showNotify()
   {
      dirty2= false;
      repaint();
   }

   //***********************************************
   /** Called when the canvas is hidden.*/
   public final void hideNotify()
   {
      // Marks the canvas hidden before the repaint, so a paint that checks dirty2 sees the new
      // state.
      dirty2= true;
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
	private static void loadFonts(final int var0, final int var1, final int var2)
	{
		try
		{
			// Each flag loads its sheet only when it is exactly 1. cursorImage holds size-1
			// glyphs, bgImage size-2 glyphs and fontImage the largest glyphs. An exception leaves
			// any sheet not yet assigned unchanged.
			if (var0 == 1)
			{
				cursorImage = getImage(1170);

			}
			if (var1 == 1)
			{
				bgImage = getImage(21782);

			}
			if (var2 == 1)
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
	private static void stopAllSounds() { for(int var0 = 0; var0 < 9; ++var0) { try { audio.stopSound(var0, 0); } catch (Exception ignored) { } }
	}

}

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
package unnamed;

import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameCanvas
  extends FullCanvas
  implements Runnable
{
  /**
   * Entries 0 and 1 hold current values capped by getStat(15) and getStat(16). Entry 3 drives
   * those caps and unlocks the second character's options above 10 and 35.
   */
  public static int[] ammo;
  public static boolean canMove;
  public static Camera camera;
  public int choice;
  /**
   * Sub-screen code read by handleGameKey: 0–17 in the in-game menu and 20–30 in buy/sell, where
   * even codes belong to buying and odd codes to selling.
   */
  public static int coins;
  public static int counter2;
  public String message2 = "";
  public int counter = 0;
  public static Graphics g;
  public static Image iconImage;
  public static String[] dialogLines;
  public boolean dirty2;
  public static int animFrame;
  public SaveData dataStore;
  public static boolean isPaused = false;
  /**
   * Stock per item kind; buying never raises an entry above 99, and selling never takes it below
   * zero.
   */
  public static int[] itemCounts;
  public static int armorLevel;
  public static int ghostX;
  public static int stage2;
  /**
   * A purchase needs strictly more than its cost, and sales cap this value at 9999999.
   */
  public static int gold2;
  public String[] menuLabels;
  public String[] itemPrices;
  public static boolean battleOver;
  public static boolean dialogActive;
  public Thread gameThread;
  public static int frameCounter;
  public static int gold;
  public static int screenState;
  public static int cursor;
  public static int[] actionCounts;
  public static boolean confirmVisible;
  /**
   * Number of entries in the current item list: 9 for the buy list, countUnlocked() otherwise.
   * choice always wraps within 0 to itemPageFlag-1.
   */
  public int itemPageFlag;
  public int drawMode;
  /**
   * The value 1 selects the in-game menu branch of handleGameKey; any other value selects
   * buy/sell.
   */
  public static int fadeLevel;
  public int quantity;
  public int characterId;
  /**
   * Entries 0 and 1 are capped by getStat(5) and getStat(6), and entry 3 drives both caps.
   */
  public static int[] playerStats;
  /**
   * Text scroll offset in pixels, kept at zero or below and moved in steps of menuGap * lineHeight
   * (120 with the defaults).
   */
  public int prevCursor;
  public int menuGap = 10;
  public int lineHeight = 12;
  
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
          dirty2 = false;
          // Same reset as closing the in-game menu: movement comes back and gold is set to 2.
          // serviceRepaints forces the paint before returning.
          canMove = true;
          gold = 2;
          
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
          else if (gold2 > quantity * Integer.parseInt(itemPrices[choice]))
          {
            gold2 -= quantity * Integer.parseInt(itemPrices[choice]);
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
            gold2 += quantity * Integer.parseInt(itemPrices[chooseItemKind(choice)]) / 2;
            if (gold2 > 9999999) {
              gold2 = 9999999;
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
      dirty2 = false;
      canMove = true;
      gold = 2;
      
      repaint();
      serviceRepaints();
    }
    // Codes 3, 11 and 12 are messages that any key dismisses back to menu code 0, marking dirty2.
    if ((coins == 3) || (coins == 11) || (coins == 12))
    {
      coins = 0;
      dirty2 = true;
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
        dirty2 = false;
        canMove = true;
        gold = 2;
        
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
        // and 1 open character selection at 5 and 7, and 0 stores the camera offsets and goes to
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
            SaveData.saveDatabase(playerStats, ammo, itemCounts, gold2, stage2, animFrame, actionCounts, armorLevel);
            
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
          ghostX = camera.offsetX;
          counter2 = camera.offsetY;
          coins = 4;
          dirty2 = false;
          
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
      else if (((coins == 10) && (ammo[3] > 10) && (characterId == 2)) || ((stage2 > 4) && (characterId == 1)))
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
    if ((keyCode == -6) && (screenState == 61))
    {
      startTransition(90);
      return;
    }
    if ((keyCode == -7) && (screenState == 60))
    {
      setScreen(12);
      return;
    }
    int gameAction = getGameAction(keyCode);
    // scrolls the text one page of menuGap lines
    if ((gameAction == 6) || (keyCode == 56))
    {
      // Scrolling continues only while lines remain below the page: at prevCursor -120 the test is
      // 10 + 10 = 20 < dialogLines.length.
      if (menuGap - prevCursor / lineHeight < dialogLines.length) {
        prevCursor -= menuGap * lineHeight;
      }
    }
    else if (((gameAction == 1) || (keyCode == 50)) && 
      (prevCursor < 0)) {
      // Scrolling up stops at offset 0, so the view never moves above the first line.
      prevCursor += menuGap * lineHeight;
    }
    repaint();
    serviceRepaints();
  }
  
  private void handleMenuKey(int keyCode)
  {
    int gameAction = getGameAction(keyCode);
    // Any key on screen 11 moves straight to screen 12.
    if (screenState == 11)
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
      g.setClip(x, y, 47, 70);
      break;
    case 45: 
      g.setClip(x, y, 47, 70);
      break;
    case 8: 
    case 500: 
      g.setClip(x, y, 49, 72);
      break;
    case 100: 
      g.setClip(x, y, 50, 70);
      break;
    case 30: 
    case 40: 
    case 50: 
    case 60: 
      g.setClip(x, y, 50, 70);
      break;
    case 150: 
      g.setClip(x, y, 37, 70);
      break;
    case 75: 
      g.setClip(x, y, 37, 70);
      break;
    case 1: 
    case 3: 
      g.setClip(x, y, 48, 70);
      break;
    case 25: 
      g.setClip(x, y, 46, 62);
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
}

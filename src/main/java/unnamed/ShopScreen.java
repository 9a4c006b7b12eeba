/*
 * Runs a six-item shop, a death screen and a stage title screen, chosen by the static screenState.
 * setScreenState loads the assets for the chosen state, and paint and onKey then dispatch on that
 * same value. While overlayActive is set, both paint and keys go to GameGlobals.world until
 * DialogManager.dialogResult becomes -1. In the shop, direction keys move a 2x3 selection and fire
 * opens a sliding dialog picked from ownership and coins. Soft keys then confirm or cancel,
 * updating GameData ownership flags, coins and equippedSlot, while menuState decides which keys
 * apply and animState drives the dialog's open, hold and close frames.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

final public class ShopScreen {

   /**
    * Only 0 (death screen), 3 (shop) and 4 (title screen) are drawn by paint. Because the field is
    * static, every instance shares the value.
    */
   public static byte screenState = -1;
   /**
    * This pair is passed to loading.start when the player leaves the shop with the right soft
    * key. Set it through setReturnTarget before entering.
    */
   public static int returnState = -1;
   public static int returnParam = -1;

   /**
    * Filled only by setScreenState(4), from titles and descriptions indexed by the stage number,
    * and drawn by paintTitleScreen.
    */
   private String titleText;
   private String subtitleText;

   /**
    * Set by the -6 key while browsing the shop. While true, paint and handleMenuKey hand
    * everything to GameGlobals.world, and paint clears the flag once DialogManager.dialogResult is
    * -1.
    */
   public boolean overlayActive;

   /**
    * Drawn over the centre of each cell whose owned flag is false.
    */
   private Image lockImage;

   /**
    * One image per item, loaded in the same loop as statusImages and iconImages.
    */
   private Image[] nameImages;

   /**
    * Indexed by selectedIndex in paintShop, so it must hold six entries before the shop is
    * painted.
    */
   private Image[] statusImages;
   private Image iconBanImage;

   private Image selectImage;

   /**
    * Built from selectImage; drawn only at the selected cell and advanced once per frame.
    */
   private Sprite selectSprite;

   /**
    * Serves two purposes: a marker under owned items 4 and 5, and the equipped marker chosen by
    * GameData.equippedSlot.
    */
   private Image equippedImage;

   private Sprite coinSprite;

   /**
    * Ten images for digits 0 to 9, loaded from the numb folder by loadResources.
    */
   private Image[] digitImages;

   /**
    * Set to 3 by loadResources and to 2 after every selection move.
    */
   private int phase;

    /**
     * Always selectedRow * 3 + selectedColumn, so it ranges over 0..5. For example, row 1 and
     * column 2 give 5. It indexes priceTable and statusImages and picks the case in every
     * menuState branch.
     */
    private int selectedIndex;

    /**
     * Kept in 0..1 by wrapping in handleMenuKey.
     */
    private int selectedRow;

    /**
     * Kept in 0..2 by wrapping in handleMenuKey.
     */
    private int selectedColumn;

   /**
    * Dialog texts: confirm purchase, already owned so equip, buy and equip, already bought and
    * equipped, and not enough money.
    */
   private String[] messages;

    /**
     * Index into messages, chosen together with menuState when fire is pressed.
     */
    private int messageIndex;
    /**
     * 0 means browsing, 1 confirm purchase, 2 offer to equip, 3 the bought-and-equipped notice,
     * and 4 not enough coins. Both handleMenuKey and drawKeyHints branch on this value.
     */
    private int menuState;

    /**
     * Half the full dialog height, around the centre line y = 160. For example, a font height of
     * 16 gives 16 / 2 + 4 = 12, so the open dialog is 24 pixels tall.
     */
    private final int halfHeight;

    /**
     * Current half-extents of the dialog box around the point (120, 160). drawDialog grows them
     * toward 120 and halfHeight, or shrinks them toward 0.
     */
    private int slideWidth;
    private int slideHeight;
    /**
     * 0 means closed (nothing drawn), 1 fully open with the message, 2 closing and 3 opening.
     */
    private int animState;

   /**
    * Price per item index. Item 1 is priced 0, so its purchase check passes whenever coins is not
    * negative.
    */
   private final int[] priceTable =
           {500, 0, 500, 500, 1000, 1000};

   /**
    * titles is indexed by stageNumber / 10 and descriptions by [stageNumber / 10][stageNumber %
    * 10], so both digits must be below 3. Stage 12 gives titles[1] and descriptions[1][2]; stage
    * 13 would throw ArrayIndexOutOfBoundsException.
    */
   private String[] titles = {" ", " ", " "};
   private String[][] descriptions =
           {{" ", " ", " "}, {" ", " ", " "}, {" ", " ", " "}};

    /**
     * Loaded lazily by loadResources, and set back to null by releaseResources so the next load
     * reads it again.
     */
    private Image backgroundImage = null;

   /**
    * halfHeight is fixed here, so GameGlobals.fontHeight must already be set when the screen is
    * constructed.
    */
   public ShopScreen() {
      messages = new String[]{"是否确认购买当前道具？",
              "您已拥有，是否装备？",
              "是否购买当前道具并装备？",
              "您已购买，并已装备。",
              "金钱不足，无法购买！"};
      halfHeight = GameGlobals.fontHeight / 2 + 4;
   }

   public static void setReturnTarget(final int returnState,
                                      final int returnParam) {
      ShopScreen.returnState = returnState;
      ShopScreen.returnParam = returnParam;
   }

   /**
    * Lays out six 48-pixel cells in three columns and two rows, spaced 58 pixels apart, and lifts
    * the grid by 40. With paintShop's (37, 140), cell 4's centre is (37 + 58 + 24, 100 + 58 + 24)
    * = (119, 182). Anchor 3 centres each image on that point.
    */
   private void drawItemGrid(final Graphics g,
                                  final int offsetX,
                                  final int offsetY) {

      int gridOffsetY = offsetY - 40;
      int xStart;
      int yStart;

      if(!GameData.owned0) {
         g.drawImage(lockImage, offsetX + 0 + 24, gridOffsetY + 0 + 24, 3);
      }
      if(!GameData.owned1) {
         g.drawImage(lockImage, offsetX + 58 + 24, gridOffsetY + 0 + 24, 3);
      }
      if(!GameData.owned2) {
         g.drawImage(lockImage, offsetX + 116 + 24, gridOffsetY + 0 + 24, 3);
      }
      if(!GameData.owned3) {
         g.drawImage(lockImage, offsetX + 0 + 24, gridOffsetY + 58 + 24, 3);
      }
      if(!GameData.owned4) {
         // Unlike items 0 to 3, owned items 4 and 5 draw equippedImage 18 pixels below their cell
         // centre.
         g.drawImage(lockImage, offsetX + 58 + 24, gridOffsetY + 58 + 24, 3);
      } else {
         g.drawImage(equippedImage, offsetX + 58 + 24, gridOffsetY + 58 + 24 + 1 + 17, 3);
      }
      if(!GameData.owned5) {
         g.drawImage(lockImage, offsetX + 116 + 24, gridOffsetY + 58 + 24, 3);
      } else {
         g.drawImage(equippedImage, offsetX + 116 + 24, gridOffsetY + 58 + 24 + 1 + 17, 3);
      }

      // Slot 0 marks cell 1 and slot 1 marks cell 0, matching the equip keys in handleMenuKey.
      // Anchor 40 places the marker's bottom-right corner 6 pixels left of and 1 pixel below the
      // cell's corner. Slots outside 0..3 draw no marker.
      switch(GameData.equippedSlot) {
         case 0:
            xStart = offsetX + 58 + 48 - 6;
            yStart = gridOffsetY + 0 + 48 + 1;
            g.drawImage(equippedImage, xStart, yStart, 40);
            break;
         case 1:
            xStart = offsetX + 0 + 48 - 6;
            yStart = gridOffsetY + 0 + 48 + 1;
            g.drawImage(equippedImage, xStart, yStart, 40);
            break;
         case 2:
            xStart = offsetX + 116 + 48 - 6;
            yStart = gridOffsetY + 0 + 48 + 1;
            g.drawImage(equippedImage, xStart, yStart, 40);
            break;
         case 3:
            xStart = offsetX + 0 + 48 - 6;
            yStart = gridOffsetY + 58 + 48 + 1;
            g.drawImage(equippedImage, xStart, yStart, 40);
            break;
         default:
            break;
      }

      // The selection sprite is drawn at the selected cell only, and its update call advances the
      // animation once per painted frame.
      for (int item = 0; item < 6; item++) {
         if (selectedIndex == item) {
            selectSprite.draw(g, item % 3 * 58 + offsetX + 24, item / 3 * 58 + gridOffsetY + 24);
            selectSprite.update();
         }
      }
   }

   private void releaseDeadImage() {
      deadImage = null;
   }

   // Key codes: -1..-4 directions, -5 fire, -6/-7 soft keys, 48..56 number keys.
   private void handleMenuKey(final int keyCode) {
      // While the overlay is up, every key goes to the world and the shop state stays untouched.
      if (overlayActive) {
         GameGlobals.world.onKey(keyCode);
         return;
      }
   
      // Key 48 moves GameUi from state 1 to state 2. Because of that change, the state-0 check
      // below skips the shop handling for that same key.
      if (GameUi.getState() == 1) {
         switch (keyCode) {
            case 48:
               GameUi.setState(2);
               break;
         }
      }
      // Shop keys act only while GameUi is in state 0. After a purchase, onPurchaseSuccess sets
      // state 3, and keys are ignored until that state changes.
      if (GameUi.getState() == 0) {
         switch (menuState) {
            case 0:
               switch (keyCode) {
                  case 50:
                  case -1:
                     // Moving up from row 0 wraps to row 1. The index is then recomputed, for
                     // example column 2 becomes 3 + 2 = 5.
                     selectedRow--;
                     if (selectedRow < 0) {
                        selectedRow = 1;
                     }
                     phase = 2;
                     selectedIndex = selectedRow * 3 + selectedColumn;
                     break;
                  case 56:
                  case -2:
                     selectedRow++;
                     if (selectedRow > 1) {
                        selectedRow = 0;
                     }

                     phase = 2;
                     selectedIndex = selectedRow * 3 + selectedColumn;
                     break;
                  case 52:
                  case -3:
                     selectedColumn--;
                     if (selectedColumn < 0) {
                        selectedColumn = 2;
                     }
                     phase = 2;
                     selectedIndex = selectedRow * 3 + selectedColumn;
                     break;
                  case 54:
                  case -4:
                     selectedColumn++;
                     if (selectedColumn > 2) {
                        selectedColumn = 0;
                     }
                     phase = 2;
                     selectedIndex = selectedRow * 3 + selectedColumn;
                     break;
                  // The dialog is chosen from ownership first, then coins. Owned items 0 to 3
                  // offer to equip (menuState 2), and owned items 4 and 5 show the notice
                  // (menuState 3). Unowned items that are affordable ask to confirm, with items 4
                  // and 5 using message 2. Anything else shows the not-enough-money message, for
                  // example 800 coins against item 4's price of 1000.
                  case -5:
                     switch (selectedIndex) {
                        case 0:
                           if (GameData.owned0) {
                              menuState = 2;
                              messageIndex = 1;
                           } else if (GameData.coins >= priceTable[0]) {
                              menuState = 1;
                              messageIndex = 0;
                           } else {
                              menuState = 4;
                              messageIndex = 4;
                           }
                           // Starting the dialog at size zero with state 3 makes drawDialog grow
                           // it over the following frames.
                           setSlideState(3);
                           break;
                        case 1:
                           if (GameData.owned1) {
                              menuState = 2;
                              messageIndex = 1;
                           } else if (GameData.coins >= priceTable[1]) {
                              menuState = 1;
                              messageIndex = 0;
                           } else {
                              menuState = 4;
                              messageIndex = 4;
                           }
                           setSlideState(3);
                           break;
                        case 2:
                           if (GameData.owned2) {
                              menuState = 2;
                              messageIndex = 1;
                           } else if (GameData.coins >= priceTable[2]) {
                              menuState = 1;
                              messageIndex = 0;
                           } else {
                              menuState = 4;
                              messageIndex = 4;
                           }
                           setSlideState(3);
                           break;
                        case 3:
                           if (GameData.owned3) {
                              menuState = 2;
                              messageIndex = 1;
                           } else if (GameData.coins >= priceTable[3]) {
                              menuState = 1;
                              messageIndex = 0;
                           } else {
                              menuState = 4;
                              messageIndex = 4;
                           }
                           setSlideState(3);
                           break;
                        case 4:
                           if (GameData.owned4) {
                              menuState = 3;
                              messageIndex = 3;
                           } else if (GameData.coins >= priceTable[4]) {
                              menuState = 1;
                              messageIndex = 2;
                           } else {
                              menuState = 4;
                              messageIndex = 4;
                           }
                           setSlideState(3);
                           break;
                        case 5:
                           if (GameData.owned5) {
                              menuState = 3;
                              messageIndex = 3;
                           } else if (GameData.coins >= priceTable[5]) {
                              menuState = 1;
                              messageIndex = 2;
                           } else {
                              menuState = 4;
                              messageIndex = 4;
                           }
                           setSlideState(3);
                           break;
                        default:
                           break;
                     }
                     break;

                  case -6:
                     // From here on, paint and handleMenuKey hand control to GameGlobals.world
                     // until the dialog result returns to -1.
                     overlayActive = true;

                     DialogManager.dialogType = 0;
                     break;

                  case -7:
                     // Progress is saved before leaving. The target is whatever setReturnTarget
                     // stored, or -1 and -1 if it was never called.
                     SaveManager.saveGame();

                     AppRoot.canvas.loading.start(returnState, returnParam);

                     break;
                  default:
                     break;
               }
               break;

            // The -6 key marks the item owned, starts closing the dialog and deducts its price.
            // For example, 1200 coins buying item 4 leaves 200. The fire handler already checked
            // coins against the same price, so the deduction stays within the balance unless coins
            // changed in between. The -7 key only closes the dialog.
            case 1:
               switch (selectedIndex) {
                  case 0:
                     switch (keyCode) {
                        case -6:
                           GameData.owned0 = true;
                           menuState = 0;
                           setSlideState(2);
                           GameData.coins -= priceTable[selectedIndex];
                           onPurchaseSuccess();
                           break;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 1:
                     switch (keyCode) {
                        case -6:
                           GameData.owned1 = true;
                           menuState = 0;
                           setSlideState(2);
                           GameData.coins -= priceTable[selectedIndex];
                           onPurchaseSuccess();
                           break;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 2:
                     switch (keyCode) {
                        case -6:
                           GameData.owned2 = true;
                           menuState = 0;
                           setSlideState(2);
                           GameData.coins -= priceTable[selectedIndex];
                           onPurchaseSuccess();
                           break;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 3:
                     switch (keyCode) {
                        case -6:
                           GameData.owned3 = true;
                           menuState = 0;
                           setSlideState(2);
                           GameData.coins -= priceTable[selectedIndex];
                           onPurchaseSuccess();
                           break;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 4:
                     switch (keyCode) {
                        case -6:
                           GameData.owned4 = true;
                           menuState = 0;
                           setSlideState(2);
                           GameData.coins -= priceTable[selectedIndex];
                           onPurchaseSuccess();
                           break;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 5:
                     switch (keyCode) {
                        case -6:
                           GameData.owned5 = true;
                           menuState = 0;
                           setSlideState(2);
                           GameData.coins -= priceTable[selectedIndex];
                           onPurchaseSuccess();
                           break;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  default:
                     break;
               }

               break;
            // Each -6 case has no break, so after setting the slot it runs the -7 code and also
            // closes the dialog. Item 0 maps to slot 1 and item 1 to slot 0, the same pairing
            // drawItemGrid uses. Items 4 and 5 never reach this state, so they have no case here.
            case 2:
               switch (selectedIndex) {
                  case 0:
                     switch (keyCode) {
                        case -6:
                           GameData.equippedSlot = 1;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 1:
                     switch (keyCode) {
                        case -6:
                           GameData.equippedSlot = 0;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 2:
                     switch (keyCode) {
                        case -6:
                           GameData.equippedSlot = 2;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 3:
                     switch (keyCode) {
                        case -6:
                           GameData.equippedSlot = 3;
                        case -7:
                           menuState = 0;
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  default:
                     break;
               }
               break;
            // Only -7 acts. It always starts closing the dialog, but menuState returns to 0 only
            // if the item's owned flag is set; otherwise the state stays 3.
            case 3:
               switch (selectedIndex) {
                  case 1:
                     switch (keyCode) {
                        case -7:
                           if (GameData.owned1) {
                              menuState = 0;
                           }
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 4:
                     switch (keyCode) {
                        case -7:
                           if (GameData.owned4) {
                              menuState = 0;
                           }
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  case 5:
                     switch (keyCode) {
                        case -7:
                           if (GameData.owned5) {
                              menuState = 0;
                           }
                           setSlideState(2);
                           break;
                        default:
                           break;
                     }
                     break;
                  default:
                     break;
               }
               break;
            // With too few coins, only -7 does anything, and it closes the dialog.
            case 4:
               switch (keyCode) {
                  case -7:
                     menuState = 0;
                     setSlideState(2);
                     break;
                  default:
                     break;
               }
               break;
            default:
               break;
         }
      }
   }

   /**
    * Draw order sets the layering. The background comes first, the dialog goes over the grid and
    * status image, and the coin bar, key hints and panel end up on top.
    */
   private void paintShop(final Graphics g) {

      drawBackground(g);

      drawItemGrid(g, 37, 140);

      // Anchor 17 centres the selected item's status image horizontally at x = 120, with its top
      // edge at y = 220.
      g.drawImage(statusImages[selectedIndex], 120, 220, 17);

      drawDialog(g);

      drawCoinBar(g, 15, 30);

      drawKeyHints(g);

      drawMessagePanel(g);
   }

   private void drawCoinBar(final Graphics g,
                                      final int offsetX,
                                      final int offsetY) {

      // The coin sprite's animation advances once each time the shop is painted.
      coinSprite.draw(g, offsetX, offsetY);
      coinSprite.update();

      // The digits come from GameUi.digitImages1. The number is drawn 15 pixels right of and 26
      // pixels above the coin sprite.
      GameUtil.drawNumber(g, GameUi.digitImages1,
              GameData.coins,
              offsetX + 15,
              offsetY - 26,
              true);
   }

   /**
    * Every shop image is set to null so loadResources reloads it on the next entry, and GameUi
    * releases its own images too.
    */
   private void releaseResources() {
      backgroundImage = null;
      iconImages = null;
      lockImage = null;
      nameImages = null;
      statusImages = null;
      iconBanImage = null;
      selectImage = null;
      selectSprite = null;
      digitImages = null;
      coinSprite = null;
      equippedImage = null;
      GameUi.releaseImages();
   }

   private Image[] iconImages;

   // 1 and 2 start fully open, 0 and 3 start closed.
   private void setSlideState(final int state) {
      // The stored state is what drawDialog switches on. The sizes set here are the starting point
      // for its growing or shrinking.
      this.animState = state;
      switch (animState) {
         case 0:
            slideWidth = 0;
            slideHeight = 0;
            break;
         case 1:
            slideWidth = 120;
            slideHeight = halfHeight;
            break;
         case 2:
            slideWidth = 120;
            slideHeight = halfHeight;
            break;
         case 3:
            slideWidth = 0;
            slideHeight = 0;
            break;
         default:
            break;
      }
   }

   private void drawBackground(final Graphics g) {
      // Anchor 20 pins the background's top-left corner to the screen origin.
      g.drawImage(backgroundImage, 0, 0, 20);
   }

   /**
    * Each entry resets the selection to item 0 and restarts the dialog from zero size. Images load
    * only when their field is null. The nameImages check also guards statusImages, iconImages,
    * lockImage and equippedImage, so those load together.
    */
   private void loadResources() {
      selectedIndex = 0;
      selectedRow = 0;
      selectedColumn = 0;

      slideWidth = 0;
      slideHeight = 0;
      phase = 3;
      if (backgroundImage == null) {
         backgroundImage = ImageLoader.loadImage("/shop/bg.png");
      }
      if (nameImages == null) {
         int i;
         nameImages = new Image[6];
         statusImages = new Image[6];
         iconImages = new Image[6];
         for (i = 0; i < 6; i++) {
            nameImages[i] = ImageLoader.loadImage("/shop/iconName_" + i + ".png");
            statusImages[i] = ImageLoader.loadImage("/shop/st_" + i + ".png");
            iconImages[i] = ImageLoader.loadImage("/shop/icon_" + i + ".png");
         }
         lockImage = ImageLoader.loadImage("/shop/lock.png");

         equippedImage = ImageLoader.loadImage("/shop/zb.png");
      }
      if (iconBanImage == null) {
         iconBanImage = ImageLoader.loadImage("/shop/iconBan.png");
      }
      if (selectImage == null) {
         selectImage = ImageLoader.loadImage("/shop/xuanzeK.png");
         // The sprite is created from selectImage, which is why both share one null check.
         selectSprite = new Sprite("/shop/xuanzeK.sprite", selectImage);
      }
      if (coinSprite == null) {
         coinSprite = new Sprite("/ui/win_money.sprite", "/ui/win_money.png");
      }
      if (digitImages == null) {
         digitImages = new Image[10];
         for (int i = 0; i < digitImages.length; i++) {
            digitImages[i] = ImageLoader.loadImage("/numb/nb1_" + i + ".png");
         }
      }
   }

   /**
    * Counts frames painted on the title screen; paintTitleScreen uses it to leave automatically.
    */
   private int blinkTimer = 0;

   private Image deadImage = null;

   // Dialog box: 3 opens, 1 stays open with the message, 2 closes.
   private void drawDialog(final Graphics g) {
      // The dialog is drawn around the point (120, 160), on what the pixel sizes suggest is a
      // 240x320 screen. Each frame it fills the current box and clips to it. It then tiles
      // 16-pixel images across the full-width band: image 4 fills the band, 5 and 6 form the top
      // and bottom edges, and 7 and 8 the left and right edges. Images 0 to 3 sit at the box's
      // corners. Resetting the clip to 240x320 afterwards is needed so later drawing is not cut to
      // the box.
      switch (animState) {
         case 3:
            g.setColor(0xff9966);
            g.fillRect(120 - slideWidth, 160 - slideHeight, slideWidth * 2, slideHeight * 2);
            g.setClip(120 - slideWidth, 160 - slideHeight, slideWidth * 2, slideHeight * 2);

            for (int i = 0; i < 16; i++) {
               // The number of tile rows is halfHeight * 2 / 16 + 1. For halfHeight 12 that gives
               // 24 / 16 + 1 = 2 rows, which covers 32 pixels of the 24-pixel band.
               for (int j = 0; j < halfHeight * 2 / 16 + 1; j++) {
                  g.drawImage(GameUi.shopImages[4], i * 16 + 0, 160 - halfHeight + j * 16, 20);
               }
            }

            for (int i = 0; i < 16; i++) {
               g.drawImage(GameUi.shopImages[5], i * 16 + 0, 160 - halfHeight, 20);
               g.drawImage(GameUi.shopImages[6], i * 16 + 0, halfHeight + 160, 36);
            }

            for (int i = 0; i < halfHeight * 2 / 16 + 1; i++) {
               g.drawImage(GameUi.shopImages[7], 0, 160 - halfHeight + i * 16, 20);
               g.drawImage(GameUi.shopImages[8], 240, 160 - halfHeight + i * 16, 24);
            }

            g.drawImage(GameUi.shopImages[0], 120 - slideWidth, 160 - slideHeight, 20);
            g.drawImage(GameUi.shopImages[1], slideWidth + 120, 160 - slideHeight, 24);
            g.drawImage(GameUi.shopImages[2], slideWidth + 120, slideHeight + 160, 40);
            g.drawImage(GameUi.shopImages[3], 120 - slideWidth, slideHeight + 160, 36);

            g.setClip(0, 0, 240, 320);

            // The box grows by 15 horizontally and 6 vertically per frame, clamped at the full
            // size. Width needs 120 / 15 = 8 frames; with halfHeight 12, height is full after 2
            // frames. The state switches to 1 once both are full.
            slideWidth += 15;
            slideHeight += 6;
            if (slideWidth > 120) {
               slideWidth = 120;
            }
            if (slideHeight > halfHeight) {
               slideHeight = halfHeight;
            }

            if (slideWidth == 120 && slideHeight == halfHeight) {
               animState = 1;
            }
            break;

         case 1:
            g.setColor(0xff9966);
            // When fully open, the whole 240-pixel band is filled, not just the box, and the
            // message is added over the frame.
            g.fillRect(0, 160 - halfHeight, 240, halfHeight * 2);
            g.setClip(120 - slideWidth, 160 - slideHeight, slideWidth * 2, slideHeight * 2);

            for (int i = 0; i < 16; i++) {
               for (int j = 0; j < halfHeight * 2 / 16 + 1; j++) {
                  g.drawImage(GameUi.shopImages[4], i * 16 + 0, 160 - halfHeight + j * 16, 20);
               }
            }

            for (int i = 0; i < 16; i++) {
               g.drawImage(GameUi.shopImages[5], i * 16 + 0, 160 - halfHeight, 20);
               g.drawImage(GameUi.shopImages[6], i * 16 + 0, halfHeight + 160, 36);
            }

            for (int i = 0; i < halfHeight * 2 / 16 + 1; i++) {
               g.drawImage(GameUi.shopImages[7], 0, 160 - halfHeight + i * 16, 20);
               g.drawImage(GameUi.shopImages[8], 240, 160 - halfHeight + i * 16, 24);
            }

            g.drawImage(GameUi.shopImages[0], 120 - slideWidth, 160 - slideHeight, 20);
            g.drawImage(GameUi.shopImages[1], slideWidth + 120, 160 - slideHeight, 24);
            g.drawImage(GameUi.shopImages[2], slideWidth + 120, slideHeight + 160, 40);
            g.drawImage(GameUi.shopImages[3], 120 - slideWidth, slideHeight + 160, 36);

            g.setClip(0, 0, 240, 320);
            // -1 is 0xFFFFFFFF, whose low 24 bits give white text.
            g.setColor(-1);
            g.setFont(GameGlobals.font);
            // Anchor 17 centres the message horizontally, with its top half a font height above
            // the centre line.
            g.drawString(messages[messageIndex], 120,
                    160 - GameGlobals.fontHeight / 2, 17);

            break;

         case 2:
            g.setColor(0xff9966);
            g.fillRect(120 - slideWidth, 160 - slideHeight, slideWidth * 2, slideHeight * 2);
            g.setClip(120 - slideWidth, 160 - slideHeight, slideWidth * 2, slideHeight * 2);

            for (int i = 0; i < 16; i++) {
               for (int j = 0; j < halfHeight * 2 / 16 + 1; j++) {
                  g.drawImage(GameUi.shopImages[4], i * 16 + 0, 160 - halfHeight + j * 16, 20);
               }
            }

            for (int i = 0; i < 16; i++) {
               g.drawImage(GameUi.shopImages[5], i * 16 + 0, 160 - halfHeight, 20);
               g.drawImage(GameUi.shopImages[6], i * 16 + 0, halfHeight + 160, 36);
            }

            for (int i = 0; i < halfHeight * 2 / 16 + 1; i++) {
               g.drawImage(GameUi.shopImages[7], 0, 160 - halfHeight + i * 16, 20);
               g.drawImage(GameUi.shopImages[8], 240, 160 - halfHeight + i * 16, 24);
            }

            g.drawImage(GameUi.shopImages[0], 120 - slideWidth, 160 - slideHeight, 20);
            g.drawImage(GameUi.shopImages[1], slideWidth + 120, 160 - slideHeight, 24);
            g.drawImage(GameUi.shopImages[2], slideWidth + 120, slideHeight + 160, 40);
            g.drawImage(GameUi.shopImages[3], 120 - slideWidth, slideHeight + 160, 36);

            g.setClip(0, 0, 240, 320);

            // Shrinks at the same rate the box grew, clamping at zero. Once both sizes reach 0,
            // state 0 stops all dialog drawing.
            slideWidth -= 15;
            slideHeight -= 6;
            if (slideWidth < 0) {
               slideWidth = 0;
            }
            if (slideHeight < 0) {
               slideHeight = 0;
            }
            if (slideWidth == 0 && slideHeight == 0) {
               animState = 0;
            }
            break;

         default:
            break;
      }
   }

   /**
    * Releases both the death-screen image and all shop resources.
    */
   public final void dispose() {
      releaseDeadImage();
      releaseResources();
   }

   private static void onPurchaseSuccess() {
      // The text is wrapped to 194 pixels, with "&" as the split marker. GameUi state 3 then
      // blocks shop keys, because handleMenuKey acts only in states 0 and 1.
      GameUi.setSingleRollingMessage(null, GameUtil.splitText(GameGlobals.font, "购买成功！", "&", 194));
      GameUi.setState(3);
   }

   private void drawKeyHints(final Graphics g) {
      // While browsing, the label is drawn four times in black, each offset by one pixel, then
      // once in red on top, giving an outlined red label at the bottom-left. Cases 0, 1, 2 and 4
      // then fall through to drawKeyPair1 after the switch. Case 3 draws it and returns early, and
      // any other menuState draws nothing.
      switch (menuState) {
         case 0:
            g.setColor(0);
            g.drawString("兑换金币", 2, 319, 36);
            g.drawString("兑换金币", 0, 319, 36);
            g.drawString("兑换金币", 1, 320, 36);
            g.drawString("兑换金币", 1, 318, 36);
            g.setColor(255, 0, 0);
            g.drawString("兑换金币", 1, 319, 36);
            break;
         case 1:
            GameUi.drawKeyPair4(g, 0);
            break;
         case 4:
            break;
         case 2:
            GameUi.drawKeyPair5(g, 0);
            break;
         case 3:
            GameUi.drawKeyPair1(g, 0);
            return;
         default:
            return;
      }
      GameUi.drawKeyPair1(g, 0);
   }

   private void paintTitleScreen(final Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 240, 320);
      g.setColor(-1);
      g.drawString(titleText, 120, 30, 17);
      g.drawString(subtitleText, 120, 80, 17);
      // The post-increment compares the old value, so the 35th consecutive call (old value 34)
      // resets the counter and starts loading target 2 with parameter -1.
      if (blinkTimer++ > 33) {
         blinkTimer = 0;
         AppRoot.canvas.loading.start(2, -1);
      }
      GameUi.drawFade(g);
   }

   private static void drawMessagePanel(final Graphics g) {

      GameUi.drawPanel(g);

   }

   /**
    * On the death screen (state 0), -7 loads target 1 with -2 and -6 loads target 2 with -1. The
    * title screen and any other state ignore keys.
    */
   public final void onKey(final int keyCode) {
     switch (ShopScreen.screenState) {
     case 3:
       handleMenuKey(keyCode);
       break;
     case 0: {
       switch (keyCode) {
         case -7: {
           AppRoot.canvas.loading.start(1, -2);
           break;
         }
         case -6: {
           AppRoot.canvas.loading.start(2, -1);
           break;
         }
         default: {
           break;
         }
       }
       break;
     }
     default: {
       break;
     }
   }
  }

  public final void paint(final Graphics g) {
     // The world is painted and DialogManager.dialogResult checked every frame. Once it reads -1,
     // the overlay is cleared and the shop is painted again from the next frame on.
     if (overlayActive) {
       GameGlobals.world.paint(g);
         if (DialogManager.dialogResult == -1) {
           overlayActive = false;
           DialogManager.clear();
         }
     } else {
       // screenState values other than 0, 3 and 4 leave the frame undrawn.
       switch (ShopScreen.screenState) {
         case 0: {
           drawDeadScreen(g);
           break;
         }
         case 4: {
           paintTitleScreen(g);
           break;
         }
         case 3: {
           paintShop(g);
           break;
         }
       }
     }
   }

   private void drawDeadScreen(Graphics g) {
       // deadImage is loaded by setScreenState(0), which must run before this is painted.
       g.drawImage(deadImage, 0, 0, 20);
       GameUi.drawKeyPair0(g, 0);
       GameUi.drawKeyPair1(g, 0);
       g.setColor(0xff0000);
       GameUi.drawFade(g);
   }

   /**
    * Must be called before paint or onKey runs in the new state, so the images and texts it
    * prepares are ready. Entering the shop also resets the selection to item 0 through
    * loadResources.
    */
   public final void setScreenState(final byte state) {
      screenState = state;
      switch (screenState) {
         case 0:
            if (deadImage == null) {
               deadImage = ImageLoader.loadImage("/ui/dead.png");
            }
            break;
         case 3:
            loadResources();
            GameUi.loadShopImages();
            GameUi.loadKeyImages();
            break;
         case 4:
            // The tens digit picks the title and the units digit the description. For example,
            // stage 21 gives titles[2] and descriptions[2][1].
            titleText = titles[GameData.stageNumber / 10];
            subtitleText = descriptions[GameData.stageNumber / 10][GameData.stageNumber % 10];
            break;
         default:
            break;
      }
   }
}

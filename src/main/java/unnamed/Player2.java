/*
 * Runs the player character: horizontal steering, the vertical bounce driven by a byte state
 * machine, the skill modes kept as static flags and timers in GameData, and the layered drawing of
 * the body, its add-on sprites, afterimages and a full-screen overlay. init must run before reset,
 * update or render, because it creates the drops array, the overlay images and the role sprites.
 * Each tick, update moves the player sideways, lets expired modes end and advances the current
 * state, then steps the sprite and the afterimage trail. useSkill and onKeyPressed start modes by
 * setting GameData flags, a new state and a speed. updateEvents reads those same flags to time the
 * modes out. speed, dead and lastAction are static, so every instance shares them.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player2 {
   /**
    * Cleared by init and reset. While it is true, onKeyPressed ignores keys and update forces
    * state 16 at the end of every tick.
    */
   public static boolean dead;
   public int life;
   public int posX;
   public int posY;

   private boolean movingLeft;
   private boolean movingRight;

   /**
    * Vertical step per tick. The rising states subtract it from posY and state 4 adds it, so
    * larger values mean a faster rise or fall.
    */
   public static int speed;
   /**
    * Zeroed whenever a run or special starts, and grows by speed on each tick spent in state 2.
    */
   private int stateTimer;
   /**
    * Horizontal momentum. It is ±8 while a direction is held, then decays toward 0 by 2 on even
    * ticks after release.
    */
   private int velX;
   /**
    * Current state id. setState maps it to a roleSprite action, and the switch in updateEvents
    * uses it to choose the vertical motion.
    */
   private byte state;

   /**
    * Id of the last skill that started a mode. init and reset set it back to -1.
    */
   public static int lastAction = -1;

   private Image roleImage;
   private Sprite roleSprite;
   private Image chibangImage;
   private Sprite chibangSprite;
   private Image feixieImage;
   private Sprite feixieSprite;
   private Image tieqiuImage;
   private Sprite tieqiuSprite;
   private Image huojianImage;
   private Sprite huojianSprite;

   /**
    * Eight falling overlay drops with five ints each. Column 1 is x, column 2 is y, column 3 is
    * the fall per draw (24 plus randomBelow(32)), column 4 is 1 plus randomBelow(4), and column 0
    * is set to zero.
    */
   private int[][] drops;
   /**
    * Set by updateEvents while ultimate, charging or blasting is on. drawOverlay draws nothing
    * unless both this and visible are true.
    */
   public boolean effectActive;
   public boolean visible;

   private Sprite sdxSprite;
   private Image dropImage;
   private Image effectImage;

   /**
    * Four afterimages. The shadowPositions row i holds the x and y where image i is drawn.
    */
   private Image[] shadowImages;
   private int[][] shadowPositions;
   /**
    * Vertical gap added at each trail shift. It equals speed while rising, so afterimages fall
    * below the player, and -speed while falling, so they trail above.
    */
   private int trailOffset;

   public final void init() {
      effectActive = false;
      visible = true;
      // A fresh array on every init, unlike reset, which reuses the existing one.
      drops = new int[8][5];

      // Each drop starts at the top edge (y 0) with a random x and a random fall step.
      for(int i = 0; i < this.drops.length; ++i) {
         this.drops[i][0] = 0;
         this.drops[i][1] = GameUtil.randomBelow(240);
         this.drops[i][2] = 0;
         this.drops[i][3] = GameUtil.randomBelow(32) + 24;
         this.drops[i][4] = GameUtil.randomBelow(4) + 1;
      }

      // These loads are guarded by null checks, so calling init again reuses the overlay sprite
      // and images. After dispose the sprite is created again.
      if (sdxSprite == null) {
         this.sdxSprite = new Sprite("/ui/sdx.sprite", "/ui/sdx.png");
      }

      if (this.effectImage == null) {
         this.effectImage = ImageLoader.loadImage("/magic/klXiaoGuo.png");
      }

      if (this.dropImage == null) {
         this.dropImage = ImageLoader.loadImage("/magic/sdx.png");
      }

      // Slots outside 0–3 load no body, and roleSprite keeps its previous value. render skips the
      // body while roleSprite is null.
      this.loadRoleSprites(GameData.equippedSlot);
      dead = false;
      this.life = 20;
      lastAction = -1;
      this.posX = 120;
      this.movingLeft = false;
      this.movingRight = false;
      speed = 0;
      this.stateTimer = 0;
      this.velX = 0;
      // The start height is 280 on level 0 and 200 otherwise. Both are below the 160–170 band that
      // the rising and falling states clamp to.
      switch(GameData.level) {
      case 0:
         this.posY = 280;
         break;
      default:
         this.posY = 200;
      }

      // Shadow arrays are built once, and only if shadows are on at this point. reset and
      // updateTrail index them whenever owned4 is true, so the flag must not turn on unless
      // they exist.
      if (GameData.owned4 && shadowImages == null) {
         this.shadowImages = new Image[4];
         this.shadowPositions = new int[4][2];

         for(int i = 0; i < this.shadowImages.length; ++i) {
            this.shadowImages[i] = ImageLoader.loadImage("/shop/hy" + i + ".png");
            this.shadowPositions[i][0] = this.posX;
            this.shadowPositions[i][1] = this.posY;
         }
      }
   }

   /**
    * Keys 53 and 42 are the MIDP '5' and '*' keypad codes, and 52 and 54 are '4' and '6'. The
    * negative codes take the same actions. Pressing a direction zeroes velX, so a glide left over
    * from an earlier release does not add to the new 8 px step.
    */
   public final void onKeyPressed(int keyCode) {
      if (!dead) {
         switch(keyCode) {
         case -5:
         case 42:
         case 53:
            // Does nothing unless the ultimate meter is full; see triggerUltimate.
            this.triggerUltimate();
            break;
         case -4:
         case 54:
            this.movingRight = true;
            this.velX = 0;
            break;
         case -3:
         case 52:
            this.movingLeft = true;
            this.velX = 0;
         }

      }
   }

   /**
    * Drawn back to front: rocket and wings, afterimages, body, shoes, iron ball and sunglasses,
    * then the screen overlay on top.
    */
   public final void render(Graphics g) {
      // The back items come first so that the body covers them. The afterimages are drawn only
      // when a body sprite exists.
      this.drawBackItems(g, this.posX, this.posY);
      if (this.roleSprite != null) {
         this.drawShadows(g);
         this.roleSprite.draw(g, this.posX, this.posY);
      }

      this.drawFrontItems(g, this.posX, this.posY);
      this.drawOverlay(g);
   }

   /**
    * Puts the player back at its start without reloading sprites or images. It needs init to have
    * run first, because it rewrites the drops array in place.
    */
   public final void reset() {
      this.effectActive = false;
      this.visible = true;

      for(int i = 0; i < this.drops.length; ++i) {
         this.drops[i][0] = 0;
         this.drops[i][1] = GameUtil.randomBelow(240);
         this.drops[i][2] = 0;
         this.drops[i][3] = GameUtil.randomBelow(32) + 24;
         this.drops[i][4] = GameUtil.randomBelow(4) + 1;
      }

      // Returns the body to action 0, but only if the state is not already 0.
      this.setState((byte)0);
      dead = false;
      this.life = 20;
      lastAction = -1;
      this.posX = 120;
      this.movingLeft = false;
      this.movingRight = false;
      speed = 0;
      this.stateTimer = 0;
      this.velX = 0;
      switch(GameData.level) {
      case 0:
         this.posY = 280;
         break;
      default:
         this.posY = 200;
      }

      // Moves every afterimage onto the new start point. Without this the trail would streak from
      // the old position to the spawn.
      if (GameData.owned4) {
         for(int i = 0; i < this.shadowImages.length; ++i) {
            this.shadowPositions[i][0] = this.posX;
            this.shadowPositions[i][1] = this.posY;
         }
      }

   }

   /**
    * Only clears the direction flags. velX is left alone, so the player still glides to a stop in
    * updatePosition.
    */
   public final void onKeyReleased(int keyCode) {
      switch(keyCode) {
      case -4:
      case 54:
         this.movingRight = false;
         break;
      case -3:
      case 52:
         this.movingLeft = false;
      }

   }

   /**
    * Sends both codes for each direction, so a direction is released whichever key pressed it.
    * Momentum is not cleared.
    */
   public final void releaseAllKeys() {
      this.onKeyReleased(52);
      this.onKeyReleased(54);
      this.onKeyReleased(-3);
      this.onKeyReleased(-4);
   }

   /**
    * Skill ids 0–14; 10 and unknown ids do nothing. Cases 3–14 act only when special, charging,
    * ultimate and blasting are all off, but the meter gains in 12–14 apply even when blocked. Each
    * pendingSkillN flag is one-shot: the first successful use switches the controller to state 8
    * and shows item N's card.
    */
   public final void useSkill(int skill) {
      switch(skill) {
      // Cases 0–2 do the same thing. They add energyGain to pendingScore, add 2 to skillCharge and
      // turn the combo on, add 1 to the meter up to 100 and count a hit. They then bounce upward
      // unless a powered mode is running, and spawn effects 0 and 6.
      case 0:
         GameData.pendingScore += GameData.energyGain;
         // Both branches add 2. The only difference is that the else branch also turns the combo
         // on.
         if (GameData.comboActive) {
            GameData.skillCharge += 2;
         } else {
            GameData.comboActive = true;
            GameData.skillCharge += 2;
         }

         ++GameData.ultimateMeter;
         // The meter is capped at 100, which is exactly the threshold that triggerUltimate checks.
         if (GameData.ultimateMeter > 100) {
            GameData.ultimateMeter = 100;
         }

         ++GameData.hitCount;
         // startRun has its own guard, which also blocks while diving. This outer test adds
         // nothing beyond that for cases 0–2.
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.startRun();
         }

         GameController.instance.board.effects.spawnEffect((byte)0, this.posX, this.posY);
         GameController.instance.board.effects.spawnEffect((byte)6, this.posX, this.posY);

         return;
      case 1:
         GameData.pendingScore += GameData.energyGain;
         if (GameData.comboActive) {
            GameData.skillCharge += 2;
         } else {
            GameData.comboActive = true;
            GameData.skillCharge += 2;
         }

         ++GameData.ultimateMeter;
         if (GameData.ultimateMeter > 100) {
            GameData.ultimateMeter = 100;
         }

         ++GameData.hitCount;
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.startRun();
         }

         GameController.instance.board.effects.spawnEffect((byte)0, this.posX, this.posY);
         GameController.instance.board.effects.spawnEffect((byte)6, this.posX, this.posY);

         return;
      case 2:
         GameData.pendingScore += GameData.energyGain;
         if (GameData.comboActive) {
            GameData.skillCharge += 2;
         } else {
            GameData.comboActive = true;
            GameData.skillCharge += 2;
         }

         ++GameData.ultimateMeter;
         if (GameData.ultimateMeter > 100) {
            GameData.ultimateMeter = 100;
         }

         ++GameData.hitCount;
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.startRun();
         }

         GameController.instance.board.effects.spawnEffect((byte)0, this.posX, this.posY);
         GameController.instance.board.effects.spawnEffect((byte)6, this.posX, this.posY);

         return;
      case 3:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            // Every mode is cleared first, so the new mode never runs alongside an older one.
            this.resetAllFlags();
            // Leaping on its own only sets the flag. startRun supplies the upward bounce, and
            // state 4 later uses the flag to cap the fall speed.
            startLeap();
            this.startRun();
            lastAction = 3;
            if (GameData.pendingSkill3) {
               GameData.pendingSkill3 = false;
               // Only on the first use while pendingSkill3 is set. The flag is cleared before the
               // controller moves to state 8 and the HUD shows card 3.
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(3);
            }

            // Stops sideways steering after the skill, the same as every other mode-starting case.
            this.releaseAllKeys();
            return;
         }

         return;
      case 4:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.resetAllFlags();
            // The dive sets state 18 and speed 9 by itself. No startRun follows, and it would be
            // refused anyway while diving is set.
            this.startDive();
            lastAction = 4;
            if (GameData.pendingSkill4) {
               GameData.pendingSkill4 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(4);
            }

            this.releaseAllKeys();
         }

         return;
      case 5:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.resetAllFlags();
            // Dodging only sets the flag and timer. The following startRun gives the bounce, and
            // dodging then halves the slowdown in state 2.
            this.startDodge();
            this.startRun();
            lastAction = 5;
            if (GameData.pendingSkill5) {
               GameData.pendingSkill5 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(5);
            }

            this.releaseAllKeys();
         }

         return;
      case 6:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.resetAllFlags();
            this.startCharge();
            lastAction = 6;
            if (GameData.pendingSkill6) {
               GameData.pendingSkill6 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(6);
            }

            this.releaseAllKeys();
         }

         return;
      case 7:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            // Each use while a combo is on raises comboCount. When it goes from 2 to 3 the combo
            // ends, and skillCharge is moved into savedCharge and zeroed.
            if (GameData.comboActive) {
               ++GameData.comboCount;
               if (GameData.comboCount > 2) {
                  GameData.comboActive = false;
                  GameData.comboCount = 0;
                  GameData.savedCharge = GameData.skillCharge;
                  GameData.skillCharge = 0;
               }
            }

            // This case does not call resetAllFlags, so running modes such as leaping or striking
            // carry on.
            this.startRun();
            // Effect 3 is skipped while the dive animation is in states 18 or 19.
            if (this.state != 18 && this.state != 19) {
               GameController.instance.board.effects.spawnEffect((byte)3, this.posX, this.posY);
               return;
            }

            return;
         }

         return;
      case 8:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.resetAllFlags();
            this.startBlast();
            lastAction = 8;
            if (GameData.pendingSkill8) {
               GameData.pendingSkill8 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(8);
            }

            this.releaseAllKeys();
         }

         return;
      case 9:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            // The striking mode survives this skill when it is on. Otherwise every mode is
            // cleared.
            if (!GameData.striking) {
               this.resetAllFlags();
            }

            // Puts the player in state 14 with speed 0, and ends any combo the same way case 7
            // does at overflow.
            this.startIdleA();
            if (GameData.comboActive) {
               GameData.comboActive = false;
               GameData.comboCount = 0;
               GameData.savedCharge = GameData.skillCharge;
               GameData.skillCharge = 0;
            }
         }

         // Spawned even when the powered-mode check blocked the skill.
         GameController.instance.board.effects.spawnEffect((byte)5, this.posX, this.posY);
         return;
      case 10:
      default:
         break;
      case 11:
         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.resetAllFlags();
            // The slam goes straight to the falling state 4. There it speeds up by 3 per tick
            // instead of 1.
            this.startSlam();
            lastAction = 11;
            if (GameData.pendingSkill11) {
               GameData.pendingSkill11 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(11);
            }

            this.releaseAllKeys();
            return;
         }

         return;
      case 12:
         // Like cases 13 and 14, the meter gain happens before the powered-mode check, so it is
         // kept even when the skill is blocked.
         GameData.ultimateMeter += 5;
         if (GameData.ultimateMeter > 100) {
            GameData.ultimateMeter = 100;
         }

         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.resetAllFlags();
            // Striking makes drawFrontItems cover the screen with effectImage until strikeTimer
            // passes 330.
            startStrike();
            this.startRun();
            lastAction = 12;
            if (GameData.pendingSkill12) {
               GameData.pendingSkill12 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(12);
            }

            this.releaseAllKeys();
            return;
         }

         return;
      case 13:
         GameData.ultimateMeter += 8;
         if (GameData.ultimateMeter > 100) {
            GameData.ultimateMeter = 100;
         }

         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            this.resetAllFlags();
            // Unlike the other mode skills, cases 13 and 14 do not set lastAction.
            this.startIdleB();
            if (GameData.pendingSkill13) {
               GameData.pendingSkill13 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(13);
            }

            this.releaseAllKeys();
         }

         return;
      case 14:
         GameData.ultimateMeter += 10;
         if (GameData.ultimateMeter > 100) {
            GameData.ultimateMeter = 100;
         }

         if (!GameData.special && !GameData.charging && !GameData.ultimate && !GameData.blasting) {
            // Ends the combo without copying skillCharge into savedCharge, so the charge stays as
            // it is, unlike in case 9.
            if (GameData.comboActive) {
               GameData.comboActive = false;
               GameData.comboCount = 0;
            }

            this.resetAllFlags();
            this.startIdleC();
            if (GameData.pendingSkill14) {
               GameData.pendingSkill14 = false;
               GameController.changeState((byte)8);
               GameController.instance.hud.setItemInfo(14);
            }

            this.releaseAllKeys();
         }
      }

   }

   /**
    * Drops the references to the body and add-on images and sprites. effectImage, dropImage and
    * the afterimage arrays are kept. A later init rebuilds the body and add-ons, because each of
    * those loads is guarded by a null check.
    */
   public final void dispose() {
      this.chibangImage = null;
      this.feixieImage = null;
      this.tieqiuImage = null;
      this.huojianImage = null;
      this.roleImage = null;
      this.roleSprite = null;
      this.chibangSprite = null;
      this.feixieSprite = null;
      this.tieqiuSprite = null;
      this.huojianSprite = null;
      this.sdxSprite = null;
   }

   public final void update() {
      // Order matters. Events can change state and speed before the sprite steps, and the trail
      // takes the position only after this tick's moves.
      this.updatePosition();
      this.updateEvents();
      this.updateSprite();
      this.updateTrail();
      // The death state is entered after this tick's events, so its fall and life countdown start
      // on the next update.
      if (dead) {
         this.setState((byte)16);
      }

   }

   private void loadRoleSprites(int roleIndex) {
      switch(roleIndex) {
      // Slot 1 loads p3 and slot 2 loads p2, so slot numbers do not follow the file numbers.
      case 0:
         this.roleImage = ImageLoader.loadImage("/role/p1.png");
         this.roleSprite = new Sprite("/role/p1.sprite", this.roleImage);
         this.setState((byte)0);
         break;
      case 1:
         this.roleImage = ImageLoader.loadImage("/role/p3.png");
         this.roleSprite = new Sprite("/role/p3.sprite", this.roleImage);
         this.setState((byte)0);
         break;
      case 2:
         this.roleImage = ImageLoader.loadImage("/role/p2.png");
         this.roleSprite = new Sprite("/role/p2.sprite", this.roleImage);
         this.setState((byte)0);
         break;
      case 3:
         this.roleImage = ImageLoader.loadImage("/role/p4.png");
         this.roleSprite = new Sprite("/role/p4.sprite", this.roleImage);
         this.setState((byte)0);
      }

      // Add-on sprites are loaded once and shared by every role slot.
      if (this.chibangSprite == null) {
         this.chibangImage = ImageLoader.loadImage("/role/chibang.png");
         this.chibangSprite = new Sprite("/role/chibang.sprite", this.chibangImage);
      }

      if (this.feixieSprite == null) {
         this.feixieImage = ImageLoader.loadImage("/role/feixie.png");
         this.feixieSprite = new Sprite("/role/feixie.sprite", this.feixieImage);
      }

      if (this.huojianSprite == null) {
         this.huojianImage = ImageLoader.loadImage("/role/huojian.png");
         this.huojianSprite = new Sprite("/role/huojian.sprite", this.huojianImage);
      }

      if (this.tieqiuSprite == null) {
         this.tieqiuImage = ImageLoader.loadImage("/role/tieqiu.png");
         this.tieqiuSprite = new Sprite("/role/tieqiu.sprite", this.tieqiuImage);
      }

   }

   private void drawFrontItems(Graphics g, int x, int y) {
      // Drawn twice, 7 px to each side and 12 px below the anchor, and only during the rising
      // state 2. Each add-on sprite advances its frame only while it is being drawn.
      if ((GameData.dodging || GameData.owned5) && 2 == this.state) {
         this.feixieSprite.draw(g, x - 7, y + 12);
         this.feixieSprite.draw(g, x + 7, y + 12);
         this.feixieSprite.update();
      }

      if (GameData.slamming) {
         this.tieqiuSprite.draw(g, x, y);
         this.tieqiuSprite.update();
      }

      if (GameData.striking) {
         // Anchor 20 is MIDP TOP|LEFT, so the image is drawn from the top-left corner of the
         // screen.
         g.drawImage(this.effectImage, 0, 0, 20);
      }

   }

   private void drawShadows(Graphics g) {
      // Hidden once life goes negative during the death countdown, and hidden in the powered
      // rising and dive states. When owned4 is on, the shadow arrays must exist or this loop will
      // index null.
      if (GameData.owned4 && this.life >= 0 && this.state != 18 && this.state != 19 && this.state != 17 && this.state != 13 && this.state != 6 && this.state != 5) {
         for(int i = 0; i < this.shadowPositions.length; ++i) {
            // Anchor 33 is MIDP BOTTOM|HCENTER, so each afterimage is drawn with its bottom centre
            // on its stored point.
            g.drawImage(this.shadowImages[i], this.shadowPositions[i][0], this.shadowPositions[i][1], 33);
         }
      }

   }

   private void drawBackItems(Graphics g, int x, int y) {
      if (GameData.charging) {
         this.huojianSprite.draw(g, x, y);
         this.huojianSprite.update();
      }

      // The chibang sprite is drawn only while leaping and falling, in state 4.
      if (GameData.leaping && 4 == this.state) {
         this.chibangSprite.draw(g, x, y);
         this.chibangSprite.update();
      }

   }

   // Screen-corner overlay plus falling drops, alternating frames every two ticks
   private void drawOverlay(Graphics g) {
      if (this.visible && this.effectActive) {
         // Actions 0–3 and 4–7 fill the four corners of the 240×320 area, swapping sets every two
         // counter ticks.
         if (GameGlobals.counter % 4 < 2) {
            this.sdxSprite.setAction(0);
            this.sdxSprite.draw(g, 0, 320);
            this.sdxSprite.setAction(1);
            this.sdxSprite.draw(g, 0, 0);
            this.sdxSprite.setAction(2);
            this.sdxSprite.draw(g, 240, 0);
            this.sdxSprite.setAction(3);
            this.sdxSprite.draw(g, 240, 320);
         } else {
            this.sdxSprite.setAction(4);
            this.sdxSprite.draw(g, 0, 320);
            this.sdxSprite.setAction(5);
            this.sdxSprite.draw(g, 0, 0);
            this.sdxSprite.setAction(6);
            this.sdxSprite.draw(g, 240, 0);
            this.sdxSprite.setAction(7);
            this.sdxSprite.draw(g, 240, 320);
         }

         for(int i = 0; i < this.drops.length; ++i) {
            // Anchor 36 is MIDP BOTTOM|LEFT. The drops move inside render, so how fast they fall
            // depends on how often render is called.
            g.drawImage(this.dropImage, this.drops[i][1], this.drops[i][2], 36);
            this.drops[i][2] += this.drops[i][3];
            // Once past 420 a drop respawns at the top with a new x and step. For example, a step
            // of 24 takes 18 draws (432 > 420).
            if (this.drops[i][2] > 420) {
               this.drops[i][1] = GameUtil.randomBelow(240);
               this.drops[i][2] = 0;
               this.drops[i][3] = GameUtil.randomBelow(32) + 24;
               this.drops[i][4] = GameUtil.randomBelow(4) + 1;
            }
         }
      }

   }

   /**
    * Only acts when the state really changes, so calling it every tick with the same state does
    * not reset the sprite's action. Several states share one action, for example 2 and 5–8, 13 and
    * 17 all use action 3.
    */
   private void setState(byte newState) {
      if (this.state != newState) {
         this.state = newState;
         switch(newState) {
         case 0:
            this.roleSprite.setAction(0);
            return;
         case 1:
            this.roleSprite.setAction(1);
            return;
         case 2:
            this.roleSprite.setAction(3);
            return;
         case 3:
            this.roleSprite.setAction(2);
            return;
         case 4:
            this.roleSprite.setAction(4);
            return;
         case 5:
            this.roleSprite.setAction(3);
            return;
         case 6:
            this.roleSprite.setAction(3);
            return;
         case 7:
            this.roleSprite.setAction(3);
            return;
         case 8:
            this.roleSprite.setAction(3);
            return;
         case 9:
            this.roleSprite.setAction(4);
            return;
         case 13:
            this.roleSprite.setAction(3);
            return;
         case 14:
            this.roleSprite.setAction(5);
            return;
         case 15:
            this.roleSprite.setAction(5);
            return;
         case 16:
            this.roleSprite.setAction(5);
            // Dying ends any combo, moving skillCharge into savedCharge the same way skills 7 and
            // 9 do.
            if (GameData.comboActive) {
               GameData.comboActive = false;
               GameData.comboCount = 0;
               GameData.savedCharge = GameData.skillCharge;
               GameData.skillCharge = 0;
            }

            return;
         case 17:
            this.roleSprite.setAction(3);
            return;
         case 18:
            this.roleSprite.setAction(6);
            return;
         case 19:
            this.roleSprite.setAction(8);
            return;
         case 20:
            this.roleSprite.setAction(7);
         }

      }
   }

   public static int getSpeed() {
      return speed;
   }

   /**
    * Starts the fast rise of state 17 at speed 27. Other modes are not cleared, and updateEvents
    * counts specialTimer only while the state is 17.
    */
   public final void startSpecial() {
      this.setState((byte)17);
      speed = 27;
      this.stateTimer = 0;
      GameData.special = true;
      GameData.specialTimer = 0;
   }

   /**
    * Uses exact equality, so it is true only once the rising clamp has pinned posY. It is false at
    * the 200 or 280 start heights.
    */
   public final boolean isAtRiseLimit() {
      return this.posY == 160;
   }

   /**
    * True only when a fall has been clamped exactly at 170.
    */
   public final boolean isAtFallLimit() {
      return this.posY == 170;
   }

   /**
    * Sets up positions and defaults only. drops, the overlay images and all sprites stay null
    * until init.
    */
   public Player2() {
      this.life = 20;
      this.posX = 120;
      this.posY = 200;
      this.movingLeft = false;
      this.movingRight = false;
      this.stateTimer = 0;
      this.velX = 0;
      this.state = 0;
      this.roleImage = null;
      this.chibangImage = null;
      this.feixieImage = null;
      this.tieqiuImage = null;
      this.huojianImage = null;
      this.drops = null;
      this.effectActive = false;
      this.visible = true;
      this.sdxSprite = null;
      this.dropImage = null;
      this.effectImage = null;
      this.shadowImages = null;
      this.shadowPositions = null;
      this.trailOffset = 0;
   }

   // Shifts the afterimage trail one step behind the player every third tick
   private void updateTrail() {
      // Worked example at posX 120, posY 200, trailOffset 18: slot 0 becomes (120, 218). At the
      // next shift slot 1 becomes (120, 236) before slot 0 is refreshed, so older afterimages
      // drift farther from the player.
      if (GameData.owned4 && GameGlobals.counter % 3 == 0) {
         this.shadowPositions[3][0] = this.shadowPositions[2][0];
         this.shadowPositions[3][1] = this.shadowPositions[2][1] + this.trailOffset;
         this.shadowPositions[2][0] = this.shadowPositions[1][0];
         this.shadowPositions[2][1] = this.shadowPositions[1][1] + this.trailOffset;
         this.shadowPositions[1][0] = this.shadowPositions[0][0];
         this.shadowPositions[1][1] = this.shadowPositions[0][1] + this.trailOffset;
         this.shadowPositions[0][0] = this.posX;
         this.shadowPositions[0][1] = this.posY + this.trailOffset;
      }

   }

   private void updateSprite() {
      if (this.roleSprite != null) {
         this.roleSprite.update();
      }

   }

   /**
    * Ends expired modes and then advances the current state. The dodge and dive expiries form an
    * else-if chain with the rest, so on a tick when either one expires, no effects spawn and no
    * state moves.
    */
   private void updateEvents() {
      if (!GameData.ultimate && !GameData.charging && !GameData.blasting) {
         this.effectActive = false;
      } else {
         this.effectActive = true;
      }

      // Post-increment means the old value is compared. Starting from 0, dodging ends on the 200th
      // check, when the old value is 199. Diving ends on the 332nd check in the same way.
      if (GameData.dodging && GameData.dodgeTimer++ > 198) {
         GameData.dodging = false;
         this.startRun();
      } else if (GameData.diving && GameData.diveTimer++ > 330) {
         GameData.diving = false;
         this.startRun();
      } else {
         if (GameData.ultimate) {
            if (GameData.ultimateTimer++ > GameData.ultimateDuration) {
               GameData.ultimate = false;
            }

            // Fewer effects spawn as the ultimate runs out. With 20 or more ticks left it spawns 5
            // pairs per tick, then 3 pairs, then 2 pairs, and with under 5 ticks left one effect 1
            // and two effect 2s.
            if (GameData.ultimateDuration - GameData.ultimateTimer < 5) {
               for(int i = 0; i < 1; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)1, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY - 20);
               }
            } else if (GameData.ultimateDuration - GameData.ultimateTimer < 10) {
               for(int i = 0; i < 2; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)1, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY - 20);
               }
            } else if (GameData.ultimateDuration - GameData.ultimateTimer < 20) {
               for(int i = 0; i < 3; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)1, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY - 20);
               }
            } else {
               for(int i = 0; i < 5; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)1, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY - 20);
               }
            }
         }

         // Charging lasts until chargeTimer passes 198 and spawns five effects every tick,
         // including the tick it ends.
         if (GameData.charging) {
            if (GameData.chargeTimer++ > 198) {
               GameData.charging = false;
            }

            GameController.instance.board.effects.spawnEffect((byte)1, this.posX, this.posY);
            GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY);
            GameController.instance.board.effects.spawnEffect((byte)1, this.posX, this.posY);
            GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY);
            GameController.instance.board.effects.spawnEffect((byte)2, this.posX, this.posY);
         }

         if (GameData.blasting) {
            // A blast has a fixed length of 99, and its effects taper the same way as the
            // ultimate's, using effect 4.
            if (GameData.blastTimer++ > 99) {
               GameData.blasting = false;
            }

            if (99 - GameData.blastTimer < 5) {
               for(int i = 0; i < 1; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            } else if (99 - GameData.blastTimer < 10) {
               for(int i = 0; i < 2; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            } else if (99 - GameData.blastTimer < 20) {
               for(int i = 0; i < 3; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            } else {
               for(int i = 0; i < 5; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            }
         }

         if (GameData.special) {
            // The count left is measured against 33 using specialTimer, which only case 17 below
            // increments.
            if (33 - GameData.specialTimer < 5) {
               for(int i = 0; i < 1; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            } else if (33 - GameData.specialTimer < 10) {
               for(int i = 0; i < 2; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            } else if (33 - GameData.specialTimer < 20) {
               for(int i = 0; i < 3; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            } else {
               for(int i = 0; i < 5; ++i) {
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
                  GameController.instance.board.effects.spawnEffect((byte)4, this.posX, this.posY - 20);
               }
            }
         }

         // Leap, strike and slam expire on old timer values above 495, 330 and 264. An expiry
         // calls startRun, so the player bounces up again at speed 18 instead of moving by its
         // state this tick.
         if (GameData.leaping && GameData.leapTimer++ > 495) {
            GameData.leaping = false;
            this.startRun();
         } else if (GameData.striking && GameData.strikeTimer++ > 330) {
            GameData.striking = false;
            this.startRun();
         } else if (GameData.slamming && GameData.slamTimer++ > 264) {
            GameData.slamming = false;
            this.startRun();
         } else {
            // Reached only on ticks when none of the mode expiries above fired.
            switch(this.state) {
            case 2:
               // Rising bounce: posY moves up by speed and is clamped at 160, while speed is worn
               // down on even ticks.
               this.posY -= speed;
               // 160 is the rising limit; isAtRiseLimit tests for exactly this value.
               if (this.posY < 160) {
                  this.posY = 160;
               }

               this.stateTimer += speed;
               if (GameData.dodging || GameData.owned5) {
                  if (GameGlobals.counter % 2 == 0) {
                     // With dodging or owned5, speed drops 1 per even tick (18 to 1 over 34
                     // ticks). Otherwise it drops 2 (18 to 0 over 18 ticks). At 1 or less the
                     // state moves to 3, so speed can sit at 0.
                     if (speed > 1) {
                        --speed;
                     } else {
                        this.setState((byte)3);
                     }
                  }
               } else if (GameGlobals.counter % 2 == 0) {
                  if (speed > 1) {
                     speed -= 2;
                  } else {
                     this.setState((byte)3);
                  }
               }

               this.trailOffset = speed;
               break;
            case 3:
               // Waits for the current animation to reach its last frame, then starts the fall
               // from speed 0.
               if (this.roleSprite.frameIndex >= this.roleSprite.frameCount() - 1) {
                  this.setState((byte)4);
                  speed = 0;
               }

               this.trailOffset = speed;
               break;
            case 4:
               // While leaping, speed is forced to 2 before each move. The non-slam branch below
               // then adds 2 more and raises speed to 3, which is reset next tick, so a leap falls
               // a steady 4 px per tick.
               if (GameData.leaping) {
                  speed = 2;
                  this.posY += speed;
                  // 170 is the falling limit; isAtFallLimit tests for exactly this value.
                  if (this.posY > 170) {
                     this.posY = 170;
                  }
               }

               if (GameData.slamming) {
                  this.posY += speed;
                  if (this.posY > 170) {
                     this.posY = 170;
                  }

                  // A slam accelerates 0, 3, 6 … 18, while a normal fall goes 0, 1, 2 … 18. Either
                  // is clamped at posY 170.
                  if (speed < 18) {
                     speed += 3;
                  }
               } else {
                  this.posY += speed;
                  if (this.posY > 170) {
                     this.posY = 170;
                  }

                  if (speed < 18) {
                     ++speed;
                  }
               }

               this.trailOffset = -speed;
               break;
            case 5:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               // During the ultimate, speed stays at 36 until ultimateTimer reaches duration/6*4
               // (80 for a duration of 120). After that it drops 1 every fourth tick, and every
               // second tick in the last 36 ticks. When the ultimate ends, startRun takes over.
               if (GameData.ultimate) {
                  if (speed > 1 && GameData.ultimateTimer >= GameData.ultimateDuration / 6 * 4) {
                     if (GameData.ultimateTimer > GameData.ultimateDuration - 36) {
                        if (GameGlobals.counter % 2 == 0) {
                           --speed;
                        }
                     } else if (GameGlobals.counter % 4 == 0) {
                        --speed;
                     }
                  }
               } else {
                  this.startRun();
               }

               this.trailOffset = speed;
               break;
            case 6:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               // After charging ends, speed falls by 1 per tick until it reaches 1, and then the
               // state moves to 3 to play out before the fall. States 7, 8 and 13 do the same
               // after their own conditions are met.
               if (!GameData.charging) {
                  if (speed > 1) {
                     --speed;
                  } else {
                     this.setState((byte)3);
                  }
               }

               this.trailOffset = speed;
               break;
            case 7:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               if (GameData.dodgeTimer > 198) {
                  if (speed > 1) {
                     --speed;
                  } else {
                     this.setState((byte)3);
                  }
               }

               this.trailOffset = speed;
               break;
            case 8:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               if (GameData.diveTimer > 330) {
                  if (speed > 1) {
                     --speed;
                  } else {
                     this.setState((byte)3);
                  }
               }

               this.trailOffset = speed;
               break;
            case 13:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               if (!GameData.blasting) {
                  if (speed > 1) {
                     --speed;
                  } else {
                     this.setState((byte)3);
                  }
               }

               this.trailOffset = speed;
               break;
            case 14:
               // States 14 and 15 hold a pose until its animation finishes, then drop into the
               // fall from speed 0.
               if (this.roleSprite.frameIndex >= this.roleSprite.frameCount() - 1) {
                  this.setState((byte)4);
                  speed = 0;
               }

               this.trailOffset = speed;
               break;
            case 15:
               if (this.roleSprite.frameIndex >= this.roleSprite.frameCount() - 1) {
                  this.setState((byte)4);
                  speed = 0;
               }

               this.trailOffset = speed;
               break;
            case 16:
               // The death state sinks 12 px per tick. life counts down from 20, and since the old
               // value is compared, changeState(7) first runs on the 22nd tick, when the old value
               // is -1.
               this.posY += 12;
               if (this.life-- < 0) {
                  GameController.changeState((byte)7);
                  System.out.println("游戏失败跳转");
               }

               this.trailOffset = -speed;
               break;
            case 17:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               if (GameData.special) {
                  ++GameData.specialTimer;
                  // Slowing starts only once specialTimer reaches 22. From 27, speed loses 2 on
                  // each even tick until it reaches 1. special is then cleared before startRun,
                  // because startRun refuses while special is set.
                  if (GameData.specialTimer >= 11 && GameData.specialTimer >= 22) {
                     if (GameData.specialTimer < 33) {
                        if (GameGlobals.counter % 2 == 0) {
                           if (speed > 1) {
                              speed -= 2;
                           } else {
                              GameData.special = false;
                              this.startRun();
                           }
                        }
                     } else if (GameGlobals.counter % 2 == 0) {
                        if (speed > 1) {
                           speed -= 2;
                        } else {
                           GameData.special = false;
                           this.startRun();
                        }
                     }
                  }
               }

               this.trailOffset = speed;
               break;
            case 18:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               // The dive plays state 18 once, holds state 19 until diveTimer passes 317, then
               // plays state 20. It returns to state 3 when that animation ends or diving stops.
               if (this.roleSprite.frameIndex >= this.roleSprite.frameCount() - 1) {
                  this.setState((byte)19);
               }

               this.trailOffset = speed;
               break;
            case 19:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               if (GameData.diveTimer > 317) {
                  this.setState((byte)20);
               }

               this.trailOffset = speed;
               break;
            case 20:
               this.posY -= speed;
               if (this.posY < 160) {
                  this.posY = 160;
               }

               // Unlike the other states, state 20 leaves trailOffset at its last value.
               if (!GameData.diving || this.roleSprite.frameIndex >= this.roleSprite.frameCount() - 1) {
                  this.setState((byte)3);
               }
               break;
            default:
               break;
            }

         }
      }
   }

   private void updatePosition() {
      // Moves 8 px per tick while held. Left wins when both flags are set.
      if (this.movingLeft) {
         this.posX -= 8;
         this.velX = -8;
      } else if (this.movingRight) {
         this.posX += 8;
         this.velX = 8;
      }

      if (!this.movingLeft && !this.movingRight) {
         // Gliding after release: for example, velX 8 keeps moving the player by 8, then 6, 4 and
         // 2 as even ticks wear it down. Odd ticks repeat the current step.
         if (this.velX > 0) {
            this.posX += this.velX;
            if (GameGlobals.counter % 2 == 0) {
               this.velX -= 2;
               if (this.velX < 0) {
                  this.velX = 0;
               }
            }
         } else if (this.velX < 0) {
            this.posX += this.velX;
            if (GameGlobals.counter % 2 == 0) {
               this.velX += 2;
               if (this.velX > 0) {
                  this.velX = 0;
               }
            }
         } else {
            this.velX = 0;
         }
      }

      // Wrap around the screen edges
      if (this.posX < 0) {
         this.posX = 240;
      } else if (this.posX > 240) {
         this.posX = 0;
      }

   }

   private void startRun() {
      // Refused while any powered mode or a dive is running. Leaping, dodging, striking and
      // slamming do not block the bounce.
      if (!GameData.special && !GameData.diving && !GameData.ultimate && !GameData.charging && !GameData.blasting) {
         this.setState((byte)2);
         speed = 18;
         this.stateTimer = 0;
      }

   }

   private void triggerUltimate() {
      // Needs a full meter. All other modes are cleared, the ultimate rise starts at speed 36, and
      // the meter is emptied.
      if (GameData.ultimateMeter >= 100) {
         resetAllFlags();
         this.setState((byte)5);
         GameData.ultimate = true;
         GameData.ultimateTimer = 0;
         speed = 36;
         GameData.ultimateMeter = 0;
      }

   }

   /**
    * Leaves state and speed alone. Callers follow it with startRun to get the bounce.
    */
   private void startDodge() {
      GameData.dodging = true;
      GameData.dodgeTimer = 0;
      this.stateTimer = 0;
      lastAction = 5;
   }

   private void startDive() {
      this.setState((byte)18);
      GameData.diving = true;
      GameData.diveTimer = 0;
      speed = 9;
      lastAction = 4;
   }

   private void startCharge() {
      this.setState((byte)6);
      GameData.charging = true;
      GameData.chargeTimer = 0;
      speed = 36;
      lastAction = 6;
   }

   private void startBlast() {
      this.setState((byte)13);
      GameData.blasting = true;
      GameData.blastTimer = 0;
      speed = 36;
      lastAction = 8;
   }

   private static void startLeap() {
      GameData.leaping = true;
      GameData.leapTimer = 0;
      lastAction = 3;
   }

   private static void startStrike() {
      GameData.striking = true;
      GameData.strikeTimer = 0;
      lastAction = 12;
   }

   private void startSlam() {
      GameData.slamming = true;
      GameData.slamTimer = 0;
      this.setState((byte)4);
      lastAction = 11;
   }

   private void startIdleA() {
      this.setState((byte)14);
      speed = 0;
   }

   private void startIdleB() {
      this.setState((byte)15);
      speed = 0;
   }

   private void startIdleC() {
      this.setState((byte)14);
      speed = 0;
   }

   /**
    * Clears all nine mode flags and their timers. It does not touch state or speed, so every
    * caller sets those right afterwards.
    */
   private static void resetAllFlags() {
      GameData.special = false;
      GameData.specialTimer = 0;
      GameData.leaping = false;
      GameData.leapTimer = 0;
      GameData.dodging = false;
      GameData.dodgeTimer = 0;
      GameData.charging = false;
      GameData.chargeTimer = 0;
      GameData.striking = false;
      GameData.strikeTimer = 0;
      GameData.diving = false;
      GameData.diveTimer = 0;
      GameData.ultimate = false;
      GameData.ultimateTimer = 0;
      GameData.slamming = false;
      GameData.slamTimer = 0;
      GameData.blasting = false;
      GameData.blastTimer = 0;
   }
}

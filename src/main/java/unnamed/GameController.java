/*
 * Runs one level of play. init saves the game, resets level data and the board, backdrop and HUD,
 * then picks a starting state. handleCommand builds or loads those three parts one command at a
 * time. Each frame, update ticks the HUD; only in state 0 does it advance the backdrop and board,
 * match their scroll speeds and recompute countdown as target minus hits, moving to state 6 once
 * that reaches zero. render draws backdrop, board and HUD in that order for the drawing states.
 * The static instance, state, phase and countdown are shared by all of these methods.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class GameController {
   /**
    * Set by init and by command 60; changeState depends on it.
    */
   public static GameController instance;
   /**
    * Starts at -1, which render, update and the key handlers all send to their default branch, so
    * before the first changeState only the HUD is ticked and given keys.
    */
   public static byte state = -1;
   public static byte phase = -1;
   public static int countdown = 0;
   public GameHud hud;
   /**
    * Not null-checked in applySpeeds, changeState or init, so command 65 must run before init.
    */
   public ResultScreen board;
   private ScrollingMap backdrop;

   /**
    * The player's limit decides the direction. At the rise limit everything scrolls at the player
    * speed, at the fall limit at its negation, and elsewhere it stops. All four scrollers get the
    * same value so the layers stay in step.
    */
   private void applySpeeds() {
      if(this.board.player.isAtRiseLimit()) {
         this.board.level.scrollSpeed = Player2.getSpeed();
         this.backdrop.setForegroundSpeed(Player2.getSpeed());
         this.backdrop.setBackgroundSpeed(Player2.getSpeed());
         this.board.effects.scrollSpeed = Player2.getSpeed();
      } else if(this.board.player.isAtFallLimit()) {
         this.board.level.scrollSpeed = -Player2.getSpeed();
         this.backdrop.setForegroundSpeed(-Player2.getSpeed());
         this.backdrop.setBackgroundSpeed(-Player2.getSpeed());
         this.board.effects.scrollSpeed = -Player2.getSpeed();
      } else {
         this.board.level.scrollSpeed = 0;
         this.backdrop.setForegroundSpeed(0);
         this.backdrop.setBackgroundSpeed(0);
         this.board.effects.scrollSpeed = 0;
      }

   }

   /**
    * Works through the static instance, so instance, its board and its hud must be set before any
    * call. init sets instance first.
    */
   public static void changeState(byte newState) {
      state = newState;
      switch(state) {
      case 0:
         // State 0 shows the player again if its effect is active, and state 3 hides it, so the
         // effect's visibility follows play versus menu.
         if(instance.board.player.effectActive) {
            instance.board.player.visible = true;
         }
         break;
      case 3:
         instance.hud.menuPanel.reset();
         if(instance.board.player.effectActive) {
            instance.board.player.visible = false;
         }
      case 4:
      case 8:
      case 9:
      default:
         break;
      case 5:
         instance.hud.showTip();
         break;
      case 6:
         // Unlock the next level, capped at the last one
         if(GameGlobals.paused) {
            // This only raises unlockedLevel and never lowers it. With level 9 it becomes
            // 10, and the clamp below brings it back to 9.
            if(GameData.unlockedLevel < GameData.level + 1) {
               GameData.unlockedLevel = GameData.level + 1;
            }

            if(GameData.unlockedLevel > 9) {
               GameData.unlockedLevel = 9;
            }
         }

         // Runs whether or not a level was unlocked, and clears the player effect at the end of
         // the level.
         instance.hud.infoPanel.showResult();
         instance.board.player.effectActive = false;
         break;
      case 7:
         instance.hud.infoPanel.showLose();
         break;
      case 10:
         instance.hud.showLevelGoal();
      }

   }

   /**
    * Every branch sets 0, so countdown stays at zero until the next update in state 0 recomputes
    * it from the level target.
    */
   private static void resetCountdown() {
      countdown = 0;
      switch(GameData.level) {
      case 0:
         countdown = 0;
         break;
      case 1:
         countdown = 0;
         break;
      case 2:
         countdown = 0;
         break;
      case 3:
         countdown = 0;
         break;
      case 4:
         countdown = 0;
         break;
      case 5:
         countdown = 0;
         break;
      case 6:
         countdown = 0;
         break;
      case 7:
         countdown = 0;
         break;
      case 8:
         countdown = 0;
         break;
      case 9:
         countdown = 0;
         break;
      default:
         countdown = 0;
      }

   }

   // The level ends once nothing remains of the level's target
   private static boolean isTargetReached() {
      // Every call sets phase to 1, before any level is checked.
      phase = 1;
      switch(GameData.level) {
      case 0:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 1:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 2:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 3:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 4:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 5:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 6:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 7:
         if(countdown <= 0) {
            return true;
         }
         break;
      case 8:
         if(countdown <= 0) {
            return true;
         }
         break;
      // A level outside 0 to 9 falls through to false, so such a level never ends this way, even
      // though getLevelTarget gives it 1000.
      case 9:
         if(countdown <= 0) {
            return true;
         }
      }

      return false;
   }

   /**
    * Maps levels 0 to 9 to a fixed hit target, for example level 8 gives 999 and level 9 gives
    * 1500; any other level gives 1000.
    */
   private static int getLevelTarget() {
      int target;
      switch(GameData.level) {
      case 0:
         target = 200;
         break;
      case 1:
         target = 350;
         break;
      case 2:
         target = 400;
         break;
      case 3:
         target = 500;
         break;
      case 4:
         target = 600;
         break;
      case 5:
         target = 700;
         break;
      case 6:
         target = 800;
         break;
      case 7:
         target = 900;
         break;
      case 8:
         target = 999;
         break;
      case 9:
         target = 1500;
         break;
      default:
         target = 1000;
      }

      return target;
   }

   public final void init() {
      // Saves before resetLevelData clears the per-level data.
      SaveManager.saveGame();
      GameData.resetLevelData();
      // Must come before changeState, which reaches the board and HUD through instance.
      instance = this;
      // board, backdrop and hud are used without null checks, so commands 65, 73 and 76 must have
      // built them.
      this.board.resetAll();
      this.backdrop.resetLevel();
      this.hud.reset();
      resetCountdown();
      // Level 0 starts in state 5, which shows a tip; every other level starts in state 10, which
      // shows the level goal.
      switch(GameData.level) {
      case 0:
         changeState((byte)5);
         break;
      default:
         changeState((byte)10);
      }

   }

   public final void handleCommand(int command) {
      // Commands 65, 73 and 76 create their part only on first use and reload it on every call, so
      // repeating a command reuses the object.
      switch(command) {
      case 60:
         SaveManager.loadGame();
         // Reset after loading so that changeState reaches this controller.
         instance = this;
         break;
      case 65:
         if(this.board == null) {
            this.board = new ResultScreen();
         }

         this.board.initAll();
         break;
      case 73:
         if(this.backdrop == null) {
            this.backdrop = new ScrollingMap();
         }

         this.backdrop.loadLevel();
         break;
      case 76:
         if(this.hud == null) {
            this.hud = new GameHud();
         }

         this.hud.loadImages();
         break;
      case 80:
         resetCountdown();
         break;
      case 82:
         // Picks the starting state the same way init does, without resetting anything.
         switch(GameData.level) {
         case 0:
            changeState((byte)5);
            return;
         default:
            changeState((byte)10);
         }
      }

   }

   public final void render(Graphics g) {
      // Each part is null-checked, so render is harmless before loading or after dispose; states
      // -1, 1, 2 and 4 draw nothing.
      switch(state) {
      case 0:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
         break;
      case 1:
      case 2:
      case 4:
      default:
         break;
      case 3:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
         break;
      case 5:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
         break;
      case 6:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
         break;
      case 7:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
         break;
      case 8:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
         break;
      case 9:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
         break;
      case 10:
         if(this.backdrop != null) {
            this.backdrop.draw(g);
         }

         if(this.board != null) {
            this.board.paint(g);
         }

         if(this.hud != null) {
            this.hud.paint(g);
         }
      }

   }

   /**
    * Nulling each field after release makes later render, update and key calls skip it through
    * their null checks.
    */
   public final void dispose() {
      if(this.board != null) {
         this.board.release();
         this.board = null;
      }

      if(this.backdrop != null) {
         this.backdrop.release();
         this.backdrop = null;
      }

      if(this.hud != null) {
         this.hud.releaseImages();
         this.hud = null;
      }

   }

   /**
    * The HUD gets every key; the board gets keys only in state 0.
    */
   public final void keyPressed(int keyCode) {
      if(this.hud != null) {
         this.hud.onKey(keyCode);
      }

      switch(state) {
      case 0:
         if(this.board != null) {
            this.board.onKey(keyCode);
         }
         break;
      default:
      }

   }

   public final void update() {
      if(this.hud != null) {
         this.hud.update();
      }

      switch(state) {
      default:
         break;
      case 0:
         if(this.backdrop != null) {
            this.backdrop.update();
         }

         if(this.board != null) {
            this.board.update();
         }

         // Speeds are set after the board update, so the limit it reports this frame applies at
         // once.
         if(this.board != null && this.backdrop != null) {
            this.applySpeeds();
         }
         // For example, on level 3 (target 500) with 480 hits, countdown is 20; at 500 or more
         // hits it is 0 or negative and the level ends.
         countdown = getLevelTarget() - GameData.hitCount;
         if(isTargetReached()) {
            changeState((byte)6);
         }
      }

   }

   /**
    * The release goes to the HUD, and to the board only in state 0.
    */
   public final void keyReleased(int keyCode) {
      if(this.hud != null) {
         this.hud.onKeyReleased(keyCode);
      }

      switch(state) {
      default:
         break;
      case 0:
         if(this.board != null) {
            this.board.onKeyRelease(keyCode);
         }
      }

   }
}

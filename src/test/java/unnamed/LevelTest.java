/*
 * Drives levels through Phone, with each test restarting the game and muting the music. Each test
 * starts a level, then checks play by stepping frames and reading GameData, the Player2 statics
 * and private fields. pickUp puts an item into an entity slot at the player's position and runs
 * the frame that meets it. active reports whether any slot of an effects pool is in use. The tests
 * cover the opening panels and countdown, movement and scoring, every item type, the firecracker,
 * level reloads and the pause menu.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** Starting a level, play, items, the firecracker and the pause menu. */
public class LevelTest extends Phone {
    /**
     * The colour the HUD shows at (122, 30) while an item effect runs. The item test reads it
     * there to see the icon and its blinking.
     */
    static final int ITEM = 0x50C8E6;

    @Before
    public void fresh() {
        // restart builds a new AppRoot, which loads the save and starts the title again. Setting
        // volume 0 keeps the music silent.
        restart();
        MusicPlayer.volume = 0;
    }

    static void untilFree() {
        // As the message says, these three effects block items. Each pickup waits for all of them
        // to end, so its own effect shows.
        until("no effect blocks items", () -> !GameData.special && !GameData.charging && !GameData.blasting);
    }

    /** Puts an item into the level where the player will be and runs the frame that picks it up. */
    static void pickUp(int type) {
        Player2 p = player();
        ScrollingLevel level = GameController.instance.board.level;
        // Slot [0][0] is reused for every pickup, so each call overwrites the last item placed.
        int[] slot = entities()[0][0];
        slot[0] = type;
        slot[1] = p.posX;
        // Subtracting the scroll speed allows for the level moving in the step that follows. For
        // example, at posY 160 and speed 0 the item goes to y 165.
        slot[2] = p.posY + 5 - level.scrollSpeed;
        root.step();
    }

    /**
     * True when some slot is in use: a slot whose first value is -1 is empty, as in the level's
     * entity slots.
     */
    static boolean active(Object pool) {
        for (int[] slot : (int[][]) pool) {
            if (slot[0] != -1) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void levelZeroShowsTipThenGoalThenCountdownAndLaunch() {
        GameData.level = 0;
        // start(2, 0) loads into game state 2, the level, as the map select does for level 0.
        root.loading.start(2, 0);
        // GameController state 5 with GameUi state 1 is the tip panel. The 0 key (code 48) closes
        // it and each panel after it.
        until("tip panel", () -> AppRoot.gameState == 2 && GameController.state == 5 && GameUi.getState() == 1);
        press(48);
        until("goal panel", () -> GameController.state == 10 && GameUi.getState() == 1);
        String[] goal = (String[]) field(GameController.instance.hud, "goalLines");
        assertEquals("level 0 is won at 200 gifts", "得到200个礼物通关！", goal[0]);
        press(48);
        until("countdown", () -> GameController.state == 9);
        // The wait stopped on the frame that entered state 9. That frame is the first drawn, so 51
        // more steps finish the 52-frame countdown.
        int ticks = 0;
        while (GameController.state == 9) {
            root.step();
            ticks++;
        }
        assertEquals("3, 2, 1 and the start banner take 52 frames, the first one drawn already", 51, ticks);
        assertEquals(0, GameController.state);
        // Play opens with the launch effect on and the player rising at speed 27.
        assertTrue(GameData.special);
        assertEquals(27, Player2.speed);
    }

    @Test
    public void playMovesAndWrapsGiftsBounceScoreCountAndTheLevelScrolls() {
        play(0);
        Player2 p = player();
        // Holding the 6 key (code 54) moves the player 8 pixels right each frame. A smaller posX
        // means it wrapped past the right edge.
        root.keyPressed(54);
        int wraps = 0;
        int x = p.posX;
        for (int i = 0; i < 40; i++) {
            root.step();
            assertTrue(p.posX == x + 8 || p.posX < x);
            wraps += p.posX < x ? 1 : 0;
            x = p.posX;
        }
        root.keyReleased(54);
        assertTrue("wraps at the right edge", wraps > 0);
        int before = GameData.hitCount;
        // Holding -3 moves left until a gift is met. Each gift adds energyGain points, split
        // between score and the points still waiting to enter it, so 3 gifts give 30.
        root.keyPressed(-3);
        until("a gift", () -> GameData.hitCount > before);
        root.keyReleased(-3);
        assertEquals(GameData.hitCount * GameData.energyGain, GameData.score + GameData.pendingScore);
        // Level 0's target is 200 gifts, and the HUD's countdown is what remains: after 3 gifts it
        // reads 197.
        assertEquals("the HUD counts what remains", 200 - GameData.hitCount, GameController.countdown);
        assertTrue(GameData.comboActive);
        assertTrue(GameData.ultimateMeter >= GameData.hitCount);
        assertTrue("the + pop-up", active(field(GameController.instance.board.effects, "scoreSlots")));
        // Once the player rises at y 160, the next frame moves the level and the effects by the
        // player's speed instead of the player.
        until("rising scrolls the level down", () -> p.posY == 160 && Player2.speed > 0);
        root.step();
        assertEquals(Player2.speed, GameController.instance.board.level.scrollSpeed);
        assertEquals(Player2.speed, GameController.instance.board.effects.scrollSpeed);
    }

    @Test
    public void eachItemPickedUpInTheLevelDoesItsEffectShowsItsCardOnceAndTheHudBlinksNearItsEnd() {
        play(0);
        untilFree();
        // Every item type is picked up once. Type 7, the stone platform, bounces the player and
        // shows no card.
        int[] types = {3, 4, 5, 11, 12, 13, 14, 7, 6, 8};
        for (int type : types) {
            untilFree();
            pickUp(type);
            switch (type) {
                case 3: assertTrue(GameData.leaping); break;
                case 4: assertTrue(GameData.diving); break;
                case 5: assertTrue(GameData.dodging); break;
                case 6: assertTrue(GameData.charging); break;
                case 8: assertTrue(GameData.blasting); break;
                case 11: assertTrue(GameData.slamming); break;
                case 12: assertTrue(GameData.striking); break;
                case 7: assertEquals("the stone platform bounces", 18, Player2.speed); break;
                // Types 13 and 14 are checked here only by the player's rise having stopped at
                // speed 0.
                default: assertEquals(0, Player2.speed);
            }
            // On a first pickup the game moves to state 8 for the item's card. Play returns to
            // state 0 only after the 0 key closes it.
            if (type != 7) {
                assertEquals("card for item " + type, 8, GameController.state);
                until("card shown", () -> GameUi.getState() == 1);
                press(48);
                until("card closed", () -> GameController.state == 0);
            }
        }
        untilFree();
        // Item 3's card was already shown, so this pickup leaves play running in state 0.
        pickUp(3);
        assertEquals("a card shows on the first pickup only", 0, GameController.state);
        assertEquals(ITEM, pixel(122, 30));
        // Setting leapTimer to 400 moves the leap into the span where its HUD icon blinks. Ten
        // frames must show the icon both on and off.
        GameData.leapTimer = 400;
        boolean shown = false;
        boolean hidden = false;
        for (int i = 0; i < 10; i++) {
            root.step();
            shown |= pixel(122, 30) == ITEM;
            hidden |= pixel(122, 30) != ITEM;
        }
        assertTrue("blinks past two thirds", shown && hidden);
    }

    @Test
    public void fullFirecrackerMeterLaunchesWithFireOnKeyFive() {
        play(0);
        untilFree();
        Player2 p = player();
        // useSkill(0) counts one gift, as winLevel also relies on. 120 calls would pass 100, but
        // the meter stops there.
        for (int i = 0; i < 120; i++) {
            p.useSkill(0);
        }
        assertEquals(100, GameData.ultimateMeter);
        // The 5 key (code 53) launches the full firecracker: the meter empties and the player's
        // speed becomes 36.
        press(53);
        assertTrue(GameData.ultimate);
        assertEquals(0, GameData.ultimateMeter);
        assertEquals(36, Player2.speed);
        root.step();
        // One frame after the launch, the fire effect has at least one slot in use.
        assertTrue("fire", active(field(GameController.instance.board.effects, "huoYanHuoSlots")));
        until("the launch ends", () -> !GameData.ultimate);
    }

    @Test
    public void firecrackerDuringTheLaunchEndsTheLaunchAndTheRunFollows() {
        play(0);
        assertTrue(GameData.special);
        // The meter is filled while the opening launch still runs. Ending the firecracker also
        // ends that launch and leaves the player in state 2, the run.
        GameData.ultimateMeter = 100;
        press(53);
        until("the firecracker ends", () -> !GameData.ultimate);
        root.step();
        assertFalse(GameData.special);
        assertEquals("the run", 2, number(player(), "state"));
    }

    @Test
    public void theBackdropReloadsForEachLevelAndAStoppedLevelStillTakesFrames() {
        play(0);
        for (int level : new int[] {1, 2, 0}) {
            GameData.level = level;
            // Command 73 reloads the level for GameData.level. Stepping after each reload draws
            // the backdrop of levels 1, 2 and 0 in turn.
            root.game.handleCommand(73);
            root.step();
        }
        // After dispose, one more frame must still step without failing.
        root.game.dispose();
        root.step();
    }

    @Test
    public void pauseMenuResumesSetsVolumeShowsHelpAndExitsToTheMainMenu() {
        play(0);
        MainMenuScreen menu = GameController.instance.hud.menuPanel;
        // -7 pauses the game, which enters state 3 at once. The menu panel takes keys from phase
        // 1.
        press(-7);
        assertEquals(3, GameController.state);
        until("pause menu", () -> menu.phase == 1);
        press(-5);
        until("resumed", () -> GameController.state == 0);
        press(-7);
        until("pause menu", () -> menu.phase == 1);
        // -4 moves down the list and -5 confirms. The panel's state is -1 for the list, 1 for
        // volume, 2 for help and 3 for exit.
        press(-4);
        press(-5);
        until("volume", () -> menu.phase == 1 && number(menu, "state") == 1);
        // Holding -4 for ten frames raises the volume from 0.
        root.keyPressed(-4);
        frames(10);
        root.keyReleased(-4);
        assertTrue(MusicPlayer.volume > 0);
        press(-7);
        until("list", () -> menu.phase == 1 && number(menu, "state") == -1);
        press(-4);
        press(-5);
        until("help", () -> menu.phase == 1 && number(menu, "state") == 2);
        // -3 from the first help topic wraps to the last of ten, index 9.
        press(-3);
        assertEquals("ten topics, wrapping from the first to the last", 9, number(menu, "helpTopic"));
        press(-5);
        until("help text", () -> menu.phase == 1 && (Boolean) field(menu, "helpVisible"));
        press(-7);
        until("help list", () -> menu.phase == 1 && !(Boolean) field(menu, "helpVisible"));
        press(-7);
        until("list", () -> menu.phase == 1 && number(menu, "state") == -1);
        press(-4);
        press(-5);
        until("exit panel", () -> menu.phase == 1 && number(menu, "state") == 3);
        // -6 on the exit panel leaves the level for the main menu, state 1.
        press(-6);
        until("main menu", () -> AppRoot.gameState == 1);
    }
}

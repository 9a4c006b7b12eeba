/*
 * Drives the title screen and the main menu through Phone. Each test restarts with music muted and
 * every map but 0 locked, then presses keys and checks game state, private fields and frame
 * pixels. openEntry reaches entry n by pressing right n times from entry 0, so entries are
 * numbered 0 map select, 1 volume, 2 tips, 3 credits, 4 shop, 5 exit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The title, the main menu and its entries. */
public class MenuTest extends Phone {
    /**
     * The colour at (60, 200) once the map select board is drawn.
     */
    static final int BOARD = 0x785028;

    @Before
    public void fresh() {
        restart();
        MusicPlayer.volume = 0;
        GameData.unlockedLevel = 0;
    }

    @Test
    public void titleAnyKeyFlashesWhiteThenLoadsTheMainMenu() {
        // animTimer -1 marks the title as ready for keys. Any key, here 2 (code 50), starts a
        // white flash drawn on the next frame.
        until("title", () -> AppRoot.gameState == 5 && root.title.animTimer == -1);
        press(50);
        root.step();
        assertEquals(0xFFFFFF, pixel(10, 10));
        until("loading", () -> AppRoot.gameState == 3);
        until("main menu", Phone::atMainMenu);
    }

    @Test
    public void mainMenuLeftWrapsAroundAndConfirmOpensTheEntryAfterTheSlide() {
        toMainMenu();
        // Two lefts from entry 0 wrap to entry 4, the shop. -6 confirms as -5 does, and the labels
        // slide out before state 7 begins.
        press(-3);
        press(-3);
        press(-6);
        root.step();
        assertEquals("labels slide out first", 1, AppRoot.gameState);
        until("entry 4, the shop", () -> AppRoot.gameState == 7);
    }

    @Test
    public void lockedMapShowsItsHintAndMapZeroPlaysTheStoryThenLevelZero() {
        openEntry(0);
        until("map select", () -> pixel(60, 200) == BOARD);
        // Right selects map 1, which is locked at unlockedLevel 0, and the tile drawn at (119,
        // 154) shows the locked colour.
        press(-4);
        frames(10);
        assertEquals("map 1 is locked", 0x1E1E1E, pixel(119, 154));
        // Confirming a locked map opens a hint panel instead of a level, and the 0 key closes it.
        press(-5);
        until("hint panel", () -> GameUi.getState() == 1);
        press(48);
        until("hint closed", () -> GameUi.getState() == 0);
        press(-3);
        press(-5);
        // Map 0 first plays EndScreen mode 0, the story, and -7 goes on from it to level 0.
        until("story", () -> AppRoot.gameState == 4);
        assertEquals(0, EndScreen.mode);
        press(-7);
        until("level", () -> AppRoot.gameState == 2);
        assertEquals(0, GameData.level);
    }

    @Test
    public void mapSelectBacksOutAndAnUnlockedMapStartsItsLevel() {
        GameData.unlockedLevel = 2;
        openEntry(0);
        press(-7);
        until("main menu", Phone::atMainMenu);
        press(-5);
        until("map select", () -> root.menu.slideState == 1 && pixel(60, 200) == BOARD);
        press(-4);
        press(-4);
        // With maps up to 2 open, two rights select map 2 and -6 starts it, reaching state 10, the
        // goal panel.
        press(-6);
        until("level 2", () -> AppRoot.gameState == 2 && GameController.state == 10);
        assertEquals(2, GameData.level);
    }

    @Test
    public void volumeHeldRightFillsTheBarStartsMenuMusicAndLeftSoftKeyMutes() {
        openEntry(1);
        // Holding right raises the volume until it reaches 100. The frame after shows the bar
        // filled to its last pixel, at x 168.
        root.keyPressed(-4);
        until("full volume", () -> MusicPlayer.volume == 100);
        root.keyReleased(-4);
        root.step();
        assertEquals(0xFFFF00, pixel(45 + 24 + 99, 154));
        // Raising the volume creates the player for track 0, the menu music. -6 then mutes and
        // drops the player.
        assertNotNull(field(MusicPlayer.instance, "player"));
        assertEquals(0, MusicPlayer.instance.track);
        press(-6);
        assertEquals(0, MusicPlayer.volume);
        assertNull(field(MusicPlayer.instance, "player"));
        press(-7);
        until("main menu", Phone::atMainMenu);
    }

    @Test
    public void tipsListWrapsOpensTheTextAndBacksOut() {
        openEntry(2);
        // Left from the first tip wraps to the last of ten, index 9.
        press(-3);
        assertEquals(9, number(root.menu, "listIndex"));
        press(-4);
        press(-5);
        // scrolling is true while a tip's text is shown.
        until("tip text", () -> (Boolean) field(root.menu, "scrolling") && root.menu.slideState == 1);
        press(-7);
        until("tip closed", () -> !(Boolean) field(root.menu, "scrolling") && root.menu.slideState == 1);
        press(-7);
        until("main menu", Phone::atMainMenu);
    }

    @Test
    public void creditsScrollUpLeftReversesRightSpeedsUp() {
        openEntry(3);
        int y = number(root.menu, "scrollY");
        // Untouched, the credits rise 2 per frame, so two frames move them 4 up.
        frames(2);
        assertEquals(y - 4, number(root.menu, "scrollY"));
        root.keyPressed(-3);
        frames(3);
        // From y - 4, the three frames add -2, then +2 twice: left reverses the motion one frame
        // late, ending at y - 2.
        assertEquals(y - 4 - 2 + 4, number(root.menu, "scrollY"));
        root.keyReleased(-3);
        root.keyPressed(-4);
        frames(3);
        // From y - 2, the three frames add +2, still reversed, then -4 twice: right doubles the
        // upward speed, ending at y - 8.
        assertEquals(y - 2 - 2 - 4, number(root.menu, "scrollY"));
        root.keyReleased(-4);
        press(-7);
        until("main menu", Phone::atMainMenu);
    }
}

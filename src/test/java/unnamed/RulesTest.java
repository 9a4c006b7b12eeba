/*
 * Drives the game through the Phone test base to check one rule per test: text splitting and
 * paging, a level's win target, death by falling rows, shop menu states, skill and meter
 * interplay, score transfer, best-score ties and the story-to-level flow. Before each test, fresh
 * restarts the game and zeroes the music volume. Each test then sets static GameData fields
 * directly, steps the game and asserts on the same statics, so that reset keeps one test from
 * leaking into the next.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import org.junit.Before;
import org.junit.Test;

/** The rules the game rests on: text layout, targets, death, the shop, items and scores. */
public class RulesTest extends Phone {
    @Before
    public void fresh() {
        restart();
        // Set after restart, so this volume is the one in force for the test whatever restart
        // itself sets.
        MusicPlayer.volume = 0;
    }

    @Test
    public void textSplitsAtSeparatorsAndWidthAndPagesPadWithNulls() {
        Font font = GameGlobals.font;
        assertArrayEquals(new String[] {"ab"}, GameUtil.splitText(font, "ab", "&", 200));
        // The width is one pixel more than "aaaa", so that segment fits and the break comes from
        // the separator, not from the width.
        assertArrayEquals(new String[] {"aaaa", "bb"}, GameUtil.splitText(font, "aaaa&bb", "&", font.stringWidth("aaaa") + 1));
        // With no separator and room for three characters plus a pixel, "abcdefgh" is expected to
        // break by width into 3, 3 and 2 characters.
        String[] lines = GameUtil.splitText(font, "abcdefgh", "&", font.stringWidth("abc") + 1);
        assertArrayEquals(new String[] {"abc", "def", "gh"}, lines);
        // One row is taken as font height plus 2, and paginate gets room for two such rows, so
        // three lines make two pages and the short second page is padded with null.
        int row = font.getHeight() + 2;
        String[][] pages = GameUtil.paginate(font, lines, row * 2, 2);
        assertEquals(2, pages.length);
        assertArrayEquals(new String[] {"abc", "def"}, pages[0]);
        assertEquals("gh", pages[1][0]);
        assertNull(pages[1][1]);
        // A single line with room for five rows still gives one page.
        assertEquals(1, GameUtil.paginate(font, new String[] {"x"}, row * 5, 2).length);
    }

    @Test
    public void aLevelIsNotWonOneGiftBelowItsOwnTarget() {
        play(4);
        // 599 hits, one short of the 600 target this test assumes for level 4, must leave state 0
        // and countdown 1 after a step, so the level is not won.
        GameData.hitCount = 599;
        root.step();
        assertEquals(0, GameController.state);
        assertEquals(1, GameController.countdown);
    }

    @Test
    public void eightRowsFallenInARowKillAndAForwardRowResetsTheCount() {
        play(0);
        ScrollingLevel level = GameController.instance.board.level;
        // A negative scrollSpeed makes descentCount rise; the forward speed afterwards must bring
        // it back to 0, so only rows fallen in a row count.
        level.scrollSpeed = -26;
        while (level.descentCount < 3) {
            level.update();
        }
        level.scrollSpeed = 26;
        while (level.descentCount != 0) {
            level.update();
        }
        level.scrollSpeed = -26;
        while (level.descentCount < 7) {
            level.update();
        }
        // Seven rows in a row leave the player alive; the eighth must kill.
        assertFalse(Player2.dead);
        while (level.descentCount < 8) {
            level.update();
        }
        assertTrue(Player2.dead);
    }

    @Test
    public void shopFreeRoleIsOwnedOwnedPerkOnlyNotifiesAndExactCoinsBuy() {
        GameData.coins = 1000;
        GameData.owned4 = true;
        GameData.owned5 = false;
        toShop();
        press(-4);
        press(-5);
        // State 2 is the equip prompt, so the free default role is treated as already owned.
        assertEquals("the free default role is owned", 2, number(root.shop, "menuState"));
        press(-7);
        press(-2);
        press(-5);
        assertEquals("an owned perk only notifies", 3, number(root.shop, "menuState"));
        // State 3 is the notice for an owned perk; key -6 leaves it at 3 instead of buying again.
        press(-6);
        assertEquals(3, number(root.shop, "menuState"));
        press(-7);
        press(-4);
        press(-5);
        assertEquals("exactly the price buys", 1, number(root.shop, "menuState"));
        // State 1 (purchase prompt) rather than 4 (too few coins) shows that 1000 coins are
        // enough; -7 then backs out, so nothing is bought and nothing is spent.
        press(-7);
        assertFalse(GameData.owned5);
        assertEquals(1000, GameData.coins);
    }

    @Test
    public void effectsBlockItemsButMeterGainsCountAndTheFirecrackerNeedsAFullMeter() {
        play(0);
        // Skills are tried only once the launch ends and GameData.special is false.
        until("launch over", () -> !GameData.special);
        Player2 p = player();
        GameData.pendingSkill6 = false;
        p.useSkill(6);
        assertTrue(GameData.charging);
        // While charging, skills 3 and 12 must not start leaping or striking, yet their meter
        // gains still apply: 93 rises to 98.
        GameData.ultimateMeter = 93;
        p.useSkill(3);
        p.useSkill(12);
        assertFalse(GameData.leaping);
        assertFalse(GameData.striking);
        assertEquals(98, GameData.ultimateMeter);
        // Skill 14 would take 98 past 100, so the meter stops at 100.
        p.useSkill(14);
        assertEquals("capped", 100, GameData.ultimateMeter);
        // At 99 the firecracker on key 53 must neither fire nor spend the meter.
        GameData.ultimateMeter = 99;
        press(53);
        assertFalse(GameData.ultimate);
        assertEquals(99, GameData.ultimateMeter);
    }

    @Test
    public void pendingPointsMoveIntoTheScoreInChunksWithoutLoss() {
        play(0);
        GameHud hud = GameController.instance.hud;
        GameData.score = 0;
        // One update moves 100 of the 215 pending points; ten more are enough to move the other
        // 115, ending at 215 score and 0 pending.
        GameData.pendingScore = 215;
        hud.update();
        assertEquals(100, GameData.score);
        for (int i = 0; i < 10; i++) {
            hud.update();
        }
        assertEquals(215, GameData.score);
        assertEquals(0, GameData.pendingScore);
    }

    @Test
    public void aTiedScoreIsNoNewBest() {
        GameData.bestScores[0] = 345;
        play(0);
        GameData.pendingScore = 0;
        // The run ends at exactly the stored best of 345, and hitCount 200 lets the step finish
        // the level so the info panel can count.
        GameData.score = 345;
        GameData.hitCount = 200;
        root.step();
        InfoPanel panel = GameController.instance.hud.infoPanel;
        until("counted", () -> number(panel, "state") == 1);
        assertFalse((Boolean) field(panel, "isNewBest"));
        assertEquals(345, GameData.bestScores[0]);
    }

    @Test
    public void theStoryEndsByItselfAndStartsLevelZero() {
        GameData.level = 0;
        // No key is pressed after the loader starts, so the story must end by itself and lead to
        // state 2 with level 0.
        root.loading.start(4, 0);
        until("story", () -> AppRoot.gameState == 4);
        until("level 0", () -> AppRoot.gameState == 2);
        assertEquals(0, GameData.level);
    }
}

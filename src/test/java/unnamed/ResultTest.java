/*
 * Drives a level to its end through Phone. winLevel sets hitCount one short of the target and
 * counts one more gift. fallOff clears every entity slot after the opening launch so the player
 * falls. The tests read the info panel's private fields and GameData. GameGlobals.paused is
 * cleared before and after each test, and its value decides which answer the full-version gate
 * gives.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The win and lose panels, and the full-version gate behind the win panel. */
public class ResultTest extends Phone {
    @Before
    public void fresh() {
        restart();
        GameGlobals.paused = false;
        // Coins, unlocks and level 0's best start at 0, so the stored best and the money can be
        // compared exactly.
        GameData.coins = 0;
        GameData.unlockedLevel = 0;
        GameData.bestScores[0] = 0;
    }

    @After
    public void closeGate() {
        GameGlobals.paused = false;
    }

    static InfoPanel panel() {
        return GameController.instance.hud.infoPanel;
    }

    static void winLevel(int target) {
        // Starting one short of the target, the single gift from useSkill(0) reaches it, and the
        // next frame enters state 6, the win.
        GameData.hitCount = target - 1;
        player().useSkill(0);
        root.step();
        assertEquals("the last gift wins", 6, GameController.state);
        // The panel reaches state 1 once its score has been counted.
        until("counted", () -> number(panel(), "state") == 1);
    }

    /** Empties the level after the launch, so nothing is under the player, until the lose panel. */
    static void fallOff() {
        until("launch over", () -> !GameData.special);
        for (int[][] row : entities()) {
            for (int[] slot : row) {
                slot[0] = -1;
            }
        }
        until("lose panel", () -> GameController.state == 7 && number(panel(), "state") == 1);
        assertTrue(Player2.dead);
    }

    @Test
    public void winCountsScoreBestAndMoneyAndTheGateAnswersUnpaid() {
        play(0);
        GameData.score = 345;
        winLevel(200);
        int score = number(panel(), "score");
        assertTrue(score >= 345);
        assertEquals("best stored", score, GameData.bestScores[0]);
        // Money is the score in whole hundreds, so a score of 345 gives 3 coins.
        assertEquals("money counted into the coins", score / 100, GameData.coins);
        assertTrue("NEW", (Boolean) field(panel(), "isNewBest"));
        // -7 on the win panel asks the gate, shown as dialog type 1. -6 answers it with result 0,
        // which leaves level 1 locked and the win panel up.
        press(-7);
        root.step();
        assertEquals("the billing stand-in asks for the full version", 1, DialogManager.dialogType);
        press(-6);
        root.step();
        assertFalse(panel().delegating);
        assertEquals(0, DialogManager.dialogResult);
        assertEquals(6, GameController.state);
        assertEquals(0, GameData.unlockedLevel);
        assertFalse(GameGlobals.paused);
        // A further -6 on the win panel returns to the main menu with level 0 kept.
        press(-6);
        until("main menu", () -> AppRoot.gameState == 1);
        assertEquals(0, GameData.level);
    }

    @Test
    public void withTheFullVersionFlagWinsGoOnToTheNextLevelAndTheLastEndsTheGame() {
        // Setting paused before play makes the gate pass, so the win opens level 1 and -7 goes on
        // to it.
        GameGlobals.paused = true;
        play(0);
        winLevel(200);
        assertEquals(1, GameData.unlockedLevel);
        press(-7);
        until("level 1", () -> AppRoot.gameState == 2 && GameData.level == 1);
        play(9);
        // Level 9's target is 1500 gifts. Its win leads to EndScreen mode 100, the ending, instead
        // of another level.
        winLevel(1500);
        press(-7);
        until("the ending", () -> AppRoot.gameState == 4);
        assertEquals(100, EndScreen.mode);
        press(-7);
        until("main menu", () -> AppRoot.gameState == 1);
    }

    @Test
    public void fallingShowsTheLosePanelRetryRestartsAndBackAsksFirst() {
        play(0);
        fallOff();
        // A score set before retrying shows that retry clears it.
        GameData.score = 50;
        press(-6);
        assertEquals("retry", 5, GameController.state);
        assertEquals(0, GameData.score);
        assertFalse(Player2.dead);
        play(0);
        fallOff();
        // The first -7 opens the confirm and the second cancels it. Then -7 opens it again and -6
        // goes back to the main menu.
        press(-7);
        press(-7);
        assertFalse("cancel", (Boolean) field(panel(), "confirmShowing"));
        assertEquals(7, GameController.state);
        press(-7);
        press(-6);
        until("main menu", () -> AppRoot.gameState == 1);
    }
}

/*
 * Tests the shop by pressing keys and sampling pixels of the rendered frame. FRAME is the expected
 * colour of the selection frame and LOCK the colour of a locked item, both sampled at y 124. The
 * fresh setup gives 600 coins, clears owned0, owned2, owned4 and owned5, and sets equippedSlot to
 * 0. The menu states read through menuState are 0 browsing, 1 purchase prompt, 2 equip prompt and
 * 4 too few coins.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The shop, from main menu entry 4. */
public class ShopTest extends Phone {
    static final int FRAME = 0xE6C83C;
    static final int LOCK = 0x1E1E1E;

    @Before
    public void fresh() {
        restart();
        GameData.coins = 600;
        GameData.owned0 = false;
        GameData.owned2 = false;
        GameData.owned4 = false;
        GameData.owned5 = false;
        GameData.equippedSlot = 0;
    }

    static int menuState() {
        return number(root.shop, "menuState");
    }

    @Test
    public void shopBrowsesBuysRefusesTooFewCoinsEquipsBillsNothingAndGoesBack() {
        toShop();
        assertEquals(FRAME, pixel(37, 124));
        press(-4);
        root.step();
        assertEquals("the frame moves to item 1", FRAME, pixel(95, 124));
        assertEquals("item 0 is locked", LOCK, pixel(61, 124));
        // Key -3 returns to item 0; confirming its purchase takes 600 coins to 100, a price of
        // 500.
        press(-3);
        press(-5);
        assertEquals("purchase prompt", 1, menuState());
        press(-6);
        assertTrue(GameData.owned0);
        assertEquals(100, GameData.coins);
        until("购买成功", () -> GameUi.getState() == 1);
        press(48);
        until("closed", () -> GameUi.getState() == 0);
        press(-4);
        root.step();
        assertFalse("the lock goes", pixel(61, 124) == LOCK);
        // The next item costs more than the 100 coins left, so confirming gives state 4, and -7
        // returns to state 0 without buying.
        press(-4);
        press(-5);
        assertEquals("too few coins", 4, menuState());
        press(-7);
        assertEquals(0, menuState());
        assertFalse(GameData.owned2);
        // Back on the now-owned item, confirming opens the equip prompt, and -6 is expected to
        // equip it as slot 1.
        press(-3);
        press(-3);
        press(-5);
        assertEquals("equip prompt", 2, menuState());
        press(-6);
        assertEquals(1, GameData.equippedSlot);
        // A further -6 opens the coin purchase box (dialogType 0); DialogManager adds no coins, so
        // closing it with -7 leaves 100.
        press(-6);
        root.step();
        assertEquals("兑换金币", 0, DialogManager.dialogType);
        press(-7);
        frames(2);
        assertFalse(root.shop.overlayActive);
        assertEquals("unpaid", 100, GameData.coins);
        press(-7);
        until("back to the main menu", () -> AppRoot.gameState == 1);
        play(0);
        // The pixel 20 above the player's position is expected to show the equipped role's colour.
        assertEquals("the equipped role plays", 0x5AC85A, pixel(player().posX, player().posY - 20));
    }

    @Test
    public void boughtPerksShowAfterimagesAndJetShoesInPlay() {
        GameData.owned4 = true;
        GameData.owned5 = true;
        play(0);
        Player2 p = player();
        until("rising", () -> !GameData.special);
        // With owned5 set, skill 7 while rising should draw the jet shoes at 7 left and 7 below
        // the player's position.
        p.useSkill(7);
        root.step();
        assertEquals("jet shoes while rising", 0xFF961E, pixel(p.posX - 7, p.posY + 7));
        // The pixel below the player is recorded with owned4 set, then the frame is re-rendered
        // with owned4 cleared; the pixel must differ, so the afterimage depends on the perk.
        int trail = pixel(p.posX + 12, p.posY + 30);
        GameData.owned4 = false;
        root.game.render(root.frameImage.getGraphics());
        assertNotEquals("an afterimage trails below the player", pixel(p.posX + 12, p.posY + 30), trail);
    }
}

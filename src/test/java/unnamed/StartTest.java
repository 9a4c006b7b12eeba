/*
 * Checks start-up: root must be the current Displayable, and the game must begin in state 3.
 * During loading, each step counts how many of six points (x 45 to 195, 30 apart, y 280) show LIT;
 * that count must never drop and must reach 6 before state 5. Over 12 further steps, the pixel at
 * (120, 300) must show both of its colours, so the prompt blinks.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import main.myMid;
import org.junit.Test;

/** The host starts main.myMid, a loading screen runs, then the title blinks its prompt. */
public class StartTest extends Phone {
    static final int LIT = 0xE6C83C;

    @Test
    public void hostStartShowsLoadingBlocksThenBlinkingTitle() {
        assertSame(root, Display.getDisplay(myMid.instance).getCurrent());
        assertEquals(3, AppRoot.gameState);
        int lit = 0;
        while (AppRoot.gameState == 3) {
            root.step();
            // Stops counting once loading ends, so the last counted frame is still a loading
            // frame.
            if (AppRoot.gameState != 3) {
                break;
            }
            int now = 0;
            for (int i = 0; i < 6; i++) {
                if (pixel(45 + 30 * i, 280) == LIT) {
                    now++;
                }
            }
            assertTrue("blocks stay lit", now >= lit);
            lit = now;
        }
        assertEquals(6, lit);
        assertEquals(5, AppRoot.gameState);
        boolean shown = false;
        boolean hidden = false;
        for (int i = 0; i < 12; i++) {
            root.step();
            shown |= pixel(120, 300) == 0xC83C3C;
            hidden |= pixel(120, 300) == 0x283C6E;
        }
        assertTrue("the prompt blinks", shown && hidden);
    }
}

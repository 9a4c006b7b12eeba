/*
 * Checks the exit entry of the main menu: the right soft key (-7) goes back with the MIDlet still
 * current, and confirming the entry again and pressing the left soft key (-6) makes the host take
 * the MIDlet down.
 */
package unnamed;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import main.myMid;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Main menu entry 5 quits the MIDlet on -6 and goes back on -7. */
public class ExitTest extends Phone {
    @Test
    public void exitGoesBackOnRightSoftKeyAndQuitsOnLeft() {
        restart();
        openEntry(5);
        press(-7);
        until("main menu", Phone::atMainMenu);
        assertSame(myMid.instance, MIDletBridge.getCurrentMIDlet());
        press(-5);
        // The -5 confirms the entry the cursor is still on. Slide state 1 is the settled state
        // that openEntry also waits for before sending keys.
        until("exit", () -> root.menu.slideState == 1);
        press(-6);
        assertNotSame("the host took the MIDlet down", myMid.instance, MIDletBridge.getCurrentMIDlet());
    }
}

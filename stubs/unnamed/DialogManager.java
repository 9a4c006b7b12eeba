package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * STAND-IN for the billing (paid purchase) module; no billing service is reached. It shows a
 * plain box with one line for the purchase asked (dialogType 0: coins, 1: the full version),
 * takes the soft keys -6 and -7, answers unpaid, and closes with dialogResult = -1. It never
 * adds coins and never sets GameGlobals.paused.
 */
public final class DialogManager {
    public static int dialogType;
    /** 0 while the box is open, -1 once it has answered. */
    public static int dialogResult;

    public static void clear() {
        dialogResult = 0;
    }

    public void onKey(int key) {
        if (key == -6 || key == -7) {
            dialogResult = -1;
        }
    }

    public void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(10, 140, 220, 40);
        g.setColor(-1);
        g.drawRect(10, 140, 220, 40);
        g.setFont(GameGlobals.font);
        g.drawString(dialogType == 0 ? "兑换金币：未付费" : "激活正式版：未付费", 120, 152, 17);
    }
}

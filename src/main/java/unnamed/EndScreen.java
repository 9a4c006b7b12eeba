/*
 * Runs a full-screen interlude chosen by a mode byte: mode 0 scrolls a block of text, modes 1 and
 * 2 step through split lines with a fade-in and fade-out, and modes 100 and 101 print a centred
 * message, each ending by handing control to the loader. enterMode must run first, since it sets
 * the mode, rewinds the line index, starts a fade-in and prepares the text. After that the owner
 * calls update each frame, paint to draw and onKey for input. phase and alpha form a small fade
 * machine that onKey, update and updateAlpha share: a fade-in settles into shown, the key starts a
 * fade-out, and reaching hidden lets update move to the next line or leave.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class EndScreen {
    /**
     * Static, so the mode chosen by the last enterMode call is what startNextScreen, onKey, paint
     * and update all read.
     */
    public static byte mode = 0;
    private Image continueImage = null;
    private String[] lines = null;
    private int lineIndex = 0;
    /**
     * Text box handed to ScrollingText.setup in mode 0; textWidth, 210, is also the wrap width for
     * the split lines of modes 1 and 2.
     */
    private int textX = 15;
    private int textY = 60;
    private int textWidth = 210;
    private int textHeight = 200;
    /**
     * Indexed by mode: entry 0 feeds the scroller, entries 1 and 2 are split at '&' into lines,
     * and modes 100 and 101 use none of them.
     */
    private String[] texts = {
        "华丽的都市里处处洋溢着欢乐愉悦的歌声。谁才是这灯红酒绿中最霸气的王者？谁才能拥有令人瞩目的鲜花与尖叫？音乐声已经响起，现在是属于你的热舞时间！",
        "  ",
        "  ",
    };
    // 0 hidden, 1 shown, 2 fading out, 3 fading in
    private int phase = 3;
    /**
     * Fade level from 0 to 255; only setPhase and updateAlpha write it.
     */
    private int alpha = 0;

    /**
     * Jumps to the starting level of a phase: fading out starts from a full 255 and fading in from
     * 0, so a fade always runs its whole course wherever alpha was.
     */
    private void setPhase(int p) {
        phase = p;
        switch (phase) {
            case 0:
                alpha = 0;
                return;
            case 1:
                alpha = 255;
                return;
            case 2:
                alpha = 255;
                return;
            case 3:
                alpha = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Advances the fade by one frame. Fading out loses 15 per call, so 255 reaches 0 after exactly
     * 17 calls and the phase drops to 0. Fading in gains 10, so from 0 it reaches 260 on the 26th
     * call, is clamped to 255, and the phase becomes 1.
     */
    private void updateAlpha() {
        switch (phase) {
            case 0:
                alpha = 0;
                return;
            case 1:
                alpha = 255;
                return;
            case 2:
                alpha -= 15;
                if (alpha <= 0) {
                    alpha = 0;
                    phase = 0;
                    return;
                }
                return;
            case 3:
                alpha += 10;
                if (alpha >= 255) {
                    alpha = 255;
                    phase = 1;
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Modes 0 to 2 load the current level. Modes 100 and 101 load the main menu instead. Any other
     * mode does nothing.
     */
    private static void startNextScreen() {
        switch (mode) {
            case 0:
                AppRoot.canvas.loading.start(2, GameData.level);
                return;
            case 1:
                AppRoot.canvas.loading.start(2, GameData.level);
                return;
            case 2:
                AppRoot.canvas.loading.start(2, GameData.level);
                return;
            case 100:
                AppRoot.canvas.loading.start(1, -1);
                return;
            case 101:
                AppRoot.canvas.loading.start(1, -1);
                return;
            default:
                return;
        }
    }

    private static void setMode(byte m) {
        mode = m;
    }

    public final void releaseBackground() {
        continueImage = null;
    }

    /**
     * Key code -7 is the only key acted on. In the scroll and message modes it leaves at once
     * through startNextScreen; in the line modes it only starts a fade-out, and only while the
     * line is fully shown, so presses made during a fade are ignored.
     */
    public final void onKey(int key) {
        switch (mode) {
            case 0:
                switch (key) {
                    case -7:
                        startNextScreen();
                        return;
                    default:
                        return;
                }
            case 1:
                switch (key) {
                    case -7:
                        if (phase == 1) {
                            setPhase(2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 2:
                switch (key) {
                    case -7:
                        if (phase == 1) {
                            setPhase(2);
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 100:
                switch (key) {
                    case -7:
                        startNextScreen();
                        return;
                    default:
                        return;
                }
            case 101:
                switch (key) {
                    case -7:
                        startNextScreen();
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Clears the 240 by 320 screen to black, then draws the mode's content. Colour -1 has all of
     * its low 24 bits set, so the messages are white. Anchor 17 is TOP|HCENTER, which centres them
     * on x 120. Modes 1 and 2 draw nothing here beyond the background.
     */
    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        switch (mode) {
            case 0:
                ScrollingText.instance.paint(g);
                break;
            case 100:
                g.setColor(-1);
                g.drawString("游戏结束", 120, 160, 17);
                break;
            case 101:
                g.setColor(-1);
                g.drawString("体验版结束", 120, 160, 17);
                break;
        }
        // Anchor 40 is BOTTOM|RIGHT, pinning the continue image's lower right corner at (238,
        // 318); the fade layer is drawn after it, on top of everything.
        g.drawImage(continueImage, 238, 318, 40);
        GameUi.drawFade(g);
    }

    /**
     * In modes 1 and 2 the next step starts only once a fade-out has reached phase 0. If more
     * lines remain, the next line fades in. After the last line the next screen starts.
     */
    public final void update() {
        // The mode switch runs before updateAlpha, so a line whose fade-out reaches phase 0 during
        // this call is acted on in the next call.
        switch (mode) {
            case 0:
                if (ScrollingText.instance.finished) {
                    startNextScreen();
                    break;
                }
                break;
            case 1:
                if (phase == 0) {
                    // lineIndex stays below lines.length; with a single line, the first fade-out
                    // goes straight to the next screen.
                    if (lineIndex < lines.length - 1) {
                        setPhase(3);
                        lineIndex++;
                        break;
                    } else {
                        startNextScreen();
                        break;
                    }
                }
                break;
            case 2:
                if (phase == 0) {
                    if (lineIndex < lines.length - 1) {
                        setPhase(3);
                        lineIndex++;
                        break;
                    } else {
                        startNextScreen();
                        break;
                    }
                }
                break;
        }
        updateAlpha();
    }

    /**
     * The parameter shadows the static field, and setMode copies it there. continueImage is loaded
     * only when null and is kept across calls until releaseBackground clears it.
     */
    public final void enterMode(byte mode) {
        setMode(mode);
        lineIndex = 0;
        setPhase(3);
        if (continueImage == null) {
            continueImage = ImageLoader.loadImage("/cg/jixu.png");
        }
        switch (mode) {
            case 0:
                ScrollingText.instance.setup(GameGlobals.font, texts[0], textX, textY, textWidth, textHeight);
                return;
            case 1:
                lines = GameUtil.splitText(GameGlobals.font, texts[1], "&", textWidth);
                return;
            case 2:
                lines = GameUtil.splitText(GameGlobals.font, texts[2], "&", textWidth);
                return;
            default:
                return;
        }
    }
}

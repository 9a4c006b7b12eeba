/*
 * Draws the title background with a blinking prompt until begin is called, then plays a short exit
 * animation that hands over to the loading screen. loadImages must be called with stage 60 before
 * render, since other stages load nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleScreen {
    public int frameCount;
    public Image background;
    public Image pressPrompt;
    public int animTimer = -2;

    public final void loadImages(int stage) {
        switch (stage) {
            case 60:
                this.background = ImageLoader.loadImage("/start.png");
                this.pressPrompt = ImageLoader.loadImage("/renyijian.png");
                break;
            default:
                return;
        }
    }

    public final void begin() {
        // animTimer stays -2 until the second render, when frameCount is 1, sets it to -1, so a
        // begin before then is ignored.
        if (this.animTimer == -1) {
            this.animTimer = 0;
        }

    }

    public final void render(Graphics g) {
        g.drawImage(this.background, 0, 0, 20);
        if (this.frameCount == 1) {
            this.animTimer = -1;
        }

        if (this.frameCount >= 1) {
            if (this.animTimer < 0) {
                // The prompt blinks, shown for 5 frames out of every 10.
                if (this.frameCount % 10 < 5) {
                    g.drawImage(this.pressPrompt, 120, 293, 17);
                }
            } else if (this.animTimer % 2 == 0) {
                if (this.animTimer < 2) {
                    g.setColor(16777215);
                    g.fillRect(0, 0, 240, 320);
                }

                g.drawImage(this.pressPrompt, 120, 293, 17);
                if (this.animTimer >= 20) {
                    AppRoot.canvas.loading.start(1, -1);
                }
            }
        }

        if (this.animTimer > -1) {
            ++this.animTimer;
        }

        ++this.frameCount;
    }
}

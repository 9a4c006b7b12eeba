/*
 * Holds the shared overlay state and images as static fields. Each loader fills an image group
 * only while its field is null, and releaseImages nulls them all so the next load reads them
 * again. Each frame, callers draw three things: a full-screen fade driven by startFade and
 * drawFade; a popup panel that grows from the screen centre, shows a title and lines, then shrinks
 * (setSingleRollingMessage, setState, drawPanel); and an item banner that slides across a tiled
 * strip (startGetItem, updateAndDrawBanner). The drawKeyPair methods place soft-key icons and
 * labels in the bottom corners of a 240 by 320 screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUi {

    /**
     * Eleven sprites that loadUi builds from the daoju folder, indexed 0 to 10.
     */
    public static Sprite[] itemSprites;

    /**
     * Digit image sets from the numb folder that loadDigits fills, with 11, 10 and 13 images; null
     * means not loaded yet.
     */
    public static Image[] digitImages0 = null;
    public static Image[] digitImages1 = null;
    public static Image[] digitImages2 = null;
    /**
     * Eleven images /ui/0.png to /ui/10.png, loaded by loadDigits along with the digit sets.
     */
    public static Image[] uiImages;
    /**
     * Twelve images loaded by loadDigits from the fsn files in the numb folder.
     */
    public static Image[] fsnNumbers;

    /**
     * Body text of the popup panel, one row per entry, set together with title by
     * setSingleRollingMessage.
     */
    private static String[] lines;
    /**
     * Optional first panel row, drawn in red; when null, the lines move up and are centred instead
     * of left-aligned.
     */
    private static String title;
    /**
     * Two icons: index 0 is drawn in the bottom-left corner, index 1 in the bottom-right.
     */
    public static Image[] keyIcons = null;

    /**
     * Seven labels, 0 to 6, each paired with an icon by one of the drawKeyPair methods.
     */
    public static Image[] keyStrings = null;

    /**
     * Five strip frames tiled across the banner row; bannerFrame picks which one is drawn.
     */
    private static Image[] startLines = null;

    /**
     * Panel state: 0 hidden, 3 growing, 1 fully open with text, 2 shrinking; drawPanel moves 3 on
     * to 1 and 2 on to 0.
     */
    private static int state = 0;

    /**
     * Current half-width of the panel's clip around x 120; it steps toward 0 or panelTargetWidth
     * while the panel shrinks or grows.
     */
    private static int panelWidth = 0;

    /**
     * Current half-height of the panel's clip around y 160, stepped like panelWidth.
     */
    private static int panelHeight = 0;

    /**
     * Half-width the panel opens to; 110 gives a clip from x 10 to 230, the span the frame tiles
     * are drawn across.
     */
    private static int panelTargetWidth = 110;

    private static int panelTargetHeight = 40;

    /**
     * Nine frame pieces for drawPanel: 0 to 3 are corners, 4 the fill tile, 5 and 6 the top and
     * bottom edges, 7 and 8 the left and right edges.
     */
    public static Image[] shopImages = null;

    /**
     * Horizontal wobble for the any-key prompt: a 12-step cycle from -3 up to 3 and back, indexed
     * by the global counter modulo 12.
     */
    private static int[] offsetArray = new int[]{
            -3, -2, -1, 0, 1, 2, 3, 2, 1, 0, -1, -2
    };
    public static Image anyKeyImage = null;

    public static Image overlay = null;

    /**
     * One band of 10 rows of 240 ARGB pixels, drawn repeatedly down the screen. Every write here
     * changes only the alpha byte, so the colour stays as created: zeros, which is black.
     */
    public static int[] fadeBuffer = new int[240 * 10];

    /**
     * 淡入淡出的透明度值
     */
    public static int fadeAlpha = 0xFF;

    /**
     * 淡入淡出的过渡状态: 0 = 不使用, 1 = 渐入, 2 = 渐入完成, -1 = 渐出, -2 = 渐出完成
     */
    private static int fadeState;

    /**
     * Fade area size; drawFade uses screenWidth as both the band width and the row stride of
     * fadeBuffer.
     */
    public static int screenWidth = 240;

    public static int screenHeight = 320;

    /**
     * Top-left offset applied to the fade bands and to the solid black fill.
     */
    public static int originX = 0;

    public static int originY = 0;

    /**
     * Nulls every image group so loadUi and the other loaders, which load only into null fields,
     * read them again. The banner image is cleared too, while the fade buffer and the panel, fade
     * and banner states are kept.
     */
    public static void releaseImages() {
        itemSprites = null;
        shopImages = null;
        anyKeyImage = null;
        overlay = null;
        digitImages2 = null;
        digitImages1 = null;
        digitImages0 = null;
        keyStrings = null;
        keyIcons = null;
        uiImages = null;
        fsnNumbers = null;
        startLines = null;
        bannerImage = null;
    }

    /**
     * Sets the panel size for the new state. States 1 and 2 start at full target size, and state 2
     * then shrinks from there. States 0 and 3 start at zero, and state 3 then grows. Any other
     * value is stored with the size left as is, and drawPanel draws nothing for it.
     */
    public static void setState(int newState) {
        state = newState;
        switch (state) {
            case 0: {
                panelWidth = 0;
                panelHeight = 0;
                break;
            }
            case 1: {
                panelWidth = panelTargetWidth;
                panelHeight = panelTargetHeight;
                break;
            }
            case 2: {
                panelWidth = panelTargetWidth;
                panelHeight = panelTargetHeight;
                break;
            }
            case 3: {
                panelWidth = 0;
                panelHeight = 0;
                break;
            }
        }
    }

    /**
     * 开始或结束一次淡入淡出效果
     *
     * @param fadeIn true表示透明到可见，否则为可见到透明
     */
    public static void startFade(boolean fadeIn) {
        // Fade in darkens: alpha starts at 0, drawFade raises it to 255, then switches to a solid
        // black fill. Fade out starts fully black and clears to transparent.
        if (fadeIn) {
            GameUi.fadeState = 1;
            GameUi.fadeAlpha = 0;
            for (int i = 0; i < GameUi.fadeBuffer.length; i++) {
                // Only the alpha byte is replaced; the low 24 bits keep the buffer's colour.
                GameUi.fadeBuffer[i] = (GameUi.fadeAlpha << 24) | (GameUi.fadeBuffer[i] & 0xFFFFFF);
            }
        } else {
            GameUi.fadeState = -1;
            GameUi.fadeAlpha = 0xFF;
            for (int i = 0; i < GameUi.fadeBuffer.length; i++) {
                GameUi.fadeBuffer[i] = (GameUi.fadeAlpha << 24) | (GameUi.fadeBuffer[i] & 0xFFFFFF);
            }
        }
    }

    /**
     * Steps the fade by 10 alpha per call, then paints it. State -1 counts down 255, 245, ... 5,
     * then is clamped to 0, over 26 calls; the next call sets -2 and draws nothing. State 1 counts
     * up from 0 to 255 in 26 calls; the next call sets 2 but still draws the buffer. State 2 fills
     * solid black on every call, -2 draws nothing, and any other state draws the buffer at its
     * current alpha.
     */
    public static void drawFade(Graphics g) {
        switch (fadeState) {
            case -2: {
                return;
            }
            case -1: {
                if (GameUi.fadeAlpha == 0) {
                    GameUi.fadeState = -2;
                    return;
                }
                GameUi.fadeAlpha -= 10;
                if (GameUi.fadeAlpha < 0) {
                    GameUi.fadeAlpha = 0;
                }
                for (int i = 0; i < GameUi.fadeBuffer.length; i++) {
                    GameUi.fadeBuffer[i] = (GameUi.fadeAlpha << 24) | (GameUi.fadeBuffer[i] & 0xFFFFFF);
                }
                break;
            }
            case 1: {
                if (GameUi.fadeAlpha == 0xFF) {
                    GameUi.fadeState = 2;
                    break;
                }
                GameUi.fadeAlpha += 10;
                if (GameUi.fadeAlpha > 0xFF) {
                    GameUi.fadeAlpha = 0xFF;
                }
                for (int i = 0; i < GameUi.fadeBuffer.length; i++) {
                    GameUi.fadeBuffer[i] = (GameUi.fadeAlpha << 24) | (GameUi.fadeBuffer[i] & 0xFFFFFF);
                }
                break;
            }
            case 2: {
                g.setColor(0x000000);
                g.fillRect(originX, originY, screenWidth, screenHeight);
                return;
            }
            default: {
                break;
            }
        }
        // Covers the screen with 33 bands of 10 rows, each drawing the same buffer with alpha
        // blending (processAlpha true); the scan length matches the buffer's 240-pixel row.
        for (int i = 0; i < 33; ++i) {
            g.drawRGB(GameUi.fadeBuffer, 0, GameUi.screenWidth, GameUi.originX, i * 10 + GameUi.originY, GameUi.screenWidth, 10, true);
        }
    }

    /**
     * Anchor 36 is BOTTOM|LEFT, so the left icon sits in the bottom-left corner at x and its label
     * is drawn one pixel higher. drawKeyPair2, 4, 5, 6 and 7 do the same with labels 1, 2, 3, 6
     * and 5.
     */
    public static void drawKeyPair0(Graphics g, int x) {
        g.drawImage(keyIcons[0], x, 320, 36);
        g.drawImage(keyStrings[0], x, 319, 36);
    }

    /**
     * Anchor 40 is BOTTOM|RIGHT and x is shifted by 240, so with x 0 the right icon and label 1
     * hug the bottom-right corner; drawKeyPair3 does the same with label 5.
     */
    public static void drawKeyPair1(Graphics g, int x) {
        g.drawImage(keyIcons[1], x + 240, 320, 40);
        g.drawImage(keyStrings[1], x + 240, 319, 40);
    }

    public static int getState() {
        return state;
    }

    public static void drawKeyPair2(Graphics g, int x) {
        g.drawImage(keyIcons[0], x, 320, 36);
        g.drawImage(keyStrings[1], x, 319, 36);
    }

    /**
     * Starts the banner in state 3, off the left edge. With dx 30 growing by 15 each frame, x goes
     * -50, -20, 25, 85, 160. At 160 it is past 120, so it parks at 140 in state 4, and the next
     * frame snaps it to 120 and holds in state 1. A bannerDelay of 2 keeps it there four frames,
     * because the post-decrement tests 2, 1, 0, then -1.
     */
    public static void startGetItem(Image image) {
        GameUi.bannerState = 3;
        GameUi.bannerImage = image;
        GameUi.bannerX = -50;
        GameUi.bannerFrame = 0;
        GameUi.bannerDx = 30;
        GameUi.bannerDelay = 2;
    }
    public static void drawKeyPair3(Graphics g, int x) {
        g.drawImage(keyIcons[1], x + 240, 320, 40);
        g.drawImage(keyStrings[5], x + 240, 319, 40);
    }

    /**
     * panelTargetHeight is a half-height around y 160: (fontHeight + 2) * rows / 2 + 8, with one
     * extra row for a title. With fontHeight 12, a title and 3 lines: 14 * 4 / 2 + 8 = 36, so the
     * panel is 72 px tall. lines must not be null.
     */
    public static void setSingleRollingMessage(String title, String[] lines) {
        GameUi.title = title;
        GameUi.lines = lines;
        if (GameUi.title == null) {
            panelTargetHeight = ((GameGlobals.fontHeight + 2) * GameUi.lines.length / 2 + 8);
        } else {
            panelTargetHeight = ((GameGlobals.fontHeight + 2) * (GameUi.lines.length + 1) / 2 + 8);
        }
        // State 3 resets the panel to zero size, so drawPanel grows it toward the new target; a
        // panel that is already open restarts its opening animation.
        setState(3);
    }

    public static void drawKeyPair4(Graphics g, int x) {
        g.drawImage(keyIcons[0], x, 320, 36);
        g.drawImage(keyStrings[2], x, 319, 36);
    }

    public static void drawKeyPair5(Graphics g, int x) {
        g.drawImage(keyIcons[0], x, 320, 36);
        g.drawImage(keyStrings[3], x, 319, 36);
    }

    public static void drawKeyPair6(Graphics g, int x) {
        g.drawImage(keyIcons[0], x, 320, 36);
        g.drawImage(keyStrings[6], x, 319, 36);
    }

    public static void drawKeyPair7(Graphics g, int x) {
        g.drawImage(keyIcons[0], x, 320, 36);
        g.drawImage(keyStrings[5], x, 319, 36);
    }

    /**
     * Banner state: 3 sliding in, 4 settling, 1 holding, 2 sliding out to the right, 0 idle.
     */
    private static int bannerState = 0;

    private static Image bannerImage = null;

    private static int bannerFrame = 0;

    /**
     * Centre x of the banner image, since anchor 3 is HCENTER|VCENTER.
     */
    private static int bannerX = 0;

    /**
     * Per-frame x step, raised by 15 on each moving frame so the motion speeds up.
     */
    private static int bannerDx = 0;

    private static int bannerDelay = 0;

    /**
     * Leaves the fade idle at -2 so nothing is drawn until startFade.
     */
    private static void initFade() {
        // The buffer is created only when it is missing, so an existing one is kept with its
        // colour bits.
        if (fadeBuffer == null) {
            fadeBuffer = new int[screenWidth * 10];
        }
        fadeAlpha = 0xFF;
        fadeState = -2;
    }

    /**
     * Loads the key images, banner strips, digit and ui sets, overlay, shop frame pieces and 11
     * item sprites, each only while its field is null, then sets the fade to idle. After
     * releaseImages it reloads everything; a second call without a release only resets the fade.
     */
    public static void loadUi() {
        loadKeyImages();
        if (startLines == null) {
            startLines = new Image[5];
            for (int i = 0; i < GameUi.startLines.length; i++) {
                startLines[i] = ImageLoader.loadImage("/ui/startLine_" + i + ".png");
            }
        }

        GameUi.loadDigits();

        if (overlay == null) {
            overlay = ImageLoader.loadImage("/ui/touming.png");
        }

        GameUi.loadShopImages();

        if (itemSprites == null) {
            itemSprites = new Sprite[11];
            for (int i = 0; i < GameUi.itemSprites.length; ++i) {
                GameUi.itemSprites[i] = new Sprite("/daoju/daoju_" + i + ".sprite", "/daoju/daoju_" + i + ".png");
            }
        }

        initFade();
    }

    /**
     * Needs loadUi (startLines) and startGetItem first. bannerFrame indexes startLines and stays
     * within 0..4.
     */
    public static void updateAndDrawBanner(Graphics g, int y) {
        switch (bannerState) {
            case 1: {
                if (bannerDelay-- < 0) {
                    bannerState = 2;
                    // Starting at -5 and adding 15 each frame, x goes 115, 125, 150, 190, 245,
                    // 315, 400. Past 340 the banner goes idle off-screen while the strip steps
                    // back down through its frames.
                    bannerDx = -5;
                }
                break;
            }
            case 2: {
                bannerX += bannerDx;
                bannerDx += 15;
                if (bannerFrame > 0) {
                    bannerFrame--;
                }
                if (bannerX > 340) {
                    bannerState = 0;
                }
                break;
            }
            case 3: {
                bannerX += bannerDx;
                bannerDx += 15;
                if (bannerFrame < 4) {
                    bannerFrame++;
                }
                // Passing 120 parks the image at 140 with no speed; state 4 pulls it back to 120
                // on the next frame, a one-frame bounce.
                if (bannerX > 120) {
                    bannerX = 140;
                    bannerDx = 0;
                    bannerState = 4;
                }
                break;
            }
            case 4: {
                bannerX += bannerDx;
                bannerX = 120;
                bannerState = 1;
                bannerDx -= 15;
                if (bannerFrame > 0) {
                    bannerFrame--;
                }
                break;
            }
            case 0: {
                if (bannerFrame > 0) {
                    bannerFrame--;
                }
                break;
            }
        }
        // The strip shows while its frame is above 0 or while the banner is entering, settling or
        // holding. It is tiled from x 0 with 240 / width + 1 copies to cover the width. Anchor 6
        // is VCENTER|LEFT, so y is the strip's centre line.
        if (bannerFrame != 0 || bannerState != 0 && bannerState != 2) {
            for (int x = 0; x < 240 / startLines[bannerFrame].getWidth() + 1; ++x) {
                g.drawImage(startLines[bannerFrame], startLines[bannerFrame].getWidth() * x, y, 6);
            }
        }
        // The banner image is drawn even when idle, at the last bannerX, which after sliding out
        // lies past 340, beyond the 240 px screen.
        g.drawImage(bannerImage, bannerX, y, 3);
    }

    /**
     * Draws the frame at its full target size but clipped to the current half-size around 120,
     * 160, so growing or shrinking reveals it from the centre, with the corner pieces riding the
     * clip edges. Text appears only in state 1; states 3 and 2 just change the size used by the
     * next frame's clip.
     */
    public static void drawPanel(Graphics g) {
        // 只有显示、收起、展开三个状态才绘制面板
        if (state != 1 && state != 2 && state != 3) {
            return;
        }
        if (state == 1) {
            g.setColor(-1);
        }
        g.setClip(120 - panelWidth, 160 - panelHeight, panelWidth * 2, panelHeight * 2);
        for (int i = 0; i < 14; i++) {
            // Rows of 16 px fill tiles; with a target half-height of 36 that is 72 / 16 + 1 = 5
            // rows, 80 px, enough to cover the 72 px body.
            for (int j = 0; j < panelTargetHeight * 2 / 16 + 1; j++) {
                g.drawImage(shopImages[4], 10 + i * 16, 160 - panelTargetHeight + j * 16, 20);
            }
        }
        for (int i = 0; i < 14; i++) {
            g.drawImage(shopImages[5], 10 + i * 16, 160 - panelTargetHeight, 20);
            // Anchor 36 (BOTTOM|LEFT) makes the bottom edge pieces end on y 160 plus the target,
            // the lower border.
            g.drawImage(shopImages[6], 10 + i * 16, 160 + panelTargetHeight, 36);
        }
        for (int i = 0; i < panelTargetHeight * 2 / 16 + 1; i++) {
            g.drawImage(shopImages[7], 10, 160 - panelTargetHeight + i * 16, 20);
            // Right edge pieces use anchor 24 (TOP|RIGHT), so they end at x 230.
            g.drawImage(shopImages[8], 230, 160 - panelTargetHeight + i * 16, 24);
        }
        g.drawImage(shopImages[0], 120 - panelWidth, 160 - panelHeight, 20);//tLImage
        g.drawImage(shopImages[1], 120 + panelWidth, 160 - panelHeight, 24);//tRImage
        g.drawImage(shopImages[2], 120 + panelWidth, 160 + panelHeight, 40);//bRImage
        g.drawImage(shopImages[3], 120 - panelWidth, 160 + panelHeight, 36);//bLImage
        // The clip goes back to the full screen before text, because the any-key prompt straddles
        // the bottom border and would be cut off by the panel clip.
        g.setClip(0, 0, 240, 320);
        switch (state) {
            case 1: {
                g.setFont(GameGlobals.font);
                g.setColor(0xFF0000);
                if (title != null) {
                    // The title sits 8 px below the top border; each line then steps down by
                    // fontHeight + 2, starting one step below the title.
                    g.drawString(title, 18, 160 - panelTargetHeight + 8, 20);
                    for (int i = 0; i < lines.length; i++) {
                        g.setColor(0xFFF000);
                        g.drawString(lines[i], 18, 160 - panelTargetHeight + (GameGlobals.fontHeight + 2) + 8 + (GameGlobals.fontHeight + 2) * i, 20);
                    }
                    // The prompt's x wobbles through offsetArray as GameGlobals.counter advances;
                    // anchor 3 centres it on the bottom border.
                    g.drawImage(anyKeyImage, offsetArray[GameGlobals.counter % offsetArray.length] + 120, 160 + panelTargetHeight, 3);
                } else {
                    for (int i = 0; i < lines.length; i++) {
                        g.setColor(0xFFF000);
                        g.drawString(lines[i], 120, 160 - panelTargetHeight + 8 + (GameGlobals.fontHeight + 2) * i, 17);
                    }
                    g.drawImage(anyKeyImage, offsetArray[GameGlobals.counter % offsetArray.length] + 120, 160 + panelTargetHeight, 3);
                }
                break;
            }
            case 2: {
                // Shrinks 15 px in width and 6 px in height per frame, each clamped at zero, and
                // hides the panel only when both reach zero. From 110 by 36, width needs 8 frames
                // and height 6, so closing takes 8 frames.
                panelWidth -= 15;
                panelHeight -= 6;
                if (panelWidth < 0) {
                    panelWidth = 0;
                }
                if (panelHeight < 0) {
                    panelHeight = 0;
                }
                if (panelWidth == 0 && panelHeight == 0) {
                    state = 0;
                }
                break;
            }
            case 3: {
                // Grows by the same steps and opens to state 1 only once both sizes equal the
                // target; the clamps make them land on it exactly.
                panelWidth += 15;
                panelHeight += 6;
                if (panelWidth > panelTargetWidth) {
                    panelWidth = panelTargetWidth;
                }
                if (panelHeight > panelTargetHeight) {
                    panelHeight = panelTargetHeight;
                }
                if (panelWidth == panelTargetWidth && panelHeight == panelTargetHeight) {
                    state = 1;
                }
                break;
            }
        }
    }

    /**
     * Each set loads only while its field is null, so repeated calls from loading steps reuse what
     * is already there.
     */
    public static void loadDigits() {
        if (digitImages0 == null) {
            digitImages0 = new Image[11];
            for (int i = 0; i < GameUi.digitImages0.length; ++i) {
                digitImages0[i] = ImageLoader.loadImage("/numb/nb0_" + i + ".png");
            }
        }

        if (digitImages1 == null) {
            digitImages1 = new Image[10];
            for (int i = 0; i < GameUi.digitImages1.length; ++i) {
                digitImages1[i] = ImageLoader.loadImage("/numb/nb1_" + i + ".png");
            }
        }

        if (digitImages2 == null) {
            digitImages2 = new Image[13];
            for (int i = 0; i < GameUi.digitImages2.length; ++i) {
                digitImages2[i] = ImageLoader.loadImage("/numb/nb2_" + i + ".png");
            }
        }

        if (uiImages == null) {
            uiImages = new Image[11];
            for (int i = 0; i < GameUi.uiImages.length; ++i) {
                uiImages[i] = ImageLoader.loadImage("/ui/" + i + ".png");
            }
        }

        if (fsnNumbers == null) {
            fsnNumbers = new Image[12];
            for (int i = 0; i < GameUi.fsnNumbers.length; ++i) {
                fsnNumbers[i] = ImageLoader.loadImage("/numb/fsn_" + i + ".png");
            }
        }
    }

    //商店
    public static void loadShopImages() {
        // Nine frame pieces, k_0 to k_8, for drawPanel, plus the any-key prompt it draws.
        if (shopImages == null) {
            shopImages = new Image[9];
            for (int i = 0; i < 9; i++) {
                shopImages[i] = ImageLoader.loadImage("/shop/k_" + i + ".png");
            }
        }
        if (anyKeyImage == null) {
            anyKeyImage = ImageLoader.loadImage("/ui/anyKeyOK.png");
        }
    }

    //控制键图标
    public static void loadKeyImages() {
        if (keyIcons == null) {
            keyIcons = new Image[2];
            for (int i = 0; i < keyIcons.length; i++) {
                keyIcons[i] = ImageLoader.loadImage("/ui/lrkey" + i + ".png");
            }
        }

        if (keyStrings == null) {
            keyStrings = new Image[7];
            for (int i = 0; i < keyStrings.length; i++) {
                keyStrings[i] = ImageLoader.loadImage("/ui/lrKeyString" + i + ".png");
            }
        }
    }

}

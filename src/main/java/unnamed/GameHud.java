/*
 * Draws and drives the in-level overlay, with GameController.state choosing what paint, onKey,
 * onKeyReleased and update do. In play (state 0) it draws the active item icon, the fruit counter,
 * the menu frame, the meter bar and the combo bonus. Other states hand off to the menu panel, the
 * info panel, GameUi's shared panel or a countdown. update walks the pre-play states forward (5 to
 * 10 to 9), the countdown itself switches to state 0, and each update ends by moving pending
 * points into the score. loadImages must run before paint and reset, because it creates the two
 * panels and loads the images they use; releaseImages drops them again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Gameplay HUD renderer with coin display and item slots.
 */
public final class GameHud {
    private Image frameImage;
    private Image titleImage;
    private Image menuImage;
    public MainMenuScreen menuPanel;
    public InfoPanel infoPanel;

    /**
     * Indexed by GameData.level in showLevelGoal, so the ten entries cover levels 0 to 9.
     */
    public static final String[] goalTexts = {
        "得到200个礼物通关！",
        "得到350个礼物通关！",
        "得到400个礼物通关！",
        "得到500个礼物通关！",
        "得到600个礼物通关！",
        "得到700个礼物通关！",
        "得到800个礼物通关！",
        "得到900个礼物通关！",
        "得到999个礼物通关！",
        "得到1500个礼物通关！",
    };

    private Image meterFrameImage;
    private Image meterFillImage;
    private Image jlImage;
    private Sprite fnSprite;
    /**
     * Countdown frames, 3 rows of 4, loaded from ready10 to ready13, ready20 to ready23 and
     * ready30 to ready33. Row countdown-1 is drawn, so a countdown of 3 shows the ready3x files.
     */
    private Image readyImages[][] = null;
    private Image startImage = null;

    /**
     * Static, so it outlives this instance; loadImages loads it only when null, so a new level's
     * image appears only after releaseImages has cleared it.
     */
    public static Image fruitImage;
    private String scoreText = "000";
    /**
     * Countdown timing: frameCounter counts paint calls up to 52, countdown runs from 3 down to
     * -1, and frameIndex steps through each digit's four frames from 3 down to 0.
     */
    private int frameCounter = 0;
    private int countdown = 3;
    private int frameIndex = 3;

    /**
     * Anchor 40 is BOTTOM|RIGHT, so at (238, 2) the fruit image's lower right corner sits at (238,
     * 27); while GameController.phase is 1, its countdown number is drawn 26 pixels to the left.
     */
    private static void drawFruitCount(Graphics g, int x, int y) {
        g.drawImage(fruitImage, x, y + 25, 40);
        switch (GameController.phase) {
            case 1:
                GameUtil.drawNumber(g, GameUi.uiImages,
                    GameController.countdown,
                    x - 26,
                    y,
                    false);
                break;
        }
    }

    /**
     * States 5, 8 and 10 all draw through this same GameUi.drawPanel call.
     */
    private static void drawTipPanel(Graphics g) {
        GameUi.drawPanel(g);
    }

    private void drawCombo(Graphics g, int x, int y) {
        // The combo bonus is drawn 30 pixels right of its icon and only while comboActive is set.
        if (GameData.comboActive) {
            g.drawImage(jlImage, x, y, 20);
            GameUtil.drawNumber(g, GameUi.fsnNumbers,
                GameData.skillCharge,
                x + 30,
                y + 2,
                true);
        }
    }

    /**
     * Item slot centred on x 122, fruit counter at the top right, menu frame pinned by its lower
     * right corner to (240, 320), and meter bar by its lower left corner at (2, 314).
     */
    private void drawAll(Graphics g) {
        drawItemSlots(g, 122, 2);
        drawFruitCount(g, 238, 2);
        drawMenuFrame(g, 240, 320);
        drawProgressBar(g, 2, 314);
    }

    // Active item icon; blinks once its timer passes the threshold
    private void drawItemSlots(Graphics g, int x, int y) {
        // Actions 3, 4, 5, 6, 8, 11 and 12 draw sprites 0, 1, 2, 3, 5, 7 and 8 inside the frame
        // while their GameData flag is set, with blink thresholds of 330, 220, 132, 132, 66, 176
        // and 220. Actions 9, 13 and 14 draw sprites 6, 9 and 10 with no frame and no timer. Any
        // other action draws nothing.
        switch (Player2.lastAction) {
            case 3:
                if (GameData.leaping) {
                    if (GameData.leapTimer > 330) {
                        // counter % 10 < 4 shows the icon on 4 of every 10 frames; the sprite's
                        // update runs only when it is drawn, so its animation also pauses in the
                        // hidden frames.
                        if (GameGlobals.counter % 10 < 4) {
                            // Anchor 3 is HCENTER|VCENTER, centring the frame on (x, y + 20); the
                            // sprite is drawn 13 pixels lower.
                            g.drawImage(frameImage, x, y + 20, 3);
                            GameUi.itemSprites[0].draw(g, x, y + 33);
                            GameUi.itemSprites[0].update();
                        }
                    } else {
                        g.drawImage(frameImage, x, y + 20, 3);
                        GameUi.itemSprites[0].draw(g, x, y + 33);
                        GameUi.itemSprites[0].update();
                    }
                }
                break;
            case 4:
                if (GameData.diving) {
                    if (GameData.diveTimer > 220) {
                        if (GameGlobals.counter % 10 < 4) {
                            g.drawImage(frameImage, x, y + 20, 3);
                            GameUi.itemSprites[1].draw(g, x, y + 33);
                            GameUi.itemSprites[1].update();
                        }
                    } else {
                        g.drawImage(frameImage, x, y + 20, 3);
                        GameUi.itemSprites[1].draw(g, x, y + 33);
                        GameUi.itemSprites[1].update();
                    }
                }
                break;
            case 5:
                if (GameData.dodging) {
                    if (GameData.dodgeTimer > 132) {
                        if (GameGlobals.counter % 10 < 4) {
                            g.drawImage(frameImage, x, y + 20, 3);
                            GameUi.itemSprites[2].draw(g, x, y + 33);
                            GameUi.itemSprites[2].update();
                        }
                    } else {
                        g.drawImage(frameImage, x, y + 20, 3);
                        GameUi.itemSprites[2].draw(g, x, y + 33);
                        GameUi.itemSprites[2].update();
                    }
                }
                break;
            case 6:
                if (GameData.charging) {
                    if (GameData.chargeTimer > 132) {
                        if (GameGlobals.counter % 10 < 4) {
                            g.drawImage(frameImage, x, y + 20, 3);
                            GameUi.itemSprites[3].draw(g, x, y + 33);
                            GameUi.itemSprites[3].update();
                        }
                    } else {
                        g.drawImage(frameImage, x, y + 20, 3);
                        GameUi.itemSprites[3].draw(g, x, y + 33);
                        GameUi.itemSprites[3].update();
                    }
                }
                break;
            case 8:
                if (GameData.blasting) {
                    if (GameData.blastTimer > 66) {
                        if (GameGlobals.counter % 10 < 4) {
                            g.drawImage(frameImage, x, y + 20, 3);
                            GameUi.itemSprites[5].draw(g, x, y + 33);
                            GameUi.itemSprites[5].update();
                        }
                    } else {
                        g.drawImage(frameImage, x, y + 20, 3);
                        GameUi.itemSprites[5].draw(g, x, y + 33);
                        GameUi.itemSprites[5].update();
                    }
                }
                break;
            case 9:
                GameUi.itemSprites[6].draw(g, x, y + 33);
                GameUi.itemSprites[6].update();
                break;
            case 11:
                if (GameData.slamming) {
                    if (GameData.slamTimer > 176) {
                        if (GameGlobals.counter % 10 < 4) {
                            g.drawImage(frameImage, x, y + 20, 3);
                            GameUi.itemSprites[7].draw(g, x, y + 33);
                            GameUi.itemSprites[7].update();
                        }
                    } else {
                        g.drawImage(frameImage, x, y + 20, 3);
                        GameUi.itemSprites[7].draw(g, x, y + 33);
                        GameUi.itemSprites[7].update();
                    }
                }
                break;
            case 12:
                if (GameData.striking) {
                    if (GameData.strikeTimer > 220) {
                        if (GameGlobals.counter % 10 < 4) {
                            g.drawImage(frameImage, x, y + 20, 3);
                            GameUi.itemSprites[8].draw(g, x, y + 33);
                            GameUi.itemSprites[8].update();
                        }
                    } else {
                        g.drawImage(frameImage, x, y + 20, 3);
                        GameUi.itemSprites[8].draw(g, x, y + 33);
                        GameUi.itemSprites[8].update();
                    }
                }
                break;
            case 13:
                GameUi.itemSprites[9].draw(g, x, y + 33);
                GameUi.itemSprites[9].update();
                break;
            case 14:
                GameUi.itemSprites[10].draw(g, x, y + 33);
                GameUi.itemSprites[10].update();
                break;
        }
    }

    private void drawMenuPanel(Graphics g) {
        if (menuPanel != null) {
            menuPanel.paint(g);
        }
    }

    private void drawMenuFrame(Graphics g, int x, int y) {
        g.drawImage(menuImage, x, y, 40);
    }

    private void drawInfoPanel(Graphics g) {
        if (infoPanel != null) {
            infoPanel.paint(g);
        }
    }

    // Charge bar clipped to the progress; animated sprite once full
    private void drawProgressBar(Graphics g, int x, int y) {
        // Example: a meter of 45 gives a clip width of 45 * 60 / 100 = 27, so 27 of the fill's 60
        // pixels show. The clip covers the 27 rows above y and is then reset to the full 240 by
        // 320 screen, so later drawing is not cut. Only exactly 100 swaps in the animated sprite.
        if (GameData.ultimateMeter != 100) {
            g.drawImage(meterFrameImage, x, y, 36);
            g.setClip(x + 15, y - 27, GameData.ultimateMeter * 60 / 100, 27);
            g.drawImage(meterFillImage, x + 15, y - 6, 36);
            g.setClip(0, 0, 240, 320);
        } else {
            fnSprite.draw(g, x, y);
            fnSprite.update();
        }
    }

    // Game Initiation Ready 3.2.1
    private void drawCountdown(Graphics g) {
        // Post-increment means the test sees 0 to 51 while frameCounter becomes 1 to 52. So
        // countdown drops at 13, 26, 39 and 52, to 2, 1, 0 and -1. At 0, startImage is passed to
        // GameUi.startGetItem; at -1, play starts and the method returns without drawing. Timing
        // counts paint calls.
        if (frameCounter++ < 52) {
            if (frameCounter % 13 == 0) {
                countdown--;
                frameIndex = 3;
                if (countdown == 0)
                    GameUi.startGetItem(startImage);
                if (countdown == -1) {
                    frameCounter = 0;
                    GameController.changeState((byte) 0);
                    GameController.instance.board.player.releaseAllKeys();

                    GameController.instance.board.player.startSpecial();

                    return;
                }
            }
        }
        // Counts 3 to 1 draw row countdown-1 with anchor 33, BOTTOM|HCENTER, at (120, 160); at 0,
        // GameUi's banner is drawn instead.
        if (countdown == 0) {
            GameUi.updateAndDrawBanner(g, 160);
        } else {
            g.drawImage(readyImages[countdown - 1][frameIndex], 120, 160, 33);
        }
        // frameIndex falls 3, 2, 1, 0 over the first four paints after each drop, then holds 0
        // until the next drop resets it to 3.
        frameIndex--;
        if (frameIndex < 0) {
            frameIndex = 0;
        }
    }

    private void drawInfo(Graphics g) {
        if (infoPanel != null) {
            infoPanel.paint(g);
        }
    }

    private void updateScoreText() {
        // charAt(i) - 48 maps the characters '0' to '9' onto indexes 0 to 9 of GameUi.uiImages.
        scoreText = String.valueOf(GameData.score);
        for (int i = 0; i < scoreText.length(); i++) {
            GameUi.uiImages[scoreText.charAt(i) - 48].getWidth();
        }
    }
    /**
     * Each call moves one step, the largest one whose threshold pending strictly exceeds, so score
     * plus pending never changes. Example: 120 pending moves 100, then 10 (since 20 > 10), then
     * ten single points, because 10 is not above 10: twelve calls in all.
     */
    private static void convertPoints() {
        if (GameData.pendingScore > 100) {
            GameData.pendingScore -= 100;
            GameData.score += 100;
        } else if (GameData.pendingScore > 50) {
            GameData.pendingScore -= 50;
            GameData.score += 50;
        } else if (GameData.pendingScore > 10) {
            GameData.pendingScore -= 10;
            GameData.score += 10;
        } else if (GameData.pendingScore > 0) {
            GameData.pendingScore -= 1;
            GameData.score += 1;
        }
    }

    private static void drawGoalPanel(Graphics g) {
        GameUi.drawPanel(g);
    }

    private static void drawItemCard(Graphics g) {
        GameUi.drawPanel(g);
    }

    /**
     * The panels are released and set to null, so loadImages must run again before reset, which
     * calls into both panels.
     */
    public final void releaseImages() {
        frameImage = null;
        titleImage = null;
        menuImage = null;
        if (menuPanel != null) {
            menuPanel.releaseImages();
            menuPanel = null;
        }
        if (infoPanel != null) {
            infoPanel.releaseImages();
            infoPanel = null;
        }
        readyImages = null;
        meterFrameImage = null;
        meterFillImage = null;
        fnSprite = null;
        fruitImage = null;
        jlImage = null;
    }

    /**
     * Maps an item id to its itemTable row; for example, id 8 gives row 4. Ids not listed keep row
     * 0, the same row as id 5. The description is split at '&' to a width of 204 and passed with
     * the name to GameUi.setSingleRollingMessage.
     */
    public final void setItemInfo(int itemId) {
        int row = 0;
        switch (itemId) {
            case 5:
                row = 0;
                break;
            case 3:
                row = 1;
                break;
            case 4:
                row = 2;
                break;
            case 6:
                row = 3;
                break;
            case 8:
                row = 4;
                break;
            case 12:
                row = 5;
                break;
            case 14:
                row = 6;
                break;
            case 7:
                row = 7;
                break;
            case 13:
                row = 8;
                break;
            case 11:
                row = 9;
                break;
        }
        itemName = itemTable[row][0];
        itemLines = GameUtil.splitText(GameGlobals.font,
            itemTable[row][1], "&", 204);

        GameUi.setSingleRollingMessage(itemName, itemLines);
    }
    /**
     * Its ten entries set the loop bound in showLevelGoal, so levels 0 to 9 find a goal.
     */
    private final int[] indexMap = {
        0, 1, 2, 10,
        11, 12, 20, 21,
        22, 30
    };
    /**
     * Kept between calls; showLevelGoal replaces it only when the level matches a loop index.
     */
    private String[] goalLines = null;

    // Item names and descriptions
    private String[][] itemTable = {
        {"神秘舞鞋", "喷射火焰的鞋子。"},
        {"降落伞", "缓解下落速度。"},
        {"热气球", "角色充气，自动升空。"},
        {"爆竹", "引爆热辣快感，向上冲刺！"},
        {"辣椒", "释放自己飞速冲刺！"},
        {"墨镜", "眼前暂黑一段时间。"},
        {"乌鸦", "左右飞动干扰跳跃。"},
        {"石台", "再次跳跃的位点。"},
        {"霹雳", "雷人的霹雳，让你不能再跳。"},
        {"铁球", "增快下坠速度。"},
    };
    private String itemName = null;
    private String[] itemLines = null;

    public GameHud() {

    }

    /**
     * Key -7 in play switches to state 3, whose keys then go to menuPanel. Key 48 in states 5, 8
     * and 10 moves GameUi from state 1 to 2 and does nothing in any other GameUi state. States 6
     * and 7 forward every key to infoPanel.
     */
    public final void onKey(int key) {
        switch (GameController.state) {
            case 0:
                switch (key) {
                    case -7:
                        GameController.changeState((byte) 3);
                        break;
                }
                break;
            case 3:
                if (menuPanel != null) {
                    menuPanel.handleKey(key);
                }
                break;
            case 5:
                switch (key) {
                    case 48: // '0' key
                        if (GameUi.getState() == 1) {
                            GameUi.setState(2);
                        }
                        break;
                }
                break;
            case 6:
                if (infoPanel != null) {
                    infoPanel.onKey(key);
                }
                break;
            case 7:
                if (infoPanel != null) {
                    infoPanel.onKey(key);
                }
                break;
            case 8:
                switch (key) {
                    case 48:
                        if (GameUi.getState() == 1) {
                            GameUi.setState(2);
                        }
                        break;
                }
                break;
            case 10:
                switch (key) {
                    case 48:
                        if (GameUi.getState() == 1) {
                            GameUi.setState(2);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * State 9 both draws and advances the countdown here, so it moves one step per paint call. In
     * play, updateScoreText refreshes scoreText from GameData.score each frame.
     */
    public final void paint(Graphics g) {
        switch (GameController.state) {
            case 0:
                drawAll(g);
                updateScoreText();
                drawCombo(g, 2, 30);
                break;
            case 3:
                drawMenuPanel(g);
                break;
            case 5:
                drawTipPanel(g);
                break;
            case 6:
                drawInfoPanel(g);
                break;
            case 7:
                drawInfo(g);
                break;
            case 8:
                drawItemCard(g);
                break;
            case 9:
                drawCountdown(g);
                break;
            case 10:
                drawGoalPanel(g);
                break;
        }
        
    }

    /**
     * Resets the countdown, so each entry into it starts again at 3. Images behind a null test are
     * loaded once and kept; the meter images and fnSprite are reloaded on every call. The panels
     * are created once, but their loadImages runs each time. The fruit path includes
     * GameData.level, so the level must already be set.
     */
    public final void loadImages() {
        countdown = 3;
        scoreText = "000";
        frameCounter = 0;
        if (frameImage == null) {
            frameImage = ImageLoader.loadImage("/ui/kuang.png");
        }
        if (titleImage == null) {
            titleImage = ImageLoader.loadImage("/ui/chenghao.png");
        }
        if (menuImage == null) {
            menuImage = ImageLoader.loadImage("/ui/menu.png");
        }
        meterFrameImage = ImageLoader.loadImage("/ui/fnK.png");
        meterFillImage = ImageLoader.loadImage("/ui/fnI.png");
        fnSprite = new Sprite("/ui/fn_spx.sprite", "/ui/fn_spx.png");
        if (readyImages == null) {
            readyImages = new Image[3][4];
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 4; j++) {
                    readyImages[i][j] = ImageLoader.loadImage("/ui/ready" + ((i + 1) * 10 + j) + ".png");
                }
            }
        }
        if (startImage == null) {
            startImage = ImageLoader.loadImage("/ui/start.png");
        }
        if (menuPanel == null) {
            menuPanel = new MainMenuScreen();
        }
        menuPanel.loadImages();
        if (infoPanel == null) {
            infoPanel = new InfoPanel();
        }
        infoPanel.loadImages();
        if (fruitImage == null) {
            fruitImage = ImageLoader.loadImage("/ui/fruit_" + GameData.level + ".png");
        }
        if (jlImage == null) {
            jlImage = ImageLoader.loadImage("/ui/jl.png");
        }
    }

    public final void reset() {
        countdown = 3;
        scoreText = "000";
        frameCounter = 0;
        menuPanel.reset();
        infoPanel.showResult();

    }

    public final void onKeyReleased(int key) {
        switch (GameController.state) {
            case 3:
                if (menuPanel != null) {
                    menuPanel.handleKeyRelease(key);
                }
                break;
        }
    }

    private String tipTitle = "系统提示：";
    private String[] tipTexts = {
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
        "左下角爆竹蓄力值满后可按5键使用！",
    };
    /**
     * GameData.level indexes tipTexts directly, so it must be between 0 and 9, matching the ten
     * entries.
     */
    public final void showTip () {
        GameUi.setSingleRollingMessage(tipTitle, GameUtil.splitText(GameGlobals.font, tipTexts[GameData.level], "&", 204));
    }

    /**
     * A level outside 0 to 9 matches no index, so goalLines keeps what the previous call left, and
     * that is what gets shown.
     */
    public final void showLevelGoal() {
        for (int i = 0; i < indexMap.length; i++) {
            if (i == GameData.level) {
                goalLines = GameUtil.splitText(GameGlobals.font, goalTexts[i], "&", 204);
                break;
            }
        }
        GameUi.setSingleRollingMessage("关卡目标", goalLines);
    }



    /**
     * Once GameUi is back in state 0, state 5 moves to 10, state 10 to 9 for the countdown, and
     * state 8 straight back to play with the player's keys released. convertPoints runs on every
     * call, whatever the state.
     */
    public final void update() {
        switch (GameController.state) {
            case 3:
                if (menuPanel != null) {
                    menuPanel.update();
                }
                break;
            case 5:
                if (GameUi.getState() == 0) {
                    GameController.changeState((byte) 10);
                }
                break;
            case 6:
                if (infoPanel != null) {
                    infoPanel.tick();
                }
                break;
            case 7:
                if (infoPanel != null) {
                    infoPanel.tick();
                }
                break;
            case 8:
                if (GameUi.getState() == 0) {
                    GameController.changeState((byte) 0);
                    GameController.instance.board.player.releaseAllKeys();
                }
                break;
            case 10:
                if (GameUi.getState() == 0) {
                    GameController.changeState((byte) 9); // Countdown 3.2.1再开始
                }
                break;
        }
        convertPoints();
    }
}

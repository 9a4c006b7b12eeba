/*
 * Runs a menu overlay on a 240x320 screen: a board hanging on ropes with a four-row main list,
 * plus volume, help and exit boards. Three animations run side by side. The corner frame uses
 * transitionState and frameOffsetX/Y, the board slide uses subState, slideOffset and
 * slideVelocity, and the soft-key bars use phase and offsetTop/offsetBottom. paint draws and also
 * advances the frame and board animations, and update advances the bars and volume. handleKey acts
 * only when the bars are fully shown (phase 1); it starts the retract animations, and updatePhase
 * then switches `state` once they finish and starts the enter animations again. When the frame
 * finishes retracting, control goes back to GameController.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All animation progress lives in these fields and advances only inside paint and update, so both
 * must run every frame for any transition to complete.
 */
public final class MainMenuScreen {
    /**
     * handleKey, paint and handleKeyRelease all switch on this value; updatePhase changes it only
     * after the bars have retracted.
     */
    private byte state = -1; // 当前面板：-1=主列表，1=音量，2=帮助，3=退出
    /**
     * Kept in 0..3 by handleKey without wrapping; row 0 confirms like the right soft key and
     * leaves the menu instead of opening a board.
     */
    private byte selectedIndex = 1; // 选中行

    private boolean leftPressed = false; // 左按钮
    private boolean rightPressed = false; // 右按钮

    private Image[] frameImages = null; // 8 个边框图片数组。
    private Image panelImage = null; // 板子图片。
    private Image ropeImage = null; // 绳子图片。
    /**
     * Values match setSubState: 0 and 1 hold still, while 2 and 3 move slideOffset on each paint.
     */
    private int subState = 0; // 手风琴状态
    /**
     * -230 keeps the board out of sight above the screen and 0 is its resting place; every board
     * element adds this to its y.
     */
    private int slideOffset = 0; // 滑动位置
    private int slideVelocity = 0; // 滑动速度。
    /**
     * True only during the first half of the entry drop, while the board falls past its rest point
     * before settling back.
     */
    private boolean rebounding = false; // 弹簧反弹 缓冲
    private Image titleImage = null; // 标题图片。
    private Image soundPanelImage = null; // 音效板图片。
    private Image[] arrowImages = null; // 箭头0, 1图片数组。
    private Image[] digitImages = null; // 0~9图片数组。
    private int helpTopic = 0; // 帮助列表当前选中项。
    private boolean helpVisible = false;// 帮助界面。
    private int scrollOffset = 0; // 文本滚动。
    // 文本
    private final String helpTexts[] = { "左键/4键：向左移动&右键/6键：向右移动&中心键/5键：使用爆竹/确认&左软键：确认&右软键：选单",
            "喷射火焰的鞋子。", "角色充气，自动升空。", "引爆热辣快感，向上冲刺！", "缓解下落速度。", "眼前暂黑一段时间。",
            "增快下坠速度。", "左右飞动干扰跳跃。", "立刻下坠。", "释放自己飞速冲刺！", };
    private String wrappedHelpText[] = null; // 帮助文本
    private String helpPages[][] = null; // 帮助文本页面。
    /**
     * helpPage indexes helpPages and is clamped to 0..helpPageCount-1 by the arrow keys.
     */
    private int helpPage = 0, helpPageCount = 0;// 帮助文本页码。
    private Image[] menuItemImages = null;
    /**
     * Values match setPhase; 1 means the bars are fully shown, and it is the only phase in which
     * handleKey responds.
     */
    public int phase = 0;
    /**
     * -35 and 35 are the hidden positions and 0 is shown; these are passed to the GameUi key-pair
     * drawing calls.
     */
    public int offsetTop = 0;
    public int offsetBottom = 0;
    public int speed = 0;
    /**
     * -1 means plain back, -1000 means the bars retracted only to show or hide help text, and a
     * main-list confirm stores the chosen row here.
     */
    public int pendingAction = -1;
    private Image exitImage = null;
    /**
     * Set when the user leaves the menu; updatePhase turns it into the frame exit once the board
     * is gone.
     */
    private boolean confirmPressed = false;
    /**
     * After the frame exit starts, this stops the main-list branch of updatePhase from opening a
     * board from selectedIndex while phase stays 0.
     */
    private boolean confirmLocked = false;
    private int transitionState = 0;
    /**
     * frameOffsetX and frameOffsetY run from -30 (pulled off-screen) to 0 (in place) and are
     * always changed together.
     */
    private int frameOffsetX = 0;
    private int frameOffsetY = 0;

    /**
     * 设置手风琴动画的子状态。
     * 
     * @param newState
     *            0=已收起,1=展开完成,2=退出中,3=进入中
     */
    private void setSubState(int newState) {
        // Each state sets its own start position and speed; the motion itself happens in
        // animateAndDrawPanel.
        subState = newState;
        switch (subState) {
        case 0:
            slideOffset = -230;
            slideVelocity = 10;
            break;
        case 1:
            slideOffset = 0;
            slideVelocity = 10;
            break;
        case 2:
            slideOffset = 0;
            slideVelocity = 10;
            break;
        case 3:
            slideOffset = -230;
            // Starting at -230 with speed 30 and a drop of 2 per frame, the rebound phase adds
            // 30+28+...+2 = 240, so the board overshoots to 10 before settling back.
            slideVelocity = 30;
            rebounding = true;
            break;
        }
    }

    /**
     * 设置 行为状态
     * 
     * @param newPhase
     *            0=默认状态，1=完成状态，2=退出动画，3=进入动画
     */
    private void setPhase(int newPhase) {
        // Cases 0 and 1 leave speed unchanged; only the two animated phases set a starting speed.
        phase = newPhase;
        switch (phase) {
        case 0:
            offsetTop = -35;
            offsetBottom = 35;
            break;
        case 1:
            offsetTop = 0;
            offsetBottom = 0;
            break;
        case 2:
            offsetTop = 0;
            offsetBottom = 0;
            // Retraction starts at rest and speeds up by 1 per frame up to 10 in updatePhase.
            speed = 0;
            break;
        case 3:
            offsetTop = -35;
            offsetBottom = 35;
            // Entry starts fast and slows by 1 per frame down to 1 in updatePhase.
            speed = 10;
            break;
        }
    }

    /**
     * 绘制面板边框和缓冲动画。
     * 
     * @param graphics
     *            缓冲器
     * @param offsetX
     *            边框x偏移
     * @param offsetY
     *            边框y偏移
     */
    private void animateAndDrawPanel(Graphics graphics, int offsetX, int offsetY) {
        // Only the moving states 2 and 3 change slideOffset here, so this motion runs once per
        // paint.
        switch (subState) {
        case 2: // 关闭动画状态
            slideOffset += slideVelocity;
            // Because velocity starts at 10 and drops by 2, the board first dips (offset 10, 18,
            // 24, 28, 30, 30) and then rises faster each frame until it passes -230.
            slideVelocity -= 2;
            if (slideOffset < -230) {
                // slideOffset is not reset here and stays below -230, so the board stays hidden
                // until setSubState(3) moves it again.
                subState = 0;
            }
            break;
        case 3: // 缓冲动画状态
            if (rebounding) {
                // With speed 30 this stops after 15 frames at offset 10, and speed is then 0.
                slideOffset += slideVelocity;
                slideVelocity -= 2;
                if (slideVelocity <= 0) {
                    slideVelocity = 0;
                    rebounding = false;
                }
            } else {
                // Settling back: 10, 9, 7, 4, 0, then -5, which is clamped to 0 and ends the entry
                // in state 1.
                slideOffset -= slideVelocity;
                slideVelocity += 1;
                if (slideOffset < 0) {
                    slideOffset = 0;
                    subState = 1;
                }
            }
            break;
        }

        // 绘制板子上的绳子
        for (int i = 0; i < 15; i++) {
            // Anchor 20 is Graphics.TOP|LEFT.
            graphics.drawImage(ropeImage, offsetX + 10, offsetY - 30 + i * 8 + slideOffset, 20);
            graphics.drawImage(ropeImage, offsetX + 10 + 116, offsetY - 30 + i * 8 + slideOffset, 20);
        }

        // 绘制板子
        graphics.drawImage(panelImage, offsetX, offsetY + 50 + slideOffset, 20);
    }

    /**
     * 绘制边框
     * 
     * @param graphics
     *            显示屏
     */
    private void drawFrame(Graphics graphics) {
        // Advances the frame animation by one step on each paint, before drawing.
        switch (transitionState) {// 边框状态。
        case 3: // 进入动画。
            // Starting from -30, six px per frame reaches 0 after five frames, and the frame then
            // reports state 1.
            frameOffsetX += 6;
            if (frameOffsetX > 0) {
                frameOffsetX = 0;
            }
            frameOffsetY += 6;
            if (frameOffsetY > 0) {
                frameOffsetY = 0;
            }
            if (frameOffsetY == 0 && frameOffsetX == 0) {
                transitionState = 1;
            }
            break;
        case 0: // 默认状态。
            if (transitionState == 0) {
                // Once the exit finishes, control passes to GameController state 0 and the
                // player's held keys are released; the early return skips drawing the frame.
                GameController.changeState((byte) 0);
                GameController.instance.board.player.releaseAllKeys();
                return;
            }
            break;
        case 2: // 退出动画。
            // Mirrors entry: from 0 to -30 in five frames, then state 0 triggers the hand-off on
            // the next paint.
            frameOffsetX -= 6;
            if (frameOffsetX < -30) {
                frameOffsetX = -30;
            }
            frameOffsetY -= 6;
            if (frameOffsetY < -30) {
                frameOffsetY = -30;
            }
            if (frameOffsetY == -30 && frameOffsetX == -30) {
                transitionState = 0;
            }
            break;
        }

        // 绘制8个边框图片
        graphics.drawImage(frameImages[0], frameOffsetX + 0, frameOffsetY + 0, 20);
        graphics.drawImage(frameImages[1], 240 - frameOffsetX, frameOffsetX + 0, 24);
        graphics.drawImage(frameImages[2], frameOffsetX + 0, 320 - frameOffsetY, 36);
        graphics.drawImage(frameImages[3], 240 - frameOffsetX, 320
                - frameOffsetY, 40);
        graphics.drawImage(frameImages[4], 120, frameOffsetY + 0, 17);
        graphics.drawImage(frameImages[5], 120, 320
                - frameOffsetY, 33);
        graphics.drawImage(frameImages[6], frameOffsetX + 0, 160, 6);
        graphics.drawImage(frameImages[7], 240 - frameOffsetX,
                160, 10);

    }

    /**
     * 绘制 按钮
     * 
     * @param graphics
     *            缓冲器
     * @param offsetX
     *            X偏移
     * @param offsetY
     *            Y偏移
     */
    private void drawMainList(Graphics graphics, int offsetX, int offsetY) {
        // The board is drawn first so the list lines and row images sit on top of it.
        animateAndDrawPanel(graphics, offsetX, offsetY);
        // 绘制分割线
        for (int i = 0; i < 5; i++) {
            graphics.setColor(0x272C32);
            graphics.drawLine(offsetX + 6 - 1, offsetY + 120 - 2 + i * 18 + slideOffset, offsetX + 149
                    - 6, offsetY + 120 - 2 + i * 18 + slideOffset);
        }
        // 绘制列表
        for (int i = 0; i < menuItemImages.length; i++) {
            // The highlight fills the selected row's 18 px band before its image is drawn over it.
            if (i == selectedIndex) {
                graphics.setColor(0xF0B838);
                graphics.fillRect(offsetX + 3, offsetY + 120 - 2 + i * 18 + slideOffset, 143, 18);
            }
            // Anchor 17 centres each row image horizontally on offsetX+75.
            graphics.drawImage(menuItemImages[i], offsetX + 75, offsetY + 120 + i * 18 + slideOffset, 17);
        }

    }

    /**
     * 设置边框动画状态
     * 
     * @param newTransitionState
     *            0=默认状态，1=完成状态，2=退出动画，3=进入状态
     */
    private void setTransition(int newTransitionState) {
        // Only the entry state sets start offsets; the exit state 2 starts from wherever the frame
        // currently is.
        transitionState = newTransitionState;
        switch (transitionState) {
        case 3:
            frameOffsetX = -30;
            frameOffsetY = -30;
            break;
        default:
            break;
        }
    }

    /**
     * 绘制音量
     * 
     * @param graphics
     *            缓冲器
     * @param offsetX
     *            板子x偏移
     * @param offsetY
     *            板子y偏移
     */
    private void drawSoundPanel(Graphics graphics, int offsetX, int offsetY) {
        // The whole board scrolls with slideOffset like the other boards.
        animateAndDrawPanel(graphics, offsetX, offsetY);
        // 绘制标题
        graphics.drawImage(titleImage, 120, offsetY + 120 + slideOffset, 33);
        // 绘制音量框
        graphics.drawImage(soundPanelImage, offsetX + 21, offsetY + 120 + 20 + slideOffset, 20);
        // 绘制音量
        graphics.setColor(0xFFFF00);
        // The bar width in pixels equals MusicPlayer.volume, which update keeps in 0..99.
        graphics.fillRect(offsetX + 3 + 21, offsetY + 120 + 20 + 12 + slideOffset, MusicPlayer.volume, 6);
        // 绘制箭头
        if (leftPressed) {
            graphics.drawImage(arrowImages[0], offsetX + 6 - 2, offsetY + 120 + 20 + 12 + slideOffset, 20);
        } else {
            graphics.drawImage(arrowImages[0], offsetX + 6, offsetY + 120 + 20 + 12 + slideOffset, 20);

        }
        if (rightPressed) {
            graphics.drawImage(arrowImages[1], offsetX + 150 - 6 + 2, offsetY + 120 + 20 + 12 + slideOffset, 24);
        } else {
            graphics.drawImage(arrowImages[1], offsetX + 150 - 6, offsetY + 120 + 20 + 12 + slideOffset, 24);

        }
    }

    /**
     * 绘制 帮助界面
     * 
     * @param graphics
     *            缓冲器
     * @param offsetX
     *            板子的x偏移
     * @param offsetY
     *            板子的y偏移
     */
    private void drawHelpPanel(Graphics graphics, int offsetX, int offsetY) {
        animateAndDrawPanel(graphics, offsetX, offsetY);
        // The clip height grows with slideOffset, so rows below the board's current reach are cut
        // off while it slides; the clip is restored to the full screen at the end.
        graphics.setClip(offsetX, offsetY, 150, 250 + slideOffset);
        // 绘制分割线
        for (int i = 0; i < 10; i++) {
            // Separators for rows 5 to 9 move down with scrollOffset, opening a gap below the
            // highlighted row 4 where the help text appears.
            if (i > 4) {
                graphics.setColor(0x272C32);
                graphics.drawLine(offsetX + 3 + 2, offsetY + 70 + i * 18 + slideOffset - 2 + scrollOffset,
                        offsetX + 149 - 6, offsetY + 70 + i * 18 + slideOffset - 2 + scrollOffset);
            } else {
                graphics.setColor(0x272C32);
                graphics.drawLine(offsetX + 3 + 2, offsetY + 70 + i * 18 + slideOffset - 2, offsetX + 149
                        - 6, offsetY + 70 + i * 18 + slideOffset - 2);
            }
        }
        // 绘制背景色
        graphics.setColor(0xF0B838);
        // The highlight always sits on row 4 (y 70+72-2), since the digit list rotates rather than
        // the highlight moving.
        graphics.fillRect(offsetX + 3, offsetY + 70 + (4 * 18) - 2 + slideOffset, 143, 17);
        // 绘制0~9
        int helpIndex = helpTopic;
        // Item i is drawn on row (i+4)%10, so helpTopic always lands on row 4, the highlighted
        // row. For example, with helpTopic 0, rows 0-3 show 6-9 and rows 5-9 show 1-5. Only rows
        // below the highlight move down by scrollOffset.
        for (int i = 0; i < 10; i++) {
            if ((i + 4) % 10 > 4) {
                // helpIndex % 10 wraps the ten digit images, so the list wraps around.
                graphics.drawImage(digitImages[helpIndex % 10], offsetX + 75, offsetY + 70
                        + ((i + 4) % 10) * 18 + slideOffset + scrollOffset, 17);
            } else {
                graphics
                        .drawImage(digitImages[helpIndex % 10], offsetX + 75, offsetY + 70
                                + ((i + 4) % 10) * 18 + slideOffset, 17);
            }
            helpIndex++;
        }
        // 文本移动计算。
        if (helpVisible) {
            // Opening widens the gap by 20 per paint (20, 40, 60, 80, then 100 clamped to 90);
            // text is drawn only in frames where the clamp applies, so it appears once the gap is
            // full.
            scrollOffset += 20;
            if (scrollOffset > 90) {
                scrollOffset = 90;
                // 绘制文本
                graphics.setColor(-1);
                graphics.setFont(GameGlobals.font);
                for (int i = 0; i < helpPages[helpPage].length; i++) {
                    // Null entries are skipped, so a page that is only partly filled draws just
                    // its real lines.
                    if (helpPages[helpPage][i] != null) {
                        // Text starts at y 70+90 below the board top, in the opened gap, and each
                        // line is fontHeight+2 apart.
                        graphics.drawString(helpPages[helpPage][i], offsetX + 6, offsetY + 70 + 90
                                + (GameGlobals.fontHeight + 2) * i, 20);
                    }
                }
            }
        } else {
            // Closing shrinks the gap by 20 per paint down to 0, and the text is no longer drawn.
            scrollOffset -= 20;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
        // 重置crop，前两个是起始。
        graphics.setClip(0, 0, 240, 320);
    }

    /**
     * 更新状态。
     */
    private void updatePhase() {
        // Phase 0 means the bars are fully hidden; only then does the state logic run, so board
        // changes wait for the bar retraction.
        switch (phase) {
        case 0:
            switch (state) {
            case -1:
                // The main list also waits for the board to slide fully away (subState 0) before
                // acting.
                if (subState == 0) {
                    if (confirmPressed) {
                        // Leaving the menu starts the frame exit; drawFrame then hands control
                        // back once it completes.
                        setTransition(2);
                        confirmPressed = false;
                        confirmLocked = true;
                    } else if (!confirmLocked) {
                        // The row picked when the board left decides which board drops in next,
                        // together with the bars.
                        switch (selectedIndex) {
                        case 1:
                            state = 1;
                            setPhase(3);
                            setSubState(3);
                            break;
                        case 2:
                            state = 2;
                            setPhase(3);
                            setSubState(3);
                            break;
                        case 3:
                            state = 3;
                            setPhase(3);
                            setSubState(3);
                            break;
                        default:
                            break;
                        }
                    }
                }
                break;
            case 1:
                // Back from volume returns to the main list only after the volume board has slid
                // out.
                if (subState == 0) {
                    if (subState == 0) {
                        state = -1;
                        setSubState(3);
                        setPhase(3);
                    }
                }
                break;
            case 2:
                // In help, a bar retraction with pendingAction -1000 only toggles the text, and
                // the board stays in place. A plain back (-1) waits for the board to leave, then
                // drops the main list in.
                if (helpVisible) {
                    helpVisible = false;
                    setPhase(3);
                } else {
                    if (pendingAction == -1000) {
                        helpVisible = true;
                        setPhase(3);
                    } else if (subState == 0) {
                        setSubState(3);
                        setPhase(3);
                        state = -1;
                        helpVisible = false;
                    }
                }

                break;
            case 3:
                // The exit board goes back to the main list once it has slid out.
                if (pendingAction != -1000) {
                    if (subState == 0) {
                        state = -1;
                        setSubState(3);
                        setPhase(3);
                    }
                }

                break;
            }
            break;
        case 2:
            // Retraction trace from speed 0: offsetTop 0, -1, -3, -6, -10, -15, -21, -28, then
            // -36, which is clamped to -35 and enters phase 0 after nine frames.
            offsetTop -= speed;
            offsetBottom += speed;
            speed += 1;
            if (speed > 10) {
                speed = 10;
            }
            if (offsetTop < -35) {
                offsetTop = -35;
                offsetBottom = 35;
                phase = 0;
            }
            break;
        case 3:
            // Entry trace from speed 10: -25, -16, -8, -1, then 5, which is clamped to 0 and
            // enters phase 1 after five frames.
            offsetTop += speed;
            offsetBottom -= speed;
            speed -= 1;
            if (speed < 1) {
                speed = 1;
            }
            if (offsetTop > 0) {
                offsetTop = 0;
                offsetBottom = 0;
                phase = 1;
            }
            break;
        }
    }

    /**
     * 退出板子
     * 
     * @param graphics
     *            缓冲器
     * @param offsetX
     *            板子x偏移
     * @param offsetY
     *            板子y偏移
     */
    private void drawExitPanel(Graphics graphics, int offsetX, int offsetY) {
        animateAndDrawPanel(graphics, offsetX, offsetY);
        // Anchor 33 places the exit text's bottom centre at the screen's horizontal centre, 160 px
        // below the board top.
        graphics.drawImage(exitImage, 120, offsetY + 70 + 90 + slideOffset, 33);
    }

    /**
     * 加载图像（菜单）
     */
    public final void loadImages() {
        // reset comes first, so each call restarts all entry animations even when the images are
        // already loaded.
        reset();
        // Each group loads only while its field is null, so repeat calls reuse images already
        // held.
        if (frameImages == null) { // 加载 8个边框图
            frameImages = new Image[8];
            for (int j = 0; j < frameImages.length; j++) {
                frameImages[j] = ImageLoader.loadImage("/menu/kuang" + (j + 1) + ".png");
            }
        }

        if (panelImage == null) { // 加载 板子
            panelImage = ImageLoader.loadImage("/menu/banzi.png");
        }

        if (ropeImage == null) { // 加载 绳子
            ropeImage = ImageLoader.loadImage("/menu/shengzi.png");
        }

        // The titleImage check also covers the volume frame and arrows; releaseImages clears all
        // three, so they reload together.
        if (titleImage == null) { // 加载 调整
            titleImage = ImageLoader.loadImage("/menu/tiaozheng.png");
            soundPanelImage = ImageLoader.loadImage("/menu/shengyinkuang.png");
            arrowImages = new Image[2];
            arrowImages[0] = ImageLoader.loadImage("/ui/jt0.png");
            arrowImages[1] = ImageLoader.loadImage("/ui/jt1.png");
        }
        if (digitImages == null) { // 加载 数字
            digitImages = new Image[10];
            for (int j = 0; j < digitImages.length; j++) {
                digitImages[j] = ImageLoader.loadImage("/menu/list" + j + ".png");
            }
        }
        if (menuItemImages == null) { // 加载 列表
            menuItemImages = new Image[4];
            for (int j = 0; j < menuItemImages.length; j++) {
                menuItemImages[j] = ImageLoader.loadImage("/menu/gm_" + j + ".png");
            }
        }

        if (exitImage == null) { // 加载 退出文本框
            exitImage = ImageLoader.loadImage("/menu/exit.png");
        }
    }

    /**
     * 菜单 处理按钮事件
     * 
     * @param command
     *            按钮代码
     */
    public final void handleKey(int command) {
        // Keys are ignored while the bars are moving, so no command can start a second transition
        // mid-animation.
        if (phase == 1) {
            // 判断状态
            switch (state) {
            case -1:
                switch (command) {
                // The positive codes are the character codes of digit keys, as MIDP reports them.
                case -3: // 左/上方向键，数字键4/2
                case -1:
                case 50:
                case 52:
                    // Movement clamps at rows 0 and 3 rather than wrapping.
                    if (selectedIndex > 0) {
                        selectedIndex--;
                    }
                    break;
                case -4: // 右/下方向键，数字键6/8
                case -2:
                case 54:
                case 56:
                    if (selectedIndex < 3) {
                        selectedIndex++;
                    }
                    break;
                case -6: // 左软键、中心键、数字键5
                case -5:
                case 53:
                    // Any row but 0 starts both retract animations and lets updatePhase open that
                    // board; row 0 leaves the menu just as the right soft key does.
                    if (selectedIndex != 0) {
                        pendingAction = selectedIndex;
                        setSubState(2);
                        setPhase(2);
                    } else {
                        confirmPressed = true;
                        setSubState(2);
                        setPhase(2);
                    }
                    break;
                case -7: // 右软键
                    confirmPressed = true;
                    setSubState(2);
                    setPhase(2);
                    break;
                }
                break;
            case 1:
                switch (command) {
                // Only flags are set here; update changes the volume by one step per frame while a
                // flag stays set.
                case -4:
                case 54:
                    rightPressed = true;
                    break;
                case -3:
                case 52:
                    leftPressed = true;
                    break;
                case -6:
                    // The left soft key mutes at once and releases the player, so update restarts
                    // the track when volume rises from 0.
                    MusicPlayer.volume = 0;
                    MusicPlayer.instance.applyVolume();
                    MusicPlayer.instance.release();
                    break;
                case -7:
                    // Held flags are cleared so volume stops changing while the board leaves.
                    rightPressed = false;
                    leftPressed = false;
                    pendingAction = -1;
                    setPhase(2);
                    setSubState(2);
                    break;
                }
                break;
            case 2:
                switch (command) {
                case -6:
                case -5:
                case 53:
                    // Only when text is hidden: the selected topic is laid out, the first page
                    // shown, and only the bars retract, with -1000 telling updatePhase to reveal
                    // the text.
                    if (!helpVisible) {
                        // helpTexts uses '&' to mark line breaks. Wrapping and paging are rebuilt
                        // for the item at helpTopic each time help is opened, so helpPageCount
                        // always matches the current text.
                        wrappedHelpText = GameUtil.splitText(GameGlobals.font,
                                helpTexts[helpTopic], "&", 133);
                        // Each page is a row array of helpPages; helpPageCount bounds the paging
                        // keys below.
                        helpPages = GameUtil.paginate(GameGlobals.font, wrappedHelpText, 90,
                                2);
                        helpPageCount = helpPages.length;
                        helpPage = 0;
                        setPhase(2);
                        pendingAction = -1000;
                    }
                    break;
                case -7:
                    // With text shown, back only hides the text; otherwise it retracts the bars
                    // and board to return to the main list.
                    if (helpVisible) {
                        setPhase(2);
                        pendingAction = -1000;
                    } else {
                        pendingAction = -1;
                        setPhase(2);
                        setSubState(2);
                    }
                    break;
                case -3:
                case -1:
                case 50:
                case 52:
                    // With text shown, left or up pages back and stops at 0; otherwise the topic
                    // rotates, wrapping 0 to 9.
                    if (helpVisible) {
                        helpPage--;
                        if (helpPage < 0) {
                            helpPage = 0;
                        }
                    } else {
                        helpTopic--;
                        if (helpTopic < 0) {
                            helpTopic = 9;
                        }
                    }
                    break;
                case -4:
                case -2:
                case 54:
                case 56:
                    // With text shown, right or down pages forward up to the last page; otherwise
                    // the topic wraps 9 to 0.
                    if (helpVisible) {
                        helpPage++;
                        if (helpPage > helpPageCount - 1) {
                            helpPage = helpPageCount - 1;
                        }
                    } else {
                        helpTopic++;
                        if (helpTopic > 9) {
                            helpTopic = 0;
                        }
                    }
                    break;
                }
                break;
            case 3:
                switch (command) {
                case -6:
                case -5:
                case 53:
                    // Confirming exit hands off to the canvas loader with these arguments, and the
                    // menu stays as it is.
                    AppRoot.canvas.loading.start(1, -2);
                    break;
                case -7:
                    // Back retracts bars and board, and updatePhase returns to the main list once
                    // the board is gone.
                    pendingAction = -1;
                    setPhase(2);
                    setSubState(2);
                    break;
                }
                break;
            }
        }
    }

    /**
     * 菜单 渲染图形。
     * 
     * @param graphics
     *            缓冲区。
     */
    public final void paint(Graphics graphics) {
        // In each state the board is drawn before the frame so the frame overlays it, and the bars
        // are drawn last on top.
        switch (state) {
        case -1:
            drawMainList(graphics, 45, 0);
            drawFrame(graphics);
            GameUi.drawKeyPair0(graphics, offsetTop);
            GameUi.drawKeyPair1(graphics, offsetBottom);
            break;
        case 1:
            drawSoundPanel(graphics, 45, 0);
            drawFrame(graphics);
            GameUi.drawKeyPair6(graphics, offsetTop);
            GameUi.drawKeyPair1(graphics, offsetBottom);
            break;
        case 2:
            drawHelpPanel(graphics, 45, 0);
            drawFrame(graphics);
            // The top bar is hidden while help text is open.
            if (!helpVisible) {
                GameUi.drawKeyPair0(graphics, offsetTop);
            }
            GameUi.drawKeyPair1(graphics, offsetBottom);
            break;
        case 3:
            drawExitPanel(graphics, 45, 0);
            drawFrame(graphics);
            GameUi.drawKeyPair0(graphics, offsetTop);
            GameUi.drawKeyPair1(graphics, offsetBottom);
            break;
        }
    }

    /**
     * 菜单 重置
     */
    public final void reset() {
        // selectedIndex restarts at row 0 and any open help text is closed.
        state = -1;
        selectedIndex = 0;
        leftPressed = false;
        rightPressed = false;
        confirmPressed = false;
        confirmLocked = false;
        helpTopic = 0;
        scrollOffset = 0;
        helpVisible = false;
        // The frame, board and bars all start from their hidden positions and animate in together.
        setTransition(3);
        setSubState(3);
        setPhase(3);
    }

    /**
     * 处理按钮放开
     * 
     * @param command
     *            按钮代码。
     */
    public final void handleKeyRelease(int command) {
        // Only the volume board tracks held arrows, so releases are ignored elsewhere.
        switch (state) {
        case 1:
            switch (command) {
            case -4:
            case 54:
                rightPressed = false;
                break;
            case -3:
            case 52:
                leftPressed = false;
                break;
            }
            break;
        }
    }

    /**
     * 释放 图像资源。
     */
    public final void releaseImages() {
        // The frame, list row and exit images stay loaded; loadImages refills only the cleared
        // fields.
        panelImage = null;
        ropeImage = null;
        titleImage = null;
        soundPanelImage = null;
        arrowImages = null;
        digitImages = null;
    }

    /**
     * 菜单 更新
     */
    public final void update() {
        // Bars advance before volume so a state change from updatePhase applies in the same frame.
        updatePhase();
        switch (state) {
        case 1:
            if (leftPressed) {
                // Volume drops by one per frame while held; on reaching 0 the player is released
                // and the frame's step ends.
                if (MusicPlayer.volume > 0) {
                    // 降低音量
                    MusicPlayer.volume--;
                    MusicPlayer.instance.applyVolume();
                    if (MusicPlayer.volume == 0) {
                        MusicPlayer.instance.release();
                        break;
                    }
                }
            } else if (rightPressed) {
                if (MusicPlayer.volume < 99) {
                    // 增加音量
                    if (MusicPlayer.volume == 0) {
                        MusicPlayer.volume++;
                        MusicPlayer.instance.switchTrack(MusicPlayer.instance.track);
                        MusicPlayer.instance.applyVolume();
                        MusicPlayer.instance.play();
                        break;
                    }
                    MusicPlayer.volume++;
                    MusicPlayer.instance.applyVolume();
                }
            }
            break;
        }

    }
}

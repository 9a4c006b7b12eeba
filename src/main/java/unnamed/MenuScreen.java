/*
 * Runs a menu for a 240x320 screen through entry points called by its owner. loadAssets loads
 * images and sets animation presets by numeric code. update moves the softkey-label slide and the
 * background rows, and changes music volume on the volume screen. render draws the background and
 * then the current state. The key handlers change selections and start transitions. A transition
 * has two steps: a press slides the labels out, and once they are hidden updateSlide picks the
 * next state and slides them back in, usually while the hanging panel drops in. A return to the
 * main menu also waits until the panel has risen fully out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import main.myMid;

/**
 * Menu screen driven by state: -1 is the six-entry main menu, -10 map selection, 1 volume, 2 tip
 * list, 3 credits, 5 exit. Entry 4 hands off to another screen. Two animations gate every change:
 * slideState moves the softkey labels (slideY, slideX), and subState moves the hanging panel by
 * panelOffset, which is added to y coordinates.
 */
public final class MenuScreen {
    public Image heartBar;

    /**
     * Indexed by selectedIndex, so the centre image follows the main-menu choice; loadAssets(70)
     * fills it with nine frames.
     */
    public Image heartFrames[];

    private Image exitLogo;

    /**
     * Assigned only in updateSlide, after the labels are hidden, so render, update and both key
     * handlers switch on one value for a whole transition.
     */
    private int state = -1;

    /**
     * Main-menu entry 0..5, wrapping both ways; nothing resets it, so returning from a sub-screen
     * lands on the entry that was chosen.
     */
    private int selectedIndex = 0;

    private boolean blinkForward = false;

    /**
     * Oscillates between 0 and 4, with blinkForward giving the direction; drawHeader uses it to
     * push the two arrows outward.
     */
    private int blinkOffset = 0;

    private boolean exitConfirm = false;

    private Image[] mzFrames = null;

    private Image[] mzkFrames = null;

    private Image menuNameImage = null;

    private Image[] arrowImages = null;

    /**
     * 0 hidden, 1 shown, 2 sliding out, 3 sliding in; onKeyPressed acts only at 1.
     */
    public int slideState = 0;

    /**
     * slideY runs between 0 and -35 and slideX between 0 and 35, and they change together; render
     * hands them to the GameUi.drawKeyPair calls as offsets.
     */
    public int slideY = 0;

    public int slideX = 0;

    public int slideSpeed = 0;

    /**
     * -1 marks a back press and -1000 a confirm inside a sub-screen; in the main menu it takes the
     * chosen index. updateSlide reads it once the labels are hidden.
     */
    public int pendingAction = -1;

    /**
     * Set to 2 on leaving the main menu and to 3 on returning; decayTransition, run only while the
     * main menu renders, steps 3 to 1 and 2 to 0.
     */
    private int transitionState = 0;

    private Image panelImage = null;

    private Image ropeImage = null;

    /**
     * Panel animation: 0 hidden, 1 resting, 2 rising out, 3 dropping in. updateSlide waits for 0
     * before returning to the main menu.
     */
    private int subState = 0;

    /**
     * Vertical offset added to every panel-relative y, including the clip rectangles, so ropes,
     * board and contents move as one.
     */
    private int panelOffset = 0;

    private int velocity = 0;

    private boolean rising = false;

    private Image adjustImage = null;

    private Image volumeFrame = null;

    private Image[] volumeArrows = null;

    /**
     * Set by presses and cleared by releases in states -10, 1 and 3. They shift the arrows 2 px
     * outward, step the volume in update and pick the credits scroll speed.
     */
    private boolean leftHeld = false;

    private boolean rightHeld = false;

    private Image backMenuImage = null;

    private Image[] mapNameImages = null;

    /**
     * Map 0..9, wrapping; it indexes mapNameImages, mapIconImages, lockedMapHints and
     * GameData.bestScores, so each of these needs ten entries.
     */
    private int selectedMap = 0;

    private Image lockImage = null;

    private Image[] mapIconImages = null;

    private Image starMaxImage = null;

    private Image[] pageArrows = null;

    private Image[] listDigitImages = null;

    /**
     * Tip number shown in the highlight bar, 0..9 wrapping, and the index into tipTexts.
     */
    private int listIndex = 0;

    /**
     * True while a tip's text is open in the gap below the highlighted row. Left and right then
     * turn pages instead of moving listIndex.
     */
    private boolean scrolling = false;

    /**
     * Height of that gap, 0..90 px, changed by 10 per drawTipList call.
     */
    private int scrollOffset = 0;

    /**
     * Each entry goes to GameUtil.splitText with "&" as separator and 133 as width; the first
     * entry holds several '&'-joined parts.
     */
    private final String[] tipTexts = new String[] {
        "左键/4键：向左移动&右键/6键：向右移动&中心键/5键：使用爆竹/确认&左软键：确认&右软键：选单",
        "喷射火焰的鞋子。",
        "角色充气，自动升空。",
        "引爆热辣快感，向上冲刺！",
        "缓解下落速度。",
        "眼前暂黑一段时间。",
        "增快下坠速度。",
        "左右飞动干扰跳跃。",
        "立刻下坠。",
        "释放自己飞速冲刺！"
    };

    /**
     * Filled by splitText on a confirm: from creditsText in the main menu or from tipTexts in the
     * tip list. drawCreditsList draws it whole, and its length sets the credits wrap point.
     */
    private String[] currentLines = null;

    /**
     * Pages from GameUtil.paginate; drawTipList shows pagedLines[pageIndex], and right/left keep
     * pageIndex within 0..pageCount-1.
     */
    private String[][] pagedLines = null;

    private int pageIndex = 0;

    private int pageCount = 0;

    /**
     * Split on '&' when main entry 3 is confirmed, before the labels slide out.
     */
    private String creditsText = "游戏名称：&热舞派对-激情悦动&示例游戏工作室&代理发行&客服电话：&000-00000000&客服邮箱：&service@mail.example";

    /**
     * Vertical scroll of the credits; updateSlide and loadAssets(82) set it to 100, so the text
     * starts 100 px below the panel's text top.
     */
    private int scrollY = 0;

    /**
     * Pixels subtracted from scrollY per call: 2 normally, 4 with right held, -2 with left held,
     * which moves the text back down.
     */
    private int scrollSpeed = 0;

    private Image backgroundImage = null;

    /**
     * Indexed by selectedMap and shown through GameUi when a locked map is confirmed.
     */
    private String[] lockedMapHints = new String[] {
        "默认打开",
        "请先挑战第1关！",
        "请先挑战第2关",
        "请先挑战第3关",
        "请先挑战第4关",
        "请先挑战第5关",
        "请先挑战第6关",
        "请先挑战第7关",
        "请先挑战第8关",
        "请先挑战第9关"
    };

    /**
     * Rows of {kind, x, y, layer}; updateMenuSprites advances the y column and wraps it by layout.
     */
    private int[][] scenerySprites = null;

    /**
     * Same row layout; updateBackgroundSprites advances y on every call, with wrap limits by
     * layout and kind.
     */
    private int[][] backgroundSprites = null;

    /**
     * Index into easeTable; reset to 0 on each map change so the icon bounces again.
     */
    private int scrollIndex = 0;

    // horizontal bounce offsets for the map preview, last entry settles at rest
    private int[] easeTable = new int[] {
        86,
        25,
        -25,
        15,
        -15,
        5,
        -5,
        1,
        0
    };

    /**
     * Resetting frameTick with the phase gives each phase its own tick count.
     */
    private void setSubPhase(int phase) {
        subPhase = phase;
        frameTick = 0;
    }

    /**
     * Recomputed on every main-menu frame by drawHeader.
     */
    public int highlightIndex = 0;

    /**
     * Set to 2 on a main-menu confirm and to 3 on a return; drawHeader turns these into 0 and 1 on
     * its next call. updateSlide acts on hidden labels only when this is 0, so a main-menu choice
     * takes effect after one more header draw.
     */
    public int subPhase = 0;

    public int frameTick = 0;

    /**
     * Presets for the hanging panel: 0 hidden at -230, 1 resting at 0, 2 leaving from rest, 3
     * dropping in from -230 at a high start speed. animateAndDrawPanel advances 2 and 3 each frame.
     */
    private void setSubState(int subState) {
        this.subState = subState;
        switch(subState) {
        case 1: 
            panelOffset = 0;
            velocity = 10;
            break;

        case 0: 
            panelOffset = -230;
            velocity = 10;
            break;

        case 3: 
            panelOffset = -230;
            velocity = 30;
            rising = true;
            break;

        case 2: 
            panelOffset = 0;
            velocity = 10;
            break;
        }
    }

    /**
     * Advances the panel one step, then draws it. Each sub-screen draw method calls it once per
     * render, so the panel moves only while that screen is drawn.
     */
    private void animateAndDrawPanel(Graphics g, int baseX, int baseY) {
        switch(subState) {
        // Rising out from rest with speed 10 losing 2 per step: offsets 10, 18, 24, 28, 30, 30,
        // 28, 24, ... The board first lifts 30 px, then falls faster each step, and passes -230 on
        // the 22nd call (11n - n squared > 230 first holds at n = 22).
        case 2: 
            panelOffset += velocity;
            velocity -= 2;
            // Reaching 0 releases updateSlide's wait, which then returns to the main menu.
            if(panelOffset < -230)
                subState = 0;
            break;

        // The drop-in overshoots, then settles. Speeds 30, 28, ... 2 add 240, taking panelOffset
        // from -230 to 10. It then moves back with speeds 0, 1, 2, ... (10, 9, 7, 4, 0, -5) and clamps
        // to 0 at rest.
        case 3: 
            if(rising) {
                panelOffset += velocity;
                velocity -= 2;
                if(velocity <= 0) {
                    velocity = 0;
                    rising = false;
                }
            } else {
                panelOffset -= velocity;
                velocity++;
                if(panelOffset < 0) {
                    panelOffset = 0;
                    subState = 1;
                }
            }
            break;
        }
        // Fifteen rope segments, 8 px apart, hang on each side, 116 px apart horizontally. Ropes
        // and board all move with panelOffset.
        for(int i = 0; i < 15; i++) {
            g.drawImage(ropeImage, baseX + 10, baseY - 30 + i * 8 + panelOffset, 20);
            g.drawImage(ropeImage, baseX + 10 + 116, baseY - 30 + i * 8 + panelOffset, 20);
        }
        // The board hangs 50 px below the panel top; the ropes start 30 px above it and their last
        // segment starts at +82.
        g.drawImage(panelImage, baseX, baseY + 50 + panelOffset, 20);
    }

    /**
     * Presets for the softkey labels. 0 and 1 place them hidden or shown and keep slideSpeed; 2
     * starts from shown at speed 0, and 3 starts from hidden at speed 10.
     */
    private void setSlidePhase(int slideState) {
        this.slideState = slideState;
        switch(slideState) {
        case 1: 
            slideY = 0;
            slideX = 0;
            break;

        case 0: 
            slideY = -35;
            slideX = 35;
            break;

        case 3: 
            slideY = -35;
            slideX = 35;
            slideSpeed = 10;
            break;

        case 2: 
            slideY = 0;
            slideX = 0;
            slideSpeed = 0;
            break;
        }
    }

    // each sprite row: {kind, x, y, layer}
    private void onLoadMenuBackground() {
        // Picks one of the preset layouts by GameGlobals.menuLayout; each loads the same top image
        // and fills both sprite tables.
        switch(GameGlobals.menuLayout) {
        case 1: 
            backgroundImage = ImageLoader.loadImage("/menu/menuTop.png");
            backgroundSprites = new int[2][4];
            backgroundSprites[0][0] = 0;
            backgroundSprites[0][1] = 0;
            backgroundSprites[0][2] = 180;
            backgroundSprites[0][3] = 0;
            backgroundSprites[1][0] = 1;
            backgroundSprites[1][1] = 240;
            backgroundSprites[1][2] = 90;
            backgroundSprites[1][3] = 0;
            scenerySprites = new int[4][4];
            scenerySprites[0][0] = 0;
            scenerySprites[0][1] = 0;
            scenerySprites[0][2] = 68;
            scenerySprites[0][3] = 0;
            scenerySprites[1][0] = 1;
            scenerySprites[1][1] = 240;
            scenerySprites[1][2] = 164;
            scenerySprites[1][3] = 2;
            scenerySprites[2][0] = 1;
            scenerySprites[2][1] = 240;
            scenerySprites[2][2] = 0;
            scenerySprites[2][3] = 1;
            scenerySprites[3][0] = 1;
            scenerySprites[3][1] = 240;
            scenerySprites[3][2] = 310;
            scenerySprites[3][3] = 0;
            break;

        case 0: 
            backgroundImage = ImageLoader.loadImage("/menu/menuTop.png");
            backgroundSprites = new int[3][4];
            backgroundSprites[0][0] = 0;
            backgroundSprites[0][1] = 0;
            backgroundSprites[0][2] = 260;
            backgroundSprites[0][3] = 0;
            backgroundSprites[1][0] = 1;
            backgroundSprites[1][1] = 240;
            backgroundSprites[1][2] = 130;
            backgroundSprites[1][3] = 0;
            backgroundSprites[2][0] = 0;
            backgroundSprites[2][1] = 0;
            backgroundSprites[2][2] = -40;
            backgroundSprites[2][3] = 1;
            scenerySprites = new int[3][4];
            scenerySprites[0][0] = 0;
            scenerySprites[0][1] = 0;
            scenerySprites[0][2] = 140;
            scenerySprites[0][3] = 0;
            scenerySprites[1][0] = 1;
            scenerySprites[1][1] = 240;
            scenerySprites[1][2] = 280;
            scenerySprites[1][3] = 0;
            scenerySprites[2][0] = 0;
            scenerySprites[2][1] = 0;
            scenerySprites[2][2] = -240;
            scenerySprites[2][3] = 1;
            break;

        case 2: 
            backgroundImage = ImageLoader.loadImage("/menu/menuTop.png");
            backgroundSprites = new int[4][4];
            backgroundSprites[0][0] = 0;
            backgroundSprites[0][1] = 0;
            backgroundSprites[0][2] = 0;
            backgroundSprites[0][3] = 0;
            backgroundSprites[1][0] = 0;
            backgroundSprites[1][1] = 0;
            backgroundSprites[1][2] = 290;
            backgroundSprites[1][3] = 1;
            backgroundSprites[2][0] = 1;
            backgroundSprites[2][1] = 240;
            backgroundSprites[2][2] = 320;
            backgroundSprites[2][3] = 0;
            backgroundSprites[3][0] = 1;
            backgroundSprites[3][1] = 240;
            backgroundSprites[3][2] = -68;
            backgroundSprites[3][3] = 1;
            scenerySprites = new int[1][4];
            scenerySprites[0][0] = 0;
            scenerySprites[0][1] = 0;
            scenerySprites[0][2] = 250;
            scenerySprites[0][3] = 0;
            break;

        case 3: 
            backgroundImage = ImageLoader.loadImage("/menu/menuTop.png");
            backgroundSprites = new int[3][4];
            backgroundSprites[0][0] = 0;
            backgroundSprites[0][1] = 0;
            backgroundSprites[0][2] = 300;
            backgroundSprites[0][3] = 0;
            backgroundSprites[1][0] = 1;
            backgroundSprites[1][1] = 240;
            backgroundSprites[1][2] = 200;
            backgroundSprites[1][3] = 0;
            backgroundSprites[2][0] = 1;
            backgroundSprites[2][1] = 240;
            backgroundSprites[2][2] = -120;
            backgroundSprites[2][3] = 1;
            scenerySprites = new int[2][4];
            scenerySprites[0][0] = 0;
            scenerySprites[0][1] = 0;
            scenerySprites[0][2] = 128;
            scenerySprites[0][3] = 0;
            scenerySprites[1][0] = 1;
            scenerySprites[1][1] = 240;
            scenerySprites[1][2] = -20;
            scenerySprites[1][3] = 0;
            break;
        }
        // Starts GameUi's fade with false; drawBackground draws that fade over the background.
        GameUi.startFade(false);
        // Advances the index so the next call takes the next layout; values above 2 wrap to 0, so
        // repeated calls cycle 0, 1, 2. Layout 3 is used only if menuLayout already holds 3 on
        // entry. The sprite updaters then read the advanced value.
        GameGlobals.menuLayout++;
        if(GameGlobals.menuLayout > 2)
            GameGlobals.menuLayout = 0;
    }

    private void drawHeader(Graphics g) {
        // Wrapping above 10000 keeps the tick counter bounded.
        frameTick++;
        if(frameTick > 10000)
            frameTick = 0;
        // Blink steps only on even GameGlobals.counter values: five steps out (1..4, then clamp
        // and flip) and five back. One in-out cycle takes about 20 counter ticks.
        if(GameGlobals.counter % 2 == 0)
            if(blinkForward) {
                blinkOffset++;
                if(blinkOffset > 4) {
                    blinkOffset = 4;
                    blinkForward = !blinkForward;
                }
            } else {
                blinkOffset--;
                if(blinkOffset < 0) {
                    blinkOffset = 0;
                    blinkForward = !blinkForward;
                }
            }
        // Moves phases 3 and 2 to their settled values 1 and 0 one header draw after setSubPhase;
        // updateSlide depends on this.
        switch(subPhase) {
        case 3: 
            subPhase = 1;
            break;

        case 2: 
            subPhase = 0;
            break;
        }
        // highlightIndex ends as the entry after selectedIndex, with 5 wrapping to 0.
        highlightIndex = selectedIndex;
        if(highlightIndex - 1 < 0)
            highlightIndex = 5;
        else
            highlightIndex--;
        highlightIndex = selectedIndex;
        if(highlightIndex + 1 > 5)
            highlightIndex = 0;
        else
            highlightIndex++;
        g.drawImage(heartBar, 0, 289, 20);
        // Anchors are MIDP Graphics flags: 17 is TOP|HCENTER, 3 is HCENTER|VCENTER, and 20 (used
        // elsewhere) is TOP|LEFT.
        g.drawImage(heartFrames[selectedIndex], 120, 292, 17);
        g.drawImage(arrowImages[0], 70 - blinkOffset, 298, 3);
        g.drawImage(arrowImages[1], blinkOffset + 169, 298, 3);
    }

    private void drawSelectedMap(Graphics g, int baseX, int baseY) {
        // Draws the map card: name, icon, best score and lock, all shifted by panelOffset, with
        // the icon and score also shifted by easeTable.
        animateAndDrawPanel(g, baseX, baseY);
        // The index rises before drawing, so after a map change the drawn offsets are 25, -25, 15,
        // -15, 5, -5, 1, then 0, which holds from the eighth call on.
        if(scrollIndex < easeTable.length - 1)
            scrollIndex++;
        // Anchor 33 is BOTTOM|HCENTER, so the name's bottom edge sits 75 px below the panel top.
        g.drawImage(mapNameImages[selectedMap], 120, baseY + 75 + panelOffset, 33);
        g.drawImage(mapIconImages[selectedMap], easeTable[scrollIndex] + 120 - 1, baseY + 75 + 2 + panelOffset - 19, 17);
        GameUtil.drawCenteredNumber(g, GameUi.uiImages, GameData.bestScores[selectedMap], 5, easeTable[scrollIndex] + 120 - 1, panelOffset + (baseY + 120 + 75 + 20 + 2));
        // Maps beyond GameData.unlockedLevel get the lock overlay; the confirm handler checks the
        // same test.
        if(selectedMap > GameData.unlockedLevel)
            g.drawImage(lockImage, easeTable[scrollIndex] + 120 - 1, baseY + 60 + 75 + 2 + panelOffset + 30 - 13, 3);
        // A held arrow moves 2 px outward; anchor 24 (TOP|RIGHT) on the left arrow lets both sit
        // symmetrically around the 150 px panel.
        if(leftHeld)
            g.drawImage(pageArrows[0], baseX + 14 - 2, baseY + 135 + panelOffset, 24);
        else
            g.drawImage(pageArrows[0], baseX + 14, baseY + 135 + panelOffset, 24);
        if(rightHeld)
            g.drawImage(pageArrows[1], baseX + 150 - 14 + 2, baseY + 135 + panelOffset, 20);
        else
            g.drawImage(pageArrows[1], baseX + 150 - 14, baseY + 135 + panelOffset, 20);
    }

    private void decayTransition() {
        switch(transitionState) {
        case 3: 
            transitionState = 1;
            break;

        case 2: 
            transitionState = 0;
            break;
        }
    }

    /**
     * The fade covers only the background; render draws the state's content afterwards, on top.
     */
    private void drawBackground(Graphics g) {
        g.drawImage(backgroundImage, 0, 0, 20);
        GameUi.drawFade(g);
    }

    /**
     * Draws the volume panel; the yellow bar's width equals MusicPlayer.volume, so volume 50 fills
     * 50 px starting 24 px into the panel, and 100 fills the full range.
     */
    private void drawVolume(Graphics g, int baseX, int baseY) {
        animateAndDrawPanel(g, baseX, baseY);
        g.drawImage(adjustImage, 120, baseY + 120 + panelOffset, 33);
        g.drawImage(volumeFrame, baseX + 21, baseY + 120 + 20 + panelOffset, 20);
        g.setColor(0xffff00);
        g.fillRect(baseX + 3 + 21, baseY + 120 + 20 + 12 + panelOffset, MusicPlayer.volume, 6);
        if(leftHeld)
            g.drawImage(volumeArrows[0], baseX + 6 - 2, baseY + 120 + 20 + 12 + panelOffset, 20);
        else
            g.drawImage(volumeArrows[0], baseX + 6, baseY + 120 + 20 + 12 + panelOffset, 20);
        if(rightHeld)
            g.drawImage(volumeArrows[1], baseX + 150 - 6 + 2, baseY + 120 + 20 + 12 + panelOffset, 24);
        else
            g.drawImage(volumeArrows[1], baseX + 150 - 6, baseY + 120 + 20 + 12 + panelOffset, 24);
    }

    /**
     * Menu rows move every 10th counter tick and background rows on every call.
     */
    private void updateAnimations() {
        updateMenuSprites();
        updateBackgroundSprites();
    }

    private void drawTipList(Graphics g, int baseX, int baseY) {
        animateAndDrawPanel(g, baseX, baseY);
        // Clip height follows panelOffset, so the list disappears with the panel. The full-screen
        // clip is restored at the end.
        g.setClip(baseX, baseY, 150, 250 + panelOffset);
        // Ten separators 18 px apart start 70 px below the panel top. Those below row 4 shift down
        // by scrollOffset, which opens a gap under the highlighted row.
        for(int i = 0; i < 10; i++)
            if(i > 4) {
                g.setColor(0x272c32);
                g.drawLine(baseX + 3 + 2, (baseY + 70 + i * 18 + panelOffset) - 2 + scrollOffset, baseX + 149 - 6, (baseY + 70 + i * 18 + panelOffset) - 2 + scrollOffset);
            } else {
                g.setColor(0x272c32);
                g.drawLine(baseX + 3 + 2, (baseY + 70 + i * 18 + panelOffset) - 2, baseX + 149 - 6, (baseY + 70 + i * 18 + panelOffset) - 2);
            }

        g.setColor(0xf0b838);
        // The bar sits at slot 4 (4 x 18 = 72 px), the row that shows listIndex.
        g.fillRect(baseX + 3, baseY + 70 + 72 - 2 + panelOffset, 143, 17);
        // The list is circular: row r shows tip listIndex + r at slot (r + 4) % 10. For listIndex
        // 0, slot 4 shows 0, slots 5..9 show 1..5 and slots 0..3 show 6..9.
        int tip = listIndex;
        for(int row = 0; row < 10; row++) {
            if((row + 4) % 10 > 4)
                g.drawImage(listDigitImages[tip % 10], baseX + 75, (baseY + 70 + (row + 4) % 10 * 18 + panelOffset) + scrollOffset, 17);
            else
                g.drawImage(listDigitImages[tip % 10], baseX + 75, baseY + 70 + (row + 4) % 10 * 18 + panelOffset, 17);
            tip++;
        }
        // Opening grows the gap 10 px per call: 10, 20, ..., 90. The clamp branch first runs on
        // the tenth call (100 > 90), so the text appears only once the gap is fully open.
        if(scrolling) {
            scrollOffset += 10;
            if(scrollOffset > 90) {
                scrollOffset = 90;
                g.setColor(-1);
                g.setFont(GameGlobals.font);
                for(int i = 0; i < pagedLines[pageIndex].length; i++)
                    if(pagedLines[pageIndex][i] != null)
                        g.drawString(pagedLines[pageIndex][i], baseX + 6, baseY + 70 + 90 + (GameGlobals.fontHeight + 2) * i, 20);

            }
        } else {
            // Closing shrinks the gap by 10 per call down to 0 and draws no text.
            scrollOffset -= 10;
            if(scrollOffset < 0)
                scrollOffset = 0;
        }
        g.setClip(0, 0, 240, 320);
    }

    /**
     * Only every 10th GameGlobals.counter value moves these rows, 1 px down each time. The wrap
     * bound and reset value depend on the layout; the kind branches in each layout use identical
     * limits.
     */
    private void updateMenuSprites() {
        if(GameGlobals.counter % 10 != 0)
            return;
        for(int i = 0; i < scenerySprites.length; i++)
            switch(GameGlobals.menuLayout) {
            case 0: 
                scenerySprites[i][2]++;
                switch(scenerySprites[i][0]) {
                case 0: 
                    if(scenerySprites[i][2] > 470)
                        scenerySprites[i][2] = 0;
                    break;

                case 1: 
                    if(scenerySprites[i][2] > 470)
                        scenerySprites[i][2] = 0;
                    break;
                }
                break;

            case 1: 
                scenerySprites[i][2]++;
                switch(scenerySprites[i][0]) {
                case 0: 
                    if(scenerySprites[i][2] > 470)
                        scenerySprites[i][2] = -300;
                    break;

                case 1: 
                    if(scenerySprites[i][2] > 470)
                        scenerySprites[i][2] = -300;
                    break;
                }
                break;

            case 3: 
                scenerySprites[i][2]++;
                switch(scenerySprites[i][0]) {
                case 0: 
                    if(scenerySprites[i][2] > 420)
                        scenerySprites[i][2] = 0;
                    break;

                case 1: 
                    if(scenerySprites[i][2] > 420)
                        scenerySprites[i][2] = 0;
                    break;
                }
                break;

            case 2: 
                scenerySprites[i][2]++;
                switch(scenerySprites[i][0]) {
                case 0: 
                    if(scenerySprites[i][2] > 390)
                        scenerySprites[i][2] = 0;
                    break;

                case 1: 
                    if(scenerySprites[i][2] > 390)
                        scenerySprites[i][2] = 0;
                    break;
                }
                break;
            }

    }

    /**
     * The credits scroll up by scrollSpeed. Once the last line is above the text top (more than
     * lines x (fontHeight + 2) px up), scrollY jumps back to 200. With 8 lines and a 14 px font,
     * the jump happens when scrollY drops below -128.
     */
    private void drawCreditsList(Graphics g, int baseX, int baseY) {
        scrollY -= scrollSpeed;
        if(scrollY < -(GameGlobals.fontHeight + 2) * currentLines.length)
            scrollY = 200;
        // Speed is chosen after the move, so a key change takes effect on the next call.
        if(leftHeld)
            scrollSpeed = -2;
        else
        if(rightHeld)
            scrollSpeed = 4;
        else
            scrollSpeed = 2;
        animateAndDrawPanel(g, baseX, baseY);
        g.setColor(-1);
        g.setFont(GameGlobals.font);
        // The clip keeps the text within a 170 px window that follows the panel; the full-screen
        // clip is restored after drawing.
        g.setClip(baseX, baseY + 70 + panelOffset, 150, 170);
        for(int i = 0; i < currentLines.length; i++)
            if(currentLines[i] != null)
                g.drawString(currentLines[i], baseX + 6, baseY + 70 + (GameGlobals.fontHeight + 2) * i + panelOffset + scrollY, 20);

        g.setClip(0, 0, 240, 320);
    }

    /**
     * With exitConfirm set, it draws a full-screen black page with a logo and labels. Otherwise it
     * draws the panel with the back-to-menu image.
     */
    private void drawExitScreen(Graphics g, int baseX, int baseY) {
        if(exitConfirm) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            if(exitLogo == null)
                exitLogo = ImageLoader.loadImage("/logo/tuichu.png");
            g.drawImage(exitLogo, 0, 0, 20);
            g.setFont(GameGlobals.font);
            // outlined labels: four offset copies, then the white text on top
            g.setColor(0x7e7e7e);
            // Anchor 68 is BASELINE|LEFT and 72 is BASELINE|RIGHT, which pins the two labels to
            // the bottom corners.
            g.drawString("\u786E\u8BA4", 5, 316, 68);
            g.drawString("\u786E\u8BA4", 3, 316, 68);
            g.drawString("\u786E\u8BA4", 4, 317, 68);
            g.drawString("\u786E\u8BA4", 4, 315, 68);
            g.setColor(-1);
            g.drawString("\u786E\u8BA4", 4, 316, 68);
            g.setColor(0x7e7e7e);
            g.drawString("\u9000\u51FA", 237, 316, 72);
            g.drawString("\u9000\u51FA", 235, 316, 72);
            g.drawString("\u9000\u51FA", 236, 317, 72);
            g.drawString("\u9000\u51FA", 236, 315, 72);
            g.setColor(-1);
            g.drawString("\u9000\u51FA", 236, 316, 72);
            g.drawString("\u66F4\u591A\u7CBE\u5F69\u6E38\u620F", 120, 80, 17);
            g.drawString("\u5C3D\u5728\u6E38\u620F\u9891\u9053", 120, 100, 17);
            g.drawString("wap.games.example", 120, 120, 17);
        } else {
            animateAndDrawPanel(g, baseX, baseY);
            g.drawImage(backMenuImage, 120, baseY + 70 + 90 + panelOffset, 33);
        }
    }

    /**
     * Background rows move every frame. Wrap limits depend on both GameGlobals.menuLayout and the
     * row kind.
     */
    private void updateBackgroundSprites() {
        // y rises by 1 on every call. Layout 1 wraps to -300 past 470; layouts 2 and 3 wrap to 0
        // at per-kind limits. A layout with no case keeps increasing.
        for(int i = 0; i < backgroundSprites.length; i++) {
            backgroundSprites[i][2]++;
            switch(GameGlobals.menuLayout) {
            case 1: 
                switch(backgroundSprites[i][0]) {
                case 0: 
                    if(backgroundSprites[i][2] > 470)
                        backgroundSprites[i][2] = -300;
                    break;

                case 1: 
                    if(backgroundSprites[i][2] > 470)
                        backgroundSprites[i][2] = -300;
                    break;
                }
                break;

            case 2: 
                switch(backgroundSprites[i][0]) {
                case 0: 
                    if(backgroundSprites[i][2] > 580)
                        backgroundSprites[i][2] = 0;
                    break;

                case 1: 
                    if(backgroundSprites[i][2] > 620)
                        backgroundSprites[i][2] = 0;
                    break;
                }
                break;

            case 3: 
                switch(backgroundSprites[i][0]) {
                case 0: 
                    if(backgroundSprites[i][2] > 470)
                        backgroundSprites[i][2] = 0;
                    break;

                case 1: 
                    if(backgroundSprites[i][2] > 520)
                        backgroundSprites[i][2] = 0;
                    break;
                }
                break;
            }
        }

    }

    /**
     * One step of the label slide. When the labels are hidden (slideState 0), it carries out the
     * pending transition.
     */
    private void updateSlide() {
        switch(slideState) {
        case 0: 
            // Checked on every call while the labels are hidden, so a sub-screen's return is
            // retried each frame until the panel is gone.
            if(subPhase == 0)
                switch(state) {
                case -1: 
                    switch(selectedIndex) {
                    case 0:
                        // Each panel entry sets the target state, slides the labels in and drops
                        // the panel in from -230.
                        state = -10;
                        setSlidePhase(3);
                        setSubState(3);
                        break;

                    case 1:
                        state = 1;
                        setSlidePhase(3);
                        setSubState(3);
                        break;

                    case 2:
                        state = 2;
                        setSlidePhase(3);
                        setSubState(3);
                        break;

                    case 3:
                        state = 3;
                        scrollY = 100;
                        setSlidePhase(3);
                        setSubState(3);
                        break;

                    case 4:
                        state = 4;
                        // No slide-in is started here; the loading screen takes over with the
                        // return target set.
                        ShopScreen.setReturnTarget(1, -2);
                        AppRoot.canvas.loading.start(7, 3);
                        break;

                    case 5:
                        state = 5;
                        setSlidePhase(3);
                        setSubState(3);
                        break;
                    }
                    break;

                case -10: 
                    // Starts loading when pendingAction is -1000. Otherwise it returns only after
                    // the panel has fully risen out (subState 0).
                    if(pendingAction == -1000) {
                        AppRoot.canvas.loading.start(4, 0);
                    } else
                    if(subState == 0) {
                        state = -1;
                        // The return sets subPhase 3 and transitionState 3 and slides the labels
                        // back in over the main menu.
                        setSubPhase(3);
                        transitionState = 3;
                        setSlidePhase(3);
                    }
                    break;

                case 1:
                    if(subState == 0) {
                        state = -1;
                        setSubPhase(3);
                        transitionState = 3;
                        setSlidePhase(3);
                    }
                    break;

                case 2:
                    // Order matters. An open tip closes first, even though the back press also set
                    // pendingAction to -1000. A confirm then opens the text, and only a plain back
                    // press leaves the screen.
                    if(scrolling) {
                        scrolling = false;
                        setSlidePhase(3);
                        break;
                    }
                    if(pendingAction == -1000) {
                        scrolling = true;
                        setSlidePhase(3);
                        break;
                    }
                    if(subState == 0) {
                        state = -1;
                        setSubPhase(3);
                        transitionState = 3;
                        setSlidePhase(3);
                        scrolling = false;
                    }
                    break;

                case 3:
                    if(subState == 0) {
                        state = -1;
                        setSubPhase(3);
                        transitionState = 3;
                        setSlidePhase(3);
                    }
                    break;

                case 5:
                    if(pendingAction == -1000) {
                        // Confirming the exit panel quits through myMid.instance.
                        myMid.instance.quit();
                    } else
                    if(subState == 0) {
                        state = -1;
                        setSubPhase(3);
                        transitionState = 3;
                        setSlidePhase(3);
                    }
                    break;
                }
            break;

        case 2:
            // Sliding out with speeds 0, 1, 2, ...: slideY goes 0, -1, -3, -6, -10, -15, -21, -28,
            // then -36, which clamps to -35 after nine calls and reaches hidden.
            slideY -= slideSpeed;
            slideX += slideSpeed;
            slideSpeed++;
            if(slideSpeed > 10)
                slideSpeed = 10;
            if(slideY < -35) {
                slideY = -35;
                slideX = 35;
                slideState = 0;
            }
            break;

        case 3:
            // Sliding in from -35 with speeds 10, 9, 8, ...: slideY goes -25, -16, -8, -1, then 5,
            // which clamps to 0, so the labels are shown after five calls.
            slideY += slideSpeed;
            slideX -= slideSpeed;
            slideSpeed--;
            if(slideSpeed < 1)
                slideSpeed = 1;
            if(slideY > 0) {
                slideY = 0;
                slideX = 0;
                slideState = 1;
            }
            break;
        }
    }

    public MenuScreen()
    {
        highlightIndex = 0;
        subPhase = 0;
        frameTick = 0;
    }

    /**
     * Slide first, then background rows, then volume; the volume steps only in state 1.
     */
    public final void update()
    {
        updateSlide();
        updateAnimations();
        switch(state) {
        case 1:
            // A held arrow changes the volume by 1 per update within 0..100. Reaching 0 releases
            // the player. A step up from 0 switches back to the current track and plays it before
            // further steps only set the volume.
            if(leftHeld) {
                if(MusicPlayer.volume > 0) {
                    MusicPlayer.volume--;
                    MusicPlayer.instance.applyVolume();
                    if(MusicPlayer.volume == 0)
                        MusicPlayer.instance.release();
                }
            } else
            if(rightHeld && MusicPlayer.volume < 100) {
                if(MusicPlayer.volume == 0) {
                    MusicPlayer.volume++;
                    MusicPlayer.instance.switchTrack(MusicPlayer.instance.track);
                    MusicPlayer.instance.applyVolume();
                    MusicPlayer.instance.play();
                } else {
                    MusicPlayer.volume++;
                    MusicPlayer.instance.applyVolume();
                }
            }
            break;
        }
    }

    /**
     * Codes 68, 60 and 63 only set animation presets. The others load images guarded by null
     * checks, so repeated calls reuse loaded images.
     */
    public final void loadAssets(int code)
    {
        switch(code) {
        case 68:
            transitionState = 3;
            break;

        case 60:
            setSlidePhase(3);
            break;

        case 63:
            setSubPhase(3);
            break;

        case 80:
            if(backMenuImage == null)
                backMenuImage = ImageLoader.loadImage("/ui/backMenuSt.png");
            if(mapNameImages == null) {
                mapNameImages = new Image[10];
                for(int i = 0; i < mapNameImages.length; i++)
                    mapNameImages[i] = ImageLoader.loadImage("/menu/mapName_" + i + ".png");

            }
            if(lockImage == null)
                lockImage = ImageLoader.loadImage("/menu/lock.png");
            if(mapIconImages == null) {
                mapIconImages = new Image[10];
                for(int i = 0; i < mapIconImages.length; i++) {
                    String path = "/menu/map_k" + i + ".png";
                    mapIconImages[i] = ImageLoader.loadImage(path);
                }

            }
            if(starMaxImage == null)
                starMaxImage = ImageLoader.loadImage("/menu/sMax.png");
            if(pageArrows == null) {
                pageArrows = new Image[2];
                pageArrows[0] = ImageLoader.loadImage("/menu/jt0.png");
                pageArrows[1] = ImageLoader.loadImage("/menu/jt1.png");
            }
            if(listDigitImages == null) {
                listDigitImages = new Image[10];
                for(int i = 0; i < listDigitImages.length; i++)
                    listDigitImages[i] = ImageLoader.loadImage("/menu/list" + i + ".png");

            }
            break;

        case 75:
            if(panelImage == null)
                panelImage = ImageLoader.loadImage("/menu/banzi.png");
            if(ropeImage == null)
                ropeImage = ImageLoader.loadImage("/menu/shengzi.png");
            if(adjustImage == null) {
                adjustImage = ImageLoader.loadImage("/menu/tiaozheng.png");
                volumeFrame = ImageLoader.loadImage("/menu/shengyinkuang.png");
                volumeArrows = new Image[2];
                volumeArrows[0] = ImageLoader.loadImage("/ui/jt0.png");
                volumeArrows[1] = ImageLoader.loadImage("/ui/jt1.png");
            }
            break;

        case 82:
            // Picks the next background layout and starts the credits 100 px down.
            onLoadMenuBackground();
            scrollY = 100;
            break;

        case 70:
            if(heartBar == null)
                heartBar = ImageLoader.loadImage("/menu/xin/bl.png");
            if(heartFrames == null) {
                // Nine heart frames, numbered 1..9 in their file names.
                heartFrames = new Image[9];
                for(int i = 0; i < heartFrames.length; i++)
                    heartFrames[i] = ImageLoader.loadImage("/menu/xin/c" + (i + 1) + ".png");

            }
            if(mzFrames == null) {
                mzFrames = new Image[9];
                mzkFrames = new Image[9];
                for(int i = 0; i < mzFrames.length; i++) {
                    mzFrames[i] = ImageLoader.loadImage("/menu/mz_" + i + ".png");
                    mzkFrames[i] = ImageLoader.loadImage("/menu/mzk_" + i + ".png");
                }

            }
            if(menuNameImage == null)
                menuNameImage = ImageLoader.loadImage("/menu/menuNameK.png");
            if(arrowImages == null) {
                arrowImages = new Image[4];
                for(int i = 0; i < arrowImages.length; i++)
                    arrowImages[i] = ImageLoader.loadImage("/ui/jt" + i + ".png");

            }
            break;
        }
    }

    /**
     * Background first, then the state. drawHeader and decayTransition run only in state -1, and
     * the tip list hides one key pair while a tip is open.
     */
    public final void render(Graphics g)
    {
        drawBackground(g);
        switch(state) {
        case -10: 
            drawSelectedMap(g, 45, 0);
            GameUi.drawPanel(g);
            GameUi.drawKeyPair0(g, slideY);
            GameUi.drawKeyPair1(g, slideX);
            break;

        case -1: 
            drawHeader(g);
            decayTransition();
            GameUi.drawPanel(g);
            break;

        case 1:
            drawVolume(g, 45, 0);
            GameUi.drawKeyPair6(g, slideY);
            GameUi.drawKeyPair1(g, slideX);
            break;

        case 2:
            drawTipList(g, 45, 0);
            if(!scrolling)
                GameUi.drawKeyPair0(g, slideY);
            GameUi.drawKeyPair1(g, slideX);
            break;

        case 3:
            drawCreditsList(g, 45, 0);
            GameUi.drawKeyPair1(g, slideX);
            break;

        case 5:
            drawExitScreen(g, 45, 0);
            if(!exitConfirm) {
                GameUi.drawKeyPair0(g, slideY);
                GameUi.drawKeyPair1(g, slideX);
            }
            break;
        }
    }

    // -7: back, -6/-5/53: confirm, -3/-1/50/52: left, -4/-2/54/56: right
    public final void onKeyPressed(int key)
    {
        // Presses are dropped while the labels slide or are hidden, so no input can overlap a
        // transition. Releases are not gated.
        if(slideState != 1)
            return;
        switch(state) {
        case -1: 
            // While GameUi is in state 1, only key 48 does anything, moving it to 2; all other
            // keys are swallowed.
            if(GameUi.getState() == 1) {
                switch(key) {
                case 48:
                    GameUi.setState(2);
                    break;
                }
                return;
            }
            switch(key) {
            case -4: 
            case 54:
                selectedIndex++;
                if(selectedIndex > 5)
                    selectedIndex = 0;
                break;

            case -3: 
            case 52:
                selectedIndex--;
                if(selectedIndex < 0)
                    selectedIndex = 5;
                break;

            case -6: 
            case -5: 
            case 53:
                // For indices 0..5 only the default branch runs: it records the choice, arms
                // subPhase and transitionState, and slides the labels out.
                switch(selectedIndex) {
                case 100:
                case 200:
                    break;

                case 300:
                    myMid.instance.openMoreGames();
                    break;

                default:
                    pendingAction = selectedIndex;
                    setSubPhase(2);
                    setSlidePhase(2);
                    transitionState = 2;
                    break;
                }
                // The credits text is split and paginated here, before the slide-out, so it is
                // ready when state 3 first renders.
                switch(selectedIndex) {
                case 3:
                    currentLines = GameUtil.splitText(GameGlobals.font, creditsText, "&", 133);
                    pagedLines = GameUtil.paginate(GameGlobals.font, currentLines, 190, 2);
                    pageCount = pagedLines.length;
                    pageIndex = 0;
                    break;
                }
                break;
            }
            break;

        case -10: 
            switch(key) {
            // Back and map keys act only when GameUi is in state 0, so a shown hint must be
            // dismissed first with key 48.
            case -7: 
                if(GameUi.getState() == 0) {
                    pendingAction = -1;
                    setSlidePhase(2);
                    setSubState(2);
                }
                break;

            case -6: 
            case -5: 
            case 53:
                // A locked map shows its hint and switches GameUi to state 3. An unlocked one sets
                // GameData.level and starts loading; map 0 uses loading mode 4, others mode 2 with
                // the map number.
                if(GameUi.getState() == 0)
                    if(selectedMap > GameData.unlockedLevel) {
                        GameUi.setSingleRollingMessage(null, GameUtil.splitText(GameGlobals.font, lockedMapHints[selectedMap], "&", 194));
                        GameUi.setState(3);
                    } else {
                        pendingAction = -1000;
                        GameData.level = selectedMap;
                        switch(selectedMap) {
                        case 0:
                            AppRoot.canvas.loading.start(4, 0);
                            break;

                        default:
                            AppRoot.canvas.loading.start(2, selectedMap);
                            break;
                        }
                    }
                break;

            case -4: 
            case -2: 
            case 54:
            case 56:
                if(GameUi.getState() == 0) {
                    selectedMap++;
                    if(selectedMap > 9)
                        selectedMap = 0;
                    // Restarts the icon's bounce, and the held flag moves the arrow until release.
                    scrollIndex = 0;
                    rightHeld = true;
                }
                break;

            case -3: 
            case -1: 
            case 50:
            case 52:
                if(GameUi.getState() == 0) {
                    selectedMap--;
                    if(selectedMap < 0)
                        selectedMap = 9;
                    scrollIndex = 0;
                    leftHeld = true;
                }
                break;

            case 48:
                if(GameUi.getState() == 1)
                    GameUi.setState(2);
                break;
            }
            break;

        case 1:
            switch(key) {
            case -7: 
                pendingAction = -1;
                setSlidePhase(2);
                setSubState(2);
                break;

            case -6: 
                // The left softkey mutes at once: volume 0 is applied and the player is released.
                MusicPlayer.volume = 0;
                MusicPlayer.instance.applyVolume();
                MusicPlayer.instance.release();
                break;

            case -4: 
            case -2: 
            case 54:
            case 56:
                rightHeld = true;
                break;

            case -3: 
            case -1: 
            case 50:
            case 52:
                leftHeld = true;
                break;
            }
            break;

        case 2:
            switch(key) {
            // While a tip is open, back only slides the labels; updateSlide then sees scrolling
            // and closes the text without moving the panel.
            case -7: 
                if(scrolling) {
                    setSlidePhase(2);
                    pendingAction = -1000;
                    break;
                }
                pendingAction = -1;
                setSlidePhase(2);
                setSubState(2);
                break;

            case -6: 
            case -5: 
            case 53:
                if(!scrolling) {
                    // Text is prepared for the highlighted tip; pagination uses 90, the same
                    // height as the gap it opens in.
                    currentLines = GameUtil.splitText(GameGlobals.font, tipTexts[listIndex], "&", 133);
                    pagedLines = GameUtil.paginate(GameGlobals.font, currentLines, 90, 2);
                    pageCount = pagedLines.length;
                    pageIndex = 0;
                    setSlidePhase(2);
                    pendingAction = -1000;
                }
                break;

            case -4: 
            case -2: 
            case 54:
            case 56:
                // While open, right and left turn pages, clamped to the first and last page
                // instead of wrapping.
                if(scrolling) {
                    pageIndex++;
                    if(pageIndex > pageCount - 1)
                        pageIndex = pageCount - 1;
                    break;
                }
                listIndex++;
                if(listIndex > 9)
                    listIndex = 0;
                break;

            case -3: 
            case -1: 
            case 50:
            case 52:
                if(scrolling) {
                    pageIndex--;
                    if(pageIndex < 0)
                        pageIndex = 0;
                    break;
                }
                listIndex--;
                if(listIndex < 0)
                    listIndex = 9;
                break;
            }
            break;

        case 3:
            switch(key) {
            case -7: 
                pendingAction = -1;
                setSlidePhase(2);
                setSubState(2);
                break;

            case -4: 
            case -2: 
            case 54:
            case 56:
                rightHeld = true;
                break;

            case -3: 
            case -1: 
            case 50:
            case 52:
                leftHeld = true;
                break;
            }
            break;

        case 5:
            // On the exit page both softkeys quit; the right one also calls openMoreGames first.
            if(exitConfirm) {
                switch(key) {
                case -7: 
                    myMid.instance.quit();
                    break;

                case -6: 
                    myMid.instance.openMoreGames();
                    myMid.instance.quit();
                    exitConfirm = true;
                    break;
                }
                break;
            }
            switch(key) {
            case -7: 
                pendingAction = -1;
                setSlidePhase(2);
                setSubState(2);
                break;

            case -6: 
                // Quits at once and also starts the slide-out.
                pendingAction = -1000;
                myMid.instance.quit();
                setSlidePhase(2);
                break;
            }
            break;
        }
    }

    /**
     * Releases clear held flags only in the states whose presses set them.
     */
    public final void onKeyReleased(int key)
    {
        switch(state) {
        case -10: 
            switch(key) {
            case -4: 
            case -2: 
            case 54:
            case 56:
                rightHeld = false;
                break;

            case -3: 
            case -1: 
            case 50:
            case 52:
                leftHeld = false;
                break;
            }
            break;

        case 1:
            switch(key) {
            case -4: 
            case -2: 
            case 54:
            case 56:
                rightHeld = false;
                break;

            case -3: 
            case -1: 
            case 50:
            case 52:
                leftHeld = false;
                break;
            }
            break;

        case 3:
            switch(key) {
            case -4: 
            case -2: 
            case 54:
            case 56:
                rightHeld = false;
                break;

            case -3: 
            case -1: 
            case 50:
            case 52:
                leftHeld = false;
                break;
            }
            break;
        }
    }
}

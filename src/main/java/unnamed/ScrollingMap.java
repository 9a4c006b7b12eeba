/*
 * Draws and scrolls a three-layer stage backdrop. loadLevel must run first: it reads
 * GameData.level, loads that stage's images and fills the two sprite tables. resetLevel later
 * rebuilds only the tables and slide positions. Each frame, update moves the sprite rows down by
 * the current speeds and wraps them at stage-specific depths. draw paints the static image, then
 * the middle layer and background rows, then the foreground rows and stage 0's ground. The
 * middle-layer slide images are advanced inside draw rather than update. After release, loadLevel
 * must run again before draw or update, because both dereference the nulled tables.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A three-layer backdrop whose images, sprite tables and wrap depths all depend on GameData.level.
 * Sprite rows scroll along y and wrap at stage-specific depths.
 */
public final class ScrollingMap {
    /**
     * Default background speed, and the step each slide image takes when it moves.
     */
    private static final int MOVE_STEP = 1;

    private Image backgroundImage;
    /**
     * Walk sets are drawn for backgroundSprites rows and jump sets for foregroundSprites rows.
     * Column 3 indexes into the set, so each row's index must be below the length loaded for the
     * stage. For example, stages 1, 4 and 8 load three right walk images and use indices 0 to 2.
     */
    private Image[] walkLeftImages;
    private Image[] walkRightImages;
    private Image[] jumpLeftImages;
    private Image[] jumpRightImages;
    // rows of {type, x, y, image index}; type 0 uses the left images, type 1 the right ones
    private int[][] backgroundSprites;
    /**
     * Same row layout as backgroundSprites, but drawn after the middle layer so these rows cover
     * it.
     */
    private int[][] foregroundSprites;

    /**
     * Slide images exist only for stages 2 and 6 (A and B) and stages 3 and 7 (A only). Each
     * position array is {x, y} for a bottom-left anchor.
     */
    private Image slideImageA = null;
    private Image slideImageB = null;
    private int[] slidePosA = null;
    private int[] slidePosB = null;
    /**
     * Loaded and drawn only for stage 0. groundOffset only grows by foregroundSpeed and never
     * wraps, pushing the ground image further down the screen.
     */
    private Image groundImage = null;
    private int groundOffset = 0;
    /**
     * Both speeds are reset by loadLevel and resetLevel to 1 and 0. Foreground rows therefore stay
     * still until setForegroundSpeed is called.
     */
    private int backgroundSpeed = MOVE_STEP;
    private int foregroundSpeed = 0;

    private void drawBackground(Graphics g) {
        // Anchor 20 is Graphics.TOP | LEFT, so the image's top-left corner sits at the origin.
        g.drawImage(backgroundImage, 0, 0, 20);
    }

    /**
     * Paints the stage's slide images and moves them, then paints every background row. Stages
     * other than 2, 3, 6 and 7 skip the slide part entirely.
     */
    private void drawMiddleLayer(Graphics g) {
        switch (GameData.level) {
            case 2:
            case 6:
                if (slideImageA != null) {
                    // Anchor 36 is Graphics.BOTTOM | LEFT. Image A drifts one pixel right and one
                    // down on every draw.
                    g.drawImage(slideImageA, slidePosA[0], slidePosA[1], 36);
                    slidePosA[0] += MOVE_STEP;
                    slidePosA[1] += MOVE_STEP;
                    // Starting from (-100, -80), x passes 240 after 341 draws, when y is 261. Both
                    // coordinates then jump back to the start.
                    if (slidePosA[0] > 240)
                    {
                        slidePosA[0] = -100;
                        slidePosA[1] = -80;
                    }
                }
                if (slideImageB != null) {
                    g.drawImage(slideImageB, slidePosB[0], slidePosB[1], 36);
                    // Image B moves only on draws where GameGlobals.counter is even, and only
                    // along x; its y stays at 60.
                    if (GameGlobals.counter % 2 == 0) {
                        slidePosB[0] += MOVE_STEP;
                        if (slidePosB[0] > 240) {
                            // x restarts at minus (GameUtil.randomBelow(100) + 40), so the delay
                            // before B reappears varies from pass to pass.
                            slidePosB[0] = -GameUtil.randomBelow(100) - 40;
                        }
                    }
                }
                break;
            case 3:
            case 7:
                if (slideImageA != null) {
                    g.drawImage(slideImageA, slidePosA[0], slidePosA[1], 36);
                    // In stages 3 and 7 image A moves only when GameGlobals.counter is a multiple
                    // of 3, and only along x. Its y stays at the value set by loadLevel or
                    // resetLevel.
                    if (GameGlobals.counter % 3 == 0)
                    {
                        slidePosA[0] += MOVE_STEP;
                        if (slidePosA[0] > 240) {
                            slidePosA[0] = -GameUtil.randomBelow(100) - 40;
                        }
                    }
                }
                break;
        }

        // A row whose type is neither 0 nor 1 is skipped without drawing.
        for (int i = 0; i < backgroundSprites.length; ++i) {
            switch (backgroundSprites[i][0]) {
                case 0:
                    // Type 0 rows use a bottom-left anchor, so with x = 0 the image hugs the left
                    // edge and its bottom sits at the row's y.
                    g.drawImage(walkLeftImages[backgroundSprites[i][3]],
                            backgroundSprites[i][1], backgroundSprites[i][2],
                            36);
                    break;
                case 1:
                    // Anchor 40 is Graphics.BOTTOM | RIGHT. Type 1 rows at x = 240 therefore put
                    // the image's right edge at 240.
                    g.drawImage(walkRightImages[backgroundSprites[i][3]],
                            backgroundSprites[i][1], backgroundSprites[i][2],
                            40);
                    break;
            }
        }
    }

    /**
     * Paints the foreground rows with the same anchors as the background rows, using the jump
     * sets. It paints stage 0's ground last, so the ground covers them.
     */
    private void drawForeground(Graphics g) {
        for (int i = 0; i < foregroundSprites.length; ++i) {
            switch (foregroundSprites[i][0]) {
                case 0:
                    g.drawImage(
                            jumpLeftImages[foregroundSprites[i][3]],
                            foregroundSprites[i][1],
                            foregroundSprites[i][2],
                            36);
                    break;
                case 1:
                    g.drawImage(
                            jumpRightImages[foregroundSprites[i][3]],
                            foregroundSprites[i][1],
                            foregroundSprites[i][2],
                            40);
                    break;
            }
        }

        switch (GameData.level) {
            case 0:
                // The ground's bottom edge starts at y 320 and moves down by groundOffset.
                g.drawImage(groundImage, 0, groundOffset + 320,
                        36);
                break;
        }
    }

    /**
     * Adds backgroundSpeed to each row's y and wraps rows that pass a stage-specific depth. The
     * check is only for exceeding the depth, so a zero or negative speed never wraps a row. A
     * level outside 0 to 9 matches no case and leaves every row in place.
     */
    private void moveBackgroundSprites() {
        for (int i = 0; i < backgroundSprites.length; ++i) {
            switch (GameData.level) {
                case 0:
                case 5:
                case 9:
                    // With speed 1, stage 0's row starting at y 140 reaches 471 after 331 updates
                    // and jumps to -300. It then needs 771 more updates to wrap again.
                    backgroundSprites[i][2] += backgroundSpeed;
                    switch (backgroundSprites[i][0]) {
                        case 0:
                            if (backgroundSprites[i][2] > 470) {
                                backgroundSprites[i][2] = -300;
                            }
                            break;
                        case 1:
                            if (backgroundSprites[i][2] > 470) {
                                backgroundSprites[i][2] = -300;
                            }
                            break;
                    }
                    break;
                case 1:
                case 4:
                case 8:
                    // Stages 1, 4 and 8 restart wrapped rows at 0 rather than -300, so they
                    // re-enter at the top immediately.
                    backgroundSprites[i][2] += backgroundSpeed;

                    switch (backgroundSprites[i][0]) {
                        case 0:
                            if (backgroundSprites[i][2] > 470) {
                                backgroundSprites[i][2] = 0;
                            }
                            break;
                        case 1:
                            if (backgroundSprites[i][2] > 470) {
                                backgroundSprites[i][2] = 0;
                            }
                            break;
                    }
                    break;
                case 2:
                case 6:
                    backgroundSprites[i][2] += backgroundSpeed;

                    switch (backgroundSprites[i][0]) {
                        case 0:
                            // Stages 2 and 6 wrap earlier, above 390. Their single row, starting
                            // at 250, wraps after 141 updates at speed 1.
                            if (backgroundSprites[i][2] > 390) {
                                backgroundSprites[i][2] = 0;
                            }
                            break;
                        case 1:
                            if (backgroundSprites[i][2] > 390) {
                                backgroundSprites[i][2] = 0;
                            }
                            break;
                    }
                    break;
                case 3:
                case 7:
                    backgroundSprites[i][2] += backgroundSpeed;

                    switch (backgroundSprites[i][0]) {
                        case 0:
                            // Stages 3 and 7 wrap above 420, restarting at 0.
                            if (backgroundSprites[i][2] > 420) {
                                backgroundSprites[i][2] = 0;
                            }
                            break;
                        case 1:
                            if (backgroundSprites[i][2] > 420) {
                                backgroundSprites[i][2] = 0;
                            }
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Same pattern as moveBackgroundSprites but driven by foregroundSpeed. Some stages use
     * different depths for left and right rows. For stage 0 it also moves the ground.
     */
    private void moveForegroundSprites() {
        for (int i = 0; i < foregroundSprites.length; ++i) {
            switch (GameData.level) {
                case 0:
                case 5:
                case 9:
                    // foregroundSpeed is 0 until setForegroundSpeed runs, so these rows hold their
                    // loaded positions until then.
                    foregroundSprites[i][2] += foregroundSpeed;

                    switch (foregroundSprites[i][0]) {
                        case 0:
                            if (foregroundSprites[i][2] > 470) {
                                foregroundSprites[i][2] = -300;
                            }
                            break;
                        case 1:
                            if (foregroundSprites[i][2] > 470) {
                                foregroundSprites[i][2] = -300;
                            }
                            break;
                    }
                    break;
                case 1:
                case 4:
                case 8:
                    foregroundSprites[i][2] += foregroundSpeed;

                    switch (foregroundSprites[i][0]) {
                        case 0:
                            // The wrap depth follows the row's own image. A 100-pixel-tall image
                            // wraps once y passes 420, i.e. once the image has fully left a
                            // 320-pixel band.
                            if (foregroundSprites[i][2] > jumpLeftImages[foregroundSprites[i][3]].getHeight() + 320) {
                                foregroundSprites[i][2] = 0;
                            }
                            break;
                        case 1:
                            if (foregroundSprites[i][2] > jumpRightImages[foregroundSprites[i][3]].getHeight() + 320) {
                                foregroundSprites[i][2] = 0;
                            }
                            break;
                    }
                    break;
                case 2:
                case 6:
                    foregroundSprites[i][2] += foregroundSpeed;

                    switch (foregroundSprites[i][0]) {
                        case 0:
                            // Left rows wrap above 580 and right rows above 620. At speed 4 the
                            // left row starting at 290 wraps after 73 updates (290 + 73 × 4 =
                            // 582).
                            if (foregroundSprites[i][2] > 580) {
                                foregroundSprites[i][2] = 0;
                            }
                            break;
                        case 1:
                            if (foregroundSprites[i][2] > 620) {
                                foregroundSprites[i][2] = 0;
                            }
                            break;
                    }
                    break;
                case 3:
                case 7:
                    foregroundSprites[i][2] += foregroundSpeed;

                    switch (foregroundSprites[i][0]) {
                        case 0:
                            if (foregroundSprites[i][2] > 470) {
                                foregroundSprites[i][2] = 0;
                            }
                            break;
                        case 1:
                            // In stages 3 and 7, right rows travel further than left rows (520
                            // against 470) before wrapping.
                            if (foregroundSprites[i][2] > 520) {
                                foregroundSprites[i][2] = 0;
                            }
                            break;
                    }
                    break;
            }
        }

        switch (GameData.level) {
            case 0:
                // The ground moves at the foreground speed, so it keeps pace with the foreground
                // rows.
                groundOffset += foregroundSpeed;
                break;
        }
    }

    /**
     * Drops the stage's static images, tables and slide state. The four walk and jump arrays stay
     * referenced; loadLevel nulls them itself.
     */
    public final void release() {
        backgroundImage = null;
        backgroundSprites = null;
        foregroundSprites = null;
        groundImage = null;
        slideImageA = null;
        slideImageB = null;
        slidePosA = null;
        slidePosB = null;
    }

    public final void setForegroundSpeed(int sceneMoveStep) {
        // Integer arithmetic truncates toward zero. A step of 10 gives 4, 7 gives 2, and any step
        // from -2 to 2 gives 0, which stops the foreground.
        foregroundSpeed = sceneMoveStep * 2 / 5;
    }

    public final void draw(Graphics g) {
        // The order is back to front: each later layer paints over the ones before it.
        drawBackground(g);
        drawMiddleLayer(g);
        drawForeground(g);
    }

    /**
     * Loads the images for GameData.level and builds the starting tables. Row values here are
     * repeated in resetLevel, so a change to a stage's layout must be made in both. A level
     * outside 0 to 9 loads nothing and keeps whatever the previous stage left.
     */
    public final void loadLevel() {
        backgroundSpeed = MOVE_STEP;
        foregroundSpeed = 0;

        switch (GameData.level) {
            case 0:
                // No break here: stage 0 adds the ground and then falls through to the setup it
                // shares with stages 5 and 9.
                groundImage = ImageLoader.loadImage("/map/dimian.png");
            case 5:
            case 9: {
                backgroundImage = ImageLoader.loadImage("/map/bg1.png");

                // The walk and jump arrays differ in size and images from stage to stage, so each
                // stage clears them before its load; release leaves these arrays alone.
                walkLeftImages = walkRightImages = jumpLeftImages = jumpRightImages = null;
                // The arrays were just nulled, so each of these checks passes and the stage's own
                // set is always loaded.
                if (walkLeftImages == null) {
                    walkLeftImages = new Image[2];

                    for (int i = 0; i < walkLeftImages.length; ++i) {
                        walkLeftImages[i] = ImageLoader.loadImage("/map/m2_y_l_" + i + ".png");
                    }
                }
                if (walkRightImages == null) {
                    walkRightImages = new Image[1];

                    for (int i = 0; i < walkRightImages.length; ++i) {
                        walkRightImages[i] = ImageLoader.loadImage("/map/m2_y_r_" + i + ".png");
                    }
                }
                if (jumpLeftImages == null) {
                    jumpLeftImages = new Image[2];

                    for (int i = 0; i < jumpLeftImages.length; ++i) {
                        jumpLeftImages[i] = ImageLoader.loadImage("/map/m2_j_l_" + i + ".png");
                    }
                }
                if (jumpRightImages == null) {
                    jumpRightImages = new Image[1];

                    for (int i = 0; i < jumpRightImages.length; ++i) {
                        jumpRightImages[i] = ImageLoader.loadImage("/map/m2_j_r_" + i + ".png");
                    }
                }

                // Foreground rows use left jump indices 0 and 1 and right index 0, matching the
                // two left and one right images loaded above.
                foregroundSprites = new int[3][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 260;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 1;
                foregroundSprites[1][1] = 240;
                foregroundSprites[1][2] = 130;
                foregroundSprites[1][3] = 0;

                foregroundSprites[2][0] = 0;
                foregroundSprites[2][1] = 0;
                foregroundSprites[2][2] = -40;
                foregroundSprites[2][3] = 1;

                // Background rows likewise use left walk indices 0 and 1 and right index 0. The
                // row at -240 starts above the visible area.
                backgroundSprites = new int[3][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 140;
                backgroundSprites[0][3] = 0;

                backgroundSprites[1][0] = 1;
                backgroundSprites[1][1] = 240;
                backgroundSprites[1][2] = 280;
                backgroundSprites[1][3] = 0;

                backgroundSprites[2][0] = 0;
                backgroundSprites[2][1] = 0;
                backgroundSprites[2][2] = -240;
                backgroundSprites[2][3] = 1;
                break;
            }
            case 1:
            case 4:
            case 8: {
                // Stages 1, 4 and 8 load one left walk image and three right ones. Three of the
                // four background rows are right-side rows.
                backgroundImage = ImageLoader.loadImage("/map/bg0.png");
                walkLeftImages = walkRightImages = jumpLeftImages = jumpRightImages = null;

                if (walkLeftImages == null) {
                    walkLeftImages = new Image[1];

                    for (int i = 0; i < walkLeftImages.length; ++i) {
                        walkLeftImages[i] = ImageLoader.loadImage("/map/y_l_" + i + ".png");
                    }
                }
                if (walkRightImages == null) {
                    walkRightImages = new Image[3];

                    for (int i = 0; i < walkRightImages.length; ++i) {
                        walkRightImages[i] = ImageLoader.loadImage("/map/y_r_" + i + ".png");
                    }
                }
                if (jumpLeftImages == null) {
                    jumpLeftImages = new Image[1];

                    for (int i = 0; i < jumpLeftImages.length; ++i) {
                        jumpLeftImages[i] = ImageLoader.loadImage("/map/j_l_" + i + ".png");
                    }
                }
                if (jumpRightImages == null) {
                    jumpRightImages = new Image[1];

                    for (int i = 0; i < jumpRightImages.length; ++i) {
                        jumpRightImages[i] = ImageLoader.loadImage("/map/j_r_" + i + ".png");
                    }
                }

                foregroundSprites = new int[2][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 180;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 1;
                foregroundSprites[1][1] = 240;
                foregroundSprites[1][2] = 90;
                foregroundSprites[1][3] = 0;

                backgroundSprites = new int[4][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 68;
                backgroundSprites[0][3] = 0;

                backgroundSprites[1][0] = 1;
                backgroundSprites[1][1] = 240;
                backgroundSprites[1][2] = 164;
                // Right-side rows use walk images 2, 1 and 0 at different heights, so each right
                // image appears once.
                backgroundSprites[1][3] = 2;

                backgroundSprites[2][0] = 1;
                backgroundSprites[2][1] = 240;
                backgroundSprites[2][2] = 0;
                backgroundSprites[2][3] = 1;

                backgroundSprites[3][0] = 1;
                backgroundSprites[3][1] = 240;
                backgroundSprites[3][2] = 310;
                backgroundSprites[3][3] = 0;
                break;
            }
            case 2:
            case 6: {
                backgroundImage = ImageLoader.loadImage("/map/bg2.png");

                // Only stages 2 and 6 set slide image B. drawMiddleLayer moves it only in these
                // stages.
                slideImageA = ImageLoader.loadImage("/map/m3_te_0.png");
                slideImageB = ImageLoader.loadImage("/map/m3_te_1.png");
                slidePosA = new int[]{-100, -80};
                slidePosB = new int[]{60, 60};

                walkLeftImages = walkRightImages = jumpLeftImages = jumpRightImages = null;
                if (walkLeftImages == null) {
                    walkLeftImages = new Image[1];

                    for (int i = 0; i < walkLeftImages.length; ++i) {
                        walkLeftImages[i] = ImageLoader.loadImage("/map/m3_y_l_" + i + ".png");
                    }
                }
                // These stages load no right walk images. Their one background row is type 0, so
                // drawMiddleLayer never indexes walkRightImages here.
                walkRightImages = null;
                if (jumpLeftImages == null) {
                    jumpLeftImages = new Image[2];

                    for (int i = 0; i < jumpLeftImages.length; ++i) {
                        jumpLeftImages[i] = ImageLoader.loadImage("/map/m3_j_l_" + i + ".png");
                    }
                }
                if (jumpRightImages == null) {
                    jumpRightImages = new Image[2];

                    for (int i = 0; i < jumpRightImages.length; ++i) {
                        jumpRightImages[i] = ImageLoader.loadImage("/map/m3_j_r_" + i + ".png");
                    }
                }

                // Two left and two right foreground rows, indices 0 and 1 on each side, match the
                // two-image jump sets.
                foregroundSprites = new int[4][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 0;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 0;
                foregroundSprites[1][1] = 0;
                foregroundSprites[1][2] = 290;
                foregroundSprites[1][3] = 1;

                foregroundSprites[2][0] = 1;
                foregroundSprites[2][1] = 240;
                foregroundSprites[2][2] = 320;
                foregroundSprites[2][3] = 0;

                foregroundSprites[3][0] = 1;
                foregroundSprites[3][1] = 240;
                foregroundSprites[3][2] = -68;
                foregroundSprites[3][3] = 1;

                backgroundSprites = new int[1][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 250;
                backgroundSprites[0][3] = 0;
                break;
            }
            case 3:
            case 7: {
                backgroundImage = ImageLoader.loadImage("/map/bg3.png");
                walkLeftImages = walkRightImages = jumpLeftImages = jumpRightImages = null;

                // Image A starts off to the left at y 80 and keeps that y, since stages 3 and 7
                // move it only along x.
                slideImageA = ImageLoader.loadImage("/map/m4_te_0.png");
                slidePosA = new int[]{-100, 80};

                if (walkLeftImages == null) {
                    walkLeftImages = new Image[1];

                    for (int i = 0; i < walkLeftImages.length; ++i) {
                        walkLeftImages[i] = ImageLoader.loadImage("/map/m4_y_l_" + i + ".png");
                    }
                }
                // The right walk array is nulled again here, so the check below passes and loads
                // one right image.
                walkRightImages = null;
                if (walkRightImages == null) {
                    walkRightImages = new Image[1];

                    for (int i = 0; i < walkRightImages.length; ++i) {
                        walkRightImages[i] = ImageLoader.loadImage("/map/m4_y_r_" + i + ".png");
                    }
                }
                if (jumpLeftImages == null) {
                    jumpLeftImages = new Image[1];

                    for (int i = 0; i < jumpLeftImages.length; ++i) {
                        jumpLeftImages[i] = ImageLoader.loadImage("/map/m4_j_l_" + i + ".png");
                    }
                }
                if (jumpRightImages == null) {
                    jumpRightImages = new Image[2];

                    for (int i = 0; i < jumpRightImages.length; ++i) {
                        jumpRightImages[i] = ImageLoader.loadImage("/map/m4_j_r_" + i + ".png");
                    }
                }

                // One left row with index 0 and two right rows with indices 0 and 1 match one left
                // and two right jump images.
                foregroundSprites = new int[3][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 300;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 1;
                foregroundSprites[1][1] = 240;
                foregroundSprites[1][2] = 200;
                foregroundSprites[1][3] = 0;

                foregroundSprites[2][0] = 1;
                foregroundSprites[2][1] = 240;
                foregroundSprites[2][2] = -120;
                foregroundSprites[2][3] = 1;

                backgroundSprites = new int[2][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 128;
                backgroundSprites[0][3] = 0;

                backgroundSprites[1][0] = 1;
                backgroundSprites[1][1] = 240;
                backgroundSprites[1][2] = -20;
                backgroundSprites[1][3] = 0;
                break;
            }
        }
    }

    public final void setBackgroundSpeed(int sceneMoveStep) {
        // Truncating division makes any step from -11 to 11 stop the background rows. A step of 30
        // gives 2 and 24 gives 2.
        backgroundSpeed = sceneMoveStep * 1 / 12;
    }

    /**
     * Rebuilds the tables and slide positions for GameData.level without reloading images, so it
     * relies on loadLevel having loaded the same stage. Only stage 0 touches groundOffset;
     * loadLevel leaves it as it is.
     */
    public final void resetLevel() {
        backgroundSpeed = MOVE_STEP;
        foregroundSpeed = 0;

        switch (GameData.level) {
            case 0:
                // Falls through into stages 5 and 9 after zeroing the ground offset, so all three
                // get the same rows.
                groundOffset = 0;
            case 5:
            case 9: {
                foregroundSprites = new int[3][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 260;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 1;
                foregroundSprites[1][1] = 240;
                foregroundSprites[1][2] = 130;
                foregroundSprites[1][3] = 0;

                foregroundSprites[2][0] = 0;
                foregroundSprites[2][1] = 0;
                foregroundSprites[2][2] = -40;
                foregroundSprites[2][3] = 1;

                backgroundSprites = new int[3][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 140;
                backgroundSprites[0][3] = 0;

                backgroundSprites[1][0] = 1;
                backgroundSprites[1][1] = 240;
                backgroundSprites[1][2] = 280;
                backgroundSprites[1][3] = 0;

                backgroundSprites[2][0] = 0;
                backgroundSprites[2][1] = 0;
                backgroundSprites[2][2] = -240;
                backgroundSprites[2][3] = 1;
                break;
            }
            case 1:
            case 4:
            case 8: {
                foregroundSprites = new int[2][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 180;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 1;
                foregroundSprites[1][1] = 240;
                foregroundSprites[1][2] = 90;
                foregroundSprites[1][3] = 0;

                backgroundSprites = new int[4][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 68;
                backgroundSprites[0][3] = 0;

                backgroundSprites[1][0] = 1;
                backgroundSprites[1][1] = 240;
                backgroundSprites[1][2] = 164;
                backgroundSprites[1][3] = 2;

                backgroundSprites[2][0] = 1;
                backgroundSprites[2][1] = 240;
                backgroundSprites[2][2] = 0;
                backgroundSprites[2][3] = 1;

                backgroundSprites[3][0] = 1;
                backgroundSprites[3][1] = 240;
                backgroundSprites[3][2] = 310;
                backgroundSprites[3][3] = 0;
                break;
            }
            case 2:
            case 6: {
                // Slide image B's position is rebuilt here, but the image itself is kept from
                // loadLevel.
                slidePosA = new int[]{-100, -80};
                slidePosB = new int[]{60, 60};

                foregroundSprites = new int[4][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 0;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 0;
                foregroundSprites[1][1] = 0;
                foregroundSprites[1][2] = 290;
                foregroundSprites[1][3] = 1;

                foregroundSprites[2][0] = 1;
                foregroundSprites[2][1] = 240;
                foregroundSprites[2][2] = 320;
                foregroundSprites[2][3] = 0;

                foregroundSprites[3][0] = 1;
                foregroundSprites[3][1] = 240;
                foregroundSprites[3][2] = -68;
                foregroundSprites[3][3] = 1;

                backgroundSprites = new int[1][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 250;
                backgroundSprites[0][3] = 0;
                break;
            }
            case 3:
            case 7: {
                // Only image A's position is rebuilt for stages 3 and 7, matching what loadLevel
                // sets for them.
                slidePosA = new int[]{-100, 80};

                foregroundSprites = new int[3][4];

                foregroundSprites[0][0] = 0;
                foregroundSprites[0][1] = 0;
                foregroundSprites[0][2] = 300;
                foregroundSprites[0][3] = 0;

                foregroundSprites[1][0] = 1;
                foregroundSprites[1][1] = 240;
                foregroundSprites[1][2] = 200;
                foregroundSprites[1][3] = 0;

                foregroundSprites[2][0] = 1;
                foregroundSprites[2][1] = 240;
                foregroundSprites[2][2] = -120;
                foregroundSprites[2][3] = 1;

                backgroundSprites = new int[2][4];

                backgroundSprites[0][0] = 0;
                backgroundSprites[0][1] = 0;
                backgroundSprites[0][2] = 128;
                backgroundSprites[0][3] = 0;

                backgroundSprites[1][0] = 1;
                backgroundSprites[1][1] = 240;
                backgroundSprites[1][2] = -20;
                backgroundSprites[1][3] = 0;
                break;
            }
        }
    }

    /**
     * Advances the sprite rows and stage 0's ground once per call. Slide images move in draw
     * instead.
     */
    public final void update() {
        moveBackgroundSprites();
        moveForegroundSprites();
    }
}

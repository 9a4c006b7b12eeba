/*
 * Keeps a grid of 11 rows by 8 columns of entity slots. Rows sit 52 pixels apart and columns 30
 * pixels apart, and the whole grid moves down the screen as the level scrolls. loadLevel must run
 * first: it loads the current level's pattern maps and sprite sheet and seeds the grid; resetRows
 * later reseeds the same grid in place. Each update moves every slot by scrollSpeed and runs the
 * motion of a few entity types; when the accumulated offset crosses a full 52-pixel step, it
 * either shifts the grid down and builds a new top row, or shifts it up and counts toward setting
 * Player2.dead. render draws and animates the occupied slots, and pickEntityAt tests a caller's
 * rectangle against them and consumes what it touches. New top rows follow a 40-row cycle: 30
 * random scatters, then 10 rows copied from a randomly picked map.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * render writes animation frames into the same slot arrays that update and pickEntityAt change,
 * and nothing in the class synchronizes access, so these calls must not run at the same time on
 * different threads.
 */
public final class ScrollingLevel {
    /**
     * Number of entity rows held at once and also the value rowIndex is reset to. The 40-row band
     * count therefore starts at 11, and the first map-band row (index 30) arrives on the 19th
     * scrollDown; at scrollSpeed 1 that is 19 × 52 = 988 updates.
     */
    private static final int SCROLL_ROWS = 11;
    /**
     * Vertical pixel pitch between rows, and the scroll distance that triggers one grid shift. A
     * row at index r is seeded at y = r*52 - 104, so row 0 starts at -104 and row 10 at 416.
     */
    private static final int TILE_STEP = 52;
    /**
     * Pattern maps for the current level, indexed [map][row][column]. Each cell is an entity type
     * copied straight into a slot. loadLevel loads them and only scrollDown reads them.
     */
    private int[][][] maps;
    // per slot: [0] type (-1 = empty), [1] x, [2] y, [3] animation frame, [4] move counter, [5] state
    private int[][][] entities;
    /**
     * Level image handed to the Sprite constructor. It is held next to spriteSheet and cleared
     * with it in release.
     */
    private Image tileImage;
    /**
     * Sheet shared by entity types 0, 1 and 2. Because one object serves every slot of those
     * types, render must call setFrame with the slot's own frame before each draw.
     */
    private Sprite spriteSheet;
    /**
     * Count of grid shifts: +1 per scrollDown, -1 per scrollUp. Only its value modulo 40 is used,
     * to choose between random rows (remainders 0..29) and map rows (30..39).
     */
    private int rowIndex = SCROLL_ROWS;
    /**
     * Pixels added per update to every slot's y and to scrollOffset; callers set it. With 1, a
     * downward shift happens every 52 updates. A negative value makes the offset fall and drives
     * scrollUp instead.
     */
    public int scrollSpeed = 1;
    /**
     * Pixels scrolled since the last shift. It stays within ±52 as long as |scrollSpeed| is at
     * most 52, and scrollDown adds it into a new row's y so the row lines up with rows that are
     * already moving.
     */
    private int scrollOffset = 0;
    /**
     * Consecutive scrollUp shifts since the last scrollDown, loadLevel or resetRows. The eighth in
     * a row sets Player2.dead.
     */
    public int descentCount = 0;
    /**
     * Row of maps[mapIndex] last copied into the grid during a map band. scrollDown decrements it
     * before reading, so within a band it counts down from the map's length.
     */
    private int mapRow = 0;
    /**
     * Which map the current band copies from. It is chosen once, when rowIndex % 40 reaches 30,
     * and reused for the band's remaining nine rows.
     */
    private int mapIndex = 0;

    /**
     * Per-update step. It moves all slots, applies type-specific motion, then turns the
     * accumulated offset into grid shifts. Entity motion runs before the shift, so a row built
     * during this call starts from this update's offset and is not moved again until the next
     * update.
     */
    private void updateEntities() {
        for (int r = 0; r < this.entities.length; ++r) {
            for (int c = 0; c < this.entities[r].length; ++c) {
                // Applied to every slot, including empty ones (type -1). Their y drifts too, which
                // has no effect because every spawn overwrites y before the slot is drawn again.
                this.entities[r][c][2] += this.scrollSpeed;

                // Only types 1, 2 and 14 have motion of their own. Every other type, and -1, only
                // moves with the scroll.
                switch (this.entities[r][c][0]) {
                    case 1:
                        // Type 1 patrols sideways at 2 px per update, with index 5 as its
                        // direction: 0 moves left until x <= 0, then 1 moves right until x >= 240.
                        // For example, spawned in column 2 (x = 75), it passes 73, 71, … and on
                        // the 38th update reaches -1, which flips it to moving right.
                        if (this.entities[r][c][5] == 0) {
                            this.entities[r][c][1] -= 2;
                            if (this.entities[r][c][1] <= 0) {
                                this.entities[r][c][5] = 1;
                            }
                        } else if (this.entities[r][c][5] == 1) {
                            this.entities[r][c][1] += 2;
                            if (this.entities[r][c][1] >= 240) {
                                this.entities[r][c][5] = 0;
                            }
                        }
                        break;
                    case 2:
                        // Type 2 waits in state 0 until a 90×90 box standing on the player's
                        // position (posX-45 to posX+45, posY-90 to posY) touches its own 20×30
                        // box. It then moves left if it started left of x = 120, otherwise right.
                        if (this.entities[r][c][1] < 120) {
                            if (this.entities[r][c][5] == 0) {
                                // The overlap test runs on every update while in state 0, so the
                                // trigger fires on the first update on which the boxes touch.
                                if (GameUtil.isRectOverlap(GameController.instance.board.player.posX - 45, GameController.instance.board.player.posY - 90, 90, 90, this.entities[r][c][1] - 10, this.entities[r][c][2] - 30, 20, 30)) {
                                    this.entities[r][c][5] = 1;
                                }
                            } else if (this.entities[r][c][5] == 1) {
                                // Index 4 counts progress in steps of 4. Values 4, 8, …, 60 each
                                // move x by 2, giving 15 moves and 30 px in total. The step that
                                // would reach 64 clamps it to 60 and sets state 2, after which the
                                // entity only scrolls.
                                this.entities[r][c][4] += 4;
                                if (this.entities[r][c][4] > 60) {
                                    this.entities[r][c][4] = 60;
                                    this.entities[r][c][5] = 2;
                                } else {
                                    // The moving state tests x < 120 again on every update. A
                                    // slide that starts left of 120 only carries x further left,
                                    // so it stays in this branch.
                                    this.entities[r][c][1] -= 2;
                                }
                            }
                        } else if (this.entities[r][c][5] == 0) {
                            // Right-half branch: same trigger box and same 15-step, 30-pixel
                            // timing as the left branch, mirrored to move right.
                            if (GameUtil.isRectOverlap(GameController.instance.board.player.posX - 45, GameController.instance.board.player.posY - 90, 90, 90, this.entities[r][c][1] - 10, this.entities[r][c][2] - 30, 20, 30)) {
                                this.entities[r][c][5] = 1;
                            }
                        } else if (this.entities[r][c][5] == 1) {
                            this.entities[r][c][4] += 4;
                            if (this.entities[r][c][4] > 60) {
                                this.entities[r][c][4] = 60;
                                this.entities[r][c][5] = 2;
                            } else {
                                this.entities[r][c][1] += 2;
                            }
                        }
                        break;
                    // Type 14 drifts left 1 px per update and wraps. Once x drops below -50 it
                    // reappears at 290, so one full loop takes 341 updates. It has no break
                    // because it is the switch's last case.
                    case 14:
                        --this.entities[r][c][1];
                        if (this.entities[r][c][1] < -50) {
                            this.entities[r][c][1] = 290;
                        }
                }
            }
        }

        // The offset moves in the same direction as the slots. With speed 1 it climbs to 52, drops
        // back to 0 and triggers one downward shift; the new top row then starts at exactly -104.
        this.scrollOffset += this.scrollSpeed;
        if (this.scrollOffset > 0) {
            if (this.scrollOffset >= TILE_STEP) {
                this.scrollOffset -= TILE_STEP;
                this.scrollDown();
                // Any downward shift ends the run of upward shifts that could set Player2.dead.
                this.descentCount = 0;
            }
        } else if (this.scrollOffset < 0 && this.scrollOffset <= -TILE_STEP) {
            this.scrollOffset += TILE_STEP;
            this.scrollUp();
            ++this.descentCount;
            // Runs of 1 to 7 pass. The eighth upward shift without a downward one in between makes
            // the count 8 and sets the static Player2.dead flag.
            if (this.descentCount > 7) {
                Player2.dead = true;
            }

            // Prints the current run length on every upward shift.
            System.out.println("downMax=" + this.descentCount);
        }

    }

    /**
     * Moves every row one index higher (down the screen), drops the old bottom row, and builds row
     * 0 for the new rowIndex. The new row's y is scrollOffset - 104. For example, speed 3 leaves
     * an offset of 2 after the shift, so the new row starts at -102 instead of -104, keeping the
     * leftover scroll.
     */
    private void scrollDown() {
        // Incremented first so that the band test below sees the index of the row being created.
        ++this.rowIndex;

        // Walks from the bottom up so each row is copied before it is overwritten. arraycopy
        // writes the six ints into the destination slot's own array, so slots never share an array
        // and later edits to one row cannot leak into another.
        for (int r = this.entities.length - 1; r >= 0; --r) {
            if (r != 0) {
                for (int c = 0; c < this.entities[r].length; ++c) {
                    System.arraycopy(this.entities[r - 1][c], 0, this.entities[r][c], 0, this.entities[r - 1][c].length);
                }
            } else {
                for (int c = 0; c < this.entities[r].length; ++c) {
                    // Row 0 is emptied before either generator writes, so any column that neither
                    // generator fills stays -1.
                    this.entities[r][c][0] = -1;
                }

                // rows 30..39 of every 40 come from a randomly chosen map, read bottom-up
                if (this.rowIndex % 40 >= 30 && this.rowIndex % 40 < 40) {
                    if (this.rowIndex % 40 == 30) {
                        // A map is picked only on the band's first row. Its row count seeds
                        // mapRow, so the decrement below makes the first row read the map's last
                        // row.
                        this.mapIndex = GameUtil.randomBelow(this.maps.length);
                        // Log line showing the 1-based level and 1-based map number of the chosen
                        // pattern.
                        System.out.println("随机关卡 : " + (GameData.level + 1) + " map " + (this.mapIndex + 1));
                        this.mapRow = this.maps[this.mapIndex].length;
                    }

                    --this.mapRow;

                    for (int c = 0; c < this.entities[r].length; ++c) {
                        // Every column is copied, including -1 cells, so map rows can leave gaps.
                        // All other fields are reset so the motion state, counter and frame of the
                        // row previously in slot 0 do not carry over.
                        this.entities[r][c][0] = this.maps[this.mapIndex][this.mapRow][c];
                        // x = col*30 + 15 puts the slot at the middle of its 30-pixel column:
                        // column 0 at 15, column 7 at 225.
                        this.entities[r][c][1] = c * 30 + 15;
                        this.entities[r][c][2] = this.scrollOffset - 104;
                        this.entities[r][c][3] = 0;
                        this.entities[r][c][4] = 0;
                        this.entities[r][c][5] = 0;
                    }
                } else {
                    for (int c = 0; c < this.entities[r].length; ++c) {
                        this.entities[r][c][0] = -1;
                    }

                    // Random row: roll from 0 to 999 picks a pattern. Under 500 (50%): one slot,
                    // type 7 or 0 by level. 500–799 (30%): two tries. 800–899 (10%): three.
                    // 900–949 (5%): four. 950–979 (3%): one type-0 slot. 980–999 (2%): eight
                    // tries. Each try draws its column independently, so repeats land on the same
                    // slot and a row can end with fewer entities than tries.
                    int roll = GameUtil.randomBelow(1000);
                    int col;
                    if (roll < 500) {
                        col = GameUtil.randomBelow(this.entities[r].length);
                        // The chance that the single slot becomes type 7 falls with the level:
                        // 50%, 40%, 30%, 20% and 10% for levels 0 to 4. Any other level value
                        // always gets type 0.
                        switch (GameData.level) {
                            case 0:
                                if (GameUtil.randomBelow(100) < 50) {
                                    this.entities[r][col][0] = 7;
                                } else {
                                    this.entities[r][col][0] = 0;
                                }
                                break;
                            case 1:
                                if (GameUtil.randomBelow(100) < 40) {
                                    this.entities[r][col][0] = 7;
                                } else {
                                    this.entities[r][col][0] = 0;
                                }
                                break;
                            case 2:
                                if (GameUtil.randomBelow(100) < 30) {
                                    this.entities[r][col][0] = 7;
                                } else {
                                    this.entities[r][col][0] = 0;
                                }
                                break;
                            case 3:
                                if (GameUtil.randomBelow(100) < 20) {
                                    this.entities[r][col][0] = 7;
                                } else {
                                    this.entities[r][col][0] = 0;
                                }
                                break;
                            case 4:
                                if (GameUtil.randomBelow(100) < 10) {
                                    this.entities[r][col][0] = 7;
                                } else {
                                    this.entities[r][col][0] = 0;
                                }
                                break;
                            default:
                                this.entities[r][col][0] = 0;
                        }

                        // Only the chosen slot is initialized, at the middle of its column; for
                        // example, column 4 gives x = 135.
                        this.entities[r][col][1] = col * 30 + 15;
                        this.entities[r][col][2] = this.scrollOffset - 104;
                        this.entities[r][col][3] = 0;
                        this.entities[r][col][4] = 0;
                        this.entities[r][col][5] = 0;
                    } else if (roll < 800) {
                        // Two independent column draws. If both hit the same column, only one
                        // type-0 entity appears.
                        for (int i = 0; i < 2; ++i) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = this.scrollOffset - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else if (roll < 900) {
                        // Three draws with the same rule, so a row gets between one and three
                        // entities.
                        for (int i = 0; i < 3; ++i) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = this.scrollOffset - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else if (roll < 950) {
                        // Four draws; repeats again collapse onto one slot.
                        for (int i = 0; i < 4; ++i) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = this.scrollOffset - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else if (roll < 980) {
                        // Single type-0 entity, drawn like the first pattern but never type 7
                        // whatever the level.
                        col = GameUtil.randomBelow(this.entities[r].length);
                        this.entities[r][col][0] = 0;
                        this.entities[r][col][1] = col * 30 + 15;
                        this.entities[r][col][2] = this.scrollOffset - 104;
                        this.entities[r][col][3] = 0;
                        this.entities[r][col][4] = 0;
                        this.entities[r][col][5] = 0;
                    } else {
                        // Eight draws over eight columns. They fill all eight columns only if
                        // every draw hits a new one, which has chance 8!/8^8 ≈ 0.24%; usually
                        // about five distinct slots are filled.
                        for (int i = 0; i < 8; ++i) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = this.scrollOffset - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    }
                }
            }
        }

    }

    /**
     * Inverse shift: moves every row one index lower (up the screen), discards row 0, and empties
     * the bottom row without building anything new. rowIndex is decremented first so the band test
     * applies to the new index.
     */
    private void scrollUp() {
        --this.rowIndex;

        // Walks top-down so each row reads its lower neighbour before that neighbour is
        // overwritten.
        for (int r = 0; r < this.entities.length; ++r) {
            if (r != this.entities.length - 1) {
                for (int c = 0; c < this.entities[r].length; ++c) {
                    System.arraycopy(this.entities[r + 1][c], 0, this.entities[r][c], 0, this.entities[r + 1][c].length);
                }
            } else {
                // The bottom row only gets type -1. Its other fields keep their old values until a
                // spawn writes them.
                for (int c = 0; c < this.entities[r].length; ++c) {
                    this.entities[r][c][0] = -1;
                }

                // Inside a map band, mapRow moves back up by one. A following scrollDown, which
                // decrements before reading, then reads the map row it read last. When the new
                // index is the band's last slot (remainder 39), mapRow is set to 0 instead.
                if (this.rowIndex % 40 >= 30 && this.rowIndex % 40 < 40) {
                    ++this.mapRow;
                    if (this.rowIndex % 40 == 39) {
                        this.mapRow = 0;
                    }
                }
            }
        }

    }

    /**
     * Drops every reference so the maps, grid and images can be collected. Afterwards update and
     * render would dereference a null grid, so loadLevel must run before they are used again.
     * pickEntityAt catches that failure and returns -1.
     */
    public final void release() {
        this.maps = null;
        this.entities = null;
        this.tileImage = null;
        this.spriteSheet = null;
    }

    /**
     * Draws each occupied slot at its (x, y) and advances that slot's animation frame. Frame
     * timing therefore depends on how often render runs and on GameGlobals.counter. Types 0 to 2
     * use the level sheet, 3 to 9 use GameUi.itemSprites[0..6], and 11 to 14 use
     * itemSprites[7..10]. Type 10 and any other value are not drawn.
     */
    public final void render(Graphics g) {
        for (int r = 0; r < this.entities.length; ++r) {
            for (int c = 0; c < this.entities[r].length; ++c) {
                if (this.entities[r][c][0] != -1) {
                    switch (this.entities[r][c][0]) {
                        case 0 -> {
                            // setFrame comes before draw on every slot because the sprite object
                            // is shared and holds only one current frame.
                            this.spriteSheet.setFrame(this.entities[r][c][3]);
                            this.spriteSheet.draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            // Type 0 advances on even counter values (every 2nd tick). The frame
                            // wraps to 0 once it passes frameCount()-1; for example, with 4 frames
                            // it cycles 0, 1, 2, 3, 0.
                            if (GameGlobals.counter % 2 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > this.spriteSheet.frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        // Types 1 and 2 use the same sheet and wrap rule as type 0 but advance
                        // only on multiples of 4, half as often.
                        case 1 -> {
                            this.spriteSheet.setFrame(this.entities[r][c][3]);
                            this.spriteSheet.draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > this.spriteSheet.frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 2 -> {
                            this.spriteSheet.setFrame(this.entities[r][c][3]);
                            this.spriteSheet.draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > this.spriteSheet.frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        // Up to type 9, an item type maps to GameUi.itemSprites at index type
                        // minus 3, so type 3 uses index 0.
                        case 3 -> {
                            GameUi.itemSprites[0].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[0].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[0].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 4 -> {
                            GameUi.itemSprites[1].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[1].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[1].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 5 -> {
                            GameUi.itemSprites[2].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[2].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[2].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 6 -> {
                            GameUi.itemSprites[3].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[3].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[3].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 7 -> {
                            GameUi.itemSprites[4].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[4].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[4].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 8 -> {
                            GameUi.itemSprites[5].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[5].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[5].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 9 -> {
                            GameUi.itemSprites[6].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[6].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[6].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        // From type 11 on, the index is type minus 4 (11 uses 7, 14 uses 10),
                        // because type 10 has no case here.
                        case 11 -> {
                            GameUi.itemSprites[7].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[7].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[7].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 12 -> {
                            GameUi.itemSprites[8].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[8].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[8].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        case 13 -> {
                            GameUi.itemSprites[9].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[9].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[9].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                        // Type 14 is also moved in updateEntities; here it is drawn and animated
                        // like the other items.
                        case 14 -> {
                            GameUi.itemSprites[10].setFrame(this.entities[r][c][3]);
                            GameUi.itemSprites[10].draw(g, this.entities[r][c][1], this.entities[r][c][2]);
                            if (GameGlobals.counter % 4 == 0) {
                                ++this.entities[r][c][3];
                                if (this.entities[r][c][3] > GameUi.itemSprites[10].frameCount() - 1) {
                                    this.entities[r][c][3] = 0;
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Starts a level. It resets descentCount and rowIndex, allocates a fresh 11×8 grid of
     * six-field slots, loads the pattern maps for GameData.level, seeds the rows, then loads the
     * level image and sprite sheet. The ten branches for levels 0 to 9 differ only in map file
     * prefix and map count. For any other level nothing after the allocation runs, so maps and
     * sprites keep whatever they held before.
     */
    public final void loadLevel() {
        int fillCount;
        int col;
        this.descentCount = 0;
        this.rowIndex = SCROLL_ROWS;

        // A new array on every call, so no rows from a previous level survive into this one.
        this.entities = new int[SCROLL_ROWS][8][6];
        int r;
        switch (GameData.level) {
            case 0:
                // Level 0 uses 12 maps, /map/2_1.map through /map/2_12.map. The file number is r +
                // 1 because numbering starts at 1.
                this.maps = new int[12][][];

                for (r = 0; r < this.maps.length; ++r) {
                    // Each loaded grid becomes one entry of maps. scrollDown later indexes its
                    // rows and columns 0 to 7.
                    this.maps[r] = GameUtil.instance.loadGrid("/map/2_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    // Rows 0 to 7 get a random start and rows 8 to 10 start empty. Only the first
                    // five columns (length - 3) are rolled, each getting type 0 with chance 125 in
                    // 1000.
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            // Rows are spaced one step apart from above the top edge: row 0 at
                            // -104, row 2 at 0, row 7 at 260.
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        // Makes sure every seeded row has at least one entity. With five 12.5%
                        // draws, 0.875^5 ≈ 0.51 of rows come out empty and take this path, which
                        // picks from all eight columns, including the three the loop skipped.
                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        // Only the type is set to -1 here. The slot's other fields are overwritten
                        // whenever something spawns into it.
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                // The image is loaded before the sprite because the Sprite constructor receives
                // it. Both paths are built from the level number; for example, level 3 gives
                // /game/sg3.png and /game/sg3.sprite.
                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 1:
                // Level 1: 12 maps from /map/3_N.map; seeding and sprite loading are the same as
                // for level 0.
                this.maps = new int[12][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/3_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 2:
                // Level 2: 10 maps from /map/1_N.map.
                this.maps = new int[10][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/1_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 3:
                // Level 3: 14 maps from /map/4_N.map.
                this.maps = new int[14][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/4_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 4:
                // Level 4: 15 maps from /map/5_N.map.
                this.maps = new int[15][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/5_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 5:
                // Level 5: 17 maps from /map/6_N.map.
                this.maps = new int[17][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/6_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 6:
                // Level 6: 15 maps from /map/7_N.map.
                this.maps = new int[15][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/7_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 7:
                // Level 7: 11 maps from /map/8_N.map.
                this.maps = new int[11][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/8_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 8:
                // Level 8: 12 maps from /map/9_N.map.
                this.maps = new int[12][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/9_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
                break;
            case 9:
                // Level 9: 20 maps from /map/10_N.map. It is the last case, so it needs no break
                // and unmatched levels simply leave the switch.
                this.maps = new int[20][][];

                for (r = 0; r < this.maps.length; ++r) {
                    this.maps[r] = GameUtil.instance.loadGrid("/map/10_" + (r + 1) + ".map");
                }

                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }

                this.tileImage = ImageLoader.loadImage("/game/sg" + GameData.level + ".png");
                this.spriteSheet = new Sprite("/game/sg" + GameData.level + ".sprite", this.tileImage);
        }

    }

    /**
     * Reseeds all 11 rows of the existing grid exactly as loadLevel does, without reloading maps
     * or sprites and without reallocating; loadLevel must have run so the grid exists. It resets
     * descentCount but leaves rowIndex, scrollOffset, mapRow and mapIndex unchanged, so the 40-row
     * band position carries on from where it was. A level outside 0 to 9 only clears descentCount.
     */
    public final void resetRows() {
        int fillCount;
        int col;
        this.descentCount = 0;
        int r;
        switch (GameData.level) {
            case 0:
                // Same rule per row as loadLevel: five 12.5% draws in columns 0 to 4 for rows 0 to
                // 7, and rows 8 to 10 emptied.
                for (int row = 0; row < SCROLL_ROWS; ++row) {
                    if (row < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[row].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[row][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[row][col][0] = -1;
                            }

                            this.entities[row][col][1] = col * 30 + 15;
                            // Slots return to their seeded y, discarding any drift from scrolling.
                            // scrollOffset keeps its value, so the next shift comes after the
                            // remaining distance rather than a full 52 pixels.
                            this.entities[row][col][2] = row * TILE_STEP - 104;
                            this.entities[row][col][3] = 0;
                            this.entities[row][col][4] = 0;
                            this.entities[row][col][5] = 0;
                        }

                        // Fallback spawn so no seeded row is left empty; the column may be any of
                        // the eight.
                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[row].length);
                            this.entities[row][col][0] = 0;
                            this.entities[row][col][1] = col * 30 + 15;
                            this.entities[row][col][2] = row * TILE_STEP - 104;
                            this.entities[row][col][3] = 0;
                            this.entities[row][col][4] = 0;
                            this.entities[row][col][5] = 0;
                        }
                    } else {
                        // Rows 8 to 10 lose their entities; their positions are rewritten when
                        // something next spawns there.
                        for (col = 0; col < this.entities[row].length; ++col) {
                            this.entities[row][col][0] = -1;
                        }
                    }
                }
                break;
            case 1:
                // Levels 1 to 9 repeat the level 0 refill without change, since no per-level data
                // is used here.
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
                break;
            case 2:
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
                break;
            case 3:
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
                break;
            case 4:
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
                break;
            case 5:
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
                break;
            case 6:
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
                break;
            case 7:
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
                break;
            case 8:
                // Same refill as the other levels; only the loop variable's name differs.
                for (int rIdx = 0; rIdx < SCROLL_ROWS; ++rIdx) {
                    if (rIdx < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[rIdx].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[rIdx][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[rIdx][col][0] = -1;
                            }

                            this.entities[rIdx][col][1] = col * 30 + 15;
                            this.entities[rIdx][col][2] = rIdx * TILE_STEP - 104;
                            this.entities[rIdx][col][3] = 0;
                            this.entities[rIdx][col][4] = 0;
                            this.entities[rIdx][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[rIdx].length);
                            this.entities[rIdx][col][0] = 0;
                            this.entities[rIdx][col][1] = col * 30 + 15;
                            this.entities[rIdx][col][2] = rIdx * TILE_STEP - 104;
                            this.entities[rIdx][col][3] = 0;
                            this.entities[rIdx][col][4] = 0;
                            this.entities[rIdx][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[rIdx].length; ++col) {
                            this.entities[rIdx][col][0] = -1;
                        }
                    }
                }
                break;
            case 9:
                for (r = 0; r < SCROLL_ROWS; ++r) {
                    if (r < 8) {
                        fillCount = 0;

                        for (col = 0; col < this.entities[r].length - 3; ++col) {
                            if (GameUtil.randomBelow(1000) < 125) {
                                this.entities[r][col][0] = 0;
                                ++fillCount;
                            } else {
                                this.entities[r][col][0] = -1;
                            }

                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }

                        if (fillCount == 0) {
                            col = GameUtil.randomBelow(this.entities[r].length);
                            this.entities[r][col][0] = 0;
                            this.entities[r][col][1] = col * 30 + 15;
                            this.entities[r][col][2] = r * TILE_STEP - 104;
                            this.entities[r][col][3] = 0;
                            this.entities[r][col][4] = 0;
                            this.entities[r][col][5] = 0;
                        }
                    } else {
                        for (col = 0; col < this.entities[r].length; ++col) {
                            this.entities[r][col][0] = -1;
                        }
                    }
                }
        }

    }

    /**
     * Per-tick entry point for callers. All motion, scrolling, spawning and the Player2.dead check
     * happen inside updateEntities.
     */
    public final void update() {
        this.updateEntities();
    }

    // returns the type of the first entity hit by the rectangle and removes it (type 7 stays), -1 if none
    public final int pickEntityAt(int rectX, int rectY, int rectW, int rectH) {
        // The try turns any runtime failure during the scan, such as a null grid after release,
        // into a printed message and a -1 result.
        try {
            // Scans row 0 first and columns left to right. When several slots overlap the
            // rectangle, the lowest row index wins, then the leftmost column; empty slots are
            // skipped.
            for (int r = 0; r < this.entities.length; ++r) {
                for (int c = 0; c < this.entities[r].length; ++c) {
                    // The entity box is 20×30 with (x, y) at its bottom centre, the same box
                    // updateEntities uses for type 2's trigger.
                    if (this.entities[r][c][0] != -1 && GameUtil.isRectOverlap(rectX, rectY, rectW, rectH, this.entities[r][c][1] - 10, this.entities[r][c][2] - 30, 20, 30)) {
                        // Starts at -1 so the default branch reports that nothing was picked.
                        int result = -1;

                        switch (this.entities[r][c][0]) {
                            // Consumable types: setting the type to -1 removes the entity from
                            // drawing, motion and later picks. The old type is returned for the
                            // caller to act on.
                            case 0 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 1 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 2 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 3 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 4 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 5 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 6 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            // Type 7 is reported but not cleared, so every call returns 7 while
                            // the rectangle still overlaps it.
                            case 7 -> {
                                return this.entities[r][c][0];
                            }
                            case 8 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 9 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 11 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 12 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 13 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            case 14 -> {
                                result = this.entities[r][c][0];
                                this.entities[r][c][0] = -1;
                                return result;
                            }
                            // Any other type, such as 10, ends the scan at once with -1 and leaves
                            // the slot unchanged, even if a later slot would also overlap.
                            default -> {
                                return result;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Prints a fixed message; the exception itself is not printed.
            System.out.println("isTouchPlayer错误");
        }

        // Reached when no occupied slot overlaps the rectangle, or after a caught exception.
        return -1;
    }
}

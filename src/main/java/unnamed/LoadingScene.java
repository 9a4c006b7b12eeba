/*
 * Runs the loading screen between two game modes. start records the target mode and a stage
 * parameter, frees the music, picks a random background pair and sets app state 3. update then
 * counts frames from 0 to 100, and on given frames of each mode it runs one loading step; frame 10
 * saves and releases the previous mode's resources. draw animates three dots and lights six blocks
 * as progress sweeps across. When the steps are done and draw has pushed progress to 240, update
 * switches to the target mode and starts the music. loadAssets must run before start, which reuses
 * its block array.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LoadingScene {

    /**
     * 场景的当前状态
     */
    private int mode = 0;

    /**
     * 是否正在处理场景的进入和退出动画
     */
    private boolean isRunning = false;

    /**
     * 加载步骤的帧计数,超过100时加载结束
     */
    private int gameFrameDelta = 0;

    /**
     * 三个小圆点的进度图
     */
    private Image[] progressImages = null;

    /**
     * 进度条
     */
    private int progress = 0;

    /**
     * 进度条的前景图
     */
    private Image loadImage = null;

    /**
     * 进度条的背景图
     */
    private Image bgImage = null;

    /**
     * 场景切换的附加参数
     */
    private int stage;

    /**
     * 上一个进入的状态,用于决定释放哪些资源
     */
    private int stageState = 0;

    /**
     * Six progress blocks: [0] is -1 until lit and 0 after, [1] is the centre x (45, 75, ... 195),
     * [2] is the bottom y, 290, as anchor 33 is HCENTER|BOTTOM.
     */
    private int[][] rects;

    /**
     * 闪动的小圆点的索引
     */
    private int index = 0;

    /**
     * Frees what the previously entered mode (stageState) holds: the menu, the game together with
     * all GameUi images, the title screen, the end screen background, or the shop. Modes 0 and 6
     * have nothing to free. System.gc then asks the VM to collect before the next mode loads.
     */
    private void releaseStage() {
        switch (stageState) {
            case 6:
                break;
            case 0:
                break;
            case 1:
                AppRoot.canvas.menu = null;
                break;
            case 2:
                AppRoot.canvas.game.dispose();
                GameUi.releaseImages();
                break;
            case 5:
                AppRoot.canvas.title = null;
                break;
            case 4:
                AppRoot.canvas.end.releaseBackground();
                break;
            case 7:
                AppRoot.canvas.shop.dispose();
                break;
        }
        System.gc();
    }

    /**
     * 加载所有需要的资源和数据
     */
    public final void loadAssets() {
        // One random index picks both the block background and foreground, so the two always come
        // from the same numbered pair.
        int i = GameUtil.randomBelow(5);
        //sgk.png,load.png
        this.bgImage = ImageLoader.loadImage("/game/sgk" + i + ".png");
        this.loadImage = ImageLoader.loadImage("/game/load" + i + ".png");

        //小圆点
        if (this.progressImages == null) {
            this.progressImages = new Image[2];
            for (i = 0; i < this.progressImages.length; i++) {
                this.progressImages[i] = ImageLoader.loadImage("/game/loading" + i + ".png");
            }
        }

        // Block x starts at 45 and steps by 30, giving centres 45, 75, 105, 135, 165 and 195.
        this.rects = new int[6][3];
        for (i = 0; i < this.rects.length; i++) {
            this.rects[i][0] = -1;
            this.rects[i][1] = i * 30 + 30 + 15;
            this.rects[i][2] = 290;
        }
    }

    /**
     * 开始执行场景切换动画
     *
     * @param state      目标状态
     * @param stageParam 附加参数
     */
    public final void start(int state, int stageParam) {
        // Stops and frees the current music first; a later update frame loads the next track.
        MusicPlayer.instance.release();
        int i = GameUtil.randomBelow(5);
        this.bgImage = ImageLoader.loadImage("/game/sgk" + i + ".png");
        this.loadImage = ImageLoader.loadImage("/game/load" + i + ".png");

        AppRoot.setGameState(3);
        this.mode = state;
        this.stage = stageParam;
        this.isRunning = true;
        this.gameFrameDelta = 0;
        this.progress = 0;

        // Every block goes back to unlit; rects must already exist from loadAssets.
        for (i = 0; i < this.rects.length; i++) {
            this.rects[i][0] = -1;
            this.rects[i][1] = i * 30 + 30 + 15;
            this.rects[i][2] = 290;
        }
    }


    public final void draw(Graphics g) {
        g.drawImage(this.progressImages[0], 120, 230, 40);
        for (int dot = 0; dot < 3; dot++) {
            if (dot == this.index) {
                g.drawImage(this.progressImages[1], dot * 8 + 122, 228, 36);
            } else {
                g.drawImage(this.progressImages[1], dot * 8 + 122, 230, 36);
            }
        }
        if (GameGlobals.counter % 5 == 0) {
            this.index++;
            // index runs 0 to 3, but there are only three dots, so index 3 leaves all of them down
            // for one step, a pause in the cycle; it advances every 5 counter ticks.
            if (this.index >= 4) {
                this.index = 0;
            }
        }
        for (int i = 0; i < this.rects.length; i++) {
            //绘制进度块,进度经过时点亮
            g.drawImage(this.bgImage, this.rects[i][1], this.rects[i][2], 33);
            if (this.rects[i][0] == 0) {
                g.drawImage(this.loadImage, this.rects[i][1], this.rects[i][2], 33);
            } else {
                // Tests the point (progress, 290) against a 24 px box centred on the block; the
                // first block's box spans x 33 to 57.
                if (GameUtil.isPointInRect(progress, 290, this.rects[i][1] - 12, this.rects[i][2] - 12, 24, 24)) {
                    this.rects[i][0] = 0;
                }
            }
        }
        // progress is computed after the block tests, so they use the previous frame's value.
        // Frame 8 gives 8 * 240 / 100 = 19, doubled to 38. The value first falls in the last
        // block's box (183 to 207) at frame 39, and reaches 240 at frame 50.
        this.progress = this.gameFrameDelta * 240 / 100;
        this.progress <<= 1;
    }

    /**
     * Each call runs at most the steps scheduled for the current frame number, then advances it;
     * the counter takes values 0 to 100, 101 calls in all, before isRunning turns false.
     */
    public final void update() {
        if (this.isRunning) {
            switch (this.gameFrameDelta) {
                // Frame 10 always saves and frees the previous mode's resources, whatever the
                // target, before that frame's mode step runs.
                case 10:
                    SaveManager.saveGame();
                    releaseStage();
                    break;
            }
            switch (this.mode) {
                case 2:
                    // Every frame without a case feeds game.handleCommand, including 10 right
                    // after releaseStage; the empty cases keep 30, 40 and 100 out of it.
                    switch (this.gameFrameDelta) {
                        case 20:
                            GameUi.loadUi();
                            break;
                        case 30:
                            break;
                        case 40:
                            break;
                        case 100:
                            break;
                        case 50:
                            // Fade out at frame 50: the following drawFade calls clear the screen
                            // from black to transparent.
                            GameUi.startFade(false);
                            break;
                        case 99:
                            MusicPlayer.instance.switchTrack(2);
                            break;
                        case 95:
                            GameData.resetLevelData();
                            break;
                        default:
                            AppRoot.canvas.game.handleCommand(this.gameFrameDelta);
                            break;
                    }
                    break;
                case 1:
                    // Every frame except 20, 40, 50, 99 and 100 feeds menu.loadAssets,
                    // including 10.
                    switch (this.gameFrameDelta) {
                        case 20:
                            GameUi.loadDigits();
                            break;
                        case 40:
                            GameUi.loadKeyImages();
                            break;
                        case 50:
                            GameUi.loadShopImages();

                            break;
                        case 99:
                            MusicPlayer.instance.switchTrack(0);
                            break;
                        case 100:
                            break;
                        default:
                            // The menu is created on the first frame that reaches here, frame 0,
                            // and is created again if frame 10's release has just cleared it; it
                            // then receives each such frame number.
                            if (AppRoot.canvas.menu == null) {
                                AppRoot.canvas.menu = new MenuScreen();
                            }
                            if (this.stage == -1) {
                                AppRoot.canvas.menu.loadAssets(this.gameFrameDelta);
                            } else {
                                AppRoot.canvas.menu.loadAssets(this.gameFrameDelta);
                            }
                            break;
                    }
                    break;
                case 4:
                    switch (this.gameFrameDelta) {
                        case 40:
                            // The end screen's mode comes from stage, narrowed to a byte; frames
                            // without a case do nothing in this mode.
                            AppRoot.canvas.end.enterMode((byte) this.stage);
                            break;
                        case 50:
                            GameUi.startFade(false);
                            break;
                        case 99:
                            MusicPlayer.instance.switchTrack(1);
                            break;
                    }
                    break;
                case 5:
                    // Only 99 has a fixed step; the empty cases keep 20, 30, 40, 50, 95 and 100
                    // from title.loadImages, and every other frame calls it with the frame number.
                    switch (this.gameFrameDelta) {
                        case 20:
                            break;
                        case 30:
                            break;
                        case 40:
                            break;
                        case 50:
                            break;
                        case 95:
                            break;

                        case 99:
                            MusicPlayer.instance.switchTrack(2);
                            break;
                        case 100:
                            break;
                        default:
                            AppRoot.canvas.title.loadImages(this.gameFrameDelta);
                            break;
                    }
                    break;
                case 6:
                    // Same layout as mode 5; no screen loads in mode 6.
                    switch (this.gameFrameDelta) {
                        case 20:
                            break;
                        case 30:
                            break;
                        case 40:
                            break;
                        case 50:
                            break;
                        case 95:
                            break;
                        case 99:
                            MusicPlayer.instance.switchTrack(2);
                            break;
                        case 100:
                            break;
                        default:
                            break;
                    }
                    break;
                case 7:
                    // The shop transition branches on stage: stages 0, 4 and 3 set up the shop,
                    // fade and switch music on different frames, while any other stage runs only
                    // frame 10's save and release.
                    switch (this.stage) {
                        case 0:
                            switch (this.gameFrameDelta) {
                                case 20:
                                    AppRoot.canvas.shop.setScreenState((byte) 0);
                                    break;
                                case 30:
                                    //加載按鍵圖片
                                    GameUi.loadKeyImages();
                                    break;
                                case 40:
                                    GameUi.startFade(false);
                                    break;
                                case 95:
                                    MusicPlayer.instance.switchTrack(2);
                                    break;
                            }
                            break;
                        case 4:
                            switch (this.gameFrameDelta) {
                                case 40:
                                    AppRoot.canvas.shop.setScreenState((byte) 4);
                                    break;
                                case 95:
                                    GameUi.startFade(false);
                                    break;
                                case 99:
                                    MusicPlayer.instance.switchTrack(2);
                                    break;

                            }
                            break;
                        case 3:
                            switch (this.gameFrameDelta) {
                                case 20:
                                    GameUi.loadDigits();
                                    break;
                                case 30:
                                    GameUi.loadShopImages();
                                    break;
                                case 50:
                                    AppRoot.canvas.shop.setScreenState((byte) 3);
                                    break;
                                case 95:
                                    GameUi.startFade(false);
                                    break;
                                case 99:
                                    MusicPlayer.instance.switchTrack(2);
                                    break;
                            }
                            break;
                    }
                    break;
            }

            // The counter stops the loop once it passes 100; from then on update only waits for
            // progress.
            this.gameFrameDelta++;
            if (this.gameFrameDelta > 100) {
                this.isRunning = false;
            }
        } else if (this.progress >= 240) {
            AppRoot.setGameState(this.mode);
            // Recorded so that the next transition's releaseStage frees this mode's resources.
            this.stageState = this.mode;
            //播放音乐
            MusicPlayer.instance.play();
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's Canvas. It owns one of each screen and runs them by game state: 1 menu, 2 level,
 * 3 loading, 4 end, 5 title, 7 shop. LoadingScene moves between states.
 */
public final class AppRoot extends Canvas implements Runnable {
    /** The running canvas. */
    public static AppRoot canvas;
    public static int gameState;

    public LoadingScene loading = new LoadingScene();
    public TitleScreen title = new TitleScreen();
    public MenuScreen menu = new MenuScreen();
    public GameController game = new GameController();
    public EndScreen end = new EndScreen();
    public ShopScreen shop = new ShopScreen();

    /**
     * Each frame is drawn here, and paint shows it. It has 330 rows because GameUi.drawFade
     * stamps its strips down to row 330, and the emulator's drawRGB does not clip.
     */
    final Image frameImage = Image.createImage(240, 330);
    public volatile boolean running = true;

    public AppRoot() {
        setFullScreenMode(true);
        canvas = this;
        new SaveManager();
        SaveManager.loadGame();
        loading.loadAssets();
        loading.start(5, -1);
    }

    public static void setGameState(int state) {
        gameState = state;
    }

    /** One frame: the current screen's update, then its drawing into the frame image. */
    public synchronized void step() {
        Graphics g = frameImage.getGraphics();
        GameGlobals.counter++;
        switch (gameState) {
            case 1:
                menu.update();
                break;
            case 2:
                game.update();
                break;
            case 3:
                loading.update();
                break;
            case 4:
                end.update();
                break;
        }
        switch (gameState) {
            case 5:
                title.render(g);
                break;
            case 1:
                menu.render(g);
                break;
            case 2:
                game.render(g);
                break;
            case 3:
                g.setColor(0);
                g.fillRect(0, 0, 240, 320);
                loading.draw(g);
                break;
            case 4:
                end.paint(g);
                break;
            case 7:
                shop.paint(g);
                break;
        }
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            step();
            repaint();
            serviceRepaints();
            long rest = 66 - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 0 ? rest : 1);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void paint(Graphics g) {
        g.drawImage(frameImage, 0, 0, 20);
    }

    protected synchronized void keyPressed(int keyCode) {
        switch (gameState) {
            case 5:
                title.begin();
                break;
            case 1:
                menu.onKeyPressed(keyCode);
                break;
            case 2:
                game.keyPressed(keyCode);
                break;
            case 4:
                end.onKey(keyCode);
                break;
            case 7:
                shop.onKey(keyCode);
                break;
        }
    }

    protected synchronized void keyReleased(int keyCode) {
        switch (gameState) {
            case 1:
                menu.onKeyReleased(keyCode);
                break;
            case 2:
                game.keyReleased(keyCode);
                break;
        }
    }
}

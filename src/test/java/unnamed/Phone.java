package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Random;
import java.util.function.BooleanSupplier;
import org.junit.BeforeClass;

/**
 * Plays the game as a player would: main.myMid is started on MicroEmulator's headless device,
 * then the game's own frame step runs and the device's key codes go to the canvas.
 */
public abstract class Phone {
    static AppRoot root;

    @BeforeClass
    public static void startHost() throws Exception {
        main.Host.start();
        root = AppRoot.canvas;
        Field random = GameUtil.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(null, new Random(7));
    }

    /** Starts the game afresh, as the MIDlet does; a message panel left by an earlier test goes. */
    static void restart() {
        GameUi.setState(0);
        root = new AppRoot();
    }

    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            root.step();
        }
    }

    /** Runs frames until done holds; fails after 3000 frames. */
    static void until(String what, BooleanSupplier done) {
        for (int i = 0; i < 3000; i++) {
            if (done.getAsBoolean()) {
                return;
            }
            root.step();
        }
        fail("never reached: " + what);
    }

    static void press(int key) {
        root.keyPressed(key);
        root.keyReleased(key);
    }

    /** The colour the last frame shows at (x, y), as 0xRRGGBB. */
    static int pixel(int x, int y) {
        int[] rgb = new int[1];
        root.frameImage.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** A private field of the game, for state that nothing draws plainly. */
    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static int number(Object owner, String name) {
        return ((Number) field(owner, name)).intValue();
    }

    /** From the title screen to the main menu, ready for keys. */
    static void toMainMenu() {
        until("title", () -> AppRoot.gameState == 5 && root.title.animTimer == -1);
        press(-5);
        until("main menu", () -> AppRoot.gameState == 1 && root.menu.slideState == 1);
    }

    /** Opens main menu entry n (0 map select .. 5 exit) and waits until it takes keys. */
    static void openEntry(int n) {
        toMainMenu();
        for (int i = 0; i < n; i++) {
            press(-4);
        }
        press(-5);
        assertEquals("the labels slide out", 2, root.menu.slideState);
        until("entry " + n, () -> root.menu.slideState == 1);
    }

    /** The main menu is up, its bar drawn and its labels in. */
    static boolean atMainMenu() {
        return AppRoot.gameState == 1 && root.menu.slideState == 1 && pixel(10, 300) == 0xC83C3C;
    }

    /** Main menu entry 4, the shop, ready for keys. */
    static void toShop() {
        toMainMenu();
        press(-3);
        press(-3);
        press(-5);
        until("shop", () -> AppRoot.gameState == 7 && ShopScreen.screenState == 3 && GameUi.getState() == 0);
        root.step();
    }

    /** Starts level n as the map select does and closes its panels until play begins. */
    static void play(int n) {
        GameData.level = n;
        root.loading.start(2, n);
        until("play", () -> {
            if (AppRoot.gameState == 2 && GameUi.getState() == 1) {
                press(48);
            }
            return AppRoot.gameState == 2 && GameController.state == 0;
        });
    }

    /** The level's entity slots, each {type (-1 empty), x, y, frame, counter, state}. */
    static int[][][] entities() {
        return (int[][][]) field(GameController.instance.board.level, "entities");
    }

    static Player2 player() {
        return GameController.instance.board.player;
    }
}

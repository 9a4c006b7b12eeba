package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppRoot;
import unnamed.MusicPlayer;

/**
 * The MIDlet the host starts: it shows the game's canvas and runs its frame thread.
 */
public class myMid extends MIDlet {
    public static myMid instance;
    private AppRoot root;
    /** Runs the canvas's frames until destroyApp. */
    Thread thread;

    public myMid() {
        instance = this;
    }

    protected void startApp() {
        if (root == null) {
            root = new AppRoot();
            Display.getDisplay(this).setCurrent(root);
            thread = new Thread(root);
            thread.start();
        } else {
            MusicPlayer.instance.resume();
        }
    }

    protected void pauseApp() {
        MusicPlayer.instance.pause();
    }

    protected void destroyApp(boolean unconditional) {
        if (root != null) {
            root.running = false;
        }
    }

    public void quit() {
        MusicPlayer.instance.release();
        destroyApp(true);
        notifyDestroyed();
    }

    /** Asks the device to open the suite's MIDlet-Info-URL. */
    public void openMoreGames() {
        try {
            platformRequest(getAppProperty("MIDlet-Info-URL"));
        } catch (ConnectionNotFoundException e) {
            System.out.println("打开链接出错");
        }
    }
}

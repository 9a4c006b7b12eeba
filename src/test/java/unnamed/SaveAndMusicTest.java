/*
 * Checks the save and the music by driving the app through the Phone helpers. The first test reads
 * record 1 of the "game" record store as ints and expects a leading int, then coins, then
 * bestScores from index 0; a restart must load those values back, and an explicit save must keep
 * firstRun. The second test walks from the menu through the story to a level, checking
 * MusicPlayer's track index and its Player state, including across a MIDlet pause and start.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import main.myMid;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** The save in record store "game", and each screen's music. */
public class SaveAndMusicTest extends Phone {
    @Test
    public void coinsAndBestScoresAreSavedAtAScreenChangeAndSurviveARestart() throws Exception {
        restart();
        GameData.coins = 1234;
        GameData.bestScores[3] = 777;
        toMainMenu();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(
                RecordStore.openRecordStore("game", false).getRecord(1)));
        in.readInt();
        assertEquals(1234, in.readInt());
        // Skipping three ints passes bestScores[0] to [2], so the next int is bestScores[3].
        in.skipBytes(3 * 4);
        assertEquals(777, in.readInt());
        // The statics are zeroed before the restart, so the asserted values can only come back
        // from the record store.
        GameData.coins = 0;
        GameData.bestScores[3] = 0;
        restart();
        assertEquals(1234, GameData.coins);
        assertEquals(777, GameData.bestScores[3]);
        GameData.firstRun = false;
        SaveManager.saveGame();
        restart();
        assertEquals(false, GameData.firstRun);
    }

    static int playerState() {
        // Reads MusicPlayer's player field through the field helper and returns its Player state
        // constant.
        return ((Player) field(MusicPlayer.instance, "player")).getState();
    }

    @Test
    public void eachScreenSwitchesItsTrackAndTheMusicPausesAndResumesWithTheMidlet() throws Exception {
        restart();
        MusicPlayer.volume = 50;
        toMainMenu();
        assertEquals("menu", 0, MusicPlayer.instance.track);
        assertEquals(Player.STARTED, playerState());
        press(-5);
        until("map select", () -> root.menu.slideState == 1);
        press(-5);
        until("story", () -> AppRoot.gameState == 4);
        assertEquals("story", 1, MusicPlayer.instance.track);
        press(-7);
        until("level", () -> AppRoot.gameState == 2);
        assertEquals("play", 2, MusicPlayer.instance.track);
        // Pausing the MIDlet must drop the player to PREFETCHED, and starting it again must return
        // it to STARTED.
        MIDletBridge.getMIDletAccess(myMid.instance).pauseApp();
        assertEquals(Player.PREFETCHED, playerState());
        MIDletBridge.getMIDletAccess(myMid.instance).startApp();
        assertEquals(Player.STARTED, playerState());
        MusicPlayer.instance.release();
        MusicPlayer.instance.play();
    }
}

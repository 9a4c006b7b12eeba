/*
 * Persists the long-lived GameData fields as one record in the MIDP record store named "game".
 * Constructing a SaveManager creates the store when it is missing, seeding its record with the
 * current GameData values. saveGame then overwrites that record, and loadGame copies it back into
 * GameData. saveGame and loadGame open the store without creating it, so they only succeed after
 * that setup. Every failure is caught and only reported on the console.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.rms.RecordStore;

/**
 * saveGame, loadGame and openRecordStore must keep one byte layout: highScore, coins, every
 * bestScores entry as an int, then musicOn, soundOn, vibration, firstRun, hintsOn and tutorialDone as
 * booleans. Its 10 entries give 8 + 40 + 6 = 54 bytes. Resizing GameData.bestScores changes the
 * layout.
 */
public final class SaveManager {

    /**
     * Serialises into memory first in the class's byte layout, then replaces record 1 with a
     * single setRecord call.
     */
    public static void saveGame() {
        RecordStore rs = null;
        try {
            // If the store is missing, this throws and rs stays null, so the close in finally also
            // throws; both exceptions are caught.
            rs = RecordStore.openRecordStore("game", false);
            ByteArrayOutputStream ds = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(ds);
            dos.writeInt(GameData.highScore);
            dos.writeInt(GameData.coins);
            for (int i = 0; i < GameData.bestScores.length; i++) {
                dos.writeInt(GameData.bestScores[i]);
            }
            dos.writeBoolean(GameData.musicOn);
            dos.writeBoolean(GameData.soundOn);
            dos.writeBoolean(GameData.vibration);
            dos.writeBoolean(GameData.firstRun);
            dos.writeBoolean(GameData.hintsOn);
            dos.writeBoolean(GameData.tutorialDone);
            ds.close();
            dos.close();
            byte b[] = ds.toByteArray();
            rs.setRecord(1, b, 0, b.length);
            System.out.println("存储完毕");
        } catch (Exception e) {
            System.out.println("存储中出错");
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
                System.out.println("存储中关闭RecordStore出错");
            }
        }
    }

    public static void loadGame() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("game", false);
            // Record 1 is the first record that openRecordStore added when it created the store.
            byte[] b = rs.getRecord(1);
            System.out.println("b.length:    " + b.length);
            ByteArrayInputStream ds = new ByteArrayInputStream(b);
            DataInputStream dis = new DataInputStream(ds);
            GameData.highScore = dis.readInt();
            GameData.coins = dis.readInt();
            System.out.println(GameData.bestScores.length);
            for (int i = 0; i < GameData.bestScores.length; i++) {
                // A record shorter than the layout makes a read throw EOFException. Fields read
                // before it keep their new values, and the rest keep their old ones.
                GameData.bestScores[i] = dis.readInt();
            }
            GameData.musicOn = dis.readBoolean();
            GameData.soundOn = dis.readBoolean();
            GameData.vibration = dis.readBoolean();
            GameData.firstRun = dis.readBoolean();
            GameData.hintsOn = dis.readBoolean();
            GameData.tutorialDone = dis.readBoolean();
            ds.close();
            dis.close();
            System.out.println("读取完毕");
        } catch (Exception e) {
            System.out.println("读取出错");
        } finally {
            try {
                rs.closeRecordStore();
            } catch (Exception e) {
                System.out.println("读取中关闭RecordStore出错");
            }
        }
    }

    public SaveManager() {
        openRecordStore();
    }

    // Opens the save store; if it does not exist yet, creates it with the current defaults.
    private static void openRecordStore() {
        RecordStore rs = null;
        try {
            // Passing false only opens an existing store; the catch below runs when that fails and
            // creates the store.
            rs = RecordStore.openRecordStore("game", false);
        } catch (Exception e) {
            try {
                rs = RecordStore.openRecordStore("game", true);
                ByteArrayOutputStream ds = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(ds);
                dos.writeInt(GameData.highScore);
                dos.writeInt(GameData.coins);
                for (int i = 0; i < GameData.bestScores.length; i++) {
                    dos.writeInt(GameData.bestScores[i]);
                }
                dos.writeBoolean(GameData.musicOn);
                dos.writeBoolean(GameData.soundOn);
                dos.writeBoolean(GameData.vibration);
                dos.writeBoolean(GameData.firstRun);
                dos.writeBoolean(GameData.hintsOn);
                dos.writeBoolean(GameData.tutorialDone);
                ds.close();
                dos.close();
                byte b[] = ds.toByteArray();
                System.out.println("b.length:    " + b.length);
                // In a newly created store, addRecord assigns ID 1, the ID that saveGame and
                // loadGame use.
                rs.addRecord(b, 0, b.length);
                System.out.println("没有记录 创建新纪录完毕");
            } catch (Exception ex) {
                System.out.println("创建新存档出错");
            }
        } finally {
            try {
                // Closes whichever open succeeded, the plain open or the create.
                rs.closeRecordStore();
            } catch (Exception ex) {
                System.out.println("关闭创建新RecordStore存档出错");
            }
        }
    }
}

/*
 * Wraps one MIDI player shared through instance. switchTrack frees any current player and builds a
 * new one from trackPaths by index, but only while volume is above zero; either way it stores the
 * index in track. loadTrack only realizes the player, so play must follow to start it, which
 * LoadingScene does once its transition ends. release frees the player and clears the shared
 * volume control, so applyVolume fetches a fresh one from the next player.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class MusicPlayer {

    public static MusicPlayer instance = new MusicPlayer();

    private Player player = null;

    /**
     * 音量,为0时不播放音乐
     */
    public static byte volume = 0;

    /**
     * Cached from the current player and cleared together with it by release.
     */
    public static VolumeControl volumeControl;

    /**
     * 目前音乐状态
     */
    public int track;

    /**
     * 音轨路径
     */
    private String[] trackPaths = new String[]{
            "/music/menu.mid", "/music/cg.mid",
            "/music/zd1.mid", "/music/boss1.mid",
            "/music/siwang.mid", "/music/logo.mid"
    };

    private void loadTrack(int track) {
        try {
            this.player = Manager.createPlayer(MusicPlayer.class.getResourceAsStream(this.trackPaths[track]), "audio/midi");
            this.player.realize();
            // 除了第4、5首以外都循环播放
            if (track != 4 && track != 5) {
                // A loop count of -1 repeats the track forever; tracks 4 and 5 play once.
                this.player.setLoopCount(-1);
            }
            // Volume is applied right after realize, before the player is started.
            applyVolume();
            this.track = 0;
        } catch (IOException | MediaException e) {
            System.out.println("音乐加载出错");
        }
    }

    public final void play() {
        if (this.player != null && volume > 0) {
            try {
                this.player.start();
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }

    public final void switchTrack(int track) {
        // With volume 0 no player is built, yet the index is still stored in track below.
        if (volume > 0) {
            try {
                if (this.player == null) {
                    System.out.println("music == null");
                    loadTrack(track);
                } else {
                    System.out.println("music != null");
                    release();
                    loadTrack(track);
                }
            } catch (Exception e) {
            }
        }
        this.track = track;
    }

    public final void release() {
        try {
            if (this.player != null) {
                this.player.stop();
                this.player.deallocate();
                this.player.close();
                this.player = null;
                volumeControl = null;
            }
        } catch (Exception e) {
        }
    }

    public final void pause() {
        if (this.player != null && volume != 0) {
            try {
                this.player.stop();
            } catch (MediaException e) {
                System.out.println("music.stop();错误");
            }
        }
    }

    public final void resume() {
        if (this.player != null && volume != 0) {
            try {
                this.player.start();
            } catch (MediaException e) {
                System.out.println("music.start()错误");
            }
        }
    }

    public final void applyVolume() {
        if (this.player != null) {
            // The control is looked up once per player and cached; release clears it, so a new
            // player gets its own.
            if (volumeControl == null) {
                volumeControl = (VolumeControl) this.player.getControl("VolumeControl");
                volumeControl.setLevel(volume);
            } else {
                volumeControl.setLevel(volume);
            }
        }
    }

}

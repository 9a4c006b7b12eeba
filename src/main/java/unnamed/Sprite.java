package unnamed;

import java.io.InputStream;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's own frame animation: frames cut from one PNG sheet, grouped into actions.
 *
 * A .sprite file is plain text: whole numbers parted by blanks or line breaks, and lines that
 * start with '#' are comments. It holds, in order:
 * <pre>
 * N                    the number of frames, then N lines of
 * x y w h dx dy        a frame: the w x h rectangle at (x, y) of the sheet, drawn with its
 *                      top-left corner at (point x + dx, point y + dy)
 * M                    the number of actions, then M lines of
 * k f1 f2 .. fk        an action: k frame numbers, played in that order
 * </pre>
 */
public final class Sprite {
    private final Image sheet;
    private int[][] frames;
    private int[][] actions;
    private int action;
    /** Position within the current action. */
    public int frameIndex;

    public Sprite(String spriteFile, String png) {
        this(spriteFile, ImageLoader.loadImage(png));
    }

    public Sprite(String spriteFile, Image sheet) {
        this.sheet = sheet;
        int[] numbers = readNumbers(spriteFile);
        int at = 0;
        frames = new int[numbers[at++]][6];
        for (int i = 0; i < frames.length; i++) {
            for (int j = 0; j < 6; j++) {
                frames[i][j] = numbers[at++];
            }
        }
        actions = new int[numbers[at++]][];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = new int[numbers[at++]];
            for (int j = 0; j < actions[i].length; j++) {
                actions[i][j] = numbers[at++];
            }
        }
    }

    private static int[] readNumbers(String spriteFile) {
        StringBuffer text = new StringBuffer();
        try {
            InputStream in = Sprite.class.getResourceAsStream(spriteFile);
            int c;
            while ((c = in.read()) != -1) {
                text.append((char) c);
            }
            in.close();
        } catch (Exception e) {
            System.out.println(spriteFile + "--------出错");
        }
        String s = text.toString();
        int[] numbers = new int[s.length() / 2 + 1];
        int count = 0;
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (c == '#') {
                while (i < s.length() && s.charAt(i) != '\n') {
                    i++;
                }
            } else if (c == '-' || (c >= '0' && c <= '9')) {
                int start = i++;
                while (i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                    i++;
                }
                numbers[count++] = Integer.parseInt(s.substring(start, i));
            } else {
                i++;
            }
        }
        return numbers;
    }

    /** Draws the current frame of the current action at the point (x, y). */
    public void draw(Graphics g, int x, int y) {
        int[] f = frames[actions[action][frameIndex]];
        g.drawRegion(sheet, f[0], f[1], f[2], f[3], 0, x + f[4], y + f[5], 20);
    }

    /** Moves to the next frame, back to the first after the last. */
    public void update() {
        frameIndex++;
        if (frameIndex >= actions[action].length) {
            frameIndex = 0;
        }
    }

    public void setAction(int action) {
        this.action = action;
        frameIndex = 0;
    }

    public void setFrame(int frame) {
        frameIndex = frame;
    }

    /** The number of frames in the current action. */
    public int frameCount() {
        return actions[action].length;
    }
}

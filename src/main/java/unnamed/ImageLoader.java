/*
 * Loads an MIDP image from a resource path. On IOException it prints the stack trace and the path,
 * then returns null.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import java.io.IOException;

public final class ImageLoader {
    /**
     * 加载图片
     */
    public static Image loadImage(String Str) {
        Image image = null;

        try {
            image = Image.createImage(Str);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(Str + "--------出错");
        }

        return image;
    }
}

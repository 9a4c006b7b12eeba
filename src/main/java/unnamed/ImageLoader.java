package unnamed;

import com.a.a.bi.p;
import java.io.IOException;

public final class ImageLoader {
    /**
     * 加载图片
     */
    public static p loadImage(String Str) {
        p image = null;

        try {
            image = p.cr(Str);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println(Str + "--------出错");
        }

        // Still null here when loading failed; the error is only logged.
        return image;
    }
}

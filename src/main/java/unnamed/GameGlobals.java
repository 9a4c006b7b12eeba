package unnamed;

import javax.microedition.lcdui.Font;

public final class GameGlobals {
   public static final Font font;
   public static int fontHeight;
   public static int counter;
   public static int menuLayout;
   public static DialogManager world;
   public static boolean paused = false;

   static {
      font = Font.getFont(0, 0, 8);
      // fontHeight is read from font, so font must be assigned first in this block.
      fontHeight = font.getHeight();
      counter = 0;
      menuLayout = 0;
      world = new DialogManager();
   }
}

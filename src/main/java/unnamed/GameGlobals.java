package unnamed;

import javax.microedition.lcdui.Font;

public final class GameGlobals {
   public static final Font tileLayout;
   public static int fontHeight;
   public static int counter;
   public static int state;
   public static DialogManager world;
   public static boolean paused = false;

   static {
      tileLayout = Font.getFont(0, 0, 8);
      // fontHeight is read from tileLayout, so tileLayout must be assigned first in this block.
      fontHeight = tileLayout.getHeight();
      counter = 0;
      state = 0;
      world = new DialogManager();
   }
}

/*
 * Scrolls word-wrapped text upward inside a clipped box through one shared instance. setup splits
 * the text at "&" and at the box width, sets the gray level of each line and delays the start.
 * Each paint draws the visible rows, fades or brightens each line by where it sits, then moves the
 * text up one pixel and sets finished once every line has scrolled past. setup must run before
 * paint.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ScrollingText {
   public static ScrollingText instance = new ScrollingText();
   private int startX;
   private int startY;
   private int textWidth;
   private int textHeight;
   private Font font;
   private int lineHeight;
   private String[] lines;
   /**
    * Gray level for each line, used for red, green and blue alike; setup sets it to 150, and it
    * stays within 0 to 250.
    */
   private int[] alphas;
   private int firstLine = 0;
   private int scrollOffset = 0;
   /**
    * Extra downward shift that paint takes off one pixel at a time before scrollOffset starts to
    * move.
    */
   private int pauseTicks = 0;
   public boolean finished = false;
   private int rowsVisible;

   public ScrollingText() {
      // System face, plain style, small size; the width of one wide character stands in for the
      // line height.
      this.font = Font.getFont(0, 0, 8);
      this.lineHeight = this.font.charWidth('\u56fd');
   }

   private void drawLines(Graphics g, int x, int y) {
      g.setFont(this.font);
      g.setClip(x, y, this.textWidth, this.textHeight);

      for(int row = 0; row < this.rowsVisible; ++row) {
         if(this.firstLine + row < this.lines.length) {
            g.setColor(this.alphas[this.firstLine + row], this.alphas[this.firstLine + row], this.alphas[this.firstLine + row]);
            // Anchor 20 is TOP|LEFT; each row is lineHeight+2 pixels below the one before it.
            g.drawString(this.lines[this.firstLine + row], x, (this.lineHeight + 2) * row + y + this.scrollOffset + this.pauseTicks, 20);
            // Lines fade out near the top edge and brighten while inside the area
            if((this.lineHeight + 2) * row + y + this.scrollOffset + this.pauseTicks < (this.lineHeight + 2) * 2 + y) {
               this.alphas[this.firstLine + row] -= 5;
               if(this.alphas[this.firstLine + row] < 0) {
                  this.alphas[this.firstLine + row] = 0;
               }
            } else if((this.lineHeight + 2) * row + y + this.scrollOffset + this.pauseTicks < y + this.textHeight - (this.lineHeight + 2) * 1) {
               this.alphas[this.firstLine + row] += 25;
               if(this.alphas[this.firstLine + row] > 250) {
                  this.alphas[this.firstLine + row] = 250;
               }
            }
         }
      }

      if(this.pauseTicks > 0) {
         --this.pauseTicks;
      } else {
         --this.scrollOffset;
         if(this.firstLine < this.lines.length) {
            // With lineHeight 12, after 14 steps the offset goes back by 14 and firstLine moves on
            // one, so the rows move up without a jump.
            if(this.scrollOffset <= -(this.lineHeight + 2)) {
               this.scrollOffset += this.lineHeight + 2;
               ++this.firstLine;
            }
         } else {
            this.finished = true;
         }
      }

      // Sets the clip back to the full 240 by 320 screen for other drawing.
      g.setClip(0, 0, 240, 320);
   }

   private void setFont(Font newFont) {
      this.font = newFont;
      this.lineHeight = this.font.charWidth('\u56fd');
   }

   public final void setup(Font newFont, String text, int x, int y, int width, int height) {
      this.setFont(newFont);
      this.finished = false;
      this.startX = x;
      this.startY = y;
      this.textWidth = width;
      this.textHeight = height;
      this.lines = GameUtil.splitText(newFont, text, "&", this.textWidth);
      // With height 100 and lineHeight 12 this is 100/14+1 = 8 rows, one more than fits, to cover
      // a partly shown row.
      this.rowsVisible = height / (this.lineHeight + 2) + 1;
      this.firstLine = 0;
      this.scrollOffset = 0;
      // The text starts one box-height down, just below the box, and rises into view.
      this.pauseTicks = height;
      this.alphas = new int[this.lines.length];

      for(int i = 0; i < this.alphas.length; ++i) {
         this.alphas[i] = 150;
      }

   }

   public final void paint(Graphics g) {
      this.drawLines(g, this.startX, this.startY);
   }
}

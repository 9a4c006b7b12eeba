package unnamed;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Static helpers for number drawing, hit tests, text layout and random values; only loadGrid needs
 * an instance, for getClass().
 */
public final class GameUtil {
   public static GameUtil instance = new GameUtil();
   private static Random random = new Random();

   /**
    * Shared scratch text, overwritten by every drawCenteredNumber and drawNumber call.
    */
   private static String numberText = null;
   /**
    * Centres a field of limit digits on x and pads with leading zeros. value must be non-negative,
    * since '-' minus 48 gives index -3. Example: value 7, limit 3, digit width 10 gives "007"
    * starting at x - 15.
    */
   public static void drawCenteredNumber(Graphics g, Image[] digits, int value, int limit, int x, int y) {
      numberText = String.valueOf(value);

      // pad with leading zeros up to the requested digit count
      if(numberText.length() < limit) {
         int len = limit - numberText.length();

         for(int i = 0; i < len; ++i) {
            numberText = "0" + numberText;
         }
      }

      // The shift uses limit, not the text length, so a value with more digits than limit runs
      // past the right side of the field.
      x -= digits[0].getWidth() * limit / 2;
      int width = digits[0].getWidth();

      for(int i = 0; i < numberText.length(); ++i) {
         // Subtracting 48 ('0') maps each digit character to index 0 to 9 of digits.
         g.drawImage(digits[numberText.charAt(i) - 48], x + i * width, y, 20);
      }

   }

   /**
    * Every digit is assumed to be as wide as digits[0]. value must be non-negative, as in
    * drawCenteredNumber.
    */
   public static void drawNumber(Graphics g, Image[] digits, int value, int x, int y, boolean leftAligned) {
      numberText = String.valueOf(value);
      if(leftAligned) {
         int width = digits[0].getWidth();
         for(int i = 0; i < numberText.length(); ++i) {
            g.drawImage(digits[numberText.charAt(i) - 48], x + i * width, y, 20);
         }
      } else {
         // draw from the last digit leftwards, right-aligned at x
         int last = numberText.length() - 1;
         int width = digits[0].getWidth();
         for(int i = last; i >= 0; --i) {
            // Example: "305" with width 8 puts '5' at x, '0' at x - 8 and '3' at x - 16.
            g.drawImage(digits[numberText.charAt(i) - 48], x - (last - i) * width, y, 24);
         }
      }

   }

   /**
    * Edges count as inside: rectX to rectX + rectWidth across and rectY to rectY + rectHeight down,
    * both inclusive.
    */
   public static boolean isPointInRect(int pointX, int pointY, int rectX, int rectY, int rectWidth, int rectHeight) {
      return pointY >= rectY && pointX >= rectX && rectY + rectHeight >= pointY && rectX + rectWidth >= pointX;
   }

   /**
    * Compares (x0, y0, sized width0 by height0) with (x1, y1, sized width1 by height1); touching
    * edges count as overlap.
    */
   public static boolean isRectOverlap(int x0, int y0, int width0, int height0, int x1, int y1, int width1, int height1) {
      return y1 + height1 >= y0 && y1 <= y0 + height0 && x1 + width1 >= x0 && x1 <= x0 + width0;
   }

   /**
    * Breaks lines at each separator character, which is dropped, or where one more character would
    * push font.charsWidth past width. Text whose font.stringWidth value is within width comes back
    * whole as one line.
    */
   public static String[] splitText(Font font, String text, String separator, int width) {
      int textLength = font.stringWidth(text);
      String[] result;
      if(textLength > width) {
         int substringStart = 0;
         char[] textChars = text.toCharArray();
         int totalLength = text.length();
         Vector lines = new Vector();

         int currentLineLength = 1;
         // Spans start at length 1, so every line gets at least one character even if that
         // character alone exceeds width.
         while(substringStart + currentLineLength < totalLength) {
            if(separator.equals(text.substring(substringStart + currentLineLength, substringStart + currentLineLength + 1))) {
               System.out.println(text.substring(substringStart + currentLineLength, substringStart + currentLineLength + 1) + (substringStart + currentLineLength));
            }

            if(font.charsWidth(textChars, substringStart, currentLineLength) < width) {
               if(separator.equals(text.substring(substringStart + currentLineLength, substringStart + currentLineLength + 1))) {
                  lines.addElement(text.substring(substringStart, substringStart + currentLineLength));
                  substringStart += currentLineLength + 1;
                  currentLineLength = 1;
                  continue;
               }

               ++currentLineLength;
               if(font.charsWidth(textChars, substringStart, currentLineLength) <= width) {
                  continue;
               }

               --currentLineLength;
            } else if(separator.equals(text.substring(substringStart + currentLineLength, substringStart + currentLineLength + 1))) {
               lines.addElement(text.substring(substringStart, substringStart + currentLineLength));
               substringStart += currentLineLength + 1;
               currentLineLength = 1;
               continue;
            }

            lines.addElement(text.substring(substringStart, substringStart + currentLineLength));
            substringStart += currentLineLength;
            currentLineLength = 1;
         }

         // The loop stops once the span reaches the last character, so the tail is added here
         // without a width test.
         if(substringStart < totalLength) {
            lines.addElement(text.substring(substringStart));
         }

         result = new String[lines.size()];
         lines.copyInto(result);
      } else {
         result = new String[]{text};
      }

      return result;
   }

   /**
    * Rows per page are pageHeight / (font.getHeight() + verticalSpacing) and must come to at least
    * 1. Example: 100 / (12 + 8) = 5 rows, so 12 lines give 3 pages and rows 2 to 4 of the last
    * page stay null.
    */
   public static String[][] paginate(Font font, String[] linesArray, int pageHeight, int verticalSpacing) {
      int pageRows = pageHeight / (font.getHeight() + verticalSpacing);
      int pageNum = linesArray.length / pageRows;
      // Fewer lines than one page, including none, still give one page.
      if(linesArray.length < pageRows) {
         pageNum = 1;
      } else if(linesArray.length % pageRows != 0) {
         ++pageNum;
      }

      System.out.println("pageNum: " + pageNum + "  pageRow: " + pageRows);
      String[][] pages = new String[pageNum][pageRows];

      for(int line = 0; line < linesArray.length; ++line) {
         pages[line / pageRows][line % pageRows] = linesArray[line];
      }

      return pages;
   }

   /**
    * Returns min to max - 1, and max must exceed min. Example: randomRange(-15, 15) gives -15 to
    * 14.
    */
   public static int randomRange(int min, int max) {
      // The unsigned shift clears the sign bit, so the remainder is never negative.
      return (random.nextInt() >>> 1) % (max - min) + min;
   }

   /**
    * Returns 0 to limit - 1, and limit must be positive.
    */
   public static int randomBelow(int limit) {
      return (random.nextInt() >>> 1) % limit;
   }

   /**
    * Cells are signed bytes, -128 to 127. After a read error this returns the partly filled grid,
    * or null if the header or allocation failed.
    */
   public final int[][] loadGrid(String resource) {
      int[][] grid = null;
      InputStream stream = this.getClass().getResourceAsStream(resource);
      DataInputStream in = new DataInputStream(stream);

      try {
         // header: one skipped byte, column count, row count, two skipped bytes
         in.readByte();
         byte columns = in.readByte();
         // The grid is indexed row first although the header stores columns first.
         byte rows = in.readByte();
         grid = new int[rows][columns];
         in.readByte();
         in.readByte();

         for(int i = 0; i < rows; ++i) {
            for(int j = 0; j < columns; ++j) {
               grid[i][j] = in.readByte();
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         System.out.println("aaaaa");
      }

      // Runs even after a read error; a failure here is only logged.
      try {
         stream.close();
         in.close();
      } catch (Exception e) {
         e.printStackTrace();
         System.out.println("bbbbb");
      }

      return grid;
   }
}

/*
 * Holds only a constructor that fills a local three-entry int array with one repeated value.
 */
package unnamed;

final public class ShopPalette {

   public ShopPalette() {
   final int[] backgroundData = { 0x423331, 0x423331, 0x423331 };
   }
}

/*
 * Rows come in as Object[] offers. The screen only displays them, sends buy requests and answers
 * price lookups, and holds no state of its own beyond items.
 */
package bnmi.game;

/**
 * The shop: the avatars on sale, each row an Object[] { Integer id, String name, Integer price }.
 * Choosing one asks to buy it; ServerMessageHandler takes its price off the player's money once bought.
 */
public final class ShopList extends ParentScreen {
   public ShopList() {
      super("C\u1eeda h\u00e0ng");
   }

   String rowText(int index) {
      Object[] offer = (Object[]) items.elementAt(index);
      // For example the row {7, "Cat", 500} shows as "Cat: 500".
      return offer[1] + ": " + offer[2];
   }

   void fire(int index) {
      AppController.showMessage("\u0110ang mua...");
      // The row id is narrowed to short for the request.
      Network.getInstance().requestBuyAvatar((short) rowId(index));
   }

   /** The price of the avatar with the given id, 0 when it is not on sale. */
   public int getPrice(short id) {
      for (int i = 0; i < items.size(); i++) {
         Object[] offer = (Object[]) items.elementAt(i);
         // The short id is widened to int for the comparison. The first row with that id wins.
         if (((Integer) offer[0]).intValue() == id) {
            return ((Integer) offer[2]).intValue();
         }
      }
      return 0;
   }
}

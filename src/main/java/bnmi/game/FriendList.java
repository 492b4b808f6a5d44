/*
 * A ParentScreen of players whose rows may be Friend objects or other items. setData fills it and
 * clamps the selection. The static setMode records a mode and, for mode 1, reverses the rows of
 * the shared friend screen. In the friend kind (2), selecting a friend opens a delete menu and the
 * left soft key opens the search screen; other kinds fall back to ParentScreen.
 */
package bnmi.game;

import java.util.Vector;

/**
 * A list of players: the friends (mode 2), the waiting room (mode 3) or the players of a list
 * row (mode 1). In the friend list the left soft key opens the friend search.
 */
public final class FriendList extends ParentScreen {
   /** The list mode, set by setMode after the list is shown: 1 shows the rows last first. */
   private static byte listMode;

   /** Which list this is: 1 players of a row, 2 friends, 3 waiting room. */
   public int kind;

   public FriendList() {
      super(null);
   }

   /** Fills the list: its mode, rows, selected row and title. */
   public void setData(int mode, Vector rows, int index, String text) {
      kind = mode;
      title = text;
      setItems(rows);
      // Clamps to the rows present. Index 5 with 3 rows gives 2; with no rows the inner min is -1
      // and the outer max turns it into 0.
      selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
   }

   public static void setMode(byte mode) {
      listMode = mode;
      FriendList list = AppController.friendScreen;
      if (mode == 1 && list != null) {
         // Builds a new Vector from the last index down and swaps it in for items; selectedIndex
         // is left as it was.
         Vector reversed = new Vector(list.items.size());
         for (int i = list.items.size(); --i >= 0;) {
            reversed.addElement(list.items.elementAt(i));
         }
         list.items = reversed;
      }
   }

   String rowText(int index) {
      Object row = items.elementAt(index);
      return row instanceof Friend ? ((Friend) row).name : super.rowText(index);
   }

   /** In the friend list a friend's row offers to delete the friend. */
   void fire(int index) {
      // final, so the anonymous command can still use the row when it runs after fire has
      // returned.
      final Object row = items.elementAt(index);
      if (kind == 2 && row instanceof Friend) {
         AppController.showMenu(new MenuModel(((Friend) row).name).add(new Command("X\u00f3a b\u1ea1n") {
            public void run() {
               AppController.showMessage("\u0110ang x\u00f3a " + ((Friend) row).name);
               // Only the friend's id is sent; the list itself is not changed here.
               Network.getInstance().requestRemoveFriend(((Friend) row).id);
            }
         }));
         return;
      }
      super.fire(index);
   }

   String leftLabel() {
      return kind == 2 ? "Th\u00eam b\u1ea1n" : super.leftLabel();
   }

   public void keyPressed(int keyCode, int action) {
      if (keyCode == Display.SOFT_LEFT && kind == 2) {
         AppController.getSearchScreen().open();
         return;
      }
      super.keyPressed(keyCode, action);
   }
}

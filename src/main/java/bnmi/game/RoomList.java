/*
 * A screen listing a game's rooms. Firing a row shows a loading message and asks Network for the
 * tables of that room's id.
 */
package bnmi.game;

import java.util.Vector;

/**
 * The rooms of a game; choosing one asks for its tables.
 */
public final class RoomList extends ParentScreen {
   public RoomList() {
      super(null);
   }

   /** The rooms listed, or null before the list was first shown. */
   public static Vector getEntries() {
      // Reads the items of the screen held in AppController.roomListScreen, so the result reflects
      // whatever list was last set there.
      return AppController.roomListScreen == null ? null : AppController.roomListScreen.items;
   }

   void fire(int index) {
      AppController.showMessage("L\u1ea5y danh s\u00e1ch b\u00e0n..");
      Network.getInstance().requestTableList(((RoomEntry) items.elementAt(index)).id);
   }
}

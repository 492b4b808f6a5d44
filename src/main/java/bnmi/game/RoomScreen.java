/*
 * A screen listing the tables of the room set through setCurrentEntry. Firing a row asks
 * TableRequester for a seat at that room's id and the row's table id.
 */
package bnmi.game;

/**
 * The tables of a room; choosing one asks to sit at it.
 */
public final class RoomScreen extends ParentScreen {
   private static RoomEntry currentEntry;

   public RoomScreen() {
      super(null);
   }

   public static void setCurrentEntry(RoomEntry entry) {
      currentEntry = entry;
   }

   void fire(int index) {
      // If no room has been set, firing does nothing.
      if (currentEntry != null) {
         AppController.showWaitMessage();
         TableRequester.getInstance().request(currentEntry.id, rowId(index), false);
      }
   }
}

/*
 * A one-row settings list. rowText gives the vibration state whatever the index, and fire flips
 * slot 1 between 0 and 6, so each press toggles it.
 */
package bnmi.game;

/**
 * The settings screen: vibration on or off. Slot 1 of the vibrate settings is the switch and the
 * number of frames the screen shakes for an alert; 0 is off.
 */
public final class SettingsScreen extends ParentScreen {
   /**
    * Static and shared, so a toggle on any SettingsScreen is seen by every caller of getVibrate.
    * Slot 0 is never changed here.
    */
   private static final int[] vibrate = {0, 6};

   public SettingsScreen() {
      super("C\u1ea5u h\u00ecnh");
      // One empty row, so the list has exactly one entry. Its text comes from rowText.
      items.addElement("");
   }

   public static int[] getVibrate() {
      return vibrate;
   }

   String rowText(int index) {
      return "Rung: " + (vibrate[1] == 0 ? "T\u1eaft" : "B\u1eadt");
   }

   void fire(int index) {
      vibrate[1] = vibrate[1] == 0 ? 6 : 0;
   }
}

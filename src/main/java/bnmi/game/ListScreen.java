/*
 * Draws the rows of its item list under the frame. ScoreEntry rows show as a name with a signed
 * amount, and other rows are left to BaseScreen. The right soft key goes back to the table through
 * RoomState, and the left key has no label.
 */
package bnmi.game;

import javax.microedition.lcdui.Graphics;

/**
 * The results of a finished game: each player's name and score change; "Đóng" returns to the
 * table.
 */
public final class ListScreen extends BaseScreen {
   public ListScreen() {
      title = "K\u1ebft qu\u1ea3";
   }

   String rowText(int index) {
      Object row = items.elementAt(index);
      if (row instanceof ScoreEntry) {
         ScoreEntry entry = (ScoreEntry) row;
         // Positive amounts get a '+' and negative ones keep their '-', so 5 shows as "+5", -3 as
         // "-3" and 0 as "0".
         return entry.name + ": " + (entry.amount > 0 ? "+" : "") + entry.amount;
      }
      return super.rowText(index);
   }

   String leftLabel() {
      return null;
   }

   String rightLabel() {
      return "\u0110\u00f3ng";
   }

   public void keyPressed(int keyCode, int action) {
      if (keyCode == Display.SOFT_RIGHT) {
         RoomState.getInstance().show();
         return;
      }
      super.keyPressed(keyCode, action);
   }

   public void paint(Graphics g) {
      int top = paintFrame(g);
      int bottom = paintBottom(g);
      paintRows(g, top, bottom);
   }
}

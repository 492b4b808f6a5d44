/*
 * A read-only list screen. The left key reads "Xem" only when there are rows, and firing a row
 * shows that row's text in an OK message.
 */
package bnmi.game;

/**
 * A list the server sends for the player to read (the account page, "Q.L\u00fd win"), one row
 * each; choosing a row shows it in full.
 */
public final class PanelList extends ParentScreen {
   public PanelList() {
      super("Danh s\u00e1ch");
   }

   String leftLabel() {
      return items.isEmpty() ? null : "Xem";
   }

   void fire(int index) {
      AppController.showOkMessage(rowText(index));
   }
}

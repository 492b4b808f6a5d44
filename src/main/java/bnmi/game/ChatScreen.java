/*
 * Shows server-sent lines grouped by game, with one tab per game whose label appears in the status
 * bar as "< label >". setItems installs the tabs. A left or right key steps to the neighbouring
 * tab and asks the server for that game's ranking behind a wait message. showLines later fills the
 * list from the reply and selects the tab whose id matches. addMessage, onResult and onMessage
 * push new lines onto the top of the list and repaint.
 */
package bnmi.game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list of lines by game (a ranking, posted lines): the games are tabs (set by the chat init
 * hook), left and right switch tab and ask the server for that game's lines.
 */
public final class ChatScreen extends ParentScreen implements ServerCallback {
   /**
    * Starts empty, so keyPressed and showLines do nothing with tabs before setItems runs.
    */
   private ListItem[] tabs = new ListItem[0];
   private int tab;

   public ChatScreen() {
      super("X\u1ebfp h\u1ea1ng");
   }

   /** Sets the game tabs. */
   public void setItems(Object[] games) {
      // Each element must be a ListItem; any other type makes the cast in the loop throw
      // ClassCastException.
      tabs = new ListItem[games.length];
      for (int i = 0; i < games.length; i++) {
         tabs[i] = (ListItem) games[i];
      }
      tab = 0;
      // With no games the status is cleared rather than showing empty brackets.
      status = tabs.length > 0 ? "< " + tabs[0].label + " >" : null;
   }

   /** Puts a message at the top of the lines. */
   public void addMessage(ChatMessage message) {
      items.insertElementAt(message.target + ": " + message.text, 0);
      selectedIndex = 0;
      Display.refresh();
   }

   /** Takes a message said in the chat room on screen (its title); false leaves it for the inbox. */
   public boolean onResult(int sender, String target, String text) {
      if (target == null || !target.equals(title)) {
         return false;
      }
      ChatMessage message = new ChatMessage();
      message.sender = sender;
      message.target = target;
      message.text = text;
      addMessage(message);
      return true;
   }

   /** Puts a line at the top of the lines. */
   public void onMessage(String message) {
      items.insertElementAt(message, 0);
      Display.refresh();
   }

   /** Shows the lines of the game with this id, selecting its tab; the wait message closes. */
   public void showLines(int type, String[] lines) {
      Display.closeCurrent();
      // There is no break, so when two tabs share an id the last one wins. An id that matches no
      // tab leaves tab and status unchanged, and the lines are still shown.
      for (int i = 0; i < tabs.length; i++) {
         if (tabs[i].id == type) {
            tab = i;
            status = "< " + tabs[i].label + " >";
         }
      }
      Vector rows = new Vector(lines.length);
      for (int i = 0; i < lines.length; i++) {
         rows.addElement(lines[i]);
      }
      super.setItems(rows);
   }

   String leftLabel() {
      return null;
   }

   public void keyPressed(int keyCode, int action) {
      if ((action == Canvas.LEFT || action == Canvas.RIGHT) && tabs.length > 0) {
         // Adding length - 1 steps back without going negative. With 3 tabs, LEFT from tab 0 gives
         // (0 + 2) % 3 = 2, and RIGHT from tab 2 gives (2 + 1) % 3 = 0.
         tab = (tab + (action == Canvas.LEFT ? tabs.length - 1 : 1)) % tabs.length;
         status = "< " + tabs[tab].label + " >";
         AppController.showWaitMessage();
         Network.getInstance().requestRanking(tabs[tab].id);
         // The key is consumed here, so the parent list never also moves its selection for it.
         return;
      }
      super.keyPressed(keyCode, action);
   }
}

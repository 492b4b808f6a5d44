/*
 * A singleton table screen. The setters (setSlot, setTab, removePlayer, addMessage) change the
 * state and then call refresh, which rebuilds the visible rows from either players or messages and
 * repaints. cursor tracks the local player's index in players, so it must shift when an earlier
 * player leaves. InputLock decides whether Back may leave the table. Left and right switch tabs,
 * and all other keys go to BaseScreen.
 */
package bnmi.game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The table the player sits at, shown as a screen: its room (boardType) and table (boardId), the
 * players with their ready marks, and the lines posted at the table. Tab 1 lists the players, tab
 * 2 the lines; left and right switch. The left soft key opens the table menu.
 */
public final class RoomState extends BaseScreen {
   /**
    * Created on the first getInstance call and then reused; the static addMessage also works
    * through it.
    */
   private static RoomState instance;

   public byte boardType;
   public byte boardId;
   public int selected;
   public Vector players = new Vector();
   /** Index of the local player in players. */
   public int cursor;
   /** Id of the table owner. */
   public int slot;
   public RoomMenu menu;
   public int tab = 1;
   public Vector messages = new Vector();

   public static RoomState getInstance() {
      if (instance == null) {
         instance = new RoomState();
      }
      return instance;
   }

   /** Sets the owner of the table by player id. */
   public void setSlot(int ownerId) {
      slot = ownerId;
      refresh();
   }

   /** Switches to the given tab (1 players, 2 lines) and shows the table. */
   public void setTab(int value) {
      tab = value;
      refresh();
      // The table is shown only when it is not already on display, so changing tabs on it just
      // refreshes the rows.
      if (!Display.isShowing(this)) {
         show();
      }
   }

   /** Takes the player with this id off the table. */
   public void removePlayer(int playerId) {
      // Walks backward so that removing an element does not skip the one after it; every match is
      // removed.
      for (int i = players.size(); --i >= 0;) {
         if (((Player) players.elementAt(i)).id == playerId) {
            players.removeElementAt(i);
            // For example, with cursor at 3, if the player at index 1 leaves, cursor becomes 2 and
            // still points at the local player.
            if (i < cursor) {
               cursor--;
            }
         }
      }
      refresh();
   }

   /** Posts a line at the table, for example a player saying ready. */
   public static void addMessage(int playerId, String text) {
      getInstance().messages.addElement(text);
      getInstance().refresh();
   }

   /** Rebuilds the rows of the current tab from the table's state and repaints. */
   public void refresh() {
      // The selection is saved before setItems and put back afterwards, so a refresh keeps the
      // same row selected.
      int keep = selectedIndex;
      Vector rows = new Vector();
      if (tab == 1) {
         setTitle("B\u00e0n " + boardId, false);
         for (int i = 0; i < players.size(); i++) {
            Player player = (Player) players.elementAt(i);
            // A row reads, for example, "X (chủ bàn) - sẵn sàng" for an owner who is ready.
            rows.addElement(player.name + (player.id == slot ? " (ch\u1ee7 b\u00e0n)" : "")
               + (player.ready ? " - s\u1eb5n s\u00e0ng" : ""));
         }
      } else {
         setTitle("B\u00e0n " + boardId + " - Tin nh\u1eafn", false);
         for (int i = 0; i < messages.size(); i++) {
            rows.addElement(messages.elementAt(i));
         }
      }
      setItems(rows);
      selectedIndex = keep;
      // The menu soft key is reattached on every refresh, so it appears as soon as menu is set.
      leftCommand = menu;
      Display.refresh();
   }

   /** While InputLock holds the table, Back does not leave it; the menu does. */
   String rightLabel() {
      return InputLock.locked ? null : super.rightLabel();
   }

   public void keyPressed(int keyCode, int action) {
      // While the lock holds, the right soft key is swallowed here as well as hidden by
      // rightLabel.
      if (keyCode == Display.SOFT_RIGHT && InputLock.locked) {
         return;
      }
      // Soft keys are excluded so that only direction keys switch tabs.
      if (keyCode != Display.SOFT_LEFT && keyCode != Display.SOFT_RIGHT
         && (action == Canvas.LEFT || action == Canvas.RIGHT)) {
         tab = tab == 1 ? 2 : 1;
         // The selection moves to the top of the other tab's rows.
         selectedIndex = 0;
         refresh();
         return;
      }
      super.keyPressed(keyCode, action);
   }

   public void paint(Graphics g) {
      // Rows are painted between the title frame and the soft-key bar, using the y limits those
      // two paint calls return.
      int top = paintFrame(g);
      int bottom = paintBottom(g);
      paintRows(g, top, bottom);
   }
}

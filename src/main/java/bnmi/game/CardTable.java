/*
 * CardTable is a single shared instance. CardGameHandler fills it with deals, turns, cards on the
 * table and results, and hands it the event that ends the game. RoomState supplies the player
 * list, the room and table numbers, and the menu. The player's cards leave the hand through play,
 * as a PLAY or a PASS message. paint lays out the player rows, then the table cards, then the
 * hand, sizing everything to the screen.
 */
package bnmi.game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The card game (Ti\u1ebfn L\u00ean, Ph\u1ecfm) played at the table, as a screen: the players with the one
 * to play marked, the cards last played and the player's hand, drawn with TableImages's card images
 * cardSpacing apart (closer when a row cannot hold them). Left and right move over the hand and
 * fire picks a card. On one's turn the right soft key plays the picked cards (Ph\u1ecfm: discards the
 * picked card) or, with none picked, passes (Ph\u1ecfm: draws a card); the left one opens the table
 * menu.
 */
public final class CardTable extends View {
   private static final String RANKS = "3 4 5 6 7 8 9 10J Q K A 2 ";
   private static CardTable instance;

   public boolean active;
   public boolean phom;
   /** Id of the player to play; whether he has drawn (Ph\u1ecfm). */
   public int turn;
   public boolean drawn;
   public byte[] hand = new byte[0];
   public boolean[] picked = new boolean[0];
   public byte[] onTable = new byte[0];
   /** The places and results of the game, shown when it ends. */
   public Vector results = new Vector();
   private int cursor;

   public static CardTable getInstance() {
      if (instance == null) {
         // The card images are loaded before the first instance exists, so paint always finds
         // them.
         TableImages.loadImages();
         instance = new CardTable();
      }
      return instance;
   }

   /** A hand is dealt (in Ph\u1ecfm also given back with the card drawn) and player is to play. */
   void deal(byte[] cards, int player, boolean phom) {
      // Only the first deal of a game resets the table cards and results and sets the title. A
      // later deal, such as a Phỏm hand returned with its drawn card, keeps them.
      if (!active) {
         active = true;
         onTable = new byte[0];
         results = new Vector();
         setTitle(AppController.roomName + " - B\u00e0n " + RoomState.getInstance().boardId, false);
         leftCommand = RoomState.getInstance().menu;
      }
      this.phom = phom;
      hand = cards;
      picked = new boolean[cards.length];
      cursor = 0;
      // drawn starts true when the local player is the one to play.
      setTurn(player, player == AppController.getInstance().id);
      if (!Display.isShowing(this)) {
         show(1);
      }
   }

   /** Marks the player to play among the table's players. */
   void setTurn(int player, boolean drew) {
      turn = player;
      drawn = drew;
      Vector players = RoomState.getInstance().players;
      // The player names are rebuilt on every turn, and selectedIndex marks the one to play. If
      // that player is not found, the earlier selection stays.
      items = new Vector();
      for (int i = 0; i < players.size(); i++) {
         items.addElement(((Player) players.elementAt(i)).name);
         if (((Player) players.elementAt(i)).id == player) {
            selectedIndex = i;
         }
      }
      Display.refresh();
   }

   String name(int player) {
      Vector players = RoomState.getInstance().players;
      for (int i = 0; i < players.size(); i++) {
         if (((Player) players.elementAt(i)).id == player) {
            return ((Player) players.elementAt(i)).name;
         }
      }
      // An unknown id gives an empty name.
      return "";
   }

   /**
    * The table waits again (OPEN_ROOM): a game on display has ended, and its results are shown with
    * the message open over it (the money) kept.
    */
   void end(GameEvent event) {
      // The screen and the open dialog are read before applyTableEvent runs, so the checks see the
      // screen as it was when the event came.
      boolean ended = Display.getCurrentScreen() == this;
      View message = Display.getDialog();
      active = false;
      Network.applyTableEvent(event);
      if (ended && !results.isEmpty()) {
         GameLauncher.getRoomScreen2().setItems(results);
         GameLauncher.getRoomScreen2().show();
      }
      if (ended && message != null) {
         message.open();
      }
   }

   private int pickedCount() {
      int n = 0;
      for (int i = 0; i < picked.length; i++) {
         n += picked[i] ? 1 : 0;
      }
      return n;
   }

   String rightLabel() {
      int n = pickedCount();
      // No right key is offered outside an active game or on another player's turn.
      if (!active || turn != AppController.getInstance().id) {
         return null;
      } else if (phom) {
         // Phỏm: with nothing picked and no draw yet it offers "Bốc bài". After drawing, exactly
         // one picked card offers "Đánh". Every other state offers nothing.
         return n == 1 && drawn ? "\u0110\u00e1nh" : n == 0 && !drawn ? "B\u1ed1c b\u00e0i" : null;
      }
      // Tiến Lên: with nothing picked, a pass is offered only when cards lie on the table, so the
      // player who leads cannot pass.
      return n > 0 ? "\u0110\u00e1nh" : onTable.length > 0 ? "B\u1ecf l\u01b0\u1ee3t" : null;
   }

   /** Sends the picked cards (PLAY) and takes them out of the hand, or with none picked a PASS. */
   private void play() {
      byte[] cards = new byte[pickedCount()];
      byte[] rest = new byte[hand.length - cards.length];
      for (int i = 0, c = 0; i < hand.length; i++) {
         if (picked[i]) {
            cards[c++] = hand[i];
         } else {
            // c counts the picked cards before i, so i - c is the next free slot in rest. From
            // five cards with the second and fourth picked, cards gets those two and rest gets the
            // first, third and fifth.
            rest[i - c] = hand[i];
         }
      }
      // With nothing picked a PASS goes out, and this is also how a Phỏm draw is sent.
      GameEvent m = new GameEvent(cards.length > 0 ? Network.PLAY : Network.PASS);
      try {
         m.writer().writeByte(RoomState.getInstance().boardType);
         m.writer().writeByte(RoomState.getInstance().boardId);
         if (cards.length > 0) {
            m.writer().writeByte(cards.length);
            m.writer().write(cards);
         }
      } catch (java.io.IOException e) {
      }
      Network.send(m);
      // The hand shrinks locally at once; onTable changes only when the server's HAND arrives.
      hand = rest;
      picked = new boolean[rest.length];
      cursor = 0;
   }

   public void keyPressed(int keyCode, int action) {
      if (keyCode == Display.SOFT_LEFT) {
         super.keyPressed(keyCode, action);
      } else if (keyCode == Display.SOFT_RIGHT) {
         if (rightLabel() != null) {
            play();
         }
      } else if (action == Canvas.LEFT && hand.length > 0) {
         cursor = (cursor + hand.length - 1) % hand.length;
      } else if (action == Canvas.RIGHT && hand.length > 0) {
         cursor = (cursor + 1) % hand.length;
      } else if (action == Canvas.FIRE && cursor < hand.length) {
         picked[cursor] = !picked[cursor];
      }
   }

   public void paint(Graphics g) {
      int top = paintFrame(g);
      int bottom = paintBottom(g);
      // The player names take one row each, and no more than the space above the bottom lines.
      paintRows(g, top, Math.min(bottom, top + items.size() * ROW_HEIGHT));
      top += items.size() * ROW_HEIGHT;
      // rows of cards closer than a card's height when they do not fit above the bottom lines
      int rows = rows(onTable.length) + rows(hand.length);
      // The step is one card height plus 8, or less when the rows would not fit. The divisor is
      // kept at least 1 so an empty table and hand do not divide by zero.
      int step = Math.min(TableImages.getCardImages()[13].getHeight() + 8, (bottom - top - 16) / Math.max(1, rows));
      g.clipRect(x, top, width, bottom - top);
      top = paintCards(g, onTable, null, top, step);
      paintCards(g, hand, picked, top, step);
   }

   /** Cards are cardSpacing apart, closer (not under a label's width) when one row cannot hold them. */
   private int spacing(int count) {
      int room = width - 8 - TableImages.getCardImages()[13].getWidth();
      // For example, with 144 px of room and 13 cards the fit is 144 / 12 = 12. If "10H" plus 1 is
      // 21 px, the spacing becomes the smaller of cardSpacing and 21.
      return Math.min(UiColors.getCardSpacing(), Math.max(room / Math.max(1, count - 1), Display.FONT.stringWidth("10H") + 1));
   }

   private int perRow(int count) {
      // With 144 px of room and a spacing of 21, a row holds 144 / 21 + 1 = 7 cards.
      return (width - 8 - TableImages.getCardImages()[13].getWidth()) / spacing(count) + 1;
   }

   private int rows(int count) {
      int perRow = perRow(count);
      return (count + perRow - 1) / perRow;
   }

   /**
    * Draws the cards from the left, in as many rows as they need, step apart, the picked ones
    * raised and the cursor's one framed (up null: no cursor); returns the y under them.
    */
   private int paintCards(Graphics g, byte[] cards, boolean[] up, int top, int step) {
      Image body = TableImages.getCardImages()[13];
      int spacing = spacing(cards.length);
      int perRow = perRow(cards.length);
      for (int i = 0; i < cards.length; i++) {
         int card = cards[i];
         int cx = x + 4 + i % perRow * spacing;
         int cy = top + 8 + i / perRow * step - (up != null && up[i] ? 6 : 0);
         g.setColor(0xFFFFFF);
         g.fillRect(cx, cy, body.getWidth(), body.getHeight());
         g.drawImage(body, cx, cy, Graphics.TOP | Graphics.LEFT);
         // card >> 2 is the rank index and card & 3 the suit in "SCDH". The faces are indexed by
         // (card & 3) >> 1, which is 0 for S and C and 1 for D and H.
         g.drawImage(TableImages.getCardFaces()[(card & 3) >> 1][card >> 2], cx, cy, Graphics.TOP | Graphics.LEFT);
         g.setColor(up != null && i == cursor ? 0xFF8000 : 0x000000);
         g.drawRect(cx, cy, body.getWidth() - 1, body.getHeight() - 1);
         if (up != null && i == cursor) {
            g.drawRect(cx + 1, cy + 1, body.getWidth() - 3, body.getHeight() - 3);
         }
         g.setColor((card & 3) >> 1 == 1 ? 0xD00000 : 0x000000);
         // Each rank takes two characters of RANKS. Card 51 has rank 12, giving "2 ", and suit 3,
         // giving "H", so it shows "2H" in red.
         g.drawString(RANKS.substring(card >> 2 << 1, (card >> 2 << 1) + 2).trim() + "SCDH".charAt(card & 3),
            cx + 2, cy + 2, Graphics.TOP | Graphics.LEFT);
      }
      return top + 8 + rows(cards.length) * step;
   }
}

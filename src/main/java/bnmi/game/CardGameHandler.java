/*
 * A single shared handler that claims modes 3 and 7 and remembers which one it accepted. It reads
 * each card event from its payload into the CardTable singleton and passes the rest to
 * Network.applyTableEvent. update names the rooms by that mode.
 */
package bnmi.game;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The handler of the card game modes, 3 (Tiến Lên) and 7 (Phỏm): it names the game the rooms
 * are shown for and applies the table events while one of them is played.
 */
public final class CardGameHandler implements ActionHandler {
   private static CardGameHandler instance;
   private byte mode;

   private CardGameHandler() {
   }

   public static CardGameHandler getInstance() {
      if (instance == null) {
         instance = new CardGameHandler();
      }
      return instance;
   }

   public boolean acceptsMode(byte gameMode) {
      if (gameMode == 3 || gameMode == 7) {
         mode = gameMode;
         return true;
      }
      return false;
   }

   /**
    * The card events go to the card table: 61 names the player to play, 70 (Ti\u1ebfn L\u00ean) and 75
    * (Ph\u1ecfm) deal the hand, 72 and 74 put cards on the table, 71 and 73 give the places and
    * results, and 60 ends a game being played. The others go to the table (RoomController).
    */
   public void handleEvent(GameEvent event) {
      DataInputStream in = event.reader();
      CardTable table = CardTable.getInstance();
      try {
         switch (event.command) {
         case Network.PLAYER_LEFT:
            // A turn set this way always clears drawn, so in Phỏm the new player is offered a draw
            // first.
            table.setTurn(in.readInt(), false);
            break;
         case Network.ROUND_START:
         case Network.DEAL: {
            in.readShort(); // room, table
            // Only DEAL carries the extra round byte. DEAL is also what marks the hand as Phỏm.
            if (event.command == Network.DEAL) {
               in.readByte(); // round
            }
            byte[] cards = new byte[in.readShort()];
            in.readFully(cards);
            table.deal(cards, in.readInt(), event.command == Network.DEAL);
            break;
         }
         case Network.GAME_END:
            // No break follows: GAME_END drops its room and table bytes and then reads on as a
            // HAND.
            in.readShort(); // room, table; the winner and his cards follow as in HAND
         case Network.HAND: {
            in.readInt();
            // A negative count gives an empty array rather than an exception.
            byte[] cards = new byte[Math.max(in.readInt(), 0)];
            in.readFully(cards);
            table.onTable = cards;
            break;
         }
         case Network.FINISHED: {
            in.readShort();
            int player = in.readInt();
            // Places arrive counted from 0, so a 0 is shown as "về thứ 1".
            table.results.addElement(table.name(player) + " v\u1ec1 th\u1ee9 " + (in.readByte() + 1));
            break;
         }
         case Network.POINTS: {
            in.readShort();
            int player = in.readInt();
            in.readInt();
            table.results.addElement(table.name(player) + ": " + in.readUTF());
            break;
         }
         case Network.OPEN_ROOM:
            table.end(event);
            break;
         default:
            Network.applyTableEvent(event);
            break;
         }
      } catch (IOException e) {
      }
   }

   public void update() {
      // Mode 3 is named Tiến Lên; any other mode is named Phỏm.
      AppController.roomName = mode == 3 ? "Ti\u1ebfn L\u00ean" : "Ph\u1ecfm";
   }
}

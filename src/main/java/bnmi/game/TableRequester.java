/*
 * Builds one table-join message holding a room id, a table id and a start flag, and hands it to
 * Network.send; every caller goes through the one instance that getInstance creates on first use.
 */
package bnmi.game;

import java.io.IOException;

/**
 * Asks the server for a table of a room: to open it (join and look) or to start playing there.
 */
public final class TableRequester {
   private static TableRequester instance;

   private TableRequester() {
   }

   public static TableRequester getInstance() {
      if (instance == null) {
         instance = new TableRequester();
      }
      return instance;
   }

   /** Sends room, table and whether to start playing (true) or only open the table (false). */
   public void request(int roomId, int tableId, boolean start) {
      GameEvent m = new GameEvent(Network.TABLE_JOIN);
      try {
         // Written in this order: room, table, then the start flag.
         m.writer().writeByte(roomId);
         m.writer().writeByte(tableId);
         m.writer().writeBoolean(start);
      } catch (IOException e) {
      }
      Network.send(m);
   }
}

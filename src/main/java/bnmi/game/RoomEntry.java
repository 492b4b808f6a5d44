/*
 * A list row for a room or a table. toString shows the name followed by the player count, so
 * "Phong 1" with 3 players reads "Phong 1 (3)".
 */
package bnmi.game;

/**
 * A room of a game, or a table of a room, as the server lists them: its id, its name (the row
 * text) and how many players are in it.
 */
public final class RoomEntry extends ListItem {
   public int players;

   public RoomEntry(int id, String name, int players) {
      super(id, name);
      this.players = players;
   }

   public String toString() {
      return label + " (" + players + ")";
   }
}

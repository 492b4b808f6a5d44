/*
 * A plain result record. toString builds a line such as "X: 20 (15%)" from name, amount and
 * percent.
 */
package bnmi.game;

/**
 * One player's result at the end of a game: the score change (amount) and coin change the server
 * sends; name, avatar and percent are filled in from the table's players.
 */
public final class ScoreEntry {
   public int playerId;
   public int amount;
   public int coinsDelta;
   public String name;
   public short avatar;
   public int percent;

   public String toString() {
      return name + ": " + amount + " (" + percent + "%)";
   }
}

/*
 * A plain data holder for one seated player, filled from server lists. toString gives the nick, so
 * a player can be shown directly as a row.
 */
package bnmi.game;

/**
 * A player at a table, as the server lists them: id, nick, avatar, ready flag, coins, score and
 * stake.
 */
public final class Player {
   public int id;
   public String name;
   public short avatar;
   public boolean ready;
   public long coins;
   /** The player's stake at the table; its amount is the base a score change is measured on. */
   public ScoreEntry stake = new ScoreEntry();
   private int score;

   public int getScore() {
      return score;
   }

   public void setScore(int score) {
      this.score = score;
   }

   public String toString() {
      return name;
   }
}

/*
 * Plain data holder; toString returns the nick, so a list showing the object shows the name.
 */
package bnmi.game;

/**
 * A user as the server lists one (friend list, search results): id, nick and whether online.
 */
public final class Friend {
   public int id;
   public String name;
   public boolean online;

   public String toString() {
      return name;
   }
}

/*
 * A static flag shared across screens; setLocked writes it, and readers use the locked field
 * directly.
 */
package bnmi.game;

/**
 * Holds the player at the table screen: while locked, Back on RoomState does nothing and the
 * table is left through its menu.
 */
final class InputLock {
   static boolean locked;

   static void setLocked(boolean value) {
      locked = value;
   }
}

/*
 * An Action whose run body is empty; calling it changes nothing.
 */
package bnmi.game;

public final class NoOpAction8 implements Action {
   NoOpAction8() {
   }

   public final void run() {
   }
}

/*
 * An Action whose run body is empty; calling it changes nothing.
 */
package bnmi.game;

public final class NoOpAction4 implements Action {
   NoOpAction4() {
   }

   public final void run() {
   }
}

/*
 * An Action whose run body is empty; calling it changes nothing.
 */
package bnmi.game;

public final class NoOpAction2 implements Action {
   NoOpAction2() {
   }

   public final void run() {
   }
}

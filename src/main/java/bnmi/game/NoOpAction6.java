/*
 * An Action whose run body is empty; calling it changes nothing.
 */
package bnmi.game;

public final class NoOpAction6 implements Action {
   NoOpAction6() {
   }

   public final void run() {
   }
}

/*
 * Implements Action with an empty run, so invoking it has no effect.
 */
package bnmi.game;

public final class NoOpAction3 implements Action {
   NoOpAction3() {
   }

   public final void run() {
   }
}

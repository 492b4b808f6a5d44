/*
 * Implements Action with an empty run, so invoking it has no effect.
 */
package bnmi.game;

public final class NoOpAction5 implements Action {
   NoOpAction5() {
   }

   public final void run() {
   }
}

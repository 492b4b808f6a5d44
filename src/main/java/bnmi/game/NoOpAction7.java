/*
 * Implements Action with an empty run, so invoking it has no effect.
 */
package bnmi.game;

public final class NoOpAction7 implements Action {
   NoOpAction7() {
   }

   public final void run() {
   }
}

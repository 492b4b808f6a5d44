/*
 * Implements Action with an empty run, so invoking it has no effect.
 */
package bnmi.game;

public final class NoOpAction1 implements Action {
   NoOpAction1() {
   }

   public final void run() {
   }
}

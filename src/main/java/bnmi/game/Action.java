package bnmi.game;

/**
 * A single callback, used for init hooks, connection and SMS results and dialog actions.
 */
public interface Action {
   void run();
}

package bnmi.game;

/**
 * A single callback, used for menu entries, init hooks and dialog actions.
 */
public interface Action {
   void run();
}

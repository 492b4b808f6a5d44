package bnmi.game;

/**
 * A screen that asks for a text and sends it with ConfirmInputAction.
 */
public interface GameContext {
}

package game.ui;

/**
 * A screen whose top-up button reports a failed top-up message.
 */
public interface ButtonContext {
}

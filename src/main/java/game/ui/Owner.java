package game.ui;

/**
 * A screen that makes the exit, reconnect and room-list commands.
 */
public interface Owner {
}

package game.ui;

/**
 * A screen whose menu makes the command that goes back to the list screen.
 */
public interface MenuOwner {
}

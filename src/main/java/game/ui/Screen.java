/*
 * Mode-claiming screen contract: handleKey accepts or declines a mode, update then refreshes.
 */
package game.ui;

/**
 * A handler ServerMessageHandler offers each server mode to: handleKey says whether it takes the mode, and update
 * then brings it on screen.
 */
public interface Screen {

	boolean handleKey(int mode);

	void update();
}

/*
 * A lazily made singleton holding one public field that other code sets and reads; nothing here
 * changes it.
 */
package game.ui;

/**
 * Remembers which Screen took the last mode from the server.
 */
public final class FocusManager {

	private static FocusManager instance;

	/** The Screen that took the last mode, or null. */
	public Screen screen;

	public static FocusManager getInstance() {
		if (instance == null) {
			instance = new FocusManager();
		}
		return instance;
	}
}

/*
 * Holds the busy flag and the request code: tryAcquire takes the guard once until it is freed, and
 * setBusy writes the flag directly and repaints.
 */
package game.ui;

/**
 * Marks the app busy while a request is out: it is taken with a code and freed by AppMain.unblock;
 * the canvas draws the busy indicator while it is held.
 */
public final class BusyGuard {

	/** True while held. */
	public boolean busy;
	/** The code it was last taken with. */
	public int code;

	/**
	 * Takes the guard with code when it is free; false when it is already held.
	 */
	public synchronized boolean tryAcquire(final int code) {
		// Synchronized, so two callers of tryAcquire cannot both find the guard free and both take
		// it.
		if (busy) {
			return false;
		}
		busy = true;
		this.code = code;
		return true;
	}

	/**
	 * Holds or frees the app's guard, creating it on first use.
	 */
	public static void setBusy(final boolean busy) {
		if (AppMain.busyGuard == null) {
			AppMain.busyGuard = new BusyGuard();
		}
		AppMain.busyGuard.busy = busy;
		DisplayManager.refresh();
	}
}

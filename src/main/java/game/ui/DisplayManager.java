/*
 * Runs one canvas as a layered display. Static fields hold the current screen and the view, popup
 * and dialog stacked over it, and a thread repaints every 50 ms while painting is enabled. The
 * statics act on the last canvas constructed, and an older loop stops once a newer canvas takes
 * instance. Layers are set and cleared through the static show, setPopup, showDialog, closeCurrent
 * and back calls, and showScreen with a direction clears all three.
 */
package game.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The app's canvas and its paint and key loop. Each frame paints the current screen, then the view
 * shown over it, the popup or menu, the dialog, the marks in the overlay list, the common panel and
 * last the busy indicator. Keys go to the top-most of dialog, popup, view and screen.
 */
public final class DisplayManager extends Canvas implements Runnable {

	/** Key codes of the left and right soft keys. */
	public static final int KEY_LEFT_SOFT = -6;
	public static final int KEY_RIGHT_SOFT = -7;

	/** Milliseconds between frames. */
	private static final int FRAME_MS = 50;

	/** The canvas that is running; the statics below act on it. */
	static DisplayManager instance;

	/** The current screen. */
	static BaseScreen screen;
	/** A view shown over the screen (a game board, the splash, a game dialog), or null. */
	static BaseScreen view;
	/** A popup or menu over the view, or null. */
	static Popup popup;
	/** A dialog over everything else, or null. */
	static BaseScreen dialog;
	/** Marks painted over the screens each frame (SelectableItem.show adds them). */
	static Vector overlays = new Vector();

	/** False stops the loop. */
	static boolean running;
	/** False while the app is paused or the canvas is hidden: frames are not painted. */
	static boolean notifyEnabled = true;
	/** Frames painted since start; moving things use it. */
	static int tick;
	/** Log-ins made since start. */
	static int counter;
	/** What is left of a screen's slide, in pixels; the sign tells the direction. */
	static int slide;

	/** The level last used to vibrate. */
	public int vibrateLevel;
	/** The nick and the password typed on the login screen. */
	public InputField nickField;
	public InputField passField;

	/**
	 * Setting instance last makes the static calls and the size getters use this canvas instead of
	 * the 240 by 320 fallback.
	 */
	public DisplayManager() {
		UiColors.ensureInitialized();
		nickField = new InputField(InputField.MODE_TEXT);
		passField = new InputField(InputField.MODE_PASSWORD);
		instance = this;
	}

	/**
	 * Starts the paint loop on its own thread.
	 */
	public void start() {
		// running is set before the thread starts so that the loop's first test passes.
		running = true;
		new Thread(this).start();
	}

	/**
	 * Repaints every frame while running, moving a slide along.
	 */
	public void run() {
		// The loop also ends when another canvas has taken instance.
		while (running && instance == this) {
			if (notifyEnabled) {
				// tick counts only frames that are painted, so it stands still while the canvas is
				// hidden or paused.
				tick++;
				if (slide != 0) {
					// Each frame keeps two thirds of the slide, truncated toward zero: 240 becomes
					// 160, 106, 70, 46, 30, 20, 13, 8, 5, 3, 2, 1, then 0, since 1*2/3 is 0.
					slide = slide * 2 / 3;
				}
				refresh();
				// Waits for the queued paint to finish, so each frame is done before the sleep.
				serviceRepaints();
			}
			// An interrupt only cuts the sleep short, and the loop goes on.
			try {
				Thread.sleep(FRAME_MS);
			} catch (InterruptedException e) {
			}
		}
	}

	protected void paint(final Graphics g) {
		final int w = getWidth();
		final int h = getHeight();
		// The clip is reset after every layer so that one layer's clip never limits the next.
		g.setClip(0, 0, w, h);
		g.setColor(UiColors.colorDarkGray);
		g.fillRect(0, 0, w, h);
		if (screen != null) {
			// Only the screen is shifted by the slide; the layers over it stay in place.
			g.translate(slide, 0);
			screen.paint(g);
			// Translating by minus the current origin brings it back to 0,0, whatever the screen's
			// paint left it at.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, w, h);
		}
		if (view != null) {
			view.paint(g);
			g.setClip(0, 0, w, h);
		}
		if (popup != null) {
			popup.paint(g);
			g.setClip(0, 0, w, h);
		}
		if (dialog != null) {
			dialog.paint(g);
			g.setClip(0, 0, w, h);
		}
		// Overlay marks are painted after the dialog, so they show over every layer; only the
		// panel and the busy ring go on top of them.
		for (int i = 0; i < overlays.size(); i++) {
			((ListItem) overlays.elementAt(i)).paint(g);
			g.setClip(0, 0, w, h);
		}
		getPanel().paint(g);
		// With no busy guard yet, the ring is not drawn.
		if (AppMain.busyGuard != null && AppMain.busyGuard.busy) {
			paintBusy(g, w, h);
		}
	}

	/**
	 * Paints the busy indicator: a ring of dots in the top-right corner, one lit in turn.
	 */
	private static void paintBusy(final Graphics g, final int w, final int h) {
		// The ring is centred 12 pixels in from the right edge and 12 down from the top.
		final int cx = w - 12;
		final int cy = 12;
		// Eight points on a ring of radius about 8, clockwise from the top.
		final int[] dx = { 0, 6, 8, 6, 0, -6, -8, -6 };
		final int[] dy = { -8, -6, 0, 6, 8, 6, 0, -6 };
		for (int i = 0; i < 8; i++) {
			// tick >> 1 moves the lit dot every second frame, so it goes round once in 16 frames,
			// about 800 ms at 50 ms a frame.
			g.setColor(i == (tick >> 1) % 8 ? UiColors.colorWhite : UiColors.colorGray);
			// Draws a 3 by 3 square centred on each point.
			g.fillRect(cx + dx[i] - 1, cy + dy[i] - 1, 3, 3);
		}
	}

	/**
	 * Hands a key to the top-most of dialog, popup, view and screen.
	 */
	protected void keyPressed(final int keyCode) {
		// action stays 0 when getGameAction rejects a key code that has no game action.
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		final BaseScreen top = getTop();
		if (top != null) {
			top.keyPressed(keyCode, action);
		}
		// Every key press asks for a repaint, whichever layer took it.
		refresh();
	}

	protected void keyRepeated(final int keyCode) {
		// Held keys repeat as presses, so holding a direction keeps moving.
		keyPressed(keyCode);
	}

	protected void showNotify() {
		notifyEnabled = true;
	}

	protected void hideNotify() {
		notifyEnabled = false;
	}

	/**
	 * The top-most of dialog, popup, view and screen, or null.
	 */
	static BaseScreen getTop() {
		if (dialog != null) {
			return dialog;
		}
		if (popup != null) {
			return popup;
		}
		if (view != null) {
			return view;
		}
		return screen;
	}

	/**
	 * Makes s the current screen, sliding it in from the right for 1 and from the left for -1.
	 * Moving to another screen takes down the dialog, popup and view of the one before.
	 */
	static void showScreen(final BaseScreen s, final int direction) {
		// Direction 0 swaps the screen in place, keeping the layers over it and with no slide.
		if (direction != 0) {
			dialog = null;
			popup = null;
			view = null;
			// The slide starts a full width away (for example 240 for direction 1 on a 240-wide
			// canvas), and run shrinks it to 0. A positive slide draws the screen shifted right,
			// so it comes in from the right.
			slide = direction * getScreenWidth();
		}
		screen = s;
		refresh();
	}

	/**
	 * Shows s as the view over the current screen.
	 */
	public static void show(final BaseScreen s) {
		setCurrent(s);
	}

	/**
	 * Sets the view over the current screen; null takes it away.
	 */
	public static void setCurrent(final BaseScreen s) {
		view = s;
		refresh();
	}

	/**
	 * Sets the popup or menu; null takes it away.
	 */
	public static void setPopup(final Popup p) {
		popup = p;
		refresh();
	}

	/**
	 * Puts a dialog over everything.
	 */
	public static void showDialog(final BaseScreen d) {
		dialog = d;
		refresh();
	}

	/**
	 * Takes the dialog away.
	 */
	public static void clearDialog() {
		dialog = null;
		refresh();
	}

	/**
	 * Closes the dialog the user answered.
	 */
	public static void dismiss() {
		// Only the dialog goes; a popup or view under it stays.
		clearDialog();
	}

	/**
	 * Closes the top-most modal: the dialog, else the popup, else the view.
	 */
	public static void closeCurrent() {
		// Each call removes one layer, so three calls are needed to clear a dialog, a popup and a
		// view.
		if (dialog != null) {
			dialog = null;
		} else if (popup != null) {
			popup = null;
		} else {
			view = null;
		}
		refresh();
	}

	/**
	 * Goes back: closes the top-most modal, or with none shows the last screen in history.
	 */
	public static void back() {
		if (dialog != null || popup != null || view != null) {
			closeCurrent();
			return;
		}
		// History entries are popped until a non-null one is found; an empty history leaves the
		// display unchanged.
		while (!BaseScreen.getHistory().isEmpty()) {
			final BaseScreen previous = (BaseScreen) BaseScreen.getHistory().pop();
			// A screen pushed before any was shown is null and is skipped.
			if (previous != null) {
				// -1 is the direction showScreen treats as a slide from the left.
				previous.show(-1);
				return;
			}
		}
	}

	/**
	 * The current screen.
	 */
	public static BaseScreen currentScreen() {
		return screen;
	}

	/**
	 * The current screen (the one a menu opens over).
	 */
	public static BaseScreen getCurrent() {
		// Returns the same field as currentScreen and getScreen.
		return screen;
	}

	/**
	 * The current screen (the one a notice or a chat line goes to).
	 */
	public static BaseScreen getScreen() {
		return screen;
	}

	/**
	 * True when o is on display: the screen, the view, the popup, the dialog, or this canvas while
	 * it is shown.
	 */
	public static boolean isCurrent(final Object o) {
		if (o == null) {
			return false;
		}
		// The canvas counts as current only while the platform shows it; any other object is
		// compared by identity with the four layers.
		if (o == instance) {
			return instance.isShown();
		}
		return o == screen || o == view || o == popup || o == dialog;
	}

	/**
	 * True when the given game screen is on display.
	 */
	public static boolean isActive(final Object o) {
		return isCurrent(o);
	}

	/**
	 * True when the given screen is on display.
	 */
	public static boolean isReady(final Object o) {
		return isCurrent(o);
	}

	/**
	 * True when the given game is on display.
	 */
	public static boolean isGameActive(final Object o) {
		return isCurrent(o);
	}

	/**
	 * The marks painted over the screens each frame.
	 */
	public static Vector getOverlays() {
		return overlays;
	}

	/**
	 * The common panel painted over every screen; it shows the count of unread messages.
	 */
	public static Panel getPanel() {
		// The panel is made on first use and kept in GameLauncher, so GameLauncher.cleanup drops
		// it and the next call makes a new one.
		if (GameLauncher.panelCommon == null) {
			GameLauncher.panelCommon = new PanelCommon();
		}
		return GameLauncher.panelCommon;
	}

	/**
	 * Where dialogs sit: {x, y, width, height}, across the lower half of the canvas.
	 */
	public static int[] getDialogArea() {
		final int h = getScreenHeight() / 2;
		// On a 240 by 320 canvas with a 20-pixel soft bar, h is 160 and this gives {8, 136, 224,
		// 160}: 320 - 20 - 160 - 4 is 136, and 240 - 16 is 224.
		return new int[] { 8, getScreenHeight() - BaseScreen.softBarHeight() - h - 4, getScreenWidth() - 16, h };
	}

	/**
	 * The height rows can scroll in on a full screen: the canvas less the title and soft-key bars.
	 */
	public static int getScrollOffset() {
		// For example, 320 - a 20-pixel row - a 20-pixel bar leaves 280.
		return getScreenHeight() - BaseScreen.rowHeight() - BaseScreen.softBarHeight();
	}

	/**
	 * The anchor images are drawn with: top left.
	 */
	public static int getAnchor() {
		return Graphics.TOP | Graphics.LEFT;
	}

	public static int getScreenWidth() {
		// Before any canvas exists, sizes fall back to 240 by 320, so layouts made that early use
		// those numbers.
		return instance == null ? 240 : instance.getWidth();
	}

	public static int getScreenHeight() {
		return instance == null ? 320 : instance.getHeight();
	}

	/**
	 * The device, as sent with feedback: platform and canvas size.
	 */
	public static StringBuffer getInfo() {
		// A platform without the property appends the text null, as StringBuffer does for a null
		// String.
		return new StringBuffer().append(System.getProperty("microedition.platform")).append(' ')
				.append(getScreenWidth()).append('x').append(getScreenHeight());
	}

	public static int getCounter() {
		return counter;
	}

	public static void setCounter(final int n) {
		counter = n;
	}

	/**
	 * Frames painted since start.
	 */
	public static int getTick() {
		return tick;
	}

	/**
	 * Paints again as soon as possible.
	 */
	public static void refresh() {
		// Before a canvas exists this does nothing.
		if (instance != null) {
			try {
				instance.repaint();
			} catch (NullPointerException e) {
				// The emulator's paint queue can race with its own event thread; the frame loop paints again.
			}
		}
	}

	/**
	 * False stops painting (the app is paused), true starts it again.
	 */
	public static void setNotifyEnabled(final boolean enabled) {
		notifyEnabled = enabled;
		refresh();
	}

	/**
	 * False ends the paint loop.
	 */
	public static void setRunning(final boolean run) {
		// true alone does not restart a loop that has ended; start makes a new thread.
		running = run;
	}

	/**
	 * Finishes any pending paint before another screen of the platform takes the display;
	 * hideNotify and showNotify stop and start the frames.
	 */
	public static void suspend() {
		if (instance != null) {
			instance.serviceRepaints();
		}
	}
}

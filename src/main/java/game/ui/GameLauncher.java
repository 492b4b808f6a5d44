/*
 * Guards the app's one-time start: initClass runs AppMain.init once behind a lock and a state
 * flag, and every static accessor, request and dialog call goes through it first. launch sets the
 * mode, shows the start screen and registers the connection actions and menu handlers. cleanup
 * clears the shared screens and the state, so a later start initialises again. The request methods
 * show a wait notice and ask Navigator to open a game by id.
 */
package game.ui;

import app.dispatch.AppMidlet;
import app.dispatch.ClassInitGuard;

/**
 * Holds the shared screens as statics; each public entry runs initClass first, so AppMain is
 * initialised before use.
 */
public final class GameLauncher extends AppMain {

	/**
	 * DisplayManager.getPanel reads and fills this field directly, without initClass.
	 */
	public static PanelCommon panelCommon;

	public static ScreenLogin screenLogin;

	public static ListRoomsScreen listRooms;

	/**
	 * Built on the first showDialog(int, ...) call and reused after that.
	 */
	public static GameView screenGame;

	/** The Phỏm table, made on the first setup. */
	public static PhomTable gameTable;

	/** The Tiến Lên table, made on the first setup. */
	public static GameState gameState;

	/**
	 * The game ids 3, 7, 1 and 5 match the GameListItem ids built in GameListMenu.
	 */
	static void requestTienLen() {
		initClass();
		AppMain.showPleaseWait();
		Navigator.get().open(3);
	}

	static void requestPhom() {
		initClass();
		AppMain.showPleaseWait();
		Navigator.get().open(7);
	}

	static void requestCaro() {
		initClass();
		AppMain.showPleaseWait();
		Navigator.get().open(1);
	}

	static void requestChess() {
		initClass();
		AppMain.showPleaseWait();
		Navigator.get().open(5);
	}

	public static final PanelCommon getPanelCommon() {
		initClass();
		return GameLauncher.panelCommon;
	}

	public static final void setPanelCommon(final PanelCommon panel) {
		initClass();
		GameLauncher.panelCommon = panel;
	}

	public static final ScreenLogin getScreenLogin() {
		initClass();
		return GameLauncher.screenLogin;
	}

	public static final void setScreenLogin(final ScreenLogin screenLogin) {
		initClass();
		GameLauncher.screenLogin = screenLogin;
	}

	public static final ListRoomsScreen getListRooms() {
		initClass();
		return GameLauncher.listRooms;
	}

	public static final void setListRooms(final ListRoomsScreen listRooms) {
		initClass();
		GameLauncher.listRooms = listRooms;
	}

	public static final GameView getScreenGame() {
		initClass();
		return GameLauncher.screenGame;
	}

	public static final void setScreenGame(final GameView screenGame) {
		initClass();
		GameLauncher.screenGame = screenGame;
	}

	public static final PhomTable getGameTable() {
		initClass();
		return GameLauncher.gameTable;
	}

	public static final void setGameTable(final PhomTable gameTable) {
		initClass();
		GameLauncher.gameTable = gameTable;
	}

	public static final GameState getGameState() {
		initClass();
		return GameLauncher.gameState;
	}

	public static final void setGameState(final GameState gameState) {
		initClass();
		GameLauncher.gameState = gameState;
	}

	/**
	 * The card table screen in use (Tiến Lên), or null.
	 */
	public static final BaseScreen getCurrentScreen() {
		// The same object getGameState returns, typed as a plain screen.
		initClass();
		return GameLauncher.gameState;
	}

	/**
	 * A board game's results are shown on its board.
	 */
	public static final BoardScreen getResultScreen() {
		initClass();
		return BoardScreen.getInstance();
	}

	/**
	 * Shows a wait message while a request is out.
	 */
	public static final void setStatus(final String text) {
		initClass();
		AppMain.showWaitMessage(text);
	}

	/**
	 * A message with up to three commands (left, fire, right) over the current screen.
	 */
	public static void showDialog(final String text, final ActionBase command,
			final ActionBase command2, final ActionBase command3) {
		initClass();
		AppMain.showAlert(text, command, command2, command3);
	}

	public GameLauncher() {
		super();
		initClass();
	}

	/**
	 * Mode and connection state are set before AppMain.init; the start screen is shown before the
	 * listeners and menu handlers are attached.
	 */
	public static void launch(final AppMidlet midlet) {
		initClass();

		Navigator.setMode((byte) 0);
		AppMain.firstConnected();

		AppMain.init(midlet);

		final StartScreen screen = new StartScreen();

		// The start screen goes in as the view over the current screen, not as the screen itself.
		DisplayManager.show(screen);

		ChatCommands.getConnected().addElement(ConnectionHandler.getInstance());
		ChatCommands.getConnected().addElement(AllowRedirectAction.getInstance());

		ChatCommands.addListener(RegisterScreen.getHandler());
		ChatCommands.addListener(HelpScreen.getHandler());

		// The three handlers are inherited statics, replaced with new objects on each launch.
		initHandler = new MainMenu();
		screenHandler = new CardGameMenu();
		chatHandler = new GameListMenu();

	}

	public static void showDialog(int y, ActionBase ok, ActionBase cancel) {
		initClass();
		// The view is built once, sized from the display at that moment; later calls reuse it.
		if (GameLauncher.getScreenGame() == null) {
			// On a 240 by 320 canvas the view is made with 8, 138, 304 and 69, and it keeps those
			// numbers if the canvas size changes later.
			GameLauncher.setScreenGame(new GameView(8,
					DisplayManager.getScreenWidth() - 102, DisplayManager.getScreenHeight()
							- 16, 69));
		}
		// The dialog sits 12 above the given y; for example, y = 100 places it at 88.
		GameLauncher.getScreenGame().dialog.y = y - 12;
		// A null cancel falls back to the shared cancelCommand.
		GameLauncher.getScreenGame().cancel = cancel != null ? cancel
				: cancelCommand;
		GameLauncher.getScreenGame().ok = ok;
		// Each call puts a new ReloadAction on the dialog, replacing the previous one.
		GameLauncher.getScreenGame().dialog.setAction(new ReloadAction());
		GameLauncher.getScreenGame().show();
	}

	/**
	 * States are 0 not started, 1 running, 2 done and 3 failed.
	 */
	public static volatile int initState;

	/**
	 * The thread running initialisation, or null; it is set under the lock together with state 1.
	 */
	public static Thread initThread;

	/** Runs the one-time class initialisation, waiting for another thread that is already doing it. */
	public static void initClass() {
		try {
			// Once initialisation is done, the volatile state is read without taking the lock.
			if (initState == 2) {
				return;
			}
			// A nested call from the initialising thread returns at once instead of waiting on
			// itself.
			if (initThread == Thread.currentThread()) {
				return;
			}
			// All callers wait and notify on the object this lookup returns.
			final Class lock = ClassInitGuard.lookupClass("bnmi.b.hk", 60, 1);
			synchronized (lock) {
				// Waits while another thread runs init; both success and failure call notifyAll on
				// this lock, so waiters wake and check the state again.
				while (initState == 1) {
					try {
						lock.wait();
					} catch (InterruptedException ignored) {
					}
				}
				if (initState == 2) {
					return;
				}
				// After a failed attempt, every later call throws until cleanup resets the state.
				if (initState == 3) {
					// The plain Exception is caught by the outer handler and leaves through
					// rethrow unchanged.
					throw new Exception();
				}
				// State 1 and the owner are set together under the lock, so only one caller goes
				// on to run init.
				initState = 1;
				initThread = Thread.currentThread();
			}
			try {
				// init runs outside the lock; other threads reach the wait loop meanwhile, and a
				// nested initClass from inside init returns at the owner check.
				AppMain.init();
			} catch (Exception exception) {
				initState = 3;
				exception.printStackTrace();
			}
			// Waiters are woken before the throw, so they see state 3 instead of blocking forever.
			if (initState == 3) {
				synchronized (lock) {
					initThread = null;
					lock.notifyAll();
				}
				// The thread that ran init gets a bare RuntimeException; the printed trace is the
				// only record of the cause.
				throw new RuntimeException();
			}

			synchronized (lock) {
				// State 2 is set before notifyAll, so woken waiters return at the next check.
				initState = 2;
				lock.notifyAll();
			}
			ClassInitGuard.markInitialized(42, 60, 1);
			initThread = null;
		} catch (Throwable thrown) {
			// Any throwable, checked or not, passes out unwrapped.
			throw rethrow(thrown);
		}
	}

	/**
	 * Setting initState back to 0 lets the next initClass run initialisation again.
	 */
	public static void cleanup() {
		// Dropping the screens makes the next start build them anew.
		panelCommon = null;
		screenLogin = null;
		listRooms = null;
		screenGame = null;
		gameTable = null;
		gameState = null;
		initState = 0;
		initThread = null;
	}

	/** Rethrows any throwable without declaring it. */
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked under generic erasure, so the throwable passes through as it
		// is, with no throws clause needed. The return type lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}

/*
 * Holds the game's fixed texts in public static fields behind a hand-written one-time initializer.
 * Every getter and setter first calls ensureInitialized, which lets one thread run staticInit
 * while other threads wait on a shared monitor, and then records the outcome in initState (0 to
 * 3). cleanup nulls the texts and resets the state, so the next accessor call fills them again.
 * Code that reads a field directly skips this gate.
 */
package game.ui;

import app.dispatch.ClassInitGuard;

/**
 * Static holder for the game's text. Every accessor calls ensureInitialized first, so reading a
 * field through it before staticInit has run fills the strings instead of returning null.
 */
public final class MessageStrings extends EmptyBase {
    /**
     * A setter also initializes first, so a setWaitTitle before any read keeps its value:
     * ensureInitialized assigns all the literals, then the setter overwrites one. In the other
     * order, a later first access would replace the value that was set.
     */
    public static final String getGameName() { ensureInitialized(); return gameName; }
    public static final void setGameName(String s) { ensureInitialized(); gameName = s; }
    public static final String getWaitTitle() { ensureInitialized(); return waitTitle; }
    public static final void setWaitTitle(String s) { ensureInitialized(); waitTitle = s; }
    public static final String getLostOnTimeMessage() { ensureInitialized(); return lostOnTimeMessage; }
    public static final void setLostOnTimeMessage(String s) { ensureInitialized(); lostOnTimeMessage = s; }
    public static final String getWonOnTimeMessage() { ensureInitialized(); return wonOnTimeMessage; }
    public static final void setWonOnTimeMessage(String s) { ensureInitialized(); wonOnTimeMessage = s; }
    public static final String getDrawOfferMessage() { ensureInitialized(); return drawOfferMessage; }
    public static final void setDrawOfferMessage(String s) { ensureInitialized(); drawOfferMessage = s; }
    public static final String getInvalidMoveMessage() { ensureInitialized(); return invalidMoveMessage; }
    public static final void setInvalidMoveMessage(String s) { ensureInitialized(); invalidMoveMessage = s; }
    public static final String getCheckMessage() { ensureInitialized(); return checkMessage; }
    public static final void setCheckMessage(String s) { ensureInitialized(); checkMessage = s; }
    public static final String getDrawLabel() { ensureInitialized(); return drawLabel; }
    public static final void setDrawLabel(String s) { ensureInitialized(); drawLabel = s; }
    public static final String getResignLabel() { ensureInitialized(); return resignLabel; }
    public static final void setResignLabel(String s) { ensureInitialized(); resignLabel = s; }
    public static final String getCannotResignMessage() { ensureInitialized(); return cannotResignMessage; }
    public static final void setCannotResignMessage(String s) { ensureInitialized(); cannotResignMessage = s; }
    public static final String getQuitLabel() { ensureInitialized(); return quitLabel; }
    public static final void setQuitLabel(String s) { ensureInitialized(); quitLabel = s; }
    public static final String getCannotQuitMessage() { ensureInitialized(); return cannotQuitMessage; }
    public static final void setCannotQuitMessage(String s) { ensureInitialized(); cannotQuitMessage = s; }
    public static final String getYourMoveFirstMessage() { ensureInitialized(); return yourMoveFirstMessage; }
    public static final void setYourMoveFirstMessage(String s) { ensureInitialized(); yourMoveFirstMessage = s; }
    public static final String getOpponentMoveFirstMessage() { ensureInitialized(); return opponentMoveFirstMessage; }
    public static final void setOpponentMoveFirstMessage(String s) { ensureInitialized(); opponentMoveFirstMessage = s; }
    public static final String getOpponentQuitMessage() { ensureInitialized(); return opponentQuitMessage; }
    public static final void setOpponentQuitMessage(String s) { ensureInitialized(); opponentQuitMessage = s; }
    /**
     * These fields are public, so code that reads one directly instead of through its getter sees
     * null until an accessor, the constructor or staticInit has run, and sees null again after
     * cleanup.
     */
    public static String gameName;
    public static String waitTitle;
    public static String lostOnTimeMessage;
    public static String wonOnTimeMessage;
    public static String drawOfferMessage;
    public static String invalidMoveMessage;
    public static String checkMessage;
    public static String drawLabel;
    public static String resignLabel;
    public static String cannotResignMessage;
    public static String quitLabel;
    public static String cannotQuitMessage;
    public static String yourMoveFirstMessage;
    public static String opponentMoveFirstMessage;
    public static String opponentQuitMessage;

    /**
     * Building an instance also forces the static strings to be filled.
     */
    public MessageStrings() {
        ensureInitialized();
    }

    /**
     * Assigns every string field. It runs through ensureInitialized, once at first and again after
     * cleanup has reset the state.
     */
    public static void staticInit() {
        // Only literals are assigned here, so the assignments themselves cannot throw. A value
        // given through a setter lasts until cleanup and the next access, which puts these
        // literals back.
        gameName = "Ca r\u00f4";
        waitTitle = "C\u1edd T\u01b0\u1edbng";
        lostOnTimeMessage = "B\u1ea1n thua do h\u1ebft gi\u1edd m\u00e0 ko \u0111\u00e1nh";
        wonOnTimeMessage = "B\u1ea1n th\u1eafng do \u0111\u1ed1i ph\u01b0\u01a1ng h\u1ebft gi\u1edd m\u00e0 ko \u0111\u00e1nh.";
        drawOfferMessage = "\u0110\u1ed1i th\u1ee7 mu\u1ed1n xin h\u00f2a. b\u1ea1n \u0111\u1ed3ng \u00fd h\u00f2a kh\u00f4ng?";
        invalidMoveMessage = "N\u01b0\u1edbc n\u00e0y kh\u00f4ng \u0111i \u0111\u01b0\u1ee3c";
        checkMessage = "Chi\u1ebfu t\u01b0\u1edbng";
        drawLabel = "Xin h\u00f2a";
        resignLabel = "Xin thua";
        cannotResignMessage = "B\u1ea1n kh\u00f4ng th\u1ec3 xin thua v\u00ec \u0111\u00e3 b\u1ecf cu\u1ed9c qu\u00e1 nhi\u1ec1u";
        quitLabel = "Tho\u00e1t ngang";
        cannotQuitMessage = "B\u1ea1n kh\u00f4ng th\u1ec3 tho\u00e1t ngang v\u00ec \u0111\u00e3 b\u1ecf cu\u1ed9c qu\u00e1 nhi\u1ec1u";
        yourMoveFirstMessage = "B\u1ea1n \u0111\u00e1nh tr\u01b0\u1edbc.";
        opponentMoveFirstMessage = "\u0110\u1ed1i th\u1ee7 \u0111\u00e1nh tr\u01b0\u1edbc.";
        opponentQuitMessage = "\u0110\u1ed1i th\u1ee7 tho\u00e1t ngang kh\u1ecfi b\u00e0n. B\u1ea1n gi\u00e0nh chi\u1ebfn th\u1eafng";
    }

    /**
     * Volatile because the first check in ensureInitialized reads it without the monitor, so the 2
     * written under the monitor becomes visible to every thread.
     */
    public static volatile int initState = 0;  // 0=uninit, 1=running, 2=done, 3=failed
    /**
     * Holds the owner of a running initialization and is null otherwise. Only the owning thread
     * compares equal to it, so other threads never take the reentry shortcut.
     */
    public static Thread initThread = null;

    /**
     * Runs staticInit at most once until cleanup. Other threads block on the guard class's monitor
     * while the state is 1. A failed run leaves the state at 3, so every later call throws instead
     * of retrying.
     */
    public static void ensureInitialized() {
        try {
            // Once initialization is done, accessors return here without taking any lock.
            if (initState == 2) return;
            // Lets the initializing thread pass straight through accessors called from inside
            // staticInit instead of waiting on itself.
            if (initThread == Thread.currentThread()) return;
            // The returned Class object is both the lock and the wait/notify object for every
            // thread in this method, so all callers must get the same one.
            java.lang.Class cls = ClassInitGuard.lookupClass("bnmi.b.dr", 60, 1);
            synchronized (cls) {
                // A loop rather than a single wait covers spurious wakeups. Interrupts are
                // swallowed, so the thread keeps waiting until the state leaves 1.
                while (initState == 1) {
                    try { cls.wait(); } catch (InterruptedException ignored) {}
                }
                if (initState == 2) return;
                // A failure is sticky. This exception reaches the outer catch and is rethrown
                // unchanged by rethrow.
                if (initState == 3) throw new Exception();
                // Claiming state 1 and the owner inside the monitor means exactly one thread
                // leaves this block to run staticInit. Any other thread that arrives meanwhile
                // finds 1 and waits.
                initState = 1;
                initThread = Thread.currentThread();
            }
            try {
                // staticInit runs without the monitor held. Nested accessor calls on this thread
                // pass through the owner check, and waiters stay parked until one of the notifyAll
                // calls below.
                MessageStrings.staticInit();
            } catch (Exception e) {
                // An Exception from staticInit marks the state as failed. Its trace is printed
                // here, and the caller gets a RuntimeException below.
                initState = 3;
                e.printStackTrace();
            }
            // Waiters are woken before the throw so they see state 3 and fail too, instead of
            // waiting forever.
            if (initState == 3) {
                synchronized (cls) {
                    initThread = null;
                    cls.notifyAll();
                }
                throw new RuntimeException();
            }
            // The state is set to 2 under the monitor so that threads woken by notifyAll see it.
            synchronized (cls) {
                initState = 2;
                cls.notifyAll();
            }
            // The guard is released only on the success path.
            ClassInitGuard.markInitialized(13, 60, 1);
            // The owner is cleared last, after the state is already 2, so a nested call arriving
            // in between returns through either check.
            initThread = null;
        } catch (Throwable t) {
            // Every throwable, including the RuntimeException above and the Exception for state 3,
            // leaves through rethrow unwrapped.
            throw rethrow(t);
        }
    }

    /**
     * Nulls every string and returns the state to 0, so the next access runs staticInit again.
     */
    public static void cleanup() {
        gameName = null;
        waitTitle = null;
        lostOnTimeMessage = null;
        wonOnTimeMessage = null;
        drawOfferMessage = null;
        invalidMoveMessage = null;
        checkMessage = null;
        drawLabel = null;
        resignLabel = null;
        cannotResignMessage = null;
        quitLabel = null;
        cannotQuitMessage = null;
        yourMoveFirstMessage = null;
        opponentMoveFirstMessage = null;
        opponentQuitMessage = null;
        // With state 0, the next accessor goes the full way: it takes the monitor, claims state 1
        // and runs staticInit. A failed state 3 is cleared here as well, so cleanup is the only
        // way to retry after a failure.
        initState = 0;
        initThread = null;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so any Throwable, checked ones included, escapes unwrapped.
        // The RuntimeException return type lets callers write "throw rethrow(t)".
        throw (T) thrown;
    }
}

/*
 * Keeps UI colors and spacing sizes in static fields that initialize fills and reset clears. The
 * constructor and each getter call ensureInitialized first. It lets one thread run initialize
 * while others wait on a lock class's monitor, and initState tracks progress. A failed run leaves
 * state 3, so later calls throw; reset returns the state to 0 so values are filled again.
 */
package game.ui;

import app.dispatch.ClassInitGuard;

public final class UiColors {

    public static int colorDarkGray;
    public static int colorGray;
    public static int colorSilver;
    public static int colorWhite;
    public static int colorCream;
    public static int colorDimGray;
    public static int colorCharcoal;
    public static int colorLightGray;
    public static int colorDarkBrown;
    public static int colorSlate;
    public static int colorRed;
    public static int colorDarkRed;
    public static int colorMidGray;
    public static int colorDarkGrayAlt;
    public static int colorMaroon;
    public static int colorDarkMaroon;
    public static int colorPale;
    public static int colorIvory;
    public static int itemHeight;
    public static int padding;
    public static int spacingSmall;
    public static int spacingTiny;
    public static int spacingMedium;
    public static int spacingLarge;

    /**
     * Set true only as the last step of initialize, and false by reset.
     */
    public static boolean ready;
    // 0 = not started, 1 = running, 2 = done, 3 = failed
    public static volatile int initState;
    /**
     * The thread currently inside initialize, or null when no run is in progress;
     * ensureInitialized sets and clears it.
     */
    public static Thread initThread;

    public UiColors() {
        ensureInitialized();
    }

    public static void initialize() {
        colorDarkGray   = 0x333333;
        colorGray       = 0x666666;
        colorSilver     = 0xAAAAAA;
        colorWhite      = 0xFFFFFF;
        colorCream      = 0xEE1111;
        colorDimGray    = 0x444444;
        colorCharcoal   = 0x323232;
        colorLightGray  = 0x606060;
        colorDarkBrown  = 0x330000;
        colorSlate      = 0x633333;
        colorRed        = 0xFF0000;
        colorDarkRed    = 0xCC0000;
        colorMidGray    = 0x666666;
        colorDarkGrayAlt = 0x333333;
        colorMaroon     = 0x660000;
        colorDarkMaroon = 0x330000;
        colorPale       = 0xEE3333;
        colorIvory      = 0xFFFF99;
        itemHeight      = 25;
        padding         = 10;
        spacingSmall    = 3;
        spacingMedium   = 6;
        spacingLarge    = 8;
        ready = true;
    }

    public static void ensureInitialized() {
        try {
            // Fast path: already fully initialized.
            if (initState == 2) return;
            // Reentrant: the same thread that's running initialize() is
            // asking again. Bail out — the outer call will complete.
            if (initThread == Thread.currentThread()) return;

            // The returned class object serves as the lock; every wait and notifyAll below uses
            // its monitor.
            Class c = ClassInitGuard.lookupClass("bnmi.b.ne", 60, 1);
            synchronized (c) {
                // Loops because wait can return early and interrupts are ignored; it exits once
                // the running thread sets state 2 or 3.
                while (initState == 1) {
                    try {
                        c.wait();
                    } catch (InterruptedException e) {
                        // Keep waiting.
                    }
                }

                if (initState == 2) return;
                if (initState == 3) {
                    // This checked exception reaches the outer catch and is rethrown unchanged to
                    // the caller.
                    throw new Exception();
                }

                // Claiming state 1 inside the lock means only one thread passes this point per
                // run.
                initState = 1;
                initThread = Thread.currentThread();
            }
            try {
                // Runs outside the lock, so other callers can enter it and wait rather than block
                // until initialize ends.
                initialize();
            } catch (Exception e) {
                initState = 3;
                e.printStackTrace();
            }

            // Waiters woken here see state 3 and throw, as does any later call.
            if (initState == 3) {
                synchronized (c) {
                    initThread = null;
                    c.notifyAll();
                }
                throw new RuntimeException();
            }

            synchronized (c) {
                // State 2 lets later calls take the fast path without touching the lock.
                initState = 2;
                c.notifyAll();
            }
            ClassInitGuard.markInitialized(36, 60, 1);
            initThread = null;
        } catch (Throwable undeclared) {
            // Checked exceptions, such as the one thrown for state 3, pass out through rethrow
            // although this method declares none.
            throw rethrow(undeclared);
        }
    }

    /**
     * True once the values are filled.
     */
    public static boolean getReady() {
        ensureInitialized();
        return ready;
    }

    /**
     * The space kept above and below a list (spacingLarge).
     */
    public static int getSpacing() {
        ensureInitialized();
        return spacingLarge;
    }

    public static int getPadding() {
        ensureInitialized();
        return padding;
    }

    /**
     * True on a canvas at least 240 pixels wide, where the large images are used.
     */
    public static boolean isLargeScreen() {
        ensureInitialized();
        return DisplayManager.getScreenWidth() >= 240;
    }

    /**
     * Resets every static field and marks the class as not initialized.
     */
    public static void reset() {
        colorDarkGray   = 0;
        colorGray       = 0;
        colorSilver     = 0;
        colorWhite      = 0;
        colorCream      = 0;
        colorDimGray    = 0;
        colorCharcoal   = 0;
        colorLightGray  = 0;
        colorDarkBrown  = 0;
        colorSlate      = 0;
        colorRed        = 0;
        colorDarkRed    = 0;
        colorMidGray    = 0;
        colorDarkGrayAlt = 0;
        colorMaroon     = 0;
        colorDarkMaroon = 0;
        colorPale       = 0;
        colorIvory      = 0;
        itemHeight      = 0;
        padding         = 0;
        spacingSmall    = 0;
        spacingTiny     = 0;
        spacingMedium   = 0;
        spacingLarge    = 0;
        ready           = false;
        // With state 0 and no owner thread, the next ensureInitialized call runs initialize again.
        initState       = 0;
        initThread      = null;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked, so the throwable leaves as it is; T is inferred as an unchecked
        // type at the call site, and the return is never reached.
        throw (T) thrown;
    }
}

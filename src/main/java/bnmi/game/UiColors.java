/*
 * Holds shared color and pixel-size values in public static fields that get their values lazily.
 * The constructor and every getter and setter first call $bnmi_a_ne$iniclass, which runs
 * $bnmi_a_ne$clinit once per cycle under a lock and tracks progress in a volatile state. Code that
 * reads a field directly before any accessor has run sees 0 or false. $bnmi_a_ne$cleanup zeroes
 * every field and the state, so the next accessor call assigns the values again.
 */
package bnmi.game;

// Shared RGB color and pixel spacing values.
public final class UiColors {
    /**
     * Each field is read and written through its static accessor, so the first access runs the
     * initializer. Values are 0xRRGGBB, e.g. 16777215 = 0xFFFFFF.
     */
    public static int darkGray;
    /**
     * This and the other color fields below are assigned only in $bnmi_a_ne$clinit and cleared to
     * 0 by $bnmi_a_ne$cleanup; a setter can change one in between.
     */
    public static int gray;
    public static int lightGray;
    public static int white;
    public static int red;
    public static int dimGray;
    public static int charcoal;
    public static int silver;
    public static int darkRed;
    public static int brownGray;
    public static int brightRed;
    public static int crimson;
    public static int mediumGray;
    public static int slate;
    public static int maroon;
    public static int burgundy;
    public static int rose;
    public static int cream;
    /**
     * The fields from here to margin are pixel sizes, such as cardSpacing = 25 and borderWidth =
     * 3.
     */
    public static int cardSpacing;
    /**
     * Like the other sizes, this is read through its lettered getter; the initializer gives it 10.
     */
    public static int tableSpacing;
    public static int borderWidth;
    public static int extraSpacing;
    public static int padding;
    public static int margin;
    /**
     * Assigned true as the last step of the initializer, so it stays false when an exception stops
     * the initializer partway. Cleanup sets it false again.
     */
    public static boolean ready;
    /**
     * 0 means not started, 1 means initializing, 2 means done and 3 means failed. Cleanup sets it
     * back to 0.
     */
    public static volatile int $bnmi_a_ne$state;
    /**
     * This is the thread running the initializer. It lets that thread call accessors again while
     * the initializer is still running.
     */
    public static Thread $bnmi_a_ne$thread;

    /**
     * Creating an instance also starts the one-time initialization.
     */
    public UiColors() {
        $bnmi_a_ne$iniclass();
    }

    /**
     * Every getter and setter below has one shape: run the initializer check, then read or write a
     * single field. The letters a to x follow field order, from darkGray to margin.
     */
    public static final int $get$bnmi_a_ne$a$() {
        $bnmi_a_ne$iniclass();
        return darkGray;
    }

    /**
     * A setter runs the initializer check first, so its value is stored after the initial values
     * and is not overwritten by them; only cleanup clears it.
     */
    public static final void $set$bnmi_a_ne$a$(int darkGray) {
        $bnmi_a_ne$iniclass();
        UiColors.darkGray = darkGray;
    }

    public static final int $get$bnmi_a_ne$b$() {
        $bnmi_a_ne$iniclass();
        return gray;
    }

    public static final void $set$bnmi_a_ne$b$(int gray) {
        $bnmi_a_ne$iniclass();
        UiColors.gray = gray;
    }

    public static final int $get$bnmi_a_ne$c$() {
        $bnmi_a_ne$iniclass();
        return lightGray;
    }

    public static final void $set$bnmi_a_ne$c$(int lightGray) {
        $bnmi_a_ne$iniclass();
        UiColors.lightGray = lightGray;
    }

    public static final int $get$bnmi_a_ne$d$() {
        $bnmi_a_ne$iniclass();
        return white;
    }

    public static final void $set$bnmi_a_ne$d$(int white) {
        $bnmi_a_ne$iniclass();
        UiColors.white = white;
    }

    public static final int $get$bnmi_a_ne$e$() {
        $bnmi_a_ne$iniclass();
        return red;
    }

    public static final void $set$bnmi_a_ne$e$(int red) {
        $bnmi_a_ne$iniclass();
        UiColors.red = red;
    }

    public static final int $get$bnmi_a_ne$f$() {
        $bnmi_a_ne$iniclass();
        return dimGray;
    }

    public static final void $set$bnmi_a_ne$f$(int dimGray) {
        $bnmi_a_ne$iniclass();
        UiColors.dimGray = dimGray;
    }

    public static final int $get$bnmi_a_ne$g$() {
        $bnmi_a_ne$iniclass();
        return charcoal;
    }

    public static final void $set$bnmi_a_ne$g$(int charcoal) {
        $bnmi_a_ne$iniclass();
        UiColors.charcoal = charcoal;
    }

    public static final int $get$bnmi_a_ne$h$() {
        $bnmi_a_ne$iniclass();
        return silver;
    }

    public static final void $set$bnmi_a_ne$h$(int silver) {
        $bnmi_a_ne$iniclass();
        UiColors.silver = silver;
    }

    public static final int $get$bnmi_a_ne$i$() {
        $bnmi_a_ne$iniclass();
        return darkRed;
    }

    public static final void $set$bnmi_a_ne$i$(int darkRed) {
        $bnmi_a_ne$iniclass();
        UiColors.darkRed = darkRed;
    }

    public static final int $get$bnmi_a_ne$j$() {
        $bnmi_a_ne$iniclass();
        return brownGray;
    }

    public static final void $set$bnmi_a_ne$j$(int brownGray) {
        $bnmi_a_ne$iniclass();
        UiColors.brownGray = brownGray;
    }

    public static final int $get$bnmi_a_ne$k$() {
        $bnmi_a_ne$iniclass();
        return brightRed;
    }

    public static final void $set$bnmi_a_ne$k$(int brightRed) {
        $bnmi_a_ne$iniclass();
        UiColors.brightRed = brightRed;
    }

    public static final int $get$bnmi_a_ne$l$() {
        $bnmi_a_ne$iniclass();
        return crimson;
    }

    public static final void $set$bnmi_a_ne$l$(int crimson) {
        $bnmi_a_ne$iniclass();
        UiColors.crimson = crimson;
    }

    public static final int $get$bnmi_a_ne$m$() {
        $bnmi_a_ne$iniclass();
        return mediumGray;
    }

    public static final void $set$bnmi_a_ne$m$(int mediumGray) {
        $bnmi_a_ne$iniclass();
        UiColors.mediumGray = mediumGray;
    }

    public static final int $get$bnmi_a_ne$n$() {
        $bnmi_a_ne$iniclass();
        return slate;
    }

    public static final void $set$bnmi_a_ne$n$(int slate) {
        $bnmi_a_ne$iniclass();
        UiColors.slate = slate;
    }

    public static final int $get$bnmi_a_ne$o$() {
        $bnmi_a_ne$iniclass();
        return maroon;
    }

    public static final void $set$bnmi_a_ne$o$(int maroon) {
        $bnmi_a_ne$iniclass();
        UiColors.maroon = maroon;
    }

    public static final int $get$bnmi_a_ne$p$() {
        $bnmi_a_ne$iniclass();
        return burgundy;
    }

    public static final void $set$bnmi_a_ne$p$(int burgundy) {
        $bnmi_a_ne$iniclass();
        UiColors.burgundy = burgundy;
    }

    public static final int $get$bnmi_a_ne$q$() {
        $bnmi_a_ne$iniclass();
        return rose;
    }

    public static final void $set$bnmi_a_ne$q$(int rose) {
        $bnmi_a_ne$iniclass();
        UiColors.rose = rose;
    }

    public static final int $get$bnmi_a_ne$r$() {
        $bnmi_a_ne$iniclass();
        return cream;
    }

    public static final void $set$bnmi_a_ne$r$(int cream) {
        $bnmi_a_ne$iniclass();
        UiColors.cream = cream;
    }

    /**
     * A few accessors have plain names, like getCardSpacing, getPadding and getMargin, yet they
     * run the same check as the lettered ones.
     */
    public static final int getCardSpacing() {
        $bnmi_a_ne$iniclass();
        return cardSpacing;
    }

    public static final void $set$bnmi_a_ne$s$(int cardSpacing) {
        $bnmi_a_ne$iniclass();
        UiColors.cardSpacing = cardSpacing;
    }

    public static final int $get$bnmi_a_ne$t$() {
        $bnmi_a_ne$iniclass();
        return tableSpacing;
    }

    public static final void $set$bnmi_a_ne$t$(int tableSpacing) {
        $bnmi_a_ne$iniclass();
        UiColors.tableSpacing = tableSpacing;
    }

    public static final int $get$bnmi_a_ne$u$() {
        $bnmi_a_ne$iniclass();
        return borderWidth;
    }

    public static final void $set$bnmi_a_ne$u$(int borderWidth) {
        $bnmi_a_ne$iniclass();
        UiColors.borderWidth = borderWidth;
    }

    public static final int $get$bnmi_a_ne$v$() {
        $bnmi_a_ne$iniclass();
        return extraSpacing;
    }

    public static final void $set$bnmi_a_ne$v$(int extraSpacing) {
        $bnmi_a_ne$iniclass();
        UiColors.extraSpacing = extraSpacing;
    }

    public static final int getPadding() {
        $bnmi_a_ne$iniclass();
        return padding;
    }

    public static final void $set$bnmi_a_ne$w$(int padding) {
        $bnmi_a_ne$iniclass();
        UiColors.padding = padding;
    }

    public static final int getMargin() {
        $bnmi_a_ne$iniclass();
        return margin;
    }

    public static final void $set$bnmi_a_ne$x$(int margin) {
        $bnmi_a_ne$iniclass();
        UiColors.margin = margin;
    }

    /**
     * The boolean setter overloads the int setter of the same name by parameter type.
     */
    public static final boolean getReady() {
        $bnmi_a_ne$iniclass();
        return ready;
    }

    public static final void $set$bnmi_a_ne$a$(boolean ready) {
        $bnmi_a_ne$iniclass();
        UiColors.ready = ready;
    }

    /**
     * This holds the real initial values. Only iniclass should call it, so that it runs once per
     * state cycle.
     */
    public static void $bnmi_a_ne$clinit() {
        darkGray = 3355443;
        gray = 6710886;
        lightGray = 11184810;
        white = 16777215;
        red = 15601937;
        dimGray = 4473924;
        charcoal = 3289650;
        silver = 6316128;
        darkRed = 3342336;
        brownGray = 6501171;
        brightRed = 16711680;
        crimson = 13369344;
        // This is the same value as gray, 0x666666. Slate equals darkGray and burgundy equals
        // darkRed.
        mediumGray = 6710886;
        slate = 3355443;
        maroon = 6684672;
        burgundy = 3342336;
        rose = 15610675;
        cream = 16777113;
        cardSpacing = 25;
        tableSpacing = 10;
        borderWidth = 3;
        padding = 6;
        margin = 8;
        // ready is assigned last, so it becomes true only after every value above has been stored.
        ready = true;
    }

    // Runs the static initializer once; other threads wait until it has finished.
    public static void $bnmi_a_ne$iniclass() {
        try {
            // Once initialization is done, later calls return here without taking the lock.
            if ($bnmi_a_ne$state == 2) {
                return;
            }
            // A nested call from the initializing thread returns at once. Waiting here would
            // deadlock on its own initialization.
            if ($bnmi_a_ne$thread == Thread.currentThread()) {
                return;
            }
            // The Class object returned by ClassInitGuard.lookupClass serves as the monitor for
            // every state check, wait and notify below.
            Class lock = app.dispatch.ClassInitGuard.lookupClass("bnmi.a.ne", 60, 0);
            synchronized (lock) {
                // Other threads block until the initializer leaves state 1. Interrupts are
                // swallowed and the wait resumes.
                while ($bnmi_a_ne$state == 1) {
                    try {
                        // wait releases the monitor while blocked, so the initializing thread can
                        // take it again to publish state 2 or 3.
                        lock.wait();
                    } catch (InterruptedException e) {}
                }
                // Example: thread A finds state 0, claims state 1 and runs the initializer, while
                // thread B arriving meanwhile waits in the loop. A then sets state 2 and notifies,
                // and B wakes, sees 2 here and returns with the values in place.
                if ($bnmi_a_ne$state == 2) {
                    return;
                }
                // Once it has failed, every later access throws instead of retrying.
                if ($bnmi_a_ne$state == 3) {
                    // A checked Exception can be thrown here because the outer catch passes it on
                    // through rethrow$; the caller gets a plain Exception with no message.
                    throw new Exception();
                }
                // State and thread are claimed under the lock, so only one thread leaves this
                // block to run the initializer; later arrivals see state 1 and wait.
                $bnmi_a_ne$state = 1;
                $bnmi_a_ne$thread = Thread.currentThread();
            }
            // The initializer runs without holding the lock; other threads still block because
            // they loop while the state is 1.
            try {
                $bnmi_a_ne$clinit();
            } catch (Exception e) {
                $bnmi_a_ne$state = 3;
                e.printStackTrace();
            }
            if ($bnmi_a_ne$state == 3) {
                // Clearing the thread and waking waiters lets them see state 3 and throw too.
                synchronized (lock) {
                    $bnmi_a_ne$thread = null;
                    lock.notifyAll();
                }
                // The failing thread itself gets a new RuntimeException here; the original
                // exception has only been printed.
                throw new RuntimeException();
            }
            // Waiters are released only after state 2 is set under the lock.
            synchronized (lock) {
                $bnmi_a_ne$state = 2;
                lock.notifyAll();
            }
            // markInitialized runs only on the success path, after the waiters have been released.
            app.dispatch.ClassInitGuard.markInitialized(36, 60, 0);
            // The thread field is cleared last; until then, a nested call from this thread already
            // returns at the state-2 check.
            $bnmi_a_ne$thread = null;
        } catch (Throwable undeclared$) {
            // This rethrows any Throwable unchanged, even a checked one, because the method
            // declares none.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * After this reset, the next accessor call runs the initializer again from the start.
     */
    public static void $bnmi_a_ne$cleanup() {
        // No lock is taken here. The state and the thread are reset last, after all values have
        // been cleared.
        darkGray = 0;
        gray = 0;
        lightGray = 0;
        white = 0;
        red = 0;
        dimGray = 0;
        charcoal = 0;
        silver = 0;
        darkRed = 0;
        brownGray = 0;
        brightRed = 0;
        crimson = 0;
        mediumGray = 0;
        slate = 0;
        maroon = 0;
        burgundy = 0;
        rose = 0;
        cream = 0;
        cardSpacing = 0;
        tableSpacing = 0;
        borderWidth = 0;
        extraSpacing = 0;
        padding = 0;
        margin = 0;
        // ready returns to false with the values, so it again reports that they are not filled in.
        ready = false;
        $bnmi_a_ne$state = 0;
        $bnmi_a_ne$thread = null;
    }

    /**
     * The cast to the type variable is not checked, so the original Throwable is thrown unwrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

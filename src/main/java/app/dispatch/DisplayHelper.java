package app.dispatch;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** Gives the platform Display of a MIDlet, for classes whose own package has a class named Display. */
public final class DisplayHelper {

    private DisplayHelper() {
    }

    public static Display getDisplay(final MIDlet midlet) {
        return Display.getDisplay(midlet);
    }
}

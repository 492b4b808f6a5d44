/*
 * Abstract MIDlet base. The constructor only calls the MIDlet constructor, and getProperty hands
 * the attribute name to getAppProperty, so its answer depends on the name alone.
 */
package app.dispatch;

import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet base of the suite. Each MIDlet names its suite and its index in the suite (copy A is
 * 0, copy B is 1); the descriptor is read through getProperty.
 */
public abstract class AppMidlet extends MIDlet {

    public AppMidlet(final int suite, final int index) {
        super();
    }

    /** Reads an attribute of the suite descriptor (JAD or manifest); null when it is not set. */
    public String getProperty(final String name, final int suite, final int index) {
        return getAppProperty(name);
    }
}

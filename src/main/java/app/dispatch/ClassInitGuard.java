/*
 * Static helpers that AppController calls with a suite and MIDlet index. lookupClass gives every
 * caller the same monitor object, markInitialized does nothing, and the record-store and image
 * methods pass straight through to the MIDP APIs.
 */
package app.dispatch;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Runtime support for the deferred class initialisation of both MIDlets, and their calls into the
 * record store and image loading. Every call names the suite and the MIDlet index it comes from.
 */
public final class ClassInitGuard {

    private ClassInitGuard() {
    }

    /**
     * The monitor that guards the initialisation of the named class. All names share one monitor:
     * each waiter loops on its own class's state, so a notifyAll for another class only makes it
     * check again.
     */
    public static Class lookupClass(final String className, final int suite, final int index) {
        return ClassInitGuard.class;
    }

    /** Called when a class has finished its initialisation; nothing waits on it here. */
    public static void markInitialized(final int classId, final int suite, final int index) {
    }

    /** The names of the MIDlet suite's record stores; empty when there are none. */
    public static String[] listRecords(final int suite, final int index) {
        final String[] names = RecordStore.listRecordStores();
        // listRecordStores returns null when the suite owns no stores, so callers get an empty
        // array and can loop without a null check.
        return names == null ? new String[0] : names;
    }

    public static void deleteRecord(final String name, final int suite, final int index)
            throws RecordStoreException {
        // A missing store surfaces as RecordStoreNotFoundException, a subclass of
        // RecordStoreException.
        RecordStore.deleteRecordStore(name);
    }

    public static Image loadImage(final String path, final int suite, final int index) throws IOException {
        // The path names a resource in the JAR, and a missing one surfaces as IOException.
        return Image.createImage(path);
    }
}

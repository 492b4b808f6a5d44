/*
 * Loads a whole archive of named PNG images from a bundled resource into memory in one pass, then
 * decodes an image from its stored bytes each time one is asked for. open or create must run
 * first; loadImage and getImage read the shared table, and close or free empties it so later
 * lookups give null.
 */
package game.ui;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A named set of images read from one resource file. The file is an int entry count, then for
 * each entry its name (writeUTF), an int byte length and that many bytes of PNG data. Both copies
 * read their archives through this class.
 */
public final class ResourceArchive {

    /** Entry name to its PNG bytes; null once the archive is closed. */
    private Hashtable entries;

    private ResourceArchive(final Hashtable entries) {
        this.entries = entries;
    }

    /**
     * Reads every entry of the archive at path. The source and decoder are taken as given: the
     * archives are stored plain, so neither is applied to the data.
     */
    public static ResourceArchive open(final String path, final Object source, final Object decoder) throws IOException {
        // Resolved against this class's package unless path starts with a slash; a missing
        // resource becomes an IOException rather than a null archive.
        final InputStream in = ResourceArchive.class.getResourceAsStream(path);
        if (in == null) {
            throw new IOException("No resource " + path);
        }
        final DataInputStream data = new DataInputStream(in);
        try {
            final int count = data.readInt();
            // The count is used as read: a negative value makes the Hashtable constructor throw,
            // and a file shorter than its header promises fails in readUTF or readFully with an
            // EOFException.
            final Hashtable entries = new Hashtable(count);
            for (int i = 0; i < count; i++) {
                final String name = data.readUTF();
                final byte[] bytes = new byte[data.readInt()];
                data.readFully(bytes);
                // A name that appears twice keeps the bytes of its later entry.
                entries.put(name, bytes);
            }
            return new ResourceArchive(entries);
        } finally {
            // Runs on success and failure alike, so the stream is closed even when a truncated
            // entry stops the read.
            data.close();
        }
    }

    /** The name copy A's image holder uses for open. */
    public static ResourceArchive create(final String path, final Object source, final Object decoder) throws IOException {
        return open(path, source, decoder);
    }

    /**
     * Builds the image stored under name; null for an entry the archive lacks or a closed archive.
     */
    public Image loadImage(final String name) {
        final byte[] bytes = (entries == null) ? null : (byte[]) entries.get(name);
        if (bytes == null) {
            return null;
        }
        // Decodes anew on every call, so two lookups of one name give two separate Image objects.
        return Image.createImage(bytes, 0, bytes.length);
    }

    /** The name copy A uses for loadImage. */
    public Image getImage(final String name) {
        return loadImage(name);
    }

    /** Drops the entries' data; the archive gives no images after this. */
    public void close() {
        entries = null;
    }

    /** The name copy A's image holder uses for close. */
    public void free() {
        close();
    }
}

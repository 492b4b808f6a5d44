/*
 * Text is saved as UTF-8 bytes. An image is saved as a short width, a short height, then one
 * big-endian int per pixel, row by row. write and read handle one store per key and always use
 * record 1. Errors differ by call: put throws RecordStoreException, get and load answer null, and
 * store prints the error and returns.
 */
package game.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Keeps values in the record store, one record store per key holding one record (id 1): the
 * saved login texts and the avatar and item images. An image is kept as its width, height and
 * ARGB pixels. Both copies use this class.
 */
public final class ImageStore {

    private ImageStore() {
    }

    /** Saves a text under key, replacing what was there. */
    public static void put(final String key, final String value) throws RecordStoreException {
        final byte[] data;
        try {
            data = value.getBytes("UTF-8");
        } catch (IOException e) {
            // The encoding failure is rewrapped so callers of put handle a single exception type.
            throw new RecordStoreException(e.toString());
        }
        write(key, data);
    }

    /** The text saved under key with put, or null when there is none. */
    public static String get(final String key) {
        final byte[] data = read(key);
        try {
            // A missing record gives null, not an empty string.
            return data == null ? null : new String(data, "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Saves an image under key. A failure is printed and leaves the store as it was; the image
     * stays in the caller's memory cache either way.
     */
    public static void store(final String key, final Image image) {
        final int w = image.getWidth();
        final int h = image.getHeight();
        // One int per pixel, filled row by row because the scan length equals the width.
        final int[] rgb = new int[w * h];
        image.getRGB(rgb, 0, w, 0, 0, w, h);
        try {
            // This is only the starting buffer size. The record holds 4 header bytes plus 4 per
            // pixel, for example 1028 bytes for a 16x16 image.
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream(8 + rgb.length * 4);
            final DataOutputStream out = new DataOutputStream(bytes);
            // Each side must fit in a signed short to read back the same, because load uses
            // readShort.
            out.writeShort(w);
            out.writeShort(h);
            for (int i = 0; i < rgb.length; i++) {
                out.writeInt(rgb[i]);
            }
            out.close();
            write(key, bytes.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The name copy A's image holder uses for store. */
    public static void save(final String key, final Image image) {
        store(key, image);
    }

    /** The image saved under key, or null when there is none or it cannot be read. */
    public static Image load(final String key) {
        final byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            final DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            // Reads the same layout store wrote: the two shorts first, then w*h ints.
            final int w = in.readShort();
            final int h = in.readShort();
            final int[] rgb = new int[w * h];
            for (int i = 0; i < rgb.length; i++) {
                rgb[i] = in.readInt();
            }
            // Alpha processing is on, so pixels saved as transparent stay transparent.
            return Image.createRGBImage(rgb, w, h, true);
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the one record of the store named key with data, creating the store if needed. */
    private static void write(final String key, final byte[] data) throws RecordStoreException {
        // The true argument creates the store when it is missing.
        final RecordStore rs = RecordStore.openRecordStore(key, true);
        try {
            // The first write adds the record, which gets id 1 in a new store; later writes
            // overwrite id 1.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }
        } finally {
            // The store is closed even when add or set throws, and that exception still reaches
            // the caller.
            rs.closeRecordStore();
        }
    }

    /** The record of the store named key, or null when the store does not exist or is empty. */
    private static byte[] read(final String key) {
        RecordStore rs = null;
        try {
            // The false argument means a read never creates a store. A missing store throws a
            // RecordStoreException, which becomes null.
            rs = RecordStore.openRecordStore(key, false);
            if (rs.getNumRecords() == 0) {
                return null;
            }
            return rs.getRecord(1);
        } catch (RecordStoreException e) {
            return null;
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (RecordStoreException e) {
                }
            }
        }
    }
}

/*
 * Scales images by nearest neighbour and keeps each result in a static table keyed by target size
 * and source identity. A repeat request for the same source and size skips the pixel work. Entries
 * hold the source and the result until clearCache, so every new size or source adds to memory.
 */
package game.ui;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Image scaling. Each scaled image is kept by its source and size, so asking again for the same
 * scale returns it at once; clearCache drops them all.
 */
final class ImageUtil {

    /** "width x height @ identity of the source" to {source, scaled}. */
    private static final Hashtable cache = new Hashtable();

    private ImageUtil() {
    }

    /**
     * Nearest-neighbour scaling to width x height, sampling at the pixel centres; the alpha is kept.
     * At the same size the image itself is returned.
     */
    static Image resizeImage(final Image image, final int width, final int height) {
        final int srcW = image.getWidth();
        final int srcH = image.getHeight();
        if (srcW == width && srcH == height) {
            return image;
        }
        // An identity hash can match for two different images, so the next check also compares the
        // kept source by reference.
        final String key = width + "x" + height + "@" + System.identityHashCode(image);
        final Object[] kept = (Object[]) cache.get(key);
        if (kept != null && kept[0] == image) {
            return (Image) kept[1];
        }
        final int[] row = new int[srcW];
        final int[] out = new int[width * height];
        // 16.16 fixed-point steps through the source, starting half a step in.
        final int stepX = (srcW << 16) / width;
        final int stepY = (srcH << 16) / height;
        int y16 = stepY >> 1;
        for (int y = 0; y < height; y++) {
            // Fetches one source row for each output row; when enlarging, the same source row is
            // fetched more than once.
            image.getRGB(row, 0, srcW, 0, y16 >> 16, srcW, 1);
            int x16 = stepX >> 1;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = row[x16 >> 16];
                x16 += stepX;
            }
            y16 += stepY;
        }
        final Image scaled = Image.createRGBImage(out, width, height, true);
        // The source is kept with the result so a later hash match on a different image is not
        // taken as a hit.
        cache.put(key, new Object[]{image, scaled});
        return scaled;
    }

    /** Forgets every scaled image kept so far, freeing their memory. */
    static void clearCache() {
        cache.clear();
    }
}

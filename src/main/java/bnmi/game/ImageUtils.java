/*
 * Renders gradient boxes, elliptical panels, and scaled, reflected, tinted and circle images for
 * MIDP Graphics. It can keep rendered boxes and panels in two static Hashtables, keyed by their
 * drawing parameters. drawCachedBox and drawCachedPanel either draw straight to the target, or
 * render once offscreen, draw that image and store it so later matching calls redraw it. Gradient
 * and ellipse colours come from setBlendedColor and blendChannel, which interpolate each RGB
 * channel in whole percent. Every public entry first calls $initClass, which runs staticInit once
 * across threads; until then, and after $clearState, both cache flags are false.
 */
package bnmi.game;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.dispatch.ClassInitGuard;

/**
 * Drawing helpers: scaling, gradient boxes and panels with optional image caches, reflections,
 * tints and translucent ellipses. staticInit turns both caches on.
 */
public final class ImageUtils {
    /**
     * Gates the box cache in drawCachedBox. It is false by default and set true by staticInit.
     */
    private static boolean cacheEnabled;
    /**
     * Gates the panel cache in drawCachedPanel. Being public, it can be read or changed without
     * going through $initClass.
     */
    public static boolean panelCacheEnabled;
    /**
     * Maps int[] keys to rendered Images. It is created on the first cache miss and is null again
     * after clearCaches or $clearState.
     */
    private static Hashtable boxCache;
    private static Hashtable panelCache;
    /**
     * Initialization state read by $initClass: 0 not started, 1 running, 2 done, 3 failed.
     * Volatile, so the unlocked first check sees the latest value.
     */
    public static volatile int initialized;
    /**
     * Set while staticInit runs, so a nested $initClass call from that same thread returns at once
     * instead of waiting on itself.
     */
    public static Thread initializingThread;

    public ImageUtils()
    {
        // Instances hold no state; constructing one only ensures the static setup has run.
        $initClass();
    }

    // Nearest-neighbour scaling in 16.16 fixed point.
    public static Image scaleImage(Image image, int targetWidth, int targetHeight)
    {
        $initClass();
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        // At equal size the same Image object is returned, not a copy.
        if(srcWidth == targetWidth && srcHeight == targetHeight)
            return image;
        // One source row buffer, reused for every target row. shortBuf is the whole target in
        // row-major order and starts as all zeros.
        int row[] = new int[srcWidth];
        int shortBuf[] = new int[targetWidth * targetHeight];
        // Step per target pixel in 16.16 form. Sampling starts half a step in, at pixel centres.
        // Example: width 52 to 26 gives a step of 131072, so source columns 1, 3, 5 and so on are
        // read. A source side of 32768 or more overflows the shift.
        int yGap2 = (srcHeight << 16) / targetHeight;
        // A targetWidth or targetHeight of zero throws ArithmeticException from these divisions.
        int xGap2 = (srcWidth << 16) / targetWidth;
        int widPos = xGap2 >> 1;
        int heiPos = yGap2 >> 1;
        for(int ypos = 0; ypos < targetHeight; ypos++)
        {
            // Reads one source row per target row; heiPos >> 16 picks the row.
            image.getRGB(row, 0, srcWidth, 0, heiPos >> 16, srcWidth, 1);
            for(int xpos = 0; xpos < targetWidth; xpos++)
            {
                int srcX = widPos >> 16;
                int xy = xpos + ypos * targetWidth;
                if(xy >= 0 && xy < shortBuf.length && srcX < row.length)
                {
                    shortBuf[xy] = row[srcX];
                }
                widPos += xGap2;
            }

            heiPos += yGap2;
            // The x position restarts at half a step for each new row.
            widPos = xGap2 >> 1;
        }

        // processAlpha is true, so the alpha bytes copied from the source are kept.
        return Image.createRGBImage(shortBuf, targetWidth, targetHeight, true);
    }

    /**
     * Always draws with antiAlias false and radius 0, whatever antiAlias is passed.
     */
    public static void drawBox(Graphics graphics, int topColor, int bottomColor, int x, int y, int width, int height, boolean antiAlias)
    {
        $initClass();
        // Still goes through the cache check, so with caching on, a plain box is stored with
        // radius 0 and antiAlias slot 1.
        drawCachedBox(graphics, topColor, bottomColor, x, y, width, height, false, 0);
    }

    public static void drawCachedBox(Graphics graphics, int topColor, int bottomColor, int x, int y, int width, int height, boolean antiAlias, int radius)
    {
        $initClass();
        // When the cache is on, the box is rendered once offscreen at (0,0) and reused. The key
        // holds both colours, radius, width, height and the antiAlias flag.
        if(cacheEnabled)
        {
            // antiAlias is stored as 0 for true and 1 for false in the last key slot;
            // findCachedImage compares all six ints in the order passed.
            Image img = findCachedImage(boxCache, topColor, bottomColor, radius, width, height, antiAlias ? 0 : 1);
            if(img == null)
            {
                // A new mutable MIDP image starts all opaque white. Pixels the gradient leaves
                // undrawn, such as cut corners, stay 0xFFFFFFFF.
                Image image = Image.createImage(width, height);
                Graphics g = image.getGraphics();
                // Drawing at 0,0 makes the image independent of position, so one cached entry
                // serves every x and y.
                drawGradientRect(g, topColor, bottomColor, 0, 0, width, height, antiAlias, radius);
                Image cached = image;
                if(radius > 0)
                {
                    // White corner pixels become transparent
                    int pixels[] = new int[width * height];
                    image.getRGB(pixels, 0, width, 0, 0, width, height);
                    // -1 is opaque white. Masking with 0xffffff clears alpha, making the pixel
                    // fully transparent. Opaque white inside the gradient is cleared too.
                    for(int i = 0; i < pixels.length; i++)
                        if(pixels[i] == -1)
                            pixels[i] &= 0xffffff;

                    // processAlpha true keeps the cleared corners transparent when the image is
                    // drawn.
                    cached = Image.createRGBImage(pixels, width, height, true);
                }
                // On a miss the new image is drawn before it is cached, so this frame still shows
                // the box.
                graphics.drawImage(cached, x, y, Display.getDefaultAnchor());
                // Created on the first miss, and again after clearCaches has set it to null.
                if(boxCache == null)
                    boxCache = new Hashtable();
                cacheImage(cached, boxCache, topColor, bottomColor, radius, width, height, antiAlias ? 0 : 1);
            } else
            {
                graphics.drawImage(img, x, y, Display.getDefaultAnchor());
            }
        } else
        {
            // Without the cache, every call redraws each gradient line directly at x, y.
            drawGradientRect(graphics, topColor, bottomColor, x, y, width, height, antiAlias, radius);
        }
    }

    /**
     * Splits both colours into 8-bit RGB channels; their alpha bytes are ignored.
     */
    private static void drawGradientRect(Graphics graphics, int topColor, int bottomColor, int x, int y, int width, int height, boolean antiAlias, int radius)
    {
        int r1 = topColor >> 16 & 0xff;
        int g1 = topColor >> 8 & 0xff;
        int b1 = topColor & 0xff;
        int r2 = bottomColor >> 16 & 0xff;
        int g2 = bottomColor >> 8 & 0xff;
        int b2 = bottomColor & 0xff;
        int maxX = x + width;
        int k;
        // antiAlias draws vertical lines blending left to right and ignores radius. Otherwise
        // horizontal lines blend top to bottom with corners cut by radius.
        if(antiAlias)
        {
            for(k = 0; k < width; k++)
            {
                setBlendedColor(graphics, r1, g1, b1, r2, g2, b2, width, k);
                // drawLine includes both endpoints, so each line covers height+1 pixels; in an
                // offscreen image of that size the last pixel is clipped.
                graphics.drawLine(x + k, y, x + k, y + height);
            }

        } else
        {
            for(k = 0; k < height; k++)
            {
                // currentStep never reaches height, so the last row is close to bottomColor but
                // not always equal to it. With height 20 and radius 4, rows 4 to 16 are full width
                // and rows 17, 18 and 19 are inset 1, 2 and 3.
                setBlendedColor(graphics, r1, g1, b1, r2, g2, b2, height, k);
                // Top rows are inset by radius-k-1 on each side. With radius 4, row 0 is inset 3
                // and row 3 is inset 0. Bottom rows mirror this.
                if(k < radius)
                    graphics.drawLine(x + radius - k - 1, y + k, maxX - radius + k + 1, y + k);
                else
                if(k <= height - radius)
                    graphics.drawLine(x, y + k, maxX, y + k);
                else
                    graphics.drawLine(x + (radius - height + k), y + k, maxX - (radius - height + k), y + k);
            }

        }
    }

    public static void drawCachedPanel(Graphics graphics, int borderColor, int backgroundColor, int x, int y, int width, int height, 
                                       int arcWidth, int arcHeight, int imageWidth, int imageHeight)
    {
        $initClass();
        if(panelCacheEnabled)
        {
            // The key holds width and height as well as imageWidth and imageHeight. The panel is
            // always drawn at the origin; x and y are not used.
            Image img = findCachedImage(panelCache, borderColor, backgroundColor, width, imageWidth, imageHeight, height);
            if(img == null)
            {
                // Starts opaque white as in the box cache, but no transparency pass follows, since
                // fillRect covers every pixel.
                Image image = Image.createImage(width, height);
                Graphics img_g = image.getGraphics();
                img_g.setColor(backgroundColor);
                img_g.fillRect(0, 0, width, height);
                // With border as topColor and background as bottomColor, the outer ellipse equals
                // the background and inner ones shade toward the border. Starting at y -10 puts
                // the ellipses' top 10 pixels above the image.
                drawRoundArcs(img_g, borderColor, backgroundColor, 0, -10, imageWidth, imageHeight);
                graphics.drawImage(image, 0, 0, Display.getDefaultAnchor());
                if(panelCache == null)
                    panelCache = new Hashtable();
                cacheImage(image, panelCache, borderColor, backgroundColor, width, imageWidth, imageHeight, height);
            } else
            {
                graphics.drawImage(img, 0, 0, Display.getDefaultAnchor());
            }
        } else
        {
            // The uncached path draws the same content directly, also at the origin.
            graphics.setColor(backgroundColor);
            graphics.fillRect(0, 0, width, height);
            drawRoundArcs(graphics, borderColor, backgroundColor, 0, -10, imageWidth, imageHeight);
        }
    }

    private static void drawRoundArcs(Graphics graphics, int topColor, int bottomColor, int x, int y, int width, int height)
    {
        int r1 = topColor >> 16 & 0xff;
        int g1 = topColor >> 8 & 0xff;
        int b1 = topColor & 0xff;
        int r2 = bottomColor >> 16 & 0xff;
        int g2 = bottomColor >> 8 & 0xff;
        int b2 = bottomColor & 0xff;
        // Fills nested ellipses that shrink by 2 and shift by 1 each step. The blend weight is
        // current height over starting height, so the outer ellipse gets bottomColor and inner
        // ones move toward topColor.
        for(int h = height; width > 0 && height > 0; width -= 2, height -= 2)
        {
            setBlendedColor(graphics, r1, g1, b1, r2, g2, b2, h, height);
            graphics.fillArc(x, y, width, height, 0, 360);
            // Moving in by 1 while shrinking by 2 keeps the ellipses centred. With width 10 and
            // height 30, five are drawn, the last 2 by 22 at offset 4.
            x++;
            y++;
        }

    }

    /**
     * Packs the blended channels as 0xRRGGBB; the masks keep each channel within its byte.
     */
    private static void setBlendedColor(Graphics graphics, int r1, int g1, int b1, int r2, int g2, int b2, int steps, int currentStep)
    {
        int r = blendChannel(r1, r2, steps, currentStep);
        int g = blendChannel(g1, g2, steps, currentStep);
        int b = blendChannel(b1, b2, steps, currentStep);
        graphics.setColor((r << 16 & 0xff0000) | (g << 8 & 0xff00) | (b & 0xff));
    }

    /**
     * Linear blend in whole percent. Example: c1=0, c2=200, steps 10, step 3 gives 30%, which is
     * 60. steps must be nonzero when the channels differ.
     */
    private static int blendChannel(int c1, int c2, int steps, int currentStep)
    {
        if(c1 == c2)
            return c1;
        // The percent is truncated before the delta. Example: c1 0, c2 255, steps 3, step 1 gives
        // 33% and a value of 84, not 85.
        int percentage = (currentStep * 100) / steps;
        int delta = Display.abs(c1 - c2) * percentage / 100;
        if(c1 > c2)
            return c1 - delta;
        else
            return c1 + delta;
    }

    /**
     * Keys are int arrays, which hash and compare by identity. A fresh array never matches through
     * get, so findCachedImage scans every entry. Each miss adds an entry.
     */
    private static void cacheImage(Image image, Hashtable cache, int topColor, int bottomColor, int arcWidth, int arcHeight, int x, 
                                   int y)
    {
        // Slots are compared by position, and the parameter names don't describe what callers
        // store; the box cache puts radius in arcWidth and width in arcHeight.
        int key[] = {
            topColor, bottomColor, arcWidth, arcHeight, x, y
        };
        // Entries are only added, never replaced, until clearCaches. Both drawing methods store
        // only after a miss, so they add no duplicate keys.
        cache.put(key, image);
    }

    private static Image findCachedImage(Hashtable cache, int topColor, int bottomColor, int arcWidth, int arcHeight, int x, int y)
    {
        if(cache != null)
        {
            // The first match in enumeration order is returned, so a lookup costs time in
            // proportion to the number of cached entries.
            for(Enumeration keys = cache.keys(); keys.hasMoreElements();)
            {
                int key[] = (int[])keys.nextElement();
                Image img = (Image)cache.get(key);
                if(key[0] == topColor && key[1] == bottomColor && key[2] == arcWidth && key[3] == arcHeight && key[4] == x && key[5] == y)
                    return img;
            }

        }
        return null;
    }

    /**
     * Output is h+reflections tall on black. Reflection row i copies source row
     * h-1-i*h/reflections and fades out. Example: h 40, reflections 10 reads rows 39, 35, 31 and
     * so on.
     */
    public static Image reflectImage(Image image, int height, int reflections)
    {
        $initClass();
        int w = image.getWidth();
        int h = image.getHeight();
        // Anchor 20 is TOP|LEFT, so the source sits at the top and the reflection rows lie
        // directly below it.
        Image image2 = Image.createImage(w, h + reflections);
        Graphics g2 = image2.getGraphics();
        g2.setColor(0);
        g2.fillRect(0, 0, w, h + reflections);
        g2.drawImage(image, 0, 0, 20);
        int row[] = new int[w];
        // With reflections 0 the loop is skipped, and the result is the source on a black image of
        // the same size.
        for(int i = 0; i < reflections; i++)
        {
            // Integer division spaces out the sampled rows. When reflections exceeds h, rows
            // repeat: h 4 with reflections 8 reads rows 3, 3, 2, 2, 1, 1, 0, 0.
            int y = h - 1 - i * h / reflections;
            if(y != -1)
                image.getRGB(row, 0, w, 0, y, w, 1);
            // Alpha falls linearly from 255 on the first row; with reflections 10 the rows use
            // 255, 230, 204 and so on.
            int alpha = (255 - (i * 255) / reflections);
            for(int j = 0; j < w; j++)
            {
                // For an opaque pixel the sign-extended shift gives -1, so the new alpha is
                // alpha*alpha/255. Example: 128 becomes 64.
                int rgb = row[j] >> 24;
                // A source alpha of 0 stays 0, so transparent pixels stay transparent. Partial
                // source alphas are combined bitwise with alpha, not multiplied.
                int chnAlpha = ((rgb & alpha) * alpha) / 255;
                row[j] &= 0xffffff;
                row[j] |= chnAlpha << 24;
            }

            // image2 is mutable and therefore opaque, so the faded rows blend against the black
            // fill.
            g2.drawRGB(row, 0, w, 0, h + i, w, 1, true);
        }

        return image2;
    }

    public static Image tintImage(Image image, int color)
    {
        $initClass();
        int width = image.getWidth();
        int height = image.getHeight();
        int imageData[] = new int[width * height];
        // The comparison includes the alpha byte, so opaque white 0xFFFFFFFF is tinted as well.
        image.getRGB(imageData, 0, width, 0, 0, width, height);
        // Every pixel except exactly 0x00FFFFFF becomes color, including color's alpha byte. A
        // color with alpha 0 makes those pixels transparent.
        for(int i = imageData.length; --i >= 0;)
            if(imageData[i] != 0xffffff)
                imageData[i] = color;

        // processAlpha true keeps the untouched 0x00FFFFFF pixels transparent.
        return Image.createRGBImage(imageData, width, height, true);
    }

    public static Image createCircleImage(int width, int height, int color, int blendColor)
    {
        $initClass();
        Image image = Image.createImage(width, height);
        Graphics g = image.getGraphics();
        g.setColor(color);
        // If color is white, the ellipse pixels also read as -1 and become transparent along with
        // the background.
        g.fillArc(0, 0, width, height, 0, 360);
        int clrData[] = new int[width * height];
        image.getRGB(clrData, 0, width, 0, 0, width, height);
        // Undrawn opaque white becomes transparent, as in drawCachedBox.
        for(int i = 0; i < clrData.length; i++)
            if(clrData[i] == -1)
                clrData[i] &= 0xffffff;

        // The remaining opaque pixels, the ellipse, get alpha 0x32.
        for(int i = 0; i < clrData.length; i++)
            if(clrData[i] >>> 24 == 255)
                clrData[i] = (clrData[i] & 0xffffff) | 0x32000000;

        image = Image.createRGBImage(clrData, width, height, true);
        return image;
    }

    public static void clearCaches()
    {
        $initClass();
        // Both tables are dropped; the next cached draw creates them again.
        if(boxCache != null)
        {
            // clear runs before the reference is dropped, so code still holding the table from
            // getBoxCache sees it empty as well.
            boxCache.clear();
            boxCache = null;
        }
        if(panelCache != null)
        {
            panelCache.clear();
            panelCache = null;
        }
    }

    public static final boolean isCacheEnabled()
    {
        $initClass();
        return cacheEnabled;
    }

    /**
     * Turning the cache off keeps the stored images; they are reused if the cache is turned back
     * on.
     */
    public static final void setCacheEnabled(boolean cacheEnabled)
    {
        $initClass();
        ImageUtils.cacheEnabled = cacheEnabled;
    }

    public static final boolean isPanelCacheEnabled()
    {
        $initClass();
        return panelCacheEnabled;
    }

    public static final void setPanelCacheEnabled(boolean panelCacheEnabled)
    {
        $initClass();
        ImageUtils.panelCacheEnabled = panelCacheEnabled;
    }

    public static final Hashtable getBoxCache()
    {
        $initClass();
        return boxCache;
    }

    public static final void setBoxCache(Hashtable boxCache)
    {
        $initClass();
        // The table must map int[] keys of six slots to Image values, or the casts and indexing in
        // findCachedImage fail.
        ImageUtils.boxCache = boxCache;
    }

    public static final Hashtable getPanelCache()
    {
        $initClass();
        return panelCache;
    }

    public static final void setPanelCache(Hashtable panelCache)
    {
        $initClass();
        ImageUtils.panelCache = panelCache;
    }

    /**
     * Caches default to on. $clearState turns them off until initialization runs again.
     */
    public static void staticInit()
    {
        cacheEnabled = true;
        panelCacheEnabled = true;
    }

    // Runs the static initializer once; other threads wait until it has finished.
    public static void $initClass()
    {
        try
        {
            if(initialized == 2)
                return;
            if(initializingThread == Thread.currentThread())
                return;
            // The returned Class object's monitor is the lock that all waiting threads block on.
            Class c = ClassInitGuard.lookupClass("bnmi.a.lc", 60, 0);
            synchronized(c)
            {
                // A loop rather than an if, because wait can return early; interrupts are
                // swallowed and waiting resumes.
                while(initialized == 1)
                {
                    try
                    {
                        c.wait();
                    }
                    catch(InterruptedException e)
                    {
                    }
                }
                if(initialized == 2)
                    return;
                // A failed initialization stays failed until $clearState.
                if(initialized == 3)
                    throw new Exception();
                // Claiming state 1 inside the lock means only one thread runs staticInit. The call
                // itself runs outside the lock, so waiters are not blocked on the monitor's entry.
                initialized = 1;
                initializingThread = Thread.currentThread();
            }
            try
            {
                staticInit();
            }
            catch(Exception e)
            {
                initialized = 3;
                e.printStackTrace();
            }
            if(initialized == 3)
            {
                synchronized(c)
                {
                    initializingThread = null;
                    c.notifyAll();
                }
                // Threads woken here see state 3 and throw as well.
                throw new RuntimeException();
            }
            synchronized(c)
            {
                initialized = 2;
                c.notifyAll();
            }
            ClassInitGuard.markInitialized(30, 60, 0);
            // Cleared outside the lock; other threads already take the early return because state
            // is 2.
            initializingThread = null;
        }
        catch(Throwable undeclared$)
        {
            // rethrow$ rethrows any Throwable unchanged, checked or not. The outer throw never
            // runs and only lets the statement end the method.
            throw rethrow$(undeclared$);
        }
    }

    public static void $clearState()
    {
        // Resets every static field to its default, so the next public call runs staticInit again.
        // Cached images are dropped without calling clear.
        cacheEnabled = false;
        panelCacheEnabled = false;
        boxCache = null;
        panelCache = null;
        initialized = 0;
        initializingThread = null;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        // The unchecked cast through T, inferred as RuntimeException at the call site, lets
        // checked exceptions pass without being declared.
        throw (T) thrown;
    }

}

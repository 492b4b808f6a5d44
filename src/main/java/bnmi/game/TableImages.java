/*
 * Game screens read these images through the getters after loadImages has run. The setters replace
 * one image at a time and never rebuild anything derived from it. The initialized and
 * initializingThread pair guards a once-only initialization that every accessor and the
 * constructor pass through. $clearState returns that pair and all the images to their starting
 * values, so the images stay null until loadImages runs again.
 */
package bnmi.game;

import java.io.IOException;

import javax.microedition.lcdui.Image;

import app.dispatch.ClassInitGuard;
import game.ui.ResourceArchive;

/**
 * Holds the game's shared images as static fields. Every accessor calls $initClass first, but
 * initialization does not load images; loadImages must be called for these fields to be non-null.
 */
public final class TableImages extends ImageCache {
    /**
     * Null until loadImages reaches the cards archive, and it stays null if /game.r fails first.
     */
    public static Image[] cardImages;
    /**
     * Always 2 by 13 after loadImages, so the valid indices are [0..1][0..12].
     */
    public static Image[][] cardFaces;
    public static Image cardBack;
    public static Image phomText;
    public static Image toiText;
    /**
     * Seven slots once the caros archive has opened. Null if that archive or /game.r fails.
     */
    public static Image[] carosImages;
    public static Image roomImage;
    public static Image blackPiece;
    public static Image redPiece;
    public static Image redPieceSmall;
    public static Image blackMark;
    public static Image blackPieceScaled;
    public static Image redPieceSmallScaled;
    public static Image boardSelect;
    public static Image redPieceResized;
    public static Image redPieceSmallResized;
    public static Image pointer;
    /**
     * Volatile so that the unlocked fast-path check for state 2 sees the value another thread set
     * under the lock.
     */
    public static volatile int initialized;
    /**
     * Set only while staticInit runs. It is read outside the lock only to compare with the current
     * thread.
     */
    public static Thread initializingThread;

    /**
     * Creating an instance is what starts initialization. Inside staticInit this call returns at
     * once.
     */
    public TableImages()
    {
        $initClass();
    }

    /**
     * Loads from four archives in order. If /game.r fails to open, the outer catch skips all the
     * others. A failure in the cards, caros or cotuong archive leaves only that archive's fields
     * null or partly filled, and later archives still load.
     */
    public static void loadImages()
    {
        $initClass();
        try
        {
            // Any IOException raised in this block before the cards try is caught by the outer
            // catch, so nothing from the later archives loads.
            ResourceArchive gameArchive = ResourceArchive.open("/game.r", new GameArchiveSource(), new GameArchiveDecoder());
            phomText = gameArchive.getImage("phomtext");
            toiText = gameArchive.getImage("toi");
            // Each archive is closed before the next one is opened.
            gameArchive.close();
            try
            {
                // Opened only after /game.r has been read and closed.
                ResourceArchive cardsArchive = ResourceArchive.open("/cards.r", new CardsArchiveSource(), new CardsArchiveDecoder());

                // Fourteen slots: c0 to c12 from the archive, plus a 26x32 copy of c12 at index
                // 13.
                cardImages = new Image[14];
                cardFaces = new Image[2][13];
                // cardBack is read before the numbered entries.
                cardBack = cardsArchive.getImage("back");
                // Fills from index 12 down to 0, reading entries named "c12" to "c0".
                for(int i = 13; --i >= 0;)
                    cardImages[i] = cardsArchive.getImage((new StringBuffer()).append("c").append(i).toString());

                // Reads "c12" from the archive again instead of reusing cardImages[12].
                cardImages[13] = ImageUtils.scaleImage(cardsArchive.getImage("c12"), 26, 32);
                // Row 0 takes entries b0 to b12 and row 1 takes r0 to r12, 13 per row.
                for(int i = 0; i < 13; i++)
                {
                    cardFaces[0][i] = cardsArchive.getImage((new StringBuffer()).append("b").append(i).toString());
                    cardFaces[1][i] = cardsArchive.getImage((new StringBuffer()).append("r").append(i).toString());
                }
                cardsArchive.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                ResourceArchive carosArchive = ResourceArchive.open("/caros.r", new CarosArchiveSource(), new CarosArchiveDecoder());
                // Slot order follows the names below: 0 "null", 1 "x", 2 "o", then the four fruit
                // entries at 3 to 6.
                carosImages = new Image[7];
                carosImages[0] = carosArchive.getImage("null");
                carosImages[1] = carosArchive.getImage("x");
                carosImages[2] = carosArchive.getImage("o");
                carosImages[3] = carosArchive.getImage("apple");
                carosImages[4] = carosArchive.getImage("strawberry");
                carosImages[5] = carosArchive.getImage("banana");
                carosImages[6] = carosArchive.getImage("pomelo");
                // roomImage comes from the caros archive too, so it is null whenever carosImages
                // failed to open.
                roomImage = carosArchive.getImage("room");
                carosArchive.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                ResourceArchive cotuongArchive = ResourceArchive.open("/cotuong.r", new CotuongArchiveSource(), new CotuongArchiveDecoder());
                // pointer and the four pieces are read first, so the scaling below has its
                // sources.
                pointer = cotuongArchive.getImage("pointer");
                blackPiece = cotuongArchive.getImage("bl");
                redPiece = cotuongArchive.getImage("pl");
                redPieceSmall = cotuongArchive.getImage("sl");
                blackMark = cotuongArchive.getImage("bm");
                // The four derived images below are built from redPiece and redPieceSmall, so both
                // must be loaded above this point. Sizes: 18x253, 26x26, 12x168 and 18x18.
                blackPieceScaled = ImageUtils.scaleImage(redPiece, 18, 253);
                // If redPieceSmall failed to load, this step and the one using it below get no
                // usable source.
                redPieceSmallScaled = ImageUtils.scaleImage(redPieceSmall, 26, 26);
                boardSelect = cotuongArchive.getImage("bs");
                redPieceResized = ImageUtils.scaleImage(redPiece, 12, 168);
                redPieceSmallResized = ImageUtils.scaleImage(redPieceSmall, 18, 18);
                cotuongArchive.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                // Ends the method. Nothing follows the inner block, so this behaves the same as
                // falling through.
                return;
            }
        }
        catch(IOException e)
        {
            // Reached by an IOException from the /game.r part only, because each inner try catches
            // its own IOExceptions.
            e.printStackTrace();
        }
    }

    /**
     * Null until loadImages has run, and again after $clearState.
     */
    public static final Image[] getCardImages()
    {
        $initClass();
        return cardImages;
    }

    /**
     * Replaces the whole array reference. The 14-slot layout that loadImages builds is not
     * checked.
     */
    public static final void setCardImages(Image[] cardImages)
    {
        $initClass();
        TableImages.cardImages = cardImages;
    }

    public static final Image[][] getCardFaces()
    {
        $initClass();
        return cardFaces;
    }

    public static final void setCardFaces(Image[][] cardFaces)
    {
        $initClass();
        TableImages.cardFaces = cardFaces;
    }

    public static final Image getCardBack()
    {
        $initClass();
        return cardBack;
    }

    public static final void setCardBack(Image cardBack)
    {
        $initClass();
        TableImages.cardBack = cardBack;
    }

    public static final Image getPhomText()
    {
        $initClass();
        return phomText;
    }

    public static final void setPhomText(Image phomText)
    {
        $initClass();
        TableImages.phomText = phomText;
    }

    public static final Image getToiText()
    {
        $initClass();
        return toiText;
    }

    public static final void setToiText(Image toiText)
    {
        $initClass();
        TableImages.toiText = toiText;
    }

    public static final Image[] getCarosImages()
    {
        $initClass();
        return carosImages;
    }

    public static final void setCarosImages(Image[] carosImages)
    {
        $initClass();
        TableImages.carosImages = carosImages;
    }

    public static final Image getRoomImage()
    {
        $initClass();
        return roomImage;
    }

    public static final void setRoomImage(Image roomImage)
    {
        $initClass();
        TableImages.roomImage = roomImage;
    }

    public static final Image getBlackPiece()
    {
        $initClass();
        return blackPiece;
    }

    public static final void setBlackPiece(Image blackPiece)
    {
        $initClass();
        TableImages.blackPiece = blackPiece;
    }

    public static final Image getRedPiece()
    {
        $initClass();
        return redPiece;
    }

    /**
     * Replacing redPiece does not rebuild blackPieceScaled or redPieceResized; those were scaled
     * once in loadImages.
     */
    public static final void setRedPiece(Image redPiece)
    {
        $initClass();
        TableImages.redPiece = redPiece;
    }

    public static final Image getRedPieceSmall()
    {
        $initClass();
        return redPieceSmall;
    }

    /**
     * Replacing redPieceSmall does not rebuild redPieceSmallScaled or redPieceSmallResized.
     */
    public static final void setRedPieceSmall(Image redPieceSmall)
    {
        $initClass();
        TableImages.redPieceSmall = redPieceSmall;
    }

    public static final Image getBlackMark()
    {
        $initClass();
        return blackMark;
    }

    public static final void setBlackMark(Image image)
    {
        $initClass();
        blackMark = image;
    }

    /**
     * Built from redPiece at 18x253, not from blackPiece.
     */
    public static final Image getBlackPieceScaled()
    {
        $initClass();
        return blackPieceScaled;
    }

    public static final void setBlackPieceScaled(Image image)
    {
        $initClass();
        blackPieceScaled = image;
    }

    /**
     * Built from redPieceSmall at 26x26.
     */
    public static final Image getRedPieceSmallScaled()
    {
        $initClass();
        return redPieceSmallScaled;
    }

    public static final void setRedPieceSmallScaled(Image image)
    {
        $initClass();
        redPieceSmallScaled = image;
    }

    public static final Image getBoardSelect()
    {
        $initClass();
        return boardSelect;
    }

    public static final void setBoardSelect(Image image)
    {
        $initClass();
        boardSelect = image;
    }

    /**
     * Built from redPiece at 12x168.
     */
    public static final Image getRedPieceResized()
    {
        $initClass();
        return redPieceResized;
    }

    public static final void setRedPieceResized(Image image)
    {
        $initClass();
        redPieceResized = image;
    }

    /**
     * Built from redPieceSmall at 18x18.
     */
    public static final Image getRedPieceSmallResized()
    {
        $initClass();
        return redPieceSmallResized;
    }

    public static final void setRedPieceSmallResized(Image image)
    {
        $initClass();
        redPieceSmallResized = image;
    }

    public static final Image getPointer()
    {
        $initClass();
        return pointer;
    }

    public static final void setPointer(Image image)
    {
        $initClass();
        pointer = image;
    }

    /**
     * The TableImages constructor calls $initClass again. The current thread is already initializingThread,
     * so that nested call returns at once.
     */
    public static void staticInit()
    {
        // The only work done is creating an instance. No field is set here.
        new TableImages();
    }

    // Runs the static initializer once; other threads wait until it has finished.
    public static void $initClass()
    {
        try
        {
            // initialized states: 0 not started, 1 running, 2 done, 3 failed.
            if(initialized == 2)
                return;
            // A re-entrant call from the initializing thread returns here, which lets staticInit
            // run code that itself calls $initClass.
            if(initializingThread == Thread.currentThread())
                return;
            // The returned Class object is the shared monitor for wait and notifyAll, so every
            // caller must receive the same object.
            Class c = ClassInitGuard.lookupClass("bnmi.a.kt", 60, 0);
            synchronized(c)
            {
                // Waits while another thread is initializing. Interrupts are swallowed and the
                // wait continues.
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
                // After a failure, every later call throws until $clearState resets the state to 0.
                if(initialized == 3)
                    throw new Exception();
                // The state is claimed under the lock, so exactly one thread goes on to run the
                // initializer.
                initialized = 1;
                initializingThread = Thread.currentThread();
            }
            try
            {
                // ImageCache is initialized before this class's own staticInit.
                ImageCache.ensureInitialized();
                // An exception from either call leaves the state at 3.
                staticInit();
            }
            catch(Exception e)
            {
                initialized = 3;
                e.printStackTrace();
            }
            // Waiting threads are woken first, then see state 3 and throw as well.
            if(initialized == 3)
            {
                synchronized(c)
                {
                    initializingThread = null;
                    c.notifyAll();
                }
                // The thread that ran the initializer throws too, after clearing
                // initializingThread.
                throw new RuntimeException();
            }
            synchronized(c)
            {
                // Set under the lock so that threads woken by notifyAll see the final state.
                initialized = 2;
                c.notifyAll();
            }
            // Called after state 2 is published. initializingThread is cleared afterwards, outside
            // the lock.
            ClassInitGuard.markInitialized(29, 60, 0);
            initializingThread = null;
        }
        catch(Throwable undeclared$)
        {
            // rethrow$ passes checked exceptions, such as the plain Exception above, up without
            // wrapping them.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns every field to its starting state. The next accessor call reruns initialization, but
     * images come back only through loadImages.
     */
    public static void $clearState()
    {
        cardImages = null;
        cardFaces = null;
        cardBack = null;
        phomText = null;
        toiText = null;
        carosImages = null;
        roomImage = null;
        blackPiece = null;
        redPiece = null;
        redPieceSmall = null;
        blackMark = null;
        blackPieceScaled = null;
        redPieceSmallScaled = null;
        boardSelect = null;
        redPieceResized = null;
        redPieceSmallResized = null;
        pointer = null;
        // Resetting to 0 also clears a failed state 3, so the next accessor call retries
        // initialization.
        initialized = 0;
        initializingThread = null;
    }

    /**
     * T is erased, so the cast is unchecked and any Throwable is thrown unchanged. The declared
     * return type only lets callers write "throw rethrow$(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}

/*
 * Holds only the item id and, when run, tries the saved copy before asking the server.
 */
package game.ui;

/**
 * Fetches one item image apart from the caller: from the record store when it was saved there
 * before, otherwise by asking the server, whose answer GameImages.storeItem puts in place.
 */
final class ItemLoader implements Runnable {

    private final int itemId;

    /**
     * The cache key ("as" and the id) is not kept; loadCachedItem builds it again from the id.
     */
    ItemLoader(final String key, final int itemId) {
        this.itemId = itemId;
    }

    public void run() {
        // The server is asked only when nothing saved was found for the id, which is passed as
        // text.
        if (GameImages.loadCachedItem(String.valueOf(itemId)) == null) {
            Navigator.getInstance().requestItemImage(itemId);
        }
    }
}

/*
 * Meant to run on its own thread. If the image cache has no entry for the item id, it sends the
 * server a request and returns without waiting for the reply.
 */
package bnmi.game;

/**
 * Fetches one item image apart from the caller: from the record store when it was saved there
 * before, otherwise by asking the server, whose answer (ServerMessageHandler.showAvatar) puts it in place.
 */
final class ItemLoader implements Runnable {
   private final int itemId;

   /** The cache key ("as" and the id) is not kept; ImageCache.lookupItemImage builds it again from the id. */
   ItemLoader(String key, int itemId) {
      this.itemId = itemId;
   }

   public void run() {
      if (ImageCache.lookupItemImage(String.valueOf(itemId)) == null) {
         Network.getInstance().requestItemImage(itemId);
      }
   }
}

/*
 * Run apart from the caller, it checks the avatar cache for one id and asks the server only on a
 * miss.
 */
package bnmi.game;

/**
 * Fetches one avatar image apart from the caller: from the record store when it was saved there
 * before, otherwise by asking the server, whose answer (ServerMessageHandler.postEvent) puts it in place.
 */
final class AvatarLoader implements Runnable {
   private final short avatarId;

   /** The cache key ("av" and the id) is not kept; ImageCache.lookupAvatar builds it again from the id. */
   AvatarLoader(String key, short avatarId) {
      this.avatarId = avatarId;
   }

   public void run() {
      // A cache hit ends the run with no request sent.
      if (ImageCache.lookupAvatar(String.valueOf(avatarId)) == null) {
         Network.getInstance().requestAvatar(avatarId);
      }
   }
}

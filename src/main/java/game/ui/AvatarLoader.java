/*
 * Holds only an avatar id; each run does the lookup once and keeps no result.
 */
package game.ui;

/**
 * Fetches one avatar image apart from the caller: from the record store when it was saved there
 * before, otherwise by asking the server, whose answer GameImages.storeAvatar puts in place.
 */
final class AvatarLoader implements Runnable {

    private final short avatarId;

    /**
     * The cache key ("av" and the id) is not kept; loadCachedAvatar builds it again from the id.
     */
    AvatarLoader(final String key, final short avatarId) {
        this.avatarId = avatarId;
    }

    public void run() {
        // Only a null from the cache sends a request; the server's answer is then taken in by
        // GameImages.storeAvatar, not by this loader.
        if (GameImages.loadCachedAvatar(String.valueOf(avatarId)) == null) {
            Navigator.getInstance().requestAvatar(avatarId);
        }
    }
}

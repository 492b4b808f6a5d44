/*
 * Loads the game's static pictures from two resource archives into public static fields, and keeps
 * a keyed cache of avatar and item pictures. loadIcons and loadGameImages each open an archive,
 * read named entries, derive scaled copies and close it. loadIcons also composes the frame grids
 * through buildAvatarFrame, which leaves the shared badge field holding whatever badge it loaded
 * last. loadAvatar and loadItemImage answer at once from imageCache; on a miss they seed a
 * placeholder and, for a nonzero id, start a background loader. storeAvatar and storeItem replace
 * entries and persist them in ImageStore, while loadCachedAvatar and loadCachedItem refill the
 * cache from that store.
 */
package game.ui;

import java.io.IOException;
import java.util.Hashtable;

import app.dispatch.ClassInitGuard;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Загрузчик и хранилище статических картинок игры: иконки из /icons.r,
 * игровые картинки из /game.r, логотип и кэш аватаров и предметов.
 *
 *  ПАКОВКА:
 *
 *   /icons.r:
 *    • "games", "mainmenu" — ленты иконок (масштабируются до кадров 32×32)
 *    • "av0"    — дефолтный аватар
 *    • "r0/r1/r2" — иконки рангов
 *    • "stat", "lock", "coin", "msgN/msgO/msgR", "on/off", "star", "item",
 *      "slider", "sliderthumb"
 *    • "b0/b1/b2", "p0/p1/p2" — фон фрейма и badge (3 варианта)
 *
 *   /game.r:
 *    • "a0/a1/a2/a3" — кнопки игровых действий
 *    • "aup", "ok", "owner"
 *    • "bg" — фон игры (растягивается под экран)
 *
 *  Аватары и предметы кэшируются в imageCache с префиксами "av" и "as".
 *  Пока картинки нет в кэше, отдаётся заглушка, а для ненулевого id
 *  загрузка запускается в отдельном потоке; результат кладётся обратно
 *  через storeAvatar/storeItem — в imageCache и в ImageStore.
 */
public class GameImages {
    public static Image logo;
    public static Image mainMenu;
    public static Image mainMenuScaled;
    public static Image games;
    public static Image gamesScaled;
    public static Image defaultAvatar;
    public static Image[] rankIcons;
    public static Image statIcon;
    /**
     * Rows are indexed by VIP level 0–2, with one composed frame per badge slot: five slots for
     * avatars and three for items; the outer arrays come from the static initializer.
     */
    public static Image[][] avatarImages;
    public static Image[][] itemImages;
    /**
     * Each buildAvatarFrame call overwrites this, so after loadIcons it holds the badge of the
     * last frame built: the level 2 badge on large screens, p0 otherwise.
     */
    public static Image badge;
    public static Image lock;
    public static Image coin;
    private static Image defaultItem;
    public static Image[] messageIcons;
    public static Image on;
    public static Image off;
    public static Image star;
    public static Image[] actionImages;
    public static Image arrowUp;
    public static Image slider;
    public static Image sliderThumb;
    public static Image ownerIcon;
    public static Image okButton;
    public static Image background;
    private static GameImages instance;
    /**
     * Maps "av"+id and "as"+id to images; Hashtable rejects null values, so every image put here
     * must be non-null.
     */
    private static Hashtable imageCache;

    protected GameImages() {
        new Hashtable();
    }

    public static void loadIcons() {
        // An IOException stops loading at the failing entry: fields assigned before it keep their
        // new images and the rest keep their previous values.
        try {
            final ResourceArchive arc = ResourceArchive.open("/icons.r", null, null);

            GameImages.games = arc.loadImage("games");
            // The strip holds square frames stacked vertically, so height/width counts them and
            // the shift by 5 multiplies by 32; e.g. a 48×240 strip counts 5 frames and is resized
            // to 32×160. A trailing partial frame is not counted, so the whole strip is squeezed
            // into count × 32 rows.
            final int h = GameImages.games.getHeight() / GameImages.games.getWidth();
            GameImages.gamesScaled = ImageUtil.resizeImage(GameImages.games, 32, h << 5);

            GameImages.mainMenu = arc.loadImage("mainmenu");
            final int hm = GameImages.mainMenu.getHeight() / GameImages.mainMenu.getWidth();
            GameImages.mainMenuScaled = ImageUtil.resizeImage(GameImages.mainMenu, 32, hm << 5);

            GameImages.defaultAvatar = arc.loadImage("av0");

            GameImages.rankIcons = new Image[3];
            GameImages.rankIcons[0] = arc.loadImage("r0");
            GameImages.rankIcons[1] = arc.loadImage("r1");
            GameImages.rankIcons[2] = arc.loadImage("r2");
            GameImages.statIcon = arc.loadImage("stat");

            GameImages.lock = arc.loadImage("lock");
            GameImages.coin = arc.loadImage("coin");
            GameImages.messageIcons = new Image[]{
                    arc.loadImage("msgN"),
                    arc.loadImage("msgO"),
                    arc.loadImage("msgR")
            };
            GameImages.on = arc.loadImage("on");
            GameImages.defaultItem = arc.loadImage("item");
            GameImages.off = arc.loadImage("off");
            GameImages.star = arc.loadImage("star");
            GameImages.slider = arc.loadImage("slider");
            GameImages.sliderThumb = arc.loadImage("sliderthumb");

            // The outer arrays must already exist; items use the cropped, empty variant and cover
            // badge slots 0–2.
            GameImages.itemImages[0] = new Image[3];
            GameImages.itemImages[1] = new Image[3];
            GameImages.itemImages[2] = new Image[3];
            for (int i = 0; i < 3; ++i) {
                GameImages.itemImages[0][i] = buildAvatarFrame(arc, 0, i, true);
                GameImages.itemImages[1][i] = buildAvatarFrame(arc, 1, i, true);
                GameImages.itemImages[2][i] = buildAvatarFrame(arc, 2, i, true);
            }

            // Avatars keep the full background height and cover all five badge slots 0–4.
            GameImages.avatarImages[0] = new Image[5];
            GameImages.avatarImages[1] = new Image[5];
            GameImages.avatarImages[2] = new Image[5];
            for (int i = 0; i < 5; ++i) {
                GameImages.avatarImages[0][i] = buildAvatarFrame(arc, 0, i, false);
                GameImages.avatarImages[1][i] = buildAvatarFrame(arc, 1, i, false);
                GameImages.avatarImages[2][i] = buildAvatarFrame(arc, 2, i, false);
            }
            arc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadGameImages() {
        try {
            final ResourceArchive arc = ResourceArchive.open("/game.r", null, null);

            GameImages.actionImages = new Image[4];
            for (int i = 0; i < 4; ++i) {
                GameImages.actionImages[i] = arc.loadImage("a" + i);
            }
            GameImages.arrowUp = arc.loadImage("aup");
            GameImages.okButton = arc.loadImage("ok");
            GameImages.ownerIcon = arc.loadImage("owner");
            final Image bg = arc.loadImage("bg");
            // Stretched to the screen size read at load time; a later size change takes effect
            // only after another call.
            GameImages.background = ImageUtil.resizeImage(bg, DisplayManager.getScreenWidth(), DisplayManager.getScreenHeight());
            arc.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Собирает фрейм из фона b0/b1/b2 и накидывает badge p0/p1/p2
     * по числу slotIndex (от 0 до 4). Варианты 1 и 2 берутся только
     * при UiColors.isLargeScreen(), иначе — b0/p0.
     * При empty фон обрезается на 10 пикселей сверху и снизу.
     */
    private static Image buildAvatarFrame(final ResourceArchive arc, final int vipLevel, final int slotIndex, final boolean empty) {
        Image bgFrame;
        // Level 0, any other level, or a small screen all fall back to b0/p0, so on small screens
        // the three rows are identical.
        if (UiColors.isLargeScreen() && vipLevel == 1) {
            bgFrame = arc.loadImage("b1");
            GameImages.badge = arc.loadImage("p1");
        } else if (UiColors.isLargeScreen() && vipLevel == 2) {
            bgFrame = arc.loadImage("b2");
            GameImages.badge = arc.loadImage("p2");
        } else {
            bgFrame = arc.loadImage("b0");
            GameImages.badge = arc.loadImage("p0");
        }

        Image avatar;
        if (empty) {
            // e.g. a 40×60 background gives a 40×40 canvas, which the draw below fills from source
            // row 10.
            avatar = Image.createImage(bgFrame.getWidth(), bgFrame.getHeight() - 20);
        } else {
            avatar = Image.createImage(bgFrame.getWidth(), bgFrame.getHeight());
        }
        final Graphics g = avatar.getGraphics();
        final int w = avatar.getWidth();
        final int h = avatar.getHeight();
        if (empty) {
            g.drawRegion(bgFrame, 0, 10, w, h, 0, 0, 0, DisplayManager.getAnchor());
        } else {
            g.drawImage(bgFrame, 0, 0, DisplayManager.getAnchor());
        }

        // Badge'и по слотам: 1 — слева, 2 — справа, 3 — сверху, 4 — снизу.
        // Без break: каждый слот рисует и все слоты с меньшим номером.
        switch (slotIndex) {
            // Offsets use (h - badge height) >> 1 because subtraction binds tighter than the
            // shift. Slots 2 to 4 draw rotated copies through drawRegion's transform argument, and
            // slot 1 draws the badge as is.
            case 4:
                g.drawRegion(GameImages.badge, 0, 0, GameImages.badge.getWidth(), GameImages.badge.getHeight(), 6, 0 + (h - GameImages.badge.getHeight() >> 1), w + 0 - GameImages.badge.getWidth(), DisplayManager.getAnchor());
            case 3:
                g.drawRegion(GameImages.badge, 0, 0, GameImages.badge.getWidth(), GameImages.badge.getHeight(), 5, 0 + (h - GameImages.badge.getHeight() >> 1), 0, DisplayManager.getAnchor());
            case 2:
                g.drawRegion(GameImages.badge, 0, 0, GameImages.badge.getWidth(), GameImages.badge.getHeight(), 3, w - GameImages.badge.getWidth(), 0 + (h - GameImages.badge.getHeight() >> 1), DisplayManager.getAnchor());
            case 1:
                g.drawImage(GameImages.badge, 0, 0 + (avatar.getHeight() >> 1) - (GameImages.badge.getHeight() >> 1), DisplayManager.getAnchor());
            // Slot 0 and any value outside 1–4 land here directly, giving a frame with no badge.
            default:
                final int[] rgb = new int[w * h];
                avatar.getRGB(rgb, 0, w, 0, 0, w, h);
                for (int i = 0; i < rgb.length; ++i) {
                    // -1 is opaque white, 0xFFFFFFFF; the mask leaves 0x00FFFFFF, whose alpha is
                    // zero, and createRGBImage with processAlpha true renders that as transparent.
                    // Only exactly white pixels change.
                    if (rgb[i] == -1) {
                        // белые пиксели делаем прозрачными
                        rgb[i] &= 0xFFFFFF;  // убрать alpha но оставить RGB
                    }
                }
                // A new image is built because a mutable canvas image is opaque, so transparency
                // can come only from the copied pixel array.
                return Image.createRGBImage(rgb, w, h, true);
        }
    }

    /**
     * Грузит дефолтный лого-баннер. Resize до 60×30, если экран < 176 шириной.
     */
    public static void loadLogo() {
        try {
            // On failure the logo keeps its previous value.
            GameImages.logo = ClassInitGuard.loadImage("/lg.png", 60, 1);
            // Screens narrower than 176 get a fixed 60×30 copy; wider ones keep the loaded image
            // unchanged.
            if (DisplayManager.getScreenWidth() < 176) {
                GameImages.logo = ImageUtil.resizeImage(GameImages.logo, 60, 30);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Возвращает AvatarInfo с картинкой из кэша. Если её там нет — с
     * дефолтным аватаром (он же кладётся в кэш), а для ненулевого id
     * загрузка запускается через AvatarLoader в отдельном потоке.
     */
    public static AvatarInfo loadAvatar(final short avatarId) {
        // Needs loadIcons first, since a null defaultAvatar would make Hashtable.put throw.
        final String key = "av" + String.valueOf(avatarId);
        final Image cached = (Image) GameImages.imageCache.get(key);
        final AvatarInfo avatarInfo = new AvatarInfo();
        avatarInfo.id = avatarId;
        if (cached != null) {
            avatarInfo.image = cached;
            return avatarInfo;
        }
        avatarInfo.image = GameImages.defaultAvatar;
        // Caching the placeholder means later calls for the same id hit the cache and start no
        // second loader thread. Id 0 never starts one and keeps the default until storeAvatar
        // replaces it.
        GameImages.imageCache.put(key, avatarInfo.image);
        if (avatarId != 0) {
            final Thread t = new Thread(new AvatarLoader(key, avatarId));
            t.start();
        }
        return avatarInfo;
    }

    public static void storeAvatar(final AvatarInfo avatarInfo) {
        // A null avatarInfo is ignored. Otherwise the cached entry, including any placeholder, is
        // overwritten so later loadAvatar calls return the new image; a null image makes the put
        // throw.
        if (avatarInfo != null) {
            final String k = "av" + avatarInfo.id;
            GameImages.imageCache.put(k, avatarInfo.image);
            ImageStore.store(k, avatarInfo.image);
        }
    }

    /**
     * Грузит item (предметы) — ключи кэша с префиксом "as".
     */
    public static Image loadItemImage(final int itemId) {
        // Uses the same scheme as loadAvatar but returns the image itself; the placeholder is
        // defaultItem from loadIcons, which must be non-null here.
        final String key = "as" + String.valueOf(itemId);
        final Image cached = (Image) GameImages.imageCache.get(key);
        if (cached != null) {
            return cached;
        }
        final Image defaultItem = GameImages.defaultItem;
        GameImages.imageCache.put(key, defaultItem);
        if (itemId != 0) {
            final Thread t2 = new Thread(new ItemLoader(key, itemId));
            t2.start();
        }
        return defaultItem;
    }

    public static void storeItem(final ItemInfo itemInfo) {
        if (itemInfo != null) {
            final String k = "as" + itemInfo.id;
            // Remove then put leaves a single entry under the key holding the new image, which
            // ImageStore also persists.
            GameImages.imageCache.remove(k);
            GameImages.imageCache.put(k, itemInfo.image);
            ImageStore.store(k, itemInfo.image);
        }
    }

    static Image loadCachedAvatar(final String id) {
        final String key = "av" + id;
        // Only the in-memory cache is filled from ImageStore; on a miss the cache is left
        // untouched and null is returned, so callers must handle null.
        final Image image = ImageStore.load(key);
        if (image != null) {
            GameImages.imageCache.put(key, image);
        }
        return image;
    }

    static Image loadCachedItem(final String id) {
        // id is already a string, so "as"+id must match the key storeItem wrote, e.g. "as17" for
        // item 17.
        final String key = "as" + id;
        final Image image = ImageStore.load(key);
        if (image != null) {
            GameImages.imageCache.put(key, image);
            return image;
        }
        return null;
    }

    public static final GameImages getInstance() {
        // Holds the object created in the static initializer unless setInstance replaced it.
        return GameImages.instance;
    }

    public static final void setInstance(final GameImages instance) {
        GameImages.instance = instance;
    }

    public static final Image getLogo() {
        return GameImages.logo;
    }

    public static final void setLogo(final Image logo) {
        GameImages.logo = logo;
    }

    public static final Image getMainMenu() {
        return GameImages.mainMenu;
    }

    public static final void setMainMenu(final Image mainMenu) {
        GameImages.mainMenu = mainMenu;
    }

    public static final Image getMainMenuScaled() {
        return GameImages.mainMenuScaled;
    }

    public static final void setMainMenuScaled(final Image mainMenuScaled) {
        GameImages.mainMenuScaled = mainMenuScaled;
    }

    public static final Image getGames() {
        return GameImages.games;
    }

    public static final void setGames(final Image games) {
        GameImages.games = games;
    }

    public static final Image getGamesScaled() {
        return GameImages.gamesScaled;
    }

    public static final void setGamesScaled(final Image gamesScaled) {
        GameImages.gamesScaled = gamesScaled;
    }

    public static final Image getDefaultAvatar() {
        return GameImages.defaultAvatar;
    }

    public static final void setDefaultAvatar(final Image defaultAvatar) {
        // Entries already cached as placeholders keep the old image; only later misses pick up the
        // new one.
        GameImages.defaultAvatar = defaultAvatar;
    }

    public static final Image[] getRankIcons() {
        return GameImages.rankIcons;
    }

    public static final void setRankIcons(final Image[] rankIcons) {
        GameImages.rankIcons = rankIcons;
    }

    public static final Image getStatIcon() {
        return GameImages.statIcon;
    }

    public static final void setStatIcon(final Image statIcon) {
        GameImages.statIcon = statIcon;
    }

    public static final Image[][] getAvatarImages() {
        return GameImages.avatarImages;
    }

    public static final void setAvatarImages(final Image[][] avatarImages) {
        GameImages.avatarImages = avatarImages;
    }

    public static final Image[][] getItemImages() {
        return GameImages.itemImages;
    }

    public static final void setItemImages(final Image[][] itemImages) {
        GameImages.itemImages = itemImages;
    }

    public static final Image getBadge() {
        return GameImages.badge;
    }

    public static final void setBadge(final Image badge) {
        // buildAvatarFrame reassigns badge on every call, so a value set here lasts only until
        // frames are built again.
        GameImages.badge = badge;
    }

    public static final Image getLock() {
        return GameImages.lock;
    }

    public static final void setLock(final Image lock) {
        GameImages.lock = lock;
    }

    public static final Image getCoin() {
        return GameImages.coin;
    }

    public static final void setCoin(final Image coin) {
        GameImages.coin = coin;
    }

    public static final Image getDefaultItem() {
        return GameImages.defaultItem;
    }

    public static final void setDefaultItem(final Image defaultItem) {
        // As with setDefaultAvatar, item placeholders already in the cache keep the old image.
        GameImages.defaultItem = defaultItem;
    }

    public static final Image[] getMessageIcons() {
        return GameImages.messageIcons;
    }

    public static final void setMessageIcons(final Image[] messageIcons) {
        GameImages.messageIcons = messageIcons;
    }

    public static final Image getOn() {
        return GameImages.on;
    }

    public static final void setOn(final Image on) {
        GameImages.on = on;
    }

    public static final Image getOff() {
        return GameImages.off;
    }

    public static final void setOff(final Image off) {
        GameImages.off = off;
    }

    public static final Image getStar() {
        return GameImages.star;
    }

    public static final void setStar(final Image star) {
        GameImages.star = star;
    }

    public static final Image[] getActionImages() {
        return GameImages.actionImages;
    }

    public static final void setActionImages(final Image[] actionImages) {
        GameImages.actionImages = actionImages;
    }

    public static final Image getArrowUp() {
        return GameImages.arrowUp;
    }

    public static final void setArrowUp(final Image arrowUp) {
        GameImages.arrowUp = arrowUp;
    }

    public static final Image getSlider() {
        return GameImages.slider;
    }

    public static final void setSlider(final Image slider) {
        GameImages.slider = slider;
    }

    public static final Image getSliderThumb() {
        return GameImages.sliderThumb;
    }

    public static final void setSliderThumb(final Image sliderThumb) {
        GameImages.sliderThumb = sliderThumb;
    }

    public static final Image getOwnerIcon() {
        return GameImages.ownerIcon;
    }

    public static final void setOwnerIcon(final Image ownerIcon) {
        GameImages.ownerIcon = ownerIcon;
    }

    public static final Image getOkButton() {
        return GameImages.okButton;
    }

    public static final void setOkButton(final Image okButton) {
        GameImages.okButton = okButton;
    }

    public static final Image getBackground() {
        return GameImages.background;
    }

    public static final void setBackground(final Image background) {
        GameImages.background = background;
    }

    public static final Hashtable getImageCache() {
        return GameImages.imageCache;
    }

    public static final void setImageCache(final Hashtable imageCache) {
        // Replacing the table drops every cached avatar and item, and a null table makes every
        // lookup throw.
        GameImages.imageCache = imageCache;
    }

    static {
        // Runs on first use of the class, so the outer frame arrays and the cache exist before
        // loadIcons or any lookup touches them.
        GameImages.instance = new GameImages();
        GameImages.itemImages = new Image[3][];
        GameImages.avatarImages = new Image[3][];
        GameImages.imageCache = new Hashtable();
    }
}

/*
 * Loads and holds the client's images in static fields and caches avatar and item images by key.
 * loadLogo, loadIcons and loadGameImages read bundled resources and fill the fields. getAvatar and
 * getItemImage answer from a Hashtable; on a miss they cache and return a placeholder at once and
 * start an AvatarLoader or ItemLoader thread for the id. putAvatar and putItemImage store an image
 * both in the table and in ImageStore, and lookupAvatar and lookupItemImage pull saved images from
 * ImageStore into the table. Every entry point first calls ensureInitialized, which runs
 * initStatics once; release clears everything and resets that state.
 */
package bnmi.game;

import java.io.IOException;
import java.util.Hashtable;

import app.dispatch.ClassInitGuard;
import game.ui.ImageStore;
import game.ui.ResourceArchive;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Everything lives in static fields; the single instance made by initStatics carries no state of
 * its own.
 */
public class ImageCache {
  /**
   * Set by loadLogo, which shrinks it on narrow screens.
   */
  public static Image logo;

  public static Image mainMenuIcon;

  /**
   * A copy of mainMenuIcon made by loadIcons, 32 px wide with the height set by the icon's ratio.
   */
  public static Image mainMenuIconScaled;

  public static Image gamesIcon;

  public static Image gamesIconScaled;

  public static Image defaultAvatar;

  /**
   * Three images, r0, r1 and r2, from /icons.r, indexed 0 to 2.
   */
  public static Image[] rankIcons;

  public static Image statIcon;

  /**
   * avatarFrames and itemFrames are outer arrays of 3 levels created by initStatics. loadIcons
   * fills their rows with 5 and 3 frames respectively.
   */
  public static Image[][] avatarFrames;

  public static Image[][] itemFrames;

  public static Image overlayImage;

  public static Image lockIcon;

  public static Image coinIcon;

  /**
   * The placeholder getItemImage caches and returns for items not yet loaded. It is private unlike
   * the other icons, but is reachable through getItemIcon and setItemIcon.
   */
  private static Image itemIcon;

  /**
   * Three images, msgN, msgO and msgR, in that order.
   */
  public static Image messageIcons[];

  public static Image onIcon;

  public static Image offIcon;

  public static Image starIcon;

  /**
   * Four images, a0 to a3, from /game.r.
   */
  public static Image arrowIcons[];

  public static Image upArrow;

  public static Image sliderImage;

  public static Image sliderThumb;
  public static Image ownerIcon;
  public static Image okIcon;
  /**
   * loadGameImages replaces it with a copy stretched to the screen, so the unscaled image is not
   * kept.
   */
  public static Image backgroundImage;
  /**
   * Maps "av" and "as" keys to Image values for avatars and items.
   */
  private static Hashtable imageCache;

  protected ImageCache() {
    // When this runs inside initStatics, the current thread is initThread, so this call returns at
    // once.
    ensureInitialized();
    new Hashtable();
  }

  /**
   * Its first ensureInitialized call creates the outer frame arrays that the loops below fill.
   * Every name read must exist in /icons.r.
   */
  public static void loadIcons() {
    ensureInitialized();
    try {
      ResourceArchive rar = ResourceArchive.create("/icons.r", null, null);
      gamesIcon = rar.getImage("games");
      // Whole-number height-to-width ratio: a 20x40 icon gives 2, so it is scaled to 32x64.
      int iconScale = gamesIcon.getHeight() / gamesIcon.getWidth();
      gamesIconScaled =
          ImageUtils.scaleImage(gamesIcon, 32, 32 * iconScale);
      mainMenuIcon = rar.getImage("mainmenu");
      // The same ratio rule as the games icon: a square icon gives 1 and becomes 32x32.
      iconScale = mainMenuIcon.getHeight() / mainMenuIcon.getWidth();
      mainMenuIconScaled =
          ImageUtils.scaleImage(mainMenuIcon, 32, 32 * iconScale);
      // av0 also serves as the placeholder that getAvatar caches for ids not yet loaded.
      defaultAvatar = rar.getImage("av0");
      rankIcons = new Image[]{rar.getImage("r0"), rar.getImage("r1"),
              rar.getImage("r2")};
      statIcon = rar.getImage("stat");
      lockIcon = rar.getImage("lock");
      coinIcon = rar.getImage("coin");
      messageIcons =
          new Image[]{rar.getImage("msgN"), rar.getImage("msgO"),
              rar.getImage("msgR")};
      onIcon = rar.getImage("on");
      itemIcon = rar.getImage("item");
      offIcon = rar.getImage("off");
      starIcon = rar.getImage("star");
      sliderImage = rar.getImage("slider");
      sliderThumb = rar.getImage("sliderthumb");
      // Item frames come in 3 variants and avatar frames in 5, indexed [level][which].
      itemFrames[0] = new Image[3];
      itemFrames[1] = new Image[3];
      itemFrames[2] = new Image[3];
      for (int i = 0; i < 3; i++) {
        // Item frames are built with half set to true and avatar frames with half set to false, so
        // item frames come out 20 px shorter.
        itemFrames[0][i] = buildFrame(rar, 0, i, true);
        itemFrames[1][i] = buildFrame(rar, 1, i, true);
        itemFrames[2][i] = buildFrame(rar, 2, i, true);
      }

      avatarFrames[0] = new Image[5];
      avatarFrames[1] = new Image[5];
      avatarFrames[2] = new Image[5];
      for (int i = 0; i < 5; i++) {
        avatarFrames[0][i] = buildFrame(rar, 0, i, false);
        avatarFrames[1][i] = buildFrame(rar, 1, i, false);
        avatarFrames[2][i] = buildFrame(rar, 2, i, false);
      }
      // On an IOException, images read before the failure stay set and the rest keep their
      // previous values.
      rar.free();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads /game.r into the arrow, ok, owner and background fields. The background is stretched to
   * the screen size at the time of the call, so a later size change needs another call.
   */
  public static void loadGameImages() {
    ensureInitialized();
    try {
      ResourceArchive rar = ResourceArchive.create("/game.r", null, null);
      // A new array on every call. If an IOException stops the loop part way, the remaining slots
      // stay null.
      arrowIcons = new Image[4];
      for (int i = 0; i < arrowIcons.length; i++) {
        arrowIcons[i] = rar.getImage("a" + i);
      }
      upArrow = rar.getImage("aup");
      okIcon = rar.getImage("ok");
      ownerIcon = rar.getImage("owner");
      backgroundImage = rar.getImage("bg");
      // The background is stretched to the full display size whatever its own aspect ratio.
      backgroundImage = ImageUtils.scaleImage(backgroundImage, Display.getScreenWidth(), Display.getScreenHeight());
      rar.free();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one frame image. It picks the background and overlay for the level, copies the
   * background whole or trimmed, draws up to four rotated copies of the overlay for the variant,
   * then turns pure white transparent.
   */
  private static Image buildFrame(ResourceArchive rar, int level, int which,
      boolean half) {

    Image bg = null;
    // Level 1 and 2 art is used only when the palette is ready; otherwise every level falls back
    // to the level-0 art.
    if (UiColors.getReady() && (level == 1)) {
      bg = rar.getImage("b1");
      // overlayImage is a shared field overwritten on every call, so after loadIcons it holds the
      // overlay of the last frame built.
      overlayImage = rar.getImage("p1");
    } else if (UiColors.getReady() && (level == 2)) {
      bg = rar.getImage("b2");
      overlayImage = rar.getImage("p2");
    } else {
      bg = rar.getImage("b0");
      overlayImage = rar.getImage("p0");
    }

    Image image;

    if (half) {
      // A half frame is 20 px shorter and is drawn from row 10 of the background, trimming 10 px
      // at top and bottom: an 80 px tall background gives 60 px, rows 10 to 69.
      image = Image.createImage(bg.getWidth(), bg.getHeight() - 20);
    } else {
      image = Image.createImage(bg.getWidth(), bg.getHeight());
    }
    Graphics g = image.getGraphics();

    int left = 0;
    int top = 0;

    // left and top are 0, so right and bottom are the frame's own width and height; the offsets
    // below are computed from them.
    int right = left + image.getWidth();
    int bottom = top + image.getHeight();

    if (half) {
      // For a half frame, the copied region starts at row 10 of the background and is exactly as
      // tall as the frame.
      g.drawRegion(bg, 0, 10, right - left, bottom - top, 0, left, top,
          Display.getAnchor());
    } else {
      g.drawImage(bg, left, top, Display.getAnchor());
    }

    // each variant also draws the overlays of all lower variants
    switch (which) {
      // The cases fall through on purpose; a value of 0 or above 4 draws no overlay.
      case 4:
        // The shift binds after the subtraction, so this is (height - overlay height) / 2: a 60 px
        // frame and 20 px overlay give 20.
        g.drawRegion(overlayImage, 0, 0, overlayImage.getWidth(), overlayImage
                .getHeight(), Sprite.TRANS_ROT270, left
                + (bottom - top - overlayImage.getHeight() >> 1), right - left
                - overlayImage.getWidth(), Display.getAnchor());
      // Variant 3 and up: the overlay turned 90 degrees at the top edge, with x set to (frame
      // height - overlay height) / 2. A 60 px frame and a 20 px overlay put it at x 20, y 0.
      case 3:
        g.drawRegion(overlayImage, 0, 0, overlayImage.getWidth(), overlayImage
                .getHeight(), Sprite.TRANS_ROT90, left
                + (bottom - top - overlayImage.getHeight() >> 1), 0,
                Display.getAnchor());
      // Variant 2 and up: the overlay turned 180 degrees, flush with the right edge, with y set to
      // (frame height - overlay height) / 2.
      case 2:
        g.drawRegion(overlayImage, 0, 0, overlayImage.getWidth(), overlayImage
                .getHeight(), Sprite.TRANS_ROT180, right - overlayImage.getWidth(),
                left + (bottom - top - overlayImage.getHeight() >> 1),
                Display.getAnchor());
      case 1:
        // Variant 1 and up: the unturned overlay at the left edge. The two heights are halved
        // separately, so a 60 px frame and a 21 px overlay give y = 30 - 10 = 20.
        g.drawImage(overlayImage, left, top + (bottom - top >> 1)
                - (overlayImage.getHeight() >> 1), Display.getAnchor());
        break;
    }

    // make opaque white pixels transparent
    int[] rgb = new int[image.getWidth() * image.getHeight()];
    // Reads every pixel as ARGB, row after row, with scanlength equal to the width.
    image.getRGB(rgb, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    for (int i = 0; i < rgb.length; i++) {
      // Only exact opaque white matches; near-white pixels keep their colour.
      if (rgb[i] == 0xFFFFFFFF) {
        // Clearing the top byte keeps the colour bits but sets alpha to 0, so 0xFFFFFFFF becomes
        // 0x00FFFFFF.
        rgb[i] &= 0x00FFFFFF;
      }
    }
    // processAlpha must be true or the cleared alpha bytes would be ignored and the pixels stay
    // opaque.
    image = Image.createRGBImage(rgb, image.getWidth(), image.getHeight(), true);
    return image;
  }

  /**
   * Loads lg.png through ClassInitGuard rather than from the archives.
   */
  public static void loadLogo() {
    ensureInitialized();
    try {
      // keeps the IOException handler below legal
      if (false) {
        throw (IOException) null;
      }

      logo = ClassInitGuard.loadImage("/lg.png", 60, 0);

      // Screens narrower than 176 px get the logo at 60x30.
      if ((Display.getScreenWidth() < 176)) {
        // Always 60x30, whatever the source size, so a logo of a different ratio is stretched.
        logo = ImageUtils.scaleImage(logo, 60, 30);
      }

    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * On a hit, returns a new holder carrying the cached image. On a miss, it returns a holder with
   * the default avatar, caches that under the key and, for a non-zero id, starts a loader with the
   * key and id.
   */
  public static AvatarHolder getAvatar(short id) {
    ensureInitialized();
    String name = "av" + String.valueOf(id);
    // Keys are "av" plus the id, so id 7 becomes "av7".
    Image result = (Image) imageCache.get(name);
    // A new holder is returned on every call, even on a cache hit.
    AvatarHolder avatar = new AvatarHolder();
    avatar.id = id;
    if (result != null) {
      avatar.image = result;
      return avatar;
    }
    // The placeholder is cached at once, so later calls hit the cache and do not start a second
    // loader thread for the same id.
    result = avatar.image = defaultAvatar;
    imageCache.put(name, result);
    // Id 0 never starts a loader and keeps the default avatar.
    if (id != 0) {
      // The loader is given both the key and the id; this method does not wait for it and returns
      // the placeholder holder now.
      Thread t = new Thread(new AvatarLoader(name, id));
      t.start();
    }
    return avatar;
  }

  public static void putAvatar(AvatarHolder avatarHolder) {
    ensureInitialized();
    if (avatarHolder != null) {
      String name = "av" + avatarHolder.id;
      // Hashtable rejects null values, so a holder without an image makes this throw
      // NullPointerException.
      imageCache.put(name, avatarHolder.image);
      // Saved under the same av key that lookupAvatar later loads from ImageStore.
      ImageStore.save(name, avatarHolder.image);
    }
  }

  /**
   * Works like getAvatar, but returns the image itself and uses the item placeholder instead of
   * the default avatar.
   */
  public static Image getItemImage(int id) {
    ensureInitialized();
    // Item keys use the "as" prefix, kept apart from the "av" avatar keys in the same cache.
    String name = "as" + String.valueOf(id);
    Image result = (Image) imageCache.get(name);
    if (result != null) {
      return result;
    }
    // loadIcons must have run first: with a null itemIcon the put below throws
    // NullPointerException.
    result = itemIcon;
    imageCache.put(name, result);
    if (id != 0) {
      Thread t = new Thread(new ItemLoader(name, id));
      t.start();
    }
    return result;
  }

  public static void putItemImage(AvatarItem item) {
    ensureInitialized();
    if (item != null) {
      String name = "as" + item.id;
      imageCache.remove(name);
      imageCache.put(name, item.image);
      // Updates both the in-memory cache and the persistent store under the same key.
      ImageStore.save(name, item.image);
    }
  }

  /**
   * Takes the id as text, so "7" here and id 7 in putAvatar reach the same key, av7.
   */
  static Image lookupAvatar(String id) {
    ensureInitialized();
    String name = "av" + id;
    // Nothing stored means null is returned and the cache is left untouched.
    Image result = ImageStore.load(name);
    if (result != null) {
      imageCache.put(name, result);
    }
    return result;
  }

  /**
   * Works like lookupAvatar, for the as keys.
   */
  static Image lookupItemImage(String id) {
    ensureInitialized();
    String name = "as" + id;
    Image result = ImageStore.load(name);
    if (result != null) {
      imageCache.put(name, result);
      return result;
    }
    return null;
  }

  /**
   * Every accessor first calls ensureInitialized, so the first touch from any thread runs
   * initStatics, and after a failed setup each accessor throws.
   */
  public static final ImageCache getInstance() {
    ensureInitialized();
    return instance;
  }

  public static final void setInstance(ImageCache instance) {
    ensureInitialized();
    ImageCache.instance = instance;
  }

  public static final Image getLogo() {
    ensureInitialized();
    return logo;
  }

  public static final void setLogo(Image logo) {
    ensureInitialized();
    ImageCache.logo = logo;
  }

  public static final Image getMainMenuIcon() {
    ensureInitialized();
    return mainMenuIcon;
  }

  public static final void setMainMenuIcon(Image mainMenuIcon) {
    ensureInitialized();
    ImageCache.mainMenuIcon = mainMenuIcon;
  }

  public static final Image getMainMenuIconScaled() {
    ensureInitialized();
    return mainMenuIconScaled;
  }

  public static final void setMainMenuIconScaled(Image mainMenuIconScaled) {
    ensureInitialized();
    ImageCache.mainMenuIconScaled = mainMenuIconScaled;
  }

  public static final Image getGamesIcon() {
    ensureInitialized();
    return gamesIcon;
  }

  public static final void setGamesIcon(Image gamesIcon) {
    ensureInitialized();
    ImageCache.gamesIcon = gamesIcon;
  }

  public static final Image getGamesIconScaled() {
    ensureInitialized();
    return gamesIconScaled;
  }

  public static final void setGamesIconScaled(Image gamesIconScaled) {
    ensureInitialized();
    ImageCache.gamesIconScaled = gamesIconScaled;
  }

  public static final Image getDefaultAvatar() {
    ensureInitialized();
    return defaultAvatar;
  }

  /**
   * Only later cache misses get the new placeholder; keys already cached keep the image they were
   * given.
   */
  public static final void setDefaultAvatar(Image defaultAvatar) {
    ensureInitialized();
    ImageCache.defaultAvatar = defaultAvatar;
  }

  public static final Image[] getRankIcons() {
    ensureInitialized();
    return rankIcons;
  }

  public static final void setRankIcons(Image[] rankIcons) {
    ensureInitialized();
    ImageCache.rankIcons = rankIcons;
  }

  public static final Image getStatIcon() {
    ensureInitialized();
    return statIcon;
  }

  public static final void setStatIcon(Image statIcon) {
    ensureInitialized();
    ImageCache.statIcon = statIcon;
  }

  public static final Image[][] getAvatarFrames() {
    ensureInitialized();
    return avatarFrames;
  }

  /**
   * Replacing the outer array drops any frames already built. loadIcons writes rows 0 to 2, so a
   * later load needs at least three rows.
   */
  public static final void setAvatarFrames(Image[][] avatarFrames) {
    ensureInitialized();
    ImageCache.avatarFrames = avatarFrames;
  }

  public static final Image[][] getItemFrames() {
    ensureInitialized();
    return itemFrames;
  }

  public static final void setItemFrames(Image[][] itemFrames) {
    ensureInitialized();
    ImageCache.itemFrames = itemFrames;
  }

  public static final Image getOverlayImage() {
    ensureInitialized();
    return overlayImage;
  }

  public static final void setOverlayImage(Image overlayImage) {
    ensureInitialized();
    ImageCache.overlayImage = overlayImage;
  }

  public static final Image getLockIcon() {
    ensureInitialized();
    return lockIcon;
  }

  public static final void setLockIcon(Image lockIcon) {
    ensureInitialized();
    ImageCache.lockIcon = lockIcon;
  }

  public static final Image getCoinIcon() {
    ensureInitialized();
    return coinIcon;
  }

  public static final void setCoinIcon(Image coinIcon) {
    ensureInitialized();
    ImageCache.coinIcon = coinIcon;
  }

  /**
   * Returns the private placeholder that getItemImage caches for items not yet loaded.
   */
  public static final Image getItemIcon() {
    ensureInitialized();
    return itemIcon;
  }

  /**
   * Affects only items not yet cached; keys already holding the old placeholder keep it.
   */
  public static final void setItemIcon(Image itemIcon) {
    ensureInitialized();
    ImageCache.itemIcon = itemIcon;
  }

  public static final Image[] getMessageIcons() {
    ensureInitialized();
    return messageIcons;
  }

  public static final void setMessageIcons(Image[] messageIcons) {
    ensureInitialized();
    ImageCache.messageIcons = messageIcons;
  }

  public static final Image getOnIcon() {
    ensureInitialized();
    return onIcon;
  }

  public static final void setOnIcon(Image onIcon) {
    ensureInitialized();
    ImageCache.onIcon = onIcon;
  }

  public static final Image getOffIcon() {
    ensureInitialized();
    return offIcon;
  }

  public static final void setOffIcon(Image offIcon) {
    ensureInitialized();
    ImageCache.offIcon = offIcon;
  }

  public static final Image getStarIcon() {
    ensureInitialized();
    return starIcon;
  }

  public static final void setStarIcon(Image starIcon) {
    ensureInitialized();
    ImageCache.starIcon = starIcon;
  }

  public static final Image[] getArrowIcons() {
    ensureInitialized();
    return arrowIcons;
  }

  public static final void setArrowIcons(Image[] arrowIcons) {
    ensureInitialized();
    ImageCache.arrowIcons = arrowIcons;
  }

  public static final Image getUpArrow() {
    ensureInitialized();
    return upArrow;
  }

  public static final void setUpArrow(Image upArrow) {
    ensureInitialized();
    ImageCache.upArrow = upArrow;
  }

  public static final Image getSliderImage() {
    ensureInitialized();
    return sliderImage;
  }

  public static final void setSliderImage(Image sliderImage) {
    ensureInitialized();
    ImageCache.sliderImage = sliderImage;
  }

  public static final Image getSliderThumb() {
    ensureInitialized();
    return sliderThumb;
  }

  public static final void setSliderThumb(Image sliderThumb) {
    ensureInitialized();
    ImageCache.sliderThumb = sliderThumb;
  }

  public static final Image getOwnerIcon() {
    ensureInitialized();
    return ownerIcon;
  }

  public static final void setOwnerIcon(Image ownerIcon) {
    ensureInitialized();
    ImageCache.ownerIcon = ownerIcon;
  }

  public static final Image getOkIcon() {
    ensureInitialized();
    return okIcon;
  }

  public static final void setOkIcon(Image okIcon) {
    ensureInitialized();
    ImageCache.okIcon = okIcon;
  }

  public static final Image getBackgroundImage() {
    ensureInitialized();
    return backgroundImage;
  }

  public static final void setBackgroundImage(Image backgroundImage) {
    ensureInitialized();
    ImageCache.backgroundImage = backgroundImage;
  }

  /**
   * Returns the live table, so callers see and change the same entries that getAvatar and
   * getItemImage use.
   */
  public static final Hashtable getImageCache() {
    ensureInitialized();
    return imageCache;
  }

  /**
   * Replacing the table drops every cached avatar and item image. The lookups and puts above
   * assume the table is not null.
   */
  public static final void setImageCache(Hashtable imageCache) {
    ensureInitialized();
    ImageCache.imageCache = imageCache;
  }

  private static ImageCache instance;

  public static void initStatics() {
    // Created first. Its constructor calls ensureInitialized, which returns because this thread is
    // initThread.
    instance = new ImageCache();
    // Only the outer arrays, one row per level 0..2; loadIcons fills the rows, so it needs
    // initialization to have run first.
    avatarFrames = new Image[3][];
    itemFrames = new Image[3][];
    // A fresh table, so no cached image survives a release followed by a new setup.
    imageCache = new Hashtable();
  }

  /**
   * Drops every image and the table. The next accessor runs initStatics again, but the image
   * fields stay null until the load methods run again.
   */
  public static void release() {
    instance = null;
    logo = null;
    mainMenuIcon = null;
    mainMenuIconScaled = null;
    gamesIcon = null;
    gamesIconScaled = null;
    defaultAvatar = null;
    rankIcons = null;
    statIcon = null;
    avatarFrames = null;
    itemFrames = null;
    overlayImage = null;
    lockIcon = null;
    coinIcon = null;
    itemIcon = null;
    messageIcons = null;
    onIcon = null;
    offIcon = null;
    starIcon = null;
    arrowIcons = null;
    upArrow = null;
    sliderImage = null;
    sliderThumb = null;
    ownerIcon = null;
    okIcon = null;
    backgroundImage = null;
    imageCache = null;
    // Back to 0, so the next ensureInitialized runs initStatics again and recreates the cache and
    // the frame arrays.
    initState = 0;
    initThread = null;
  }

  /**
   * 0 not started, 1 running, 2 done, 3 failed.
   */
  public static volatile int initState;
  /**
   * The thread currently inside initStatics, or null.
   */
  public static Thread initThread;

  // Lazy static initialization: runs initStatics once, other threads wait
  // until it is done; state 3 marks a failed initialization.
  public static void ensureInitialized() {
    try {
      // Checked without the lock. initState is volatile, so any thread sees a finished setup here.
      if (initState == 2) return;
      // The initializing thread gets straight through, because initStatics builds a ImageCache whose
      // constructor calls back in here; without this the call would start initialization a second
      // time.
      if (initThread == Thread.currentThread()) return;
      // Threads line up on the Class object ClassInitGuard returns for this name and the 60, 0
      // pair.
      Class lock = ClassInitGuard.lookupClass("bnmi.a.dp", 60, 0);
      synchronized (lock) {
        // Loops, so a wake-up that comes before the setup leaves state 1 waits again.
        while (initState == 1) {
          try {
            lock.wait();
          } catch(InterruptedException e) {
          }
        }
        if (initState == 2) return;
        // After a failed initialization every later call fails at once instead of retrying; only
        // release() resets the state.
        if (initState == 3) throw new java.lang.Exception();
        // Claimed inside the lock, so only one thread ever runs initStatics at a time.
        initState = 1;
        initThread = Thread.currentThread();
      }
      try {
        // Runs outside the lock, so waiting threads sit in wait instead of blocking on the
        // monitor.
        initStatics();
      } catch (java.lang.Exception e) {
        initState = 3;
        e.printStackTrace();
      }
      if (initState == 3) {
        synchronized (lock) {
          initThread = null;
          (lock).notifyAll();
        }
        // The thread whose setup failed gets this RuntimeException. Threads woken by notifyAll
        // find state 3 and throw the plain Exception instead.
        throw new java.lang.RuntimeException();
      }
      synchronized (lock) {
        initState = 2;
        (lock).notifyAll();
      }
      ClassInitGuard.markInitialized(12, 60, 0);
      // Cleared last; by now initState is 2, so this thread takes the fast path on later calls
      // anyway.
      initThread = null;
    } catch (Throwable t) {
      // Rethrows whatever was caught unchanged, including the plain Exception from the failed
      // state.
      throw rethrow(t);
    }
  }

  /**
   * Lets a checked Throwable leave without a throws clause, since the cast to T is unchecked and T
   * is inferred as RuntimeException; the return type only lets callers write "throw rethrow(t)".
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

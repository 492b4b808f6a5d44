/*
 * Plain holder pairing a short avatar id with its image.
 */
package bnmi.game;

import javax.microedition.lcdui.Image;

/**
 * An avatar picture and its id.
 */
public final class AvatarHolder {
   public short id;
   public Image image;
}

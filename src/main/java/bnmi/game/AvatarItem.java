/*
 * Plain holder pairing an int shop item id with its image.
 */
package bnmi.game;

import javax.microedition.lcdui.Image;

/**
 * A shop item picture and its id.
 */
public final class AvatarItem {
   public int id;
   public Image image;
}

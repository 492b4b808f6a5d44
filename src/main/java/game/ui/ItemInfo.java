/*
 * Pairs an item id with its picture; both fields are public.
 */
package game.ui;

import javax.microedition.lcdui.Image;

/**
 * An item picture and its id.
 */
public final class ItemInfo {

	public int id;
	public Image image;
}

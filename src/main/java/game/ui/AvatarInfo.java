/*
 * Pairs an avatar id with its image in two public fields.
 */
package game.ui;

import javax.microedition.lcdui.Image;

/**
 * An avatar picture and its id.
 */
public final class AvatarInfo {

	public short id;
	public Image image;
}

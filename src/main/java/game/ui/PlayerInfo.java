/*
 * A plain record of id, nick and online flag whose text form appends " (online)" only when online.
 */
package game.ui;

/**
 * A row of a player list the server sends (friends, search results, waiting room, a page): the
 * player's id, nick and whether the player is online.
 */
public final class PlayerInfo {

	public int id;
	public String nick;
	public boolean online;

	public String toString() {
		return online ? nick + " (online)" : nick;
	}
}

/*
 * Holds one room or table row from the server; toString gives the name and then the player count,
 * e.g. a name with 3 players shows as "name (3)".
 */
package game.ui;

/**
 * A room of a game, or a table of a room, as the server lists it: its id, name and how many
 * players are in it.
 */
public final class RoomInfo {

	public int id;
	public String name;
	public int players;

	public String toString() {
		return name + " (" + players + ")";
	}
}

/*
 * Callback contract with one method, onEvent, that receives a GameEvent object.
 */
package bnmi.game;

public interface Callback {
	public void onEvent(GameEvent object);
}

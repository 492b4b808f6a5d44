/*
 * Receives text to show, and requests carrying a view number, key and token that onRequest answers
 * with a boolean.
 */
package game.ui;

public interface MessageListener {

	public void showText(String message);

	public boolean onRequest(int view, String key, String token);
}

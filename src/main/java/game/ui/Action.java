/*
 * Declares the single perform() callback that the action and command classes in this package
 * implement.
 */
package game.ui;

public interface Action {

	void perform();
}

/*
 * Callback that receives a message as the result of an operation.
 */
package game.ui;

public interface ResultListener {

    void onResult(Message message);
}

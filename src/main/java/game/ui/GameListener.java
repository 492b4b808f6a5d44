/*
 * Connection callbacks for connected, disconnected, failed connect and each incoming Message.
 */
package game.ui;

public interface GameListener {

	void onConnected();
	void onDisconnected();
	void onConnectFailed();
	void onMessage(Message msg);
}

/*
 * Server reply handler: onResult takes a code and two strings, onMessage takes plain text.
 */
package bnmi.game;

public interface ServerCallback {
   boolean onResult(int code, String first, String second);

   void onMessage(String message);
}

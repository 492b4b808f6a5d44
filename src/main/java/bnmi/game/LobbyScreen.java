/*
 * A base view that only stores the title its subclasses pass in.
 */
package bnmi.game;

/**
 * A screen before the game tables: the login screen, which connects.
 */
public abstract class LobbyScreen extends View {
   public LobbyScreen(String title) {
      this.title = title;
   }
}

/*
 * The base for home-menu screens: it sets the title and gives every subclass a right soft key that
 * leads back to the home screen.
 */
package bnmi.game;

/**
 * A screen reached from the home menu; its right soft key returns to the home screen.
 */
public abstract class ParentScreen extends View {
   public ParentScreen(String title) {
      this.title = title;
      rightCommand = new BackToHomeCommand(this, "Tr\u1edf v\u1ec1");
   }
}

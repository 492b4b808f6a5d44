/*
 * Fills the game menu screen with five items, each with its own open command labeled "Chọn". Two
 * labels come from MessageStrings, and the numbers run 1, 0, 2, 3, 4.
 */
package bnmi.game;

import game.ui.MessageStrings;

public final class MainMenuAction implements Action {
   MainMenuAction() {
   }

   public final void run() {
      AppController.getGameMenuScreen().setItems(new MenuItem[]{new MenuItem("Tiến Lên", 1, new OpenTienLenCommand(this, "Chọn")), new MenuItem("Phỏm", 0, new OpenPhomCommand(this, "Chọn")), new MenuItem(MessageStrings.getGameName(), 2, new OpenCaroCommand(this, "Chọn")), new MenuItem(MessageStrings.getWaitTitle(), 3, new OpenCoTuongCommand(this, "Chọn")), new MenuItem("Game khác", 4, new OpenInfoUrlCommand(this, "Chọn"))});
   }

}

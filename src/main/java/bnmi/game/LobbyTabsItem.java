/*
 * A command whose run gives AppController a fixed invitation text, followed by the info URL, to
 * send by SMS.
 */
package bnmi.game;

/**
 * "Mời bạn chơi": invites a friend by SMS with the game's address.
 */
public final class LobbyTabsItem extends Command {
   LobbyTabsItem(String label) {
      super(label);
   }

   public void run() {
      AppController.sendSmsInvite("M\u1eddi b\u1ea1n ch\u01a1i game c\u00f9ng m\u00ecnh: " + AppController.getInfoUrl());
   }
}

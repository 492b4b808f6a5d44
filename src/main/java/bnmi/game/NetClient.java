package bnmi.game;

/**
 * The name mq and the menus use for the game server client; it is the Network client itself.
 */
public final class NetClient extends Network {
   NetClient() {
   }
}

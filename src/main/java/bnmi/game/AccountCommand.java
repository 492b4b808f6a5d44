/*
 * Menu command whose run shows a wait notice and asks the network for the account.
 */
package bnmi.game;

public final class AccountCommand extends MenuCommand {
    AccountCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.requestAccount(); }
}

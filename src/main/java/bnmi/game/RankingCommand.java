/*
 * A home menu command that shows the wait message and then asks Network for the ranking, passing
 * 1.
 */
package bnmi.game;

public final class RankingCommand extends MenuCommand {
    RankingCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() {
        AppController.showWaitMessage();
        Network.getInstance().requestRanking(1);
    }
}

/*
 * Menu entry whose run delegates straight to AppController.showSettings, doing nothing else.
 */
package bnmi.game;

public final class SettingsCommand extends MenuCommand {
    SettingsCommand(HomeMenuAction action, String label) { super(label); }
    public final void run() { AppController.showSettings(); }
}

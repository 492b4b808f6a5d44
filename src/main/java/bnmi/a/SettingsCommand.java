package bnmi.a;

public final class SettingsCommand extends MenuCommand {
    SettingsCommand(MainMenu action, String label) { super(label); }
    public final void run() { AppController.showSettings(); }
}

package bnmi.a;

public final class FriendListCommand extends MenuCommand {
    FriendListCommand(MainMenu action, String label) { super(label); }
    public final void run() { AppController.requestFriendList(); }
}

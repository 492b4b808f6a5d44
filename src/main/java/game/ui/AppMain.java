/*
 * Central static hub of the UI: it owns the lazily built screens and dialogs, the shared commands,
 * the busy guard and the transfer recipient and amount, and routes navigation between screens.
 * Almost every method first calls init(), which runs initStatics() once under a lock from
 * ClassInitGuard, so the shared commands exist before anything reads them. Forward moves push the
 * current screen onto BaseScreen's history and show with direction 1; home clears that history.
 * showTransferTo and showAmount reuse one transfer dialog, and the stored values wait in statics
 * until sendTransfer reads them. cleanup() drops everything and resets the init state.
 */
package game.ui;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import app.dispatch.ClassInitGuard;
import javax.microedition.lcdui.Display;
import app.dispatch.AppMidlet;

/**
 * Static holder for the app's screens, dialogs, shared commands and transfer state. Every entry
 * point calls init() first, so the statics set up by initStatics() exist before any of them is
 * read.
 */
public class AppMain {
    /**
     * Amount of the transfer being prepared; it is 0 until set, and 0 again after cleanup.
     */
    private static int amount;

    /**
     * Returns the stored value, so a caller can assign and use it in one expression.
     */
    static int setAmount(final int p0) {
        init();
        return AppMain.amount = p0;
    }

    /**
     * Recipient nick of the transfer being prepared, or null until set.
     */
    private static String recipient;

    /**
     * Like setAmount, this returns the value it stored.
     */
    static String setRecipient(final String p0) {
        init();
        return recipient = p0;
    }

    static int getAmount() {
        init();
        return amount;
    }

    /**
     * Sends whatever recipient and amount were last stored. A null recipient or a zero amount is
     * passed on unchanged.
     */
    public static void sendTransfer() {
        init();
        Navigator.getInstance().transferMoney(recipient, amount);
    }

    /**
     * The first button accepts and the third declines. The second slot is left empty.
     */
    public static void showConfirmTransfer() {
        init();
        // The text is built from the stored statics, so it shows whatever earlier steps saved;
        // e.g. recipient abc and amount 5000 end the text with abc, the amount label and 5000.
        showAlert("Chuy\u1ec3n cho: " + recipient + ". "
                + "S\u1ed1 ti\u1ec1n:"
                + " " + amount + ".",
            new ConfirmTransferAction("C\u00f3"),
            null,
            new ReenterAmountAction("Kh\u00f4ng"));
    }

    public static void showAmount(final String s) {
        init();
        showTransfer("S\u1ed1 ti\u1ec1n:", new ParseAmountAction("OK"),
            cancelCommand, InputField.MODE_NUMBER);
        // The text is set after showTransfer(), so it goes into the dialog as set up by this call.
        transferDialog.inputField.setText(s);
    }

    public static void showTransferTo() {
        init();
        // Uses nick input mode where showAmount uses number mode; both open the one transfer
        // dialog with a different OK command.
        showTransfer("Chuy\u1ec3n cho:", new SetRecipientAction("OK"), cancelCommand, InputField.MODE_NICK);
    }

    public static void vibrateAlert() {
        init();
        // A value of 0 in slot 1 turns vibration off. In that case the stored level is also left
        // unchanged.
        if (OptionsScreen.getSettings()[1] == 0) {
            return;
        }
        // Vibrates for 500 ms, then records the level that was used.
        Display.getDisplay(midlet).vibrate(500);
        canvas.vibrateLevel = OptionsScreen.getSettings()[1];
    }

    public static void disableNotify() {
        init();
        DisplayManager.setNotifyEnabled(false);
    }

    public static void enableNotify() {
        init();
        DisplayManager.setNotifyEnabled(true);
    }

    /**
     * Order matters. The display loop is stopped and the runner shut down before the MIDlet
     * reports itself destroyed.
     */
    public static void exitApp() {
        init();
        DisplayManager.setRunning(false);
        SafeRunner.getInstance().shutdown();
        midlet.notifyDestroyed();
    }

    public static void resumeCanvas() {
        init();
        // A canvas still current is not set again: the platform may then report it hidden,
        // which stops the frames.
        if (Display.getDisplay(midlet).getCurrent() != canvas)
        Display.getDisplay(midlet).setCurrent(canvas);
    }

    public static boolean isBlocked() {
        init();
        // When no guard has been created yet, nothing counts as blocked.
        if (busyGuard != null && busyGuard.busy) {
            return true;
        }
        return false;
    }

    /**
     * Shows the same wait text as showPleaseWait.
     */
    public static void showWaitingScreen() {
        init();
        showWaitMessage("Xin ch\u1edd...");
    }

    public static void showOkMessage(final String s) {
        init();
        // Unlike showMessage, OK sits in the middle (fire) slot of a centered box, with its own
        // OK-and-close command.
        new AlertDialog(s, null, new OkCloseAction("OK"), null, true).show();
    }

    public static void showWaitMessage(final String s) {
        init();
        // The shared cancel command goes in the middle slot, so fire runs it; both soft keys stay
        // empty.
        showAlert(s, null, cancelCommand, null);
    }

    public static void showAlertDetails(final int type, final String line1, final String line2, final String line3, final String line4, final String line5, final String line6, final String line7, final String line8) {
        init();
        // One message box is built on first use and reused, so each call overwrites the fields set
        // by the last one.
        if (messageBox == null) {
            messageBox = new MessageBox();
        }
        messageBox.type = type;
        messageBox.caption = line1;
        messageBox.detail1 = line2;
        messageBox.detail2 = line3;
        messageBox.detail3 = line4;
        messageBox.detail4 = line5;
        messageBox.detail5 = line6;
        messageBox.note = line8;
        messageBox.show();
    }

    public static void showMessage(final String s) {
        init();
        // A new OkAction each time goes in the middle slot, with the box placed above the soft
        // keys.
        showAlert(s, null, new OkAction("OK"), null);
    }

    public static void unblock() {
        init();
        // Does nothing when there is no guard or it is already free.
        if (busyGuard != null && busyGuard.busy) {
            busyGuard.busy = false;
        }
    }

    public static void ensureBlocked() {
        init();
        // Takes the guard with a fixed code only when nobody holds it. The result of tryBlock is
        // not checked.
        if (!isBlocked()) {
            tryBlock(-1982);
        }
    }

    /**
     * Creates the guard on first use. The display is refreshed only when the acquire succeeds, so
     * a refused call leaves the screen untouched.
     */
    public static boolean tryBlock(final int code) {
        init();
        if (busyGuard == null) {
            // Apart from setBusyGuard, this is the one place the guard is created, so isBlocked
            // stays false until the first tryBlock.
            busyGuard = new BusyGuard();
        }
        if (busyGuard.tryAcquire(code)) {
            DisplayManager.refresh();
            return true;
        }
        return false;
    }

    /**
     * The dialog is built once, with the action and s from the first call. Later calls reuse it,
     * so only the two texts change, and both cursors go back to position 0.
     */
    public static void showConfirm(final String s, final String msg, final String s2, final Action action, final int font, final int bgColor) {
        init();
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(DisplayManager.getDialogArea(), action, s);
        }
        confirmDialog.firstText = msg;
        confirmDialog.firstField.setCursor(0);
        confirmDialog.secondText = s2;
        confirmDialog.secondField.setCursor(0);
        DisplayManager.showDialog(confirmDialog);
    }

    /**
     * Builds the dialog once, sized from the screen at that moment. For example, 240x320 gives
     * x=8, y=320-102=218, width 240-16=224, height 69. A later change in screen size does not
     * resize it.
     */
    public static void showTransfer(final String title, final ActionBase command, final ActionBase closeCommand, final int mode) {
        init();
        if (transferDialog == null) {
            transferDialog = new TransferDialog(8, DisplayManager.getScreenHeight() - 102, DisplayManager.getScreenWidth() - 16, 69);
        }
        // A null close command falls back to the shared cancel command.
        transferDialog.setup(title, command, (closeCommand == null) ? cancelCommand : closeCommand, mode);
        DisplayManager.showDialog(transferDialog);
    }

    public static void showAccount() {
        init();
        // The wait message is shown before the update request, so it is already up if the reply
        // arrives quickly.
        showWaitMessage("Xin ch\u1edd...");
        Navigator.getInstance().requestAccount();
    }

    public static void showLobby(final Vector vector) {
        init();
        // The lobby is built once; setItems runs only when a list is given, so null keeps the rows
        // it already shows.
        if (lobbyScreen == null) {
            lobbyScreen = new LobbyScreen();
        }
        // The title is rebuilt on each call from gameName, so a changed game name shows the next
        // time.
        lobbyScreen.setTitle("Ph\u00f2ng " + gameName, false);
        if (vector != null) {
            lobbyScreen.setItems(vector);
        }
        // The current screen is read once before show and used both to pick the direction and to
        // close the room screen afterwards.
        final BaseScreen current = DisplayManager.currentScreen();
        // Coming back from the room screen uses direction -1 (back). Any other origin uses 1. The
        // room screen is closed only after the lobby has been shown.
        lobbyScreen.show((current == roomScreen) ? -1 : 1);
        if (current == roomScreen) {
            current.close();
        }
    }

    /**
     * n is the room id looked up in the lobby's room list and shown in the title.
     */
    public static void showRoom(final int n, final Vector mPlayerList) {
        init();
        if (roomScreen == null) {
            roomScreen = new RoomScreen();
        }
        // With no room list loaded, falls back to the previous screen in history. If history is
        // empty, it goes to the server screen with direction -1.
        if (LobbyScreen.getRooms() == null) {
            if (BaseScreen.getHistory().isEmpty()) {
                showServerScreen(-1);
                return;
            }
            ((BaseScreen) BaseScreen.getHistory().pop()).show(-1);
            return;
        }
        // Scans from the end. If no room has id n, the current room is left as it was, but the
        // title still shows n.
        int i = LobbyScreen.getRooms().size();
        while (--i >= 0) {
            // Example: rooms with ids 1, 2, 3 and n = 2 check index 2 (id 3), then index 1 (id 2),
            // and stop there; the first match from the end wins.
            if (n == ((RoomInfo) LobbyScreen.getRooms().elementAt(i)).id) {
                RoomScreen.setCurrentRoom((RoomInfo) LobbyScreen.getRooms().elementAt(i));
                break;
            }
        }
        roomScreen.setTitle("Ph\u00f2ng " + gameName + " " + n, false);
        // A null player list keeps the rows from the last time.
        if (mPlayerList != null) {
            roomScreen.setItems(mPlayerList);
        }
        // Opening from the lobby is a forward move (1). From anywhere else it is a back move (-1).
        roomScreen.show((DisplayManager.currentScreen() == lobbyScreen) ? 1 : -1);
    }

    public static void showServerScreen(final int n) {
        init();
        if (serverScreen == null) {
            // Built once and kept; n is passed straight to show as the direction.
            serverScreen = new ServerScreen();
            // The handler runs only when the screen is first created, not on every show.
            if (screenHandler != null) {
                screenHandler.perform();
            }
        }
        serverScreen.show(n);
    }

    public static void showListScreen(final int n) {
        init();
        if (listScreen == null) {
            listScreen = new ListScreen();
            // As with the server screen, the handler runs only on first creation.
            if (initHandler != null) {
                initHandler.perform();
            }
        }
        // Later calls only show the existing list screen with direction n.
        listScreen.show(n);
    }

    /**
     * Runs the deferred static initialization once; other threads wait until it has finished.
     */
    public static void init() {
        try {
            // Fast path: the volatile state read returns without locking once initialization has
            // succeeded.
            if (initState == 2) {
                return;
            }
            // The thread that is running initStatics() may call back into accessors. Returning
            // here keeps it from waiting on itself.
            if (initThread == Thread.currentThread()) {
                return;
            }
            // The Class object from ClassInitGuard.lookupClass is the monitor for the checks,
            // waits and notifications below.
            Class cls = ClassInitGuard.lookupClass("bnmi.b.ml", 60, 1);
            synchronized (cls) {
                // Other threads block here until the running thread sets state 2 or 3 and calls
                // notifyAll.
                while (initState == 1) {
                    try {
                        // wait releases the monitor, so the initializing thread can enter it to
                        // publish state 2 or 3.
                        cls.wait();
                    } catch (InterruptedException e) {}
                }
                // A waiter woken by a success returns here; the state it saw stays final until
                // cleanup.
                if (initState == 2) {
                    return;
                }
                if (initState == 3) {
                    // A failure is permanent until cleanup() resets the state. Every later call
                    // throws.
                    throw new Exception();
                }
                // Claiming state 1 and the thread under the lock lets only one thread run
                // initStatics; later arrivals wait in the loop.
                initState = 1;
                initThread = Thread.currentThread();
            }
            try {
                // initStatics runs outside the lock; a call from it into any accessor returns
                // through the thread check above.
                initStatics();
            } catch (Exception e) {
                initState = 3;
                e.printStackTrace();
            }
            if (initState == 3) {
                // Waiters are woken before the exception, so they see state 3 instead of waiting
                // forever.
                synchronized (cls) {
                    initThread = null;
                    cls.notifyAll();
                }
                // The caller gets a new RuntimeException; the original exception was only printed.
                throw new RuntimeException();
            }
            // Example: thread B waits while A runs initStatics. A sets state 2 here and notifies,
            // and B wakes, leaves the loop, sees 2 and returns with the commands created.
            synchronized (cls) {
                initState = 2;
                cls.notifyAll();
            }
            // markInitialized runs only on success, after the waiters are released.
            ClassInitGuard.markInitialized(33, 60, 1);
            // The thread field is cleared last; from now on this thread returns at the state-2
            // check anyway.
            initThread = null;
        } catch (Throwable undeclared) {
            // Passes any throwable on unchanged, checked ones included, without wrapping it.
            throw rethrow(undeclared);
        }
    }

    /**
     * Stores the MIDlet, then creates and starts a new DisplayManager. Each call replaces the
     * previous canvas without stopping it.
     */
    public static void init(final AppMidlet midlet) {
        init();
        // midlet is stored before the new canvas is created and started, so the canvas can already
        // reach it through getMidlet.
        AppMain.midlet = midlet;
        canvas = new DisplayManager();
        canvas.start();
    }

    public static void showPanel(final Panel panel) {
        init();
        // Each call wraps the panel in a new PanelShower, which does the showing.
        new PanelShower(panel).show();
    }

    public static void showOptions() {
        init();
        // The current screen is always pushed, even when it is already the options screen.
        BaseScreen.getHistory().push(DisplayManager.currentScreen());
        if (optionsScreen == null) {
            optionsScreen = new OptionsScreen();
        }
        // Options is built once; every call shows it as a forward move.
        optionsScreen.show(1);
    }

    public static void showChat(final ChatMessage message) {
        init();
        // History is pushed only when moving to the chat screen. A message arriving while chat is
        // open is just appended.
        if (DisplayManager.currentScreen() != chatScreen) {
            BaseScreen.getHistory().push(DisplayManager.currentScreen());
            if (chatScreen == null) {
                chatScreen = new ChatScreen();
                if (chatHandler != null) {
                    chatHandler.perform();
                }
            }
            // Chat comes in as a forward move, after history holds the screen it left.
            chatScreen.show(1);
        }
        // chatScreen can still be null here if the current screen was null and no chat screen
        // existed, because the block above is then skipped.
        if (message != null && chatScreen != null) {
            chatScreen.addMessage(message);
        }
    }

    public static void showChatMessages(final int n, final String[] array) {
        init();
        // Same entry steps as showChat: history is pushed and the screen built only when chat is
        // not current, with chatHandler run once on creation.
        if (DisplayManager.currentScreen() != chatScreen) {
            BaseScreen.getHistory().push(DisplayManager.currentScreen());
            if (chatScreen == null) {
                chatScreen = new ChatScreen();
                if (chatHandler != null) {
                    chatHandler.perform();
                }
            }
            chatScreen.show(1);
        }
        // As in showChat, chatScreen is still null when the current screen was null too.
        if (chatScreen != null) {
            chatScreen.setMessages(n, array);
        }
    }

    public static void showRoomList(final Vector items) {
        init();
        if (roomListScreen == null) {
            roomListScreen = new RoomListScreen();
        }
        // Rows are set before the screen is shown; the current screen is pushed on every call,
        // even when it is already this list.
        roomListScreen.setItems(items);
        BaseScreen.getHistory().push(DisplayManager.currentScreen());
        roomListScreen.show(1);
    }

    public static void showFriends(final Vector items) {
        init();
        if (friendsScreen == null) {
            friendsScreen = new FriendsScreen();
        }
        // Same order as showRoomList: rows first, then the history push, then a forward show.
        friendsScreen.setItems(items);
        BaseScreen.getHistory().push(DisplayManager.currentScreen());
        friendsScreen.show(1);
    }

    public static void showInbox() {
        init();
        if (inboxScreen == null) {
            inboxScreen = new InboxScreen();
        }
        // Pushing only when not already shown keeps the inbox from appearing twice in
        // history.
        if (DisplayManager.currentScreen() != inboxScreen) {
            BaseScreen.getHistory().push(DisplayManager.currentScreen());
            // The inbox comes in as a forward move only when it was not already current.
            inboxScreen.show(1);
        }
    }

    public static void loadFriendList() {
        init();
        // The wait message goes up before the request, as in showAccount.
        showWaitMessage("L\u1ea5y danh s\u00e1ch b\u1ea1n b\u00e8..");
        Navigator.getInstance().requestFriendList();
    }

    public static void loadInfo() {
        init();
        showWaitMessage("\u0110ang l\u1ea5y th\u00f4ng tin");
        Navigator.getInstance().requestInfo();
    }

    public static void showHomeScreen() {
        init();
        if (homeScreen == null) {
            homeScreen = new HomeScreen();
        }
        // Opening home clears the whole back history.
        if (!BaseScreen.getHistory().empty()) {
            BaseScreen.getHistory().removeAllElements();
        }
        // Home uses open() rather than show with a direction, after the history has been emptied.
        homeScreen.open();
    }

    public static void showScreen() {
        init();
        Display.getDisplay(midlet).setCurrent(canvas);
        // The canvas is made current first, then switched to full-screen mode.
        canvas.setFullScreenMode(true);
    }

    public static void showAlert(final String text, final ActionBase command, final ActionBase command2, final ActionBase command3) {
        init();
        // Not centered: the box sits just above the soft keys, unlike showConfirm and
        // showOkMessage.
        new AlertDialog(text, command, command2, command3, false).show();
    }

    /**
     * Mode 1 takes the default branch, so the pager must already be filled by openPagedList(). The
     * filter is applied after the content is set.
     */
    public static void showRoomList(final Vector items, final int p0, final byte p1) {
        init();
        showListWithMode(items, p0, 1);
        FriendListScreen.setFilter(p1);
    }

    public static void showListWithMode(final Vector items, final int position, final int mode) {
        init();
        if (friendListScreen == null) {
            friendListScreen = new FriendListScreen();
        }
        // Modes 2 and 3 use fixed titles; any other mode, 1 included, takes its title from the
        // pager's selected row.
        switch (mode) {
            case 2: {
                friendListScreen.setContent(mode, items, position, "B\u1ea1n b\u00e8");
                break;
            }
            case 3: {
                friendListScreen.setContent(mode, items, position, "Ph\u00f2ng ch\u1edd");
                break;
            }
            default: {
                // The title is element 1 of the row selected in the pager. This needs a pager with
                // at least one item.
                final String title = ((Object[]) pager.items.elementAt(pager.selectedIndex))[1].toString();
                friendListScreen.setContent(mode, items, position, title);
                break;
            }
        }
        // If the list is already showing, it is redrawn with direction 0 and history is not pushed
        // again.
        if (DisplayManager.currentScreen() == friendListScreen) {
            friendListScreen.show(0);
            return;
        }
        // Otherwise the current screen is pushed so Back returns to it, and the list comes in as a
        // forward move.
        BaseScreen.getHistory().push(DisplayManager.currentScreen());
        friendListScreen.show(1);
    }

    public static void openPagedList(final Vector items) {
        init();
        if (pager == null) {
            pager = new Pager();
        }
        pager.items = items;
        // Selection and both scroll values start at 0 for every new list.
        pager.selectedIndex = 0;
        pager.scrollY = 0;
        pager.targetScrollY = 0;
        // Each row is 20 px tall. For example, 10 items, screen height 320 and padding 10 give
        // 200-(320-20) = -100, which is clamped to 0 below. Items must not be null.
        pager.maxScroll = items.size() * 20 - (DisplayManager.getScreenHeight() - 2 * UiColors.getPadding());
        // A list shorter than the free height cannot scroll at all.
        if (pager.maxScroll < 0) {
            pager.maxScroll = 0;
        }
        pager.show(1);
    }

    public static void showPleaseWait() {
        init();
        showWaitMessage("Xin ch\u1edd...");
    }

    public static void showList(final Vector items, final int position, final int mode) {
        init();
        // Same as showListWithMode, with the mode given by the caller.
        showListWithMode(items, position, mode);
    }

    /**
     * The inbox list goes on the friends screen.
     */
    public static void showDialogList(final Vector items) {
        init();
        showFriends(items);
    }

    /**
     * Shows a list sent by the server on the list-rooms screen, built on first use.
     */
    public static void showPending(final Vector items) {
        init();
        // The screen lives in a static of GameLauncher, so cleanup here does not clear it.
        if (GameLauncher.listRooms == null) {
            GameLauncher.listRooms = new ListRoomsScreen();
        }
        GameLauncher.listRooms.setItems(items);
        BaseScreen.getHistory().push(DisplayManager.currentScreen());
        // As with the other list screens, history is pushed and the screen comes in forward.
        GameLauncher.listRooms.show(1);
    }

    /**
     * A question in the middle of the canvas with up to three commands (left, fire, right).
     */
    public static void showConfirm(final String text, final ActionBase command, final ActionBase command2, final ActionBase command3) {
        init();
        new AlertDialog(text, command, command2, command3, true).show();
    }

    public static void showNotice(final String s) {
        init();
        showOkMessage(s);
    }

    /**
     * Opens the settings (vibration) screen.
     */
    public static void openOptions() {
        init();
        // Goes through showOptions, which pushes the current screen first.
        showOptions();
    }

    public static void showCanvas() {
        init();
        resumeCanvas();
    }

    /**
     * Shows a dialog over the current screen.
     */
    public static void showScreen(final BaseScreen dialog) {
        init();
        DisplayManager.showDialog(dialog);
    }

    /**
     * The hub instance is made before anything else of the session.
     */
    public static void firstConnected() {
        init();
        // The returned instance is not used; the call only makes sure it exists.
        getInstance();
    }

    /**
     * The inbox, built on first use so messages can arrive before it is
     * opened.
     */
    public static InboxScreen getInbox() {
        init();
        if (inboxScreen == null) {
            // Same lazy creation as showInbox, but nothing is shown and history is untouched.
            inboxScreen = new InboxScreen();
        }
        return inboxScreen;
    }

    /**
     * The logged-in player (pendingData).
     */
    public static DataHolder getSelf() {
        init();
        // getSelf, getLocalPlayer and getPendingData all read pendingData.
        return pendingData;
    }

    public static DataHolder getLocalPlayer() {
        init();
        return pendingData;
    }

    public static void setLocalPlayer(final DataHolder player) {
        init();
        // Writes the same field that getSelf and getPendingData read.
        pendingData = player;
    }

    /**
     * Opens the chat screen on a chat room and its lines.
     */
    public static void showChat(final ChatRoom room) {
        init();
        // The null message goes through showChat's screen switch without adding a line; the room
        // is set only if a chat screen exists afterwards.
        showChat((ChatMessage) null);
        if (chatScreen != null) {
            chatScreen.setRoom(room);
        }
    }

    /** The nick of the player logged in. */
    public String userName;
    /** The chat room open on the chat screen, or null. */
    public ChatRoom chatRoom;
    /** The player's money, as the server last sent it. */
    public long coins;
    /** The id of the player's avatar. */
    public short avatar;
    /** The room kind of the card table the player sits at; a kick asks for its tables again. */
    public byte tableList;

    public void setUserName(final String nick) {
        userName = nick;
    }

    /**
     * Not guarded by init(). init() calls it once per cycle, and calling it directly would replace
     * the shared commands.
     */
    public static void initStatics() {
        // Starts at -1. cleanup() sets it to 0, and the next init() sets it back to -1.
        pendingMode = -1;
        // The shared commands are made once per init cycle. After cleanup the next init makes new
        // objects, so a command held from before is not the same instance as the new one.
        cancelCommand = new CancelAction("Th\u00f4i");
        feedbackCommand = new FeedbackMenuAction("G\u00f3p \u00fd");
        emotionCommand = new ShowTransferAction("C\u1ea3m x\u00fac");
        helpCommand = new CallPhoneAction("G\u1ecdi tr\u1ee3 gi\u00fap");
        giftCommand = new ConnectAction("T\u1eb7ng b\u1ea1n b\u00e8");
        inviteCommand = new LobbyMenuAction("M\u1eddi b\u1ea1n ch\u01a1i");
        transferCommand = new StartTransferAction("Chuy\u1ec3n ti\u1ec1n");
    }

    /**
     * Drops every reference and sets initState back to 0, so the next call to any entry point runs
     * initStatics() again. It does not stop the canvas or close screens.
     */
    public static void cleanup() {
        pendingData = null;
        pendingMode = 0;
        gameName = null;
        instance = null;
        canvas = null;
        midlet = null;
        homeScreen = null;
        serverScreen = null;
        friendListScreen = null;
        inboxScreen = null;
        chatScreen = null;
        roomListScreen = null;
        friendsScreen = null;
        optionsScreen = null;
        roomScreen = null;
        lobbyScreen = null;
        listScreen = null;
        pager = null;
        messageBox = null;
        transferDialog = null;
        confirmDialog = null;
        busyGuard = null;
        sharedText = null;
        screenHandler = null;
        initHandler = null;
        chatHandler = null;
        cancelCommand = null;
        feedbackCommand = null;
        emotionCommand = null;
        helpCommand = null;
        giftCommand = null;
        inviteCommand = null;
        // Resetting amount to 0 and recipient to null drops any transfer that was half entered.
        amount = 0;
        recipient = null;
        transferCommand = null;
        initState = 0;
        initThread = null;
    }

    /**
     * Set by getInstance on first request or replaced by setInstance; cleanup nulls it.
     */
    public static AppMain instance;
    /**
     * Replaced on every init(AppMidlet) call, and read by resumeCanvas, showScreen and
     * vibrateAlert.
     */
    public static DisplayManager canvas;
    /**
     * Needed by every descriptor and display call; it is null until init(AppMidlet) or setMidlet
     * runs.
     */
    public static AppMidlet midlet;
    public static HomeScreen homeScreen;
    public static ListScreen listScreen;
    /**
     * Backs the paged list; its selected row also gives the title of lists shown with mode 1.
     */
    private static Pager pager;
    /**
     * Built by showAlertDetails on first use and reused.
     */
    private static MessageBox messageBox;
    public static TransferDialog transferDialog;
    public static ConfirmDialog confirmDialog;
    public static String gameName;
    public static String sharedText;
    public static Action screenHandler;
    public static Action chatHandler;
    public static FriendListScreen friendListScreen;
    public static ServerScreen serverScreen;
    public static InboxScreen inboxScreen;
    public static ChatScreen chatScreen;
    public static Action initHandler;
    public static DataHolder pendingData;
    /**
     * Holds -1 after initStatics and 0 after cleanup; setPendingMode sets other values.
     */
    public static byte pendingMode;
    /**
     * Also the fallback close command of showTransfer and the middle command of wait messages.
     */
    public static ActionBase cancelCommand;
    private static OptionsScreen optionsScreen;
    private static RoomListScreen roomListScreen;
    public static FriendsScreen friendsScreen;
    /**
     * Compared with the current screen in showRoom to choose the show direction.
     */
    public static LobbyScreen lobbyScreen;
    /**
     * Compared with the current screen in showLobby to choose the direction and whether to close
     * it.
     */
    private static RoomScreen roomScreen;
    /**
     * Null until tryBlock first runs; isBlocked and unblock treat null as not blocked.
     */
    public static BusyGuard busyGuard;
    public static ActionBase feedbackCommand;
    public static ActionBase emotionCommand;
    public static ActionBase helpCommand;
    public static ActionBase giftCommand;
    public static ActionBase inviteCommand;
    public static ActionBase transferCommand;
    /**
     * See init() for the meaning of the values.
     */
    public static volatile int initState;
    /**
     * The thread that is running initStatics(), or null. It lets that thread re-enter init().
     */
    public static Thread initThread;

    /**
     * Each accessor below has one shape: run init(), then read or store a single static.
     */
    public static final AppMidlet getMidlet() {
        init();
        return midlet;
    }

    public static final void setMidlet(final AppMidlet midlet2) {
        init();
        midlet = midlet2;
    }

    public static final Action getScreenHandler() {
        init();
        return screenHandler;
    }

    public static final void setScreenHandler(final Action screenHandler2) {
        init();
        screenHandler = screenHandler2;
    }

    public static final Action getChatHandler() {
        init();
        return chatHandler;
    }

    public static final void setChatHandler(final Action chatHandler2) {
        init();
        chatHandler = chatHandler2;
    }

    public static final FriendListScreen getFriendListScreen() {
        init();
        return friendListScreen;
    }

    public static final void setFriendListScreen(final FriendListScreen friendListScreen2) {
        init();
        friendListScreen = friendListScreen2;
    }

    public static final ServerScreen getServerScreen() {
        init();
        return serverScreen;
    }

    public static final void setServerScreen(final ServerScreen serverScreen2) {
        init();
        serverScreen = serverScreen2;
    }

    public static final InboxScreen getInboxScreen() {
        init();
        return inboxScreen;
    }

    public static final void setInboxScreen(final InboxScreen inboxScreen2) {
        init();
        inboxScreen = inboxScreen2;
    }

    public static final ChatScreen getChatScreen() {
        init();
        return chatScreen;
    }

    public static final void setChatScreen(final ChatScreen chatScreen2) {
        init();
        chatScreen = chatScreen2;
    }

    public static final Action getInitHandler() {
        init();
        return initHandler;
    }

    public static final void setInitHandler(final Action initHandler2) {
        init();
        initHandler = initHandler2;
    }

    public static final DisplayManager getCanvas() {
        init();
        return canvas;
    }

    public static final void setCanvas(final DisplayManager canvas2) {
        init();
        canvas = canvas2;
    }

    public static final HomeScreen getHomeScreen() {
        init();
        return homeScreen;
    }

    public static final void setHomeScreen(final HomeScreen homeScreen2) {
        init();
        homeScreen = homeScreen2;
    }

    public static final ListScreen getListScreen() {
        init();
        return listScreen;
    }

    public static final void setListScreen(final ListScreen listScreen2) {
        init();
        listScreen = listScreen2;
    }

    public static final Pager getPager() {
        init();
        return pager;
    }

    public static final void setPager(final Pager pager2) {
        init();
        pager = pager2;
    }

    public static final OptionsScreen getOptionsScreen() {
        init();
        return optionsScreen;
    }

    public static final void setOptionsScreen(final OptionsScreen optionsScreen2) {
        init();
        optionsScreen = optionsScreen2;
    }

    public static final RoomListScreen getRoomListScreen() {
        init();
        return roomListScreen;
    }

    public static final void setRoomListScreen(final RoomListScreen roomListScreen2) {
        init();
        roomListScreen = roomListScreen2;
    }

    public static final FriendsScreen getFriendsScreen() {
        init();
        return friendsScreen;
    }

    public static final void setFriendsScreen(final FriendsScreen friendsScreen2) {
        init();
        friendsScreen = friendsScreen2;
    }

    public static final LobbyScreen getLobbyScreen() {
        init();
        return lobbyScreen;
    }

    public static final void setLobbyScreen(final LobbyScreen lobbyScreen2) {
        init();
        lobbyScreen = lobbyScreen2;
    }

    public static final RoomScreen getRoomScreen() {
        init();
        return roomScreen;
    }

    public static final void setRoomScreen(final RoomScreen roomScreen2) {
        init();
        roomScreen = roomScreen2;
    }

    public static final BusyGuard getBusyGuard() {
        init();
        return busyGuard;
    }

    public static final void setBusyGuard(final BusyGuard busyGuard2) {
        init();
        busyGuard = busyGuard2;
    }

    public static final String getGameName() {
        init();
        return gameName;
    }

    public static final void setGameName(final String gameName2) {
        init();
        gameName = gameName2;
    }

    public static final String getSharedText() {
        init();
        return sharedText;
    }

    public static final void setSharedText(final String sharedText2) {
        init();
        sharedText = sharedText2;
    }

    public static final MessageBox getMessageBox() {
        init();
        return AppMain.messageBox;
    }

    public static final void setMessageBox(final MessageBox messageBox) {
        init();
        AppMain.messageBox = messageBox;
    }

    public static final TransferDialog getTransferDialog() {
        init();
        return AppMain.transferDialog;
    }

    public static final void setTransferDialog(final TransferDialog transferDialog) {
        init();
        AppMain.transferDialog = transferDialog;
    }

    public static final ConfirmDialog getConfirmDialog() {
        init();
        return AppMain.confirmDialog;
    }

    public static final void setConfirmDialog(final ConfirmDialog confirmDialog) {
        init();
        AppMain.confirmDialog = confirmDialog;
    }

    public static final ActionBase getCancelCommand() {
        init();
        return AppMain.cancelCommand;
    }

    public static final void setCancelCommand(final ActionBase cancelCommand) {
        init();
        AppMain.cancelCommand = cancelCommand;
    }

    public static final ActionBase getFeedbackCommand() {
        init();
        return AppMain.feedbackCommand;
    }

    public static final void setFeedbackCommand(final ActionBase feedbackCommand) {
        init();
        AppMain.feedbackCommand = feedbackCommand;
    }

    public static final ActionBase getEmotionCommand() {
        init();
        return AppMain.emotionCommand;
    }

    public static final void setEmotionCommand(final ActionBase emotionCommand) {
        init();
        AppMain.emotionCommand = emotionCommand;
    }

    public static final ActionBase getHelpCommand() {
        init();
        return AppMain.helpCommand;
    }

    public static final void setHelpCommand(final ActionBase helpCommand) {
        init();
        AppMain.helpCommand = helpCommand;
    }

    public static final ActionBase getGiftCommand() {
        init();
        return AppMain.giftCommand;
    }

    public static final void setGiftCommand(final ActionBase giftCommand) {
        init();
        AppMain.giftCommand = giftCommand;
    }

    public static final ActionBase getInviteCommand() {
        init();
        return AppMain.inviteCommand;
    }

    public static final void setInviteCommand(final ActionBase inviteCommand) {
        init();
        AppMain.inviteCommand = inviteCommand;
    }

    public static final int getAmountField() {
        // Reads the same static as getAmount; setAmountField stores without returning the value,
        // unlike setAmount.
        init();
        return AppMain.amount;
    }

    public static final void setAmountField(final int amount) {
        init();
        AppMain.amount = amount;
    }

    public static final String getRecipientName() {
        init();
        return AppMain.recipient;
    }

    public static final void setRecipientName(final String recipient) {
        init();
        AppMain.recipient = recipient;
    }

    public static final ActionBase getTransferCommand() {
        init();
        return AppMain.transferCommand;
    }

    public static final void setTransferCommand(final ActionBase transferCommand) {
        init();
        AppMain.transferCommand = transferCommand;
    }

    public static final byte getPendingMode() {
        init();
        return AppMain.pendingMode;
    }

    public static final void setPendingMode(final byte pendingMode) {
        init();
        AppMain.pendingMode = pendingMode;
    }

    public static final DataHolder getPendingData() {
        init();
        return AppMain.pendingData;
    }

    public static final void setPendingData(final DataHolder pendingData) {
        init();
        AppMain.pendingData = pendingData;
    }

    /**
     * Returns the stored instance without creating one, unlike getInstance, so the result can be
     * null.
     */
    public static final AppMain peekInstance() {
        init();
        return AppMain.instance;
    }

    public static final void setInstance(final AppMain instance) {
        init();
        AppMain.instance = instance;
    }

    /**
     * Created lazily on first request. A value set with setInstance is returned as is.
     */
    public static AppMain getInstance() {
        init();
        if (AppMain.instance == null) {
            AppMain.instance = new AppMain();
        }
        return AppMain.instance;
    }

    public AppMain() {
        // Creating an instance also runs the one-time static initialization.
        init();
    }

    /**
     * These read attributes from the MIDlet descriptor through the stored MIDlet. They need
     * init(AppMidlet) to have run first.
     */
    public static String getInfoUrl() {
        init();
        return midlet.getProperty("MIDlet-Info-URL", 60, 1);
    }

    public static String getContact() {
        init();
        return midlet.getProperty("Contact", 60, 1);
    }

    public static String getVersion() {
        init();
        return midlet.getProperty("MIDlet-Version", 60, 1);
    }

    public static void sendInvite(final String s) {
        init();
        try {
            // The display is suspended before the platform request. If no SMS handler is found, an
            // in-app invite form is shown instead.
            DisplayManager.suspend();
            midlet.platformRequest("sms:?body=" + s);
        }
        catch (ConnectionNotFoundException ex) {
            // The fallback form carries the same text and is set directly on the MIDlet's display.
            final InviteFormListener listener = new InviteFormListener();
            final InviteForm form = new InviteForm("Gi\u1edbi thi\u1ec7u iWinOnline", s, listener, Display.getDisplay(midlet));
            Display.getDisplay(midlet).setCurrent(form);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable leave without a throws clause. The
     * RuntimeException return type is never produced. It only lets callers write "throw
     * rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

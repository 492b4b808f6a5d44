/*
 * Keeps the app's screens, shared commands and transfer state in static fields, behind static
 * entry points that each run ensureInit first so the shared commands exist before anything reads
 * them. Screens are built lazily into those fields. Forward navigation usually pushes
 * Display.getCurrentScreen() onto View.getHistory() and shows the target with direction 1, while
 * backward moves show with -1. Recipient and amount pass between the transfer dialogs through
 * private statics written by storeTransferRecipient and storeTransferAmount and read by
 * showTransferConfirm and confirmTransfer. cleanup nulls every static and resets initState, so the
 * next entry call runs staticInit again.
 */
package bnmi.game;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;

import app.dispatch.AppMidlet;
import app.dispatch.ClassInitGuard;

/**
 * Static hub for the app's screens and shared commands. Screens are created on first use and then
 * reused, so state set on one visit (items, titles, caret) stays until overwritten. Every entry
 * point calls ensureInit first so that staticInit has run before any field is read.
 */
public class AppController {

    public static Friend rootScreen;

    /**
     * Set to -1 by staticInit and to 0 by cleanup; in this class it is otherwise only read and
     * written through its accessors.
     */
    public static byte menuSelection;

    /**
     * Read when showRoomScreen and showRoomList build their titles; the room screen title appends
     * the room id after it.
     */
    public static String roomName;

    /**
     * Created lazily by getInstance. After cleanup or setSingleton changes it, getInstance returns
     * the new value or makes a fresh instance.
     */
    public static AppController singleton;

    /**
     * The game canvas built in startApp. showGameCanvas and returnToGame make it current, and
     * vibrateAlert writes its vibration field.
     */
    public static Display gameCanvas;

    /**
     * Set by startApp and read for descriptor properties, platform requests, LCDUI display lookups
     * and notifyDestroyed, so those methods need startApp to have run first.
     */
    public static AppMidlet midlet;

    /**
     * The Room that resetNavigation opens, built on its first call.
     */
    public static Room splashScreen;

    public static HomeScreen homeScreen;

    public static FriendList friendScreen;

    public static MessageList inboxScreen;

    public static ChatScreen chatScreen;

    private static DetailList detailScreen;

    public static ShopList shopScreen;

    private static SettingsScreen settingsScreen;

    private static RoomScreen roomScreen;

    public static RoomList roomListScreen;

    public static GameMenuScreen gameMenuScreen;

    /**
     * Besides showing paged rows, its selected row supplies the default title in showFriendScreen.
     */
    private static PagedList pagedListScreen;

    private static UserInfoDialog userInfoScreen;

    /**
     * Built once by showInputDialog with a size fixed by the screen at that time. showAmountDialog
     * and getTypedInput use its text field.
     */
    public static InputDialog amountScreen;

    /**
     * Built by showTransferDialog on its first call. The title and action given then stay for
     * every later call.
     */
    public static FormDialog dialogScreen;

    /**
     * Its active flag is the busy state: waitForResponse starts it, hideBusy clears it and isBusy
     * reads it.
     */
    public static BusyIndicator busyIndicator;

    public static SearchScreen searchScreen;

    /** The list the server sends to read (account page), made on first use. */
    public static PanelList panelListScreen;

    public static String statusText;

    /**
     * Run once, right after showHomeScreen first creates the home screen and before that screen is
     * shown. getListInitHook and setListInitHook read and write this field.
     */
    public static Action homeInitHook;

    /**
     * Run once after showGameMenu first creates the game menu screen. Its accessors are
     * getMessageInitHook and setMessageInitHook.
     */
    public static Action gameMenuInitHook;

    /**
     * Run once after showChat or showChatWith first creates the chat screen.
     */
    public static Action chatInitHook;

    /**
     * Shared close command built by staticInit. It is the button of showMessage and the fallback
     * cancel of showInputDialog.
     */
    public static Command cancelOption;

    public static Command feedbackOption;

    public static Command emotionOption;

    public static Command helpOption;

    public static Command giftOption;

    public static Command inviteOption;

    /**
     * Written by storeTransferAmount and read by showTransferConfirm, confirmTransfer and
     * readTransferAmount. It is 0 before any store and after cleanup.
     */
    private static int transferAmount;

    /**
     * Written by storeTransferRecipient and read by showTransferConfirm and confirmTransfer. It is
     * null until stored.
     */
    private static String transferRecipient;

    public static Command transferOption;

    /**
     * Volatile so that the lock-free check at the top of ensureInit sees a state written under the
     * lock by another thread.
     */
    public static volatile int initState;

    /**
     * The thread currently running staticInit, null otherwise. It lets calls made from inside
     * staticInit pass through instead of waiting.
     */
    public static Thread initThread;

    /** The logged-in user (the instance getInstance returns): id, nick, money, avatar. */
    public int id;

    public String userName;

    public long coins;

    public short avatarId;

    /**
     * Read and written only through getScore and setScore.
     */
    private int score;

    /** The list the server sent last for the chat screen. */
    public Menu menu;

    /**
     * Running ensureInit here means creating an instance directly still triggers staticInit before
     * any field is used.
     */
    public AppController() {
        super();

        ensureInit();
    }

    /**
     * Returns the same instance on every call until cleanup or setSingleton changes the field.
     */
    public static AppController getInstance() {
        // The singleton is created lazily without locking, so two first calls on different threads
        // can each create an instance.
        ensureInit();

        if (singleton == null) {
            singleton = new AppController();
        }
        return singleton;
    }

    public void setUserName(String name) {
        userName = name;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int value) {
        score = value;
    }

    /** The field of the input dialog (transfer recipient, amount), for its commands to read. */
    static TypedInput getTypedInput() {
        ensureInit();

        // amountScreen is null until showInputDialog has built it, so this needs that call first.
        // Each call wraps the same text field in a new TypedInput.
        return new TypedInput(AppController.amountScreen.textField);
    }

    public static String getMidletVersion() {
        ensureInit();

        // Null when the descriptor has no MIDlet-Version attribute. midlet must have been set by
        // startApp.
        return (midlet.getProperty("MIDlet-Version", 60, 0));
    }

    public static String getInfoUrl() {
        ensureInit();

        // As with the version, null when the attribute is not set.
        return (midlet.getProperty("MIDlet-Info-URL", 60, 0));
    }

    public static String getContact() {
        ensureInit();

        return (midlet.getProperty("Contact", 60, 0));
    }

    /**
     * Hands the text to the platform as the body of an sms: request. When no handler exists, the
     * same text is shown in an SmsForm instead.
     */
    public static void sendSmsInvite(String text) {
        ensureInit();

        try {
            // Display.prepare runs before the platform request. If no handler exists for the sms:
            // URI, the existing text is shown in a form instead.
            Display.prepare();

            midlet.platformRequest("sms:?body=" + text);
        } catch (ConnectionNotFoundException e) {
            // No SMS handler on the device: show the text in a form instead
            ShowHelpAction listener;

            // A new help action is made for each fallback and given to the form as its listener.
            listener = new ShowHelpAction();

            javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(
                new SmsForm("Gi\u1edbi thi\u1ec7u iWinOnline", text, listener,
                    javax.microedition.lcdui.Display.getDisplay(midlet)));
        }
    }

    public static void showPagedList(Vector items) {
        ensureInit();

        if (AppController.pagedListScreen == null) {
            AppController.pagedListScreen = new PagedList();
        }
        PagedList list = AppController.pagedListScreen;

        // The list is reused, so selection and scroll return to the top for each new set of items.
        // items must not be null, since its size is read below.
        list.items = items;
        list.selectedIndex = 0;
        list.firstVisible = 0;
        list.scrollY = 0;
        // each row is 20 pixels high
        list.maxScroll = items.size() * 20
            - (Display.getScreenHeight() - 2 * UiColors.getPadding());
        // Example: 30 rows on a 320-pixel screen with padding 4 give 600 - 312 = 288 pixels of
        // scroll. 10 rows give 200 - 312 = -88, clamped to 0, so a list shorter than the screen
        // cannot scroll.
        if (list.maxScroll < 0) {
            list.maxScroll = 0;
        }
        // Shown with direction 1, but nothing is pushed onto the history here.
        AppController.pagedListScreen.show(1);
    }

    public static void showMenu(MenuModel model) {
        ensureInit();

        // A new PopupMenu is built on every call, and nothing is kept between calls.
        new PopupMenu(model).open();
    }

    public static void startApp(AppMidlet app) {
        ensureInit();

        // The midlet must be stored before any call that looks up its display through
        // Display.getDisplay.
        AppController.midlet = app;

        // Each call replaces gameCanvas with a new Display and starts it.
        AppController.gameCanvas = new Display();
        AppController.gameCanvas.start();
    }

    public static void showHomeScreen(int direction) {
        ensureInit();

        // The hook runs only in the call that creates the screen, so later visits reuse the screen
        // without running it again.
        if (AppController.homeScreen == null) {
            AppController.homeScreen = new HomeScreen();

            if (AppController.homeInitHook != null) {
                AppController.homeInitHook.run();
            }
        }
        AppController.homeScreen.show(direction);
    }

    public static void showGameMenu(int direction) {
        ensureInit();

        // Same create-once-then-hook pattern as showHomeScreen, with gameMenuInitHook.
        if (AppController.gameMenuScreen == null) {
            AppController.gameMenuScreen = new GameMenuScreen();

            if (AppController.gameMenuInitHook != null) {
                AppController.gameMenuInitHook.run();
            }
        }
        AppController.gameMenuScreen.show(direction);
    }

    public static void showRoomScreen(int roomId, Vector items) {
        ensureInit();

        // The room screen is built even when the early return below is taken, so a later call
        // finds it ready.
        if (AppController.roomScreen == null) {
            AppController.roomScreen = new RoomScreen();
        }
        // With no room entries loaded, the room screen is not shown. Navigation goes back to the
        // previous view, or to the home screen if the history is empty.
        if (RoomList.getEntries() == null) {
            if (View.getHistory().isEmpty()) {
                showHomeScreen(-1);
                return;
            }
            ((View) View.getHistory().pop()).show(-1);
            return;
        }
        // Example: entry ids 5, 7, 9 and roomId 7. i1 starts at 3, the loop checks index 2 (id 9,
        // no), then index 1 (id 7, match), sets that entry and stops.
        int i1 = RoomList.getEntries().size();

        // The search runs from the last entry down and stops at the first id match. If nothing
        // matches, the current entry is left as it was.
        while (--i1 >= 0) {
            if (roomId != ((RoomEntry) RoomList.getEntries().elementAt(i1)).id) {
                continue;
            }
            RoomScreen.setCurrentEntry((RoomEntry) RoomList.getEntries()
                .elementAt(i1));
            break;
        }
        AppController.roomScreen.setTitle("Ph\u00f2ng " + AppController.roomName + " "
            + roomId, false);
        // A null items vector keeps the items from the previous visit, since the screen is reused.
        if (items != null) {
            AppController.roomScreen.setItems(items);
        }
        // Direction 1 is used when arriving from the room list and -1 otherwise.
        AppController.roomScreen.show(Display.getCurrentScreen() == AppController.roomListScreen ? 1
            : -1);
    }

    public static void showRoomList(Vector items) {
        ensureInit();

        if (AppController.roomListScreen == null) {
            AppController.roomListScreen = new RoomList();
        }
        AppController.roomListScreen.setTitle("Ph\u00f2ng " + AppController.roomName, false);
        // As in showRoomScreen, null keeps the previous items.
        if (items != null) {
            AppController.roomListScreen.setItems(items);
        }
        // The current screen is read before show() so the comparison refers to the screen being
        // left. It is hidden only after the room list is shown.
        View current = Display.getCurrentScreen();

        AppController.roomListScreen
            .show(current == AppController.roomScreen ? -1 : 1);
        if (current == AppController.roomScreen) {
            current.hide();
        }
    }

    public static void showOptionDialog(String text, Command left, Command middle,
        Command right) {
        ensureInit();

        // A new MessageBox is made on every call. showOkDialog passes true for the last argument
        // where this passes false.
        new MessageBox(text, left, middle, right, false).open();
    }

    public static void showGameCanvas() {
        ensureInit();

        // The game canvas is made current before full-screen mode is set on it.
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(AppController.gameCanvas);
        AppController.gameCanvas.setFullScreenMode(true);
    }

    public static void resetNavigation() {
        ensureInit();

        if (AppController.splashScreen == null) {
            // Built once and reused on every reset.
            AppController.splashScreen = new Room();
        }
        // Clearing the history means Back cannot return to screens opened before this reset.
        if (!View.getHistory().empty()) {
            View.getHistory().removeAllElements();
        }
        AppController.splashScreen.open();
    }

    public static void requestInfo() {
        ensureInit();

        // The notice is opened before the request is sent, so it is already up when the network
        // call starts.
        AppController.showMessage("\u0110ang l\u1ea5y th\u00f4ng tin");
        Network.getInstance().requestUserInfo();
    }

    public static void requestFriendList() {
        ensureInit();

        AppController.showMessage("L\u1ea5y danh s\u00e1ch b\u1ea1n b\u00e8..");
        Network.getInstance().requestFriendList();
    }

    public static void requestAccount() {
        ensureInit();

        // Same pattern as requestInfo: the notice first, then the network call.
        AppController.showMessage("Xin ch\u1edd...");
        Network.getInstance().requestAccount();
    }

    public static void showInbox() {
        ensureInit();

        if (AppController.inboxScreen == null) {
            AppController.inboxScreen = new MessageList();
        }
        // The inbox is pushed and shown only when it is not already current.
        if (Display.getCurrentScreen() != AppController.inboxScreen) {
            View.getHistory().push(Display.getCurrentScreen());
            AppController.inboxScreen.show(1);
        }
    }

    public static void showShop(Vector items) {
        ensureInit();

        if (AppController.shopScreen == null) {
            AppController.shopScreen = new ShopList();
        }
        // Unlike showInbox, this pushes and shows on every call, even when the shop is already
        // current.
        AppController.shopScreen.setItems(items);

        View.getHistory().push(Display.getCurrentScreen());
        AppController.shopScreen.show(1);
    }

    /** Shows a list the server sent to read (the account page), one row each. */
    public static void showPanelList(Vector items) {
        // Items are replaced and the current screen is pushed on every call, as in showShop.
        ensureInit();

        if (AppController.panelListScreen == null) {
            AppController.panelListScreen = new PanelList();
        }
        AppController.panelListScreen.setItems(items);
        View.getHistory().push(Display.getCurrentScreen());
        AppController.panelListScreen.show(1);
    }

    public static void showDetailList(Vector items) {
        ensureInit();

        if (AppController.detailScreen == null) {
            AppController.detailScreen = new DetailList();
        }
        AppController.detailScreen.setItems(items);
        View.getHistory().push(Display.getCurrentScreen());
        AppController.detailScreen.show(1);
    }

    public static void showSettings() {
        ensureInit();

        // The push happens on every call, even when settings is already the current screen.
        View.getHistory().push(Display.getCurrentScreen());

        if (AppController.settingsScreen == null) {
            AppController.settingsScreen = new SettingsScreen();
        }
        AppController.settingsScreen.show(1);
    }

    public static void showChat(ChatMessage message) {
        ensureInit();

        // History is pushed only when leaving another screen, so a second message while in chat
        // does not push chat onto its own history.
        if (Display.getCurrentScreen() != AppController.chatScreen) {
            View.getHistory().push(Display.getCurrentScreen());
            if (AppController.chatScreen == null) {
                AppController.chatScreen = new ChatScreen();
                if (AppController.chatInitHook != null) {
                    AppController.chatInitHook.run();
                }
            }
            AppController.chatScreen.show(1);
        }
        // chatScreen can still be null if the current screen and chatScreen were both null. In
        // that case the message is dropped.
        if (message != null && AppController.chatScreen != null) {
            AppController.chatScreen.addMessage(message);
        }
    }

    public static void showChatWith(int type, String[] lines) {
        ensureInit();

        if (Display.getCurrentScreen() != AppController.chatScreen) {
            View.getHistory().push(Display.getCurrentScreen());
            if (AppController.chatScreen == null) {
                AppController.chatScreen = new ChatScreen();
                if (AppController.chatInitHook != null) {
                    AppController.chatInitHook.run();
                }
            }
            AppController.chatScreen.show(1);
        }
        // As in showChat, chatScreen is still null when the current screen was null too.
        if (AppController.chatScreen != null) {
            AppController.chatScreen.showLines(type, lines);
        }
    }

    /**
     * Opens the chat screen on a list the server sent (ServerMessageHandler keeps it as the user's menu): its title
     * and its lines.
     */
    public static void showChat(Menu menu) {
        ensureInit();

        // A null message runs only the navigation part of showChat. menu must be non-null, since
        // its title and items are read.
        AppController.showChat((ChatMessage) null);
        if (AppController.chatScreen != null) {
            AppController.chatScreen.setTitle(menu.title, false);
            AppController.chatScreen.setItems(menu.items);
        }
    }

    public static void showFriendScreen(Vector items, int index, int mode) {
        ensureInit();

        if (AppController.friendScreen == null) {
            AppController.friendScreen = new FriendList();
        }
        // Modes 2 and 3 use fixed titles. Every other mode, including 0 and 1, takes its title
        // from the paged list.
        switch (mode) {
        case 2:
            AppController.friendScreen.setData(mode, items, index, "B\u1ea1n b\u00e8");
            break;

        case 3:
            AppController.friendScreen.setData(mode, items, index,
                "Ph\u00f2ng ch\u1edd");
            break;

        default: {
            // title is the second column of the selected paged list row
            String title = ((Object[]) AppController.pagedListScreen.items
                .elementAt(AppController.pagedListScreen.selectedIndex))[1].toString();
            // This needs showPagedList to have run, and the selected row must be an Object[] with
            // at least two entries; a row {a, "Lobby"} gives the title Lobby.
            AppController.friendScreen.setData(mode, items, index, title);
            break;
        }
        }

        // If the friend screen is already current, it is shown again with direction 0 and no
        // history push, so repeated calls do not stack it on its own history.
        if (Display.getCurrentScreen() == AppController.friendScreen) {
            AppController.friendScreen.show(0);
        } else {
            View.getHistory().push(Display.getCurrentScreen());
            AppController.friendScreen.show(1);
        }
    }

    public static void showFriendScreenWithMode(Vector items, int index, byte listMode) {
        ensureInit();

        // Mode 1 takes the title from the selected paged list row. The list mode is applied only
        // after the screen is populated and shown.
        AppController.showFriendScreen(items, index, 1);
        FriendList.setMode(listMode);
    }

    /**
     * The same call with an int third argument: the friend screen in that mode (0 a row of the
     * paged list, 2 the friends, 3 the waiting room), as showFriendScreen.
     */
    public static void showFriendScreenWithMode(Vector items, int index, int mode) {
        ensureInit();

        AppController.showFriendScreen(items, index, mode);
    }

    public static void showInputDialog(String title, Command ok, Command cancel,
        int inputMode) {
        ensureInit();

        if (AppController.amountScreen == null) {
            // Built once from the screen size at the first call. Example: on 240x320 this is x 8,
            // y 218, width 224, height 69. That leaves 8 px at each side and 33 px below.
            AppController.amountScreen = new InputDialog(8, Display.getScreenHeight() - 102,
                Display.getScreenWidth() - 16, 69);
        }
        // A null cancel command falls back to the shared cancelOption.
        AppController.amountScreen.setup(title, ok, cancel == null ? AppController.cancelOption
            : cancel, inputMode);
        // Shown through Display.setScreen and not pushed onto View's history, unlike the list
        // screens.
        Display.setScreen(AppController.amountScreen);
    }

    public static void showTransferDialog(String title, String firstText,
        String secondText, Action action, int firstMode, int secondMode) {
        ensureInit();

        // Title and action are used only when the dialog is first built. Later calls keep the
        // first ones and only replace the texts and reset both carets to 0.
        if (AppController.dialogScreen == null) {
            // Built over the whole area returned by Display.getViewport().
            AppController.dialogScreen = new FormDialog(Display.getViewport(), action,
                title);
        }
        AppController.dialogScreen.firstText = firstText;
        AppController.dialogScreen.firstField.setCaret(0);
        AppController.dialogScreen.secondText = secondText;
        AppController.dialogScreen.secondField.setCaret(0);
        // Shown through Display.setScreen without a history push, like the input dialog.
        Display.setScreen(AppController.dialogScreen);
    }

    public static boolean waitForResponse(int code) {
        ensureInit();

        if (AppController.busyIndicator == null) {
            // Built on first use and kept; hideBusy only clears its flag.
            AppController.busyIndicator = new BusyIndicator();
        }
        // The display is refreshed only when the indicator accepted the start. The result tells
        // the caller whether waiting began.
        if (AppController.busyIndicator.start(code)) {
            Display.refresh();

            return (true);
        }
        return (false);
    }

    public static void showBusyIfIdle() {
        ensureInit();

        if (!AppController.isBusy()) {
            // Starts the indicator only when it is not already active, so a running wait is not
            // restarted.
            AppController.waitForResponse(-1982);
        }
    }

    public static void hideBusy() {
        ensureInit();

        // This only clears the active flag. The indicator object is kept for reuse.
        if (AppController.busyIndicator != null) {
            if (AppController.busyIndicator.active) {
                AppController.busyIndicator.active = false;
            }
        }
    }

    public static void showOkMessage(String text) {
        ensureInit();

        // The middle command is a new CancelItem on each call, where showMessage reuses the shared
        // cancelOption.
        AppController.showOptionDialog(text, null, new CancelItem("OK"),
            null);
    }

    public static void showUserInfo(int userId, String nickName, String fullName,
        String gender, String age, String address, String money, String status,
        String level) {
        ensureInit();

        // One dialog is reused for every user, and each call overwrites all shown fields before
        // opening it.
        if (AppController.userInfoScreen == null) {
            AppController.userInfoScreen = new UserInfoDialog();
        }
        UserInfoDialog dialog = AppController.userInfoScreen;

        // the seventh text argument is not shown
        dialog.userId = userId;
        dialog.nickName = nickName;
        dialog.fullName = fullName;
        dialog.gender = gender;
        dialog.age = age;
        dialog.address = address;
        dialog.money = money;
        dialog.level = level;
        AppController.userInfoScreen.open();
    }

    public static void showMessage(String text) {
        ensureInit();

        // The only command is the shared cancelOption in the middle slot.
        AppController.showOptionDialog(text, null, AppController.cancelOption,
            null);
    }

    public static void showOkDialog(String text) {
        ensureInit();

        // The middle OK command is a new ReturnToLobbyItem, and the last argument is true rather
        // than the false that showOptionDialog passes.
        new MessageBox(text, null, new ReturnToLobbyItem("OK"), null, true).open();
    }

    /**
     * Opens a notice with up to three commands (left, fire, right), as the server's confirmations
     * and download offers ask.
     */
    public static void showOkDialog(String text, Command left, Command middle, Command right) {
        ensureInit();

        // Same as showOptionDialog except that the last MessageBox argument is true.
        new MessageBox(text, left, middle, right, true).open();
    }

    /** The friend search dialog, made on first use. */
    public static SearchScreen getSearchScreen() {
        ensureInit();

        if (AppController.searchScreen == null) {
            AppController.searchScreen = new SearchScreen();
        }
        return AppController.searchScreen;
    }

    public static void showWaitMessage() {
        ensureInit();

        // Shows the same wait text that requestAccount shows, without a network call.
        AppController.showMessage("Xin ch\u1edd...");
    }

    public static boolean isBusy() {
        ensureInit();

        // Returns false whenever no indicator has been built yet.
        if (AppController.busyIndicator != null) {
            if (AppController.busyIndicator.active == true) {
                return (true);
            }
        }
        return (false);
    }

    public static void returnToGame() {
        ensureInit();

        // Unlike showGameCanvas, this does not set full-screen mode again.
        javax.microedition.lcdui.Display.getDisplay(midlet).setCurrent(AppController.gameCanvas);
    }

    public static void exitApp() {
        ensureInit();

        // Shutdown order: stop the display loop, close the connection, then notifyDestroyed last,
        // since the MIDlet should not be used after that call.
        Display.setRunning(false);
        ConnectionManager.getInstance().disconnect();
        AppController.midlet.notifyDestroyed();
    }

    public static void pauseGame() {
        ensureInit();

        // Only the Display pause flag changes; screens and connection are left as they are.
        Display.setPaused(true);
    }

    public static void resumeGame() {
        ensureInit();

        Display.setPaused(false);
    }

    public static void vibrateAlert() {
        ensureInit();

        // Index 1 of the vibrate settings is both the switch and the value copied to the canvas. 0
        // means no vibration at all.
        if (SettingsScreen.getVibrate()[1] == 0) {
            return;
        }
        // LCDUI vibrate takes milliseconds, so each alert vibrates for half a second.
        javax.microedition.lcdui.Display.getDisplay(AppController.midlet)
            .vibrate(500);
        // Example: if index 1 holds 2, the device vibrates and gameCanvas.vibration becomes 2.
        AppController.gameCanvas.vibration = SettingsScreen.getVibrate()[1];
    }

    public static void showTransferTo() {
        ensureInit();

        // The OK command is a new SetRecipientCommand, and input mode 3 is passed on to
        // InputDialog.setup.
        AppController.showInputDialog("Chuy\u1ec3n cho:",
            new SetRecipientCommand("OK"), AppController.cancelOption, 3);
    }

    public static void showAmountDialog(String text) {
        ensureInit();

        // Here the input mode is 1, and OK is a new ParseAmountCommand.
        AppController.showInputDialog("S\u1ed1 ti\u1ec1n:",
            new ParseAmountCommand("OK"), AppController.cancelOption, 1);
        // The text is set after showInputDialog because the dialog may not exist before that call.
        AppController.amountScreen.textField.setText(text);
    }

    public static void showTransferConfirm() {
        // Example: with amount 5000 stored, the text ends with 5000 and a period. The left command
        // is a new ConfirmTransferCommand and the right one a new ReenterAmountCommand.
        ensureInit();

        // Built from the values stored by storeTransferRecipient and storeTransferAmount. Before
        // those run, they read null and 0.
        AppController.showOptionDialog("Chuy\u1ec3n cho: "
            + AppController.transferRecipient + ". " + "S\u1ed1 ti\u1ec1n:"
            + " " + AppController.transferAmount + ".", new ConfirmTransferCommand(
            "C\u00f3"), null, new ReenterAmountCommand("Kh\u00f4ng"));
    }

    public static void confirmTransfer() {
        ensureInit();

        // Sends whatever recipient and amount are stored at the time of the call.
        Network.getInstance().transferMoney(AppController.transferRecipient,
            AppController.transferAmount);
    }

    /**
     * Returns its argument so the store can be used inside an expression.
     */
    static String storeTransferRecipient(String recipient) {
        ensureInit();

        AppController.transferRecipient = recipient;
        return (recipient);
    }

    static int storeTransferAmount(int amount) {
        ensureInit();

        AppController.transferAmount = amount;
        // Returns its argument, like storeTransferRecipient.
        return (amount);
    }

    static int readTransferAmount() {
        ensureInit();

        // Same value as the public getTransferAmount.
        return (AppController.transferAmount);
    }

    
    
    /**
     * Each accessor runs ensureInit first, so reading a field through it never sees pre-init
     * values.
     */
    public static final Friend getRootScreen() {
        ensureInit();
        return rootScreen;
    }
    public static final void setRootScreen(Friend value) {
        ensureInit();
        rootScreen = value;
    }

    
    
    public static final byte getMenuSelection() {
        ensureInit();
        return menuSelection;
    }
    public static final void setMenuSelection(byte value) {
        ensureInit();
        menuSelection = value;
    }

    
    
    public static final String getRoomName() {
        ensureInit();
        return roomName;
    }
    public static final void setRoomName(String value) {
        ensureInit();
        roomName = value;
    }

    
    
    /**
     * Unlike getInstance, this never creates the instance, so it returns null before the first
     * getInstance and after cleanup.
     */
    public static final AppController getSingleton() {
        ensureInit();
        return singleton;
    }
    /**
     * Replaces what getInstance returns from then on.
     */
    public static final void setSingleton(AppController value) {
        ensureInit();
        singleton = value;
    }

    
    
    public static final Display getGameCanvas() {
        ensureInit();
        return gameCanvas;
    }
    public static final void setGameCanvas(Display value) {
        ensureInit();
        gameCanvas = value;
    }

    
    
    public static final AppMidlet getMidlet() {
        ensureInit();
        return midlet;
    }
    /**
     * Changes the MIDlet used by the property, display and exit calls; startApp also sets it.
     */
    public static final void setMidlet(AppMidlet value) {
        ensureInit();
        midlet = value;
    }

    
    
    public static final Room getSplashScreen() {
        ensureInit();
        return splashScreen;
    }
    public static final void setSplashScreen(Room value) {
        ensureInit();
        splashScreen = value;
    }

    
    
    public static final HomeScreen getHomeScreen() {
        ensureInit();
        return homeScreen;
    }
    public static final void setHomeScreen(HomeScreen value) {
        ensureInit();
        homeScreen = value;
    }

    
    
    public static final FriendList getFriendScreen() {
        ensureInit();
        return friendScreen;
    }
    public static final void setFriendScreen(FriendList value) {
        ensureInit();
        friendScreen = value;
    }

    
    
    public static final MessageList getInboxScreen() {
        ensureInit();
        return inboxScreen;
    }
    public static final void setInboxScreen(MessageList value) {
        ensureInit();
        inboxScreen = value;
    }

    
    
    public static final ChatScreen getChatScreen() {
        ensureInit();
        return chatScreen;
    }
    public static final void setChatScreen(ChatScreen value) {
        ensureInit();
        chatScreen = value;
    }

    
    
    public static final DetailList getDetailScreen() {
        ensureInit();
        return detailScreen;
    }
    public static final void setDetailScreen(DetailList value) {
        ensureInit();
        detailScreen = value;
    }

    
    
    public static final ShopList getShopScreen() {
        ensureInit();
        return shopScreen;
    }
    public static final void setShopScreen(ShopList value) {
        ensureInit();
        shopScreen = value;
    }

    
    
    public static final SettingsScreen getSettingsScreen() {
        ensureInit();
        return settingsScreen;
    }
    public static final void setSettingsScreen(SettingsScreen value) {
        ensureInit();
        settingsScreen = value;
    }

    
    
    public static final RoomScreen getRoomScreen() {
        ensureInit();
        return roomScreen;
    }
    public static final void setRoomScreen(RoomScreen value) {
        ensureInit();
        roomScreen = value;
    }

    
    
    public static final RoomList getRoomListScreen() {
        ensureInit();
        return roomListScreen;
    }
    public static final void setRoomListScreen(RoomList value) {
        ensureInit();
        roomListScreen = value;
    }

    
    
    public static final GameMenuScreen getGameMenuScreen() {
        ensureInit();
        return gameMenuScreen;
    }
    public static final void setGameMenuScreen(GameMenuScreen value) {
        ensureInit();
        gameMenuScreen = value;
    }

    
    
    public static final PagedList getPagedListScreen() {
        ensureInit();
        return pagedListScreen;
    }
    public static final void setPagedListScreen(PagedList value) {
        ensureInit();
        pagedListScreen = value;
    }

    
    
    public static final UserInfoDialog getUserInfoScreen() {
        ensureInit();
        return userInfoScreen;
    }
    public static final void setUserInfoScreen(UserInfoDialog value) {
        ensureInit();
        userInfoScreen = value;
    }

    
    
    public static final InputDialog getAmountScreen() {
        ensureInit();
        return amountScreen;
    }
    /**
     * Setting null makes the next showInputDialog build a new dialog from the current screen size.
     */
    public static final void setAmountScreen(InputDialog value) {
        ensureInit();
        amountScreen = value;
    }

    
    
    public static final FormDialog getDialogScreen() {
        ensureInit();
        return dialogScreen;
    }
    /**
     * Replacing or clearing this is the only way to change the title and action that
     * showTransferDialog keeps.
     */
    public static final void setDialogScreen(FormDialog value) {
        ensureInit();
        dialogScreen = value;
    }

    
    
    public static final BusyIndicator getBusyIndicator() {
        ensureInit();
        return busyIndicator;
    }
    /**
     * Setting null makes isBusy return false until waitForResponse builds a new indicator.
     */
    public static final void setBusyIndicator(BusyIndicator value) {
        ensureInit();
        busyIndicator = value;
    }

    
    
    public static final String getStatusText() {
        ensureInit();
        return statusText;
    }
    public static final void setStatusText(String value) {
        ensureInit();
        statusText = value;
    }

    
    
    /**
     * Returns homeInitHook, the hook that showHomeScreen runs.
     */
    public static final Action getListInitHook() {
        ensureInit();
        return homeInitHook;
    }
    public static final void setListInitHook(Action value) {
        ensureInit();
        homeInitHook = value;
    }

    
    
    /**
     * Returns gameMenuInitHook, the hook that showGameMenu runs.
     */
    public static final Action getMessageInitHook() {
        ensureInit();
        return gameMenuInitHook;
    }
    public static final void setMessageInitHook(Action value) {
        ensureInit();
        gameMenuInitHook = value;
    }

    
    
    public static final Action getChatInitHook() {
        ensureInit();
        return chatInitHook;
    }
    public static final void setChatInitHook(Action value) {
        ensureInit();
        chatInitHook = value;
    }

    
    
    public static final Command getCancelOption() {
        ensureInit();
        return cancelOption;
    }
    /**
     * ensureInit runs before the assignment, so staticInit cannot later overwrite the value set
     * here.
     */
    public static final void setCancelOption(Command value) {
        ensureInit();
        cancelOption = value;
    }

    
    
    public static final Command getFeedbackOption() {
        ensureInit();
        return feedbackOption;
    }
    public static final void setFeedbackOption(Command value) {
        ensureInit();
        feedbackOption = value;
    }

    
    
    public static final Command getEmotionOption() {
        ensureInit();
        return emotionOption;
    }
    public static final void setEmotionOption(Command value) {
        ensureInit();
        emotionOption = value;
    }

    
    
    public static final Command getHelpOption() {
        ensureInit();
        return helpOption;
    }
    public static final void setHelpOption(Command value) {
        ensureInit();
        helpOption = value;
    }

    
    
    public static final Command getGiftOption() {
        ensureInit();
        return giftOption;
    }
    public static final void setGiftOption(Command value) {
        ensureInit();
        giftOption = value;
    }

    
    
    public static final Command getInviteOption() {
        ensureInit();
        return inviteOption;
    }
    public static final void setInviteOption(Command value) {
        ensureInit();
        inviteOption = value;
    }

    
    
    public static final int getTransferAmount() {
        ensureInit();
        return transferAmount;
    }
    public static final void setTransferAmount(int value) {
        ensureInit();
        transferAmount = value;
    }

    
    
    public static final String getTransferRecipient() {
        ensureInit();
        return transferRecipient;
    }
    public static final void setTransferRecipient(String value) {
        ensureInit();
        transferRecipient = value;
    }

    
    
    public static final Command getTransferOption() {
        ensureInit();
        return transferOption;
    }
    public static final void setTransferOption(Command value) {
        ensureInit();
        transferOption = value;
    }

    
    
    /**
     * Runs once per init cycle. The commands created here are shared instances that every dialog
     * reuses.
     */
    public static void staticInit() {
        menuSelection = -1;
        // Each init cycle makes new command objects, so references kept from before cleanup point
        // to different objects than these.
        cancelOption = new CloseItem("Thôi");
        feedbackOption = new FeedbackItem("Góp ý");
        emotionOption = new ShowInfoItem("Cảm xúc");
        helpOption = new CallSupportItem("Gọi trợ giúp");
        giftOption = new ConnectItem("Tặng bạn bè");
        inviteOption = new LobbyTabsItem("Mời bạn chơi");
        transferOption = new TransferCommand("Chuyển tiền");
    }

    /**
     * Runs the static initializer once; other threads wait until it has
     * finished.
     */
    public static void ensureInit() {
        // initState: 0 not started, 1 running, 2 done, 3 failed. cleanup sets it back to 0, which
        // makes the next call run staticInit again.
        try {
            // Fast path without the lock. Because initState is volatile, a 2 written by another
            // thread is seen here.
            if (initState == 2) {
                return;
            }
            // A call made from inside staticInit on the same thread returns here instead of
            // waiting on itself forever.
            if (initThread == Thread.currentThread()) {
                return;
            }
            Class lock = ClassInitGuard.lookupClass("bnmi.a.ml", 60, 0);
            synchronized (lock) {
                // Other threads block until the running initializer sets state 2 or 3 and calls
                // notifyAll.
                while (initState == 1) {
                    try {
                        // wait releases the monitor while blocked. An interrupt is ignored and the
                        // loop checks the state again.
                        lock.wait();
                    } catch (InterruptedException swallow) {
                    }
                }
                if (initState == 2) {
                    return;
                }
                // After a failed init, every later call throws until cleanup resets the state.
                if (initState == 3) {
                    throw (new Exception());
                }
                // Claiming state 1 and the thread under the monitor means a second thread entering
                // now sees 1 and waits.
                initState = 1;
                initThread = Thread.currentThread();
            }
            try {
                // staticInit runs outside the monitor, so the lock is held only while the state
                // changes.
                staticInit();
            } catch (Exception e) {
                // Only Exception is caught here. A failure sets state 3, so later callers throw
                // too.
                initState = 3;
                e.printStackTrace();
            }
            // On failure, waiters are woken before the throw so they see state 3 instead of
            // waiting forever.
            if (initState == 3) {
                synchronized (lock) {
                    initThread = null;
                    lock.notifyAll();
                }
                // This RuntimeException passes through the outer catch and rethrow to the caller.
                throw (new RuntimeException());
            }
            synchronized (lock) {
                initState = 2;
                // notifyAll wakes every waiter, which then reads state 2 and returns.
                lock.notifyAll();
            }
            ClassInitGuard.markInitialized(33, 60, 0);
            initThread = null;
        } catch (Throwable thrown) {
            // Anything thrown above, including the checked Exception, leaves through rethrow
            // unchanged.
            throw rethrow(thrown);
        }
    }

    
    
    /**
     * Clears every static field and the init state. Until ensureInit runs again, menuSelection
     * reads 0 rather than the -1 set by staticInit, and the shared commands are null.
     */
    public static void cleanup() {
        rootScreen = null;
        menuSelection = 0;
        roomName = null;
        singleton = null;
        gameCanvas = null;
        midlet = null;
        splashScreen = null;
        homeScreen = null;
        friendScreen = null;
        inboxScreen = null;
        chatScreen = null;
        detailScreen = null;
        shopScreen = null;
        settingsScreen = null;
        roomScreen = null;
        roomListScreen = null;
        gameMenuScreen = null;
        pagedListScreen = null;
        userInfoScreen = null;
        amountScreen = null;
        dialogScreen = null;
        busyIndicator = null;
        searchScreen = null;
        panelListScreen = null;
        statusText = null;
        homeInitHook = null;
        gameMenuInitHook = null;
        chatInitHook = null;
        cancelOption = null;
        feedbackOption = null;
        emotionOption = null;
        helpOption = null;
        giftOption = null;
        inviteOption = null;
        transferAmount = 0;
        transferRecipient = null;
        transferOption = null;
        initState = 0;
        // initThread is cleared too, so no thread counts as the running initializer.
        initThread = null;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // This never returns. The RuntimeException return type lets callers write "throw
        // rethrow(x)" so the compiler sees the path end.
        throw (T) thrown;
    }

}

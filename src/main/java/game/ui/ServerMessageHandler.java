/*
 * Turns server results into screen changes: connection recovery, login completion, friend and chat
 * updates, shop purchases, room lists and SMS commands. Almost every static entry first calls
 * ensureInitialized, which builds the single instance and the listener Vector exactly once across
 * threads; cleanup undoes it. Screens register through addListener, and logIn and
 * onRoomListReceived walk them newest first, giving a mode to the first whose handleKey accepts
 * it, making it the focus and updating it. The instance methods that open dialogs or confirmations
 * pass this to their action objects.
 */
package game.ui;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

import app.dispatch.ClassInitGuard;

/**
 * Static handlers for the chat/social layer: reconnection, login, friends,
 * chat messages, rooms and SMS commands. Keeps a list of {@link Screen}s,
 * one of which is activated for a given mode.
 */
public final class ServerMessageHandler {

    // region fields

    public static ServerMessageHandler instance;
    /**
     * Set once a reconnect through connect succeeds; while it is true connect will not run again,
     * until setConnected or cleanup clears it.
     */
    private static boolean connected;

    /**
     * Screens offered each mode; the last one added is asked first.
     */
    public static Vector listeners;

    // endregion

    // region constructor

    public ServerMessageHandler() { ensureInitialized(); }

    // endregion

    // region network management

    public static void connect() {
        ensureInitialized();
        // Only tries while the main canvas is on screen and no earlier reconnect has succeeded;
        // otherwise the failure message shows at once.
        if (!DisplayManager.isCurrent(AppMain.getCanvas()) || connected)
            AppMain.showMessage("Kết nối thất bại. Xin kiểm tra đường truyền.");
        else {
            try {
                AppMain.showWaitMessage("Đổi địa chỉ...");
                HttpConnection httpconnection;
                (httpconnection = (HttpConnection) Connector.open(Navigator.getUrl()))
                        .setRequestMethod("GET");
                httpconnection.setRequestProperty("Content-Type", "//text plain");
                httpconnection.setRequestProperty("Connection", "close");
                if (httpconnection.getResponseCode() == 200) {
                    int i;
                    InputStream inputstream;
                    String s = "";
                    inputstream = httpconnection.openInputStream();
                    // A length of -1 leaves s empty; indexOf then gives -1, substring throws, and
                    // the catch below turns that into the failure message.
                    if ((i = (int) httpconnection.getLength()) != -1) {
                        byte data[] = new byte[i];
                        new DataInputStream(inputstream).readFully(data);
                        s = new String(data);
                    }
                    inputstream.close();
                    httpconnection.close();
                    // response has the form "host:port"
                    int j = s.indexOf(":");
                    Navigator.setHost(s.substring(0, j));
                    Navigator.setPort(Integer.parseInt(s.substring(j + 1)));
                    AppMain.showWaitMessage("Kết nối lại...");
                    Navigator.getInstance();
                    Navigator.refresh();
                    // Set only after host, port and the refresh all went through, so a failed
                    // attempt can be tried again.
                    connected = true;
                    return;
                }
                // Any status other than 200 closes the connection and falls through to the failure
                // message.
                httpconnection.close();
            } catch (Exception e) {
            }
            AppMain.showMessage("Kết nối thất bại. Xin kiểm tra đường truyền.");
        }
    }

    public static void closeSession() {
        ensureInitialized();
        // Runs the stored end-of-session action at most once, then clears it so a second call does
        // nothing.
        if (Navigator.getAction() != null) {
            Navigator.getAction().perform();
            Navigator.setAction(null);
        }
    }

    public static void onConnectionLost() {
        ensureInitialized();
        AppMain.showHomeScreen();
        AppMain.showMessage("Bạn bị mất kết nối. Xin kiểm tra lại GPRS, wifi");
    }

    // endregion

    // region messaging / authentication

    public static void showMessage(String s) {
        ensureInitialized();
        AppMain.showOkMessage(s);
    }

    public static void logIn() {
        ensureInitialized();
        // The nick field's current text becomes the user name and, with the password, is saved
        // under "nick" and "pass" for the login form to prefill; a failed save is ignored and
        // login carries on.
        AppMain.getInstance().setUserName(AppMain.getCanvas().nickField.getText());
        try {
            ImageStore.put("nick", AppMain.getCanvas().nickField.getText());
            ImageStore.put("pass", AppMain.getCanvas().passField.getText());
        } catch (Exception e) {
        }
        DisplayManager.setCounter(DisplayManager.getCounter() + 1);
        AppMain.showListScreen(1);
        AppMain.setHomeScreen(null);
        Navigator.getInstance().closeSession();
        // Walks listeners from the last added down; the first to accept the pending mode becomes
        // the focused screen and is updated, and the rest are not asked.
        for (int i = listeners.size(); --i >= 0; ) {
            if (((Screen) listeners.elementAt(i)).handleKey(Navigator.getPendingKey())) {
                FocusManager.getInstance().screen = (Screen) listeners.elementAt(i);
                ((Screen) listeners.elementAt(i)).update();
                return;
            }
        }
    }

    // endregion

    // region lobby navigation

    public static void showList(Vector vector) {
        ensureInitialized();
        AppMain.openPagedList(vector);
    }

    public static void showItems(int i, Vector vector) {
        ensureInitialized();
        AppMain.showRoom(i, vector);
    }

    public static void showItemsAt(int i, Vector vector) {
        ensureInitialized();
        AppMain.showList(vector, i, 0);
    }

    public static void showItemsWithMode(int i, byte mode, Vector vector) {
        ensureInitialized();
        AppMain.showList(vector, i, mode);
    }

    public final void registerName(String name, boolean available, String nick, String sms) {
        // Only for an available name is an SMS prepared: its body is nick, then name, a space and
        // the password field's text, sent to the sms: address built from sms.
        if (!available) {
            AppMain.showMessage("Tên này đã bị người khác sử dụng. Xin chọn tên khác.");
        } else {
            Navigator.openDialog(nick + name + " " +
                    AppMain.getCanvas().passField.getText(),
                    "sms://" + sms, new RegisterSmsSentHandler(this, nick, name, sms), new RegisterSmsErrorHandler(this));
        }
    }

    public static void showFriends(Vector vector) {
        ensureInitialized();
        AppMain.showList(vector, 0, 2);
    }

    public static void addFriend(Vector candidates) {
        ensureInitialized();
        // Looks for the exact, case-sensitive nick typed in the friend search field; the first
        // match sends the add request and returns.
        if (candidates.size() > 0) {
            for (int i = 0; i < candidates.size(); i++) {
                PlayerInfo person = (PlayerInfo) candidates.elementAt(i);
                if (person.nick.equals(AppMain.getFriendListScreen().searchField.getText())) {
                    AppMain.showWaitMessage("Đang thêm " + person.nick);
                    Navigator.getInstance().addFriend(person.id);
                    return;
                }
            }
        }
        // Reached for an empty candidate list or when no candidate's nick matches.
        AppMain.showMessage("Không tìm thấy nick bạn vừa nhập");
    }

    public static void onAddFriendResult(byte result) {
        ensureInitialized();
        // Result 0 is success, 2 means too many friends, and any other value is reported as
        // already added.
        if (result == 0) {
            AppMain.showMessage("Đã thêm bạn");
            // After a successful add while the friend screen is showing in status 2, goes to the
            // home screen instead of staying on the list.
            if (DisplayManager.isCurrent(AppMain.getFriendListScreen()) &&
                    AppMain.getFriendListScreen().status == 2) {
                Navigator.getInstance().showHomeScreen();
                return;
            }
        } else {
            if (result == 2) {
                AppMain.showMessage("Không thể thêm vì bạn đã có quá nhiều bạn.");
                return;
            }
            AppMain.showMessage("Không thể thêm người này vì đã có sẵn.");
        }
    }

    public static void onDeleteFriendResult(byte result) {
        ensureInitialized();
        if (result == 0) {
            AppMain.showMessage("Xóa bạn thành công.");
            Navigator.getInstance().showHomeScreen();
        } else {
            AppMain.showMessage("Không thể xóa người này.");
        }
    }

    // endregion

    // region chat display

    public static void showChatMessage(ChatMessage message) {
        ensureInitialized();
        boolean flag = false;
        // A chat screen in view may take the message through onRequest; only when it does not, or
        // no chat screen is showing, does the message go to the inbox.
        if (DisplayManager.getScreen() instanceof ChatScreen)
            flag = ((ChatScreen) DisplayManager.getScreen()).onRequest(message.type, message.text, message.sender);
        if (!flag) {
            // Inserted at index 0 so the newest message comes first.
            AppMain.getInbox().items.insertElementAt(message, 0);
            InboxScreen screen;
            (screen = AppMain.getInbox()).offset = screen.items.size() * 40 - DisplayManager.getScrollOffset() + (UiColors.getSpacing() << 1);
            // When the inbox is not showing, the panel's count goes up by one and the panel
            // repaints.
            if (!DisplayManager.isCurrent(AppMain.getInbox())) {
                DisplayManager.getPanel().count++;
                DisplayManager.getPanel().refresh();
            }
        }
    }

    public static void setCurrentScreen(ChatRoom room) {
        ensureInitialized();
        AppMain.getInstance().chatRoom = room;
        AppMain.showChat(room);
    }

    // endregion

    // region screen dispatch

    public static void dispatchEvent(AvatarInfo avatar) {
        ensureInitialized();
        GameImages.storeAvatar(avatar);
    }

    public static void showRooms(Vector vector) {
        ensureInitialized();
        AppMain.showRoomList(vector);
    }

    public static void buyAvatar(short avatarId) {
        ensureInitialized();
        AppMain.showMessage("Đã mua thành công Avatar");
        AppMain.getInstance().avatar = avatarId;
        // Takes off the price the shop listed; an id not found in the shop gives 0, so the coins
        // stay the same.
        AppMain.getInstance().coins -= AppMain.getRoomListScreen().getPrice(avatarId);
    }

    public static void showDetailList(Vector vector) {
        ensureInitialized();
        AppMain.showDialogList(vector);
    }

    public static void sendMessage(String s) {
        ensureInitialized();
        // Stores the text as the shared text and shows it as a notice on whatever screen is
        // current.
        AppMain.setSharedText(s);
        DisplayManager.getScreen().showNotice(s);
    }

    public static void showNotice(String s) {
        ensureInitialized();
        AppMain.showMessage(s);
    }

    public final void downloadFile(String url, String sms) {
        AppMain.showConfirm(url, new DownloadAction(this, "Tải", sms), null, new CloseAction(this, "Đóng"));
    }

    public static void onRoomListReceived(byte request, boolean flag) {
        ensureInitialized();
        // The mode is stored before the walk, and the room list is requested only when flag is
        // true, after a screen has had the chance to take the mode.
        AppMain.setPendingMode(request);
        for (int i = listeners.size(); --i >= 0; ) {
            if (((Screen) listeners.elementAt(i)).handleKey(request)) {
                FocusManager.getInstance().screen = (Screen) listeners.elementAt(i);
                ((Screen) listeners.elementAt(i)).update();
                break;
            }
        }

        if (flag) {
            AppMain.showWaitMessage("Lấy danh sách phòng..");
            Navigator.getInstance().requestRooms();
        }
    }

    // endregion

    // region UI helpers

    public static void showAlert(String s) {
        ensureInitialized();
        AppMain.showOkMessage(s);
    }

    public static void applyReward(long coins, String message) {
        ensureInitialized();
        // Replaces the coin total with the server's value rather than adding to it.
        AppMain.getInstance().coins = coins;
        AppMain.showMessage(message);
    }

    public static void handleCommand(byte command, String s) {
        ensureInitialized();
        switch (command) {
            // Only command 1, sending an invite, is handled; other commands do nothing.
            case 1:
                AppMain.sendInvite(s);
                break;
        }
    }

    static void onPasswordChanged() {
        ensureInitialized();
        AppMain.showMessage("Đổi mật khẩu thành công");
    }

    final void sendSms(byte command, String s, String number) {
        switch (command) {
            case 1:
                AppMain.showWaitMessage("Đang gửi tin nhắn...");
                // s must contain "?": the part before the first one, followed by the user name,
                // becomes the SMS body; without it substring throws.
                int i = s.indexOf("?");
                Navigator.openDialog(s.substring(0, i) + HomeScreen.getUserName(), "sms://" + number, new SmsSentHandler(this), new SmsErrorHandler(this));
                break;
        }
    }

    // endregion

    // region listener registry and other helpers

    public static void addListener(Screen screen) {
        ensureInitialized();
        // Adding the same screen twice is ignored, so each screen is asked once per walk.
        if (!listeners.contains(screen))
            listeners.addElement(screen);
    }

    static void clearRecords() {
        ensureInitialized();
        String names[] = ClassInitGuard.listRecords(60, 1);
        for (int i = 0; i < names.length; i++) {
            // Each delete is tried on its own; one that fails is skipped and the rest are still
            // deleted.
            try {
                ClassInitGuard.deleteRecord(names[i], 60, 1);
            } catch (RecordStoreException e) {
            }
        }
    }

    static void showDialogList(Vector vector) {
        ensureInitialized();
        AppMain.showList(vector, 0, 3);
    }

    final void confirmAction(byte kind, byte first, byte second, String value, String message) {
        // The OK action is built with kind, both bytes and value; cancel uses the shared cancel
        // command.
        AppMain.showConfirm(message, new ConfirmOkAction(this, "OK", kind, first, second, value), null, AppMain.getCancelCommand());
    }

    static void showPending(Vector vector) {
        ensureInitialized();
        AppMain.showPending(vector);
    }

    static void setCurrentList(Vector vector) {
        ensureInitialized();
        // Does nothing when no chat room is open; otherwise replaces that room's items and shows
        // the chat again.
        if (AppMain.getInstance().chatRoom != null) {
            AppMain.getInstance().chatRoom.items = vector;
            AppMain.showChat(AppMain.getInstance().chatRoom);
        }
    }

    static void showAvatarImage(int i, Image image) {
        ensureInitialized();
        ItemInfo item;
        (item = new ItemInfo()).id = i;
        item.image = image;
        GameImages.storeItem(item);
    }

    // endregion

    // region accessors / mutators

    public static final ServerMessageHandler getInstance() { ensureInitialized(); return instance; }
    public static final void setInstance(ServerMessageHandler value) { ensureInitialized(); instance = value; }
    public static final boolean isConnected() { ensureInitialized(); return connected; }
    public static final void setConnected(boolean flag) { ensureInitialized(); connected = flag; }
    public static final Vector getListeners() { ensureInitialized(); return listeners; }
    public static final void setListeners(Vector vector) { ensureInitialized(); listeners = vector; }

    // endregion

    // region init / cleanup

    public static void initialize() {
        // Runs inside ensureInitialized on the initializing thread; the constructor's own
        // ensureInitialized call returns at once because initThread is that same thread.
        instance = new ServerMessageHandler();
        listeners = new Vector(2);
    }

    /**
     * 0 not started, 1 in progress, 2 done, 3 failed; volatile so the quick check outside the lock
     * sees another thread's finish.
     */
    public static volatile int initState;
    public static Thread initThread;

    // Runs initialize() once; other threads wait until it has finished.
    public static void ensureInitialized() {
        try {
            // Returns at once when already done, or when called again from inside initialize on
            // the same thread.
            if (initState == 2) return;
            if (initThread == Thread.currentThread()) return;
            Class owner = ClassInitGuard.lookupClass("bnmi.b.mq", 60, 1);
            synchronized (owner) {
                // Other threads block here until the initializing thread finishes or fails and
                // calls notifyAll.
                while (initState == 1) {
                    try { owner.wait(); } catch (InterruptedException ignored) { }
                }
                if (initState == 2) return;
                // After a failed attempt every later call throws instead of trying again, until
                // cleanup resets the state.
                if (initState == 3) throw new Exception();
                initState = 1;
                initThread = Thread.currentThread();
            }
            // A failure in initialize is recorded as state 3; waiters are then woken and this
            // caller gets a RuntimeException.
            try { initialize(); } catch (Exception e) { initState = 3; e.printStackTrace(); }
            if (initState == 3) {
                synchronized (owner) { initThread = null; owner.notifyAll(); }
                throw new RuntimeException();
            }
            // State 2 is set under the lock before waking waiters, so they return without running
            // initialize.
            synchronized (owner) { initState = 2; owner.notifyAll(); }
            ClassInitGuard.markInitialized(34, 60, 1);
            initThread = null;
        } catch (Throwable undeclared) {
            // rethrow passes any throwable on unchanged, checked ones included, without wrapping
            // it.
            throw rethrow(undeclared);
        }
    }

    public static void cleanup() {
        // Clears everything ensureInitialized built and sets the state back to 0, so the next call
        // initializes again.
        instance = null;
        connected = false;
        listeners = null;
        initState = 0;
        initThread = null;
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave a method that declares none; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
    // endregion
}

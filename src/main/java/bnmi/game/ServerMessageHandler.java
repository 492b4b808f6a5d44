/*
 * Receives server results and player actions as static calls and turns each into an AppController
 * screen, dialog or message, sometimes also storing a value there such as coins, avatarId or the
 * menu. Every static entry calls initClass first, which runs initStatics once and creates the
 * shared instance and the handlers Vector. Login and room-list loading search handlers from the
 * newest entry backwards and store the first one accepting the mode in
 * Session.getCurrent().currentHandler. The instance methods send SMS or open confirm dialogs whose
 * callbacks hold this object. reconnect and the connected flag handle a lost server address.
 */
package bnmi.game;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStoreException;

import app.dispatch.ClassInitGuard;

/* Turns the server's messages into screens and dialogs; finds the server again by the redirect URL. */
public final class ServerMessageHandler extends SocialManager {
    /**
     * Created by initStatics. The constructor's own initClass call returns at once there because
     * initThread is already the current thread.
     */
    public static ServerMessageHandler instance;
    /**
     * Becomes true only after a redirect lookup and Network.connect both succeed. While it is
     * true, reconnect skips the lookup and only shows the failure message. Only cleanupStatics or
     * setConnected clear it.
     */
    private static boolean connected;
    /**
     * The ActionHandlers, in registration order. registerHandler skips duplicates, and lookups
     * walk from the last entry to the first, so later registrations win.
     */
    public static Vector handlers;

    /**
     * Runs inside initClass after initState is 1 and initThread is set, so anything here that
     * calls initClass returns at once instead of waiting on itself.
     */
    public static void initStatics() {
        instance = new ServerMessageHandler();
        handlers = new Vector(2);
    }

    /**
     * Resetting initState to 0 makes the next static call rerun initStatics. That call builds a
     * new instance and an empty handlers Vector, so every handler must be registered again.
     */
    public static void cleanupStatics() {
        instance = null;
        connected = false;
        handlers = null;
        initState = 0;
        initThread = null;
    }

    /**
     * The redirect lookup runs only while the login screen is showing and no earlier redirect has
     * succeeded. In every other case the method goes straight to the failure message.
     */
    public static void reconnect() {
        initClass();
        if (ScreenManager.isShowing(GameLauncher.loginScreen) && !connected) {
            try {
                AppController.showMessage("Đổi địa chỉ...");
                // Plain GET of the redirect URL. The body is read as "host:port".
                HttpConnection rescueConn = (HttpConnection) Connector.open(Network.getRedirectUrl());
                rescueConn.setRequestMethod(HttpConnection.GET);
                rescueConn.setRequestProperty("Content-Type", "//text plain");
                rescueConn.setRequestProperty("Connection", "close");

                if (rescueConn.getResponseCode() == HttpConnection.HTTP_OK) {
                    String response = "";
                    InputStream is = rescueConn.openInputStream();
                    // getLength gives -1 when the length is unknown. The response then stays
                    // empty, the colon lookup below gives -1, substring throws, and the catch
                    // leads to the failure message.
                    int len = (int) rescueConn.getLength();
                    if (len != -1) {
                        byte[] raw = new byte[len];
                        new DataInputStream(is).readFully(raw);
                        response = new String(raw);
                    }
                    is.close();
                    rescueConn.close();
                    // Splits at the first colon. For example "abc:4321" gives host "abc" and port
                    // 4321. A port part that is not a number makes parseInt throw, which is caught
                    // the same way.
                    int colonIndex = response.indexOf(":");
                    Network.setHost(response.substring(0, colonIndex));
                    Network.setPort(Integer.parseInt(response.substring(colonIndex + 1)));

                    // Kết nối lại với IP mới
                    AppController.showMessage("Kết nối lại...");
                    // getInstance is called before connect, and connected is set only after
                    // connect returns without throwing.
                    Network.getInstance();
                    Network.connect();
                    connected = true;
                    return;
                }
                // A response other than 200 closes the connection and falls through to the failure
                // message.
                rescueConn.close();
            } catch (Exception e) {
                // Bỏ qua nếu không lấy được IP mới
                // (hoặc trả lời không có dạng "host:port")
            }
        }
        // Reached by every path that does not return after a successful reconnect, including any
        // exception caught above.
        AppController.showOkMessage("Kết nối thất bại. Xin kiểm tra đường truyền.");
    }

    /**
     * Runs the pending action once, then clears it. Because the clear comes after run, a new
     * pending action set from inside run is cleared as well.
     */
    public static void closeDialog() {
        initClass();
        if (Network.getCurrentAction() != null) {
            Network.getCurrentAction().run();
            Network.setCurrentAction(null);
        }
    }

    public static void onConnectionLost() {
        initClass();
        AppController.resetNavigation();
        AppController.showOkMessage("Bạn bị mất kết nối. Xin kiểm tra lại GPRS, wifi");
    }

    public static void showNotice(String msg) {
        initClass();
        AppController.showOkMessage(msg);
    }

    /**
     * Takes the user name from the login screen's nick field. It saves nick and password to
     * Preferences but ignores storage errors, so login goes on even if saving fails.
     */
    public static void login() {
        initClass();
        AppController.getInstance().setUserName(GameLauncher.loginScreen.nick.getText());
        try {
            Preferences.save("nick", GameLauncher.loginScreen.nick.getText());
            Preferences.save("pass", GameLauncher.loginScreen.password.getText());
        } catch (Exception e) {
        }
        // Counts this login as one more attempt before showing the home screen.
        ScreenManager.setAttempts(ScreenManager.getAttempts() + 1);
        AppController.showHomeScreen(1);
        AppController.setSplashScreen(null);
        Network.getInstance().requestAfterLogin();

        // Walks from the newest handler to the oldest. The first that accepts Network.getMode()
        // becomes the session's current handler and is updated. If none accepts, currentHandler
        // keeps its old value.
        int i = handlers.size();
        while (--i >= 0) {
            if (((ActionHandler) handlers.elementAt(i)).acceptsMode(Network.getMode())) {
                Session.getCurrent().currentHandler = (ActionHandler) handlers.elementAt(i);
                ((ActionHandler) handlers.elementAt(i)).update();
                return;
            }
        }
    }

    public static void showList(Vector items) {
        initClass();
        AppController.showPagedList(items);
    }

    public static void showListAt(int mode, Vector items) {
        initClass();
        AppController.showRoomScreen(mode, items);
    }

    public static void showListPage(int mode, Vector items) {
        initClass();
        AppController.showFriendScreenWithMode(items, mode, 0);
    }

    public static void showListSorted(int start, byte direction, Vector items) {
        initClass();
        AppController.showFriendScreenWithMode(items, start, direction);
    }

    /**
     * When ketban is false, only the name-taken message is shown. Otherwise the body is sms + moi
     * + " " + the typed password, with no separator after sms. For example sms "X", moi "abc" and
     * password "123" give "Xabc 123".
     */
    public final void inviteFriend(String moi, boolean ketban, String sms, String nummer) {
        if (!ketban) {
            AppController.showOkMessage("Tên này đã bị người khác sử dụng. Xin chọn tên khác.");
            return;
        }
        Network.sendSms(sms + moi + " " + GameLauncher.loginScreen.password.getText(), "sms://" + nummer, new RegisterSentAction(this, sms, moi, nummer), new RegisterFailedAction(this));
    }

    public static void showNewList(Vector items) {
        initClass();
        AppController.showFriendScreenWithMode(items, 0, 2);
    }

    /**
     * Compares each name with the search field text using equals, so the match is exact and
     * case-sensitive. Only the first match is requested. An empty Vector or no match shows the
     * not-found message.
     */
    public static void addFriend(Vector friends) {
        initClass();
        if (friends.size() > 0) {
            for (int i = 0; i < friends.size(); i++) {
                Friend duong = (Friend) friends.elementAt(i);
                if (!duong.name.equals(AppController.getSearchScreen().input.getText())) {
                    continue;
                }
                AppController.showMessage("Đang thêm " + duong.name);
                Network.getInstance().requestAddFriend(duong.id);
                return;
            }
        }
        AppController.showOkMessage("Không tìm thấy nick bạn vừa nhập");
    }

    /**
     * Result 0 is success, 2 means too many friends, and every other value means the person is
     * already a friend. The list is refetched only when the friend screen is showing with kind 2.
     */
    public static void onAddFriendResult(byte result) {
        initClass();
        if (result == 0) {
            AppController.showOkMessage("Đã thêm bạn");
            if (ScreenManager.isShowing(AppController.friendScreen) && AppController.friendScreen.kind == 2) {
                Network.getInstance().requestFriendList();
            }
        } else if (result == 2) {
            AppController.showOkMessage("Không thể thêm vì bạn đã có quá nhiều bạn.");
        } else {
            AppController.showOkMessage("Không thể thêm người này vì đã có sẵn.");
        }
    }

    public static void onRemoveFriendResult(byte result) {
        initClass();
        if (result == 0) {
            AppController.showOkMessage("Xóa bạn thành công.");
            Network.getInstance().requestFriendList();
        } else {
            AppController.showOkMessage("Không thể xóa người này.");
        }
    }

    /**
     * A current screen that implements ServerCallback gets the message first and consumes it by
     * returning true. Otherwise the message goes into the inbox at index 0, newest first.
     */
    public static void addChatMessage(ChatMessage msg) {
        initClass();
        boolean handled = false;
        if (ScreenManager.getCurrent() instanceof ServerCallback) {
            handled = ((ServerCallback) ScreenManager.getCurrent()).onResult(msg.sender, msg.target, msg.text);
        }
        if (!handled) {
            AppController.inboxScreen.messages.insertElementAt(msg, 0);
            MessageList list = AppController.inboxScreen;
            // Recomputed from the message count. For example 5 messages, a list area of 150 and a
            // margin of 4 give 5*40 - 150 + 8 = 58. With few messages the value can be negative.
            list.contentHeight = list.messages.size() * 40 - ScreenManager.getListAreaHeight() + (UiColors.getMargin() << 1);
            // The unread count and refresh happen only when the inbox is not on screen.
            if (!ScreenManager.isShowing(AppController.inboxScreen)) {
                ScreenManager.getCurrentDisplay().unreadCount++;
                ScreenManager.getCurrentDisplay().refresh();
            }
        }
    }

    /**
     * Keeps the menu so that setAndShowList can later replace its items and show it again.
     */
    public static void showMenu(Menu items) {
        initClass();
        AppController.getInstance().menu = items;
        AppController.showChat(items);
    }

    public static void postEvent(AvatarHolder avatar) {
        initClass();
        ImageCache.putAvatar(avatar);
    }

    public static void showShop(Vector rooms) {
        initClass();
        AppController.showShop(rooms);
    }

    /**
     * The price comes from the shop screen's list. getPrice returns 0 for an id that is not
     * listed, which leaves coins unchanged.
     */
    public static void buyAvatar(short avatarId) {
        initClass();
        AppController.showOkMessage("Đã mua thành công Avatar");
        AppController.getInstance().avatarId = avatarId;
        AppController.getInstance().coins -= (long) AppController.getShopScreen().getPrice(avatarId);
    }

    public static void showDetailList(Vector items) {
        initClass();
        AppController.showDetailList(items);
    }

    /**
     * Sets the name both in AppController's status text and on the screen now showing.
     */
    public static void setPlayerName(String name) {
        initClass();
        AppController.setStatusText(name);
        ScreenManager.getCurrent().setStatus(name);
    }

    public static void showStatus(String status) {
        initClass();
        AppController.showOkMessage(status);
    }

    public final void confirmDownload(String msg, String url) {
        AppController.showOkDialog(msg, new DownloadCallback(this, "Tải", url), null, new BackCommand(this, "Đóng"));
    }

    /**
     * Same newest-first handler search as login, but using roomMode. After it, the room list is
     * requested only when isContinue is true.
     */
    public static void loadRoomList(byte roomMode, boolean isContinue) {
        initClass();
        AppController.setMenuSelection(roomMode);
        int i = handlers.size();
        while (--i >= 0) {
            if (((ActionHandler) handlers.elementAt(i)).acceptsMode(roomMode)) {
                Session.getCurrent().currentHandler = (ActionHandler) handlers.elementAt(i);
                ((ActionHandler) handlers.elementAt(i)).update();
                break;
            }
        }
        if (isContinue) {
            AppController.showMessage("Lấy danh sách phòng..");
            Network.getInstance().requestRoomList();
        }
    }

    /*
     * Hiện thông báo
     */
    public static void showMessage(String msg) {
        initClass();
        AppController.showOkMessage(msg);
    }

    public static void setCoinsAndShow(long coins, String message) {
        initClass();
        AppController.getInstance().coins = coins;
        AppController.showOkMessage(message);
    }

    /**
     * Only type 1 does anything (it shows data). Every other type is ignored.
     */
    public static void handleCommand(byte type, String data) {
        initClass();
        switch (type) {
            case 1:
                AppController.showOkMessage(data);
                break;
        }
    }

    static void onPasswordChanged() {
        initClass();
        AppController.showOkMessage("Đổi mật khẩu thành công");
    }

    public static final ServerMessageHandler getInstance() { initClass(); return instance; }
    public static final void setInstance(ServerMessageHandler val) { initClass(); instance = val; }
    public static final boolean isConnected() { initClass(); return connected; }
    public static final void setConnected(boolean val) { initClass(); connected = val; }
    public static final Vector getHandlers() { initClass(); return handlers; }
    public static final void setHandlers(Vector val) { initClass(); handlers = val; }

    /**
     * Only status 1 sends. info must contain "?": the text before the first "?" plus
     * Room.getSuffix() is sent. For example "AB?x" sends "AB" followed by the suffix. Other codes
     * return without doing anything.
     */
    final void sendSms(byte statusCode, String info, String nummer) {
        switch (statusCode) {
            case 1:
                AppController.showMessage("Đang gửi tin nhắn...");
                int hoi = info.indexOf("?");
                String smsHeader;
                Network.sendSms((smsHeader = info.substring(0, hoi) + Room.getSuffix()), "sms://" + nummer, new PasswordSentAction(this), new PasswordFeeAction(this));
                return;
            default:
                return;
        }
    }

    /**
     * Uses contains, so a handler already in the Vector is not added twice, and registration order
     * decides lookup priority.
     */
    public static void registerHandler(ActionHandler handler) {
        initClass();
        if (!handlers.contains(handler)) {
            handlers.addElement(handler);
        }
    }

    /**
     * Deletes every record store that listRecords returns. A RecordStoreException on one store is
     * ignored, and the loop goes on to the rest.
     */
    static void clearRecords() {
        initClass();
        String[] recordStores;
        int i = (recordStores = ClassInitGuard.listRecords(60, 0)).length;
        for (i = 0; i < recordStores.length; ++i) {
            try {
                ClassInitGuard.deleteRecord(recordStores[i], 60, 0);
            } catch (RecordStoreException e) {
            }
        }
    }

    static void showRoomChoice(Vector rooms) {
        initClass();
        AppController.showFriendScreenWithMode(rooms, 0, 3);
    }

    /**
     * The three codes and actionName are carried unchanged into the ConfirmCallback, which runs
     * when OK is chosen.
     */
    final void confirmAction(byte typeCode, byte optionCode, byte valueCode, String actionName, String msg) {
        AppController.showOkDialog(msg, new ConfirmCallback(this, "OK", typeCode, optionCode, valueCode, actionName), null, AppController.cancelOption);
    }

    static void showPanel(Vector panels) {
        initClass();
        AppController.showPanelList(panels);
    }

    /**
     * Does nothing until showMenu has stored a menu. After that it replaces that menu's items and
     * shows it.
     */
    static void setAndShowList(Vector menu) {
        initClass();
        if (AppController.getInstance().menu != null) {
            AppController.getInstance().menu.items = menu;
            AppController.showChat(AppController.getInstance().menu);
        }
    }

    /**
     * Wraps the id and icon in a new AvatarItem and hands it to ImageCache.
     */
    static void showAvatar(int avatarId, Image avatarIcon) {
        initClass();
        AvatarItem avatar;
        (avatar = new AvatarItem()).id = avatarId;
        avatar.image = avatarIcon;
        ImageCache.putItemImage(avatar);
    }

    /**
     * 0 not started, 1 running, 2 done, 3 failed. It is volatile so that the unlocked check for 2
     * sees writes made by other threads.
     */
    public static volatile int initState;

    public static Thread initThread;

    /**
     * Creating an instance triggers class initialization. During initStatics this nested call
     * returns at once.
     */
    public ServerMessageHandler() {
        initClass();
    }

    /*
     * Runs the static initialization once; other threads wait until it is done.
     */
    public static void initClass() {
        try {
            if (initState == 2) {
                return;
            }
            if (initThread == Thread.currentThread()) {
                return;
            }

            // The returned Class object is the monitor that all threads wait and notify on, so
            // every caller must get the same object.
            Class classObject = ClassInitGuard.lookupClass("bnmi.a.mq", 60, 0);

            synchronized (classObject) {
                while (initState == 1) {
                    try {
                        classObject.wait();
                    } catch (InterruptedException e) {}
                }

                if (initState == 2) {
                    return;
                }
                if (initState == 3) {
                    // A plain checked Exception, passed out unwrapped by rethrow. Every later call
                    // keeps throwing until cleanupStatics resets initState to 0.
                    throw new Exception();
                }

                initState = 1;
                initThread = Thread.currentThread();
            }

            try {
                // An exception here only marks state 3. The failing thread then wakes the waiting
                // threads and throws a RuntimeException below.
                initStatics();
            } catch (Exception e) {
                initState = 3;
                e.printStackTrace();
            }

            if (initState == 3) {
                synchronized (classObject) {
                    initThread = null;
                    classObject.notifyAll();
                }
                throw new RuntimeException();
            }

            synchronized (classObject) {
                initState = 2;
                classObject.notifyAll();
            }

            // Marked only after state 2 is published. initThread is cleared last and outside the
            // lock.
            ClassInitGuard.markInitialized(34, 60, 0);
            initThread = null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /*
     * Rethrows any throwable unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

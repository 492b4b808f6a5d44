/*
 * Exercises MIDlet-2's service features while logged in as cuong. The class logs in once through
 * SocialTest.logIn, then replaces the emulator's MicroEmulator with Platform, which records each
 * platformRequest url instead of opening it. The tests read those urls and push server messages
 * straight into cuong's GameServer session by writing to that session's output stream. They check
 * dialogs with LoginTest's helpers. All tests share one login and one Platform, so noSms and the
 * SMS gateway property carry over from one test to the next.
 */
package game.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;

import app.dispatch.Emulator;

/** MIDlet-2's service jobs as cuong: gift, help, invite, server notices and offers, top-up failure. */
public class ServiceTest {

    /** Records platform requests; with noSms an sms: request finds no handler. */
    static final class Platform implements MicroEmulator {
        /**
         * Captured when Platform is built, which logIn does before installing it, so real is the
         * emulator's own implementation; every call except platformRequest is forwarded to it.
         */
        final MicroEmulator real = MIDletBridge.getMicroEmulator();
        final Vector<String> requests = new Vector<>();
        boolean noSms;

        /**
         * The url is recorded before the noSms check, so failed requests are recorded too;
         * returning false tells the MIDlet it need not exit before the request is served, as MIDP
         * defines.
         */
        public boolean platformRequest(final String url) {
            requests.addElement(url);
            if (noSms && url.startsWith("sms:")) {
                // ConnectionNotFoundException is checked and this override declares no exceptions,
                // so sneaky rethrows it unchecked; the MIDlet still sees the exception type that
                // MIDP's platformRequest can throw.
                throw ServiceTest.<RuntimeException>sneaky(new ConnectionNotFoundException(url));
            }
            return false;
        }

        public RecordStoreManager getRecordStoreManager() { return real.getRecordStoreManager(); }
        public org.microemu.app.launcher.Launcher getLauncher() { return real.getLauncher(); }
        public String getAppProperty(final String key) { return real.getAppProperty(key); }
        public java.io.InputStream getResourceAsStream(final String name) { return real.getResourceAsStream(name); }
        public void notifyDestroyed(final MIDletContext c) { real.notifyDestroyed(c); }
        public void destroyMIDletContext(final MIDletContext c) { real.destroyMIDletContext(c); }
        public int checkPermission(final String permission) { return real.checkPermission(permission); }
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> T sneaky(final Throwable t) throws T {
        // The cast to T is unchecked and erased, so any Throwable passes through the throws T
        // clause; with T inferred as RuntimeException, the caller needs no throws clause.
        throw (T) t;
    }

    static Platform platform;

    static Object session() {
        // Sessions are listed in connection order, so the first one is cuong's only while no other
        // client is connected.
        return ((java.util.List<?>) SocialTest.server("GameServer", "sessions")).get(0);
    }

    /** The stand-in sends cuong a message. */
    static void push(final int command, final Object... fields) throws Exception {
        // Session.send locks the same stream, so holding its lock keeps a pushed message from
        // interleaving with one the server is writing.
        final java.io.DataOutputStream out = (java.io.DataOutputStream) SocialTest.server(session(), "output");
        synchronized (out) {
            SocialTest.send(out, command, fields);
        }
    }

    @BeforeClass
    public static void logIn() throws Exception {
        SocialTest.logIn("cuong");
        platform = new Platform();
        // From here on, the MIDlet's platform requests go to Platform.
        MIDletBridge.setMicroEmulator(platform);
    }

    @Test
    public void giftAndHelpFromTheMainMenu() throws Exception {
        AppMain.listScreen.show(0);
        SocialTest.menu(2); // "Tặng bạn bè": the stand-in's invitation goes to the SMS
        // GameServer's COMMAND answer for type 1 builds this text from the nick and its HTTP port;
        // the MIDlet passes it to the platform as an sms: url.
        final String invite = "sms:?body=cuong m\u1eddi b\u1ea1n ch\u01a1i Caro, Ti\u1ebfn L\u00ean, C\u1edd t\u01b0\u1edbng, "
                + "Ph\u1ecfm: http://127.0.0.1:" + Emulator.httpPort + "/info";
        assertTrue(Emulator.waitFor(() -> platform.requests.contains(invite)));
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT); // the wait message's "Thôi"
        AppMain.listScreen.show(1); // the frames go on: a screen opened next slides in
        // slide reaches 0 only if frames keep running after the wait message is dismissed.
        assertTrue(Emulator.waitFor(() -> DisplayManager.slide == 0));
        SocialTest.menu(1); // "Gọi trợ giúp"
        // The help entry asks the platform to dial, so its url is the last one recorded.
        assertEquals("tel:1900", platform.requests.lastElement());
    }

    @Test
    public void inviteFromTheWaitingRoomOrBySms() throws Exception {
        AppMain.listScreen.show(0);
        AppMain.getInviteCommand().perform();
        LoginTest.key(Canvas.FIRE); // "Phòng chờ"
        assertTrue(Emulator.waitFor(() -> DisplayManager.screen == AppMain.getFriendListScreen()
                && AppMain.getFriendListScreen().status == 3));

        AppMain.sendInvite("Choi cung minh");
        assertEquals("sms:?body=Choi cung minh", platform.requests.lastElement());
        // From now on sms: requests throw, so the second sendInvite opens InviteForm to ask for a
        // phone number instead.
        platform.noSms = true;
        AppMain.sendInvite("Choi cung minh");
        final javax.microedition.lcdui.Display display = javax.microedition.lcdui.Display.getDisplay(AppMain.midlet);
        assertTrue(Emulator.waitFor(() -> display.getCurrent() instanceof InviteForm));
        final InviteForm form = (InviteForm) display.getCurrent();
        form.phoneField.setString("0901234567");
        // The listener is called directly with SEND, as the form's command would call it; the text
        // then goes out over an SMS connection, not through the platform.
        new InviteFormListener().commandAction(InviteForm.SEND, form);
        assertTrue(LoginTest.shows("\u0110\u00e3 g\u1eedi l\u1eddi m\u1eddi."));
        final String[] sms = (String[]) org.microemu.cldc.sms.Connection.SENT.lastElement();
        assertEquals("sms://0901234567", sms[0]);
        assertEquals("Choi cung minh", sms[1]);
        // After sending, the display returns to the game canvas.
        assertTrue(display.getCurrent() == AppMain.canvas);
        LoginTest.key(Canvas.FIRE);
    }

    @Test
    public void serverNoticesConfirmationsAndDownloads() throws Exception {
        // Commands 30, 31 and 32 each end in a dialog with the pushed text, which is closed before
        // the next push.
        push(30, "Bao tri luc 23h");
        SocialTest.answered("Bao tri luc 23h");
        push(31, "Ban co qua");
        SocialTest.answered("Ban co qua");
        push(32, "Sai lenh");
        SocialTest.answered("Sai lenh");
        AppMain.listScreen.show(0);
        // Command 33 opens no dialog; its text becomes the notice of the list screen on display.
        push(33, "Chao buoi sang");
        assertTrue(Emulator.waitFor(() -> "Chao buoi sang".equals(AppMain.listScreen.notice)));

        // OK answers the question: cuong sits at table 1 of room 3.
        push(39, (byte) 1, (byte) 3, (byte) 1, "an", "Dong y?");
        // The pushed question is laid out as GameServer's INVITE sends CONFIRM: kind 1, room 3,
        // table 1, the asker's nick and the text. The left soft key answers with CONFIRM, and
        // GameServer then seats cuong, so the session's table becomes non-null.
        assertTrue(LoginTest.shows("Dong y?"));
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertTrue(Emulator.waitFor(() -> SocialTest.server(session(), "table") != null));

        // A download offer: "Đóng" closes it, "Tải" hands the url to the platform.
        push(38, "Ban moi", "http://x/g.jad");
        assertTrue(LoginTest.shows("Ban moi"));
        LoginTest.key(DisplayManager.KEY_RIGHT_SOFT);
        assertNull(DisplayManager.dialog);
        // The same offer is pushed again because closing it removed the first one.
        push(38, "Ban moi", "http://x/g.jad");
        assertTrue(LoginTest.shows("Ban moi"));
        LoginTest.key(DisplayManager.KEY_LEFT_SOFT);
        assertEquals("http://x/g.jad", platform.requests.lastElement());
        assertNull(DisplayManager.dialog);
    }

    @Test
    public void topUpSmsThatFailsSaysSo() throws Exception {
        System.setProperty("sms.gateway.port", String.valueOf(Emulator.freePort())); // no operator
        // With no operator listening, sending the top-up SMS fails and the failure text is shown.
        Navigator.openDialog("NAP cuong", "sms://8055", new OkAction("OK"), new TopUpFailureAction(null));
        assertTrue(LoginTest.shows("Kh\u00f4ng th\u1ec3 g\u1edfi tin nh\u1eafn n\u1ea1p ti\u1ec1n. Xin ki\u1ec3m tra ti\u1ec1n v\u00e0 th\u1eed kh\u1edfi \u0111\u1ed9ng l\u1ea1i game."));
        // The property is set to the HTTP port, where GameServer's /sms handler listens, rather
        // than to a saved earlier value.
        System.setProperty("sms.gateway.port", String.valueOf(Emulator.httpPort));
        LoginTest.key(Canvas.FIRE);
    }
}

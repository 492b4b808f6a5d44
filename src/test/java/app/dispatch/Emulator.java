/*
 * Test helper that runs the GameServer class and a MIDlet inside the test JVM. The call order
 * matters. startServer picks gamePort and httpPort. startRedirect, if called, replaces httpPort
 * with the port of its own HTTP server. start then writes both fields into the descriptor, so a
 * later port change needs another start. waitFor is the polling step the tests use for every
 * asynchronous change.
 */
package app.dispatch;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import com.sun.net.httpserver.HttpServer;

/**
 * Starts the game-server stand-in and a MIDlet of the suite in the emulator, in the test's JVM, the
 * way the README's commands do; the suite descriptor is the built one with the stand-in's ports.
 */
public final class Emulator {

    public static int gamePort;
    public static int httpPort;
    /** What the test's own redirect URL answers (see startRedirect). */
    public static volatile String redirectAnswer;

    private Emulator() {
    }

    /** Starts the game-server stand-in on two free ports of 127.0.0.1. */
    public static void startServer() throws Exception {
        // Both ports are chosen before the server thread starts, so the fields already hold them
        // when main receives them.
        gamePort = freePort();
        httpPort = freePort();
        // The HTTP port reaches the server both as this system property and as the second argument
        // to main.
        System.setProperty("sms.gateway.port", String.valueOf(httpPort));
        final Thread server = new Thread(() -> {
            try {
                // Loaded by name through reflection, so the test sources need no compile-time
                // reference to GameServer. The String[] is cast to Object so that invoke passes it
                // as one argument instead of spreading it.
                Class.forName("GameServer").getMethod("main", String[].class).invoke(null,
                        (Object) new String[] {String.valueOf(gamePort), String.valueOf(httpPort)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // A daemon thread, so the server's main never keeps the JVM alive after the tests end.
        server.setDaemon(true);
        server.start();
        // Startup counts as done once a plain TCP connect to gamePort succeeds.
        waitFor(() -> {
            try {
                new java.net.Socket("127.0.0.1", gamePort).close();
                return true;
            } catch (java.io.IOException e) {
                return false;
            }
        });
    }

    /** Points the MIDlet's redirect URL, from the next start on, at a server of the test's own that answers redirectAnswer. */
    public static void startRedirect() throws Exception {
        final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request reads redirectAnswer at that moment, so a test can change the answer
        // between reconnects without restarting the server. The field must be set before the first
        // request arrives.
        http.createContext("/redirect", x -> {
            final byte[] body = redirectAnswer.getBytes("UTF-8");
            x.sendResponseHeaders(200, body.length);
            x.getResponseBody().write(body);
            x.close();
        });
        http.start();
        // Overwrites the port chosen by startServer, so start must come after this call for the
        // descriptor's redirect URL to point here.
        httpPort = http.getAddress().getPort();
    }

    /** Starts the MIDlet with the suite's descriptor, its server settings at gamePort and httpPort. */
    public static void start(final String midletClass) throws Exception {
        // Two regex rewrites: the Server-Port header gets gamePort, and any colon, digits and
        // /redirect in a URL get httpPort, so host:8080/redirect becomes host:httpPort/redirect.
        final String jad = new String(Files.readAllBytes(Paths.get(System.getProperty("suite.jad"))), "UTF-8")
                .replaceAll("Server-Port: \\d+", "Server-Port: " + gamePort)
                .replaceAll(":\\d+/redirect", ":" + httpPort + "/redirect");
        final Path file = Files.createTempFile("suite", ".jad");
        file.toFile().deleteOnExit();
        Files.write(file, jad.getBytes("UTF-8"));
        // The in-memory RMS keeps record stores from outliving the JVM. The system class loader
        // puts the MIDlet's classes where the tests can use their static fields directly.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", midletClass,
                "--propertiesjad", file.toString()});
    }

    /** Waits up to ten seconds for the condition; true when it holds. */
    public static boolean waitFor(final BooleanSupplier condition) throws InterruptedException {
        // 100 checks 100 ms apart, about ten seconds, then one last check after the final sleep.
        for (int i = 0; i < 100; i++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    public static int freePort() throws Exception {
        // Port 0 lets the OS pick any free port; the socket is closed so that the caller can bind
        // it.
        final ServerSocket socket = new ServerSocket(0);
        final int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}

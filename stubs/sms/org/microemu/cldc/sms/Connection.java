/*
 * A STAND-IN for the phone's SMS function (JSR-120 is not served by any registry), not a real
 * messaging stack. MicroEmulator's Connector looks up org.microemu.cldc.<protocol>.Connection, so
 * Connector.open("sms://5566") gives the MessageConnection made here. Sending a text records it
 * (address and text, in SENT, and a line on stdout) and hands it to the operator: the game-server
 * stand-in's POST /sms at 127.0.0.1, port from the system property sms.gateway.port (default 8080),
 * whose answer is the reply SMS (recorded too). When the operator cannot be reached the message is
 * not sent: send() throws an IOException, as a phone without credit or network does.
 */
package org.microemu.cldc.sms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

public class Connection implements ClosedConnection {

	/** Each message sent: {address, text, reply SMS}, the first first. */
	public static final Vector SENT = new Vector();

	/**
	 * Opens a client connection to the number of the name ("sms://5566").
	 */
	public javax.microedition.io.Connection open(final String name) throws IOException {
		if (!name.startsWith("sms://") || name.length() == 6) {
			throw new IllegalArgumentException("Not an SMS address: " + name);
		}
		return new Client(name);
	}

	/**
	 * Hands a message to the operator (the server stand-in's POST /sms) and gives back its reply.
	 */
	static String deliver(final String address, final String text) throws IOException {
		final String port = System.getProperty("sms.gateway.port", "8080");
		final HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/sms").openConnection();
		try {
			http.setRequestMethod("POST");
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
			final OutputStream out = http.getOutputStream();
			out.write((address + "\n" + text).getBytes("UTF-8"));
			out.close();
			if (http.getResponseCode() != 200) {
				throw new IOException("SMS refused by the operator: " + http.getResponseCode());
			}
			final InputStream in = http.getInputStream();
			final ByteArrayOutputStream reply = new ByteArrayOutputStream();
			final byte[] buf = new byte[512];
			int n;
			while ((n = in.read(buf)) > 0) {
				reply.write(buf, 0, n);
			}
			in.close();
			return new String(reply.toByteArray(), "UTF-8");
		} finally {
			http.disconnect();
		}
	}

	/** The connection to one number. */
	static final class Client implements MessageConnection {

		private final String address;
		private boolean closed;

		Client(final String address) {
			this.address = address;
		}

		public Message newMessage(final String type) {
			// Only TEXT_MESSAGE gives a message here; any other type throws
			// IllegalArgumentException. JSR-120 also makes binary messages for BINARY_MESSAGE.
			if (!TEXT_MESSAGE.equals(type)) {
				throw new IllegalArgumentException("Only text messages: " + type);
			}
			final Text message = new Text();
			message.setAddress(address);
			return message;
		}

		public void send(final Message message) throws IOException {
			if (closed) {
				throw new IOException("Connection closed");
			}
			final Text m = (Text) message;
			if (m.address == null || m.text == null) {
				throw new IllegalArgumentException("SMS without address or text");
			}
			final String reply;
			try {
				reply = deliver(m.address, m.text);
			} catch (IOException e) {
				System.out.println("SMS to " + m.address + " NOT sent (" + e + "): " + m.text);
				throw e;
			}
			SENT.addElement(new String[] { m.address, m.text, reply });
			System.out.println("SMS to " + m.address + ": " + m.text);
			System.out.println("SMS from " + m.address + ": " + reply);
		}

		public void close() {
			closed = true;
		}
	}

	/** A text message. */
	static final class Text implements TextMessage {

		String address;
		String text;

		public void setAddress(final String value) {
			address = value;
		}

		public void setPayloadText(final String value) {
			text = value;
		}
	}
}

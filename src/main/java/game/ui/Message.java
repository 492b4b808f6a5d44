/*
 * Carries a command byte and a payload in both directions. A message to send buffers writes
 * through one lazily made stream. A received message wraps the bytes it was given. reader reads
 * whichever payload getData gives.
 */
package game.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One message of the server protocol, either way: a command number and a payload, written with
 * writer() before sending or read with reader() once received.
 */
public final class Message {

	public final byte command;
	private byte[] data;
	private ByteArrayOutputStream out;
	private DataOutputStream writer;
	private DataInputStream reader;

	/**
	 * A message to send; its payload is written through writer().
	 */
	public Message(final int command) {
		// Only the low 8 bits are kept: 200 becomes -56.
		this.command = (byte) command;
	}

	/**
	 * A received message with its payload.
	 */
	public Message(final byte command, final byte[] data) {
		this.command = command;
		this.data = data;
	}

	public DataOutputStream writer() {
		// Made on the first call only, so every write goes into the same buffer.
		if (writer == null) {
			out = new ByteArrayOutputStream();
			writer = new DataOutputStream(out);
		}
		return writer;
	}

	/**
	 * Reads the payload from its start on the first call, then on from where the last read ended.
	 */
	public DataInputStream reader() {
		if (reader == null) {
			// Made once, so reads share one position. On a message being written it reads a
			// snapshot of the bytes written before this first call.
			reader = new DataInputStream(new ByteArrayInputStream(getData()));
		}
		return reader;
	}

	/**
	 * The payload: the bytes received, or those written so far.
	 */
	public byte[] getData() {
		if (data != null) {
			// Received bytes are returned as they are, not copied.
			return data;
		}
		// Nothing written yet gives an empty array.
		return out == null ? new byte[0] : out.toByteArray();
	}
}

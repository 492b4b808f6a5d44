/*
 * A STAND-IN for the JSR-120 (Wireless Messaging API) type of the device, which no registry serves:
 * only the members a MIDlet sending a text message calls. See org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * The connection Connector.open("sms://" + number) gives: it makes messages and sends them.
 */
public interface MessageConnection extends Connection {

	/** The type of a text message, for newMessage. */
	String TEXT_MESSAGE = "text";

	/**
	 * A new message of the type, addressed to the connection's number.
	 */
	Message newMessage(String type);

	/**
	 * Sends the message; an IOException says it was not sent.
	 */
	void send(Message message) throws IOException;
}

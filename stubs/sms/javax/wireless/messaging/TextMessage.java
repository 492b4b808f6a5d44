/*
 * A STAND-IN for the JSR-120 (Wireless Messaging API) type of the device, which no registry serves:
 * only the members a MIDlet sending a text message calls. See org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

/**
 * A message whose payload is a text.
 */
public interface TextMessage extends Message {

	/**
	 * Sets the text the message carries.
	 */
	void setPayloadText(String text);
}

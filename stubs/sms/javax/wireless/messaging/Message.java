/*
 * A STAND-IN for the JSR-120 (Wireless Messaging API) type of the device, which no registry serves:
 * only the members a MIDlet sending a text message calls. See org.microemu.cldc.sms.Connection.
 */
package javax.wireless.messaging;

/**
 * A message sent through a MessageConnection.
 */
public interface Message {

	/**
	 * Sets where the message goes, as "sms://" and the number.
	 */
	void setAddress(String address);
}

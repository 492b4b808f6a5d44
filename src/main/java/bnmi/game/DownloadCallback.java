/*
 * Stores a url. When run, it closes the offer dialog and passes the url to MIDlet.platformRequest;
 * a ConnectionNotFoundException is printed and otherwise ignored.
 */
package bnmi.game;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * The "Tải" of a download offer: closes it and hands the url to the platform, which downloads
 * it.
 */
public final class DownloadCallback extends Command {
   private final String url;

   /** The handler is not kept. */
   DownloadCallback(ServerMessageHandler handler, String label, String url) {
      super(label);
      this.url = url;
   }

   public void run() {
      Display.closeCurrent();
      try {
         AppController.midlet.platformRequest(url);
      } catch (ConnectionNotFoundException e) {
         e.printStackTrace();
      }
   }
}

/*
 * Owns the one socket to the game server and frames messages on it. connect opens the streams and
 * starts a reader thread that runs on this same object. send writes frames under the object's
 * lock, while run reads frames and passes each one to Network.handle. The open flag and the stream
 * fields are shared between callers and the reader and are changed only under the lock, so an
 * explicit disconnect and a dropped line can be told apart by whether open is still true.
 */
package bnmi.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * The socket to the game server. Each message, either way, is a command byte, a payload length
 * (int) and the payload. A reader thread hands each received message to Network.handle; when
 * the connection drops without disconnect() having been called, ServerMessageHandler reports the loss.
 */
public final class ConnectionManager implements Runnable {
   private static ConnectionManager instance;
   private StreamConnection connection;
   private DataInputStream in;
   private DataOutputStream out;
   /**
    * True from a successful connect until disconnect or a detected drop; send refuses to write
    * while it is false.
    */
   private boolean open;

   private ConnectionManager() {
   }

   public static ConnectionManager getInstance() {
      if (instance == null) {
         instance = new ConnectionManager();
      }
      return instance;
   }

   public boolean isOpen() {
      return open;
   }

   /** Opens the socket and starts the reader; an open connection is kept as it is. */
   public synchronized void connect(String host, int port) throws IOException {
      if (open) {
         return;
      }
      connection = (StreamConnection) Connector.open("socket://" + host + ":" + port);
      try {
         in = connection.openDataInputStream();
         out = connection.openDataOutputStream();
      } catch (IOException e) {
         // Releases the half-opened connection and clears the fields, so a later connect starts
         // from nothing; open stays false.
         close();
         throw e;
      }
      // Set before the reader starts, so the reader's drop check sees true for its own connection.
      open = true;
      new Thread(this).start();
   }

   /** Writes one message. */
   public synchronized void send(GameEvent message) throws IOException {
      if (!open) {
         throw new IOException("not connected");
      }
      byte[] data = message.getData();
      out.writeByte(message.command);
      out.writeInt(data.length);
      out.write(data);
      out.flush();
   }

   /** Closes the connection; the reader ends without reporting a loss. */
   public synchronized void disconnect() {
      open = false;
      close();
   }

   public void run() {
      // Captured once, so the drop check below can tell whether a later connect has replaced in
      // with another stream.
      DataInputStream input = in;
      try {
         while (true) {
            byte command = input.readByte();
            byte[] data = new byte[input.readInt()];
            input.readFully(data);
            // A failure while handling one message is printed, and the loop goes on reading the
            // next one.
            try {
               Network.handle(new GameEvent(command, data));
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      } catch (IOException e) {
      }
      boolean lost;
      synchronized (this) {
         // Only a drop of this reader's own, still-open connection counts. After disconnect, open
         // is false; after a reconnect, in is a different stream. In both cases nothing is
         // reported.
         lost = open && input == in;
         if (lost) {
            open = false;
            close();
         }
      }
      if (lost) {
         // Called after leaving the lock, so the handlers never run while this object is held.
         AppController.hideBusy();
         ServerMessageHandler.onConnectionLost();
      }
   }

   /**
    * Closes the input, the output and the connection in that order and ignores errors. An
    * IOException from one close skips the closes after it, but all three fields are still cleared.
    */
   private void close() {
      try {
         if (in != null) {
            in.close();
         }
         if (out != null) {
            out.close();
         }
         if (connection != null) {
            connection.close();
         }
      } catch (IOException e) {
      }
      in = null;
      out = null;
      connection = null;
   }
}

/*
 * Static helpers over MIDP record stores, one store per key. save writes the value as the store's
 * first record and load reads it back as a String. Each call opens and closes the store itself, so
 * no store stays open between calls.
 */
package bnmi.game;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Settings kept on the device: each key is a record store holding one string record.
 */
public final class Preferences {
   private Preferences() {
   }

   /** Stores the value under the key, replacing the one stored before. */
   public static void save(String key, String value) throws RecordStoreException {
      RecordStore store = RecordStore.openRecordStore(key, true);
      try {
         // getBytes here and new String in load both use the platform default encoding.
         byte[] data = value.getBytes();
         // Record ids start at 1, so an existing first record is overwritten in place rather than
         // a second one being added.
         if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }
      } finally {
         // The store is closed even if writing throws; the exception still reaches the caller.
         store.closeRecordStore();
      }
   }

   /** The value stored under the key, or null when there is none. */
   public static String load(String key) {
      try {
         // Opened with create set to false, so loading never creates a store for an unknown key.
         RecordStore store = RecordStore.openRecordStore(key, false);
         try {
            if (store.getNumRecords() == 0) {
               return null;
            }
            // an empty value is kept as a record with no data
            byte[] data = store.getRecord(1);
            return data == null ? "" : new String(data);
         } finally {
            store.closeRecordStore();
         }
      } catch (RecordStoreException e) {
         return null;
      }
   }
}

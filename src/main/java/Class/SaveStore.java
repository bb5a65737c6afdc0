/*
 * Persists string values by key in a record store, keeping each pair as a record whose text is
 * "#key#value". getValue scans every record for the key marker, and setValue overwrites matching
 * records or appends a new one. Each call opens the store (creating it when missing) and closes it
 * before returning.
 */
package Class;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore {

    private static String storeName;
    private static RecordStore store;

    static {
        storeName = "loveSMS_11";
    }

    private SaveStore() {
    }

    /**
     * Returns the text after the last record containing the marker, "" when no record has the key,
     * or null when the store cannot be opened or read. Record ids are walked from 1 to
     * getNumRecords, which relies on ids being contiguous.
     */
    public static String getValue(String key) {
        String tag = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String expected = "#" + key + "#";
                String res = new String(store.getRecord(i));
                if (res.indexOf(expected) >= 0) {
                    tag = res.substring(res.indexOf(expected) + expected.length());
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            return null;
        }
        return tag;
    }

    /**
     * Every record holding the key is replaced with the new pair. tag stays empty only when none
     * matched, and then addValue appends a record. Returns "" on success or the exception message
     * on failure.
     */
    public static String setValue(String key, String value) {
        String tag = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); i++) {
                String expected = "#" + key + "#";
                String res = new String(store.getRecord(i));
                if (res.indexOf(expected) >= 0) {
                    tag = "#" + key + "#" + value;
                    store.setRecord(i, tag.getBytes(), 0, tag.getBytes().length);
                }
            }
            store.closeRecordStore();
            if (tag == "") {
                addValue(key, value);
            }
        } catch (RecordStoreException e) {
            return e.getMessage();
        }

        return "";
    }

    /**
     * Appends one "#key#value" record without checking for an existing one; only setValue calls
     * it, after finding no match.
     */
    private static String addValue(String key, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String s = "#" + key + "#" + value;
            store.addRecord(s.getBytes(), 0, s.getBytes().length);
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            return e.getMessage();
        }

        return "";
    }
}

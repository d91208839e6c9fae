/*
 * Keeps string key/value preferences in memory and stores them in one record of the record store
 * named "Prefs". getInstance creates the single instance on first use, and its constructor loads
 * record 1 into the table. The typed getters all read through getRaw, and the setters go through
 * setValue, which marks the table dirty. save writes the whole table back in the layout load
 * reads, and it needs load to have already made sure that record 1 exists.
 */
package app.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * ゲーム設定などを保存する持続ストレージを扱うクラス.
 */
public class PrefStore {
    /**
     * Set by setValue and cleared by load; save(false) writes only while it is true.
     */
    private boolean dirty;
    //private hashtable of preference values
    private Hashtable values = new Hashtable();
    private MIDlet midlet;
    private static PrefStore instance;

    private PrefStore(MIDlet midlet) throws IOException, RecordStoreException {
        this.midlet = midlet;
        load();
    }

    private boolean hasKey(String key) {
        return (getRaw(key) != null);
    }

    public boolean getBoolean(String key, boolean def) {
        String  aVal = getRaw(key);
        if (aVal != null) {
            // Only "true" or "1" count as true; any other stored text, such as "yes", gives false
            // rather than def.
            return aVal.equals("true") || aVal.equals("1");
        } else {
            return def;
        }
    }

    /**
     * Only the first call builds the store; later calls return it and ignore their argument. If
     * load throws, instance stays null and the next call tries again.
     */
    public synchronized static PrefStore getInstance(MIDlet midlet) throws IOException, RecordStoreException {
        if (instance == null) {
            instance = new PrefStore(midlet);
        }
        return instance;
    }

    public int getInt(String key, int def) {
        String aVal = getRaw(key);
        if (aVal != null) {
            // A stored value that is not a decimal int, such as "abc" or "99999999999", falls
            // through to def.
            try {
                return Integer.parseInt(aVal);
            } catch (NumberFormatException e) {}
        }
        return def;
    }

    private synchronized String getRaw(String key) {
        return (String) values.get(key);
    }

    public String getString(String key, String def) {
        String  aVal = getRaw(key);
        return (aVal != null) ? aVal : def;
    }

    private synchronized void load() throws IOException, RecordStoreException {

        final String fileName = "Prefs";
        RecordStore store = null;
        DataInputStream istreams = null;
        dirty = false;
        values.clear();
        try {
            store = RecordStore.openRecordStore(fileName, true);
            if (store.getNumRecords() == 0) {//empty
                // A new, empty store gets one empty record so that record ID 1, the first ID,
                // exists for save's setRecord.
                store.addRecord(null, 0, 0);//Index 1
            } else {
                byte[] rec = store.getRecord(1);
                if (rec != null) {
                    ByteArrayInputStream bais = new ByteArrayInputStream(rec);
                    istreams = new DataInputStream(bais);
                    // Layout is an int pair count followed by that many key and value strings
                    // written with writeUTF; save writes the same layout.
                    int numPairs = istreams.readInt();
                    while (numPairs-- > 0) {
                        String key = istreams.readUTF();
                        String value = istreams.readUTF();
                        values.put(key, value);
                    }
                }
            }
        } finally {
            // The stream and the store are closed even when reading fails, and errors from closing
            // are ignored so the first exception still propagates.
            if (istreams != null) try {
                istreams.close();
            } catch (Exception ignore) {}
            if (store != null) {
                try { store.closeRecordStore(); } catch (Exception e) {}
            }
        }
    }

    public synchronized void save(boolean force) throws IOException, RecordStoreException {
        // Returns without touching storage unless something was set since load or the caller
        // forces a write.
        if (!dirty && !force) return;

        final String fileName = "Prefs";
        RecordStore store = null;
        ByteArrayOutputStream ostreams = new ByteArrayOutputStream();
        DataOutputStream outDos = new DataOutputStream(ostreams);
        try {
            // save and setValue lock the same instance, so the count written here matches the
            // pairs enumerated below.
            outDos.writeInt(values.size());
            Enumeration keys = values.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                String value = values.get(key).toString();
                outDos.writeUTF(key);
                outDos.writeUTF(value);
            }
            byte[] rec = ostreams.toByteArray();
            // Opened with create set to false, so the store and record 1 must already come from
            // load; a missing store makes save throw.
            store = RecordStore.openRecordStore(fileName,false);
            store.setRecord(1, rec, 0, rec.length);
        } finally {
            if (outDos != null) try { outDos.close(); } catch (Exception e) {};
            if (store != null) try { store.closeRecordStore(); } catch (Exception e) {};
        }
    }

    public void setBoolean(String key, boolean value) {
        setValue(key, value ? "true" : "false");
    }

    public void setInt(String key, int value) {
        setValue(key, Integer.toString(value));
    }

    public synchronized boolean setValue(String key, String value) {
        // Null keys or values are refused with false, because Hashtable would throw on them, and
        // dirty stays unchanged.
        if (key == null || value == null) {
            return false;
        }
        values.put(key, value);
        dirty = true;
        return true;
    }

}

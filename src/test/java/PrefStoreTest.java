/*
 * Saves typed preferences, then reads the raw record to confirm that they are kept as strings. It
 * then clears the cached PrefStore so that a fresh getInstance reads them back with their types.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import app.store.PrefStore;

public class PrefStoreTest {

	/** Reads record 1 of Prefs in the layout that PrefStore.load reads. */
	static Hashtable savedPrefs() throws Exception {
		RecordStore store = RecordStore.openRecordStore("Prefs", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		Hashtable values = new Hashtable();
		for (int pairs = in.readInt(); pairs > 0; pairs--) {
			values.put(in.readUTF(), in.readUTF());
		}
		return values;
	}

	@Test
	public void typedValuesAreKeptInRecordOneAndLoadedBack() throws Exception {
		GameScreen screen = GameHarness.start();
		PrefStore prefs = screen.getPrefs();
		prefs.setInt("stage", 12);
		prefs.setBoolean("sound", false);
		prefs.save(false);

		Hashtable saved = savedPrefs();
		assertEquals("12", saved.get("stage"));
		assertEquals("false", saved.get("sound"));

		// Nulling the static instance means the values read next come from a new PrefStore and not
		// from the object that set them.
		GameHarness.set(prefs, "instance", null);
		PrefStore loaded = PrefStore.getInstance(screen.getMidlet());
		assertEquals(12, loaded.getInt("stage", 0));
		assertFalse(loaded.getBoolean("sound", true));
		assertEquals("a key never set gives the default", 3, loaded.getInt("lives", 3));
	}
}

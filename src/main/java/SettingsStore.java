/*
 * Keeps one byte per known key in a record store named from the first eight characters of
 * MIDlet-Name plus _settings, where record i+1 holds the value of keys[i]. A value of -1 marks an
 * unset setting: getSetting replaces it with the caller's default and writes it back, while
 * setSetting writes each change at once.
 */
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class SettingsStore {
	private String storeName;
	private int[] keys;
	private byte[] values;
	
	public SettingsStore(MIDlet midlet, int[] knownKeys) {
		this.storeName = midlet.getAppProperty("MIDlet-Name").substring(0, 8);
		this.keys = knownKeys;
		this.values = new byte[this.keys.length];
		
		try {
			RecordStore rs = RecordStore.openRecordStore(this.storeName + "_settings", true);
			if (rs.getNumRecords() == 0) {
				for (int i = 0; i < this.keys.length; i++) {
					// On an empty store, records are added in key order, so their IDs 1 to n line
					// up with i+1.
					rs.addRecord(new byte[] { -1 }, 0, 1);
					this.values[i] = -1;
				}
			} else {
				for (int i = 0; i < this.keys.length; i++) {
					this.values[i] = rs.getRecord(i + 1)[0];
				}
			}
			rs.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}
	
	public byte getSetting(int key, byte defaultValue) {
		for (int i = 0; i < this.keys.length; i++) {
			if (this.keys[i] == key) {
				if (this.values[i] == -1) {
					this.values[i] = defaultValue;
					saveValue(i);
					return this.values[i];
				} else {
					return this.values[i];
				}
			}
		}
		// An unknown key returns the default without storing it.
		return defaultValue;
	}
	
	public void setSetting(int key, byte value) {
		for (int i = 0; i < this.keys.length; i++) {
			if (this.keys[i] == key) {
				this.values[i] = value;
				saveValue(i);
			}
		}
	}
	
	private void saveValue(int index) {
		try {
			RecordStore rs = RecordStore.openRecordStore(storeName + "_settings", false);
			rs.setRecord(index + 1, new byte[] { this.values[index] }, 0, 1);
			rs.closeRecordStore();
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
	}
}

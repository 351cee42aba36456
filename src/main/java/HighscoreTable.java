import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class HighscoreTable {
	// Highest score first; slots not yet used are null.
	public HighscoreEntry[] entries = new HighscoreEntry[5];
	
	// Named like the settings store: the first eight characters of MIDlet-Name.
	private String storeName = BaseMidlet.getInstance().getAppProperty("MIDlet-Name").substring(0, 8) + "_highscores";
	
	public HighscoreTable() {
		try {
			RecordStore rs = RecordStore.openRecordStore(this.storeName, true);
			if (rs.getNumRecords() > 0) {
				// Record 1 holds the used entries in rank order, each a UTF name and an int score.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
				// Reading stops when the record is used up, so slots past the saved entries stay
				// null.
				for (int i = 0; in.available() > 0; i++) {
					this.entries[i] = new HighscoreEntry(in.readUTF(), in.readInt());
				}
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			// Any store failure is only printed, leaving whatever was read so far.
			ex.printStackTrace();
		}
	}
	
	public boolean isHighscore(int score) {
		// Until the last slot is filled, every score qualifies, even 0.
		HighscoreEntry lowest = this.entries[this.entries.length - 1];
		return (lowest == null) || (score > lowest.score);
	}
	
	public void add(String name, int score) {
		// An equal score ranks below the entries already there.
		int rank = 0;
		// With 70, 60 and 50 stored, a new 50 gets rank 3, after the old 50.
		while ((rank < this.entries.length) && (this.entries[rank] != null) && (this.entries[rank].score >= score)) {
			rank++;
		}
		// A score that beats none of five full slots leaves both the table and the store
		// unchanged.
		if (rank == this.entries.length) {
			return;
		}
		// The last entry falls off the end.
		System.arraycopy(this.entries, rank, this.entries, rank + 1, this.entries.length - rank - 1);
		this.entries[rank] = new HighscoreEntry(name, score);
		
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// Only the leading used slots are written, in the layout the constructor reads back.
			for (int i = 0; (i < this.entries.length) && (this.entries[i] != null); i++) {
				out.writeUTF(this.entries[i].name);
				out.writeInt(this.entries[i].score);
			}
			byte[] data = bytes.toByteArray();
			RecordStore rs = RecordStore.openRecordStore(this.storeName, true);
			// The first save adds record 1; later saves overwrite it.
			if (rs.getNumRecords() == 0) {
				rs.addRecord(data, 0, data.length);
			} else {
				rs.setRecord(1, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

/*
 * Keeps settings and a five-entry score table in the record store Bubble1 as three records: record
 * 1 holds the sound flag, record 2 the hints flag, and record 3 the score data built by serialize.
 * load reads them back, or installs defaults and saves them when fewer than three records exist.
 * saveSettings rewrites records 1 and 2, and saveAll writes all three; both go through saveState
 * and writeRecord. Store errors are caught and at most printed, leaving the fields as they were.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

final class GameStore {
	public int score = 0;
	public boolean soundOn;
	private boolean hintsOn;
	/**
	 * After load these hold five entries when defaults were installed. When read from the store
	 * they have ten slots with only the first five filled.
	 */
	public String[] playerNames;
	public int[] playerScores;
	private boolean addMode;

	/**
	 * Record 3 layout, which load reads back in the same order: score as an int, five names by
	 * writeUTF, then five scores as ints. If writing fails, for example on a null name, null is
	 * returned.
	 */
	private byte[] serialize() {
		byte[] resultRecord = null;
		ByteArrayOutputStream bdata = null;
		DataOutputStream dos = null;
		try {
			bdata = new ByteArrayOutputStream();
			dos = new DataOutputStream(bdata);
			dos.writeInt(this.score);
			for (int i = 0; i < 5; i++) {
				dos.writeUTF(this.playerNames[i]);
			}
			for (int i = 0; i < 5; i++) {
				dos.writeInt(this.playerScores[i]);
			}
			resultRecord = bdata.toByteArray();
		} catch (Exception exception) {
		} finally {
			try {
				dos.close();
			} catch (Exception e) {
				System.out.println("compressToByte1  " + e);
			}
			try {
				bdata.close();
			} catch (Exception e) {
				System.out.println("compressToByte2  " + e);
			}
		}
		return resultRecord;
	}

	/**
	 * In add mode a record the store does not hold yet is appended with addRecord, which takes the
	 * next id; every other write overwrites record index with setRecord. On an empty store, writing
	 * in order 1, 2, 3 yields ids 1, 2, 3.
	 */
	private void writeRecord(RecordStore db, byte[] rec, int index) {
		try {
			// The record count is read again on every call, so each append is seen by the next
			// write. With two records held, saveAll sets records 1 and 2 and appends record 3.
			if (this.addMode && index > db.getNumRecords()) {
				db.addRecord(rec, 0, rec.length);
			} else {
				db.setRecord(index, rec, 0, rec.length);
			}
		} catch (RecordStoreNotFoundException ex) {
			System.out.println("Ex1 in insertData for id=" + index);
		} catch (Exception e) {
			System.out.println("Ex2 in insertData for id=" + index);
		}
	}

	public final void saveSettings() {
		saveState(false);
	}

	public final void saveAll() {
		saveState(true);
	}

	private void saveState(boolean all) {
		byte[] flag = new byte[1];
		try {
			RecordStore db = RecordStore.openRecordStore("Bubble1", true);
			int records = db.getNumRecords();
			// Fewer than three records counts as a fresh store, so the records it lacks are appended.
			this.addMode = records < 3;

			// Flags are stored inverted: 1 means off and 0 means on. load treats any byte but 1 as
			// on.
			if (!this.soundOn) {
				flag[0] = 1;
			} else {
				flag[0] = 0;
			}
			writeRecord(db, flag, 1);
			if (!this.hintsOn) {
				flag[0] = 1;
			} else {
				flag[0] = 0;
			}
			writeRecord(db, flag, 2);
			if (all) {
				writeRecord(db, serialize(), 3);
			}
			db.closeRecordStore();
		} catch (Exception e) {
			System.out.println("Ex in saveDB");
		}
	}

	public final void load() {
		try {
			RecordStore db = RecordStore.openRecordStore("Bubble1", true);
			int records = db.getNumRecords();
			// The store is closed before saveState reopens it to write the defaults just set.
			if (records < 3) {
				db.closeRecordStore();
				this.score = 0;
				this.soundOn = false;
				this.hintsOn = false;
				this.playerNames = new String[5];
				this.playerScores = new int[5];
				this.playerNames[0] = "Alex";
				this.playerNames[1] = "Robin";
				this.playerNames[2] = "Casey";
				this.playerNames[3] = "Jordan";
				this.playerNames[4] = "Morgan";
				this.playerScores[0] = 10;
				this.playerScores[1] = 5;
				this.playerScores[2] = 4;
				this.playerScores[3] = 3;
				this.playerScores[4] = 2;
				saveState(true);
				return;
			}
			byte[] record = db.getRecord(1);
			if (record[0] == 1) {
				this.soundOn = false;
			} else {
				this.soundOn = true;
			}
			record = db.getRecord(2);
			if (record[0] == 1) {
				this.hintsOn = false;
			} else {
				this.hintsOn = true;
			}
			record = db.getRecord(3);
			DataInputStream dis = null;
			try {
				dis = new DataInputStream(new ByteArrayInputStream(record));
				this.score = dis.readInt();
				// If reading fails part way, the fields keep what was read until then, and the
				// remaining slots stay null or 0.
				this.playerNames = new String[10];
				this.playerScores = new int[10];
				for (int i = 0; i < 5; i++) {
					this.playerNames[i] = dis.readUTF();
				}
				for (int i = 0; i < 5; i++) {
					this.playerScores[i] = dis.readInt();
				}
			} catch (Exception ex2) {
				System.out.println("expandToVars= " + ex2);
			} finally {
				try {
					dis.close();
				} catch (Exception ex2) {
					System.out.println("expandToVars1= " + ex2);
				}
			}
			db.closeRecordStore();
		} catch (Exception ex) {
			System.out.println("Ex in read param " + ex);
		}
	}
}

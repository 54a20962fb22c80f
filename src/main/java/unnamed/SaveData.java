/*
 * Persists a per-profile score record and a shared game-state record in the device record store.
 * The profile constructor loads the score record or writes a default one, which saveScore later
 * overwrites in the same field order. The no-argument constructor seeds the shared store when it
 * is empty; saveDatabase writes a record in that layout and loadDatabase unpacks the first
 * enumerated record into dbValues. Record-store errors are caught and dropped, leaving fields as
 * they were.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Date;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class SaveData {
	/**
	 * scores[0] holds the lowest nonzero score seen and scores[1] the most recent one; see
	 * saveScore.
	 */
	public short[] scores = new short[2];
	public String profileName = "";
	public String playerName = "";
	public String phoneNumber = "";
	public String password = "";
	public String savedAt = "";
	public short level;
	/**
	 * Flat view of the game-state record filled by loadDatabase: 0-3 and 4-7 are the oitar and
	 * ling groups, 8 gold, 9-17 items, 18 stage, 19 level, 20-27 quests and 29 play time; slot 28
	 * is never filled and stays 0.
	 */
	public int[] dbValues = new int[30];

	public SaveData(String profileName, String playerName) {
		this.profileName = profileName;
		if (!playerName.equals("")) {
			this.playerName = playerName;
		}
		RecordStore recordStore = null;
		try {
			// Opening with create set to true makes an empty store on first run, so getRecord
			// below fails and control drops into the catch that writes defaults.
			recordStore = RecordStore.openRecordStore(this.profileName
					+ "RPGHIGHSCORE", true);
			// Presume there is only one record.
			RecordEnumeration iterator = recordStore.enumerateRecords(null,
					null, true);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					recordStore.getRecord(iterator.nextRecordId()));
			DataInputStream dataStream = new DataInputStream(byteStream);
			// Record layout: two shorts of scores, a short level, then savedAt, playerName, phoneNumber
			// and password as UTF strings; saveScore writes the same order.
			scores[0] = dataStream.readShort();
			scores[1] = dataStream.readShort();
			level = dataStream.readShort();
			savedAt = dataStream.readUTF();
			this.playerName = dataStream.readUTF();
			phoneNumber = dataStream.readUTF();
			password = dataStream.readUTF();
			recordStore.closeRecordStore();
		} catch (Exception e) {
			// No stored record yet: write a default one
			try {
				// Runs when the store is empty or unreadable: both scores are still 0, level is
				// written as 0 and savedAt takes the current time in milliseconds as text. If
				// openRecordStore itself failed, recordStore is null and this block throws and is
				// skipped.
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
				DataOutputStream dataStream = new DataOutputStream(byteStream);
				dataStream.writeShort(scores[0]);
				dataStream.writeShort(scores[1]);
				dataStream.writeShort(0);
				savedAt = new Date().getTime() + "";
				dataStream.writeUTF(savedAt);
				dataStream.writeUTF(this.playerName);
				dataStream.writeUTF(phoneNumber);
				dataStream.writeUTF(password);
				dataStream.flush();
				dataStream.close();
				byte[] byteData = byteStream.toByteArray();
				recordStore.addRecord(byteData, 0, byteData.length);
			} catch (Exception err) {
			}
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception anotherError) {
				}
			}
		}
	}

	public SaveData() {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("RPG Database", true);

			if (recordStore.getNumRecords() < 1) {
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

				DataOutputStream dataStream = new DataOutputStream(byteStream);

				dataStream.writeShort(31);
				dataStream.writeShort(10);
				dataStream.writeInt(0);
				dataStream.writeShort(1);

				dataStream.writeShort(15);
				dataStream.writeShort(31);
				dataStream.writeInt(0);
				dataStream.writeShort(1);
				dataStream.writeInt(50);

				// These 19 zero bytes line up with the 9 items, stage, level and 8 quests that
				// saveDatabase writes.
				for (int i = 0; i < 19; i++) {
					dataStream.writeByte(0);
				}
				dataStream.writeInt(0);
				dataStream.close();
				byte[] byteData = byteStream.toByteArray();
				recordStore.addRecord(byteData, 0, byteData.length);
			}

		} catch (Exception e) {
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception anotherError) {
				}
			}
		}
	}

	public static void deleteDatabase() {
		try {
			RecordStore.deleteRecordStore("RPG Database");
		} catch (Exception e) {
		}
	}

	public final void loadDatabase() {
		RecordStore recordStore = null;

		try {
			recordStore = RecordStore.openRecordStore("RPG Database", true);
			// Presume there is only one record.
			RecordEnumeration iterator = recordStore.enumerateRecords(null,
					null, true);
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					recordStore.getRecord(iterator.nextRecordId()));
			DataInputStream dataStream = new DataInputStream(byteStream);

			// A fresh array means a read that fails part way leaves the later slots at 0 rather
			// than older values.
			dbValues = new int[30];
			dbValues[0] = dataStream.readShort();
			dbValues[1] = dataStream.readShort();
			dbValues[2] = dataStream.readInt();
			dbValues[3] = dataStream.readShort();
			dbValues[4] = dataStream.readShort();
			dbValues[5] = dataStream.readShort();
			dbValues[6] = dataStream.readInt();
			dbValues[7] = dataStream.readShort();
			dbValues[8] = dataStream.readInt();
			// readByte sign-extends, so a stored value above 127 comes back negative, e.g. 200
			// reads as -56.
			for (int i = 9; i < 28; i++) {
				dbValues[i] = dataStream.readByte();
			}
			dbValues[29] = dataStream.readInt();

		} catch (Exception e) {
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception anotherError) {
				}
			}
		}
	}

	/**
	 * Writes the fields in the order loadDatabase reads them; writeByte keeps only the low 8 bits
	 * of each item, stage, level and quest. Each call adds a new record with addRecord and leaves
	 * existing records in the store.
	 */
	public static void saveDatabase(int[] oitar, int[] ling, int[] items, int gold,
			int stage, int level, int[] quests, int playTime) {
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore("RPG Database", true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);

			dataStream.writeShort(oitar[0]);
			dataStream.writeShort(oitar[1]);
			dataStream.writeInt(oitar[2]);
			dataStream.writeShort(oitar[3]);

			dataStream.writeShort(ling[0]);
			dataStream.writeShort(ling[1]);
			dataStream.writeInt(ling[2]);
			dataStream.writeShort(ling[3]);
			dataStream.writeInt(gold);

			for (int i = 0; i < 9; i++) {
				dataStream.writeByte(items[i]);
			}
			dataStream.writeByte(stage);
			dataStream.writeByte(level);

			for (int i = 0; i < 8; i++) {
				dataStream.writeByte(quests[i]);
			}
			dataStream.writeInt(playTime);

			dataStream.close();
			byte[] byteData = byteStream.toByteArray();
			recordStore.addRecord(byteData, 0, byteData.length);
		} catch (Exception e) {
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception anotherError) {
				}
			}
		}
	}

	public final void saveScore(int score, int level, String player, String phoneNumber) {
		// Keeps the smallest nonzero score: with scores[0] at 120, a score of 90 replaces it and
		// 150 leaves it; 0 means no score yet, so any score is taken.
		if (score < scores[0] || scores[0] == 0) {
			// Short.parseShort throws NumberFormatException outside -32768..32767, and since this
			// is outside the try it reaches the caller before anything is written.
			scores[0] = Short.parseShort(score + "");
		}
		scores[1] = Short.parseShort(score + "");
		this.level = Short.parseShort(level + "");

		playerName = player;
		this.phoneNumber = phoneNumber;
		RecordStore recordStore = null;
		try {
			recordStore = RecordStore.openRecordStore(this.profileName
					+ "RPGHIGHSCORE", true);
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(byteStream);
			dataStream.writeShort(scores[0]);
			dataStream.writeShort(scores[1]);
			dataStream.writeShort(this.level);
			dataStream.writeUTF(savedAt);
			dataStream.writeUTF(playerName);
			dataStream.writeUTF(this.phoneNumber);
			dataStream.writeUTF(password);
			dataStream.flush();
			dataStream.close();

			byte[] byteData = byteStream.toByteArray();
			// Replaces record ID 1, the first ID a record store hands out and so the one the
			// profile constructor adds to a new store; if that record is absent the exception is
			// swallowed and nothing is saved.
			recordStore.setRecord(1, byteData, 0, byteData.length);
		} catch (Exception e) {
		} finally {
			if (recordStore != null) {
				try {
					recordStore.closeRecordStore();
				} catch (Exception anotherError) {
				}
			}
		}
	}
}

/*
 * Keeps the top scores in a MIDP record store, each record holding a score followed by two UTF
 * strings. The constructor opens the store, and addScore and loadScores each close it when done,
 * so one instance serves one of those calls. Records are enumerated in the order compare gives,
 * larger leading value first, and loadScores copies them into the game's name and score arrays.
 */
package Class;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordFilter;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class HighScoreStore implements RecordComparator, RecordFilter {

	private RecordStore store = null;
	private String storeName = "GravityHeli";
	private GameCanvas2 game;
	private static String lastMessage = null;

	public final boolean matches(byte[] candidate) {
		return false;
	}

	public final int compare(byte[] record1, byte[] record2) {
		ByteArrayInputStream bin1 = new ByteArrayInputStream(record1);
		DataInputStream din1 = new DataInputStream(bin1);

		ByteArrayInputStream bin2 = new ByteArrayInputStream(record2);
		DataInputStream din2 = new DataInputStream(bin2);
		long rec1 = 0L;
		long rec2 = 0L;

		try {
			rec1 = din1.readLong();
			rec2 = din2.readLong();

		} catch (EOFException e) {
			System.out.println(e);
			e.printStackTrace();
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}

		// Sorts descending: the record whose leading value is larger comes before the other.
		if (rec1 > rec2) {
			return -1;
		}

		else if (rec1 < rec2) {
			return 1;
		} else {
			return 0;
		}
	}

	public HighScoreStore(GameCanvas2 game) {
		this.game = game;
		try {
			// The true flag creates the store the first time it is opened.
			store = RecordStore.openRecordStore(storeName, true);

		} catch (RecordStoreException ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
	}

	public final void addScore(final int score, final String name1,
			final String name2) {
		System.out.println("addScore" + score);

		// A score that does not qualify is dropped, but the store is still closed.
		if (!qualifies(score)) {
			closeStore();
			return;
		}
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		try {
			// Record layout is int score, first name, second name; loadScores and hasRoomFor read
			// the fields back in this order.
			dout.writeInt(score);
			dout.writeUTF(name1);
			dout.writeUTF(name2);
		} catch (IOException e) {
			System.out.println(e);
			e.printStackTrace();
		}
		byte[] payLoad = bout.toByteArray();
		try {
			store.addRecord(payLoad, 0, payLoad.length);
		} catch (RecordStoreException rex) {
			System.out.println(rex);
			rex.printStackTrace();
		}
		closeStore();
	}

	public final void loadScores() {
		try {
			RecordEnumeration re = store.enumerateRecords(null, this, true);
			int count = 0;
			try {
				// count <= 4 stops after five records, filling indices 0 to 4 of the game's arrays
				// in ranked order.
				while (re.hasNextElement() && count <= 4) {
					int recId = re.nextRecordId();
					ByteArrayInputStream bin = new ByteArrayInputStream(store
							.getRecord(recId));
					DataInputStream din = new DataInputStream(bin);
					try {
						int storedScore = din.readInt();
						String name1 = din.readUTF();
						String name2 = din.readUTF();
						this.game.playerNames[count] = name1;
						this.game.playerNamesCopy[count] = name2;
						this.game.playerScores[count] = storedScore;
						count++;
					} catch (EOFException eof) {
						// A truncated record is skipped without advancing count, so the next
						// record takes its slot.
						System.out.println("Rms Problem line no 194" + eof);
						eof.printStackTrace();
					}
				}
				re.destroy();
			} catch (RecordStoreException ex1) {
				System.out.println(ex1);
				ex1.printStackTrace();
			} catch (IOException ex) {
				System.out.println(ex);
				ex.printStackTrace();
			}
		} catch (RecordStoreException rex) {
			System.out.println("Problem In printscore" + rex);
			rex.printStackTrace();
		}
		closeStore();
	}

	private boolean hasRoomFor(RecordEnumeration re, long score) {
		boolean retval = false;
		final int maxScores = 5;
		try {
			// With fewer than five records any score qualifies; otherwise it qualifies by beating
			// at least one stored score, so 120 against stored 300, 250, 200, 150, 100 qualifies.
			if (store.getNumRecords() >= maxScores) {
				while (re.hasNextElement()) {
					int recId = re.nextRecordId();
					ByteArrayInputStream bin = new ByteArrayInputStream(store
							.getRecord(recId));
					DataInputStream din = new DataInputStream(bin);
					try {
						int storedScore = din.readInt();
						// Both names are read only to step past them.
						din.readUTF();
						din.readUTF();

						if (score > storedScore) {
							retval = true;
						}
					} catch (EOFException eof) {
						System.out.println("line no 272" + eof);
						eof.printStackTrace();
					}
				}
			} else {
				retval = true;
			}
		} catch (RecordStoreException rex) {
			System.out.println(rex);
			rex.printStackTrace();
		} catch (IOException ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
		return retval;
	}

	private boolean qualifies(long score) {
		boolean result = false;
		try {
			RecordEnumeration re = store.enumerateRecords(null, this, true);
			result = hasRoomFor(re, score);
			re.destroy();
		} catch (RecordStoreException rex) {
			System.out.println("Problem In printscore" + rex);
			rex.printStackTrace();
		}
		return result;
	}

	private void closeStore() {
		try {
			store.closeRecordStore();
		}

		catch (RecordStoreException rex) {
			System.out.println("Exeption hai resetscor me       " + rex);
		}
	}

}

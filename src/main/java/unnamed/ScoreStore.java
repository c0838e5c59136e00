/*
 * Wraps one MIDP record store that keeps the best score as text. SuperMan reads it at start with
 * hasRecords and loadScore. On exit it closes and deletes the store, then writes the score into a
 * fresh one with saveScore.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import superman.SuperMan;

public final class ScoreStore {
    private RecordStore store = null;

    public ScoreStore(SuperMan midlet) {
        try {
            // true creates the store when it does not exist yet.
            this.store = RecordStore.openRecordStore("db_superman", true);
        }
        catch (Exception ex) {
            ScoreStore.logError(ex.toString());
        }
    }

    public final boolean hasRecords() throws RecordStoreNotOpenException {
        if (this.store.getNumRecords() == 0) {
            return false;
        }
        return true;
    }

    public final void close() {
        try {
            this.store.closeRecordStore();
        }
        catch (Exception ex) {
            ScoreStore.logError(ex.toString());
        }
    }

    public final void delete() {
        // listRecordStores returns null when this suite has no stores, so there is nothing to
        // delete.
        if (RecordStore.listRecordStores() != null) {
            try {
                RecordStore.deleteRecordStore("db_superman");
            }
            catch (Exception ex) {
                ScoreStore.logError(ex.toString());
            }
        }
    }

    public final void saveScore(String score) {
        byte[] b = score.getBytes();
        try {
            this.store.addRecord(b, 0, b.length);
        }
        catch (Exception ex) {
            ScoreStore.logError(ex.toString());
        }
    }

    public final String loadScore() {
        // Five bytes hold scores of up to five digits; a record of "123456" gets a new six-byte
        // buffer. Record ids 1 to the record count are read in turn, and only the last one read is
        // returned.
        byte[] data = new byte[5];
        int len = 0;
        try {
            for (int i = 1; i <= this.store.getNumRecords(); ++i) {
                if (this.store.getRecordSize(i) > data.length) {
                    data = new byte[this.store.getRecordSize(i)];
                }
                len = this.store.getRecord(i, data, 0);
            }
        }
        catch (Exception ex) {
            ScoreStore.logError(ex.toString());
        }
        return new String(data, 0, len);
    }

    private static void logError(String msg) {
        System.err.println("Msg: " + msg);
    }
}

/*
 * Loads the save once, at construction, from record 1 of the RecordStore "save": the progress, the
 * saved name, then five ranking entries, each a name, a captain id and a level. Until a record
 * exists, the fields keep their defaults. applyProgress and enterRanking change the fields in
 * memory and then call save, which writes the whole record again with the fields in the same
 * order. A RecordStoreException or IOException is swallowed, so the game goes on with whatever is
 * in memory. The ranking getters hand out the live arrays, not copies.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The fonts' glyph tables, and the save: the progress with the player's name and the five-entry
 * ranking, kept in one record of the RecordStore "save". Until something is saved the ranking
 * holds the shipped defaults.
 */
public final class Resources {

        /** Cleared once Continue has applied the save, or found none. */
        public static boolean freshStart = true;

        /** Every strip holds the printable ASCII characters in order. */
        private static final String GLYPHS = " !\"#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                        + "[\\]^_`abcdefghijklmnopqrstuvwxyz{|}~";

        /**
         * All three fonts share the one GLYPHS string, and each font has its own byte table just
         * below it.
         */
        public static String titleFontGlyphs = GLYPHS;
        public static byte[] titleFontSheet = {3, 3, 4, 7, 5, 8, 6, 2, 3, 3, 4, 7, 3, 3, 3, 3, 5, 5,
                        5, 5, 5, 5, 5, 5, 5, 5, 3, 3, 7, 7, 7, 4, 8, 6, 6, 6, 6, 5, 5, 6, 6, 2, 2, 5, 5, 7,
                        6, 6, 5, 6, 6, 5, 5, 6, 6, 8, 6, 5, 6, 3, 3, 3, 7, 4, 4, 5, 5, 4, 5, 5, 3, 5, 5, 2,
                        2, 5, 2, 8, 5, 5, 5, 5, 3, 4, 3, 5, 5, 7, 5, 5, 4, 5, 3, 5, 7};
        public static String bodyFontGlyphs = GLYPHS;
        public static byte[] bodyFontSheet = {3, 4, 5, 8, 6, 9, 8, 3, 4, 4, 5, 8, 3, 4, 3, 3, 6, 6,
                        6, 6, 6, 6, 6, 6, 6, 6, 3, 3, 8, 8, 8, 5, 10, 7, 7, 7, 8, 6, 6, 8, 7, 3, 3,
                        6, 6, 9, 7, 8, 6, 8, 7, 6, 6, 7, 7, 10, 7, 6, 7, 4, 3, 4, 8, 5, 5, 6, 6, 5,
                        6, 6, 3, 6, 6, 3, 3, 6, 3, 10, 6, 6, 6, 6, 4, 5, 4, 6, 6, 8, 6, 6, 5, 6, 3,
                        6, 8};
        public static String nameFontGlyphs = GLYPHS;
        public static byte[] nameFontSheet = {3, 4, 5, 8, 6, 9, 8, 3, 4, 4, 5, 8, 3, 4, 3, 3, 6, 6,
                        6, 6, 6, 6, 6, 6, 6, 6, 4, 4, 8, 8, 8, 5, 9, 7, 7, 7, 7, 6, 6, 7, 8, 3, 3, 7, 6, 9,
                        8, 8, 7, 8, 7, 6, 6, 7, 7, 10, 7, 7, 7, 4, 3, 4, 8, 5, 5, 6, 6, 5, 6, 6, 4, 6, 6, 3,
                        3, 6, 3, 9, 6, 6, 6, 6, 4, 5, 4, 6, 6, 8, 6, 6, 5, 6, 3, 6, 8};

        /** A ranking entry's captain id is the training it was reached in. */
        public static String[] captainNames = {"Ball", "Block", "Posts", "Dribble", "Kick"};

        public static Image[] savedResource = new Image[1];
        public static byte[][] savedResourceData = new byte[1][];

        /**
         * -1 marks that nothing is saved; only a record read in the constructor replaces it.
         */
        private int savedProgress = -1;
        private String savedName = "";
        private int lastTraining;
        /**
         * These are the defaults for an empty store, held with the highest level first.
         * enterRanking's top-down scan depends on that descending order.
         */
        private String[] rankingNames = {"JOE", "MAX", "LEO", "TOM", "SAM"};
        private int[] captainIds = {3, 0, 1, 2, 4};
        private int[] levels = {4, 3, 2, 1, 0};

        public Resources() {
                try {
                        // Passing true creates the store if it is absent, so a first run opens an
                        // empty store and the defaults stay.
                        RecordStore store = RecordStore.openRecordStore("save", true);
                        if (store.getNumRecords() > 0) {
                                DataInputStream in = new DataInputStream(
                                                new ByteArrayInputStream(store.getRecord(1)));
                                // The reads must follow save's write order exactly: int, UTF, then
                                // five (UTF, int, int). Any mismatch shifts every later field.
                                savedProgress = in.readInt();
                                savedName = in.readUTF();
                                for (int i = 0; i < 5; i++) {
                                        rankingNames[i] = in.readUTF();
                                        captainIds[i] = in.readInt();
                                        levels[i] = in.readInt();
                                }
                        }
                        store.closeRecordStore();
                } catch (RecordStoreException e) {
                } catch (IOException e) {
                }
        }

        private void save() {
                try {
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        DataOutputStream out = new DataOutputStream(bytes);
                        // The field order here must match the constructor's reads.
                        out.writeInt(savedProgress);
                        out.writeUTF(savedName);
                        for (int i = 0; i < 5; i++) {
                                out.writeUTF(rankingNames[i]);
                                out.writeInt(captainIds[i]);
                                out.writeInt(levels[i]);
                        }
                        byte[] data = bytes.toByteArray();
                        RecordStore store = RecordStore.openRecordStore("save", true);
                        // The first save adds the record, which becomes id 1; every later save
                        // overwrites that same record in place.
                        if (store.getNumRecords() > 0) {
                                store.setRecord(1, data, 0, data.length);
                        } else {
                                store.addRecord(data, 0, data.length);
                        }
                        store.closeRecordStore();
                } catch (RecordStoreException e) {
                } catch (IOException e) {
                }
        }

        /** The saved level, or -1 when nothing is saved. */
        public int getSavedProgress() {
                return savedProgress;
        }

        public String getSavedName() {
                return savedName;
        }

        /** Saves the progress with the current player's name. */
        public void applyProgress(int progress) {
                savedProgress = progress;
                // The name is taken from GameState.playerName as it stands at this call.
                savedName = GameState.playerName;
                save();
        }

        public void setLastTraining(int training) {
                lastTraining = training;
        }

        /**
         * Puts the entry before the first one it beats, moving the rest down and dropping the last,
         * and saves the ranking. An entry that beats none is left out.
         */
        public void enterRanking(String name, int captainId, int level) {
                // The entry goes above the first entry with a strictly lower level, so a tie goes
                // below the entries already there. With levels {4,3,2,1,0}, entering level 3 skips
                // 4 and 3 and stops at index 2, giving {4,3,3,2,1}, and the old 0 drops off. Level
                // 0 beats none, so nothing changes and nothing is saved.
                for (int i = 0; i < 5; i++) {
                        if (level > levels[i]) {
                                // The copy runs from the bottom up, so each slot is read before it
                                // is overwritten; the last entry is simply overwritten.
                                for (int j = 4; j > i; j--) {
                                        rankingNames[j] = rankingNames[j - 1];
                                        captainIds[j] = captainIds[j - 1];
                                        levels[j] = levels[j - 1];
                                }
                                rankingNames[i] = name;
                                captainIds[i] = captainId;
                                levels[i] = level;
                                // The store is written only when the ranking actually changed.
                                save();
                                return;
                        }
                }
        }

        /**
         * This returns the internal array, so a caller's change alters the ranking, though that
         * change is stored only by the next save.
         */
        public String[] getRankingNames() {
                return rankingNames;
        }

        public int[] getCaptainIds() {
                return captainIds;
        }

        public int[] getLevels() {
                return levels;
        }
}

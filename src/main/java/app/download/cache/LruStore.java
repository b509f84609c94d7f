/*
 * Disk cache in which a key's values are the files key.0 to key.(valueCount-1) in one folder. An
 * Editor hands out .tmp paths to write, commit renames them into place and abort deletes them. get
 * returns a Snapshot only when all value files exist, and it refreshes their modified times. flush
 * treats those times as recency and deletes the oldest non-.tmp files until the folder's total is
 * at most maxSize. All of these steps use the store's lock.
 */
package app.download.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache in one folder: an entry is the file "key.i"; an edit writes "key.i.tmp" and becomes the entry on commit.
 * flush() drops the least recently used entries while the folder holds more than maxSize bytes.
 */
public final class LruStore {
    private final File dir;
    private final int valueCount;
    private final long maxSize;

    private LruStore(File dir, int valueCount, long maxSize) {
        this.dir = dir;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static LruStore open(File dir, int appVersion, int valueCount, long maxSize) throws IOException {
        // Creates the folder when it is missing and throws only when it still cannot be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new LruStore(dir, valueCount, maxSize);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    /**
     * With valueCount 2, both key.0 and key.1 must exist, or get returns null.
     */
    public synchronized Snapshot get(String key) {
        for (int i = 0; i < valueCount; i++) {
            if (!file(key, i).isFile()) {
                return null;
            }
        }
        for (int i = 0; i < valueCount; i++) {
            // Refreshing the times on read is what moves an entry away from the front of flush's
            // deletion order.
            file(key, i).setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(key);
    }

    public synchronized void flush() {
        // .tmp files are left out, so edits in progress are neither counted nor deleted.
        File[] files = dir.listFiles((d, name) -> !name.endsWith(".tmp"));
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        // Example: maxSize 100 with files of 60, 50 and 30 bytes, oldest first, totals 140.
        // Deleting the 60-byte file leaves 80 and stops. Files go one at a time, so an entry can
        // lose some value files, and get then returns null for it.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }

    final File file(String key, int index) {
        return new File(dir, key + "." + index);
    }

    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        public String getPath(int index) {
            return file(key, index).getPath() + ".tmp";
        }

        /**
         * Indexes with no .tmp file are skipped and keep their old value. A failed rename throws
         * after the earlier indexes have already been moved.
         */
        public void commit() throws IOException {
            synchronized (LruStore.this) {
                for (int i = 0; i < valueCount; i++) {
                    File tmp = new File(getPath(i));
                    if (tmp.isFile() && !tmp.renameTo(file(key, i))) {
                        throw new IOException("cannot commit " + tmp);
                    }
                }
            }
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                new File(getPath(i)).delete();
            }
        }
    }

    public final class Snapshot {
        private final String key;

        Snapshot(String key) {
            this.key = key;
        }

        public String getFilePath(int index) {
            return file(key, index).getPath();
        }

        /**
         * Holds nothing open, so closing has no effect.
         */
        public void close() {
        }
    }
}

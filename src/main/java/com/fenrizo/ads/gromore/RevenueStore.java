/*
 * Keeps a bounded queue of pending revenue report entries, keyed by each entry's key, with an
 * in-memory and a JSON-file implementation behind one interface. Callers enqueue entries, read
 * them back with listPending, then remove or drop them once handled, or raise their retry count
 * after a failed attempt. Both implementations keep at most one entry per key. When over capacity
 * they evict from the front of the list, which holds the oldest insertion. Every overriding method
 * of both classes is synchronized on the store instance, and FileBacked reads and rewrites the
 * whole file on every change.
 */
package com.fenrizo.ads.gromore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

interface RevenueStore {

    void enqueue(RevenueReportQueue.Entry entry);

    List<RevenueReportQueue.Entry> listPending();

    void remove(RevenueReportQueue.Entry entry);

    void updateRetryCount(RevenueReportQueue.Entry entry, int retryCount);

    void drop(RevenueReportQueue.Entry entry);

    void clear();

    /**
     * Returns the same result as listPending; neither implementation shown overrides it.
     */
    default List<RevenueReportQueue.Entry> readPending() {
        return listPending();
    }

    /**
     * Sets the stored count to the passed entry's own retryCount plus one, not the stored value
     * plus one; e.g. an entry listed with count 2 leaves the store at 3. A null entry is ignored.
     */
    default void increaseRetry(RevenueReportQueue.Entry entry) {
        if (entry != null) {
            updateRetryCount(entry, entry.retryCount() + 1);
        }
    }

    /**
     * Holds entries in a list in insertion order, only for the life of this object.
     */
    final class InMemory implements RevenueStore {

        private final int maxSize;
        private final List<RevenueReportQueue.Entry> entries = new ArrayList<RevenueReportQueue.Entry>();

        InMemory(int maxSize) {
            // A maxSize of zero or less becomes 1, so the store always keeps at least the newest
            // entry.
            this.maxSize = Math.max(1, maxSize);
        }

        @Override
        public synchronized void enqueue(RevenueReportQueue.Entry entry) {
            if (entry == null) {
                return;
            }
            // Removing any entry with the same key first moves a re-enqueued entry to the back, so
            // it becomes the newest and is not counted twice toward maxSize.
            removeByKey(entry.key());
            entries.add(entry);
            // Evicts from index 0, the oldest; e.g. with maxSize 3 holding A, B, C, enqueuing D
            // leaves B, C, D.
            while (entries.size() > maxSize) {
                entries.remove(0);
            }
        }

        @Override
        public synchronized List<RevenueReportQueue.Entry> listPending() {
            // Returns a new list so callers can iterate while the store changes; the entry objects
            // themselves are still the ones the store holds.
            return new ArrayList<RevenueReportQueue.Entry>(entries);
        }

        @Override
        public synchronized void remove(RevenueReportQueue.Entry entry) {
            if (entry != null) {
                removeByKey(entry.key());
            }
        }

        @Override
        public synchronized void updateRetryCount(RevenueReportQueue.Entry entry, int retryCount) {
            final int index = indexOf(entry);
            if (index >= 0) {
                // Mutates the stored entry in place and passes the value as given, whereas
                // FileBacked clamps it to at least 0.
                entries.get(index).setRetryCount(retryCount);
            }
        }

        @Override
        public synchronized void drop(RevenueReportQueue.Entry entry) {
            remove(entry);
        }

        @Override
        public synchronized void clear() {
            entries.clear();
        }

        /**
         * Linear scan by key; it calls equals on the given entry's key, so that key must be
         * non-null.
         */
        private int indexOf(RevenueReportQueue.Entry entry) {
            if (entry == null) {
                return -1;
            }
            final String key = entry.key();
            for (int i = 0; i < entries.size(); i++) {
                if (key.equals(entries.get(i).key())) {
                    return i;
                }
            }
            return -1;
        }

        private void removeByKey(String key) {
            // Walks backward so removing at i does not shift the indexes still to be visited.
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (key.equals(entries.get(i).key())) {
                    entries.remove(i);
                }
            }
        }
    }

    /**
     * Persists entries as a JSON array of Record objects; each operation loads the full file,
     * changes the list and writes it back.
     */
    final class FileBacked implements RevenueStore {

        private static final Gson GSON = new Gson();
        /**
         * TypeToken keeps the List<Record> element type, which erasure would lose, so Gson builds
         * Record objects rather than maps.
         */
        private static final Type RECORD_LIST_TYPE = new TypeToken<List<Record>>() {
        }.getType();

        private final File file;
        private final int maxSize;

        FileBacked(File file, int maxSize) {
            if (file == null) {
                throw new IllegalArgumentException("file == null");
            }
            this.file = file;
            this.maxSize = Math.max(1, maxSize);
        }

        @Override
        public synchronized void enqueue(RevenueReportQueue.Entry entry) {
            if (entry == null) {
                return;
            }
            List<Record> records = readRecords();
            removeByKey(records, entry.key());
            records.add(Record.from(entry));
            // Same eviction as InMemory: records at the front, the oldest, are dropped until the
            // size fits maxSize.
            while (records.size() > maxSize) {
                records.remove(0);
            }
            writeRecords(records);
        }

        @Override
        public synchronized List<RevenueReportQueue.Entry> listPending() {
            List<Record> records = readRecords();
            List<RevenueReportQueue.Entry> entries = new ArrayList<RevenueReportQueue.Entry>(records.size());
            // Records that cannot form an entry are skipped here but stay in the file, since
            // writes re-serialize every record read.
            for (Record record : records) {
                RevenueReportQueue.Entry entry = record.toEntry();
                if (entry != null) {
                    entries.add(entry);
                }
            }
            return entries;
        }

        @Override
        public synchronized void remove(RevenueReportQueue.Entry entry) {
            if (entry == null) {
                return;
            }
            List<Record> records = readRecords();
            removeByKey(records, entry.key());
            writeRecords(records);
        }

        @Override
        public synchronized void updateRetryCount(RevenueReportQueue.Entry entry, int retryCount) {
            if (entry == null) {
                return;
            }
            List<Record> records = readRecords();
            String key = entry.key();
            for (Record record : records) {
                if (key.equals(record.key())) {
                    // Updates every record with a matching key and turns negative counts into 0;
                    // the file is rewritten even when nothing matched.
                    record.retryCount = Math.max(0, retryCount);
                }
            }
            writeRecords(records);
        }

        @Override
        public synchronized void drop(RevenueReportQueue.Entry entry) {
            remove(entry);
        }

        @Override
        public synchronized void clear() {
            // Deleting the file is enough to empty the store, because readRecords treats a missing
            // file as empty.
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }

        private List<Record> readRecords() {
            // A missing file, an empty file for which Gson returns null, and any read or parse
            // failure all yield an empty list, so the next write replaces unreadable contents.
            if (!file.exists()) {
                return new ArrayList<Record>();
            }
            try (InputStreamReader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                List<Record> records = GSON.fromJson(reader, RECORD_LIST_TYPE);
                return records != null ? records : new ArrayList<Record>();
            } catch (Exception ignored) {
                return new ArrayList<Record>();
            }
        }

        private void writeRecords(List<Record> records) {
            // Creates missing parent directories first so opening the output stream does not fail
            // for a new path.
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            // Opens with append false, so the file is truncated and holds only this list; any
            // write failure is swallowed and the caller gets no signal that the change was not
            // saved.
            try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8)) {
                GSON.toJson(records, writer);
            } catch (Exception ignored) {
            }
        }

        private static void removeByKey(List<Record> records, String key) {
            for (int i = records.size() - 1; i >= 0; i--) {
                if (key.equals(records.get(i).key())) {
                    records.remove(i);
                }
            }
        }

        /**
         * Gson-serialized form of an entry, flattening the payload fields next to the key and
         * retry count.
         */
        private static final class Record {

            String uploadUrl;
            String requestId;
            String codeId;
            String adType;
            String key;
            GroMoreCollectorApi.RealtimeRevenueRequest request;
            int retryCount;

            static Record from(RevenueReportQueue.Entry entry) {
                RevenuePayload payload = entry.payload();
                Record record = new Record();
                record.uploadUrl = payload.uploadUrl();
                record.requestId = payload.requestId();
                record.codeId = payload.codeId();
                record.adType = payload.adType();
                record.key = entry.key();
                record.request = payload.request();
                record.retryCount = entry.retryCount();
                return record;
            }

            RevenueReportQueue.Entry toEntry() {
                // Without an upload URL or request no entry is rebuilt, so null is returned and
                // listPending skips the record.
                if (uploadUrl == null || request == null) {
                    return null;
                }
                return new RevenueReportQueue.Entry(
                        RevenuePayload.valid(uploadUrl, requestId, codeId, adType, request),
                        retryCount,
                        key()
                );
            }

            /**
             * Uses the stored key when trimToNull leaves it non-null, otherwise joins requestId,
             * codeId and adType with "|", treating null parts as empty; e.g. requestId "r1",
             * codeId null, adType "full" gives "r1||full".
             */
            String key() {
                String sanitized = ReportPayloadSanitizer.trimToNull(key);
                if (sanitized != null) {
                    return sanitized;
                }
                return safeForKey(requestId) + "|" + safeForKey(codeId) + "|" + safeForKey(adType);
            }

            private static String safeForKey(String value) {
                return value != null ? value : "";
            }
        }
    }
}

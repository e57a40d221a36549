// Stand-in for Tencent's MMKV key-value store (com.tencent.mmkv.MMKV), whose native library does not
// load here: one typed map kept in a file under the app's files directory, rewritten on each change.
package com.tencent.mmkv;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Unlike Tencent's MMKV, which implements SharedPreferences and SharedPreferences.Editor, this
 * stub implements neither interface, so it cannot be passed where either is expected. It also
 * keeps only the one default store, with no named or multi-process instances.
 */
public class MMKV {

    private static String rootDir;
    private static MMKV defaultInstance;

    private final Map<String, Object> values = new HashMap<>();
    private File file;

    private MMKV() {
    }

    /** Points the store at files/mmkv of this app and loads what an earlier run kept there. */
    public static synchronized String initialize(Context context) {
        File dir = new File(context.getFilesDir(), "mmkv");
        dir.mkdirs();
        rootDir = dir.getAbsolutePath();
        if (defaultInstance == null) {
            defaultInstance = new MMKV();
        }
        defaultInstance.load(new File(dir, "mmkv.default"));
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (rootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return defaultInstance;
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, double value) {
        return put(key, value);
    }

    public boolean encode(String key, byte[] value) {
        return put(key, value);
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    /** Kept as the parcel's bytes; nothing in the app reads one back. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) {
            return put(key, null);
        }
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return put(key, bytes);
    }

    public synchronized String decodeString(String key) {
        return decodeString(key, null);
    }

    public synchronized String decodeString(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public synchronized int decodeInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public synchronized long decodeLong(String key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    public synchronized float decodeFloat(String key, float defaultValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    public synchronized boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public synchronized boolean containsKey(String key) {
        return values.containsKey(key);
    }

    /** Null when the store is empty. */
    public synchronized String[] allKeys() {
        return values.isEmpty() ? null : values.keySet().toArray(new String[0]);
    }

    public void removeValueForKey(String key) {
        put(key, null);
    }

    /** Returns this store, as the SharedPreferences.Editor-style remove does. */
    public MMKV remove(String key) {
        put(key, null);
        return this;
    }

    public synchronized void clearAll() {
        values.clear();
        save();
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return save();
    }

    @SuppressWarnings("unchecked")
    private synchronized void load(File from) {
        file = from;
        values.clear();
        if (!file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            values.putAll((Map<String, Object>) in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            // An unreadable file starts an empty store; the next change rewrites it.
            values.clear();
        }
    }

    private boolean save() {
        // The map is written with Java serialization rather than in MMKV's own file format. A file
        // left by the real library therefore fails to load in load(), and this stub starts empty.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new HashMap<>(values));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

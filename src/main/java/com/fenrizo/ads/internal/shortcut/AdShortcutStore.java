/*
 * Persists the set of Android shortcut IDs the coordinator last recorded, in private
 * SharedPreferences under a single key, so stale entries can still be found after a process
 * restart. Reads, writes and clears all swallow errors: a failed read yields an empty set, and a
 * failed write leaves the old value in place.
 */
package com.fenrizo.ads.internal.shortcut;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 保存插件最近一次发布的 Android 动态 shortcut ID，用于下次激活提交差异
 * 或移除本插件管理的条目。
 */
final class AdShortcutStore {

    private static final String PREFS_NAME = "com.fenrizo.ads.shortcuts";
    private static final String KEY_MANAGED_SYSTEM_IDS = "managed_system_ids";

    /**
     * A null context or a read error yields an empty set, so callers then see nothing to clean up.
     */
    Set<String> readManagedSystemIds(Context context) {
        Context appContext = applicationContext(context);
        if (appContext == null) {
            return Collections.emptySet();
        }
        try {
            return clean(preferences(appContext).getStringSet(KEY_MANAGED_SYSTEM_IDS, Collections.<String>emptySet()));
        } catch (Throwable t) {
            return Collections.emptySet();
        }
    }

    void writeManagedSystemIds(Context context, Set<String> systemIds) {
        Context appContext = applicationContext(context);
        if (appContext == null) {
            return;
        }
        try {
            Set<String> cleaned = clean(systemIds);
            // A set that is empty after cleaning removes the key instead of storing an empty set.
            // apply() writes to disk asynchronously, so later disk failures are not seen here.
            if (cleaned.isEmpty()) {
                preferences(appContext).edit().remove(KEY_MANAGED_SYSTEM_IDS).apply();
            } else {
                preferences(appContext).edit().putStringSet(KEY_MANAGED_SYSTEM_IDS, cleaned).apply();
            }
        } catch (Throwable ignored) {
            // Best effort.
        }
    }

    void clear(Context context) {
        Context appContext = applicationContext(context);
        if (appContext == null) {
            return;
        }
        try {
            preferences(appContext).edit().remove(KEY_MANAGED_SYSTEM_IDS).apply();
        } catch (Throwable ignored) {
            // Best effort.
        }
    }

    private SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private Context applicationContext(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        return appContext != null ? appContext : context;
    }

    /**
     * Trims IDs and drops blank ones into a new set, so callers never hold the set returned by
     * getStringSet. For example, {" a ", ""} becomes {"a"}.
     */
    private Set<String> clean(Set<String> source) {
        if (source == null || source.isEmpty()) {
            return Collections.emptySet();
        }
        Set<String> cleaned = new LinkedHashSet<String>();
        for (String id : source) {
            String trimmed = trimToNull(id);
            if (trimmed != null) {
                cleaned.add(trimmed);
            }
        }
        return cleaned;
    }

    private String trimToNull(String input) {
        if (input == null) {
            return null;
        }
        String trimmed = input.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}

/*
 * Keeps the app's wanted list of plugin-managed launcher shortcuts in memory and applies it
 * through an AdShortcutPublisher, recording the Android IDs it touched in an AdShortcutStore.
 * setShortcuts validates and swaps in a new list, refresh and onAdsEnabledChanged re-apply a copy
 * of it, and clearShortcuts empties it. Every publish goes through applyDesired, which reads the
 * stored IDs so that entries no longer wanted can be removed. When the ad switch reads as off, all
 * stored and wanted IDs are removed and disabled instead. The list field is guarded by lock, while
 * store and publisher work runs under the instance monitor.
 */
package com.fenrizo.ads.internal.shortcut;

import android.content.Context;

import com.fenrizo.ads.AdShortcut;
import com.fenrizo.ads.AdShortcutResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用内部全局的动态入口协调器。
 *
 * <p>调用方只需要面向稳定的 {@link AdShortcut} 语义设置目标列表。内部维护基准列表，以支持重试。
 * 总开关关闭时移除并禁用这些条目。</p>
 */
public final class AdShortcutCoordinator {

    /**
     * The shared instance pairs the platform publisher with the preference-backed store; the
     * package-private constructor accepts any publisher and store.
     */
    private static final AdShortcutCoordinator INSTANCE =
            new AdShortcutCoordinator(new PlatformAdShortcutPublisher(), new AdShortcutStore());
    private static final String DEFAULT_DISABLED_MESSAGE = "This shortcut is unavailable.";
    /**
     * Prefix that toSystemId adds to caller IDs to form the Android shortcut IDs this class
     * publishes and records.
     */
    static final String SYSTEM_ID_PREFIX = "xkw_ads_";

    private final AdShortcutPublisher publisher;
    private final AdShortcutStore store;
    private final Object lock = new Object();
    /**
     * Last accepted list, replaced whole and never changed in place, so snapshotDesired can copy
     * it under lock. It starts empty, so a refresh before any setShortcuts publishes nothing and
     * clears stored stale IDs.
     */
    private List<AdShortcut> desiredShortcuts = Collections.emptyList();

    AdShortcutCoordinator(AdShortcutPublisher publisher, AdShortcutStore store) {
        this.publisher = publisher;
        this.store = store;
    }

    public static AdShortcutCoordinator getInstance() {
        return INSTANCE;
    }

    /**
     * 验证、保存并发布基准列表。
     */
    public AdShortcutResult setShortcuts(
            Context context,
            List<AdShortcut> shortcuts,
            AdsEnabledReader adsEnabledReader
    ) {
        // A null context fails before any state changes, and the list kept in memory stays as it
        // was.
        Context appContext = applicationContext(context);
        if (appContext == null) {
            return AdShortcutResult.failure(
                    3,
                    "context == null",
                    Collections.<String>emptyList()
            );
        }

        // On a validation error the previous wanted list is kept and nothing is published. The
        // failure carries the system IDs that were accepted before the bad entry.
        PreparedShortcuts prepared = prepare(shortcuts);
        if (prepared.errorMessage != null) {
            return AdShortcutResult.failure(
                    3,
                    prepared.errorMessage,
                    prepared.systemIds
            );
        }

        // Only the swap holds lock; applyDesired runs outside it, under this object's monitor.
        synchronized (lock) {
            desiredShortcuts = prepared.shortcuts;
        }
        // Passes prepared.shortcuts instead of re-reading the field, so this call applies its own
        // list even if another call swaps desiredShortcuts in between.
        return applyDesired(appContext, isAdsEnabled(adsEnabledReader), prepared.shortcuts);
    }

    /**
     * 复用内存中的基准列表重试应用。
     */
    public AdShortcutResult refresh(Context context, AdsEnabledReader adsEnabledReader) {
        Context appContext = applicationContext(context);
        if (appContext == null) {
            return AdShortcutResult.failure(
                    3,
                    "context == null",
                    Collections.<String>emptyList()
            );
        }
        // Re-applies a copy of the last accepted list, for example after a publish that failed on
        // rate limiting. The switch is read again on each call.
        return applyDesired(appContext, isAdsEnabled(adsEnabledReader), snapshotDesired());
    }

    /**
     * 清空内存中的基准列表，并仅移除插件管理的动态条目。
     */
    public synchronized AdShortcutResult clearShortcuts(Context context) {
        Context appContext = applicationContext(context);
        if (appContext == null) {
            return AdShortcutResult.failure(
                    3,
                    "context == null",
                    Collections.<String>emptyList()
            );
        }

        synchronized (lock) {
            desiredShortcuts = Collections.emptyList();
        }
        // Only the IDs in the store are removed, so dynamic shortcuts under other IDs are left
        // alone.
        Set<String> managedIds = store.readManagedSystemIds(appContext);
        AdShortcutResult result = publisher.removeAndDisable(appContext, managedIds, DEFAULT_DISABLED_MESSAGE);
        if (result.isSuccess()) {
            // The record is dropped only after a successful removal, so a failed clear keeps the
            // IDs for a later retry.
            store.clear(appContext);
        }
        return result;
    }

    /**
     * 开关变化时重新应用基准列表，关闭时移除并禁用插件管理的动态条目。
     */
    public void onAdsEnabledChanged(Context context, boolean adsEnabled) {
        Context appContext = applicationContext(context);
        if (appContext == null) {
            return;
        }
        // Uses the switch value passed in rather than reading it through a reader.
        applyDesired(appContext, adsEnabled, snapshotDesired());
    }

    public boolean isSupported(Context context) {
        return publisher.isSupported(applicationContext(context));
    }

    /**
     * Example: " promo " becomes "xkw_ads_promo", and "xkw_ads_promo" stays as is, so both name
     * the same shortcut. Null or blank input gives null.
     */
    static String toSystemId(String id) {
        String trimmed = trimToNull(id);
        if (trimmed == null) {
            return null;
        }
        return trimmed.startsWith(SYSTEM_ID_PREFIX) ? trimmed : SYSTEM_ID_PREFIX + trimmed;
    }

    /**
     * Synchronized on this object, as clearShortcuts is, so the managed-ID record is read, published
     * and rewritten by one caller at a time.
     */
    private synchronized AdShortcutResult applyDesired(
            Context context,
            boolean adsEnabled,
            List<AdShortcut> shortcuts
    ) {
        // Computed from the list handed in, not from the field.
        Set<String> desiredIds = systemIds(shortcuts);
        Set<String> managedIds = store.readManagedSystemIds(context);
        if (!adsEnabled) {
            // With the switch off, both what was stored before and what is wanted now are removed
            // and disabled. For example, stored {xkw_ads_a} and wanted {xkw_ads_b} block both IDs.
            Set<String> blockedIds = union(managedIds, desiredIds);
            publisher.removeAndDisable(context, blockedIds, disabledMessage(shortcuts));
            // The blocked set is stored whatever removeAndDisable returned. When the switch turns
            // on again, publish therefore sees these IDs as previously managed and removes any
            // that are no longer wanted.
            store.writeManagedSystemIds(context, blockedIds);
            return AdShortcutResult.failure(
                    2,
                    "shortcuts are blocked by ad switch",
                    new ArrayList<String>(blockedIds)
            );
        }

        // publish removes stored IDs missing from the new list before it adds the rest.
        AdShortcutResult result = publisher.publish(context, shortcuts, managedIds);
        if (result.isSuccess()) {
            // On failure the old record stays, so the next attempt still knows which IDs to clean
            // up.
            store.writeManagedSystemIds(context, desiredIds);
        }
        return result;
    }

    /**
     * Null or empty input is valid and means no shortcuts. Entries are checked in order, and the
     * first null, blank ID or duplicate rejects the whole list. Duplicates are compared by system
     * ID, so "a" and "xkw_ads_a" clash; the message shows the trimmed caller ID.
     */
    private PreparedShortcuts prepare(List<AdShortcut> shortcuts) {
        if (shortcuts == null || shortcuts.isEmpty()) {
            return new PreparedShortcuts(Collections.<AdShortcut>emptyList(), Collections.<String>emptyList(), null);
        }

        LinkedHashMap<String, AdShortcut> byId = new LinkedHashMap<String, AdShortcut>();
        List<String> systemIds = new ArrayList<String>();
        for (AdShortcut shortcut : shortcuts) {
            if (shortcut == null) {
                return new PreparedShortcuts(
                        Collections.<AdShortcut>emptyList(),
                        systemIds,
                        "shortcut list contains null"
                );
            }
            String shortcutId = trimToNull(shortcut.getId());
            String systemId = toSystemId(shortcutId);
            if (systemId == null) {
                return new PreparedShortcuts(
                        Collections.<AdShortcut>emptyList(),
                        systemIds,
                        "shortcut id is empty"
                );
            }
            if (byId.containsKey(systemId)) {
                return new PreparedShortcuts(
                        Collections.<AdShortcut>emptyList(),
                        systemIds,
                        "duplicate shortcut id: " + shortcutId
                );
            }
            byId.put(systemId, shortcut);
            systemIds.add(systemId);
        }
        // Both lists are unmodifiable and keep the input order.
        return new PreparedShortcuts(
                Collections.unmodifiableList(new ArrayList<AdShortcut>(byId.values())),
                Collections.unmodifiableList(systemIds),
                null
        );
    }

    /**
     * Copies under lock so applyDesired iterates a list that no other call can change.
     */
    private List<AdShortcut> snapshotDesired() {
        synchronized (lock) {
            return new ArrayList<AdShortcut>(desiredShortcuts);
        }
    }

    /**
     * Skips null entries and blank IDs instead of failing. The LinkedHashSet keeps the order and
     * drops repeats.
     */
    private Set<String> systemIds(List<AdShortcut> shortcuts) {
        if (shortcuts == null || shortcuts.isEmpty()) {
            return Collections.emptySet();
        }
        Set<String> ids = new LinkedHashSet<String>();
        for (AdShortcut shortcut : shortcuts) {
            if (shortcut == null) {
                continue;
            }
            String systemId = toSystemId(shortcut.getId());
            if (systemId != null) {
                ids.add(systemId);
            }
        }
        return ids;
    }

    private Set<String> union(Set<String> left, Set<String> right) {
        Set<String> ids = new LinkedHashSet<String>();
        if (left != null) {
            ids.addAll(left);
        }
        if (right != null) {
            ids.addAll(right);
        }
        return ids;
    }

    /**
     * One message is used for the whole blocked set: the first non-blank disabled message in the
     * list, or else the default.
     */
    private String disabledMessage(List<AdShortcut> shortcuts) {
        if (shortcuts != null) {
            for (AdShortcut shortcut : shortcuts) {
                if (shortcut == null) {
                    continue;
                }
                String message = trimToNull(shortcut.getDisabledMessage());
                if (message != null) {
                    return message;
                }
            }
        }
        return DEFAULT_DISABLED_MESSAGE;
    }

    private boolean isAdsEnabled(AdsEnabledReader reader) {
        // A missing reader counts as switched off, so such calls block the shortcuts.
        if (reader == null) {
            return false;
        }
        try {
            return reader.isAdsEnabled();
        } catch (Throwable t) {
            // A failing reader counts as disabled.
            return false;
        }
    }

    private Context applicationContext(Context context) {
        if (context == null) {
            return null;
        }
        Context appContext = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        return appContext != null ? appContext : context;
    }

    private static String trimToNull(String value) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * 提供当前广告总开关状态。
     */
    public interface AdsEnabledReader {
        boolean isAdsEnabled();
    }

    /**
     * Result of prepare. errorMessage is null on success; on error, shortcuts is empty and
     * systemIds holds the IDs accepted before the failing entry.
     */
    private static final class PreparedShortcuts {
        private final List<AdShortcut> shortcuts;
        private final List<String> systemIds;
        private final String errorMessage;

        private PreparedShortcuts(
                List<AdShortcut> shortcuts,
                List<String> systemIds,
                String errorMessage
        ) {
            this.shortcuts = shortcuts;
            this.systemIds = systemIds;
            this.errorMessage = errorMessage;
        }
    }
}

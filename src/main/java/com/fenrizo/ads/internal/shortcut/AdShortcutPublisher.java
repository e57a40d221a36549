/*
 * Abstracts the shortcut platform calls the coordinator needs: a support check, publishing a list
 * with cleanup of old IDs, and removing and disabling IDs.
 */
package com.fenrizo.ads.internal.shortcut;

import android.content.Context;

import com.fenrizo.ads.AdShortcut;
import com.fenrizo.ads.AdShortcutResult;

import java.util.List;
import java.util.Set;

interface AdShortcutPublisher {

    boolean isSupported(Context context);

    AdShortcutResult publish(Context context, List<AdShortcut> desiredShortcuts, Set<String> previouslyManagedIds);

    AdShortcutResult removeAndDisable(Context context, Set<String> systemIds, String disabledMessage);
}

/*
 * Publishes and removes dynamic launcher shortcuts through Android's ShortcutManager. publish
 * checks support, the per-activity limit and rate limiting, and builds a ShortcutInfo for every
 * AdShortcut. It then removes and disables previously managed IDs that are no longer wanted, adds
 * the new shortcuts and enables them. removeAndDisable removes and disables a given set of IDs.
 * Exceptions from the ShortcutManager calls inside the try blocks become failure results.
 */
package com.fenrizo.ads.internal.shortcut;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.fenrizo.ads.AdShortcut;
import com.fenrizo.ads.AdShortcutResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class PlatformAdShortcutPublisher implements AdShortcutPublisher {

    @Override
    public boolean isSupported(Context context) {
        return shortcutManager(context) != null;
    }

    @Override
    public AdShortcutResult publish(
            Context context,
            List<AdShortcut> desiredShortcuts,
            Set<String> previouslyManagedIds
    ) {
        // The checks below all run before anything changes, so an unsupported, oversized,
        // rate-limited or invalid request leaves the existing shortcuts untouched.
        ShortcutManager manager = shortcutManager(context);
        if (manager == null) {
            return AdShortcutResult.failure(
                    1,
                    "dynamic shortcuts are unsupported",
                    ids(desiredShortcuts)
            );
        }

        List<AdShortcut> shortcuts = desiredShortcuts != null
                ? desiredShortcuts
                : Collections.<AdShortcut>emptyList();
        // Compares the whole list against the per-activity maximum. For example, with a maximum of
        // 4, a list of 5 fails and nothing is published.
        int maxShortcutCount = manager.getMaxShortcutCountPerActivity();
        if (shortcuts.size() > maxShortcutCount) {
            return AdShortcutResult.failure(
                    4,
                    "shortcut count exceeds launcher limit",
                    ids(desiredShortcuts)
            );
        }

        if (manager.isRateLimitingActive()) {
            return AdShortcutResult.failure(
                    5,
                    "shortcut manager is rate limited",
                    ids(desiredShortcuts)
            );
        }

        // Every entry is built before any change, so one bad entry fails the call with nothing
        // removed or added.
        List<ShortcutInfo> infos = new ArrayList<ShortcutInfo>();
        for (AdShortcut shortcut : shortcuts) {
            BuildResult build = buildShortcutInfo(context, shortcut);
            if (build.errorMessage != null) {
                return AdShortcutResult.failure(
                        3,
                        build.errorMessage,
                        ids(desiredShortcuts)
                );
            }
            infos.add(build.shortcutInfo);
        }

        Set<String> desiredIds = systemIds(shortcuts);
        // Stale IDs are those stored from earlier runs but not wanted now. For example, stored
        // {xkw_ads_a, xkw_ads_b} and wanted {xkw_ads_b, xkw_ads_c} give stale {xkw_ads_a}.
        Set<String> staleIds = new LinkedHashSet<String>();
        if (previouslyManagedIds != null) {
            staleIds.addAll(previouslyManagedIds);
            staleIds.removeAll(desiredIds);
        }

        try {
            if (!staleIds.isEmpty()) {
                // Stale entries leave the dynamic list and are also disabled, which affects any
                // copies the user has pinned.
                manager.removeDynamicShortcuts(new ArrayList<String>(staleIds));
                manager.disableShortcuts(new ArrayList<String>(staleIds));
            }

            // An empty wanted list ends here as a success once the stale entries are gone.
            if (infos.isEmpty()) {
                return AdShortcutResult.success("shortcuts cleared", 0, Collections.<String>emptyList());
            }

            // A false return means the manager refused the batch, for example because of rate
            // limiting. The stale removals done above are not undone.
            boolean accepted = manager.addDynamicShortcuts(infos);
            if (!accepted) {
                return AdShortcutResult.failure(
                        6,
                        "shortcut manager rejected shortcuts",
                        ids(desiredShortcuts)
                );
            }

            // Re-enables the wanted IDs, which an earlier removeAndDisable may have disabled.
            // Failures here are ignored, so a published list still reports success.
            enableShortcutsQuietly(manager, desiredIds);
            return AdShortcutResult.success(
                    "shortcuts published",
                    infos.size(),
                    new ArrayList<String>(desiredIds)
            );
        } catch (Throwable t) {
            return AdShortcutResult.failure(
                    6,
                    message(t, "shortcut publish failed"),
                    ids(desiredShortcuts)
            );
        }
    }

    @Override
    public AdShortcutResult removeAndDisable(
            Context context,
            Set<String> systemIds,
            String disabledMessage
    ) {
        // Copies the IDs once, so the manager calls and the result use the same list; null counts
        // as empty. An empty list succeeds without any call to the manager, provided a manager
        // exists.
        List<String> ids = new ArrayList<String>(systemIds != null ? systemIds : Collections.<String>emptySet());
        ShortcutManager manager = shortcutManager(context);
        if (manager == null) {
            return AdShortcutResult.failure(
                    1,
                    "dynamic shortcuts are unsupported",
                    ids
            );
        }

        try {
            if (!ids.isEmpty()) {
                manager.removeDynamicShortcuts(ids);
                // The caller's message is shown for every disabled ID, including pinned copies.
                manager.disableShortcuts(ids, disabledMessage);
            }
            return AdShortcutResult.success("shortcuts removed", 0, ids);
        } catch (Throwable t) {
            return AdShortcutResult.failure(
                    6,
                    message(t, "shortcut removal failed"),
                    ids
            );
        }
    }

    /**
     * Returns null for a null context, a missing service, a service of another type or a lookup
     * that throws; isSupported relies on this.
     */
    private ShortcutManager shortcutManager(Context context) {
        if (context == null) {
            return null;
        }
        try {
            Object service = context.getSystemService(Context.SHORTCUT_SERVICE);
            return service instanceof ShortcutManager ? (ShortcutManager) service : null;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Changes the caller's Intent: an action is set when none is present, because shortcut intents
     * need one. Two extras carry the caller's ID exactly as given, untrimmed, and the prefixed
     * system ID.
     */
    private BuildResult buildShortcutInfo(Context context, AdShortcut shortcut) {
        if (shortcut == null) {
            return BuildResult.error("shortcut == null");
        }
        String id = AdShortcutCoordinator.toSystemId(shortcut.getId());
        if (id == null) {
            return BuildResult.error("shortcut id is empty");
        }
        String shortLabel = trimToNull(shortcut.getShortLabel());
        if (shortLabel == null) {
            return BuildResult.error("shortcut shortLabel is empty");
        }
        Intent intent = shortcut.getIntent();
        if (intent == null) {
            return BuildResult.error("shortcut intent is required: " + shortcut.getId());
        }
        if (intent.getAction() == null) {
            intent.setAction(Intent.ACTION_VIEW);
        }
        intent.putExtra("com.fenrizo.ads.extra.SHORTCUT_ID", shortcut.getId());
        intent.putExtra("com.fenrizo.ads.extra.SHORTCUT_SYSTEM_ID", id);

        // Rank is passed as given. The long label, disabled message, icon and target activity are
        // optional and are set only when present.
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setIntent(intent)
                .setRank(shortcut.getRank());

        String longLabel = trimToNull(shortcut.getLongLabel());
        if (longLabel != null) {
            builder.setLongLabel(longLabel);
        }

        String disabledMessage = trimToNull(shortcut.getDisabledMessage());
        if (disabledMessage != null) {
            builder.setDisabledMessage(disabledMessage);
        }

        // Only positive resource IDs are used; zero or less means no icon.
        if (shortcut.getIconResourceId() > 0) {
            builder.setIcon(Icon.createWithResource(context, shortcut.getIconResourceId()));
        }

        // The activity always belongs to this app's package, whatever class name resolves.
        String activityClassName = resolveActivityClassName(context, shortcut.getActivityClassName());
        if (activityClassName != null) {
            builder.setActivity(new ComponentName(context.getPackageName(), activityClassName));
        }

        return BuildResult.success(builder.build());
    }

    private Set<String> systemIds(List<AdShortcut> shortcuts) {
        if (shortcuts == null || shortcuts.isEmpty()) {
            return Collections.emptySet();
        }
        Set<String> ids = new LinkedHashSet<String>();
        for (AdShortcut shortcut : shortcuts) {
            if (shortcut == null) {
                continue;
            }
            String id = AdShortcutCoordinator.toSystemId(shortcut.getId());
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * List form of systemIds used in failure results, so a failure reports the wanted system IDs
     * in order, without nulls, blanks or repeats.
     */
    private List<String> ids(List<AdShortcut> shortcuts) {
        return new ArrayList<String>(systemIds(shortcuts));
    }

    private void enableShortcutsQuietly(ShortcutManager manager, Set<String> ids) {
        if (manager == null || ids == null || ids.isEmpty()) {
            return;
        }
        try {
            manager.enableShortcuts(new ArrayList<String>(ids));
        } catch (Throwable ignored) {
            // Best effort.
        }
    }

    /**
     * Expands short class names against the app package. With package com.example.app, ".Main" and
     * "Main" both become com.example.app.Main, while a name with a dot elsewhere, like
     * com.other.Main, is used unchanged.
     */
    private String resolveActivityClassName(Context context, String activityClassName) {
        String normalized = trimToNull(activityClassName);
        if (normalized == null || context == null) {
            return null;
        }
        if (normalized.startsWith(".")) {
            return context.getPackageName() + normalized;
        }
        if (!normalized.contains(".")) {
            return context.getPackageName() + "." + normalized;
        }
        return normalized;
    }

    /**
     * Uses the trimmed exception message, or the fallback when the message is null or blank.
     */
    private String message(Throwable throwable, String fallback) {
        if (throwable == null || throwable.getMessage() == null) {
            return fallback;
        }
        String message = throwable.getMessage().trim();
        return message.isEmpty() ? fallback : message;
    }

    private String trimToNull(String input) {
        if (input == null) {
            return null;
        }
        String trimmed = input.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }

    /**
     * Holds either a built ShortcutInfo or an error message; publish tells the two apart by
     * checking errorMessage.
     */
    private static final class BuildResult {
        private final ShortcutInfo shortcutInfo;
        private final String errorMessage;

        private BuildResult(ShortcutInfo shortcutInfo, String errorMessage) {
            this.shortcutInfo = shortcutInfo;
            this.errorMessage = errorMessage;
        }

        static BuildResult success(ShortcutInfo info) {
            return new BuildResult(info, null);
        }

        static BuildResult error(String errorMessage) {
            return new BuildResult(null, errorMessage);
        }
    }
}

/*
 * Immutable outcome of a shortcut operation, made through the success and failure factories.
 * Failure always carries count 0, success always carries code 0, and both freeze a copy of the
 * system ids.
 */
package com.fenrizo.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outcome of a shortcut operation. Failure codes: 1 unsupported, 2 blocked by the ad switch, 3
 * invalid input or no context, 4 over the launcher limit, 5 rate limited, 6 platform failure.
 */
public final class AdShortcutResult {

    private final boolean success;
    private final int code;
    private final String message;
    /**
     * Number of shortcuts affected; always 0 on failure.
     */
    private final int count;
    private final List<String> systemIds;

    private AdShortcutResult(boolean success, int code, String message, int count, List<String> systemIds) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.count = count;
        // Copies the list before wrapping it, so later changes to the caller's list cannot show
        // through; null becomes an empty list, so getSystemIds never returns null.
        this.systemIds = systemIds == null
                ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(systemIds));
    }

    /**
     * Count is forced to 0 whatever happened; the system ids may still be passed to show the
     * current state.
     */
    public static AdShortcutResult failure(int code, String message, List<String> systemIds) {
        return new AdShortcutResult(false, code, message, 0, systemIds);
    }

    /**
     * Success carries code 0.
     */
    public static AdShortcutResult success(String message, int count, List<String> systemIds) {
        return new AdShortcutResult(true, 0, message, count, systemIds);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getCount() {
        return count;
    }

    public List<String> getSystemIds() {
        return systemIds;
    }
}

/*
 * Turns metres and seconds into display strings with Chinese units, and measures the straight-line
 * distance from a location snapshot to a place. Zero, negative or invalid input gives an empty
 * string.
 */
package com.fenrizo.gaoqing.utils;

import android.location.Location;

import com.fenrizo.gaoqing.view.LocationSnapshot;
import com.fenrizo.gaoqing.view.MapPlace;

import java.util.Locale;

public final class FormatUtils {
    private FormatUtils() {
    }

    public static String formatDistance(float meters) {
        if (meters <= 0f) {
            return "";
        }
        // The threshold is checked before rounding, so 999.6 gives 1000米 while 1530 gives 1.5公里.
        if (meters >= 1000f) {
            return String.format(Locale.getDefault(), "%.1f公里", meters / 1000f);
        }
        return String.format(Locale.getDefault(), "%d米", Math.round(meters));
    }

    public static String formatDuration(long seconds) {
        if (seconds <= 0L) {
            return "";
        }
        // Rounds to the nearest minute with a minimum of one: 20 seconds gives 1分钟, and 3690
        // seconds gives 61.5, which rounds to 62, so the result is 1小时2分钟.
        long totalMinutes = Math.max(1L, Math.round(seconds / 60f));
        long hours = totalMinutes / 60L;
        long minutes = totalMinutes % 60L;
        if (hours > 0L) {
            if (minutes == 0L) {
                return String.format(Locale.getDefault(), "%d小时", hours);
            }
            return String.format(Locale.getDefault(), "%d小时%d分钟", hours, minutes);
        }
        return String.format(Locale.getDefault(), "%d分钟", totalMinutes);
    }

    public static String formatLineDistance(LocationSnapshot current, MapPlace target) {
        if (current == null || !current.isValid() || target == null) {
            return "";
        }
        // distanceBetween writes the straight-line distance in metres into result[0]; this is not
        // a route distance.
        float[] result = new float[1];
        Location.distanceBetween(
                current.getLatitude(),
                current.getLongitude(),
                target.getLatitude(),
                target.getLongitude(),
                result
        );
        return formatDistance(result[0]);
    }
}

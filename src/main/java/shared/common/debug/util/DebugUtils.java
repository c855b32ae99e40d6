package shared.common.debug.util;

import android.util.Log;

/**
 * Small helpers the scan screens share for logging and for building strings.
 */
public class DebugUtils {

    /**
     * Logs the exception under the given tag, as the other screens do with Log.e(tag, "" + e).
     */
    public static void log(Throwable e, String tag) {
        Log.e(tag, "" + e);
    }

    /**
     * Returns a StringBuilder that already holds the given text, for the caller to append to.
     */
    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}

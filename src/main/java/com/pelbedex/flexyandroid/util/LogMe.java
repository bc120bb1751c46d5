/*
 * Static pass-throughs to android.util.Log at info, debug and error levels; String.valueOf turns a
 * null message into the text null.
 */
package com.pelbedex.flexyandroid.util;

import android.util.Log;

/**
 * Logging facade over android.util.Log. dDebug only logs when the is_debug setting is on.
 */
public class LogMe {

    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void dDebug(String tag, String message) {
        // is_debug is read anew on each call, so a later change to its system property applies.
        if (MyApp.isDebug()) {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}

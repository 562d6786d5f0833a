/*
 * Shared logging helper: a verbose flag and error logging with stack traces.
 */
package com.ralvaria.speedtime;

import android.util.Log;

public class SLF {

    public static boolean verboseRemote = false;

    public static void e(String tag, Exception e)
    {
        Log.e(tag, e.toString(), e);
    }
}

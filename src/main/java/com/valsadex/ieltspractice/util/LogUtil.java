/*
 * Builds log tags that start with "IELTS_" and writes debug messages under them.
 */
package com.valsadex.ieltspractice.util;

import android.util.Log;

public class LogUtil {
    private static final String PREFIX = "IELTS_";
    private static final int MAX_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = PREFIX + cls.getSimpleName();
        // Log rejected tags longer than 23 characters before API 26. For example,
        // ListTestAttendHistoryActivity gives "IELTS_ListTestAttendHis".
        return tag.length() > MAX_TAG_LENGTH ? tag.substring(0, MAX_TAG_LENGTH) : tag;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}

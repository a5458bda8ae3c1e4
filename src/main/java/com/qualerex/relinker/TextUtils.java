package com.qualerex.relinker;

final class TextUtils {
    /**
     * Null counts as empty, so callers need no separate null check.
     */
    public static boolean isEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }
}

package com.ixnevex.assembly.clickutils;

/**
 * Tells a repeated tap from a new one.
 */
public class NoDoubleClickUtils {
    /** taps closer together than this count as one */
    static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * @return true when the previous call was less than MIN_CLICK_INTERVAL ms ago; every call
     * that returns false records its time
     */
    public static synchronized boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (interval >= 0 && interval < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}

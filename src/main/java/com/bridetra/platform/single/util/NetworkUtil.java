package com.bridetra.platform.single.util;

import android.os.SystemClock;

public class NetworkUtil {

    /**
     * Milliseconds of elapsedRealtime, which keeps counting through sleep and ignores clock
     * changes.
     */
    private static final long FAST_CLICK_INTERVAL = 800;
    /**
     * Starting one interval back means the first tap is never taken as fast.
     */
    private static long lastClickTime = -FAST_CLICK_INTERVAL;

    /**
     * @return true for a tap that comes within a short time of the one before
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        // Updated on every tap, fast or not, so a run of taps each under 800 ms apart is refused
        // throughout.
        lastClickTime = now;
        return fast;
    }
}

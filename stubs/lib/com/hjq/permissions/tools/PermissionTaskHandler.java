// Stand-in for the XXPermissions library (com.hjq.permissions), not served here: delayed tasks on
// the main thread, cancelled by the token they were sent with.
package com.hjq.permissions.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class PermissionTaskHandler {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private PermissionTaskHandler() {
    }

    public static void sendTask(Runnable task, Object token, long delayMillis) {
        HANDLER.postAtTime(task, token, SystemClock.uptimeMillis() + delayMillis);
    }

    public static void cancelTask(Object token) {
        HANDLER.removeCallbacksAndMessages(token);
    }
}

// Stand-in for the Umeng analytics SDK (com.umeng.analytics), not served here: events are
// accepted and dropped; nothing is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}

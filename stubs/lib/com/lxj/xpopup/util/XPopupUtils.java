// Stand-in for the XPopup library (com.lxj.xpopup), not served here: the two helpers the app uses.
package com.lxj.xpopup.util;

import android.content.Context;
import android.graphics.Rect;

public final class XPopupUtils {

    private XPopupUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Whether the point lies in the rect, its edges included. */
    public static boolean isInRect(float x, float y, Rect rect) {
        return x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
    }
}

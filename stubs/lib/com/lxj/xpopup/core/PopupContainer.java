// Stand-in for the XPopup library (com.lxj.xpopup), not served here: the frame that holds a
// popup's own layout, kept within the popup's fixed or maximum width and height.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public class PopupContainer extends FrameLayout {

    private final BasePopupView host;

    PopupContainer(Context context, BasePopupView host) {
        super(context);
        this.host = host;
    }

    /** For a bottom sheet: whether it may be dragged down (kept in the popup's options). */
    public void enableDrag(boolean enable) {
        host.info().enableDrag = enable;
    }

    /** Whether a tap outside the popup dismisses it (kept in the popup's options). */
    public void dismissOnTouchOutside(boolean dismiss) {
        host.info().isDismissOnTouchOutside = dismiss;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, host.getPopupWidth(), host.getMaxWidth()),
                limit(heightMeasureSpec, host.getPopupHeight(), host.getMaxHeight()));
    }

    private static int limit(int spec, int fixed, int max) {
        int size = MeasureSpec.getSize(spec);
        int mode = MeasureSpec.getMode(spec);
        if (fixed > 0) {
            return MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? fixed : Math.min(fixed, size),
                    MeasureSpec.EXACTLY);
        }
        if (max > 0) {
            if (mode == MeasureSpec.UNSPECIFIED) {
                return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
            }
            return MeasureSpec.makeMeasureSpec(Math.min(max, size), mode);
        }
        return spec;
    }
}

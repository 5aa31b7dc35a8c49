// Stand-in for the Toaster library (com.hjq.toast), not served here: wraps another style and
// places the toast at the given gravity, offsets and margins.
package com.hjq.toast.style;

import com.hjq.toast.config.IToastStyle;

public class LocationToastStyle implements IToastStyle {

    private final IToastStyle style;
    private final int gravity;
    private final int xOffset;
    private final int yOffset;
    private final float horizontalMargin;
    private final float verticalMargin;

    public LocationToastStyle(IToastStyle style, int gravity) {
        this(style, gravity, 0, 0, 0f, 0f);
    }

    public LocationToastStyle(IToastStyle style, int gravity, int xOffset, int yOffset,
                              float horizontalMargin, float verticalMargin) {
        this.style = style;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    /** The wrapped style, whose look this one keeps. */
    public IToastStyle getInnerStyle() {
        return style;
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }

    @Override
    public float getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return verticalMargin;
    }
}

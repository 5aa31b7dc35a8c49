// Stand-in for the Toaster library (com.hjq.toast), not served here: a toast style is where on the
// screen a toast shows (gravity, offsets, margins), applied to a real android.widget.Toast.
package com.hjq.toast.config;

public interface IToastStyle {

    int getGravity();

    default int getXOffset() {
        return 0;
    }

    default int getYOffset() {
        return 0;
    }

    default float getHorizontalMargin() {
        return 0f;
    }

    default float getVerticalMargin() {
        return 0f;
    }
}

// Stand-in for the Toaster library (com.hjq.toast), not served here: the default style, a toast
// in the middle of the screen.
package com.hjq.toast.style;

import android.view.Gravity;

import com.hjq.toast.config.IToastStyle;

public class BlackToastStyle implements IToastStyle {

    @Override
    public int getGravity() {
        return Gravity.CENTER;
    }
}

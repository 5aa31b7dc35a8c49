// Stand-in for the Toaster library (com.hjq.toast), not served here: what one toast shows, how
// long, and where (its style).
package com.hjq.toast;

import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;

public class ToastParams {

    /** The text to show; null or empty shows nothing. */
    public CharSequence text;

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG. */
    public int duration = Toast.LENGTH_SHORT;

    /** Where the toast shows; null keeps the default style. */
    public IToastStyle style;
}

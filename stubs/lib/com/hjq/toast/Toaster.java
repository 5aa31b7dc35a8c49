// Stand-in for the Toaster library (com.hjq.toast), not served here: shows each text as a real
// android.widget.Toast on the main thread, so the platform (and Robolectric's ShadowToast) sees it.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.hjq.toast.config.IToastStyle;
import com.hjq.toast.style.BlackToastStyle;

/**
 * Shows each text as a plain platform Toast placed only by the style's gravity, offsets and
 * margins, whereas the library's styles also supply the toast's own view, so no style here changes
 * how a toast looks.
 */
public final class Toaster {

    private static Application application;
    private static IToastStyle defaultStyle = new BlackToastStyle();

    private Toaster() {
    }

    public static void init(Application app) {
        application = app;
    }

    public static void showShort(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int id) {
        show(stringOf(id), Toast.LENGTH_SHORT);
    }

    public static void showShort(Object object) {
        show(object != null ? String.valueOf(object) : null, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showLong(int id) {
        show(stringOf(id), Toast.LENGTH_LONG);
    }

    public static void showLong(Object object) {
        show(object != null ? String.valueOf(object) : null, Toast.LENGTH_LONG);
    }

    public static void show(ToastParams params) {
        if (application == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
        if (TextUtils.isEmpty(params.text)) {
            return;
        }
        final CharSequence text = params.text;
        final int duration = params.duration;
        final IToastStyle style = params.style != null ? params.style : defaultStyle;
        Runnable showTask = () -> {
            Toast toast = Toast.makeText(application, text, duration);
            toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
            toast.setMargin(style.getHorizontalMargin(), style.getVerticalMargin());
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showTask.run();
        } else {
            new Handler(Looper.getMainLooper()).post(showTask);
        }
    }

    private static void show(CharSequence text, int duration) {
        ToastParams params = new ToastParams();
        params.text = text;
        params.duration = duration;
        show(params);
    }

    private static CharSequence stringOf(int id) {
        if (application == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
        return application.getText(id);
    }
}

// Stand-in for the XPopup library (com.lxj.xpopup), not served here: a popup is a full-screen
// view added on top of its activity's content. show() inflates getImplLayoutId() into the popup's
// container (once), calls onCreate() and onShow(); dismiss() removes it and calls onDismiss() and
// the callback. Back presses and taps outside the container dismiss it when the options allow.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedCallback;

public class BasePopupView extends FrameLayout {

    /** The options this popup is shown with; null until it is shown or handed to a Builder. */
    public PopupInfo popupInfo;

    private View implView;
    private boolean created;
    private boolean showing;
    private Runnable afterDismiss;
    private OnBackPressedCallback backCallback;

    public BasePopupView(Context context) {
        super(context);
        setClickable(true);
    }

    /** The layout shown inside the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Largest width of the popup's container in px; 0 for no limit. */
    protected int getMaxWidth() {
        return 0;
    }

    /** Largest height of the popup's container in px; 0 for no limit. */
    protected int getMaxHeight() {
        return info().maxHeight;
    }

    /** Fixed width of the popup's container in px; 0 to wrap its content. */
    protected int getPopupWidth() {
        return 0;
    }

    /** Fixed height of the popup's container in px; 0 to wrap its content. */
    protected int getPopupHeight() {
        return info().popupHeight;
    }

    /** Called once, the first time the popup shows, after its layout is inflated. */
    protected void onCreate() {
    }

    /** Called each time the popup has been shown. */
    protected void onShow() {
    }

    /** Called each time the popup has been dismissed. */
    protected void onDismiss() {
    }

    /** The frame that receives the popup's layout; the popup itself for a plain popup. */
    protected ViewGroup getPopupImplContainer() {
        return this;
    }

    /** Builds the popup's own content inside the container; inflates getImplLayoutId() by default. */
    protected View createImplView(ViewGroup container) {
        int layoutId = getImplLayoutId();
        if (layoutId == 0) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutId, container, false);
        container.addView(view);
        return view;
    }

    /** The view inflated from getImplLayoutId(); null before the first show. */
    public View getPopupImplView() {
        return implView;
    }

    /** The popup's outer content: its container, or the inflated view for a plain popup. */
    public View getPopupContentView() {
        ViewGroup container = getPopupImplContainer();
        return container == this ? implView : container;
    }

    public boolean isShow() {
        return showing;
    }

    PopupInfo info() {
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        return popupInfo;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = activityOf(getContext());
        if (activity == null) {
            throw new IllegalStateException("A popup needs an Activity context");
        }
        PopupInfo info = info();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        content.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(info.hasShadowBg ? info.shadowBgColor : 0);
        bringToFront();
        showing = true;
        if (!created) {
            created = true;
            implView = createImplView(getPopupImplContainer());
            onCreate();
        }
        View contentView = getPopupContentView();
        if (contentView != null) {
            contentView.setTranslationY(info.offsetY);
        }
        if (activity instanceof ComponentActivity) {
            backCallback = new OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    if (info().isDismissOnBackPressed) {
                        dismiss();
                    }
                }
            };
            ((ComponentActivity) activity).getOnBackPressedDispatcher().addCallback(backCallback);
        }
        if (info.autoOpenSoftInput) {
            openSoftInput(this);
        }
        onShow();
        if (info.xPopupCallback != null) {
            info.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (backCallback != null) {
            backCallback.remove();
            backCallback = null;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        PopupInfo info = info();
        if (info.isDestroyOnDismiss) {
            // The next show builds the content again and calls onCreate again.
            if (implView != null) {
                getPopupImplContainer().removeView(implView);
                implView = null;
            }
            created = false;
        }
        doAfterDismiss();
    }

    /** Runs once the popup is gone: onDismiss, the callback, then the dismissWith task. */
    protected void doAfterDismiss() {
        PopupInfo info = info();
        onDismiss();
        if (info.xPopupCallback != null) {
            info.xPopupCallback.onDismiss(this);
        }
        Runnable task = afterDismiss;
        afterDismiss = null;
        if (task != null) {
            task.run();
        }
    }

    /** Dismisses the popup, then runs the task. */
    public void dismissWith(Runnable task) {
        if (!showing) {
            return;
        }
        afterDismiss = task;
        dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && info().isDismissOnTouchOutside) {
            View contentView = getPopupContentView();
            Rect rect = new Rect();
            if (contentView != null) {
                contentView.getHitRect(rect);
            }
            if (!rect.contains((int) event.getX(), (int) event.getY())) {
                dismiss();
            }
        }
        // The popup takes every touch, so nothing below it is tapped while it shows.
        return true;
    }

    private static boolean openSoftInput(View view) {
        if (view instanceof EditText) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) view.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (openSoftInput(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

/*
 * Binds R.layout.activity_login_gateway, whose root is a FrameLayout and whose children are not
 * exposed as fields; inflate builds the tree, and bind only wraps its root.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvavel.tangandiet.R;

/** 与 {@code R.layout.activity_login_gateway} 对应的视图绑定。 */
public final class ActivityLoginGatewayBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private ActivityLoginGatewayBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityLoginGatewayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginGatewayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent only sets up the root's layout parameters; attaching happens separately and needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_login_gateway, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginGatewayBinding bind(@NonNull View rootView) {
        // No child lookups happen here, so the null check and the cast are the only validation;
        // the cast throws ClassCastException if the root is not a FrameLayout.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ActivityLoginGatewayBinding((FrameLayout) rootView);
    }
}

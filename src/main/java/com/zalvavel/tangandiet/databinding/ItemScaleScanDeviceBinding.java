/*
 * Binds a ConstraintLayout row holding a device-name text and a TextView kept under the
 * btn_connect ID. inflate creates the row and passes it to bind. bind finds both children, throws
 * a NullPointerException naming the first one absent, and wraps them with the cast root.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Binding class for {@code item_scale_scan_device} layout.
 */
public final class ItemScaleScanDeviceBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as TextView, so the view under btn_connect must be a TextView or a subclass, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final TextView btnConnect;

    @NonNull
    public final TextView tvDeviceName;

    private ItemScaleScanDeviceBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull TextView btnConnect,
                                       @NonNull TextView tvDeviceName) {
        this.rootView = rootView;
        this.btnConnect = btnConnect;
        this.tvDeviceName = tvDeviceName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemScaleScanDeviceBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent, so the row is returned detached and without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemScaleScanDeviceBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Attach is false so that inflate returns this row's root; addView then attaches it, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_scale_scan_device, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemScaleScanDeviceBinding bind(@NonNull View rootView) {
        int id;
        // btn_connect is checked before tv_device_name, so when both are absent the message names
        // btn_connect.
        id = R.id.btn_connect;
        TextView btnConnect = ViewBindings.findChildViewById(rootView, id);
        if (btnConnect == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }
        id = R.id.tv_device_name;
        TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
        if (tvDeviceName == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }
        // A root that is not a ConstraintLayout fails this cast with ClassCastException, after
        // both lookups have succeeded.
        return new ItemScaleScanDeviceBinding((ConstraintLayout) rootView, btnConnect, tvDeviceName);
    }
}

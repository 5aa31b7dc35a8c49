/*
 * Binds R.layout.item_inspection_result_tag, whose root is a single TextView with no children to
 * bind. The only thing held is that root, returned by getRoot() for callers to set text on.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvavel.tangandiet.R;

public final class ItemInspectionResultTagBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    /**
     * Holds just the root, because the layout has no child views.
     */
    private ItemInspectionResultTagBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemInspectionResultTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemInspectionResultTagBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached during inflation, so this TextView itself reaches bind. A
        // non-null parent is needed when attachToParent is true.
        View root = inflater.inflate(R.layout.item_inspection_result_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInspectionResultTagBinding bind(@NonNull View rootView) {
        // bind makes no id lookups, so the only checks here are this null test and the TextView
        // cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Throws ClassCastException if the inflated root is not a TextView.
        return new ItemInspectionResultTagBinding((TextView) rootView);
    }
}

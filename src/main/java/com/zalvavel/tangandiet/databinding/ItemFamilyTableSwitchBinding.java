/*
 * Binds R.layout.item_family_table_switch and exposes its check image, gift-tag text and name text
 * as final typed fields. Inflation through either overload hands the new root to bind. bind
 * resolves the three children by id and fails at once if any is absent, so a returned binding
 * always has every field set. Callers keep the binding alongside the row view and reach the
 * children through it.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Layout id: {@code R.layout.item_family_table_switch}
 */
public final class ItemFamilyTableSwitchBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView tvGiftTag;
    @NonNull
    public final TextView tvName;

    /**
     * Only bind calls this, after all three lookups have succeeded.
     */
    private ItemFamilyTableSwitchBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivCheck,
            @NonNull TextView tvGiftTag,
            @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvGiftTag = tvGiftTag;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFamilyTableSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attaching; adding getRoot() to a layout is left
        // to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFamilyTableSwitchBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is fixed to false so that the inflated root itself reaches bind. When
        // attachToParent is true it is added to parent here, which then must not be null.
        View root = inflater.inflate(R.layout.item_family_table_switch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFamilyTableSwitchBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup jumps out of this block with id naming the view that was not found; later
        // lookups are skipped.
        missingId:
        {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tv_gift_tag;
            TextView tvGiftTag = ViewBindings.findChildViewById(rootView, id);
            if (tvGiftTag == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw.
            return new ItemFamilyTableSwitchBinding(
                    (LinearLayout) rootView, ivCheck, tvGiftTag, tvName);
        }
        // The resource name, not the raw integer, goes into the exception text, so the failing id
        // (for instance tv_gift_tag) is readable in the stack trace.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

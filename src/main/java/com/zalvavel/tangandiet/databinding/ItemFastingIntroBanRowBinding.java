/*
 * Holds the views of R.layout.item_fasting_intro_ban_row: a LinearLayout root with an index text
 * and a body text. inflate creates the tree and passes it to bind. bind looks up both texts by id
 * and returns a binding only if both exist. Callers use the two fields to fill in each numbered
 * row.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Layout id: {@code R.layout.item_fasting_intro_ban_row}
 */
public final class ItemFastingIntroBanRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView tvIndex;
    @NonNull
    public final TextView tvText;

    /**
     * Reached only from bind once both texts are found, so neither field is null.
     */
    private ItemFastingIntroBanRowBinding(
            @NonNull LinearLayout rootView, @NonNull TextView tvIndex, @NonNull TextView tvText) {
        this.rootView = rootView;
        this.tvIndex = tvIndex;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFastingIntroBanRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is left unattached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFastingIntroBanRowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches, so bind always receives the new root. The optional addView
        // afterwards needs a non-null parent.
        View root = inflater.inflate(R.layout.item_fasting_intro_ban_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFastingIntroBanRowBinding bind(@NonNull View rootView) {
        int id;
        // Order matters only for reporting: tv_index is checked before tv_text, so if both are
        // absent the error names tv_index.
        missingId:
        {
            id = R.id.tv_index;
            TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvIndex == null) {
                break missingId;
            }

            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }

            // Casting to LinearLayout assumes the layout's top element is one; otherwise
            // ClassCastException is thrown.
            return new ItemFastingIntroBanRowBinding((LinearLayout) rootView, tvIndex, tvText);
        }
        // Only reached by a break, when id holds the id of the absent view; its full resource name
        // becomes part of the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

/*
 * Holds the views of R.layout.item_food_preference_tag, a LinearLayout root with a close image and
 * a name text. inflate builds the tree and passes it to bind. bind confirms that both children
 * exist before returning a binding. Callers then set the tag name and reach the close image
 * through the fields.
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

public final class ItemFoodPreferenceTagBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final TextView tvName;

    /**
     * Only bind creates instances, and only after both lookups have succeeded.
     */
    private ItemFoodPreferenceTagBinding(
            @NonNull LinearLayout rootView, @NonNull ImageView ivClose, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFoodPreferenceTagBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent given, the tag is inflated detached and must be added by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFoodPreferenceTagBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the tag root itself reaches bind. Adding it to parent afterwards
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_food_preference_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFoodPreferenceTagBinding bind(@NonNull View rootView) {
        int id;
        // iv_close is checked before tv_name; the first one missing ends the block with id
        // pointing at it.
        missingId:
        {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw.
            return new ItemFoodPreferenceTagBinding((LinearLayout) rootView, ivClose, tvName);
        }
        // Resolves the failing id to its resource name for the exception message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

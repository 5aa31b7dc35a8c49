/*
 * Holds typed references to the LinearLayout root of item_recipe_detail_cooking_info and its four
 * children: two ImageViews and two TextViews. inflate creates the tree and hands it to bind, which
 * can also be called on a tree the caller already has. bind looks up ivInfo, tvEmoji, tvLabel and
 * tvValue in that order and builds the holder only after all four are present. A failed lookup
 * ends in a NullPointerException that names the missing ID, so a partly filled binding is never
 * returned.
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

public final class ItemRecipeDetailCookingInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivInfo;

    /**
     * This view is bound as an ImageView, so it takes images rather than text. bind fails with
     * ClassCastException if the layout declares this ID as another view type.
     */
    @NonNull
    public final ImageView tvEmoji;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final TextView tvValue;

    private ItemRecipeDetailCookingInfoBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivInfo, @NonNull ImageView tvEmoji, @NonNull TextView tvLabel,
            @NonNull TextView tvValue) {
        this.rootView = rootView;
        this.ivInfo = ivInfo;
        this.tvEmoji = tvEmoji;
        this.tvLabel = tvLabel;
        this.tvValue = tvValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipeDetailCookingInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // The root comes back detached, and the caller is responsible for adding it to a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipeDetailCookingInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false even when attaching is requested; addView below does the
        // attaching, and the parent still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.item_recipe_detail_cooking_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipeDetailCookingInfoBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its ID.
        int id;
        // A break carries the last assigned id out of the block. For example, if tv_label is
        // absent, id equals R.id.tv_label when getResourceName runs.
        missingId: {
            id = R.id.iv_info;
            ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo == null) {
                break missingId;
            }

            id = R.id.tv_emoji;
            ImageView tvEmoji = ViewBindings.findChildViewById(rootView, id);
            if (tvEmoji == null) {
                break missingId;
            }

            id = R.id.tv_label;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }

            id = R.id.tv_value;
            TextView tvValue = ViewBindings.findChildViewById(rootView, id);
            if (tvValue == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout.
            return new ItemRecipeDetailCookingInfoBinding((LinearLayout) rootView, ivInfo, tvEmoji,
                    tvLabel, tvValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the item_recipe_detail_highlight layout, a LinearLayout root holding an info image plus
 * badge, content and title text views. Every path to an instance goes through bind, either
 * directly or through inflate. bind resolves the four children by ID in the order ivInfo, tvBadge,
 * tvContent, tvTitle and constructs the binding only when none of them is missing. All fields are
 * final, so the binding always points at the tree it was built from.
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

public final class ItemRecipeDetailHighlightBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivInfo;

    @NonNull
    public final TextView tvBadge;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvTitle;

    private ItemRecipeDetailHighlightBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivInfo, @NonNull TextView tvBadge, @NonNull TextView tvContent,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivInfo = ivInfo;
        this.tvBadge = tvBadge;
        this.tvContent = tvContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipeDetailHighlightBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated detached and without parent-derived LayoutParams,
        // so attaching it is left to the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipeDetailHighlightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recipe_detail_highlight, parent, false);
        // Passing attachToParent as true requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipeDetailHighlightBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its ID.
        int id;
        // If the lookup of tv_content returns null, the break skips tv_title and the constructor,
        // and the message below reports tv_content.
        missingId: {
            id = R.id.iv_info;
            ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo == null) {
                break missingId;
            }

            id = R.id.tv_badge;
            TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvBadge == null) {
                break missingId;
            }

            id = R.id.tv_content;
            TextView tvContent = ViewBindings.findChildViewById(rootView, id);
            if (tvContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed.
            return new ItemRecipeDetailHighlightBinding((LinearLayout) rootView, ivInfo, tvBadge,
                    tvContent, tvTitle);
        }
        // This runs only on the failure path; it resolves the numeric ID to its resource name for
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the item_subscribe_large_to_small_delete_row layout, whose root is a LinearLayout, to an
 * avatar image and three text views held in final fields. inflate always goes through bind. bind
 * looks the four children up by id in order and throws a NullPointerException naming the first one
 * absent, so a returned binding never has a null field.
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

@SuppressWarnings("CheckResult")
public final class ItemSubscribeLargeToSmallDeleteRowBinding implements ViewBinding {
    /**
     * The same object that inflate produced or that was passed to bind; getRoot returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvIrreversible;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSubtitle;

    private ItemSubscribeLargeToSmallDeleteRowBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAvatar, @NonNull TextView tvIrreversible, @NonNull TextView tvName,
            @NonNull TextView tvSubtitle) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.tvIrreversible = tvIrreversible;
        this.tvName = tvName;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating with no parent and no attaching, which leaves the caller to add the
     * view.
     */
    @NonNull
    public static ItemSubscribeLargeToSmallDeleteRowBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with false lets the inflater size the root from parent's layout params
     * without adding it; attachToParent true needs a non-null parent, because addView is called on
     * it.
     */
    @NonNull
    public static ItemSubscribeLargeToSmallDeleteRowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater
                .inflate(R.layout.item_subscribe_large_to_small_delete_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches the views below rootView. The order avatar, irreversible, name,
     * subtitle decides which id is reported when several are missing.
     */
    @NonNull
    public static ItemSubscribeLargeToSmallDeleteRowBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tv_irreversible;
            TextView tvIrreversible = ViewBindings.findChildViewById(rootView, id);
            if (tvIrreversible == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            // The cast to LinearLayout throws ClassCastException for a view of another type, and
            // only after all four lookups passed.
            return new ItemSubscribeLargeToSmallDeleteRowBinding((LinearLayout) rootView, ivAvatar,
                    tvIrreversible, tvName, tvSubtitle);
        }
        // For a missing tv_subtitle the message ends in "com.zalvavel.tangandiet:id/tv_subtitle".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

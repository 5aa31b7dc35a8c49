/*
 * Binds the item_subscribe_large_to_small_member layout, a LinearLayout root with two images and
 * three text views, to final fields. inflate produces the view and passes it to bind. bind finds
 * each child by id in a fixed order and either returns the binding or throws a
 * NullPointerException naming the first id missing. It looks up the same iv_avatar, tv_name and
 * tv_subtitle ids as ItemSubscribeLargeToSmallDeleteRowBinding and adds iv_check and
 * tv_admin_badge.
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
public final class ItemSubscribeLargeToSmallMemberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView tvAdminBadge;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvSubtitle;

    private ItemSubscribeLargeToSmallMemberBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAvatar, @NonNull ImageView ivCheck,
            @NonNull TextView tvAdminBadge, @NonNull TextView tvName, @NonNull TextView tvSubtitle) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivCheck = ivCheck;
        this.tvAdminBadge = tvAdminBadge;
        this.tvName = tvName;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root keeps no parent-derived layout params and stays detached.
     */
    @NonNull
    public static ItemSubscribeLargeToSmallMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater never attaches the view itself; it is added to parent only when attachToParent
     * is true, and a null parent in that case fails at addView.
     */
    @NonNull
    public static ItemSubscribeLargeToSmallMemberBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater
                .inflate(R.layout.item_subscribe_large_to_small_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Five lookups run in the order avatar, check, admin badge, name, subtitle; the first null
     * ends the block with id still set to that view's id.
     */
    @NonNull
    public static ItemSubscribeLargeToSmallMemberBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            id = R.id.tv_admin_badge;
            TextView tvAdminBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvAdminBadge == null) {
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

            // All five children exist at this point; the cast throws ClassCastException if the top
            // view is not a LinearLayout.
            return new ItemSubscribeLargeToSmallMemberBinding((LinearLayout) rootView, ivAvatar,
                    ivCheck, tvAdminBadge, tvName, tvSubtitle);
        }
        // For example, a layout missing only tv_admin_badge reports
        // "com.zalvavel.tangandiet:id/tv_admin_badge".
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first missing id reaches the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps a row view inflated from R.layout.item_family_table_edit_member and gives typed access to
 * its avatar and check images and its badge, name and subtitle texts. Both inflate overloads end
 * in bind, and callers that already hold an inflated root can call bind directly. bind finds each
 * child by id once and stores the references in final fields. Callers then update the row through
 * those fields instead of searching the view tree again.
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
 * Layout id: {@code R.layout.item_family_table_edit_member}
 */
public final class ItemFamilyTableEditMemberBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivCheck;
    @NonNull
    public final TextView tvBadge;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSubtitle;

    /**
     * Private, so every instance comes from bind, which has already confirmed that all five
     * children exist; the public fields can therefore be treated as non-null.
     */
    private ItemFamilyTableEditMemberBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivAvatar,
            @NonNull ImageView ivCheck,
            @NonNull TextView tvBadge,
            @NonNull TextView tvName,
            @NonNull TextView tvSubtitle) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.ivCheck = ivCheck;
        this.tvBadge = tvBadge;
        this.tvName = tvName;
        this.tvSubtitle = tvSubtitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFamilyTableEditMemberBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFamilyTableEditMemberBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater always gets attach=false. The parent is still passed so that it can shape
        // the root's layout params. Attaching is done by hand on the next lines, so the root, not
        // the parent, goes on to bind. With attachToParent true, parent must be non-null or
        // addView throws.
        View root = inflater.inflate(R.layout.item_family_table_edit_member, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFamilyTableEditMemberBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the single error path below, with
        // id still set to the id that was not found. Lookups run top to bottom, so only the first
        // missing view is reported.
        missingId:
        {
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

            id = R.id.tv_badge;
            TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvBadge == null) {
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

            // The root must really be a LinearLayout, matching getRoot's return type; any other
            // root type throws ClassCastException here.
            return new ItemFamilyTableEditMemberBinding((LinearLayout) rootView, ivAvatar, ivCheck,
                    tvBadge, tvName, tvSubtitle);
        }
        // Reached only through a break. The numeric id is turned into its full resource name for
        // the message; for example, a layout that has iv_avatar but lacks iv_check stops at the
        // second lookup and names iv_check.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

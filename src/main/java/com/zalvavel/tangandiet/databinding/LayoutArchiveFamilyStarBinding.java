/*
 * Holds direct references to the views of the inflated layout_archive_family_star layout, so
 * callers can read them without repeated lookups. Both inflate overloads build the view tree and
 * hand it to bind. bind looks up each required child by id in a fixed order, then either
 * constructs the binding or throws on the first id it cannot find. The root LinearLayout doubles
 * as layoutFamilyStar, and the private constructor sets every reference once; none of them change
 * afterwards.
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
 * read-only mapping for layout_archive_family_star.xml
 */
public final class LayoutArchiveFamilyStarBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns the same LinearLayout instance
     * that layoutFamilyStar holds.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivFamilyStarAvatar;

    @NonNull
    public final ImageView ivFamilyStarInfo;

    @NonNull
    public final LinearLayout layoutFamilyStar;

    @NonNull
    public final TextView tvFamilyStarBadge;

    @NonNull
    public final TextView tvFamilyStarMessage;

    @NonNull
    public final TextView tvFamilyStarName;

    /**
     * Only bind calls this, after every lookup has succeeded, so no argument reaches it as null.
     */
    private LayoutArchiveFamilyStarBinding(
            @NonNull LinearLayout rootView,
            @NonNull ImageView ivFamilyStarAvatar,
            @NonNull ImageView ivFamilyStarInfo,
            @NonNull LinearLayout layoutFamilyStar,
            @NonNull TextView tvFamilyStarBadge,
            @NonNull TextView tvFamilyStarMessage,
            @NonNull TextView tvFamilyStarName) {
        this.rootView = rootView;
        this.ivFamilyStarAvatar = ivFamilyStarAvatar;
        this.ivFamilyStarInfo = ivFamilyStarInfo;
        this.layoutFamilyStar = layoutFamilyStar;
        this.tvFamilyStarBadge = tvFamilyStarBadge;
        this.tvFamilyStarMessage = tvFamilyStarMessage;
        this.tvFamilyStarName = tvFamilyStarName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutArchiveFamilyStarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only for layout parameters, and the inflater never
     * attaches the view. Attaching happens separately, so the layout's own root always reaches
     * bind. A caller passing true must also pass a non-null parent.
     */
    @NonNull
    public static LayoutArchiveFamilyStarBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_archive_family_star, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutArchiveFamilyStarBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id in id before looking it up, so breaking out of this block leaves
        // id naming the first missing view.
        missingId: {
            id = R.id.iv_family_star_avatar;
            ImageView ivFamilyStarAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivFamilyStarAvatar == null) {
                break missingId;
            }

            id = R.id.iv_family_star_info;
            ImageView ivFamilyStarInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivFamilyStarInfo == null) {
                break missingId;
            }

            // The root itself is cast rather than searched for by id, so it must be a LinearLayout
            // or this line throws ClassCastException.
            LinearLayout layoutFamilyStar = (LinearLayout) rootView;

            id = R.id.tv_family_star_badge;
            TextView tvFamilyStarBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyStarBadge == null) {
                break missingId;
            }

            id = R.id.tv_family_star_message;
            TextView tvFamilyStarMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyStarMessage == null) {
                break missingId;
            }

            id = R.id.tv_family_star_name;
            TextView tvFamilyStarName = ViewBindings.findChildViewById(rootView, id);
            if (tvFamilyStarName == null) {
                break missingId;
            }

            // Both rootView and layoutFamilyStar receive the same object here, so the two fields
            // always refer to one view.
            return new LayoutArchiveFamilyStarBinding(
                    (LinearLayout) rootView,
                    ivFamilyStarAvatar,
                    ivFamilyStarInfo,
                    layoutFamilyStar,
                    tvFamilyStarBadge,
                    tvFamilyStarMessage,
                    tvFamilyStarName
            );
        }
        // For example, if both ImageViews are found but tv_family_star_badge is not, id still
        // holds R.id.tv_family_star_badge. The message then ends with that id's full resource
        // name, and tv_family_star_message and tv_family_star_name are never searched.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

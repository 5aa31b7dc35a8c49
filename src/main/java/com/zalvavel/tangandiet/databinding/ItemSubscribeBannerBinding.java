/*
 * Binds a banner layout whose ConstraintLayout root holds an image and a slogan text. inflate
 * creates the banner and passes its root to bind, and bind can also wrap an existing root. bind
 * finds the image, then the slogan, throws a NullPointerException naming the first one absent, and
 * then casts the root and builds the instance.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Binding class for {@code item_subscribe_banner} layout.
 */
public final class ItemSubscribeBannerBinding implements ViewBinding {
    /**
     * Reached only through getRoot and typed ConstraintLayout to match the cast in bind.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivBannerImage;

    @NonNull
    public final TextView tvBannerSlogan;

    /**
     * Private, so only bind creates instances, after both lookups succeed.
     */
    private ItemSubscribeBannerBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ImageView ivBannerImage,
                                       @NonNull TextView tvBannerSlogan) {
        this.rootView = rootView;
        this.ivBannerImage = ivBannerImage;
        this.tvBannerSlogan = tvBannerSlogan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubscribeBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent, so the banner is returned detached and without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubscribeBannerBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // Attach is false so that the banner's own root comes back, not the parent. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_subscribe_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscribeBannerBinding bind(@NonNull View rootView) {
        int id;

        // The id variable holds the ID under check, so the message names it. If the image is
        // missing, the slogan lookup never runs.
        id = R.id.iv_banner_image;
        ImageView ivBannerImage = ViewBindings.findChildViewById(rootView, id);
        if (ivBannerImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        id = R.id.tv_banner_slogan;
        TextView tvBannerSlogan = ViewBindings.findChildViewById(rootView, id);
        if (tvBannerSlogan == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id)));
        }

        // A root that is not a ConstraintLayout fails this cast with ClassCastException, after
        // both children were found.
        return new ItemSubscribeBannerBinding((ConstraintLayout) rootView, ivBannerImage,
                tvBannerSlogan);
    }
}

/*
 * Binds R.layout.item_fasting_intro_benefit, whose root is a ConstraintLayout holding description,
 * emoji and title texts. Either inflate overload builds the tree and delegates to bind. bind
 * checks that all three texts exist before building the binding. The binding then serves as the
 * single handle for filling in one benefit entry.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Layout id: {@code R.layout.item_fasting_intro_benefit}
 */
public final class ItemFastingIntroBenefitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvEmoji;
    @NonNull
    public final TextView tvTitle;

    /**
     * Private; every instance comes out of bind after the three texts have been found.
     */
    private ItemFastingIntroBenefitBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView tvDesc,
            @NonNull TextView tvEmoji,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.tvDesc = tvDesc;
        this.tvEmoji = tvEmoji;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The root is typed as ConstraintLayout, so callers can use its API on getRoot() without a
        // cast.
        return rootView;
    }

    @NonNull
    public static ItemFastingIntroBenefitBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree detached, with no parent to take layout params from; the caller attaches
        // it later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFastingIntroBenefitBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is passed as false so that the inflater hands back the root rather than the
        // parent. Attachment, if requested, happens on the next line and requires parent to be
        // non-null.
        View root = inflater.inflate(R.layout.item_fasting_intro_benefit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFastingIntroBenefitBinding bind(@NonNull View rootView) {
        int id;
        // Lookups go tv_desc, tv_emoji, tv_title; the first one missing breaks out with id still
        // set to that view.
        missingId:
        {
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }

            id = R.id.tv_emoji;
            TextView tvEmoji = ViewBindings.findChildViewById(rootView, id);
            if (tvEmoji == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new ItemFastingIntroBenefitBinding((ConstraintLayout) rootView, tvDesc, tvEmoji, tvTitle);
        }
        // Converts the failing id to its resource name so the exception identifies which of the
        // three texts the layout lacks.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

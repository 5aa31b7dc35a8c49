/*
 * Exposes the two TextViews of item_recipe_detail_step, a step badge and a step text, under a
 * LinearLayout root. Both inflate overloads end in bind. bind finds tvStepBadge and then
 * tvStepText, and builds the binding only when both exist.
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

public final class ItemRecipeDetailStepBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvStepBadge;

    @NonNull
    public final TextView tvStepText;

    private ItemRecipeDetailStepBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvStepBadge, @NonNull TextView tvStepText) {
        this.rootView = rootView;
        this.tvStepBadge = tvStepBadge;
        this.tvStepText = tvStepText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipeDetailStepBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root that is not attached to any parent; the caller must place it in a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipeDetailStepBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false yields the root view itself and lets the parent
        // supply its LayoutParams.
        View root = inflater.inflate(R.layout.item_recipe_detail_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipeDetailStepBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its ID.
        int id;
        // If tv_step_badge is missing, the break happens before tv_step_text is searched, so only
        // the first absent ID is ever reported.
        missingId: {
            id = R.id.tv_step_badge;
            TextView tvStepBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvStepBadge == null) {
                break missingId;
            }

            id = R.id.tv_step_text;
            TextView tvStepText = ViewBindings.findChildViewById(rootView, id);
            if (tvStepText == null) {
                break missingId;
            }

            return new ItemRecipeDetailStepBinding((LinearLayout) rootView, tvStepBadge,
                    tvStepText);
        }
        // getResourceName itself throws Resources.NotFoundException if the ID has no entry in the
        // root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

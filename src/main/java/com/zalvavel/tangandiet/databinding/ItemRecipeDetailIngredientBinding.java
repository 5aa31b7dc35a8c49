/*
 * Binds item_recipe_detail_ingredient, whose whole layout is a single TextView, so the binding
 * holds only that root and has no child fields. Both inflate methods end in bind, which only
 * checks for null and casts.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zalvavel.tangandiet.R;

public final class ItemRecipeDetailIngredientBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemRecipeDetailIngredientBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipeDetailIngredientBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipeDetailIngredientBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recipe_detail_ingredient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipeDetailIngredientBinding bind(@NonNull View rootView) {
        // There are no child lookups here, so a null root is the only failure this method checks
        // for, and it is reported under the name rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root must itself be a TextView; any other view type fails this cast with
        // ClassCastException.
        return new ItemRecipeDetailIngredientBinding((TextView) rootView);
    }
}

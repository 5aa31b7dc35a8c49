/*
 * Binds an ingredient row whose LinearLayout root holds a check image, a name text and a text
 * under the tv_dishes ID. inflate creates the row and passes it to bind, which can also wrap an
 * existing root. bind checks the check image, then tv_dishes, then the name, and throws a
 * NullPointerException that names the first one missing. After that it casts the root and builds
 * the instance.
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
 * ViewBinding for {@code item_shopping_ingredient.xml}.
 */
public final class ItemShoppingIngredientBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Shares its ID name with the day chip's check image; the lookup is limited to this row's
     * root, so the two do not clash.
     */
    @NonNull
    public final ImageView ivCheck;

    @NonNull
    public final TextView tvDishes;

    @NonNull
    public final TextView tvName;

    /**
     * Private, so every instance passes the checks in bind.
     */
    private ItemShoppingIngredientBinding(@NonNull LinearLayout rootView,
                                          @NonNull ImageView ivCheck,
                                          @NonNull TextView tvDishes,
                                          @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.tvDishes = tvDishes;
        this.tvName = tvName;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemShoppingIngredientBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the row is returned detached and without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemShoppingIngredientBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Attach is false so that the row's own root comes back, not the parent. When
        // attachToParent is true, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_shopping_ingredient, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemShoppingIngredientBinding bind(@NonNull View view) {
        ImageView ivCheck = ViewBindings.findChildViewById(view, R.id.iv_check);
        if (ivCheck == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.iv_check));
        }

        // Checked before tv_name, so a row missing both reports tv_dishes.
        TextView tvDishes = ViewBindings.findChildViewById(view, R.id.tv_dishes);
        if (tvDishes == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_dishes));
        }

        TextView tvName = ViewBindings.findChildViewById(view, R.id.tv_name);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(R.id.tv_name));
        }

        // A root of another type fails this cast with ClassCastException after all three children
        // were found.
        return new ItemShoppingIngredientBinding((LinearLayout) view, ivCheck, tvDishes, tvName);
    }
}

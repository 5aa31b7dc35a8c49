/*
 * Binds item_recipe_dish_dislike_option, whose LinearLayout root holds a check image and a name
 * text. bind looks up ivCheck and tvName among the root's descendants. layoutOption is the root
 * itself, so the binding holds the same LinearLayout twice: once behind getRoot() and once as
 * layoutOption. Instances come from inflate, which delegates to bind, or from bind called on an
 * existing tree.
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

public final class ItemRecipeDishDislikeOptionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivCheck;

    /**
     * This is the same object as rootView, so listeners or state set on either one apply to both.
     */
    @NonNull
    public final LinearLayout layoutOption;

    @NonNull
    public final TextView tvName;

    private ItemRecipeDishDislikeOptionBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivCheck, @NonNull LinearLayout layoutOption, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.ivCheck = ivCheck;
        this.layoutOption = layoutOption;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipeDishDislikeOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipeDishDislikeOptionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recipe_dish_dislike_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipeDishDislikeOptionBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            // This view is taken by casting the root rather than by a lookup, so this step never
            // breaks out with a missing ID. A root that is not a LinearLayout fails here with
            // ClassCastException.
            LinearLayout layoutOption = (LinearLayout) rootView;

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            return new ItemRecipeDishDislikeOptionBinding((LinearLayout) rootView, ivCheck,
                    layoutOption, tvName);
        }
        // Only iv_check or tv_name can be reported here; layout_option never reaches this point.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

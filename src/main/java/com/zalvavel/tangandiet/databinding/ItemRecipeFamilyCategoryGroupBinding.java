/*
 * Binds item_recipe_family_category_group, a LinearLayout root that contains a divider, a foods
 * container, a group content container and a category label. inflate builds the tree and passes it
 * to bind. bind resolves the four children by ID in the order divider, layoutFoods,
 * layoutGroupContent, tvCategory, and constructs the holder only when all four are present. The
 * fields are final, so the binding stays tied to the tree it was created for.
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

public final class ItemRecipeFamilyCategoryGroupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This view is typed as a plain View, so a view of any class declared under this ID satisfies
     * the lookup and the assignment.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final LinearLayout layoutFoods;

    @NonNull
    public final LinearLayout layoutGroupContent;

    @NonNull
    public final TextView tvCategory;

    private ItemRecipeFamilyCategoryGroupBinding(@NonNull LinearLayout rootView,
            @NonNull View divider, @NonNull LinearLayout layoutFoods,
            @NonNull LinearLayout layoutGroupContent, @NonNull TextView tvCategory) {
        this.rootView = rootView;
        this.divider = divider;
        this.layoutFoods = layoutFoods;
        this.layoutGroupContent = layoutGroupContent;
        this.tvCategory = tvCategory;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecipeFamilyCategoryGroupBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is returned detached and without parent-derived LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipeFamilyCategoryGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching is requested, so the value passed to bind is
        // the new root rather than parent.
        View root = inflater.inflate(R.layout.item_recipe_family_category_group, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipeFamilyCategoryGroupBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its ID.
        int id;
        // For example, when layout_group_content is missing, divider and layout_foods resolve, id
        // becomes R.id.layout_group_content, and the break leaves that value for the message.
        missingId: {
            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.layout_foods;
            LinearLayout layoutFoods = ViewBindings.findChildViewById(rootView, id);
            if (layoutFoods == null) {
                break missingId;
            }

            id = R.id.layout_group_content;
            LinearLayout layoutGroupContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutGroupContent == null) {
                break missingId;
            }

            id = R.id.tv_category;
            TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
            if (tvCategory == null) {
                break missingId;
            }

            // This is reached only with all four views found, and the cast requires the root to be
            // a LinearLayout.
            return new ItemRecipeFamilyCategoryGroupBinding((LinearLayout) rootView, divider,
                    layoutFoods, layoutGroupContent, tvCategory);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

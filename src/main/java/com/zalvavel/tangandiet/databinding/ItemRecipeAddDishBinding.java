/*
 * Binds the views of the item_recipe_add_dish layout into typed fields, so callers reach a
 * ConstraintLayout root and its eleven child views without repeated lookups. Both inflate methods
 * create the tree and end in bind, and callers can also pass an already inflated tree straight to
 * bind. bind resolves the children by ID in a fixed order and constructs the holder only after all
 * of them are found, so a returned instance never holds a null view. Every field is final and set
 * once in the private constructor, which ties each binding to a single view tree.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFoodTagsScrollView;

public final class ItemRecipeAddDishBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivFood;

    @NonNull
    public final LinearLayout layoutInlineTags;

    @NonNull
    public final LinearLayout layoutMainsRow;

    @NonNull
    public final LinearLayout layoutNameRow;

    @NonNull
    public final LinearLayout layoutTags;

    /**
     * The layout must declare both scroll IDs with the RecipeFoodTagsScrollView type.
     * findChildViewById is generic, so assigning its result to a variable of this type in bind
     * fails with ClassCastException if the view is of another class.
     */
    @NonNull
    public final RecipeFoodTagsScrollView scrollMains;

    @NonNull
    public final RecipeFoodTagsScrollView scrollTags;

    @NonNull
    public final TextView tvMains;

    @NonNull
    public final TextView tvMainsPrefix;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvPortion;

    /**
     * The constructor is private, so instances come only from bind, which has already rejected any
     * null child.
     */
    private ItemRecipeAddDishBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFood,
            @NonNull LinearLayout layoutInlineTags, @NonNull LinearLayout layoutMainsRow,
            @NonNull LinearLayout layoutNameRow, @NonNull LinearLayout layoutTags,
            @NonNull RecipeFoodTagsScrollView scrollMains, @NonNull RecipeFoodTagsScrollView scrollTags,
            @NonNull TextView tvMains, @NonNull TextView tvMainsPrefix, @NonNull TextView tvName,
            @NonNull TextView tvPortion) {
        this.rootView = rootView;
        this.ivFood = ivFood;
        this.layoutInlineTags = layoutInlineTags;
        this.layoutMainsRow = layoutMainsRow;
        this.layoutNameRow = layoutNameRow;
        this.layoutTags = layoutTags;
        this.scrollMains = scrollMains;
        this.scrollTags = scrollTags;
        this.tvMains = tvMains;
        this.tvMainsPrefix = tvMainsPrefix;
        this.tvName = tvName;
        this.tvPortion = tvPortion;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root is inflated detached and gets no parent-derived LayoutParams, so
     * the caller must place getRoot() in a container itself.
     */
    @NonNull
    public static ItemRecipeAddDishBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecipeAddDishBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the value passed to bind is the new root and not
        // parent. A non-null parent still lets the inflater build the root's LayoutParams.
        View root = inflater.inflate(R.layout.item_recipe_add_dish, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly and a null parent throws NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecipeAddDishBinding bind(@NonNull View rootView) {
        // Looks up each required child view; the first missing one is reported by its ID.
        int id;
        // id always holds the ID of the lookup that just ran, so a break leaves the failing ID
        // behind for the message below. For example, if tv_mains is absent, the first seven
        // lookups succeed and id equals R.id.tv_mains when the break happens.
        missingId: {
            id = R.id.iv_food;
            ImageView ivFood = ViewBindings.findChildViewById(rootView, id);
            if (ivFood == null) {
                break missingId;
            }

            id = R.id.layout_inline_tags;
            LinearLayout layoutInlineTags = ViewBindings.findChildViewById(rootView, id);
            if (layoutInlineTags == null) {
                break missingId;
            }

            id = R.id.layout_mains_row;
            LinearLayout layoutMainsRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutMainsRow == null) {
                break missingId;
            }

            id = R.id.layout_name_row;
            LinearLayout layoutNameRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutNameRow == null) {
                break missingId;
            }

            id = R.id.layout_tags;
            LinearLayout layoutTags = ViewBindings.findChildViewById(rootView, id);
            if (layoutTags == null) {
                break missingId;
            }

            id = R.id.scroll_mains;
            RecipeFoodTagsScrollView scrollMains = ViewBindings.findChildViewById(rootView, id);
            if (scrollMains == null) {
                break missingId;
            }

            id = R.id.scroll_tags;
            RecipeFoodTagsScrollView scrollTags = ViewBindings.findChildViewById(rootView, id);
            if (scrollTags == null) {
                break missingId;
            }

            id = R.id.tv_mains;
            TextView tvMains = ViewBindings.findChildViewById(rootView, id);
            if (tvMains == null) {
                break missingId;
            }

            id = R.id.tv_mains_prefix;
            TextView tvMainsPrefix = ViewBindings.findChildViewById(rootView, id);
            if (tvMainsPrefix == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_portion;
            TextView tvPortion = ViewBindings.findChildViewById(rootView, id);
            if (tvPortion == null) {
                break missingId;
            }

            // This is reached only when all eleven lookups succeeded. The cast throws
            // ClassCastException unless the layout's root is a ConstraintLayout.
            return new ItemRecipeAddDishBinding((ConstraintLayout) rootView, ivFood, layoutInlineTags,
                    layoutMainsRow, layoutNameRow, layoutTags, scrollMains, scrollTags, tvMains,
                    tvMainsPrefix, tvName, tvPortion);
        }
        // getResourceName turns the numeric ID into its full resource name, so the message names
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

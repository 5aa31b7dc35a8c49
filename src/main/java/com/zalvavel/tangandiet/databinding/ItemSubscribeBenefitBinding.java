/*
 * Turns the item_subscribe_benefit layout into an object whose final fields point at its views, so
 * callers reach them without their own lookups. Both inflate methods end in bind. bind looks each
 * required child up by id in a fixed order and either builds the binding or throws a
 * NullPointerException naming the first id it did not find. The constructor is private, so every
 * instance comes out of bind. The root view has to be a ConstraintLayout, and the root field holds
 * that same object.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

@SuppressWarnings("CheckResult")
public final class ItemSubscribeBenefitBinding implements ViewBinding {
    /**
     * The top view the binding was built from; getRoot hands it out, and the public root field is
     * the same reference.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout layoutBenefitOriginalRow;

    @NonNull
    public final LinearLayout layoutBenefitPriceRow;

    /**
     * Set from a cast of the top view itself rather than from a child lookup, so it is identical
     * to what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView tvBenefitCouponLabel;

    @NonNull
    public final TextView tvBenefitName;

    @NonNull
    public final TextView tvBenefitOriginal;

    @NonNull
    public final TextView tvBenefitPrice;

    @NonNull
    public final TextView tvBenefitPriceSymbol;

    @NonNull
    public final TextView tvBenefitSpec;

    private ItemSubscribeBenefitBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout layoutBenefitOriginalRow,
            @NonNull LinearLayout layoutBenefitPriceRow, @NonNull ConstraintLayout root,
            @NonNull TextView tvBenefitCouponLabel, @NonNull TextView tvBenefitName,
            @NonNull TextView tvBenefitOriginal, @NonNull TextView tvBenefitPrice,
            @NonNull TextView tvBenefitPriceSymbol, @NonNull TextView tvBenefitSpec) {
        this.rootView = rootView;
        this.layoutBenefitOriginalRow = layoutBenefitOriginalRow;
        this.layoutBenefitPriceRow = layoutBenefitPriceRow;
        this.root = root;
        this.tvBenefitCouponLabel = tvBenefitCouponLabel;
        this.tvBenefitName = tvBenefitName;
        this.tvBenefitOriginal = tvBenefitOriginal;
        this.tvBenefitPrice = tvBenefitPrice;
        this.tvBenefitPriceSymbol = tvBenefitPriceSymbol;
        this.tvBenefitSpec = tvBenefitSpec;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the new view gets no layout params from a parent and is
     * not attached anywhere.
     */
    @NonNull
    public static ItemSubscribeBenefitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent lets the inflater build layout params for the new root, while attaching is
     * left to addView below; attachToParent true needs a non-null parent, because addView is
     * called on it.
     */
    @NonNull
    public static ItemSubscribeBenefitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subscribe_benefit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup searches the views below rootView, and every one of the eight ids must be
     * present or the call throws instead of returning a partial binding.
     */
    @NonNull
    public static ItemSubscribeBenefitBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.layout_benefit_original_row;
            LinearLayout layoutBenefitOriginalRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutBenefitOriginalRow == null) {
                break missingId;
            }

            id = R.id.layout_benefit_price_row;
            LinearLayout layoutBenefitPriceRow = ViewBindings.findChildViewById(rootView, id);
            if (layoutBenefitPriceRow == null) {
                break missingId;
            }

            // The cast sits between lookups, so a top view that is not a ConstraintLayout throws
            // ClassCastException here once the two row layouts are found, before the later ids are
            // checked.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.tv_benefit_coupon_label;
            TextView tvBenefitCouponLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitCouponLabel == null) {
                break missingId;
            }

            id = R.id.tv_benefit_name;
            TextView tvBenefitName = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitName == null) {
                break missingId;
            }

            id = R.id.tv_benefit_original;
            TextView tvBenefitOriginal = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitOriginal == null) {
                break missingId;
            }

            id = R.id.tv_benefit_price;
            TextView tvBenefitPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitPrice == null) {
                break missingId;
            }

            id = R.id.tv_benefit_price_symbol;
            TextView tvBenefitPriceSymbol = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitPriceSymbol == null) {
                break missingId;
            }

            id = R.id.tv_benefit_spec;
            TextView tvBenefitSpec = ViewBindings.findChildViewById(rootView, id);
            if (tvBenefitSpec == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the top view goes in twice, once as
            // rootView and once as root.
            return new ItemSubscribeBenefitBinding((ConstraintLayout) rootView,
                    layoutBenefitOriginalRow, layoutBenefitPriceRow, root, tvBenefitCouponLabel,
                    tvBenefitName, tvBenefitOriginal, tvBenefitPrice, tvBenefitPriceSymbol,
                    tvBenefitSpec);
        }
        // The name has the full "package:type/entry" form, for example
        // "com.zalvavel.tangandiet:id/tv_benefit_spec" when that is the first view absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Only the first absent id is reported, even when several views are missing.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the item_subscribe_upgrade_period layout, a LinearLayout root with a name and a price text
 * view, to final fields. inflate produces the view and hands it to bind, which requires both
 * children and throws a NullPointerException naming the first one missing.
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

@SuppressWarnings("CheckResult")
public final class ItemSubscribeUpgradePeriodBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvPeriodName;

    @NonNull
    public final TextView tvPeriodPrice;

    private ItemSubscribeUpgradePeriodBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvPeriodName, @NonNull TextView tvPeriodPrice) {
        this.rootView = rootView;
        this.tvPeriodName = tvPeriodName;
        this.tvPeriodPrice = tvPeriodPrice;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent and no attaching; the caller decides where the view goes.
     */
    @NonNull
    public static ItemSubscribeUpgradePeriodBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params to the inflater, but attaching is done with addView only when
     * attachToParent is true, so that case needs a non-null parent.
     */
    @NonNull
    public static ItemSubscribeUpgradePeriodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subscribe_upgrade_period, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubscribeUpgradePeriodBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            // The name is looked up before the price, so when both are missing tv_period_name is
            // reported.
            id = R.id.tv_period_name;
            TextView tvPeriodName = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodName == null) {
                break missingId;
            }

            id = R.id.tv_period_price;
            TextView tvPeriodPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPeriodPrice == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the top view is not a LinearLayout.
            return new ItemSubscribeUpgradePeriodBinding((LinearLayout) rootView, tvPeriodName,
                    tvPeriodPrice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends in the full resource name, for example
        // "com.zalvavel.tangandiet:id/tv_period_price".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

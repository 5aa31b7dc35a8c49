/*
 * Binds the item_subscribe_plan layout, which has a ConstraintLayout root, to sixteen final
 * fields: three tag images, five LinearLayout containers and eight text views. inflate creates the
 * view and passes it to bind. bind looks each child up by id in field order and builds the binding
 * only if all sixteen are found; otherwise it throws a NullPointerException naming the first
 * absent id. The constructor is private and bind refuses partial matches, so callers can use every
 * field without null checks.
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

@SuppressWarnings("CheckResult")
public final class ItemSubscribePlanBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivFirstTag;

    @NonNull
    public final ImageView ivNewUserTag;

    @NonNull
    public final ImageView ivYearTag;

    @NonNull
    public final LinearLayout layoutCurrentPrice;

    @NonNull
    public final LinearLayout layoutPlanBody;

    @NonNull
    public final LinearLayout layoutPlanCard;

    @NonNull
    public final LinearLayout layoutPriceMeta;

    @NonNull
    public final LinearLayout layoutRecommendTag;

    @NonNull
    public final TextView tvDiscount;

    @NonNull
    public final TextView tvOriginalAbovePrice;

    @NonNull
    public final TextView tvOriginalPrice;

    @NonNull
    public final TextView tvPlanFooter;

    @NonNull
    public final TextView tvPlanName;

    @NonNull
    public final TextView tvPriceSymbol;

    @NonNull
    public final TextView tvPriceValue;

    @NonNull
    public final TextView tvRecommendTag;

    /**
     * Private, so only bind creates instances, and only after every argument was found non-null.
     */
    private ItemSubscribePlanBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivFirstTag, @NonNull ImageView ivNewUserTag,
            @NonNull ImageView ivYearTag, @NonNull LinearLayout layoutCurrentPrice,
            @NonNull LinearLayout layoutPlanBody, @NonNull LinearLayout layoutPlanCard,
            @NonNull LinearLayout layoutPriceMeta, @NonNull LinearLayout layoutRecommendTag,
            @NonNull TextView tvDiscount, @NonNull TextView tvOriginalAbovePrice,
            @NonNull TextView tvOriginalPrice, @NonNull TextView tvPlanFooter,
            @NonNull TextView tvPlanName, @NonNull TextView tvPriceSymbol,
            @NonNull TextView tvPriceValue, @NonNull TextView tvRecommendTag) {
        this.rootView = rootView;
        this.ivFirstTag = ivFirstTag;
        this.ivNewUserTag = ivNewUserTag;
        this.ivYearTag = ivYearTag;
        this.layoutCurrentPrice = layoutCurrentPrice;
        this.layoutPlanBody = layoutPlanBody;
        this.layoutPlanCard = layoutPlanCard;
        this.layoutPriceMeta = layoutPriceMeta;
        this.layoutRecommendTag = layoutRecommendTag;
        this.tvDiscount = tvDiscount;
        this.tvOriginalAbovePrice = tvOriginalAbovePrice;
        this.tvOriginalPrice = tvOriginalPrice;
        this.tvPlanFooter = tvPlanFooter;
        this.tvPlanName = tvPlanName;
        this.tvPriceSymbol = tvPriceSymbol;
        this.tvPriceValue = tvPriceValue;
        this.tvRecommendTag = tvRecommendTag;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and leaves the view detached, for callers that add it themselves.
     */
    @NonNull
    public static ItemSubscribePlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Giving parent with false lets the inflater build layout params for the root from parent
     * while keeping it unattached. The view is added by hand only when attachToParent is true, and
     * that case requires a non-null parent, since addView is called on it.
     */
    @NonNull
    public static ItemSubscribePlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subscribe_plan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each findChildViewById call searches the views under rootView, and the sixteen checks run in
     * field order, so the reported id is the earliest missing one. A layout lacking both
     * iv_year_tag and tv_discount reports iv_year_tag.
     */
    @NonNull
    public static ItemSubscribePlanBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        // id is assigned before every lookup so that, after a break, it still holds the id that
        // failed.
        missingId: {
            id = R.id.iv_first_tag;
            ImageView ivFirstTag = ViewBindings.findChildViewById(rootView, id);
            if (ivFirstTag == null) {
                break missingId;
            }

            id = R.id.iv_new_user_tag;
            ImageView ivNewUserTag = ViewBindings.findChildViewById(rootView, id);
            if (ivNewUserTag == null) {
                break missingId;
            }

            id = R.id.iv_year_tag;
            ImageView ivYearTag = ViewBindings.findChildViewById(rootView, id);
            if (ivYearTag == null) {
                break missingId;
            }

            id = R.id.layout_current_price;
            LinearLayout layoutCurrentPrice = ViewBindings.findChildViewById(rootView, id);
            if (layoutCurrentPrice == null) {
                break missingId;
            }

            id = R.id.layout_plan_body;
            LinearLayout layoutPlanBody = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlanBody == null) {
                break missingId;
            }

            id = R.id.layout_plan_card;
            LinearLayout layoutPlanCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutPlanCard == null) {
                break missingId;
            }

            id = R.id.layout_price_meta;
            LinearLayout layoutPriceMeta = ViewBindings.findChildViewById(rootView, id);
            if (layoutPriceMeta == null) {
                break missingId;
            }

            id = R.id.layout_recommend_tag;
            LinearLayout layoutRecommendTag = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecommendTag == null) {
                break missingId;
            }

            // The eight text views follow the eight image and container views, so a missing text
            // view is reported only when all of those were found.
            id = R.id.tv_discount;
            TextView tvDiscount = ViewBindings.findChildViewById(rootView, id);
            if (tvDiscount == null) {
                break missingId;
            }

            id = R.id.tv_original_above_price;
            TextView tvOriginalAbovePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalAbovePrice == null) {
                break missingId;
            }

            id = R.id.tv_original_price;
            TextView tvOriginalPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvOriginalPrice == null) {
                break missingId;
            }

            id = R.id.tv_plan_footer;
            TextView tvPlanFooter = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanFooter == null) {
                break missingId;
            }

            id = R.id.tv_plan_name;
            TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
            if (tvPlanName == null) {
                break missingId;
            }

            id = R.id.tv_price_symbol;
            TextView tvPriceSymbol = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceSymbol == null) {
                break missingId;
            }

            id = R.id.tv_price_value;
            TextView tvPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceValue == null) {
                break missingId;
            }

            id = R.id.tv_recommend_tag;
            TextView tvRecommendTag = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendTag == null) {
                break missingId;
            }

            // The ConstraintLayout cast throws ClassCastException for another root type, but only
            // after all sixteen children were found.
            return new ItemSubscribePlanBinding((ConstraintLayout) rootView, ivFirstTag,
                    ivNewUserTag, ivYearTag, layoutCurrentPrice, layoutPlanBody, layoutPlanCard,
                    layoutPriceMeta, layoutRecommendTag, tvDiscount, tvOriginalAbovePrice,
                    tvOriginalPrice, tvPlanFooter, tvPlanName, tvPriceSymbol, tvPriceValue,
                    tvRecommendTag);
        }
        // If only tv_recommend_tag is absent, the other fifteen are found first and the message
        // ends in "com.zalvavel.tangandiet:id/tv_recommend_tag".
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName turns the int id into a readable name so the message identifies the
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

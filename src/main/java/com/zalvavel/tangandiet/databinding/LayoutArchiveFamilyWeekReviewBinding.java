/*
 * Collects every named view of the layout_archive_family_week_review layout into one immutable
 * object, so screen code can fill in the weekly review without calling findViewById itself.
 * inflate builds the tree and passes its root to bind. bind resolves twenty-seven child ids one
 * after another and constructs the binding only when all are present. The first absent id stops
 * the lookups and is reported by resource name in a NullPointerException. The root LinearLayout is
 * stored privately and reached only through getRoot; it has no named field of its own.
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

/**
 * read-only mapping for layout_archive_family_week_review.xml
 */
public final class LayoutArchiveFamilyWeekReviewBinding implements ViewBinding {
    /**
     * Unlike the named fields, the root is not looked up by id: bind receives it directly and
     * casts it to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared and looked up as a TextView, so a view with this id of any other class makes bind
     * throw ClassCastException at its assignment.
     */
    @NonNull
    public final TextView btnWeekGoCheckin;

    /**
     * The four nutrition row containers are bound independently of their label and value
     * TextViews. A row's text views are therefore reached through their own fields, not through
     * the container.
     */
    @NonNull
    public final LinearLayout layoutNutritionCarb;

    @NonNull
    public final LinearLayout layoutNutritionFat;

    @NonNull
    public final LinearLayout layoutNutritionFiber;

    @NonNull
    public final LinearLayout layoutNutritionProtein;

    @NonNull
    public final LinearLayout layoutWeekExecution;

    @NonNull
    public final LinearLayout layoutWeekRegulars;

    /**
     * layoutWeekReviewContent and layoutWeekReviewEmpty are always bound together, and the binding
     * sets no visibility on either. Choosing which one shows is left to the code that uses this
     * object.
     */
    @NonNull
    public final LinearLayout layoutWeekReviewContent;

    @NonNull
    public final LinearLayout layoutWeekReviewEmpty;

    /**
     * Each nutrient's label and value are separate fields, so updating a value never touches its
     * label text.
     */
    @NonNull
    public final TextView tvNutritionCarbLabel;

    @NonNull
    public final TextView tvNutritionCarbValue;

    @NonNull
    public final TextView tvNutritionFatLabel;

    @NonNull
    public final TextView tvNutritionFatValue;

    @NonNull
    public final TextView tvNutritionFiberLabel;

    @NonNull
    public final TextView tvNutritionFiberValue;

    @NonNull
    public final TextView tvNutritionProteinLabel;

    @NonNull
    public final TextView tvNutritionProteinValue;

    @NonNull
    public final TextView tvWeekEmptySubtitle;

    /**
     * The empty-state title and subtitle are required like every other field, so bind fails if the
     * layout drops them even when only the content views are used.
     */
    @NonNull
    public final TextView tvWeekEmptyTitle;

    @NonNull
    public final TextView tvWeekExecutionCaption;

    /**
     * tvWeekExecutionRate and viewWeekExecutionFill are separate references, and the binding does
     * not tie the rate text to the fill view's size. Code that updates one must update the other
     * itself.
     */
    @NonNull
    public final TextView tvWeekExecutionRate;

    @NonNull
    public final TextView tvWeekExecutionTitle;

    @NonNull
    public final TextView tvWeekNutritionTitle;

    @NonNull
    public final TextView tvWeekRegularsTitle;

    @NonNull
    public final TextView tvWeekReviewHint;

    @NonNull
    public final TextView tvWeekReviewTitle;

    /**
     * Typed as a plain View, so bind accepts any view class under view_week_execution_fill. It is
     * the only field not narrowed to a TextView or LinearLayout.
     */
    @NonNull
    public final View viewWeekExecutionFill;

    /**
     * Takes the root plus all twenty-seven children in the same order bind resolves them. bind is
     * the only caller, so every argument has already passed its null check.
     */
    private LayoutArchiveFamilyWeekReviewBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView btnWeekGoCheckin,
            @NonNull LinearLayout layoutNutritionCarb,
            @NonNull LinearLayout layoutNutritionFat,
            @NonNull LinearLayout layoutNutritionFiber,
            @NonNull LinearLayout layoutNutritionProtein,
            @NonNull LinearLayout layoutWeekExecution,
            @NonNull LinearLayout layoutWeekRegulars,
            @NonNull LinearLayout layoutWeekReviewContent,
            @NonNull LinearLayout layoutWeekReviewEmpty,
            @NonNull TextView tvNutritionCarbLabel,
            @NonNull TextView tvNutritionCarbValue,
            @NonNull TextView tvNutritionFatLabel,
            @NonNull TextView tvNutritionFatValue,
            @NonNull TextView tvNutritionFiberLabel,
            @NonNull TextView tvNutritionFiberValue,
            @NonNull TextView tvNutritionProteinLabel,
            @NonNull TextView tvNutritionProteinValue,
            @NonNull TextView tvWeekEmptySubtitle,
            @NonNull TextView tvWeekEmptyTitle,
            @NonNull TextView tvWeekExecutionCaption,
            @NonNull TextView tvWeekExecutionRate,
            @NonNull TextView tvWeekExecutionTitle,
            @NonNull TextView tvWeekNutritionTitle,
            @NonNull TextView tvWeekRegularsTitle,
            @NonNull TextView tvWeekReviewHint,
            @NonNull TextView tvWeekReviewTitle,
            @NonNull View viewWeekExecutionFill) {
        this.rootView = rootView;
        this.btnWeekGoCheckin = btnWeekGoCheckin;
        this.layoutNutritionCarb = layoutNutritionCarb;
        this.layoutNutritionFat = layoutNutritionFat;
        this.layoutNutritionFiber = layoutNutritionFiber;
        this.layoutNutritionProtein = layoutNutritionProtein;
        this.layoutWeekExecution = layoutWeekExecution;
        this.layoutWeekRegulars = layoutWeekRegulars;
        this.layoutWeekReviewContent = layoutWeekReviewContent;
        this.layoutWeekReviewEmpty = layoutWeekReviewEmpty;
        this.tvNutritionCarbLabel = tvNutritionCarbLabel;
        this.tvNutritionCarbValue = tvNutritionCarbValue;
        this.tvNutritionFatLabel = tvNutritionFatLabel;
        this.tvNutritionFatValue = tvNutritionFatValue;
        this.tvNutritionFiberLabel = tvNutritionFiberLabel;
        this.tvNutritionFiberValue = tvNutritionFiberValue;
        this.tvNutritionProteinLabel = tvNutritionProteinLabel;
        this.tvNutritionProteinValue = tvNutritionProteinValue;
        this.tvWeekEmptySubtitle = tvWeekEmptySubtitle;
        this.tvWeekEmptyTitle = tvWeekEmptyTitle;
        this.tvWeekExecutionCaption = tvWeekExecutionCaption;
        this.tvWeekExecutionRate = tvWeekExecutionRate;
        this.tvWeekExecutionTitle = tvWeekExecutionTitle;
        this.tvWeekNutritionTitle = tvWeekNutritionTitle;
        this.tvWeekRegularsTitle = tvWeekRegularsTitle;
        this.tvWeekReviewHint = tvWeekReviewHint;
        this.tvWeekReviewTitle = tvWeekReviewTitle;
        this.viewWeekExecutionFill = viewWeekExecutionFill;
    }

    /**
     * Returns the LinearLayout passed to bind. When the binding came from inflate, that is the
     * view the inflater produced.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no parent-derived layout parameters and stays
     * detached.
     */
    @NonNull
    public static LayoutArchiveFamilyWeekReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutArchiveFamilyWeekReviewBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here, even when attachToParent is true. The inflater
        // therefore returns the layout's own root rather than the parent, which is the view bind
        // needs.
        View root = inflater.inflate(R.layout.layout_archive_family_week_review, parent, false);
        // This branch dereferences parent, so callers passing true must supply a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutArchiveFamilyWeekReviewBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; it is read only after a break leaves the labeled
        // block.
        int id;
        // Lookups run in field order and the block exits at the first null, so once one id is
        // missing the later ids are never searched.
        missingId: {
            id = R.id.btn_week_go_checkin;
            TextView btnWeekGoCheckin = ViewBindings.findChildViewById(rootView, id);
            if (btnWeekGoCheckin == null) {
                break missingId;
            }

            id = R.id.layout_nutrition_carb;
            LinearLayout layoutNutritionCarb = ViewBindings.findChildViewById(rootView, id);
            if (layoutNutritionCarb == null) {
                break missingId;
            }

            id = R.id.layout_nutrition_fat;
            LinearLayout layoutNutritionFat = ViewBindings.findChildViewById(rootView, id);
            if (layoutNutritionFat == null) {
                break missingId;
            }

            id = R.id.layout_nutrition_fiber;
            LinearLayout layoutNutritionFiber = ViewBindings.findChildViewById(rootView, id);
            if (layoutNutritionFiber == null) {
                break missingId;
            }

            id = R.id.layout_nutrition_protein;
            LinearLayout layoutNutritionProtein = ViewBindings.findChildViewById(rootView, id);
            if (layoutNutritionProtein == null) {
                break missingId;
            }

            id = R.id.layout_week_execution;
            LinearLayout layoutWeekExecution = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeekExecution == null) {
                break missingId;
            }

            id = R.id.layout_week_regulars;
            LinearLayout layoutWeekRegulars = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeekRegulars == null) {
                break missingId;
            }

            id = R.id.layout_week_review_content;
            LinearLayout layoutWeekReviewContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeekReviewContent == null) {
                break missingId;
            }

            id = R.id.layout_week_review_empty;
            LinearLayout layoutWeekReviewEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeekReviewEmpty == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_carb_label;
            TextView tvNutritionCarbLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionCarbLabel == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_carb_value;
            TextView tvNutritionCarbValue = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionCarbValue == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_fat_label;
            TextView tvNutritionFatLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionFatLabel == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_fat_value;
            TextView tvNutritionFatValue = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionFatValue == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_fiber_label;
            TextView tvNutritionFiberLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionFiberLabel == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_fiber_value;
            TextView tvNutritionFiberValue = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionFiberValue == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_protein_label;
            TextView tvNutritionProteinLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionProteinLabel == null) {
                break missingId;
            }

            id = R.id.tv_nutrition_protein_value;
            TextView tvNutritionProteinValue = ViewBindings.findChildViewById(rootView, id);
            if (tvNutritionProteinValue == null) {
                break missingId;
            }

            id = R.id.tv_week_empty_subtitle;
            TextView tvWeekEmptySubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekEmptySubtitle == null) {
                break missingId;
            }

            id = R.id.tv_week_empty_title;
            TextView tvWeekEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekEmptyTitle == null) {
                break missingId;
            }

            id = R.id.tv_week_execution_caption;
            TextView tvWeekExecutionCaption = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekExecutionCaption == null) {
                break missingId;
            }

            id = R.id.tv_week_execution_rate;
            TextView tvWeekExecutionRate = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekExecutionRate == null) {
                break missingId;
            }

            id = R.id.tv_week_execution_title;
            TextView tvWeekExecutionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekExecutionTitle == null) {
                break missingId;
            }

            id = R.id.tv_week_nutrition_title;
            TextView tvWeekNutritionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekNutritionTitle == null) {
                break missingId;
            }

            id = R.id.tv_week_regulars_title;
            TextView tvWeekRegularsTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekRegularsTitle == null) {
                break missingId;
            }

            id = R.id.tv_week_review_hint;
            TextView tvWeekReviewHint = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekReviewHint == null) {
                break missingId;
            }

            id = R.id.tv_week_review_title;
            TextView tvWeekReviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvWeekReviewTitle == null) {
                break missingId;
            }

            // This is the last lookup. If it succeeds, the block returns and the throw below is
            // not reached for this call.
            id = R.id.view_week_execution_fill;
            View viewWeekExecutionFill = ViewBindings.findChildViewById(rootView, id);
            if (viewWeekExecutionFill == null) {
                break missingId;
            }

            // Argument order must match the constructor's parameter order exactly. Many arguments
            // share a type, so a swap still compiles and silently binds the wrong view to a field.
            return new LayoutArchiveFamilyWeekReviewBinding(
                    (LinearLayout) rootView,
                    btnWeekGoCheckin,
                    layoutNutritionCarb,
                    layoutNutritionFat,
                    layoutNutritionFiber,
                    layoutNutritionProtein,
                    layoutWeekExecution,
                    layoutWeekRegulars,
                    layoutWeekReviewContent,
                    layoutWeekReviewEmpty,
                    tvNutritionCarbLabel,
                    tvNutritionCarbValue,
                    tvNutritionFatLabel,
                    tvNutritionFatValue,
                    tvNutritionFiberLabel,
                    tvNutritionFiberValue,
                    tvNutritionProteinLabel,
                    tvNutritionProteinValue,
                    tvWeekEmptySubtitle,
                    tvWeekEmptyTitle,
                    tvWeekExecutionCaption,
                    tvWeekExecutionRate,
                    tvWeekExecutionTitle,
                    tvWeekNutritionTitle,
                    tvWeekRegularsTitle,
                    tvWeekReviewHint,
                    tvWeekReviewTitle,
                    viewWeekExecutionFill
            );
        }
        // For example, if every lookup before tv_week_execution_rate succeeds and that one returns
        // null, id equals R.id.tv_week_execution_rate. getResourceName turns it into its
        // package:type/entry name, and the message is the fixed prefix followed by that name.
        String missingName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingName));
    }
}

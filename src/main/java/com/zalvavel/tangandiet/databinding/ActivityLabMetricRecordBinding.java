/*
 * Binds the views of R.layout.activity_lab_metric_record to typed final fields, so callers reach
 * them without repeated findViewById calls. Both inflate overloads build the view tree and pass
 * its root to bind. bind looks up each required id below that root in a fixed order and then
 * builds the instance through the private constructor. If any lookup returns null, bind stops at
 * that id and throws a NullPointerException naming it, so a partly filled binding is never
 * returned. Two entries, cl_title and layout_lab_trend, are found as plain views and wrapped in
 * their own binding classes.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.VerticalNestedScrollHost;

/**
 * Every field is final and set once by the constructor, so an instance is a fixed snapshot of one
 * inflated view tree; inflating again yields new views and needs a new binding.
 */
public final class ActivityLabMetricRecordBinding implements ViewBinding {

    /**
     * Private so callers reach the root only through getRoot; it is the view passed to bind, cast
     * to ConstraintLayout only after all child lookups succeed.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held as a Barrier, a ConstraintLayout helper that positions other children and draws nothing
     * itself; bind still requires it to exist like any other id.
     */
    @NonNull
    public final Barrier barrierBottomChrome;

    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final TextView btnWhtrComplete;

    /**
     * Holds the binding that TitleBarBlackBinding.bind built from the view with id cl_title, not
     * that view itself.
     */
    @NonNull
    public final TitleBarBlackBinding clTitle;

    @NonNull
    public final EditText etValue;

    /**
     * Typed as the app's own VerticalNestedScrollHost, so the view at host_history must be of that
     * class, or the typed assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final VerticalNestedScrollHost hostHistory;

    @NonNull
    public final HorizontalScrollView hsvMemberChips;

    @NonNull
    public final ImageView ivRadioUnitA;

    @NonNull
    public final ImageView ivRadioUnitB;

    @NonNull
    public final LinearLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutBpDiastolic;

    @NonNull
    public final LinearLayout layoutForm;

    @NonNull
    public final LinearLayout layoutHistory;

    /**
     * Same pattern as clTitle: the view at layout_lab_trend is wrapped by
     * LayoutLabMetricTrendBinding.bind, and only the wrapper is kept.
     */
    @NonNull
    public final LayoutLabMetricTrendBinding layoutLabTrend;

    @NonNull
    public final LinearLayout layoutMemberChips;

    @NonNull
    public final LinearLayout layoutPickDate;

    @NonNull
    public final LinearLayout layoutPickDiastolic;

    @NonNull
    public final LinearLayout layoutPickValue;

    @NonNull
    public final LinearLayout layoutUnitOptionA;

    @NonNull
    public final LinearLayout layoutUnitOptionB;

    @NonNull
    public final LinearLayout layoutUnitPicker;

    @NonNull
    public final LinearLayout layoutWhtrEmpty;

    /**
     * bind only locates this RecyclerView and sets nothing on it.
     */
    @NonNull
    public final RecyclerView rvHistory;

    @NonNull
    public final NestedScrollView scrollContent;

    @NonNull
    public final TextView tvDateTip;

    @NonNull
    public final TextView tvDiastolicHint;

    @NonNull
    public final TextView tvDiastolicTitle;

    @NonNull
    public final TextView tvDiastolicUnitHint;

    @NonNull
    public final TextView tvDisclaimer;

    @NonNull
    public final TextView tvSelectedDate;

    @NonNull
    public final TextView tvSelectedDiastolic;

    @NonNull
    public final TextView tvSelectedValue;

    @NonNull
    public final TextView tvTimeTitle;

    @NonNull
    public final TextView tvTrendSectionTitle;

    @NonNull
    public final TextView tvUnitHint;

    @NonNull
    public final TextView tvUnitOptionA;

    @NonNull
    public final TextView tvUnitOptionB;

    @NonNull
    public final TextView tvValueHint;

    @NonNull
    public final TextView tvValueTitle;

    /**
     * Private, so the only way to get an instance is through bind or inflate, which make sure each
     * argument was found in the tree before it gets here.
     */
    private ActivityLabMetricRecordBinding(@NonNull ConstraintLayout rootView,
            @NonNull Barrier barrierBottomChrome, @NonNull TextView btnCancel, @NonNull TextView btnConfirm,
            @NonNull TextView btnWhtrComplete, @NonNull TitleBarBlackBinding clTitle, @NonNull EditText etValue,
            @NonNull VerticalNestedScrollHost hostHistory, @NonNull HorizontalScrollView hsvMemberChips,
            @NonNull ImageView ivRadioUnitA, @NonNull ImageView ivRadioUnitB, @NonNull LinearLayout layoutBottom,
            @NonNull LinearLayout layoutBpDiastolic, @NonNull LinearLayout layoutForm, @NonNull LinearLayout layoutHistory,
            @NonNull LayoutLabMetricTrendBinding layoutLabTrend,
            @NonNull LinearLayout layoutMemberChips, @NonNull LinearLayout layoutPickDate,
            @NonNull LinearLayout layoutPickDiastolic, @NonNull LinearLayout layoutPickValue,
            @NonNull LinearLayout layoutUnitOptionA, @NonNull LinearLayout layoutUnitOptionB,
            @NonNull LinearLayout layoutUnitPicker, @NonNull LinearLayout layoutWhtrEmpty,
            @NonNull RecyclerView rvHistory,
            @NonNull NestedScrollView scrollContent, @NonNull TextView tvDateTip, @NonNull TextView tvDiastolicHint,
            @NonNull TextView tvDiastolicTitle, @NonNull TextView tvDiastolicUnitHint, @NonNull TextView tvDisclaimer,
            @NonNull TextView tvSelectedDate,
            @NonNull TextView tvSelectedDiastolic, @NonNull TextView tvSelectedValue, @NonNull TextView tvTimeTitle,
            @NonNull TextView tvTrendSectionTitle, @NonNull TextView tvUnitHint, @NonNull TextView tvUnitOptionA,
            @NonNull TextView tvUnitOptionB, @NonNull TextView tvValueHint, @NonNull TextView tvValueTitle) {
        // Plain assignments with no checks; the non-null guarantee comes entirely from the lookups
        // in bind.
        this.rootView = rootView;
        this.barrierBottomChrome = barrierBottomChrome;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.btnWhtrComplete = btnWhtrComplete;
        this.clTitle = clTitle;
        this.etValue = etValue;
        this.hostHistory = hostHistory;
        this.hsvMemberChips = hsvMemberChips;
        this.ivRadioUnitA = ivRadioUnitA;
        this.ivRadioUnitB = ivRadioUnitB;
        this.layoutBottom = layoutBottom;
        this.layoutBpDiastolic = layoutBpDiastolic;
        this.layoutForm = layoutForm;
        this.layoutHistory = layoutHistory;
        this.layoutLabTrend = layoutLabTrend;
        this.layoutMemberChips = layoutMemberChips;
        this.layoutPickDate = layoutPickDate;
        this.layoutPickDiastolic = layoutPickDiastolic;
        this.layoutPickValue = layoutPickValue;
        this.layoutUnitOptionA = layoutUnitOptionA;
        this.layoutUnitOptionB = layoutUnitOptionB;
        this.layoutUnitPicker = layoutUnitPicker;
        this.layoutWhtrEmpty = layoutWhtrEmpty;
        this.rvHistory = rvHistory;
        this.scrollContent = scrollContent;
        this.tvDateTip = tvDateTip;
        this.tvDiastolicHint = tvDiastolicHint;
        this.tvDiastolicTitle = tvDiastolicTitle;
        this.tvDiastolicUnitHint = tvDiastolicUnitHint;
        this.tvDisclaimer = tvDisclaimer;
        this.tvSelectedDate = tvSelectedDate;
        this.tvSelectedDiastolic = tvSelectedDiastolic;
        this.tvSelectedValue = tvSelectedValue;
        this.tvTimeTitle = tvTimeTitle;
        this.tvTrendSectionTitle = tvTrendSectionTitle;
        this.tvUnitHint = tvUnitHint;
        this.tvUnitOptionA = tvUnitOptionA;
        this.tvUnitOptionB = tvUnitOptionB;
        this.tvValueHint = tvValueHint;
        this.tvValueTitle = tvValueTitle;
    }

    /**
     * Satisfies ViewBinding with the narrower ConstraintLayout type and returns the same stored
     * root on every call.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so layout_* attributes on the XML root cannot be resolved against
     * a container, and the caller must attach the returned root itself.
     */
    @NonNull
    public static ActivityLabMetricRecordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLabMetricRecordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater create layout parameters for
        // the root that match the parent's type, while attaching is left to the step below.
        View root = inflater.inflate(R.layout.activity_lab_metric_record, parent, false);
        // When true, parent must be non-null because addView is called on it directly; the
        // inflater itself never attaches.
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegates to bind, so freshly inflated trees and trees inflated elsewhere go through the
        // same required-id checks.
        return bind(root);
    }

    /**
     * Works on any already inflated tree whose root is rootView; the lookups search only below the
     * root, never the root itself.
     */
    @NonNull
    public static ActivityLabMetricRecordBinding bind(@NonNull View rootView) {
        // Set before every lookup so that, when the labeled block is left early, it holds the id
        // that failed; for example, it is R.id.btn_confirm when btn_cancel was found but
        // btn_confirm was not.
        int id;
        // The labeled block acts as a forward jump: a full pass returns from inside it, and any
        // break skips to the single error path after it.
        missingId: {
            // Lookup order follows the field order, so when several views are absent the error
            // names only the first one in this sequence.
            id = R.id.barrier_bottom_chrome;
            // findChildViewById searches the root's descendants and casts the match to the
            // declared type; null means no view with this id exists below the root.
            Barrier barrierBottomChrome = ViewBindings.findChildViewById(rootView, id);
            if (barrierBottomChrome == null) {
                break missingId;
            }

            id = R.id.btn_cancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.btn_whtr_complete;
            TextView btnWhtrComplete = ViewBindings.findChildViewById(rootView, id);
            if (btnWhtrComplete == null) {
                break missingId;
            }

            id = R.id.cl_title;
            // Found as a plain View because only its presence is checked here; typed access comes
            // from the nested binding built next.
            View clTitleView = ViewBindings.findChildViewById(rootView, id);
            if (clTitleView == null) {
                break missingId;
            }
            // Runs only after the null check, so TitleBarBlackBinding.bind is never handed a
            // missing view.
            TitleBarBlackBinding clTitle = TitleBarBlackBinding.bind(clTitleView);

            id = R.id.et_value;
            EditText etValue = ViewBindings.findChildViewById(rootView, id);
            if (etValue == null) {
                break missingId;
            }

            id = R.id.host_history;
            VerticalNestedScrollHost hostHistory = ViewBindings.findChildViewById(rootView, id);
            if (hostHistory == null) {
                break missingId;
            }

            id = R.id.hsv_member_chips;
            HorizontalScrollView hsvMemberChips = ViewBindings.findChildViewById(rootView, id);
            if (hsvMemberChips == null) {
                break missingId;
            }

            id = R.id.iv_radio_unit_a;
            ImageView ivRadioUnitA = ViewBindings.findChildViewById(rootView, id);
            if (ivRadioUnitA == null) {
                break missingId;
            }

            id = R.id.iv_radio_unit_b;
            ImageView ivRadioUnitB = ViewBindings.findChildViewById(rootView, id);
            if (ivRadioUnitB == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_bp_diastolic;
            LinearLayout layoutBpDiastolic = ViewBindings.findChildViewById(rootView, id);
            if (layoutBpDiastolic == null) {
                break missingId;
            }

            id = R.id.layout_form;
            LinearLayout layoutForm = ViewBindings.findChildViewById(rootView, id);
            if (layoutForm == null) {
                break missingId;
            }

            id = R.id.layout_history;
            LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
            if (layoutHistory == null) {
                break missingId;
            }

            id = R.id.layout_lab_trend;
            View layoutLabTrendRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutLabTrendRoot == null) {
                break missingId;
            }
            // Same wrapping as cl_title, done in the middle of the sequence, so the later lookups
            // run only if this call returns normally.
            LayoutLabMetricTrendBinding layoutLabTrend = LayoutLabMetricTrendBinding.bind(layoutLabTrendRoot);

            id = R.id.layout_member_chips;
            LinearLayout layoutMemberChips = ViewBindings.findChildViewById(rootView, id);
            if (layoutMemberChips == null) {
                break missingId;
            }

            id = R.id.layout_pick_date;
            LinearLayout layoutPickDate = ViewBindings.findChildViewById(rootView, id);
            if (layoutPickDate == null) {
                break missingId;
            }

            id = R.id.layout_pick_diastolic;
            LinearLayout layoutPickDiastolic = ViewBindings.findChildViewById(rootView, id);
            if (layoutPickDiastolic == null) {
                break missingId;
            }

            id = R.id.layout_pick_value;
            LinearLayout layoutPickValue = ViewBindings.findChildViewById(rootView, id);
            if (layoutPickValue == null) {
                break missingId;
            }

            id = R.id.layout_unit_option_a;
            LinearLayout layoutUnitOptionA = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnitOptionA == null) {
                break missingId;
            }

            id = R.id.layout_unit_option_b;
            LinearLayout layoutUnitOptionB = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnitOptionB == null) {
                break missingId;
            }

            id = R.id.layout_unit_picker;
            LinearLayout layoutUnitPicker = ViewBindings.findChildViewById(rootView, id);
            if (layoutUnitPicker == null) {
                break missingId;
            }

            id = R.id.layout_whtr_empty;
            LinearLayout layoutWhtrEmpty = ViewBindings.findChildViewById(rootView, id);
            if (layoutWhtrEmpty == null) {
                break missingId;
            }

            id = R.id.rv_history;
            RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
            if (rvHistory == null) {
                break missingId;
            }

            id = R.id.scroll_content;
            NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }

            id = R.id.tv_date_tip;
            TextView tvDateTip = ViewBindings.findChildViewById(rootView, id);
            if (tvDateTip == null) {
                break missingId;
            }

            id = R.id.tv_diastolic_hint;
            TextView tvDiastolicHint = ViewBindings.findChildViewById(rootView, id);
            if (tvDiastolicHint == null) {
                break missingId;
            }

            id = R.id.tv_diastolic_title;
            TextView tvDiastolicTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvDiastolicTitle == null) {
                break missingId;
            }

            id = R.id.tv_diastolic_unit_hint;
            TextView tvDiastolicUnitHint = ViewBindings.findChildViewById(rootView, id);
            if (tvDiastolicUnitHint == null) {
                break missingId;
            }

            id = R.id.tv_disclaimer;
            TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (tvDisclaimer == null) {
                break missingId;
            }

            id = R.id.tv_selected_date;
            TextView tvSelectedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedDate == null) {
                break missingId;
            }

            id = R.id.tv_selected_diastolic;
            TextView tvSelectedDiastolic = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedDiastolic == null) {
                break missingId;
            }

            id = R.id.tv_selected_value;
            TextView tvSelectedValue = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedValue == null) {
                break missingId;
            }

            id = R.id.tv_time_title;
            TextView tvTimeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeTitle == null) {
                break missingId;
            }

            id = R.id.tv_trend_section_title;
            TextView tvTrendSectionTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTrendSectionTitle == null) {
                break missingId;
            }

            id = R.id.tv_unit_hint;
            TextView tvUnitHint = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitHint == null) {
                break missingId;
            }

            id = R.id.tv_unit_option_a;
            TextView tvUnitOptionA = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitOptionA == null) {
                break missingId;
            }

            id = R.id.tv_unit_option_b;
            TextView tvUnitOptionB = ViewBindings.findChildViewById(rootView, id);
            if (tvUnitOptionB == null) {
                break missingId;
            }

            id = R.id.tv_value_hint;
            TextView tvValueHint = ViewBindings.findChildViewById(rootView, id);
            if (tvValueHint == null) {
                break missingId;
            }

            id = R.id.tv_value_title;
            TextView tvValueTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvValueTitle == null) {
                break missingId;
            }

            // The root is cast only here, after every child was found, so a tree with missing
            // children reports the missing id first; a root that is not a ConstraintLayout but has
            // all children fails here with ClassCastException.
            return new ActivityLabMetricRecordBinding((ConstraintLayout) rootView, barrierBottomChrome, btnCancel, btnConfirm,
                    btnWhtrComplete, clTitle, etValue, hostHistory, hsvMemberChips, ivRadioUnitA, ivRadioUnitB, layoutBottom,
                    layoutBpDiastolic, layoutForm, layoutHistory, layoutLabTrend, layoutMemberChips, layoutPickDate,
                    layoutPickDiastolic, layoutPickValue, layoutUnitOptionA, layoutUnitOptionB, layoutUnitPicker,
                    layoutWhtrEmpty, rvHistory, scrollContent, tvDateTip, tvDiastolicHint, tvDiastolicTitle,
                    tvDiastolicUnitHint, tvDisclaimer, tvSelectedDate, tvSelectedDiastolic, tvSelectedValue, tvTimeTitle,
                    tvTrendSectionTitle, tvUnitHint, tvUnitOptionA, tvUnitOptionB, tvValueHint, tvValueTitle);
        }
        // getResourceName turns the integer id into a readable name of the form package:id/entry,
        // for example one ending in id/tv_value_title when that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws instead of returning null, which keeps the @NonNull return type true, so callers
        // never need a null check.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

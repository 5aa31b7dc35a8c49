/*
 * Binds the views of the activity_weight_record layout to typed fields so callers can avoid
 * repeated findViewById calls. Control runs from inflate to bind to the private constructor.
 * inflate turns the layout resource into a view tree. bind looks up each required id under the
 * root in a fixed order and builds the object only when all twenty-three lookups succeed. Three of
 * those ids are included layouts, which bind wraps in their own binding classes instead of storing
 * the raw views. The object holds only final references, set once in the constructor.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Every public field is final and set once by the private constructor, which only bind calls after
 * each lookup returned non-null, so no field is null on a built instance.
 */
public final class ActivityWeightRecordBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value of getRoot; bind casts the view it is given to
   * ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnManualRecord;

  @NonNull
  public final TextView btnScaleRecord;

  /**
   * The chip fields are plain TextViews; nothing in this class groups them or tracks which one is
   * selected.
   */
  @NonNull
  public final TextView chipFirst;

  @NonNull
  public final TextView chipHalfYear;

  @NonNull
  public final TextView chipLast;

  @NonNull
  public final TextView chipMonth;

  @NonNull
  public final TextView chipOneYear;

  @NonNull
  public final TextView chipThreeMonths;

  @NonNull
  public final TextView chipWeek;

  /**
   * Holds the binding of an included layout, not a view: bind builds it with
   * TitleBarBlackBinding.bind from the view it finds under cl_title.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivWeightTrend;

  /**
   * Like clTitle, this is a nested binding built from the view found at layout_compare_header.
   */
  @NonNull
  public final LayoutWeightCompareHeaderBinding layoutCompareHeader;

  /**
   * A nested binding built from the view found at layout_data_summary.
   */
  @NonNull
  public final LayoutWeightDataSummaryCardBinding layoutDataSummary;

  /**
   * Declared as an ImageView despite its layout-style name, and bind looks it up with that type.
   */
  @NonNull
  public final ImageView layoutScaleBanner;

  @NonNull
  public final ConstraintLayout layoutSummaryCard;

  @NonNull
  public final RecyclerView rvMetrics;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final HorizontalScrollView scrollPeriodChips;

  @NonNull
  public final TextView tvCompareTimeHint;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvCurrentWeight;

  @NonNull
  public final TextView tvWeightChange;

  @NonNull
  public final TextView tvWeightUnit;

  /**
   * Private, so instances come only from bind; parameters are in the same order as the arguments
   * of the call in bind, and several share a type, so a swap would still compile.
   */
  private ActivityWeightRecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnManualRecord, @NonNull TextView btnScaleRecord,
      @NonNull TextView chipFirst, @NonNull TextView chipHalfYear, @NonNull TextView chipLast,
      @NonNull TextView chipMonth, @NonNull TextView chipOneYear, @NonNull TextView chipThreeMonths,
      @NonNull TextView chipWeek, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivWeightTrend, @NonNull LayoutWeightCompareHeaderBinding layoutCompareHeader,
      @NonNull LayoutWeightDataSummaryCardBinding layoutDataSummary,
      @NonNull ImageView layoutScaleBanner, @NonNull ConstraintLayout layoutSummaryCard,
      @NonNull RecyclerView rvMetrics, @NonNull NestedScrollView scrollContent,
      @NonNull HorizontalScrollView scrollPeriodChips, @NonNull TextView tvCompareTimeHint,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvCurrentWeight,
      @NonNull TextView tvWeightChange, @NonNull TextView tvWeightUnit) {
    this.rootView = rootView;
    this.btnManualRecord = btnManualRecord;
    this.btnScaleRecord = btnScaleRecord;
    this.chipFirst = chipFirst;
    this.chipHalfYear = chipHalfYear;
    this.chipLast = chipLast;
    this.chipMonth = chipMonth;
    this.chipOneYear = chipOneYear;
    this.chipThreeMonths = chipThreeMonths;
    this.chipWeek = chipWeek;
    this.clTitle = clTitle;
    this.ivWeightTrend = ivWeightTrend;
    this.layoutCompareHeader = layoutCompareHeader;
    this.layoutDataSummary = layoutDataSummary;
    this.layoutScaleBanner = layoutScaleBanner;
    this.layoutSummaryCard = layoutSummaryCard;
    this.rvMetrics = rvMetrics;
    this.scrollContent = scrollContent;
    this.scrollPeriodChips = scrollPeriodChips;
    this.tvCompareTimeHint = tvCompareTimeHint;
    this.tvCurrentTime = tvCurrentTime;
    this.tvCurrentWeight = tvCurrentWeight;
    this.tvWeightChange = tvWeightChange;
    this.tvWeightUnit = tvWeightUnit;
  }

  /**
   * Returns the view that was passed to bind, which is what a caller sets as content or adds to a
   * container.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes are not resolved against any
   * container.
   */
  @NonNull
  public static ActivityWeightRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root get layout params from it, while false keeps inflate returning
    // the layout root itself, which bind needs as its starting point.
    View root = inflater.inflate(R.layout.activity_weight_record, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree that contains these ids, not only on one created by inflate.
   */
  @NonNull
  public static ActivityWeightRecordBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id is set before each lookup, so on a break it still names the view that was not found; for
    // example, if only tv_weight_unit is absent, the first twenty-two lookups pass and id equals
    // R.id.tv_weight_unit when the block is left.
    missingId: {
      id = R.id.btn_manual_record;
      TextView btnManualRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnManualRecord == null) {
        break missingId;
      }

      id = R.id.btn_scale_record;
      TextView btnScaleRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnScaleRecord == null) {
        break missingId;
      }

      id = R.id.chip_first;
      TextView chipFirst = ViewBindings.findChildViewById(rootView, id);
      if (chipFirst == null) {
        break missingId;
      }

      id = R.id.chip_half_year;
      TextView chipHalfYear = ViewBindings.findChildViewById(rootView, id);
      if (chipHalfYear == null) {
        break missingId;
      }

      id = R.id.chip_last;
      TextView chipLast = ViewBindings.findChildViewById(rootView, id);
      if (chipLast == null) {
        break missingId;
      }

      id = R.id.chip_month;
      TextView chipMonth = ViewBindings.findChildViewById(rootView, id);
      if (chipMonth == null) {
        break missingId;
      }

      id = R.id.chip_one_year;
      TextView chipOneYear = ViewBindings.findChildViewById(rootView, id);
      if (chipOneYear == null) {
        break missingId;
      }

      id = R.id.chip_three_months;
      TextView chipThreeMonths = ViewBindings.findChildViewById(rootView, id);
      if (chipThreeMonths == null) {
        break missingId;
      }

      id = R.id.chip_week;
      TextView chipWeek = ViewBindings.findChildViewById(rootView, id);
      if (chipWeek == null) {
        break missingId;
      }

      // The included title bar is looked up as a plain View and wrapped at once, so its binding is
      // built before any later id is checked.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_weight_trend;
      ImageView ivWeightTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivWeightTrend == null) {
        break missingId;
      }

      id = R.id.layout_compare_header;
      View layoutCompareHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareHeader == null) {
        break missingId;
      }
      // Same pattern as the title bar: find the root view of the include, then pass it to the
      // nested binding's bind.
      LayoutWeightCompareHeaderBinding binding_layoutCompareHeader = LayoutWeightCompareHeaderBinding.bind(layoutCompareHeader);

      id = R.id.layout_data_summary;
      View layoutDataSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutDataSummary == null) {
        break missingId;
      }
      LayoutWeightDataSummaryCardBinding binding_layoutDataSummary = LayoutWeightDataSummaryCardBinding.bind(layoutDataSummary);

      id = R.id.layout_scale_banner;
      ImageView layoutScaleBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutScaleBanner == null) {
        break missingId;
      }

      id = R.id.layout_summary_card;
      // The generic result of findChildViewById is cast to the declared type here, so a different
      // widget under this id fails with ClassCastException rather than a missing-view error.
      ConstraintLayout layoutSummaryCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryCard == null) {
        break missingId;
      }

      id = R.id.rv_metrics;
      RecyclerView rvMetrics = ViewBindings.findChildViewById(rootView, id);
      if (rvMetrics == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_period_chips;
      HorizontalScrollView scrollPeriodChips = ViewBindings.findChildViewById(rootView, id);
      if (scrollPeriodChips == null) {
        break missingId;
      }

      id = R.id.tv_compare_time_hint;
      TextView tvCompareTimeHint = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareTimeHint == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_current_weight;
      TextView tvCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeight == null) {
        break missingId;
      }

      id = R.id.tv_weight_change;
      TextView tvWeightChange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightChange == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; the cast of rootView throws
      // ClassCastException for any root type other than ConstraintLayout.
      return new ActivityWeightRecordBinding((ConstraintLayout) rootView, btnManualRecord,
          btnScaleRecord, chipFirst, chipHalfYear, chipLast, chipMonth, chipOneYear,
          chipThreeMonths, chipWeek, binding_clTitle, ivWeightTrend, binding_layoutCompareHeader,
          binding_layoutDataSummary, layoutScaleBanner, layoutSummaryCard, rvMetrics, scrollContent,
          scrollPeriodChips, tvCompareTimeHint, tvCurrentTime, tvCurrentWeight, tvWeightChange,
          tvWeightUnit);
    }
    // Reached only by a break. getResourceName turns the numeric id into its package:type/name
    // form, so the message names the view, for example ending in id/tv_weight_unit.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, rather than returning null, means callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

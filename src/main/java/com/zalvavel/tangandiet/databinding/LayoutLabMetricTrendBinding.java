/*
 * Binds the views of a lab metric trend card: a weight trend chart, period tabs, a unit switch,
 * and text fields for the focused point and the min and max values. inflate builds the tree from
 * R.layout.layout_lab_metric_trend and passes its root to bind. bind finds 12 required descendants
 * by id and reuses the root as a thirteenth field. If any lookup fails, bind throws with the
 * missing id's resource name; otherwise the private constructor stores every reference for direct
 * field access.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.record.WeightTrendChartView;

public final class LayoutLabMetricTrendBinding implements ViewBinding {
  /**
   * Backing field for getRoot. layoutLabTrendCard refers to the same object, since bind fills it
   * by casting the root.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The chart uses the WeightTrendChartView class. bind assigns whatever sits under
   * chart_lab_trend to that type, so the layout must declare that class there.
   */
  @NonNull
  public final WeightTrendChartView chartLabTrend;

  /**
   * Filled from the root by a cast rather than a lookup, so it always equals rootView.
   */
  @NonNull
  public final LinearLayout layoutLabTrendCard;

  @NonNull
  public final LinearLayout layoutLabTrendTabs;

  @NonNull
  public final LinearLayout layoutTrendUnitSwitch;

  /**
   * A Space is required as well: bind fails if space_trend_unit_gap is missing, even though the
   * view draws nothing.
   */
  @NonNull
  public final Space spaceTrendUnitGap;

  @NonNull
  public final TextView tvTrendFocusDate;

  @NonNull
  public final TextView tvTrendFocusValue;

  @NonNull
  public final TextView tvTrendMaxValue;

  @NonNull
  public final TextView tvTrendMinValue;

  @NonNull
  public final TextView tvTrendTabMonth;

  @NonNull
  public final TextView tvTrendTabWeek;

  @NonNull
  public final TextView tvTrendTabYear;

  @NonNull
  public final TextView tvTrendUnit;

  private LayoutLabMetricTrendBinding(@NonNull LinearLayout rootView,
      @NonNull WeightTrendChartView chartLabTrend, @NonNull LinearLayout layoutLabTrendCard,
      @NonNull LinearLayout layoutLabTrendTabs, @NonNull LinearLayout layoutTrendUnitSwitch,
      @NonNull Space spaceTrendUnitGap, @NonNull TextView tvTrendFocusDate,
      @NonNull TextView tvTrendFocusValue, @NonNull TextView tvTrendMaxValue,
      @NonNull TextView tvTrendMinValue, @NonNull TextView tvTrendTabMonth,
      @NonNull TextView tvTrendTabWeek, @NonNull TextView tvTrendTabYear,
      @NonNull TextView tvTrendUnit) {
    this.rootView = rootView;
    this.chartLabTrend = chartLabTrend;
    this.layoutLabTrendCard = layoutLabTrendCard;
    this.layoutLabTrendTabs = layoutLabTrendTabs;
    this.layoutTrendUnitSwitch = layoutTrendUnitSwitch;
    this.spaceTrendUnitGap = spaceTrendUnitGap;
    this.tvTrendFocusDate = tvTrendFocusDate;
    this.tvTrendFocusValue = tvTrendFocusValue;
    this.tvTrendMaxValue = tvTrendMaxValue;
    this.tvTrendMinValue = tvTrendMinValue;
    this.tvTrendTabMonth = tvTrendTabMonth;
    this.tvTrendTabWeek = tvTrendTabWeek;
    this.tvTrendTabYear = tvTrendTabYear;
    this.tvTrendUnit = tvTrendUnit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root, narrowing the View type that the ViewBinding interface
    // declares.
    return rootView;
  }

  @NonNull
  public static LayoutLabMetricTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the view unattached and without a parent for layout params. The caller must add it to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLabMetricTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a requested attach is done by addView next. A non-null
    // parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_lab_metric_trend, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLabMetricTrendBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Every failed lookup breaks out of this block with id still naming the view that was not
    // found. Falling through to the return means all lookups passed.
    missingId: {
      // Example of the ordering: if only space_trend_unit_gap is missing, the chart, tabs and
      // unit-switch lookups succeed, id is then set to R.id.space_trend_unit_gap, and the fourth
      // lookup's null sends control to the error path with that id.
      id = R.id.chart_lab_trend;
      WeightTrendChartView chartLabTrend = ViewBindings.findChildViewById(rootView, id);
      if (chartLabTrend == null) {
        break missingId;
      }

      // Placed after a single lookup, this cast is the second check bind makes. A root that is not
      // a LinearLayout throws ClassCastException here, not the missing-view error.
      LinearLayout layoutLabTrendCard = (LinearLayout) rootView;

      id = R.id.layout_lab_trend_tabs;
      LinearLayout layoutLabTrendTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabTrendTabs == null) {
        break missingId;
      }

      id = R.id.layout_trend_unit_switch;
      LinearLayout layoutTrendUnitSwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutTrendUnitSwitch == null) {
        break missingId;
      }

      id = R.id.space_trend_unit_gap;
      Space spaceTrendUnitGap = ViewBindings.findChildViewById(rootView, id);
      if (spaceTrendUnitGap == null) {
        break missingId;
      }

      id = R.id.tv_trend_focus_date;
      TextView tvTrendFocusDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendFocusDate == null) {
        break missingId;
      }

      id = R.id.tv_trend_focus_value;
      TextView tvTrendFocusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendFocusValue == null) {
        break missingId;
      }

      id = R.id.tv_trend_max_value;
      TextView tvTrendMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendMaxValue == null) {
        break missingId;
      }

      id = R.id.tv_trend_min_value;
      TextView tvTrendMinValue = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendMinValue == null) {
        break missingId;
      }

      id = R.id.tv_trend_tab_month;
      TextView tvTrendTabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendTabMonth == null) {
        break missingId;
      }

      id = R.id.tv_trend_tab_week;
      TextView tvTrendTabWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendTabWeek == null) {
        break missingId;
      }

      id = R.id.tv_trend_tab_year;
      TextView tvTrendTabYear = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendTabYear == null) {
        break missingId;
      }

      id = R.id.tv_trend_unit;
      TextView tvTrendUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendUnit == null) {
        break missingId;
      }

      // The root goes in twice, as rootView and as layoutLabTrendCard, so both fields refer to the
      // same view.
      return new LayoutLabMetricTrendBinding((LinearLayout) rootView, chartLabTrend,
          layoutLabTrendCard, layoutLabTrendTabs, layoutTrendUnitSwitch, spaceTrendUnitGap,
          tvTrendFocusDate, tvTrendFocusValue, tvTrendMaxValue, tvTrendMinValue, tvTrendTabMonth,
          tvTrendTabWeek, tvTrendTabYear, tvTrendUnit);
    }
    // Resolves the stored id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as a NullPointerException, so a returned binding never holds a null view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

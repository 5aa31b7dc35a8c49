/*
 * Binds the weight trend card layout to typed references for its chart, tab row and text views.
 * The inflate overloads build the view tree from the layout resource and pass its root to bind.
 * bind looks up each required child by ID in a fixed order and either returns a binding that holds
 * all of them or throws, naming the first ID it could not find. The card field is the root itself
 * rather than a searched child. Every field is final and set once in the private constructor, so a
 * binding keeps pointing at the same views for its whole life.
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
import com.zalvavel.tangandiet.ui.main.record.WeightTrendChartView;

public final class LayoutRecordWeightTrendBinding implements ViewBinding {
  /**
   * Private so callers reach it through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WeightTrendChartView chartWeightTrend;

  /**
   * Same object as rootView: bind reuses the root for this field instead of looking up a child.
   */
  @NonNull
  public final LinearLayout layoutWeightTrendCard;

  @NonNull
  public final LinearLayout layoutWeightTrendTabs;

  @NonNull
  public final TextView tvTrendFocusDate;

  @NonNull
  public final TextView tvTrendFocusWeight;

  @NonNull
  public final TextView tvTrendMaxWeight;

  @NonNull
  public final TextView tvTrendMinWeight;

  @NonNull
  public final TextView tvTrendTabMonth;

  @NonNull
  public final TextView tvTrendTabWeek;

  @NonNull
  public final TextView tvTrendTabYear;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup has returned non-null.
   */
  private LayoutRecordWeightTrendBinding(@NonNull LinearLayout rootView,
      @NonNull WeightTrendChartView chartWeightTrend, @NonNull LinearLayout layoutWeightTrendCard,
      @NonNull LinearLayout layoutWeightTrendTabs, @NonNull TextView tvTrendFocusDate,
      @NonNull TextView tvTrendFocusWeight, @NonNull TextView tvTrendMaxWeight,
      @NonNull TextView tvTrendMinWeight, @NonNull TextView tvTrendTabMonth,
      @NonNull TextView tvTrendTabWeek, @NonNull TextView tvTrendTabYear) {
    this.rootView = rootView;
    this.chartWeightTrend = chartWeightTrend;
    this.layoutWeightTrendCard = layoutWeightTrendCard;
    this.layoutWeightTrendTabs = layoutWeightTrendTabs;
    this.tvTrendFocusDate = tvTrendFocusDate;
    this.tvTrendFocusWeight = tvTrendFocusWeight;
    this.tvTrendMaxWeight = tvTrendMaxWeight;
    this.tvTrendMinWeight = tvTrendMinWeight;
    this.tvTrendTabMonth = tvTrendTabMonth;
    this.tvTrendTabWeek = tvTrendTabWeek;
    this.tvTrendTabYear = tvTrendTabYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordWeightTrendBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root's layout attributes
    // against, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordWeightTrendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the parent only supplies layout params and the
    // attach happens by hand below. When attachToParent is true, parent must not be null, or
    // addView throws.
    View root = inflater.inflate(R.layout.layout_record_weight_trend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path runs whether or not the root was added to a parent, and it only searches
    // under this root.
    return bind(root);
  }

  @NonNull
  public static LayoutRecordWeightTrendBinding bind(@NonNull View rootView) {
    // Every lookup breaks to the shared error path below when its view is missing.
    int id;
    // id always holds the last ID tried, so after a break it names the missing view. For example,
    // if tv_trend_focus_weight is absent, the chart, tabs and focus date lookups pass, the fourth
    // search fails, id stays R.id.tv_trend_focus_weight and no later lookup runs.
    missingId: {
      id = R.id.chart_weight_trend;
      WeightTrendChartView chartWeightTrend = ViewBindings.findChildViewById(rootView, id);
      if (chartWeightTrend == null) {
        break missingId;
      }

      // No search and no null check here. The cast throws ClassCastException if the layout's root
      // is not a LinearLayout, before any later lookup runs.
      LinearLayout layoutWeightTrendCard = (LinearLayout) rootView;

      id = R.id.layout_weight_trend_tabs;
      LinearLayout layoutWeightTrendTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeightTrendTabs == null) {
        break missingId;
      }

      id = R.id.tv_trend_focus_date;
      TextView tvTrendFocusDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendFocusDate == null) {
        break missingId;
      }

      id = R.id.tv_trend_focus_weight;
      TextView tvTrendFocusWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendFocusWeight == null) {
        break missingId;
      }

      id = R.id.tv_trend_max_weight;
      TextView tvTrendMaxWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendMaxWeight == null) {
        break missingId;
      }

      id = R.id.tv_trend_min_weight;
      TextView tvTrendMinWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvTrendMinWeight == null) {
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

      // Reached only when all nine searched lookups returned views. The root goes in twice, as
      // rootView and as the card.
      return new LayoutRecordWeightTrendBinding((LinearLayout) rootView, chartWeightTrend,
          layoutWeightTrendCard, layoutWeightTrendTabs, tvTrendFocusDate, tvTrendFocusWeight,
          tvTrendMaxWeight, tvTrendMinWeight, tvTrendTabMonth, tvTrendTabWeek, tvTrendTabYear);
    }
    // getResources().getResourceName turns the int ID into its package:type/name form, so the
    // message shows a readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

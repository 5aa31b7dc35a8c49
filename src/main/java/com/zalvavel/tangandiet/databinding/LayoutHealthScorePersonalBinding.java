/*
 * Gives typed, non-null access to the views of the personal health score layout, including its bar
 * chart, tab row and two value cards. inflate creates the tree from
 * R.layout.layout_health_score_personal, attaches it only on request, and hands the root to bind.
 * bind looks up 16 descendants by id in a fixed order and casts the root for one more field. It
 * then passes all of them to a private constructor that only stores them. Any absent view stops
 * the lookup at once and raises an exception naming it, so a returned binding always has every
 * field set.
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
import com.zalvavel.tangandiet.ui.main.record.HealthScoreBarChartView;

public final class LayoutHealthScorePersonalBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. layoutHealthScorePersonal holds the very same object,
   * because bind fills it from this root.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardPersonalCompleteness;

  @NonNull
  public final LinearLayout cardPersonalFreshness;

  /**
   * Typed as the custom bar chart class from the record package. bind assigns the view found under
   * chart_health_score to this type, so the layout must declare that class there or a
   * ClassCastException follows.
   */
  @NonNull
  public final HealthScoreBarChartView chartHealthScore;

  /**
   * Alias of the root, not a child: no id lookup produces it, and it can only be a LinearLayout
   * because bind casts the root to fill it.
   */
  @NonNull
  public final LinearLayout layoutHealthScorePersonal;

  @NonNull
  public final LinearLayout layoutHealthScoreTabs;

  /**
   * This container and layoutPersonalHealthScoreBlock are nested LinearLayouts that bind requires
   * to be present. They are looked up by their own ids, separately from the root.
   */
  @NonNull
  public final LinearLayout layoutPersonalArchiveCards;

  @NonNull
  public final LinearLayout layoutPersonalHealthScoreBlock;

  @NonNull
  public final TextView tvHealthScoreTabMonth;

  @NonNull
  public final TextView tvHealthScoreTabWeek;

  @NonNull
  public final TextView tvHealthScoreTabYear;

  @NonNull
  public final TextView tvHealthScoreTitle;

  @NonNull
  public final TextView tvPersonalCompletenessLabel;

  @NonNull
  public final TextView tvPersonalCompletenessUnit;

  @NonNull
  public final TextView tvPersonalCompletenessValue;

  @NonNull
  public final TextView tvPersonalFreshnessLabel;

  @NonNull
  public final TextView tvPersonalFreshnessUnit;

  @NonNull
  public final TextView tvPersonalFreshnessValue;

  /**
   * Takes 18 views in the same order bind produces them. Adding a view to the layout means adding
   * a field, a parameter here, an assignment below and a matching lookup in bind.
   */
  private LayoutHealthScorePersonalBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardPersonalCompleteness, @NonNull LinearLayout cardPersonalFreshness,
      @NonNull HealthScoreBarChartView chartHealthScore,
      @NonNull LinearLayout layoutHealthScorePersonal,
      @NonNull LinearLayout layoutHealthScoreTabs,
      @NonNull LinearLayout layoutPersonalArchiveCards,
      @NonNull LinearLayout layoutPersonalHealthScoreBlock,
      @NonNull TextView tvHealthScoreTabMonth, @NonNull TextView tvHealthScoreTabWeek,
      @NonNull TextView tvHealthScoreTabYear, @NonNull TextView tvHealthScoreTitle,
      @NonNull TextView tvPersonalCompletenessLabel,
      @NonNull TextView tvPersonalCompletenessUnit,
      @NonNull TextView tvPersonalCompletenessValue,
      @NonNull TextView tvPersonalFreshnessLabel, @NonNull TextView tvPersonalFreshnessUnit,
      @NonNull TextView tvPersonalFreshnessValue) {
    this.rootView = rootView;
    this.cardPersonalCompleteness = cardPersonalCompleteness;
    this.cardPersonalFreshness = cardPersonalFreshness;
    this.chartHealthScore = chartHealthScore;
    this.layoutHealthScorePersonal = layoutHealthScorePersonal;
    this.layoutHealthScoreTabs = layoutHealthScoreTabs;
    this.layoutPersonalArchiveCards = layoutPersonalArchiveCards;
    this.layoutPersonalHealthScoreBlock = layoutPersonalHealthScoreBlock;
    this.tvHealthScoreTabMonth = tvHealthScoreTabMonth;
    this.tvHealthScoreTabWeek = tvHealthScoreTabWeek;
    this.tvHealthScoreTabYear = tvHealthScoreTabYear;
    this.tvHealthScoreTitle = tvHealthScoreTitle;
    this.tvPersonalCompletenessLabel = tvPersonalCompletenessLabel;
    this.tvPersonalCompletenessUnit = tvPersonalCompletenessUnit;
    this.tvPersonalCompletenessValue = tvPersonalCompletenessValue;
    this.tvPersonalFreshnessLabel = tvPersonalFreshnessLabel;
    this.tvPersonalFreshnessUnit = tvPersonalFreshnessUnit;
    this.tvPersonalFreshnessValue = tvPersonalFreshnessValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHealthScorePersonalBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching; the root is returned detached and without
    // container-specific layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHealthScorePersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build fitting layout params from the parent
    // without adding the view. The following addView performs the attach only when asked to.
    View root = inflater.inflate(R.layout.layout_health_score_personal, parent, false);
    if (attachToParent) {
      // This path calls addView on parent without a null check, so callers that set attachToParent
      // must also supply a parent.
      parent.addView(root);
    }
    // Both inflate forms end here, so the checks in bind apply to freshly inflated trees as well
    // as to trees inflated elsewhere.
    return bind(root);
  }

  @NonNull
  public static LayoutHealthScorePersonalBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // Breaking out of this block skips the constructor call and lands on the error path below. id
    // is the only state carried across that jump.
    missingId: {
      // Lookups run in field order. Example: if tv_health_score_title were the only missing child,
      // the nine lookups before it succeed, id is then set to R.id.tv_health_score_title, its
      // lookup yields null, and that name appears in the exception.
      id = R.id.card_personal_completeness;
      LinearLayout cardPersonalCompleteness = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonalCompleteness == null) {
        break missingId;
      }

      id = R.id.card_personal_freshness;
      LinearLayout cardPersonalFreshness = ViewBindings.findChildViewById(rootView, id);
      if (cardPersonalFreshness == null) {
        break missingId;
      }

      id = R.id.chart_health_score;
      HealthScoreBarChartView chartHealthScore = ViewBindings.findChildViewById(rootView, id);
      if (chartHealthScore == null) {
        break missingId;
      }

      // The cast comes after the first three lookups, so a root of the wrong type is only noticed
      // once those have passed, and it then fails with ClassCastException instead of the
      // missing-view message.
      LinearLayout layoutHealthScorePersonal = (LinearLayout) rootView;

      id = R.id.layout_health_score_tabs;
      LinearLayout layoutHealthScoreTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthScoreTabs == null) {
        break missingId;
      }

      id = R.id.layout_personal_archive_cards;
      LinearLayout layoutPersonalArchiveCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutPersonalArchiveCards == null) {
        break missingId;
      }

      id = R.id.layout_personal_health_score_block;
      LinearLayout layoutPersonalHealthScoreBlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutPersonalHealthScoreBlock == null) {
        break missingId;
      }

      id = R.id.tv_health_score_tab_month;
      TextView tvHealthScoreTabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthScoreTabMonth == null) {
        break missingId;
      }

      id = R.id.tv_health_score_tab_week;
      TextView tvHealthScoreTabWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthScoreTabWeek == null) {
        break missingId;
      }

      id = R.id.tv_health_score_tab_year;
      TextView tvHealthScoreTabYear = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthScoreTabYear == null) {
        break missingId;
      }

      id = R.id.tv_health_score_title;
      TextView tvHealthScoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHealthScoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_personal_completeness_label;
      TextView tvPersonalCompletenessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalCompletenessLabel == null) {
        break missingId;
      }

      id = R.id.tv_personal_completeness_unit;
      TextView tvPersonalCompletenessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalCompletenessUnit == null) {
        break missingId;
      }

      id = R.id.tv_personal_completeness_value;
      TextView tvPersonalCompletenessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalCompletenessValue == null) {
        break missingId;
      }

      id = R.id.tv_personal_freshness_label;
      TextView tvPersonalFreshnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalFreshnessLabel == null) {
        break missingId;
      }

      id = R.id.tv_personal_freshness_unit;
      TextView tvPersonalFreshnessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalFreshnessUnit == null) {
        break missingId;
      }

      id = R.id.tv_personal_freshness_value;
      TextView tvPersonalFreshnessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalFreshnessValue == null) {
        break missingId;
      }

      // The cast root is supplied again as rootView, so the private field and the public alias
      // cannot disagree.
      return new LayoutHealthScorePersonalBinding((LinearLayout) rootView,
          cardPersonalCompleteness, cardPersonalFreshness, chartHealthScore,
          layoutHealthScorePersonal, layoutHealthScoreTabs, layoutPersonalArchiveCards,
          layoutPersonalHealthScoreBlock, tvHealthScoreTabMonth, tvHealthScoreTabWeek,
          tvHealthScoreTabYear, tvHealthScoreTitle, tvPersonalCompletenessLabel,
          tvPersonalCompletenessUnit, tvPersonalCompletenessValue, tvPersonalFreshnessLabel,
          tvPersonalFreshnessUnit, tvPersonalFreshnessValue);
    }
    // Converts the failed id into its full resource name in package:type/entry form, so the
    // message matches the name written in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends bind with this NullPointerException; callers never receive a binding
    // with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the family health score layout, so callers can reach them
 * without repeated lookups. An instance is made either by inflate, which builds the tree from
 * R.layout.layout_health_score_family and passes it to bind, or by calling bind on a tree that is
 * already inflated. bind resolves every required child once, and the constructor stores them in
 * final fields, so later reads are plain field accesses. A missing child, or a root that is not a
 * LinearLayout, makes bind throw instead of returning a partly filled binding.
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
import com.zalvavel.tangandiet.ui.main.record.HealthScoreHeatmapView;

public final class LayoutHealthScoreFamilyBinding implements ViewBinding {
  /**
   * Root of the inflated tree. It is reached only through getRoot, and the same object is also
   * exposed publicly as layoutHealthScoreFamily.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardFamilyCompleteness;

  @NonNull
  public final LinearLayout cardFamilyFreshness;

  /**
   * bind assigns whatever it finds under heatmap_family_health_score to this type, so if the
   * layout declares another view class there, bind throws a ClassCastException rather than the
   * missing-view error.
   */
  @NonNull
  public final HealthScoreHeatmapView heatmapFamilyHealthScore;

  @NonNull
  public final LinearLayout layoutFamilyHealthScoreTabs;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by an id lookup, so it
   * is set whenever bind returns.
   */
  @NonNull
  public final LinearLayout layoutHealthScoreFamily;

  @NonNull
  public final TextView tvFamilyCompletenessUnit;

  @NonNull
  public final TextView tvFamilyCompletenessValue;

  @NonNull
  public final TextView tvFamilyFreshnessUnit;

  @NonNull
  public final TextView tvFamilyFreshnessValue;

  @NonNull
  public final TextView tvFamilyHealthScoreDetail;

  @NonNull
  public final TextView tvFamilyHealthScoreTabMonth;

  @NonNull
  public final TextView tvFamilyHealthScoreTabWeek;

  @NonNull
  public final TextView tvFamilyHealthScoreTabYear;

  /**
   * Private, so each instance comes from bind, which has already checked every argument for null;
   * the constructor only stores them.
   */
  private LayoutHealthScoreFamilyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout cardFamilyCompleteness, @NonNull LinearLayout cardFamilyFreshness,
      @NonNull HealthScoreHeatmapView heatmapFamilyHealthScore,
      @NonNull LinearLayout layoutFamilyHealthScoreTabs, @NonNull LinearLayout layoutHealthScoreFamily,
      @NonNull TextView tvFamilyCompletenessUnit, @NonNull TextView tvFamilyCompletenessValue,
      @NonNull TextView tvFamilyFreshnessUnit, @NonNull TextView tvFamilyFreshnessValue,
      @NonNull TextView tvFamilyHealthScoreDetail, @NonNull TextView tvFamilyHealthScoreTabMonth,
      @NonNull TextView tvFamilyHealthScoreTabWeek, @NonNull TextView tvFamilyHealthScoreTabYear) {
    this.rootView = rootView;
    this.cardFamilyCompleteness = cardFamilyCompleteness;
    this.cardFamilyFreshness = cardFamilyFreshness;
    this.heatmapFamilyHealthScore = heatmapFamilyHealthScore;
    this.layoutFamilyHealthScoreTabs = layoutFamilyHealthScoreTabs;
    this.layoutHealthScoreFamily = layoutHealthScoreFamily;
    this.tvFamilyCompletenessUnit = tvFamilyCompletenessUnit;
    this.tvFamilyCompletenessValue = tvFamilyCompletenessValue;
    this.tvFamilyFreshnessUnit = tvFamilyFreshnessUnit;
    this.tvFamilyFreshnessValue = tvFamilyFreshnessValue;
    this.tvFamilyHealthScoreDetail = tvFamilyHealthScoreDetail;
    this.tvFamilyHealthScoreTabMonth = tvFamilyHealthScoreTabMonth;
    this.tvFamilyHealthScoreTabWeek = tvFamilyHealthScoreTabWeek;
    this.tvFamilyHealthScoreTabYear = tvFamilyHealthScoreTabYear;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHealthScoreFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHealthScoreFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attaching. The parent still supplies layout
    // params for the root, the addView below does the attaching, and the value returned here stays
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_health_score_family, parent, false);
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHealthScoreFamilyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out with its id.
    int id;
    // The labeled block lets any failed lookup jump to the error path after it, with id still
    // holding the resource that failed. Reaching the return inside the block means all 12 lookups
    // succeeded.
    missingId: {
      // Each id is stored before its lookup, which keeps the error accurate. Example: if
      // card_family_freshness is absent, the first lookup passes, id becomes
      // R.id.card_family_freshness, the second lookup returns null, and that id is reported.
      id = R.id.card_family_completeness;
      LinearLayout cardFamilyCompleteness = ViewBindings.findChildViewById(rootView, id);
      if (cardFamilyCompleteness == null) {
        break missingId;
      }

      id = R.id.card_family_freshness;
      LinearLayout cardFamilyFreshness = ViewBindings.findChildViewById(rootView, id);
      if (cardFamilyFreshness == null) {
        break missingId;
      }

      id = R.id.heatmap_family_health_score;
      HealthScoreHeatmapView heatmapFamilyHealthScore = ViewBindings.findChildViewById(rootView, id);
      if (heatmapFamilyHealthScore == null) {
        break missingId;
      }

      id = R.id.layout_family_health_score_tabs;
      LinearLayout layoutFamilyHealthScoreTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyHealthScoreTabs == null) {
        break missingId;
      }

      // The root itself is bound by a cast, not a lookup. This cast runs only after the four
      // lookups above have passed, and a root of any other type throws ClassCastException here.
      LinearLayout layoutHealthScoreFamily = (LinearLayout) rootView;

      id = R.id.tv_family_completeness_unit;
      TextView tvFamilyCompletenessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyCompletenessUnit == null) {
        break missingId;
      }

      id = R.id.tv_family_completeness_value;
      TextView tvFamilyCompletenessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyCompletenessValue == null) {
        break missingId;
      }

      id = R.id.tv_family_freshness_unit;
      TextView tvFamilyFreshnessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyFreshnessUnit == null) {
        break missingId;
      }

      id = R.id.tv_family_freshness_value;
      TextView tvFamilyFreshnessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyFreshnessValue == null) {
        break missingId;
      }

      id = R.id.tv_family_health_score_detail;
      TextView tvFamilyHealthScoreDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyHealthScoreDetail == null) {
        break missingId;
      }

      id = R.id.tv_family_health_score_tab_month;
      TextView tvFamilyHealthScoreTabMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyHealthScoreTabMonth == null) {
        break missingId;
      }

      id = R.id.tv_family_health_score_tab_week;
      TextView tvFamilyHealthScoreTabWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyHealthScoreTabWeek == null) {
        break missingId;
      }

      id = R.id.tv_family_health_score_tab_year;
      TextView tvFamilyHealthScoreTabYear = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyHealthScoreTabYear == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as the alias cast above, so both fields refer to
      // one LinearLayout.
      return new LayoutHealthScoreFamilyBinding((LinearLayout) rootView, cardFamilyCompleteness,
          cardFamilyFreshness, heatmapFamilyHealthScore, layoutFamilyHealthScoreTabs,
          layoutHealthScoreFamily, tvFamilyCompletenessUnit, tvFamilyCompletenessValue,
          tvFamilyFreshnessUnit, tvFamilyFreshnessValue, tvFamilyHealthScoreDetail,
          tvFamilyHealthScoreTabMonth, tvFamilyHealthScoreTabWeek, tvFamilyHealthScoreTabYear);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the layout id, such as one ending in id/tv_family_freshness_unit, instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying that name, and no binding object is
    // created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

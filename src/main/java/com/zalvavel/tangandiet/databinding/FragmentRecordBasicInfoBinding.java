/*
 * Holds typed references to the views of the fragment_record_basic_info layout, which mixes plain
 * views with six included layouts. Each included layout is exposed as its own binding object. Both
 * inflate methods end in bind, which may also be called on a root that is already inflated. bind
 * looks up all 22 children in a fixed order and wraps each include as soon as it is found. It then
 * passes everything to the private constructor, so a built object never holds a null reference.
 * The object keeps no state beyond these final references.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

/**
 * Binding for {@link com.zalvavel.tangandiet.R.layout.fragment_record_basic_info}.
 */
public final class FragmentRecordBasicInfoBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot typed as a ConstraintLayout. The swipe_refresh and
   * scroll_content views are looked up beneath it, so neither of them is the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnManualRecord;

  @NonNull
  public final TextView btnScaleRecord;

  @NonNull
  public final ImageView ivBmiInfo;

  /**
   * Like the other Layout…Binding fields below, this refers to an include that bind has already
   * bound. Its inner views are reached through this object, not through this class.
   */
  @NonNull
  public final LayoutRecordAiConstitutionBinding layoutAiConstitution;

  @NonNull
  public final FrameLayout layoutBanner;

  @NonNull
  public final LinearLayout layoutBodyHistory;

  @NonNull
  public final LinearLayout layoutBodyMetricsPanel;

  @NonNull
  public final LayoutHealthScorePersonalBinding layoutHealthScore;

  @NonNull
  public final LayoutRecordHomaIrBinding layoutHomaIr;

  @NonNull
  public final LayoutRecordLabMetricsBinding layoutLabMetrics;

  @NonNull
  public final LayoutRecordWeightPredictionBinding layoutWeightPrediction;

  @NonNull
  public final LayoutRecordWeightTrendBinding layoutWeightTrend;

  /**
   * Found as a Banner, so the view with id profile_banner must be that type. Nothing in this class
   * links it to profileBannerIndicator; the two are only looked up separately.
   */
  @NonNull
  public final Banner profileBanner;

  @NonNull
  public final CircleIndicator profileBannerIndicator;

  @NonNull
  public final NestedScrollView scrollContent;

  /**
   * Found beneath the root even though its type is a container; the same applies to scrollContent.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * This and the tv… fields below are plain TextViews; this class only holds them and never sets
   * their text.
   */
  @NonNull
  public final TextView tvBmiValue;

  @NonNull
  public final TextView tvBodyFatUnit;

  @NonNull
  public final TextView tvBodyFatValue;

  @NonNull
  public final TextView tvBodyUpdateTime;

  @NonNull
  public final TextView tvWeightUnit;

  @NonNull
  public final TextView tvWeightValue;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument order
   * in bind's constructor call: several neighbouring parameters share a type, and a swap would
   * still compile.
   */
  private FragmentRecordBasicInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnManualRecord, @NonNull TextView btnScaleRecord,
      @NonNull ImageView ivBmiInfo, @NonNull LayoutRecordAiConstitutionBinding layoutAiConstitution,
      @NonNull FrameLayout layoutBanner, @NonNull LinearLayout layoutBodyHistory,
      @NonNull LinearLayout layoutBodyMetricsPanel,
      @NonNull LayoutHealthScorePersonalBinding layoutHealthScore,
      @NonNull LayoutRecordHomaIrBinding layoutHomaIr,
      @NonNull LayoutRecordLabMetricsBinding layoutLabMetrics,
      @NonNull LayoutRecordWeightPredictionBinding layoutWeightPrediction,
      @NonNull LayoutRecordWeightTrendBinding layoutWeightTrend, @NonNull Banner profileBanner,
      @NonNull CircleIndicator profileBannerIndicator, @NonNull NestedScrollView scrollContent,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull TextView tvBmiValue,
      @NonNull TextView tvBodyFatUnit, @NonNull TextView tvBodyFatValue,
      @NonNull TextView tvBodyUpdateTime, @NonNull TextView tvWeightUnit,
      @NonNull TextView tvWeightValue) {
    this.rootView = rootView;
    this.btnManualRecord = btnManualRecord;
    this.btnScaleRecord = btnScaleRecord;
    this.ivBmiInfo = ivBmiInfo;
    this.layoutAiConstitution = layoutAiConstitution;
    this.layoutBanner = layoutBanner;
    this.layoutBodyHistory = layoutBodyHistory;
    this.layoutBodyMetricsPanel = layoutBodyMetricsPanel;
    this.layoutHealthScore = layoutHealthScore;
    this.layoutHomaIr = layoutHomaIr;
    this.layoutLabMetrics = layoutLabMetrics;
    this.layoutWeightPrediction = layoutWeightPrediction;
    this.layoutWeightTrend = layoutWeightTrend;
    this.profileBanner = profileBanner;
    this.profileBannerIndicator = profileBannerIndicator;
    this.scrollContent = scrollContent;
    this.swipeRefresh = swipeRefresh;
    this.tvBmiValue = tvBmiValue;
    this.tvBodyFatUnit = tvBodyFatUnit;
    this.tvBodyFatValue = tvBodyFatValue;
    this.tvBodyUpdateTime = tvBodyUpdateTime;
    this.tvWeightUnit = tvWeightUnit;
    this.tvWeightValue = tvWeightValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root is created without any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so inflate returns the layout's own root; attaching is done
    // afterwards with addView. This needs a non-null parent whenever attachToParent is true.
    // Passing parent here still lets the root get layout params from it.
    View root = inflater.inflate(R.layout.fragment_record_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBasicInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    // Every lookup is required and they run in a fixed order, so only the first missing id is
    // reported. For example, if both iv_bmi_info and tv_bmi_value are absent, the break at
    // iv_bmi_info happens first and tv_bmi_value is never checked.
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

      id = R.id.iv_bmi_info;
      ImageView ivBmiInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivBmiInfo == null) {
        break missingId;
      }

      id = R.id.layout_ai_constitution;
      // Fetched as a plain View because only the include's binding is kept, not the view itself.
      View layoutAiConstitution = ViewBindings.findChildViewById(rootView, id);
      if (layoutAiConstitution == null) {
        break missingId;
      }
      // Binding happens right after the lookup. A missing child inside the include makes
      // LayoutRecordAiConstitutionBinding.bind throw its own exception, so the later lookups here
      // never run.
      LayoutRecordAiConstitutionBinding binding_layoutAiConstitution = LayoutRecordAiConstitutionBinding.bind(layoutAiConstitution);

      id = R.id.layout_banner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.layout_body_history;
      LinearLayout layoutBodyHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutBodyHistory == null) {
        break missingId;
      }

      id = R.id.layout_body_metrics_panel;
      LinearLayout layoutBodyMetricsPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutBodyMetricsPanel == null) {
        break missingId;
      }

      id = R.id.layout_health_score;
      View layoutHealthScore = ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthScore == null) {
        break missingId;
      }
      // Same pattern as the AI-constitution include: find the include's root, then bind it at
      // once; failures inside it are reported by that binding.
      LayoutHealthScorePersonalBinding binding_layoutHealthScore = LayoutHealthScorePersonalBinding.bind(layoutHealthScore);

      id = R.id.layout_homa_ir;
      View layoutHomaIr = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomaIr == null) {
        break missingId;
      }
      // The HOMA-IR include is bound the same way; only the resulting binding is handed to the
      // constructor.
      LayoutRecordHomaIrBinding binding_layoutHomaIr = LayoutRecordHomaIrBinding.bind(layoutHomaIr);

      id = R.id.layout_lab_metrics;
      View layoutLabMetrics = ViewBindings.findChildViewById(rootView, id);
      if (layoutLabMetrics == null) {
        break missingId;
      }
      LayoutRecordLabMetricsBinding binding_layoutLabMetrics = LayoutRecordLabMetricsBinding.bind(layoutLabMetrics);

      id = R.id.layout_weight_prediction;
      View layoutWeightPrediction = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeightPrediction == null) {
        break missingId;
      }
      // This and the weight-trend include below follow the same find-then-bind step, so there are
      // six nested bindings in all.
      LayoutRecordWeightPredictionBinding binding_layoutWeightPrediction = LayoutRecordWeightPredictionBinding.bind(layoutWeightPrediction);

      id = R.id.layout_weight_trend;
      View layoutWeightTrend = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeightTrend == null) {
        break missingId;
      }
      LayoutRecordWeightTrendBinding binding_layoutWeightTrend = LayoutRecordWeightTrendBinding.bind(layoutWeightTrend);

      id = R.id.profile_banner;
      // findChildViewById returns the found view with the declared type, so a view of another type
      // under this id would fail with a ClassCastException instead of the missing-view error.
      Banner profileBanner = ViewBindings.findChildViewById(rootView, id);
      if (profileBanner == null) {
        break missingId;
      }

      id = R.id.profile_banner_indicator;
      CircleIndicator profileBannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (profileBannerIndicator == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      // Searched for beneath rootView like every other id, which keeps the root itself out of the
      // match.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tv_bmi_value;
      TextView tvBmiValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiValue == null) {
        break missingId;
      }

      id = R.id.tv_body_fat_unit;
      TextView tvBodyFatUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatUnit == null) {
        break missingId;
      }

      id = R.id.tv_body_fat_value;
      TextView tvBodyFatValue = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyFatValue == null) {
        break missingId;
      }

      id = R.id.tv_body_update_time;
      TextView tvBodyUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBodyUpdateTime == null) {
        break missingId;
      }

      // The unit and value views are looked up separately, and each one alone can trigger the
      // missing-view error.
      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight_value;
      TextView tvWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightValue == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentRecordBasicInfoBinding((ConstraintLayout) rootView, btnManualRecord,
          btnScaleRecord, ivBmiInfo, binding_layoutAiConstitution, layoutBanner, layoutBodyHistory,
          layoutBodyMetricsPanel, binding_layoutHealthScore, binding_layoutHomaIr,
          binding_layoutLabMetrics, binding_layoutWeightPrediction, binding_layoutWeightTrend,
          profileBanner, profileBannerIndicator, scrollContent, swipeRefresh, tvBmiValue,
          tvBodyFatUnit, tvBodyFatValue, tvBodyUpdateTime, tvWeightUnit, tvWeightValue);
    }
    // Reached only through a break, so id holds the lookup that failed; getResourceName turns it
    // into a name of the form package:id/tv_weight_value for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

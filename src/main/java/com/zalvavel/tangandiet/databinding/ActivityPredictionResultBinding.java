/*
 * Binds the activity_prediction_result layout: a ConstraintLayout root holding a title bar
 * include, summary and explanation cards, a set of text views, an anchor view and two
 * DashedHorizontalLineView dividers. inflate builds the tree and hands it to bind. bind looks up
 * each required child in a fixed order and wraps the title bar view through
 * TitleBarBlackBinding.bind. It builds the holder only when every lookup succeeds. Fields are
 * final and assigned once in the private constructor, so a holder never changes which views it
 * points to. The first absent id aborts with a NullPointerException naming it.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.DashedHorizontalLineView;

/**
 * Instances exist only through bind, reached directly or through either inflate overload.
 */
public final class ActivityPredictionResultBinding implements ViewBinding {
  /**
   * Root returned by getRoot; it is kept private so callers reach it only through the ViewBinding
   * interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested title bar binding rather than the raw view found under R.id.cl_title.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutExplanationCard;

  @NonNull
  public final LinearLayout layoutSummaryCard;

  /**
   * Each TextView field is set only if the view with the matching id exists and is a TextView.
   */
  @NonNull
  public final TextView tvBmiChangeLabel;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvCurrentBmi;

  @NonNull
  public final TextView tvCurrentWeight;

  @NonNull
  public final TextView tvDaysValue;

  @NonNull
  public final TextView tvPredictedBmi;

  @NonNull
  public final TextView tvPredictedWeightHighlight;

  @NonNull
  public final TextView tvTargetDate;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWeightChangeLabel;

  @NonNull
  public final TextView tvWhyLine1;

  @NonNull
  public final TextView tvWhyLine3;

  /**
   * Typed as plain View, so the layout may use any view class for this id.
   */
  @NonNull
  public final View vWhyLine1InfoAnchor;

  /**
   * Both dash fields must be DashedHorizontalLineView instances in the layout, because the typed
   * assignment in bind casts to that class.
   */
  @NonNull
  public final DashedHorizontalLineView viewDaysDashLeft;

  @NonNull
  public final DashedHorizontalLineView viewDaysDashRight;

  /**
   * Receives views that bind has already checked as non-null; it does no checks of its own.
   */
  private ActivityPredictionResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout layoutExplanationCard,
      @NonNull LinearLayout layoutSummaryCard, @NonNull TextView tvBmiChangeLabel,
      @NonNull TextView tvBottom, @NonNull TextView tvCurrentBmi,
      @NonNull TextView tvCurrentWeight, @NonNull TextView tvDaysValue,
      @NonNull TextView tvPredictedBmi, @NonNull TextView tvPredictedWeightHighlight,
      @NonNull TextView tvTargetDate, @NonNull TextView tvTip, @NonNull TextView tvTitle,
      @NonNull TextView tvWeightChangeLabel, @NonNull TextView tvWhyLine1,
      @NonNull TextView tvWhyLine3, @NonNull View vWhyLine1InfoAnchor,
      @NonNull DashedHorizontalLineView viewDaysDashLeft,
      @NonNull DashedHorizontalLineView viewDaysDashRight) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutExplanationCard = layoutExplanationCard;
    this.layoutSummaryCard = layoutSummaryCard;
    this.tvBmiChangeLabel = tvBmiChangeLabel;
    this.tvBottom = tvBottom;
    this.tvCurrentBmi = tvCurrentBmi;
    this.tvCurrentWeight = tvCurrentWeight;
    this.tvDaysValue = tvDaysValue;
    this.tvPredictedBmi = tvPredictedBmi;
    this.tvPredictedWeightHighlight = tvPredictedWeightHighlight;
    this.tvTargetDate = tvTargetDate;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
    this.tvWeightChangeLabel = tvWeightChangeLabel;
    this.tvWhyLine1 = tvWhyLine1;
    this.tvWhyLine3 = tvWhyLine3;
    this.vWhyLine1InfoAnchor = vWhyLine1InfoAnchor;
    this.viewDaysDashLeft = viewDaysDashLeft;
    this.viewDaysDashRight = viewDaysDashRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPredictionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPredictionResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and a non-null parent only lends layout params. Attaching
    // happens below when requested, which then needs parent to be non-null or addView fails.
    View root = inflater.inflate(R.layout.activity_prediction_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh tree whether or not it was attached.
    return bind(root);
  }

  @NonNull
  public static ActivityPredictionResultBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    // id is reassigned before each lookup, so when a break happens it holds exactly the id that
    // was not found.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar lookup comes first, so TitleBarBlackBinding.bind runs before the remaining
      // views are checked. If a later view is missing, that nested result is discarded.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_explanation_card;
      LinearLayout layoutExplanationCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutExplanationCard == null) {
        break missingId;
      }

      id = R.id.layout_summary_card;
      LinearLayout layoutSummaryCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummaryCard == null) {
        break missingId;
      }

      id = R.id.tv_bmi_change_label;
      TextView tvBmiChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBmiChangeLabel == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_current_bmi;
      TextView tvCurrentBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentBmi == null) {
        break missingId;
      }

      id = R.id.tv_current_weight;
      TextView tvCurrentWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentWeight == null) {
        break missingId;
      }

      id = R.id.tv_days_value;
      TextView tvDaysValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDaysValue == null) {
        break missingId;
      }

      id = R.id.tv_predicted_bmi;
      TextView tvPredictedBmi = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictedBmi == null) {
        break missingId;
      }

      id = R.id.tv_predicted_weight_highlight;
      TextView tvPredictedWeightHighlight = ViewBindings.findChildViewById(rootView, id);
      if (tvPredictedWeightHighlight == null) {
        break missingId;
      }

      id = R.id.tv_target_date;
      TextView tvTargetDate = ViewBindings.findChildViewById(rootView, id);
      if (tvTargetDate == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight_change_label;
      TextView tvWeightChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightChangeLabel == null) {
        break missingId;
      }

      id = R.id.tv_why_line_1;
      TextView tvWhyLine1 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhyLine1 == null) {
        break missingId;
      }

      id = R.id.tv_why_line_3;
      TextView tvWhyLine3 = ViewBindings.findChildViewById(rootView, id);
      if (tvWhyLine3 == null) {
        break missingId;
      }

      // vWhyLine1InfoAnchor is looked up as a plain View, so no type cast can fail here.
      id = R.id.v_why_line_1_info_anchor;
      View vWhyLine1InfoAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vWhyLine1InfoAnchor == null) {
        break missingId;
      }

      id = R.id.view_days_dash_left;
      DashedHorizontalLineView viewDaysDashLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewDaysDashLeft == null) {
        break missingId;
      }

      id = R.id.view_days_dash_right;
      DashedHorizontalLineView viewDaysDashRight = ViewBindings.findChildViewById(rootView, id);
      if (viewDaysDashRight == null) {
        break missingId;
      }

      // Reached only when all lookups above found views. The cast throws ClassCastException for a
      // root that is not a ConstraintLayout.
      return new ActivityPredictionResultBinding((ConstraintLayout) rootView, binding_clTitle,
          layoutExplanationCard, layoutSummaryCard, tvBmiChangeLabel, tvBottom, tvCurrentBmi,
          tvCurrentWeight, tvDaysValue, tvPredictedBmi, tvPredictedWeightHighlight, tvTargetDate,
          tvTip, tvTitle, tvWeightChangeLabel, tvWhyLine1, tvWhyLine3, vWhyLine1InfoAnchor,
          viewDaysDashLeft, viewDaysDashRight);
    }
    // Example: if tv_days_value is absent, the lookups for cl_title through tv_current_weight
    // succeed and the break leaves id as R.id.tv_days_value. The message then ends with its full
    // resource name, com.zalvavel.tangandiet:id/tv_days_value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

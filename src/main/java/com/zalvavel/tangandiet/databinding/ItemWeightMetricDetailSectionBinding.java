/*
 * Maps item_weight_metric_detail_section onto typed fields: a ConstraintLayout root, two
 * FrameLayouts, three LinearLayouts, five TextViews and three plain Views. Both inflate overloads
 * only build the view tree and hand it to bind. bind resolves all thirteen ids in a fixed order
 * and throws with the name of the first missing id. The private constructor runs only after every
 * lookup succeeds, so holders of a binding can use each field without null checks. The binding
 * adds no behaviour beyond exposing these references and the root.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemWeightMetricDetailSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout layoutScaleBar;

  @NonNull
  public final LinearLayout layoutScaleSegments;

  @NonNull
  public final FrameLayout layoutScaleThresholds;

  @NonNull
  public final LinearLayout layoutStatusCard;

  @NonNull
  public final LinearLayout layoutSuggestionCard;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvSuggestion;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so any view class in the layout with this id satisfies bind; callers
   * needing a subclass must cast it themselves.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewScaleIndicator;

  @NonNull
  public final View viewTitleDot;

  /**
   * Private; every argument has already been checked non-null by bind, which passes them in
   * declaration order.
   */
  private ItemWeightMetricDetailSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout layoutScaleBar, @NonNull LinearLayout layoutScaleSegments,
      @NonNull FrameLayout layoutScaleThresholds, @NonNull LinearLayout layoutStatusCard,
      @NonNull LinearLayout layoutSuggestionCard, @NonNull TextView tvDescription,
      @NonNull TextView tvFeedback, @NonNull TextView tvStatus, @NonNull TextView tvSuggestion,
      @NonNull TextView tvTitle, @NonNull View viewDivider, @NonNull View viewScaleIndicator,
      @NonNull View viewTitleDot) {
    this.rootView = rootView;
    this.layoutScaleBar = layoutScaleBar;
    this.layoutScaleSegments = layoutScaleSegments;
    this.layoutScaleThresholds = layoutScaleThresholds;
    this.layoutStatusCard = layoutStatusCard;
    this.layoutSuggestionCard = layoutSuggestionCard;
    this.tvDescription = tvDescription;
    this.tvFeedback = tvFeedback;
    this.tvStatus = tvStatus;
    this.tvSuggestion = tvSuggestion;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
    this.viewScaleIndicator = viewScaleIndicator;
    this.viewTitleDot = viewTitleDot;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWeightMetricDetailSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the three-argument form is the only one that
    // adds the view anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWeightMetricDetailSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, lets the inflater build layout params for the root; the view is
    // attached only by the addView below.
    View root = inflater.inflate(R.layout.item_weight_metric_detail_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWeightMetricDetailSectionBinding bind(@NonNull View rootView) {
    // On the first missing child, break out with its id so it can be reported.
    int id;
    // Thirteen lookups run in a fixed order; with view_divider and view_title_dot both absent, the
    // block breaks at view_divider and view_title_dot is never queried.
    missingId: {
      id = R.id.layout_scale_bar;
      FrameLayout layoutScaleBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutScaleBar == null) {
        break missingId;
      }

      id = R.id.layout_scale_segments;
      LinearLayout layoutScaleSegments = ViewBindings.findChildViewById(rootView, id);
      if (layoutScaleSegments == null) {
        break missingId;
      }

      id = R.id.layout_scale_thresholds;
      FrameLayout layoutScaleThresholds = ViewBindings.findChildViewById(rootView, id);
      if (layoutScaleThresholds == null) {
        break missingId;
      }

      id = R.id.layout_status_card;
      LinearLayout layoutStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusCard == null) {
        break missingId;
      }

      id = R.id.layout_suggestion_card;
      LinearLayout layoutSuggestionCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestionCard == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_suggestion;
      TextView tvSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestion == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      // findChildViewById is generic, so it returns the plain View type asked for here without a
      // cast.
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_scale_indicator;
      View viewScaleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewScaleIndicator == null) {
        break missingId;
      }

      id = R.id.view_title_dot;
      View viewTitleDot = ViewBindings.findChildViewById(rootView, id);
      if (viewTitleDot == null) {
        break missingId;
      }

      // All thirteen references are non-null at this point; the ConstraintLayout cast throws
      // ClassCastException for any other root type.
      return new ItemWeightMetricDetailSectionBinding((ConstraintLayout) rootView, layoutScaleBar,
          layoutScaleSegments, layoutScaleThresholds, layoutStatusCard, layoutSuggestionCard,
          tvDescription, tvFeedback, tvStatus, tvSuggestion, tvTitle, viewDivider,
          viewScaleIndicator, viewTitleDot);
    }
    // id still holds the value assigned just before the failed lookup, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

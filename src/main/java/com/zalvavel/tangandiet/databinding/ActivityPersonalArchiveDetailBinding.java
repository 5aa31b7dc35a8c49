/*
 * Wraps the activity_personal_archive_detail layout, which has a scroll container, cards, row
 * containers and value/unit/label text pairs, in an object of typed references. inflate feeds the
 * inflated root to bind. bind looks up thirteen ids in a fixed order and wraps the title bar in
 * its own binding. It throws on the first id it cannot find, so an instance exists only when all
 * thirteen views were present. The fields are final and keep pointing at the same views for the
 * object's whole life.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityPersonalArchiveDetailBinding implements ViewBinding {
  /**
   * The ConstraintLayout that bind received; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as LinearLayout, so the view under card_completeness must be one, or bind fails with
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout cardCompleteness;

  @NonNull
  public final LinearLayout cardDetail;

  @NonNull
  public final LinearLayout cardFreshness;

  /**
   * Nested binding built from the view with id cl_title; its own children are reached through it.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutComplete;

  @NonNull
  public final LinearLayout layoutRows;

  /**
   * The view under scroll_content must be a NestedScrollView. The other views are found by
   * searching under the root view, not inside this field.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  /**
   * Label, unit and value for completeness are three separate TextViews, each checked and stored
   * on its own.
   */
  @NonNull
  public final TextView tvCompletenessLabel;

  @NonNull
  public final TextView tvCompletenessUnit;

  @NonNull
  public final TextView tvCompletenessValue;

  @NonNull
  public final TextView tvFreshnessLabel;

  @NonNull
  public final TextView tvFreshnessUnit;

  @NonNull
  public final TextView tvFreshnessValue;

  /**
   * Private; bind passes the root plus thirteen references, each already checked against null.
   */
  private ActivityPersonalArchiveDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardCompleteness, @NonNull LinearLayout cardDetail,
      @NonNull LinearLayout cardFreshness, @NonNull TitleBarBlackBinding clTitle,
      @NonNull LinearLayout layoutComplete, @NonNull LinearLayout layoutRows,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvCompletenessLabel,
      @NonNull TextView tvCompletenessUnit, @NonNull TextView tvCompletenessValue,
      @NonNull TextView tvFreshnessLabel, @NonNull TextView tvFreshnessUnit,
      @NonNull TextView tvFreshnessValue) {
    this.rootView = rootView;
    this.cardCompleteness = cardCompleteness;
    this.cardDetail = cardDetail;
    this.cardFreshness = cardFreshness;
    this.clTitle = clTitle;
    this.layoutComplete = layoutComplete;
    this.layoutRows = layoutRows;
    this.scrollContent = scrollContent;
    this.tvCompletenessLabel = tvCompletenessLabel;
    this.tvCompletenessUnit = tvCompletenessUnit;
    this.tvCompletenessValue = tvCompletenessValue;
    this.tvFreshnessLabel = tvFreshnessLabel;
    this.tvFreshnessUnit = tvFreshnessUnit;
    this.tvFreshnessValue = tvFreshnessValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPersonalArchiveDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPersonalArchiveDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params because attachToRoot is false. The root is
    // attached below when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_personal_archive_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPersonalArchiveDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in this order. If card_freshness and scroll_content are both absent, the message
      // names card_freshness, since it comes first.
      id = R.id.card_completeness;
      LinearLayout cardCompleteness = ViewBindings.findChildViewById(rootView, id);
      if (cardCompleteness == null) {
        break missingId;
      }

      id = R.id.card_detail;
      LinearLayout cardDetail = ViewBindings.findChildViewById(rootView, id);
      if (cardDetail == null) {
        break missingId;
      }

      id = R.id.card_freshness;
      LinearLayout cardFreshness = ViewBindings.findChildViewById(rootView, id);
      if (cardFreshness == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar is wrapped in its own binding before the remaining ten ids are checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_complete;
      LinearLayout layoutComplete = ViewBindings.findChildViewById(rootView, id);
      if (layoutComplete == null) {
        break missingId;
      }

      id = R.id.layout_rows;
      LinearLayout layoutRows = ViewBindings.findChildViewById(rootView, id);
      if (layoutRows == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // The generic lookup result is cast to NestedScrollView on assignment. A view of another
      // type here throws ClassCastException rather than reaching the null check.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_completeness_label;
      TextView tvCompletenessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletenessLabel == null) {
        break missingId;
      }

      id = R.id.tv_completeness_unit;
      TextView tvCompletenessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletenessUnit == null) {
        break missingId;
      }

      id = R.id.tv_completeness_value;
      TextView tvCompletenessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvCompletenessValue == null) {
        break missingId;
      }

      id = R.id.tv_freshness_label;
      TextView tvFreshnessLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFreshnessLabel == null) {
        break missingId;
      }

      id = R.id.tv_freshness_unit;
      TextView tvFreshnessUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFreshnessUnit == null) {
        break missingId;
      }

      id = R.id.tv_freshness_value;
      // Last lookup, so its absence is reported only when every earlier id was found.
      TextView tvFreshnessValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFreshnessValue == null) {
        break missingId;
      }

      // The root is cast only after all lookups pass. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new ActivityPersonalArchiveDetailBinding((ConstraintLayout) rootView, cardCompleteness,
          cardDetail, cardFreshness, binding_clTitle, layoutComplete, layoutRows, scrollContent,
          tvCompletenessLabel, tvCompletenessUnit, tvCompletenessValue, tvFreshnessLabel,
          tvFreshnessUnit, tvFreshnessValue);
    }
    // Only a break reaches this line, with id still holding the failed lookup. Its
    // package:id/entry name completes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

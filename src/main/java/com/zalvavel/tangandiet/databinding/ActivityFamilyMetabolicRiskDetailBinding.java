/*
 * Holds typed references to the views of the activity_family_metabolic_risk_detail layout so
 * callers can reach them without repeated id lookups. Both inflate methods build the layout and
 * pass its root to bind. bind finds each required view by id below that root and builds the
 * holder, and getRoot hands the root back for use as the screen's content. If any required view is
 * absent, binding stops with an exception that names its id.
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

public final class ActivityFamilyMetabolicRiskDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutMembers;

  @NonNull
  public final LinearLayout layoutProgress;

  @NonNull
  public final LinearLayout layoutSummary;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvBucketLegend;

  @NonNull
  public final TextView tvRecordedSummary;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded;
   * this is why each field can be marked non-null.
   */
  private ActivityFamilyMetabolicRiskDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout layoutMembers,
      @NonNull LinearLayout layoutProgress, @NonNull LinearLayout layoutSummary,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvBucketLegend,
      @NonNull TextView tvRecordedSummary) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutMembers = layoutMembers;
    this.layoutProgress = layoutProgress;
    this.layoutSummary = layoutSummary;
    this.scrollContent = scrollContent;
    this.tvBucketLegend = tvBucketLegend;
    this.tvRecordedSummary = tvRecordedSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyMetabolicRiskDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyMetabolicRiskDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_metabolic_risk_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyMetabolicRiskDetailBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // id is set before each lookup, so after a break it still holds the id that failed. For
    // example, if layout_progress is absent, the first two lookups succeed and the block exits
    // with id equal to R.id.layout_progress.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title bar is found as a plain View and then wrapped by its own binding's bind.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_members;
      LinearLayout layoutMembers = ViewBindings.findChildViewById(rootView, id);
      if (layoutMembers == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      LinearLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.layout_summary;
      LinearLayout layoutSummary = ViewBindings.findChildViewById(rootView, id);
      if (layoutSummary == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_bucket_legend;
      TextView tvBucketLegend = ViewBindings.findChildViewById(rootView, id);
      if (tvBucketLegend == null) {
        break missingId;
      }

      id = R.id.tv_recorded_summary;
      TextView tvRecordedSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordedSummary == null) {
        break missingId;
      }

      // Reached only when all seven lookups have found their views.
      return new ActivityFamilyMetabolicRiskDetailBinding((ConstraintLayout) rootView,
          binding_clTitle, layoutMembers, layoutProgress, layoutSummary, scrollContent,
          tvBucketLegend, tvRecordedSummary);
    }
    // getResourceName turns the int id into its readable package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

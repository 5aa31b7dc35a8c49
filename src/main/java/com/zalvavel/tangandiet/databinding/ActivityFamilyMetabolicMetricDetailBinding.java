/*
 * Gives typed handles to the views of the family metabolic metric detail layout. inflate builds
 * the tree from R.layout.activity_family_metabolic_metric_detail and passes its root to bind. bind
 * looks up seven required children in a fixed order, starting with the cl_title title bar, and
 * throws on the first one absent. The title bar is exposed as a nested TitleBarBlackBinding, while
 * the three LinearLayout containers, the NestedScrollView and two text views are exposed as found.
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

public final class ActivityFamilyMetabolicMetricDetailBinding implements ViewBinding {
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

  private ActivityFamilyMetabolicMetricDetailBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityFamilyMetabolicMetricDetailBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Overload for a detached root: no parent is used and nothing is attached, so the caller must
    // place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyMetabolicMetricDetailBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attachToParent is true, so the returned view is the
    // layout root; a non-null parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_family_metabolic_metric_detail, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyMetabolicMetricDetailBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in `id`.
    int id;
    missingId: {
      // cl_title comes first here, so a layout missing both the title bar and layout_members
      // reports cl_title.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Builds the nested binding as soon as the view is found, before the remaining lookups.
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

      // Reached only after all seven lookups succeed; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ActivityFamilyMetabolicMetricDetailBinding((ConstraintLayout) rootView,
          binding_clTitle, layoutMembers, layoutProgress, layoutSummary, scrollContent,
          tvBucketLegend, tvRecordedSummary);
    }
    // For example, a missing tv_bucket_legend yields com.zalvavel.tangandiet:id/tv_bucket_legend
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

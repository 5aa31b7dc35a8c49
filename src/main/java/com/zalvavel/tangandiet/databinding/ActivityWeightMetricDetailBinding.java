/*
 * Binds the activity_weight_metric_detail layout, exposing a NestedScrollView and a
 * HorizontalScrollView, two LinearLayout containers under layout_sections and layout_tabs, a plain
 * View under view_tab_indicator, and the title bar as a nested TitleBarBlackBinding. The inflate
 * overloads produce the root view and pass it to bind. bind resolves the six children in order,
 * starting with cl_title, and either returns a fully populated binding or throws a
 * NullPointerException naming the first id not found.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityWeightMetricDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutSections;

  @NonNull
  public final LinearLayout layoutTabs;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final HorizontalScrollView scrollTabs;

  /**
   * Because this is declared as a plain View, any view type under view_tab_indicator satisfies the
   * lookup; only its absence makes bind fail.
   */
  @NonNull
  public final View viewTabIndicator;

  private ActivityWeightMetricDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout layoutSections,
      @NonNull LinearLayout layoutTabs, @NonNull NestedScrollView scrollContent,
      @NonNull HorizontalScrollView scrollTabs, @NonNull View viewTabIndicator) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutSections = layoutSections;
    this.layoutTabs = layoutTabs;
    this.scrollContent = scrollContent;
    this.scrollTabs = scrollTabs;
    this.viewTabIndicator = viewTabIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWeightMetricDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), so the root is neither attached nor given parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWeightMetricDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching happens only through the addView branch, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_weight_metric_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWeightMetricDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be reported by name.
    int id;
    missingId: {
      // cl_title is looked up first here, so a layout missing it reports cl_title even if other
      // ids are also absent.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Wrapping happens before the remaining lookups, so TitleBarBlackBinding.bind is called even
      // when a later view is missing.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_sections;
      LinearLayout layoutSections = ViewBindings.findChildViewById(rootView, id);
      if (layoutSections == null) {
        break missingId;
      }

      id = R.id.layout_tabs;
      LinearLayout layoutTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabs == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // scroll_content must be a NestedScrollView or a subclass; a plain ScrollView there would
      // throw ClassCastException instead of the missing-view error.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.scroll_tabs;
      HorizontalScrollView scrollTabs = ViewBindings.findChildViewById(rootView, id);
      if (scrollTabs == null) {
        break missingId;
      }

      id = R.id.view_tab_indicator;
      View viewTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewTabIndicator == null) {
        break missingId;
      }

      // All six lookups succeeded; the root cast requires the layout's top view to be a
      // ConstraintLayout.
      return new ActivityWeightMetricDetailBinding((ConstraintLayout) rootView, binding_clTitle,
          layoutSections, layoutTabs, scrollContent, scrollTabs, viewTabIndicator);
    }
    // Example: if scroll_tabs is missing, id still holds R.id.scroll_tabs when the block is left,
    // since the assignment for view_tab_indicator is never reached.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

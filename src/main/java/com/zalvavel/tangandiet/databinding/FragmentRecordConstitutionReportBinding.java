/*
 * Holds final references to the views of the fragment_record_constitution_report layout, so
 * callers need no repeated id lookups. Both inflate overloads build the view tree and hand its
 * root to bind. bind resolves each required child id in a fixed order, wraps the layout_empty
 * child in its own nested binding, and passes everything to the private constructor. Any absent id
 * stops the lookups and raises a NullPointerException naming that id, so a returned instance never
 * has a missing view.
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
import androidx.viewpager2.widget.ViewPager2;

import com.zalvavel.tangandiet.R;

public final class FragmentRecordConstitutionReportBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; bind casts the root to
   * ConstraintLayout, which is why getRoot can return that narrower type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Wraps the included layout_empty view in its own binding, so its children are reached through
   * this nested object instead of through a bare View.
   */
  @NonNull
  public final LayoutConstitutionReportEmptyBinding layoutEmpty;

  @NonNull
  public final LinearLayout layoutReport;

  @NonNull
  public final FrameLayout layoutSubTabContainer;

  @NonNull
  public final LinearLayout layoutSubTabs;

  @NonNull
  public final TextView tvReportDisclaimer;

  @NonNull
  public final TextView tvSubTabAdvice;

  @NonNull
  public final TextView tvSubTabAnalysis;

  @NonNull
  public final TextView tvSubTabOrgan;

  @NonNull
  public final TextView tvSubTabTongue;

  @NonNull
  public final View viewSubTabIndicator;

  @NonNull
  public final ViewPager2 vpConstitutionContent;

  /**
   * Private, so instances come only from bind, which calls it only after every lookup has found
   * its view; the constructor itself only stores the arguments.
   */
  private FragmentRecordConstitutionReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutConstitutionReportEmptyBinding layoutEmpty,
      @NonNull LinearLayout layoutReport, @NonNull FrameLayout layoutSubTabContainer,
      @NonNull LinearLayout layoutSubTabs,
      @NonNull TextView tvReportDisclaimer, @NonNull TextView tvSubTabAdvice,
      @NonNull TextView tvSubTabAnalysis, @NonNull TextView tvSubTabOrgan,
      @NonNull TextView tvSubTabTongue, @NonNull View viewSubTabIndicator,
      @NonNull ViewPager2 vpConstitutionContent) {
    this.rootView = rootView;
    this.layoutEmpty = layoutEmpty;
    this.layoutReport = layoutReport;
    this.layoutSubTabContainer = layoutSubTabContainer;
    this.layoutSubTabs = layoutSubTabs;
    this.tvReportDisclaimer = tvReportDisclaimer;
    this.tvSubTabAdvice = tvSubTabAdvice;
    this.tvSubTabAnalysis = tvSubTabAnalysis;
    this.tvSubTabOrgan = tvSubTabOrgan;
    this.tvSubTabTongue = tvSubTabTongue;
    this.viewSubTabIndicator = viewSubTabIndicator;
    this.vpConstitutionContent = vpConstitutionContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false, so the root is left detached and its layout_ attributes have
   * no parent from which to create layout params.
   */
  @NonNull
  public static FragmentRecordConstitutionReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordConstitutionReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and attaches by hand below, so the inflater returns
    // this layout's own root rather than the parent; the parent is still passed so the root gets
    // layout params from it.
    View root = inflater.inflate(R.layout.fragment_record_constitution_report, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordConstitutionReportBinding bind(@NonNull View rootView) {
    // Set before every lookup, so after a break it still holds the id that was not found; control
    // leaves the block before any later lookup could overwrite it.
    int id;
    // The label and the String of the same name below live in separate Java namespaces and do not
    // clash; breaking out of this block is the only way to reach the throw.
    missingId: {
      id = R.id.layout_empty;
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it raises propagates before
      // layout_report is checked.
      LayoutConstitutionReportEmptyBinding binding_layoutEmpty = LayoutConstitutionReportEmptyBinding.bind(layoutEmpty);

      id = R.id.layout_report;
      LinearLayout layoutReport = ViewBindings.findChildViewById(rootView, id);
      if (layoutReport == null) {
        break missingId;
      }

      id = R.id.layout_sub_tab_container;
      FrameLayout layoutSubTabContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubTabContainer == null) {
        break missingId;
      }

      id = R.id.layout_sub_tabs;
      LinearLayout layoutSubTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutSubTabs == null) {
        break missingId;
      }

      id = R.id.tv_report_disclaimer;
      TextView tvReportDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvReportDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_sub_tab_advice;
      TextView tvSubTabAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTabAdvice == null) {
        break missingId;
      }

      id = R.id.tv_sub_tab_analysis;
      TextView tvSubTabAnalysis = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTabAnalysis == null) {
        break missingId;
      }

      id = R.id.tv_sub_tab_organ;
      TextView tvSubTabOrgan = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTabOrgan == null) {
        break missingId;
      }

      id = R.id.tv_sub_tab_tongue;
      TextView tvSubTabTongue = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTabTongue == null) {
        break missingId;
      }

      id = R.id.view_sub_tab_indicator;
      View viewSubTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewSubTabIndicator == null) {
        break missingId;
      }

      id = R.id.vp_constitution_content;
      ViewPager2 vpConstitutionContent = ViewBindings.findChildViewById(rootView, id);
      if (vpConstitutionContent == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with a ClassCastException even when every child was found.
      return new FragmentRecordConstitutionReportBinding((ConstraintLayout) rootView,
          binding_layoutEmpty, layoutReport, layoutSubTabContainer, layoutSubTabs, tvReportDisclaimer,
          tvSubTabAdvice, tvSubTabAnalysis, tvSubTabOrgan, tvSubTabTongue, viewSubTabIndicator,
          vpConstitutionContent);
    }
    // Example: if tv_sub_tab_advice is absent, the checks from layout_empty through
    // tv_report_disclaimer pass, the advice lookup breaks out, and the message ends with that id's
    // package-qualified resource name; vp_constitution_content and the other later ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

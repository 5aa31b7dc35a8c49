/*
 * Binds the personalize family header layout, a LinearLayout root holding a horizontally scrolling
 * member tab row, a progress card, an expand button, several texts and a progress fill view.
 * Callers either inflate the layout or pass an existing tree to bind. bind checks nine ids in
 * order and builds the instance only when all are present; otherwise it throws naming the first
 * absent id. The object keeps only final references, so it has no state beyond the views it wraps.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutPersonalizeFamilyHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A TextView field; any TextView subclass placed under btn_family_expand satisfies the lookup.
   */
  @NonNull
  public final TextView btnFamilyExpand;

  /**
   * Typed as LinearLayout, so the view carrying layout_family_member_tabs must be a LinearLayout
   * or a subclass of it.
   */
  @NonNull
  public final LinearLayout layoutFamilyMemberTabs;

  @NonNull
  public final LinearLayout layoutFamilyProgressCard;

  @NonNull
  public final HorizontalScrollView scrollFamilyMemberTabs;

  @NonNull
  public final TextView tvFamilyCollected;

  @NonNull
  public final TextView tvFamilyProgressTip;

  @NonNull
  public final TextView tvFamilyProgressTitle;

  @NonNull
  public final TextView tvFamilyProgressValue;

  /**
   * Plain View type, so any view class under view_family_progress_fill passes the lookup.
   */
  @NonNull
  public final View viewFamilyProgressFill;

  private LayoutPersonalizeFamilyHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnFamilyExpand, @NonNull LinearLayout layoutFamilyMemberTabs,
      @NonNull LinearLayout layoutFamilyProgressCard,
      @NonNull HorizontalScrollView scrollFamilyMemberTabs, @NonNull TextView tvFamilyCollected,
      @NonNull TextView tvFamilyProgressTip, @NonNull TextView tvFamilyProgressTitle,
      @NonNull TextView tvFamilyProgressValue, @NonNull View viewFamilyProgressFill) {
    this.rootView = rootView;
    this.btnFamilyExpand = btnFamilyExpand;
    this.layoutFamilyMemberTabs = layoutFamilyMemberTabs;
    this.layoutFamilyProgressCard = layoutFamilyProgressCard;
    this.scrollFamilyMemberTabs = scrollFamilyMemberTabs;
    this.tvFamilyCollected = tvFamilyCollected;
    this.tvFamilyProgressTip = tvFamilyProgressTip;
    this.tvFamilyProgressTitle = tvFamilyProgressTitle;
    this.tvFamilyProgressValue = tvFamilyProgressValue;
    this.viewFamilyProgressFill = viewFamilyProgressFill;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPersonalizeFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPersonalizeFamilyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as this layout's root; parent, if given, supplies
    // layout params, and addView attaches only when asked, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_personalize_family_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPersonalizeFamilyHeaderBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_family_expand;
      // findChildViewById searches below rootView and returns null when no descendant has the id,
      // which sends control to the throw after the block.
      TextView btnFamilyExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnFamilyExpand == null) {
        break missingId;
      }

      id = R.id.layout_family_member_tabs;
      LinearLayout layoutFamilyMemberTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyMemberTabs == null) {
        break missingId;
      }

      id = R.id.layout_family_progress_card;
      LinearLayout layoutFamilyProgressCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyProgressCard == null) {
        break missingId;
      }

      id = R.id.scroll_family_member_tabs;
      // The generic lookup casts to HorizontalScrollView, so a different class under this id
      // throws ClassCastException instead of reporting a missing view.
      HorizontalScrollView scrollFamilyMemberTabs = ViewBindings.findChildViewById(rootView, id);
      if (scrollFamilyMemberTabs == null) {
        break missingId;
      }

      id = R.id.tv_family_collected;
      TextView tvFamilyCollected = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyCollected == null) {
        break missingId;
      }

      id = R.id.tv_family_progress_tip;
      TextView tvFamilyProgressTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyProgressTip == null) {
        break missingId;
      }

      id = R.id.tv_family_progress_title;
      TextView tvFamilyProgressTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyProgressTitle == null) {
        break missingId;
      }

      id = R.id.tv_family_progress_value;
      TextView tvFamilyProgressValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyProgressValue == null) {
        break missingId;
      }

      id = R.id.view_family_progress_fill;
      View viewFamilyProgressFill = ViewBindings.findChildViewById(rootView, id);
      if (viewFamilyProgressFill == null) {
        break missingId;
      }

      // Five TextView parameters sit side by side, so misordered arguments would compile silently;
      // keep them in the constructor's order. The cast requires a LinearLayout root.
      return new LayoutPersonalizeFamilyHeaderBinding((LinearLayout) rootView, btnFamilyExpand,
          layoutFamilyMemberTabs, layoutFamilyProgressCard, scrollFamilyMemberTabs,
          tvFamilyCollected, tvFamilyProgressTip, tvFamilyProgressTitle, tvFamilyProgressValue,
          viewFamilyProgressFill);
    }
    // Example: with tv_family_progress_tip and view_family_progress_fill both missing, the sixth
    // check breaks first, so the message names package:id/tv_family_progress_tip and the fill view
    // is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

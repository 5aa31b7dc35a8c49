/*
 * Binds view_personalize_bubble_card, whose inflated content is attached straight into a parent
 * the caller supplies. inflate attaches the layout to parent and then binds parent itself, so
 * getRoot returns that parent as a plain View. bind searches for thirteen views by id in a fixed
 * order and throws with the resource name of the first one it cannot find. Unlike the other
 * bindings here, it has no parentless inflate and no attach flag.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zalvavel.tangandiet.R;

/**
 * View binding for {@link R.layout#view_personalize_bubble_card}.
 */
public final class ViewPersonalizeBubbleCardBinding implements ViewBinding {
  /**
   * Typed View, not a layout class, because it is whatever view bind was called with; through
   * inflate it is the caller's container.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout btnTogglePanel;

  /**
   * FlexboxLayout comes from the flexbox library; the assignment in bind fails with
   * ClassCastException if flex_bubbles is declared as another class.
   */
  @NonNull
  public final FlexboxLayout flexBubbles;

  @NonNull
  public final ImageView ivToggleChevron;

  @NonNull
  public final FrameLayout layoutBubbleClip;

  @NonNull
  public final LinearLayout layoutBubblePanel;

  @NonNull
  public final LinearLayout layoutFooter;

  @NonNull
  public final FrameLayout layoutFooterExtra;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvCollected;

  @NonNull
  public final TextView tvDegreeTitle;

  @NonNull
  public final TextView tvExecHint;

  @NonNull
  public final TextView tvProgressPercent;

  @NonNull
  public final TextView tvTogglePanel;

  private ViewPersonalizeBubbleCardBinding(@NonNull View rootView,
      @NonNull LinearLayout btnTogglePanel, @NonNull FlexboxLayout flexBubbles,
      @NonNull ImageView ivToggleChevron, @NonNull FrameLayout layoutBubbleClip,
      @NonNull LinearLayout layoutBubblePanel, @NonNull LinearLayout layoutFooter,
      @NonNull FrameLayout layoutFooterExtra, @NonNull ProgressBar progressBar,
      @NonNull TextView tvCollected, @NonNull TextView tvDegreeTitle,
      @NonNull TextView tvExecHint, @NonNull TextView tvProgressPercent,
      @NonNull TextView tvTogglePanel) {
    this.rootView = rootView;
    this.btnTogglePanel = btnTogglePanel;
    this.flexBubbles = flexBubbles;
    this.ivToggleChevron = ivToggleChevron;
    this.layoutBubbleClip = layoutBubbleClip;
    this.layoutBubblePanel = layoutBubblePanel;
    this.layoutFooter = layoutFooter;
    this.layoutFooterExtra = layoutFooterExtra;
    this.progressBar = progressBar;
    this.tvCollected = tvCollected;
    this.tvDegreeTitle = tvDegreeTitle;
    this.tvExecHint = tvExecHint;
    this.tvProgressPercent = tvProgressPercent;
    this.tvTogglePanel = tvTogglePanel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPersonalizeBubbleCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at runtime, so this check fails fast with a
    // message naming the argument before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent at once, so the caller
    // cannot defer attachment.
    inflater.inflate(R.layout.view_personalize_bubble_card, parent);
    // parent is bound, not the inflated result, so the lookups search all of parent; a view with a
    // matching id that parent already held can be the one bound.
    return bind(parent);
  }

  @NonNull
  public static ViewPersonalizeBubbleCardBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_toggle_panel;
      LinearLayout btnTogglePanel = ViewBindings.findChildViewById(rootView, id);
      if (btnTogglePanel == null) {
        break missingId;
      }

      id = R.id.flex_bubbles;
      FlexboxLayout flexBubbles = ViewBindings.findChildViewById(rootView, id);
      if (flexBubbles == null) {
        break missingId;
      }

      id = R.id.iv_toggle_chevron;
      ImageView ivToggleChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivToggleChevron == null) {
        break missingId;
      }

      id = R.id.layout_bubble_clip;
      FrameLayout layoutBubbleClip = ViewBindings.findChildViewById(rootView, id);
      if (layoutBubbleClip == null) {
        break missingId;
      }

      id = R.id.layout_bubble_panel;
      LinearLayout layoutBubblePanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutBubblePanel == null) {
        break missingId;
      }

      id = R.id.layout_footer;
      LinearLayout layoutFooter = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooter == null) {
        break missingId;
      }

      id = R.id.layout_footer_extra;
      FrameLayout layoutFooterExtra = ViewBindings.findChildViewById(rootView, id);
      if (layoutFooterExtra == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_collected;
      TextView tvCollected = ViewBindings.findChildViewById(rootView, id);
      if (tvCollected == null) {
        break missingId;
      }

      id = R.id.tv_degree_title;
      TextView tvDegreeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDegreeTitle == null) {
        break missingId;
      }

      id = R.id.tv_exec_hint;
      TextView tvExecHint = ViewBindings.findChildViewById(rootView, id);
      if (tvExecHint == null) {
        break missingId;
      }

      id = R.id.tv_progress_percent;
      TextView tvProgressPercent = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressPercent == null) {
        break missingId;
      }

      id = R.id.tv_toggle_panel;
      TextView tvTogglePanel = ViewBindings.findChildViewById(rootView, id);
      if (tvTogglePanel == null) {
        break missingId;
      }

      // rootView is kept as given, with no cast, so bind accepts any view; a view without these
      // children fails at the first lookup instead.
      return new ViewPersonalizeBubbleCardBinding(rootView, btnTogglePanel, flexBubbles,
          ivToggleChevron, layoutBubbleClip, layoutBubblePanel, layoutFooter, layoutFooterExtra,
          progressBar, tvCollected, tvDegreeTitle, tvExecHint, tvProgressPercent, tvTogglePanel);
    }
    // Lookups run in alphabetical order of the ids; e.g. a parent holding everything except
    // tv_exec_hint passes ten checks, reports tv_exec_hint, and never looks for
    // tv_progress_percent or tv_toggle_panel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the activity_message_center layout into a typed holder of its views. inflate builds the
 * view tree and passes its root to bind. bind looks up each required child by ID and creates the
 * binding only when every one is found. The instance keeps the root ConstraintLayout, a nested
 * title bar binding, a chip row inside a horizontal scroller, the message RecyclerView and the
 * empty-state views. A layout that lacks any of these views fails inside bind, not later when a
 * field is used.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityMessageCenterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the nested binding built from the view found under cl_title, not that view itself, so
   * the title bar's own children are reached through it.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final LinearLayout layoutChips;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final RecyclerView rvMessages;

  @NonNull
  public final HorizontalScrollView scrollChips;

  @NonNull
  public final TextView tvEmpty;

  /**
   * Private, so only bind creates instances, and bind checks every view for null first.
   */
  private ActivityMessageCenterBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout layoutChips,
      @NonNull LinearLayout layoutEmpty, @NonNull RecyclerView rvMessages,
      @NonNull HorizontalScrollView scrollChips, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.layoutChips = layoutChips;
    this.layoutEmpty = layoutEmpty;
    this.rvMessages = rvMessages;
    this.scrollChips = scrollChips;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the root take its layout params from parent,
    // and it returns the inflated root rather than parent, which is what bind needs.
    View root = inflater.inflate(R.layout.activity_message_center, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageCenterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the first missing view. For
    // example, if layout_chips is absent, id still holds R.id.layout_chips and the message ends
    // with its id/layout_chips resource name.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.layout_chips;
      LinearLayout layoutChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutChips == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.rv_messages;
      RecyclerView rvMessages = ViewBindings.findChildViewById(rootView, id);
      if (rvMessages == null) {
        break missingId;
      }

      id = R.id.scroll_chips;
      HorizontalScrollView scrollChips = ViewBindings.findChildViewById(rootView, id);
      if (scrollChips == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMessageCenterBinding((ConstraintLayout) rootView, binding_clTitle,
          layoutChips, layoutEmpty, rvMessages, scrollChips, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

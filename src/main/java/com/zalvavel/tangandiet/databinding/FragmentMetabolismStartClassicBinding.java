/*
 * Gives typed, null-checked access to the views of the fragment_metabolism_start_classic layout.
 * Either inflate overload builds the layout and passes its root to bind. Bind looks up each
 * required id beneath that root, wraps the title bar in its own binding, and then calls the
 * private constructor. The first missing id aborts with a NullPointerException that names that
 * resource.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class FragmentMetabolismStartClassicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivDiagram;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutDiagram;

  /**
   * tvBadge is an ImageView, so callers set images on it; TextView methods such as setText are not
   * available.
   */
  @NonNull
  public final ImageView tvBadge;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvClassicTitle;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvLabelLeft;

  @NonNull
  public final TextView tvLabelRight;

  /**
   * Private, so every instance comes from bind with all views already found. Arguments are
   * positional and several share a type, so their order must match the fields.
   */
  private FragmentMetabolismStartClassicBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivDiagram,
      @NonNull LinearLayout layoutBottom, @NonNull FrameLayout layoutDiagram,
      @NonNull ImageView tvBadge, @NonNull TextView tvBottom, @NonNull TextView tvClassicTitle,
      @NonNull TextView tvDisclaimer, @NonNull TextView tvLabelLeft,
      @NonNull TextView tvLabelRight) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivDiagram = ivDiagram;
    this.layoutBottom = layoutBottom;
    this.layoutDiagram = layoutDiagram;
    this.tvBadge = tvBadge;
    this.tvBottom = tvBottom;
    this.tvClassicTitle = tvClassicTitle;
    this.tvDisclaimer = tvDisclaimer;
    this.tvLabelLeft = tvLabelLeft;
    this.tvLabelRight = tvLabelRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMetabolismStartClassicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetabolismStartClassicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching, when asked for, happens
    // in the next step, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_metabolism_start_classic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMetabolismStartClassicBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title view is wrapped into TitleBarBlackBinding, and clTitle stores that nested
      // binding rather than the view.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_diagram;
      ImageView ivDiagram = ViewBindings.findChildViewById(rootView, id);
      if (ivDiagram == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_diagram;
      FrameLayout layoutDiagram = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiagram == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      // The view found under tv_badge must be an ImageView, or this assignment throws
      // ClassCastException.
      ImageView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_classic_title;
      TextView tvClassicTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvClassicTitle == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_label_left;
      TextView tvLabelLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelLeft == null) {
        break missingId;
      }

      id = R.id.tv_label_right;
      TextView tvLabelRight = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelRight == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even when every id was found.
      return new FragmentMetabolismStartClassicBinding((ConstraintLayout) rootView,
          binding_clTitle, ivDiagram, layoutBottom, layoutDiagram, tvBadge, tvBottom,
          tvClassicTitle, tvDisclaimer, tvLabelLeft, tvLabelRight);
    }
    // Reached only through a break, with id holding the missing id. Checks run in alphabetical
    // order of id name, so if tv_label_left and tv_label_right are both absent, the message names
    // tv_label_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

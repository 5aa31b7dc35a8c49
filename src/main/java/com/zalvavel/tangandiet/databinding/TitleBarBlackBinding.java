/*
 * Holds typed references to the five child views of the title_bar_black layout plus its
 * ConstraintLayout root. The inflate overloads create the layout and hand it to bind, which looks
 * up each required view by id. bind either builds the binding or throws naming the first id it
 * could not find. Each instance keeps the views it captured for its whole lifetime.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * View binding for {@link R.layout#title_bar_black}.
 */
public final class TitleBarBlackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivBarInfo;

  @NonNull
  public final LinearLayout layoutTitleCenter;

  @NonNull
  public final TextView tvBarTitle;

  @NonNull
  public final TextView tvRight;

  private TitleBarBlackBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivBarInfo, @NonNull LinearLayout layoutTitleCenter,
      @NonNull TextView tvBarTitle, @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivBarInfo = ivBarInfo;
    this.layoutTitleCenter = layoutTitleCenter;
    this.tvBarTitle = tvBarTitle;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and stays detached until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; the literal false stops it
    // from attaching, and addView below attaches only on request, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.title_bar_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarBlackBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_bar_info;
      ImageView ivBarInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivBarInfo == null) {
        break missingId;
      }

      id = R.id.layout_title_center;
      LinearLayout layoutTitleCenter = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleCenter == null) {
        break missingId;
      }

      id = R.id.tv_bar_title;
      TextView tvBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBarTitle == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException unless
      // the bound view is a ConstraintLayout.
      return new TitleBarBlackBinding((ConstraintLayout) rootView, ivBack, ivBarInfo,
          layoutTitleCenter, tvBarTitle, tvRight);
    }
    // id still holds the first id whose lookup returned null; e.g. if iv_back is found but
    // iv_bar_info is not, the message names iv_bar_info and the remaining three views are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

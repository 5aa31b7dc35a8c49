/*
 * Maps the item_pic_left layout, a ConstraintLayout root, to four typed fields: one ImageView and
 * three TextViews. Both inflate overloads funnel into bind, which checks iv_right, tv_emoji_left,
 * tv_subtitle and tv_title in that order and constructs the binding only when all four resolve, so
 * a returned binding has no null field.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemPicLeftBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvEmojiLeft;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemPicLeftBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivRight,
      @NonNull TextView tvEmojiLeft, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.tvEmojiLeft = tvEmojiLeft;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPicLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate; the caller attaches getRoot() later and must supply its
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pic_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicLeftBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Four checks share one failure path through the labeled break; since id tracks the current
    // lookup, a layout lacking both tv_subtitle and tv_title reports tv_subtitle, the earlier one.
    missingId: {
      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tv_emoji_left;
      TextView tvEmojiLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvEmojiLeft == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast assumes the root type; any other root throws ClassCastException
      // here.
      return new ItemPicLeftBinding((ConstraintLayout) rootView, ivRight, tvEmojiLeft, tvSubtitle,
          tvTitle);
    }
    // Reached only by a break; getResourceName yields the package:id/entry form of the failed id
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

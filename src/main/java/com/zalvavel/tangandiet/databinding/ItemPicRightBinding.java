/*
 * Binds the item_pic_right layout: a ConstraintLayout root with three TextViews, tvEmojiRight,
 * tvSubtitle and tvTitle, and no ImageView. Inflate builds the tree and delegates to bind, which
 * resolves the three children in order and either returns the binding or throws naming the first
 * absent view.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemPicRightBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEmojiRight;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  private ItemPicRightBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEmojiRight, @NonNull TextView tvSubtitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvEmojiRight = tvEmojiRight;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Exposes the root as a ConstraintLayout rather than a plain View.
    return rootView;
  }

  @NonNull
  public static ItemPicRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPicRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater's return value the new root; the parent, if any, only
    // supplies layout params until addView attaches the root, and a null parent with a true flag
    // throws there.
    View root = inflater.inflate(R.layout.item_pic_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPicRightBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // With tv_emoji_right present but tv_subtitle absent, id holds R.id.tv_subtitle at the break
    // and the message names it; tv_title is never looked up.
    missingId: {
      id = R.id.tv_emoji_right;
      TextView tvEmojiRight = ViewBindings.findChildViewById(rootView, id);
      if (tvEmojiRight == null) {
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

      return new ItemPicRightBinding((ConstraintLayout) rootView, tvEmojiRight, tvSubtitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the two TextViews, tvBadge and tvChip, of the item_personalize_bubble_chip
 * layout under its FrameLayout root. Inflating and binding are split so bind can also wrap a tree
 * inflated by other means; either way bind verifies both views exist before the constructor runs.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemPersonalizeBubbleChipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvChip;

  private ItemPersonalizeBubbleChipBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvBadge, @NonNull TextView tvChip) {
    this.rootView = rootView;
    this.tvBadge = tvBadge;
    this.tvChip = tvChip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalizeBubbleChipBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached and its root carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalizeBubbleChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personalize_bubble_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalizeBubbleChipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // tv_badge is checked before tv_chip, so a layout lacking both reports tv_badge.
      id = R.id.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_chip;
      TextView tvChip = ViewBindings.findChildViewById(rootView, id);
      if (tvChip == null) {
        break missingId;
      }

      // Reached only when both lookups return non-null views; the FrameLayout cast fails with
      // ClassCastException if the root is of another type.
      return new ItemPersonalizeBubbleChipBinding((FrameLayout) rootView, tvBadge, tvChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

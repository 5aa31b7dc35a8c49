/*
 * Binds the item_message_chip layout, a FrameLayout root holding two required text views. It
 * inflates the layout and passes the root to bind, which looks up both views by id and throws a
 * NullPointerException naming the first one absent.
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

public final class ItemMessageChipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvChip;

  /**
   * Private, so the only way to get an instance is bind, which has confirmed both text views
   * exist.
   */
  private ItemMessageChipBinding(@NonNull FrameLayout rootView, @NonNull TextView tvBadge,
      @NonNull TextView tvChip) {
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
  public static ItemMessageChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageChipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the chip's own root. When attachToParent is true, the
    // chip is added afterwards and parent must not be null.
    View root = inflater.inflate(R.layout.item_message_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageChipBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // tv_badge is checked before tv_chip, so if both are missing the exception names tv_badge.
    // Whenever a break leaves this block, id holds the id of the failed lookup.
    missingId: {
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

      // Throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ItemMessageChipBinding((FrameLayout) rootView, tvBadge, tvChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

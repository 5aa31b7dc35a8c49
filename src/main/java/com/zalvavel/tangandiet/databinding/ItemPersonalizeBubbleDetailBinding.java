/*
 * Binds the item_personalize_bubble_detail layout, whose FrameLayout root holds a single
 * FlexboxLayout exposed as flexTags. Inflate builds the tree and defers to bind, which looks up
 * that one child and throws if it is absent.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zalvavel.tangandiet.R;

public final class ItemPersonalizeBubbleDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FlexboxLayout flexTags;

  private ItemPersonalizeBubbleDetailBinding(@NonNull FrameLayout rootView,
      @NonNull FlexboxLayout flexTags) {
    this.rootView = rootView;
    this.flexTags = flexTags;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPersonalizeBubbleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag yield a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPersonalizeBubbleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_personalize_bubble_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPersonalizeBubbleDetailBinding bind(@NonNull View rootView) {
    // With only one required view, a plain if replaces the labeled block used for several lookups;
    // the failure is the same NullPointerException, naming flex_tags via getResourceName.
    int id = R.id.flex_tags;
    FlexboxLayout flexTags = ViewBindings.findChildViewById(rootView, id);
    if (flexTags == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ItemPersonalizeBubbleDetailBinding((FrameLayout) rootView, flexTags);
  }
}

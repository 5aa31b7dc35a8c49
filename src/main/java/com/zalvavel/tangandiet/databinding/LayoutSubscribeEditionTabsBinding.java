/*
 * Binds a row of three edition tab text views, large family, personal and small family, under a
 * LinearLayout root. inflate creates the tree and passes it to bind. bind requires all three text
 * views and throws naming the first one that is missing.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class LayoutSubscribeEditionTabsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEditionLargeFamily;

  @NonNull
  public final TextView tvEditionPersonal;

  @NonNull
  public final TextView tvEditionSmallFamily;

  private LayoutSubscribeEditionTabsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEditionLargeFamily, @NonNull TextView tvEditionPersonal,
      @NonNull TextView tvEditionSmallFamily) {
    this.rootView = rootView;
    this.tvEditionLargeFamily = tvEditionLargeFamily;
    this.tvEditionPersonal = tvEditionPersonal;
    this.tvEditionSmallFamily = tvEditionSmallFamily;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSubscribeEditionTabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSubscribeEditionTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. When attachToParent is true, the root is added to parent
    // afterwards, so parent must be non-null in that case.
    View root = inflater.inflate(R.layout.layout_subscribe_edition_tabs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSubscribeEditionTabsBinding bind(@NonNull View rootView) {
    // Every lookup breaks to the shared error path below when its view is missing.
    int id;
    // The lookup order is large family, personal, small family, which is alphabetical by ID rather
    // than the order shown on screen. A missing-view error names whichever of them comes first in
    // this sequence.
    missingId: {
      id = R.id.tv_edition_large_family;
      TextView tvEditionLargeFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvEditionLargeFamily == null) {
        break missingId;
      }

      id = R.id.tv_edition_personal;
      TextView tvEditionPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tvEditionPersonal == null) {
        break missingId;
      }

      id = R.id.tv_edition_small_family;
      TextView tvEditionSmallFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvEditionSmallFamily == null) {
        break missingId;
      }

      // Every argument has passed its null check by this point. The cast of the root to
      // LinearLayout is the only remaining way for bind to fail.
      return new LayoutSubscribeEditionTabsBinding((LinearLayout) rootView, tvEditionLargeFamily,
          tvEditionPersonal, tvEditionSmallFamily);
    }
    // Shares the message format of the other bindings. getResourceName gives the package:type/name
    // string for the failed ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Builds a typed handle for a layout whose root is a ConstraintLayout holding one required
 * TextView, either by inflating the layout or by wrapping an existing view tree; both inflate
 * paths end in bind, which looks up the child once.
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

public final class ItemRecipeFeedbackTagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFeedbackTag;

  private ItemRecipeFeedbackTagBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFeedbackTag) {
    this.rootView = rootView;
    this.tvFeedbackTag = tvFeedbackTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeFeedbackTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeFeedbackTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached and then added by hand, so a true attachToParent
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recipe_feedback_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeFeedbackTagBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block past the return, and id still holds the
    // searched id for the error message.
    missingId: {
      id = R.id.tv_feedback_tag;
      TextView tvFeedbackTag = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackTag == null) {
        break missingId;
      }

      // The cast assumes the passed view is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ItemRecipeFeedbackTagBinding((ConstraintLayout) rootView, tvFeedbackTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

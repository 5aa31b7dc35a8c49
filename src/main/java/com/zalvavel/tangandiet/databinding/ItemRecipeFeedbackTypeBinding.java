/*
 * Binds the item_recipe_feedback_type layout, which shows one feedback type as a radio image
 * beside a type label. bind takes the root as the item container and looks up the radio image and
 * label beneath it; the inflate methods only create the view and delegate to bind.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemRecipeFeedbackTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout itemType;

  @NonNull
  public final ImageView ivRadio;

  @NonNull
  public final TextView tvType;

  private ItemRecipeFeedbackTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemType, @NonNull ImageView ivRadio, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.itemType = itemType;
    this.ivRadio = ivRadio;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeFeedbackTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recipe_feedback_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeFeedbackTypeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      // The item container is the root view cast directly, before any lookup, so a root of another
      // type fails with ClassCastException before a missing child could be reported.
      LinearLayout itemType = (LinearLayout) rootView;

      id = R.id.iv_radio;
      // The generic lookup casts to ImageView at this assignment, so a view with this id but
      // another type throws ClassCastException instead of taking the missing path.
      ImageView ivRadio = ViewBindings.findChildViewById(rootView, id);
      if (ivRadio == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      return new ItemRecipeFeedbackTypeBinding((LinearLayout) rootView, itemType, ivRadio, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_message_family_change_row layout, a LinearLayout root with three required text
 * views: tvLabel, tvNewValue and tvOldValue. Both inflate overloads end in bind, which searches
 * for each child by id and builds the binding only when all three exist. Otherwise it throws a
 * NullPointerException carrying the resource name of the first missing id.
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

public final class ItemMessageFamilyChangeRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final TextView tvNewValue;

  @NonNull
  public final TextView tvOldValue;

  /**
   * Private; bind is the sole caller and passes only views it found.
   */
  private ItemMessageFamilyChangeRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvLabel, @NonNull TextView tvNewValue, @NonNull TextView tvOldValue) {
    this.rootView = rootView;
    this.tvLabel = tvLabel;
    this.tvNewValue = tvNewValue;
    this.tvOldValue = tvOldValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMessageFamilyChangeRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMessageFamilyChangeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only for layout params. Attaching is done by addView below, so bind
    // always gets the row root; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_message_family_change_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMessageFamilyChangeRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run tv_label, tv_new_value, tv_old_value. After a break, id holds the one that
    // failed, for example R.id.tv_new_value when tv_label exists but tv_new_value does not.
    missingId: {
      id = R.id.tv_label;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = R.id.tv_new_value;
      TextView tvNewValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNewValue == null) {
        break missingId;
      }

      id = R.id.tv_old_value;
      TextView tvOldValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOldValue == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new ItemMessageFamilyChangeRowBinding((LinearLayout) rootView, tvLabel, tvNewValue,
          tvOldValue);
    }
    // Converts the failing id into its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the three child views of the item_metabolism_risk_row layout together
 * with its ConstraintLayout root. Inflate builds the view tree and passes its root to bind, which
 * finds each child by id, throws if any is absent, and otherwise calls the private constructor;
 * bind also accepts a tree inflated by other means. All fields are final, so a binding stays tied
 * to one tree.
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

public final class ItemMetabolismRiskRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivRiskItemIcon;

  @NonNull
  public final TextView tvRiskItemDesc;

  @NonNull
  public final TextView tvRiskItemTitle;

  private ItemMetabolismRiskRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivRiskItemIcon, @NonNull TextView tvRiskItemDesc,
      @NonNull TextView tvRiskItemTitle) {
    this.rootView = rootView;
    this.ivRiskItemIcon = ivRiskItemIcon;
    this.tvRiskItemDesc = tvRiskItemDesc;
    this.tvRiskItemTitle = tvRiskItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMetabolismRiskRowBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater does not apply the root's layout_ attributes, so whoever
    // adds getRoot() to a container must give it layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMetabolismRiskRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false because an attached inflate returns the parent, not the new
    // root that bind needs; the parent only supplies layout params here, and a true flag with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_metabolism_risk_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMetabolismRiskRowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the lookup being tried, so breaking out names the first absent view: with no
    // tv_risk_item_desc, the icon check passes, the break fires and the message ends in
    // id/tv_risk_item_desc.
    missingId: {
      id = R.id.iv_risk_item_icon;
      ImageView ivRiskItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRiskItemIcon == null) {
        break missingId;
      }

      id = R.id.tv_risk_item_desc;
      TextView tvRiskItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskItemDesc == null) {
        break missingId;
      }

      id = R.id.tv_risk_item_title;
      TextView tvRiskItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskItemTitle == null) {
        break missingId;
      }

      return new ItemMetabolismRiskRowBinding((ConstraintLayout) rootView, ivRiskItemIcon,
          tvRiskItemDesc, tvRiskItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

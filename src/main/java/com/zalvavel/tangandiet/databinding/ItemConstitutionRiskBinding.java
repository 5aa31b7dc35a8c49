/*
 * Wraps an inflated item_constitution_risk layout, whose root is a LinearLayout, and exposes its
 * icon container, icon image and three text views as fields. Either inflate overload turns the
 * layout resource into a view tree and hands it to bind. bind can also be called on a view
 * inflated elsewhere. It finds each required child by ID and builds the holder through the private
 * constructor. All six references are fixed at construction, so callers read them directly and
 * never look them up again.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ItemConstitutionRiskBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flRiskIcon;

  @NonNull
  public final ImageView ivRiskIcon;

  @NonNull
  public final TextView tvRiskDesc;

  @NonNull
  public final TextView tvRiskLevel;

  @NonNull
  public final TextView tvRiskName;

  /**
   * Only bind calls this, after every lookup has succeeded, so no field is ever null.
   */
  private ItemConstitutionRiskBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flRiskIcon, @NonNull ImageView ivRiskIcon,
      @NonNull TextView tvRiskDesc, @NonNull TextView tvRiskLevel, @NonNull TextView tvRiskName) {
    this.rootView = rootView;
    this.flRiskIcon = flRiskIcon;
    this.ivRiskIcon = ivRiskIcon;
    this.tvRiskDesc = tvRiskDesc;
    this.tvRiskLevel = tvRiskLevel;
    this.tvRiskName = tvRiskName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemConstitutionRiskBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent supplies layout params, and the caller
    // must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemConstitutionRiskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so root is the item's own top view rather than the
    // parent, and the parent only shapes its layout params. Passing attachToParent as true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_constitution_risk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemConstitutionRiskBinding bind(@NonNull View rootView) {
    // On a missing view, break out with id holding the ID that was not found.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first gap. For example, if fl_risk_icon is
      // found but iv_risk_icon is not, id still holds R.id.iv_risk_icon when the block is left.
      id = R.id.fl_risk_icon;
      FrameLayout flRiskIcon = ViewBindings.findChildViewById(rootView, id);
      if (flRiskIcon == null) {
        break missingId;
      }

      id = R.id.iv_risk_icon;
      ImageView ivRiskIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRiskIcon == null) {
        break missingId;
      }

      id = R.id.tv_risk_desc;
      TextView tvRiskDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskDesc == null) {
        break missingId;
      }

      id = R.id.tv_risk_level;
      TextView tvRiskLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskLevel == null) {
        break missingId;
      }

      id = R.id.tv_risk_name;
      TextView tvRiskName = ViewBindings.findChildViewById(rootView, id);
      if (tvRiskName == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ItemConstitutionRiskBinding((LinearLayout) rootView, flRiskIcon, ivRiskIcon,
          tvRiskDesc, tvRiskLevel, tvRiskName);
    }
    // getResourceName turns the numeric ID into package:id/entry form, so the message names the
    // view, for example ending in id/iv_risk_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_launch_campaign layout to two ImageViews: the campaign image and a close icon,
 * with no text or buttons. inflate inflates the layout and hands the root to bind, and bind can
 * also wrap an existing root. Any image and click handling is left to the caller; the binding only
 * holds the two view references once both are confirmed present.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class DialogLaunchCampaignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Empty or showing whatever the layout defines until the caller loads an image into it.
   */
  @NonNull
  public final ImageView ivCampaignImage;

  @NonNull
  public final ImageView ivClose;

  private DialogLaunchCampaignBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCampaignImage, @NonNull ImageView ivClose) {
    this.rootView = rootView;
    this.ivCampaignImage = ivCampaignImage;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLaunchCampaignBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLaunchCampaignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater and the addView below attaches on request, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_launch_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLaunchCampaignBinding bind(@NonNull View rootView) {
    int id;
    // Two lookups in order; if iv_campaign_image is missing, iv_close is never checked and the
    // exception names iv_campaign_image.
    missingId: {
      id = R.id.iv_campaign_image;
      ImageView ivCampaignImage = ViewBindings.findChildViewById(rootView, id);
      if (ivCampaignImage == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      return new DialogLaunchCampaignBinding((ConstraintLayout) rootView, ivCampaignImage, ivClose);
    }
    // id still holds the ID that was not found, which getResourceName turns into readable text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_profile_avatar_camera layout: a ConstraintLayout root with a white title bar
 * include, a CameraX PreviewView, two image controls and the layout holding them. Inflation feeds
 * bind. bind checks cl_title, iv_flip, iv_shutter, layout_controls and preview_view in that order
 * and builds the holder only when all of them exist.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

public final class ActivityProfileAvatarCameraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding produced by TitleBarWhiteBinding.bind from the cl_title view, not the raw view.
   */
  @NonNull
  public final TitleBarWhiteBinding clTitle;

  @NonNull
  public final ImageView ivFlip;

  @NonNull
  public final ImageView ivShutter;

  @NonNull
  public final LinearLayout layoutControls;

  /**
   * CameraX view that displays a preview stream; this holder only locates it and does not start
   * any camera.
   */
  @NonNull
  public final PreviewView previewView;

  private ActivityProfileAvatarCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarWhiteBinding clTitle, @NonNull ImageView ivFlip,
      @NonNull ImageView ivShutter, @NonNull LinearLayout layoutControls,
      @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.ivFlip = ivFlip;
    this.ivShutter = ivShutter;
    this.layoutControls = layoutControls;
    this.previewView = previewView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileAvatarCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileAvatarCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, when given, only supplies layout params at inflation. Attaching is a separate
    // addView step that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_profile_avatar_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileAvatarCameraBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    // On a break, id names the first view not found. For example, it holds R.id.preview_view if
    // only the preview is missing, and the code after the block reports it.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarWhiteBinding binding_clTitle = TitleBarWhiteBinding.bind(clTitle);

      id = R.id.iv_flip;
      ImageView ivFlip = ViewBindings.findChildViewById(rootView, id);
      if (ivFlip == null) {
        break missingId;
      }

      id = R.id.iv_shutter;
      ImageView ivShutter = ViewBindings.findChildViewById(rootView, id);
      if (ivShutter == null) {
        break missingId;
      }

      id = R.id.layout_controls;
      LinearLayout layoutControls = ViewBindings.findChildViewById(rootView, id);
      if (layoutControls == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws.
      return new ActivityProfileAvatarCameraBinding((ConstraintLayout) rootView, binding_clTitle,
          ivFlip, ivShutter, layoutControls, previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

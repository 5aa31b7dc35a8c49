/*
 * Exposes the views of view_inspection_dialog_photo: seven children found by id, plus the root,
 * which is reachable through getRoot and as layoutPrivacyImage. inflate builds the layout and
 * passes it to bind. bind checks the children in a fixed order and stops at the first missing one,
 * throwing with its resource name. Its ids match those of ViewConstitutionPrivacyImageBinding,
 * except that layout_photo_frame is absent and layout_error_overlay and tv_error_message are
 * added.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalvavel.tangandiet.R;

/**
 * View binding for {@link R.layout#view_inspection_dialog_photo}.
 */
public final class ViewInspectionDialogPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivPrivacyBadge;

  @NonNull
  public final LinearLayout layoutClickHint;

  /**
   * Typed as LinearLayout; if the layout declares another class under layout_error_overlay, the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutErrorOverlay;

  @NonNull
  public final MaterialCardView layoutPhotoInner;

  /**
   * Same object as rootView, taken from the root in bind rather than searched for.
   */
  @NonNull
  public final ConstraintLayout layoutPrivacyImage;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final View viewBlurOverlay;

  private ViewInspectionDialogPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivPrivacyBadge,
      @NonNull LinearLayout layoutClickHint, @NonNull LinearLayout layoutErrorOverlay,
      @NonNull MaterialCardView layoutPhotoInner, @NonNull ConstraintLayout layoutPrivacyImage,
      @NonNull TextView tvErrorMessage, @NonNull View viewBlurOverlay) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.ivPrivacyBadge = ivPrivacyBadge;
    this.layoutClickHint = layoutClickHint;
    this.layoutErrorOverlay = layoutErrorOverlay;
    this.layoutPhotoInner = layoutPhotoInner;
    this.layoutPrivacyImage = layoutPrivacyImage;
    this.tvErrorMessage = tvErrorMessage;
    this.viewBlurOverlay = viewBlurOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInspectionDialogPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInspectionDialogPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; addView below attaches on request and then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.view_inspection_dialog_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInspectionDialogPhotoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_privacy_badge;
      ImageView ivPrivacyBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivPrivacyBadge == null) {
        break missingId;
      }

      id = R.id.layout_click_hint;
      LinearLayout layoutClickHint = ViewBindings.findChildViewById(rootView, id);
      if (layoutClickHint == null) {
        break missingId;
      }

      id = R.id.layout_error_overlay;
      LinearLayout layoutErrorOverlay = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorOverlay == null) {
        break missingId;
      }

      id = R.id.layout_photo_inner;
      MaterialCardView layoutPhotoInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoInner == null) {
        break missingId;
      }

      // The child lookups start below the root, so this field is the root cast directly; id is
      // left unchanged because nothing can come back null here.
      ConstraintLayout layoutPrivacyImage = (ConstraintLayout) rootView;

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
        break missingId;
      }

      id = R.id.view_blur_overlay;
      View viewBlurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewBlurOverlay == null) {
        break missingId;
      }

      return new ViewInspectionDialogPhotoBinding((ConstraintLayout) rootView, ivPhoto,
          ivPrivacyBadge, layoutClickHint, layoutErrorOverlay, layoutPhotoInner,
          layoutPrivacyImage, tvErrorMessage, viewBlurOverlay);
    }
    // id names the first failed lookup; e.g. if only tv_error_message is absent, five lookups
    // succeed, id is tv_error_message when the block is left, and view_blur_overlay is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

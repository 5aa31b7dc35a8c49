/*
 * Gives typed access to the views of view_constitution_privacy_image. inflate builds the layout
 * and passes it to bind, which looks up six child views by id in a fixed order and throws naming
 * the first one missing. The root is also exposed as a named field, so getRoot and
 * layoutPrivacyImage return the same ConstraintLayout.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.zalvavel.tangandiet.R;

/**
 * View binding for {@link R.layout#view_constitution_privacy_image}.
 */
public final class ViewConstitutionPrivacyImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivPrivacyBadge;

  @NonNull
  public final LinearLayout layoutClickHint;

  @NonNull
  public final ConstraintLayout layoutPhotoFrame;

  @NonNull
  public final MaterialCardView layoutPhotoInner;

  /**
   * Same object as rootView; bind assigns it from the root itself rather than searching for it.
   */
  @NonNull
  public final ConstraintLayout layoutPrivacyImage;

  @NonNull
  public final View viewBlurOverlay;

  private ViewConstitutionPrivacyImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivPrivacyBadge,
      @NonNull LinearLayout layoutClickHint, @NonNull ConstraintLayout layoutPhotoFrame,
      @NonNull MaterialCardView layoutPhotoInner, @NonNull ConstraintLayout layoutPrivacyImage,
      @NonNull View viewBlurOverlay) {
    this.rootView = rootView;
    this.ivPhoto = ivPhoto;
    this.ivPrivacyBadge = ivPrivacyBadge;
    this.layoutClickHint = layoutClickHint;
    this.layoutPhotoFrame = layoutPhotoFrame;
    this.layoutPhotoInner = layoutPhotoInner;
    this.layoutPrivacyImage = layoutPrivacyImage;
    this.viewBlurOverlay = viewBlurOverlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewConstitutionPrivacyImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no container layout params and stays detached until the caller adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewConstitutionPrivacyImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only so layout params can be built; the inflater never attaches here, and
    // addView below runs only on request, so a null parent with attachToParent true fails on that
    // call.
    View root = inflater.inflate(R.layout.view_constitution_privacy_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewConstitutionPrivacyImageBinding bind(@NonNull View rootView) {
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

      id = R.id.layout_photo_frame;
      ConstraintLayout layoutPhotoFrame = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoFrame == null) {
        break missingId;
      }

      id = R.id.layout_photo_inner;
      MaterialCardView layoutPhotoInner = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhotoInner == null) {
        break missingId;
      }

      // The child lookups do not examine the root, so this field is taken by casting the root
      // directly; a root that is not a ConstraintLayout fails here with a ClassCastException.
      ConstraintLayout layoutPrivacyImage = (ConstraintLayout) rootView;

      id = R.id.view_blur_overlay;
      View viewBlurOverlay = ViewBindings.findChildViewById(rootView, id);
      if (viewBlurOverlay == null) {
        break missingId;
      }

      return new ViewConstitutionPrivacyImageBinding((ConstraintLayout) rootView, ivPhoto,
          ivPrivacyBadge, layoutClickHint, layoutPhotoFrame, layoutPhotoInner, layoutPrivacyImage,
          viewBlurOverlay);
    }
    // id is the first id whose lookup returned null; e.g. with the photo and badge present but
    // layout_click_hint absent, the message names layout_click_hint and the remaining three
    // lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

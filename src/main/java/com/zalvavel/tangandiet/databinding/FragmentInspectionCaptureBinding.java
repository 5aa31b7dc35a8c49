/*
 * Binds the fragment_inspection_capture layout: a camera PreviewView, a CaptureGuideMaskView
 * overlay, control icons, a guide tag and three tip texts, each kept as a typed, non-null field.
 * Either inflate method inflates the layout detached and hands its root to bind, which can also be
 * called directly on an existing view. bind resolves the ids one after another in a fixed order.
 * It builds the instance only if every id is present, otherwise it throws a NullPointerException
 * naming the first absent id. The title bar is wrapped in a TitleBarWhiteBinding.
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
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.inspection.view.CaptureGuideMaskView;

public final class FragmentInspectionCaptureBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the supplied root to ConstraintLayout, so another root class
   * fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding built from the title-bar child view by TitleBarWhiteBinding.bind.
   */
  @NonNull
  public final TitleBarWhiteBinding clTitle;

  /**
   * Custom view class: the lookup casts to CaptureGuideMaskView, so the layout must declare that
   * exact class (or a subclass) under guide_mask_view.
   */
  @NonNull
  public final CaptureGuideMaskView guideMaskView;

  @NonNull
  public final ImageView ivFlip;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivHint;

  @NonNull
  public final ImageView ivShutter;

  @NonNull
  public final LinearLayout layoutControls;

  @NonNull
  public final FrameLayout layoutGuide;

  @NonNull
  public final LinearLayout layoutGuideTag;

  @NonNull
  public final LinearLayout layoutTips;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView tvGuideTag;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  @NonNull
  public final TextView tvTip3;

  /**
   * Parameter order must match the constructor call in bind. Assignment order is free because each
   * field is set exactly once.
   */
  private FragmentInspectionCaptureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarWhiteBinding clTitle, @NonNull CaptureGuideMaskView guideMaskView,
      @NonNull ImageView ivFlip, @NonNull ImageView ivGallery, @NonNull ImageView ivHint,
      @NonNull ImageView ivShutter, @NonNull LinearLayout layoutControls,
      @NonNull FrameLayout layoutGuide, @NonNull LinearLayout layoutGuideTag,
      @NonNull LinearLayout layoutTips, @NonNull PreviewView previewView,
      @NonNull TextView tvGuideTag, @NonNull TextView tvHint, @NonNull TextView tvTip1,
      @NonNull TextView tvTip2,
      @NonNull TextView tvTip3) {
    this.rootView = rootView;
    this.tvTip3 = tvTip3;
    this.clTitle = clTitle;
    this.guideMaskView = guideMaskView;
    this.ivFlip = ivFlip;
    this.ivGallery = ivGallery;
    this.ivHint = ivHint;
    this.ivShutter = ivShutter;
    this.layoutControls = layoutControls;
    this.layoutGuide = layoutGuide;
    this.layoutGuideTag = layoutGuideTag;
    this.layoutTips = layoutTips;
    this.previewView = previewView;
    this.tvGuideTag = tvGuideTag;
    this.tvHint = tvHint;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Produces a detached view tree, so the caller adds getRoot() to the hierarchy itself.
   */
  @NonNull
  public static FragmentInspectionCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInspectionCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the layout root, then attaches
    // manually below. The parent only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_inspection_capture, parent, false);
    // attachToParent true with a null parent calls addView on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInspectionCaptureBinding bind(@NonNull View rootView) {
    // Tracks the last id tried, so the exception message names the view whose lookup failed.
    int id;
    // Breaking from this labelled block bypasses the return and reaches the throw after it.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Binding the title bar here means its own missing children surface before any later id in
      // this method is checked.
      TitleBarWhiteBinding binding_clTitle = TitleBarWhiteBinding.bind(clTitle);

      id = R.id.guide_mask_view;
      CaptureGuideMaskView guideMaskView = ViewBindings.findChildViewById(rootView, id);
      if (guideMaskView == null) {
        break missingId;
      }

      id = R.id.iv_flip;
      ImageView ivFlip = ViewBindings.findChildViewById(rootView, id);
      if (ivFlip == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_hint;
      ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
      if (ivHint == null) {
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

      id = R.id.layout_guide;
      FrameLayout layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }

      id = R.id.layout_guide_tag;
      LinearLayout layoutGuideTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuideTag == null) {
        break missingId;
      }

      id = R.id.layout_tips;
      LinearLayout layoutTips = ViewBindings.findChildViewById(rootView, id);
      if (layoutTips == null) {
        break missingId;
      }

      id = R.id.preview_view;
      // PreviewView comes from the CameraX view library, so the layout must contain that class
      // under preview_view for the cast to succeed.
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.tv_guide_tag;
      TextView tvGuideTag = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTag == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_tip_1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tv_tip_2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      id = R.id.tv_tip_3;
      TextView tvTip3 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip3 == null) {
        break missingId;
      }

      // Reached only when all sixteen child lookups succeeded.
      return new FragmentInspectionCaptureBinding((ConstraintLayout) rootView, binding_clTitle,
          guideMaskView, ivFlip, ivGallery, ivHint, ivShutter, layoutControls, layoutGuide,
          layoutGuideTag, layoutTips, previewView, tvGuideTag, tvHint, tvTip1, tvTip2, tvTip3);
    }
    // Converts the numeric id to its resource name, for example
    // "com.zalvavel.tangandiet:id/tv_tip_2", so the failure is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

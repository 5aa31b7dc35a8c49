/*
 * Binds dialog_inspection_photo_preview. Its layout_photo element is exposed as a nested
 * ViewInspectionDialogPhotoBinding rather than a raw View, so callers reach that part's children
 * through layoutPhoto. It also exposes a FlexboxLayout, a NestedScrollView, a FrameLayout and a
 * LinearLayout alongside the text and image views. inflate produces the tree, and bind resolves
 * each id in order, builds the nested binding on the way, and creates the only instance through
 * the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;
import com.zalvavel.tangandiet.R;

public final class DialogInspectionPhotoPreviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivErrorGuide;

  @NonNull
  public final LinearLayout layoutErrorGuide;

  @NonNull
  public final FrameLayout layoutMiddle;

  /**
   * Holds a nested binding object, not a View; the included element's children are reached through
   * it.
   */
  @NonNull
  public final ViewInspectionDialogPhotoBinding layoutPhoto;

  /**
   * A FlexboxLayout from the flexbox library. Like the other fields, it is only located, and
   * nothing is added to it here.
   */
  @NonNull
  public final FlexboxLayout layoutSuccessTags;

  @NonNull
  public final NestedScrollView scrollSuccessTags;

  @NonNull
  public final TextView tvErrorGuideHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only caller, so every argument, including the nested binding, has already
   * been resolved.
   */
  private DialogInspectionPhotoPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAction, @NonNull ImageView ivClose, @NonNull ImageView ivErrorGuide,
      @NonNull LinearLayout layoutErrorGuide, @NonNull FrameLayout layoutMiddle,
      @NonNull ViewInspectionDialogPhotoBinding layoutPhoto,
      @NonNull FlexboxLayout layoutSuccessTags, @NonNull NestedScrollView scrollSuccessTags,
      @NonNull TextView tvErrorGuideHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.ivClose = ivClose;
    this.ivErrorGuide = ivErrorGuide;
    this.layoutErrorGuide = layoutErrorGuide;
    this.layoutMiddle = layoutMiddle;
    this.layoutPhoto = layoutPhoto;
    this.layoutSuccessTags = layoutSuccessTags;
    this.scrollSuccessTags = scrollSuccessTags;
    this.tvErrorGuideHint = tvErrorGuideHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInspectionPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInspectionPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root rather than the parent;
    // attaching happens separately, only on request.
    View root = inflater.inflate(R.layout.dialog_inspection_photo_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInspectionPhotoPreviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Ids are tried in field order. If iv_error_guide and tv_title are both absent, the break
    // happens at iv_error_guide, and only that name is reported.
    missingId: {
      id = R.id.btn_action;
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_error_guide;
      ImageView ivErrorGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivErrorGuide == null) {
        break missingId;
      }

      id = R.id.layout_error_guide;
      LinearLayout layoutErrorGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutErrorGuide == null) {
        break missingId;
      }

      id = R.id.layout_middle;
      FrameLayout layoutMiddle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMiddle == null) {
        break missingId;
      }

      id = R.id.layout_photo;
      // Looked up as a plain View first, so a missing element takes the same break path as every
      // other id before any nested bind is tried.
      View layoutPhoto = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoto == null) {
        break missingId;
      }
      // Built before the remaining ids are checked, so it is dropped if a later lookup breaks out.
      ViewInspectionDialogPhotoBinding binding_layoutPhoto = ViewInspectionDialogPhotoBinding.bind(layoutPhoto);

      id = R.id.layout_success_tags;
      FlexboxLayout layoutSuccessTags = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuccessTags == null) {
        break missingId;
      }

      id = R.id.scroll_success_tags;
      NestedScrollView scrollSuccessTags = ViewBindings.findChildViewById(rootView, id);
      if (scrollSuccessTags == null) {
        break missingId;
      }

      id = R.id.tv_error_guide_hint;
      TextView tvErrorGuideHint = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorGuideHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires the layout root to be a
      // ConstraintLayout.
      return new DialogInspectionPhotoPreviewBinding((ConstraintLayout) rootView, btnAction,
          ivClose, ivErrorGuide, layoutErrorGuide, layoutMiddle, binding_layoutPhoto,
          layoutSuccessTags, scrollSuccessTags, tvErrorGuideHint, tvTitle);
    }
    // Reports the first unresolved id in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

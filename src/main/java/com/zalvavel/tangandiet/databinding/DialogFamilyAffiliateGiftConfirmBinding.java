/*
 * Wraps the dialog_family_affiliate_gift_confirm layout, the largest binding here, with eleven
 * required child views under a ConstraintLayout root. These are cancel and confirm text views, a
 * close image, an admin and a member avatar image each with name and meta text views, and body and
 * title text views. inflate builds the tree and passes it to bind, which performs eleven lookups
 * in a fixed order. bind returns an instance only if every one succeeds, so every public field is
 * non-null once an instance exists. Filling in names, meta text and avatars is left to the caller.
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

public final class DialogFamilyAffiliateGiftConfirmBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnConfirm;

  /**
   * Admin and member views come in matching sets of avatar, name and meta, each found under its
   * own id.
   */
  @NonNull
  public final ImageView ivAdminAvatar;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivMemberAvatar;

  @NonNull
  public final TextView tvAdminMeta;

  @NonNull
  public final TextView tvAdminName;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvMemberMeta;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvTitle;

  /**
   * Argument order must match the order in which bind passes the found views; two TextViews
   * swapped here would compile but bind the wrong fields.
   */
  private DialogFamilyAffiliateGiftConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnCancel, @NonNull TextView btnConfirm, @NonNull ImageView ivAdminAvatar, @NonNull ImageView ivClose, @NonNull ImageView ivMemberAvatar, @NonNull TextView tvAdminMeta, @NonNull TextView tvAdminName, @NonNull TextView tvBody, @NonNull TextView tvMemberMeta, @NonNull TextView tvMemberName, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.ivAdminAvatar = ivAdminAvatar;
    this.ivClose = ivClose;
    this.ivMemberAvatar = ivMemberAvatar;
    this.tvAdminMeta = tvAdminMeta;
    this.tvAdminName = tvAdminName;
    this.tvBody = tvBody;
    this.tvMemberMeta = tvMemberMeta;
    this.tvMemberName = tvMemberName;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFamilyAffiliateGiftConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    // Two-argument defaults: null parent, no attachment, so the root has no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFamilyAffiliateGiftConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches through the inflater, so root is the layout's top element in both branches
    // below.
    View root = inflater.inflate(R.layout.dialog_family_affiliate_gift_confirm, parent, false);
    // Attaching needs a non-null parent; a null one makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFamilyAffiliateGiftConfirmBinding bind(@NonNull View rootView) {
    int id;
    // Each of the eleven steps sets id, looks up the view and breaks on null. After a break, id
    // identifies the first missing view in this order.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.iv_admin_avatar;
      ImageView ivAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminAvatar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_member_avatar;
      ImageView ivMemberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberAvatar == null) {
        break missingId;
      }

      // The admin text views are checked after all three image views, so a layout missing both
      // iv_member_avatar and tv_admin_meta reports iv_member_avatar.
      id = R.id.tv_admin_meta;
      TextView tvAdminMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminMeta == null) {
        break missingId;
      }

      id = R.id.tv_admin_name;
      TextView tvAdminName = ViewBindings.findChildViewById(rootView, id);
      if (tvAdminName == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_member_meta;
      TextView tvMemberMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberMeta == null) {
        break missingId;
      }

      // Example: with all earlier views present but tv_member_name absent, the block exits here
      // with id equal to R.id.tv_member_name, and tv_title is never searched.
      id = R.id.tv_member_name;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new DialogFamilyAffiliateGiftConfirmBinding((ConstraintLayout) rootView, btnCancel, btnConfirm, ivAdminAvatar, ivClose, ivMemberAvatar, tvAdminMeta, tvAdminName, tvBody, tvMemberMeta, tvMemberName, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message pairs the fixed prefix with the resource name resolved from id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

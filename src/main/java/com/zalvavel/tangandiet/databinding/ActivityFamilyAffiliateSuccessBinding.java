/*
 * Holds typed, non-null references to the child views of the activity_family_affiliate_success
 * layout, so callers can reach them without their own lookups. Either inflate overload builds the
 * view tree from that layout and hands its root to bind, and bind can also be called directly on a
 * tree that is already inflated. bind finds every required child by ID and wraps the cl_title
 * child in a TitleBarBlackBinding. Only after all of that does it call the private constructor, so
 * a returned binding never has an unset field. If a required child is absent, binding stops with a
 * NullPointerException that names that ID.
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

import com.zalvavel.tangandiet.R;

public final class ActivityFamilyAffiliateSuccessBinding implements ViewBinding {
  /**
   * The layout root is kept private and handed out only through getRoot. bind casts it to
   * ConstraintLayout, so the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBack;

  @NonNull
  public final TextView btnRevoke;

  /**
   * Unlike the other fields, this holds a nested binding for the cl_title child rather than the
   * view itself, and that child's own views are reached through it.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivAdminAvatar;

  @NonNull
  public final ImageView ivMemberAvatar;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final LinearLayout layoutCard;

  @NonNull
  public final TextView tvAdminMeta;

  @NonNull
  public final TextView tvAdminName;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvMemberMeta;

  @NonNull
  public final TextView tvMemberName;

  @NonNull
  public final TextView tvMembersCount;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * The constructor is private so that instances come only from bind, which has already found each
   * argument in the view tree.
   */
  private ActivityFamilyAffiliateSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnBack, @NonNull TextView btnRevoke, @NonNull TitleBarBlackBinding clTitle,
      @NonNull ImageView ivAdminAvatar, @NonNull ImageView ivMemberAvatar,
      @NonNull ImageView ivSuccess, @NonNull LinearLayout layoutBottom,
      @NonNull LinearLayout layoutCard, @NonNull TextView tvAdminMeta, @NonNull TextView tvAdminName,
      @NonNull TextView tvHeadline, @NonNull TextView tvMemberMeta, @NonNull TextView tvMemberName,
      @NonNull TextView tvMembersCount, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRevoke = btnRevoke;
    this.clTitle = clTitle;
    this.ivAdminAvatar = ivAdminAvatar;
    this.ivMemberAvatar = ivMemberAvatar;
    this.ivSuccess = ivSuccess;
    this.layoutBottom = layoutBottom;
    this.layoutCard = layoutCard;
    this.tvAdminMeta = tvAdminMeta;
    this.tvAdminName = tvAdminName;
    this.tvHeadline = tvHeadline;
    this.tvMemberMeta = tvMemberMeta;
    this.tvMemberName = tvMemberName;
    this.tvMembersCount = tvMembersCount;
    this.tvSubtitle = tvSubtitle;
  }

  /**
   * Returns the view that bind received, typed as ConstraintLayout rather than the plain View that
   * the ViewBinding interface declares.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no layout parameters from a
   * parent and the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityFamilyAffiliateSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and parent only supplies layout parameters for the
   * root. When attachToParent is true, the root is added here with addView, so that case needs a
   * non-null parent.
   */
  @NonNull
  public static ActivityFamilyAffiliateSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_family_affiliate_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attachment. If a child is missing, the exception is thrown even
    // though the root is already inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityFamilyAffiliateSuccessBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one breaks out to report its ID.
    int id;
    // Lookups run in alphabetical ID order, and when several children are missing only the first
    // in that order is reported. For example, if both btn_back and tv_subtitle are absent, the
    // message names btn_back.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches below rootView, not rootView itself, and the result takes the
      // type of the variable it is assigned to. A view of the wrong class under this ID therefore
      // fails with a ClassCastException, not with null.
      TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_revoke;
      TextView btnRevoke = ViewBindings.findChildViewById(rootView, id);
      if (btnRevoke == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested binding is built as soon as cl_title is found, before the remaining lookups, so
      // if TitleBarBlackBinding.bind throws, the later children are never checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_admin_avatar;
      ImageView ivAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAdminAvatar == null) {
        break missingId;
      }

      id = R.id.iv_member_avatar;
      ImageView ivMemberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberAvatar == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_card;
      LinearLayout layoutCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCard == null) {
        break missingId;
      }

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

      id = R.id.tv_headline;
      TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tv_member_meta;
      TextView tvMemberMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberMeta == null) {
        break missingId;
      }

      id = R.id.tv_member_name;
      TextView tvMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberName == null) {
        break missingId;
      }

      id = R.id.tv_members_count;
      TextView tvMembersCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMembersCount == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // This point is reached only when all fifteen children were found. The cast makes a root
      // that is not a ConstraintLayout fail here with a ClassCastException, even though every
      // lookup succeeded.
      return new ActivityFamilyAffiliateSuccessBinding((ConstraintLayout) rootView, btnBack,
          btnRevoke, binding_clTitle, ivAdminAvatar, ivMemberAvatar, ivSuccess, layoutBottom,
          layoutCard, tvAdminMeta, tvAdminName, tvHeadline, tvMemberMeta, tvMemberName,
          tvMembersCount, tvSubtitle);
    }
    // Reached only through a break, so id still names the view that was not found. The message
    // carries the full resource name, e.g. "com.zalvavel.tangandiet:id/btn_revoke".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

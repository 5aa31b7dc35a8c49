/*
 * Typed access to the member-edit layout: the root ConstraintLayout, the btnDelete ImageView, a
 * nested TitleBarBlackBinding, the row containers, the arrow icons and the TextViews. inflate
 * always inflates unattached, optionally adds the result to parent, and passes it to bind. bind
 * checks 23 ids in a fixed order within a labelled block and keeps the id being checked in id. The
 * first null lookup breaks out, and that id's resource name goes into the thrown
 * NullPointerException. The private constructor receives the views only when every one is found,
 * so every public field of a returned binding is non-null.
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

public final class ActivityArchiveMemberEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnDelete;

  /**
   * Built from the cl_title view by TitleBarBlackBinding.bind, so its children are reached through
   * this field.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * Held as a plain View, so bind only checks that divider_role exists, whatever its class.
   */
  @NonNull
  public final View dividerRole;

  @NonNull
  public final LinearLayout itemBirthYear;

  @NonNull
  public final LinearLayout itemGender;

  @NonNull
  public final LinearLayout itemHeight;

  @NonNull
  public final LinearLayout itemNickname;

  /**
   * Also a plain View, unlike the other item_ rows, which are typed LinearLayout; using
   * LinearLayout methods on it needs a cast.
   */
  @NonNull
  public final View itemRole;

  @NonNull
  public final LinearLayout itemWeight;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBirthYearArrow;

  @NonNull
  public final ImageView ivGenderArrow;

  @NonNull
  public final ImageView ivHeightArrow;

  @NonNull
  public final ImageView ivNicknameArrow;

  @NonNull
  public final ImageView ivRoleArrow;

  @NonNull
  public final ImageView ivWeightArrow;

  @NonNull
  public final TextView tvBirthYear;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvRoleBadge;

  @NonNull
  public final TextView tvWeight;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private ActivityArchiveMemberEditBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnDelete, @NonNull TitleBarBlackBinding clTitle, @NonNull View dividerRole, @NonNull LinearLayout itemBirthYear, @NonNull LinearLayout itemGender, @NonNull LinearLayout itemHeight, @NonNull LinearLayout itemNickname, @NonNull View itemRole, @NonNull LinearLayout itemWeight, @NonNull ImageView ivAvatar, @NonNull ImageView ivBirthYearArrow, @NonNull ImageView ivGenderArrow, @NonNull ImageView ivHeightArrow, @NonNull ImageView ivNicknameArrow, @NonNull ImageView ivRoleArrow, @NonNull ImageView ivWeightArrow, @NonNull TextView tvBirthYear, @NonNull TextView tvGender, @NonNull TextView tvHeight, @NonNull TextView tvNickname, @NonNull TextView tvRole, @NonNull TextView tvRoleBadge, @NonNull TextView tvWeight) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.clTitle = clTitle;
    this.dividerRole = dividerRole;
    this.itemBirthYear = itemBirthYear;
    this.itemGender = itemGender;
    this.itemHeight = itemHeight;
    this.itemNickname = itemNickname;
    this.itemRole = itemRole;
    this.itemWeight = itemWeight;
    this.ivAvatar = ivAvatar;
    this.ivBirthYearArrow = ivBirthYearArrow;
    this.ivGenderArrow = ivGenderArrow;
    this.ivHeightArrow = ivHeightArrow;
    this.ivNicknameArrow = ivNicknameArrow;
    this.ivRoleArrow = ivRoleArrow;
    this.ivWeightArrow = ivWeightArrow;
    this.tvBirthYear = tvBirthYear;
    this.tvGender = tvGender;
    this.tvHeight = tvHeight;
    this.tvNickname = tvNickname;
    this.tvRole = tvRole;
    this.tvRoleBadge = tvRoleBadge;
    this.tvWeight = tvWeight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityArchiveMemberEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityArchiveMemberEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false here whatever the caller asked, so inflate returns the layout root itself;
    // the optional attach follows separately.
    View root = inflater.inflate(R.layout.activity_archive_member_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityArchiveMemberEditBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress; at a break it names the missing view.
    int id;
    missingId: {
      // Lookups run in alphabetical order of id name, so when several views are absent, the first
      // in that order is reported.
      id = R.id.btn_delete;
      // The lookup result is cast to ImageView on assignment, so a view of another class fails
      // with ClassCastException rather than reaching the null check.
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested binding is built right after cl_title is found, before divider_role is checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.divider_role;
      View dividerRole = ViewBindings.findChildViewById(rootView, id);
      if (dividerRole == null) {
        break missingId;
      }

      id = R.id.item_birth_year;
      LinearLayout itemBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (itemBirthYear == null) {
        break missingId;
      }

      id = R.id.item_gender;
      LinearLayout itemGender = ViewBindings.findChildViewById(rootView, id);
      if (itemGender == null) {
        break missingId;
      }

      id = R.id.item_height;
      LinearLayout itemHeight = ViewBindings.findChildViewById(rootView, id);
      if (itemHeight == null) {
        break missingId;
      }

      id = R.id.item_nickname;
      LinearLayout itemNickname = ViewBindings.findChildViewById(rootView, id);
      if (itemNickname == null) {
        break missingId;
      }

      id = R.id.item_role;
      // Looked up as View, so this step fails only when item_role is absent.
      View itemRole = ViewBindings.findChildViewById(rootView, id);
      if (itemRole == null) {
        break missingId;
      }

      id = R.id.item_weight;
      LinearLayout itemWeight = ViewBindings.findChildViewById(rootView, id);
      if (itemWeight == null) {
        break missingId;
      }

      // The avatar comes next, followed by the six arrow icons, one per row: birth year, gender,
      // height, nickname, role, weight.
      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_birth_year_arrow;
      ImageView ivBirthYearArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivBirthYearArrow == null) {
        break missingId;
      }

      id = R.id.iv_gender_arrow;
      ImageView ivGenderArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGenderArrow == null) {
        break missingId;
      }

      id = R.id.iv_height_arrow;
      ImageView ivHeightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivHeightArrow == null) {
        break missingId;
      }

      id = R.id.iv_nickname_arrow;
      ImageView ivNicknameArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivNicknameArrow == null) {
        break missingId;
      }

      id = R.id.iv_role_arrow;
      ImageView ivRoleArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRoleArrow == null) {
        break missingId;
      }

      id = R.id.iv_weight_arrow;
      ImageView ivWeightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWeightArrow == null) {
        break missingId;
      }

      // The last seven lookups are TextViews, tv_birth_year through tv_weight.
      id = R.id.tv_birth_year;
      TextView tvBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthYear == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      // Example: a layout lacking only tv_role_badge passes the 21 earlier checks and breaks here
      // with id set to R.id.tv_role_badge.
      id = R.id.tv_role_badge;
      TextView tvRoleBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvRoleBadge == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed; casting rootView to ConstraintLayout throws
      // ClassCastException if bind was given a view of another class.
      return new ActivityArchiveMemberEditBinding((ConstraintLayout) rootView, btnDelete, binding_clTitle, dividerRole, itemBirthYear, itemGender, itemHeight, itemNickname, itemRole, itemWeight, ivAvatar, ivBirthYearArrow, ivGenderArrow, ivHeightArrow, ivNicknameArrow, ivRoleArrow, ivWeightArrow, tvBirthYear, tvGender, tvHeight, tvNickname, tvRole, tvRoleBadge, tvWeight);
    }
    // getResourceName gives the package:type/entry form, so the message ends with id/ plus the
    // missing view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a layout mismatch as a NullPointerException, never as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

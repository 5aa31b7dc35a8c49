/*
 * Binds the activity_profile layout: a ConstraintLayout root with a black title bar include, an
 * avatar area with two images, a profile card and five LinearLayout rows. It also holds text views
 * named for nickname, gender, birth year, height and weight, with units for height and weight.
 * Either inflate overload creates the tree and passes it to bind. bind resolves all seventeen
 * children in field declaration order, wrapping cl_title through TitleBarBlackBinding.bind. It
 * returns a holder only when none are missing, and the first missing id ends the search with a
 * NullPointerException naming it.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Immutable after construction: every field is final and is set once from the private constructor
 * called by bind.
 */
public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * The five item rows are bound as LinearLayout, so each matching view in the layout must be a
   * LinearLayout or a subclass. Otherwise the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout itemBirthYear;

  @NonNull
  public final LinearLayout itemGender;

  @NonNull
  public final LinearLayout itemHeight;

  @NonNull
  public final LinearLayout itemNickname;

  @NonNull
  public final LinearLayout itemWeight;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatarCamera;

  /**
   * layoutAvatar is a FrameLayout while the two avatar images are separate fields, so the holder
   * gives direct access to each without walking the frame's children.
   */
  @NonNull
  public final FrameLayout layoutAvatar;

  @NonNull
  public final LinearLayout layoutProfileCard;

  @NonNull
  public final TextView tvBirthYear;

  @NonNull
  public final TextView tvGender;

  /**
   * Height and weight each have a separate value and unit TextView, so the number and its unit are
   * set independently.
   */
  @NonNull
  public final TextView tvHeightUnit;

  @NonNull
  public final TextView tvHeightValue;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvWeightUnit;

  @NonNull
  public final TextView tvWeightValue;

  /**
   * Parameter order matches field order, and bind passes views positionally. Because many
   * parameters share the TextView type, reordering either list would still compile but put views
   * in the wrong fields.
   */
  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout itemBirthYear,
      @NonNull LinearLayout itemGender, @NonNull LinearLayout itemHeight,
      @NonNull LinearLayout itemNickname, @NonNull LinearLayout itemWeight,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivAvatarCamera,
      @NonNull FrameLayout layoutAvatar, @NonNull LinearLayout layoutProfileCard,
      @NonNull TextView tvBirthYear, @NonNull TextView tvGender, @NonNull TextView tvHeightUnit,
      @NonNull TextView tvHeightValue, @NonNull TextView tvNickname,
      @NonNull TextView tvWeightUnit, @NonNull TextView tvWeightValue) {
    this.rootView = rootView;
    this.clTitle = clTitle;
    this.itemBirthYear = itemBirthYear;
    this.itemGender = itemGender;
    this.itemHeight = itemHeight;
    this.itemNickname = itemNickname;
    this.itemWeight = itemWeight;
    this.ivAvatar = ivAvatar;
    this.ivAvatarCamera = ivAvatarCamera;
    this.layoutAvatar = layoutAvatar;
    this.layoutProfileCard = layoutProfileCard;
    this.tvBirthYear = tvBirthYear;
    this.tvGender = tvGender;
    this.tvHeightUnit = tvHeightUnit;
    this.tvHeightValue = tvHeightValue;
    this.tvNickname = tvNickname;
    this.tvWeightUnit = tvWeightUnit;
    this.tvWeightValue = tvWeightValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so layout params declared on the root are not applied from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even with a parent. Attaching happens through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to the shared error below.
    int id;
    // id tracks the lookup in progress, and breaking out leaves it on the missing view. For
    // example, a layout lacking tv_gender stops after tv_birth_year with id equal to
    // R.id.tv_gender.
    missingId: {
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Runs only after cl_title is found; its result is dropped if any later lookup fails.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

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

      id = R.id.item_weight;
      LinearLayout itemWeight = ViewBindings.findChildViewById(rootView, id);
      if (itemWeight == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_camera;
      ImageView ivAvatarCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarCamera == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      FrameLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = R.id.layout_profile_card;
      LinearLayout layoutProfileCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutProfileCard == null) {
        break missingId;
      }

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

      id = R.id.tv_height_unit;
      TextView tvHeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_height_value;
      TextView tvHeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightValue == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_weight_unit;
      TextView tvWeightUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUnit == null) {
        break missingId;
      }

      id = R.id.tv_weight_value;
      TextView tvWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightValue == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups succeed. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityProfileBinding((ConstraintLayout) rootView, binding_clTitle, itemBirthYear,
          itemGender, itemHeight, itemNickname, itemWeight, ivAvatar, ivAvatarCamera, layoutAvatar,
          layoutProfileCard, tvBirthYear, tvGender, tvHeightUnit, tvHeightValue, tvNickname,
          tvWeightUnit, tvWeightValue);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as
    // com.zalvavel.tangandiet:id/tv_gender, so the message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

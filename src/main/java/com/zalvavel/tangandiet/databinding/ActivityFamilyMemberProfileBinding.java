/*
 * Gives typed, non-null handles to the views of the family member profile layout. Either inflate
 * overload builds the tree from R.layout.activity_family_member_profile and passes its root to
 * bind. bind finds each of 23 required children by id in a fixed order and throws on the first one
 * that is absent. Only bind calls the private constructor, so every instance holds a complete set
 * of views. The title bar child is exposed as a TitleBarBlackBinding rather than a raw view, and
 * getRoot returns the ConstraintLayout that bind was given.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;

/**
 * Instances come only from bind. The fields are final and assigned once in the constructor, so a
 * binding never changes which views it points to; callers change their content, not the
 * references.
 */
public final class ActivityFamilyMemberProfileBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the passed root to this class, so a layout whose
   * root is some other view class fails with ClassCastException at that cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final LinearLayout cardProfile;

  @NonNull
  public final TitleBarBlackBinding clTitle;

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
  public final ImageView ivGenderArrow;

  @NonNull
  public final RecyclerView rvRoles;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvAccuracyTip;

  @NonNull
  public final TextView tvBirthYear;

  @NonNull
  public final TextView tvBirthYearLabel;

  @NonNull
  public final TextView tvFamilyMemberLabel;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final TextView tvGenderLabel;

  @NonNull
  public final TextView tvHeight;

  @NonNull
  public final TextView tvHeightLabel;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvNicknameLabel;

  @NonNull
  public final TextView tvWeight;

  @NonNull
  public final TextView tvWeightLabel;

  private ActivityFamilyMemberProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnNext, @NonNull LinearLayout cardProfile,
      @NonNull TitleBarBlackBinding clTitle, @NonNull LinearLayout itemBirthYear,
      @NonNull LinearLayout itemGender, @NonNull LinearLayout itemHeight,
      @NonNull LinearLayout itemNickname, @NonNull LinearLayout itemWeight,
      @NonNull ImageView ivGenderArrow, @NonNull RecyclerView rvRoles,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvAccuracyTip,
      @NonNull TextView tvBirthYear, @NonNull TextView tvBirthYearLabel,
      @NonNull TextView tvFamilyMemberLabel, @NonNull TextView tvGender,
      @NonNull TextView tvGenderLabel, @NonNull TextView tvHeight,
      @NonNull TextView tvHeightLabel, @NonNull TextView tvNickname,
      @NonNull TextView tvNicknameLabel, @NonNull TextView tvWeight,
      @NonNull TextView tvWeightLabel) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.cardProfile = cardProfile;
    this.clTitle = clTitle;
    this.itemBirthYear = itemBirthYear;
    this.itemGender = itemGender;
    this.itemHeight = itemHeight;
    this.itemNickname = itemNickname;
    this.itemWeight = itemWeight;
    this.ivGenderArrow = ivGenderArrow;
    this.rvRoles = rvRoles;
    this.scrollContent = scrollContent;
    this.tvAccuracyTip = tvAccuracyTip;
    this.tvBirthYear = tvBirthYear;
    this.tvBirthYearLabel = tvBirthYearLabel;
    this.tvFamilyMemberLabel = tvFamilyMemberLabel;
    this.tvGender = tvGender;
    this.tvGenderLabel = tvGenderLabel;
    this.tvHeight = tvHeight;
    this.tvHeightLabel = tvHeightLabel;
    this.tvNickname = tvNickname;
    this.tvNicknameLabel = tvNicknameLabel;
    this.tvWeight = tvWeight;
    this.tvWeightLabel = tvWeightLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFamilyMemberProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller must place getRoot() in the view hierarchy
    // itself, for example as an activity's content view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFamilyMemberProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, even when attachToParent is true, so the inflater returns
    // the layout's own root instead of the parent. A non-null parent still supplies layout params
    // for that root, and attaching is done explicitly on the next lines.
    View root = inflater.inflate(R.layout.activity_family_member_profile, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches under rootView with ViewBindings.findChildViewById for each id in the order below,
   * and that order decides which id is reported when several are absent. For example, if both
   * tv_height and tv_weight are missing, tv_height is checked first, the block is left there, and
   * only tv_height appears in the message.
   */
  @NonNull
  public static ActivityFamilyMemberProfileBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in `id`.
    int id;
    missingId: {
      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.card_profile;
      LinearLayout cardProfile = ViewBindings.findChildViewById(rootView, id);
      if (cardProfile == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Looked up as a plain View because it is not stored directly; the next line wraps it in its
      // own binding.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Builds the nested binding as soon as the view is found, before the remaining lookups run.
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

      id = R.id.iv_gender_arrow;
      ImageView ivGenderArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGenderArrow == null) {
        break missingId;
      }

      id = R.id.rv_roles;
      RecyclerView rvRoles = ViewBindings.findChildViewById(rootView, id);
      if (rvRoles == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_accuracy_tip;
      TextView tvAccuracyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAccuracyTip == null) {
        break missingId;
      }

      id = R.id.tv_birth_year;
      TextView tvBirthYear = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthYear == null) {
        break missingId;
      }

      id = R.id.tv_birth_year_label;
      TextView tvBirthYearLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthYearLabel == null) {
        break missingId;
      }

      id = R.id.tv_family_member_label;
      TextView tvFamilyMemberLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyMemberLabel == null) {
        break missingId;
      }

      id = R.id.tv_gender;
      TextView tvGender = ViewBindings.findChildViewById(rootView, id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.tv_gender_label;
      TextView tvGenderLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGenderLabel == null) {
        break missingId;
      }

      id = R.id.tv_height;
      TextView tvHeight = ViewBindings.findChildViewById(rootView, id);
      if (tvHeight == null) {
        break missingId;
      }

      id = R.id.tv_height_label;
      TextView tvHeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvHeightLabel == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      id = R.id.tv_nickname_label;
      TextView tvNicknameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvNicknameLabel == null) {
        break missingId;
      }

      id = R.id.tv_weight;
      TextView tvWeight = ViewBindings.findChildViewById(rootView, id);
      if (tvWeight == null) {
        break missingId;
      }

      id = R.id.tv_weight_label;
      TextView tvWeightLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightLabel == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the cast assumes the layout's root is a
      // ConstraintLayout.
      return new ActivityFamilyMemberProfileBinding((ConstraintLayout) rootView, btnNext,
          cardProfile, binding_clTitle, itemBirthYear, itemGender, itemHeight, itemNickname,
          itemWeight, ivGenderArrow, rvRoles, scrollContent, tvAccuracyTip, tvBirthYear,
          tvBirthYearLabel, tvFamilyMemberLabel, tvGender, tvGenderLabel, tvHeight, tvHeightLabel,
          tvNickname, tvNicknameLabel, tvWeight, tvWeightLabel);
    }
    // getResourceName turns the integer into package:type/entry form, e.g.
    // com.zalvavel.tangandiet:id/btn_next when btn_next is the view not found, so the message
    // names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with NullPointerException surfaces the missing view at bind time instead of as
    // a null field used later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

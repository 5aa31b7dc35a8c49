/*
 * Gives typed, non-null references to the views with ids in the activity_recipe_personalize
 * layout, so callers can reach them without repeated id lookups. Control runs inflate, then bind,
 * then the private constructor: inflate builds the view tree from the layout, bind finds each
 * required child by id and wraps the two included layouts in their own binding objects, and the
 * constructor stores the results. All references are final and set once, so one instance describes
 * exactly one inflated tree. If any required id is absent, bind throws rather than returning a
 * partly filled binding.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.personalize.PersonalizeBubbleCardView;

/**
 * Instances can only come from bind, directly or through inflate, because the constructor is
 * private. That is what lets every public field be declared non-null.
 */
public final class ActivityRecipePersonalizeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The seven btn fields share name stems with the seven iv fields and the seven Status/Title text
   * pairs, for example btnScale with ivScale, tvScaleStatus and tvScaleTitle. Nothing in this
   * class links them; they are grouped only by the ids bind looks up.
   */
  @NonNull
  public final ConstraintLayout btnAiConstitution;

  @NonNull
  public final ConstraintLayout btnHoma;

  @NonNull
  public final ConstraintLayout btnHomeTaste;

  @NonNull
  public final ConstraintLayout btnLifestyle;

  @NonNull
  public final ConstraintLayout btnLikeDislike;

  @NonNull
  public final ConstraintLayout btnPreference;

  @NonNull
  public final ConstraintLayout btnScale;

  /**
   * The lookup in bind assigns straight to this custom view type. If the layout puts a different
   * view class under card_bubble_summary, the generic result fails with a ClassCastException at
   * that assignment, not with the missing-id exception.
   */
  @NonNull
  public final PersonalizeBubbleCardView cardBubbleSummary;

  /**
   * Holds a nested binding rather than a view. The included title bar's own children are reached
   * through this object's fields, not directly from this class.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivAiConstitution;

  @NonNull
  public final ImageView ivFamilyTableSwitch;

  @NonNull
  public final ImageView ivHoma;

  @NonNull
  public final ImageView ivHomeTaste;

  @NonNull
  public final ImageView ivLifestyle;

  @NonNull
  public final ImageView ivLikeDislike;

  @NonNull
  public final ImageView ivPreference;

  @NonNull
  public final ImageView ivScale;

  @NonNull
  public final ImageView ivSectionMemberAvatar;

  @NonNull
  public final FrameLayout layoutFamilyCardStack;

  /**
   * Like clTitle, this is the binding of an included layout, built by bind from the view found
   * under layout_family_header.
   */
  @NonNull
  public final LayoutPersonalizeFamilyHeaderBinding layoutFamilyHeader;

  @NonNull
  public final LinearLayout layoutFamilyPending;

  @NonNull
  public final LinearLayout layoutFamilyPendingList;

  @NonNull
  public final LinearLayout layoutFamilyTableLabel;

  @NonNull
  public final ConstraintLayout layoutPersonalizeGrid;

  @NonNull
  public final LinearLayout layoutSectionMemberCapsule;

  @NonNull
  public final LinearLayout layoutSectionTitle;

  /**
   * A Space only takes up room in the layout and draws nothing, but it still has an id, so bind
   * requires it like any other view.
   */
  @NonNull
  public final Space spaceScaleTrailing;

  @NonNull
  public final TextView tvAiConstitutionStatus;

  @NonNull
  public final TextView tvAiConstitutionTitle;

  @NonNull
  public final TextView tvFamilyTableName;

  @NonNull
  public final TextView tvHomaStatus;

  @NonNull
  public final TextView tvHomaTitle;

  @NonNull
  public final TextView tvHomeTasteStatus;

  @NonNull
  public final TextView tvHomeTasteTitle;

  @NonNull
  public final TextView tvLifestyleStatus;

  @NonNull
  public final TextView tvLifestyleTitle;

  @NonNull
  public final TextView tvLikeDislikeStatus;

  @NonNull
  public final TextView tvLikeDislikeTitle;

  @NonNull
  public final TextView tvPreferenceStatus;

  @NonNull
  public final TextView tvPreferenceTitle;

  @NonNull
  public final TextView tvScaleStatus;

  @NonNull
  public final TextView tvScaleTitle;

  @NonNull
  public final TextView tvSectionMemberName;

  @NonNull
  public final TextView tvSectionTitlePrefix;

  @NonNull
  public final TextView tvSectionTitleSuffix;

  /**
   * Parameters are positional and match the argument order in bind. Many of them share a type
   * (eighteen are TextView), so swapping two would still compile but would wire fields to the
   * wrong views. Keep this list, the assignments below and the call in bind in the same order.
   */
  private ActivityRecipePersonalizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout btnAiConstitution, @NonNull ConstraintLayout btnHoma,
      @NonNull ConstraintLayout btnHomeTaste, @NonNull ConstraintLayout btnLifestyle,
      @NonNull ConstraintLayout btnLikeDislike, @NonNull ConstraintLayout btnPreference,
      @NonNull ConstraintLayout btnScale, @NonNull PersonalizeBubbleCardView cardBubbleSummary,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivAiConstitution,
      @NonNull ImageView ivFamilyTableSwitch, @NonNull ImageView ivHoma,
      @NonNull ImageView ivHomeTaste, @NonNull ImageView ivLifestyle,
      @NonNull ImageView ivLikeDislike, @NonNull ImageView ivPreference, @NonNull ImageView ivScale,
      @NonNull ImageView ivSectionMemberAvatar, @NonNull FrameLayout layoutFamilyCardStack,
      @NonNull LayoutPersonalizeFamilyHeaderBinding layoutFamilyHeader,
      @NonNull LinearLayout layoutFamilyPending, @NonNull LinearLayout layoutFamilyPendingList,
      @NonNull LinearLayout layoutFamilyTableLabel, @NonNull ConstraintLayout layoutPersonalizeGrid,
      @NonNull LinearLayout layoutSectionMemberCapsule, @NonNull LinearLayout layoutSectionTitle,
      @NonNull Space spaceScaleTrailing, @NonNull TextView tvAiConstitutionStatus,
      @NonNull TextView tvAiConstitutionTitle, @NonNull TextView tvFamilyTableName,
      @NonNull TextView tvHomaStatus, @NonNull TextView tvHomaTitle,
      @NonNull TextView tvHomeTasteStatus, @NonNull TextView tvHomeTasteTitle,
      @NonNull TextView tvLifestyleStatus, @NonNull TextView tvLifestyleTitle,
      @NonNull TextView tvLikeDislikeStatus, @NonNull TextView tvLikeDislikeTitle,
      @NonNull TextView tvPreferenceStatus, @NonNull TextView tvPreferenceTitle,
      @NonNull TextView tvScaleStatus, @NonNull TextView tvScaleTitle,
      @NonNull TextView tvSectionMemberName, @NonNull TextView tvSectionTitlePrefix,
      @NonNull TextView tvSectionTitleSuffix) {
    this.rootView = rootView;
    this.btnAiConstitution = btnAiConstitution;
    this.btnHoma = btnHoma;
    this.btnHomeTaste = btnHomeTaste;
    this.btnLifestyle = btnLifestyle;
    this.btnLikeDislike = btnLikeDislike;
    this.btnPreference = btnPreference;
    this.btnScale = btnScale;
    this.cardBubbleSummary = cardBubbleSummary;
    this.clTitle = clTitle;
    this.ivAiConstitution = ivAiConstitution;
    this.ivFamilyTableSwitch = ivFamilyTableSwitch;
    this.ivHoma = ivHoma;
    this.ivHomeTaste = ivHomeTaste;
    this.ivLifestyle = ivLifestyle;
    this.ivLikeDislike = ivLikeDislike;
    this.ivPreference = ivPreference;
    this.ivScale = ivScale;
    this.ivSectionMemberAvatar = ivSectionMemberAvatar;
    this.layoutFamilyCardStack = layoutFamilyCardStack;
    this.layoutFamilyHeader = layoutFamilyHeader;
    this.layoutFamilyPending = layoutFamilyPending;
    this.layoutFamilyPendingList = layoutFamilyPendingList;
    this.layoutFamilyTableLabel = layoutFamilyTableLabel;
    this.layoutPersonalizeGrid = layoutPersonalizeGrid;
    this.layoutSectionMemberCapsule = layoutSectionMemberCapsule;
    this.layoutSectionTitle = layoutSectionTitle;
    this.spaceScaleTrailing = spaceScaleTrailing;
    this.tvAiConstitutionStatus = tvAiConstitutionStatus;
    this.tvAiConstitutionTitle = tvAiConstitutionTitle;
    this.tvFamilyTableName = tvFamilyTableName;
    this.tvHomaStatus = tvHomaStatus;
    this.tvHomaTitle = tvHomaTitle;
    this.tvHomeTasteStatus = tvHomeTasteStatus;
    this.tvHomeTasteTitle = tvHomeTasteTitle;
    this.tvLifestyleStatus = tvLifestyleStatus;
    this.tvLifestyleTitle = tvLifestyleTitle;
    this.tvLikeDislikeStatus = tvLikeDislikeStatus;
    this.tvLikeDislikeTitle = tvLikeDislikeTitle;
    this.tvPreferenceStatus = tvPreferenceStatus;
    this.tvPreferenceTitle = tvPreferenceTitle;
    this.tvScaleStatus = tvScaleStatus;
    this.tvScaleTitle = tvScaleTitle;
    this.tvSectionMemberName = tvSectionMemberName;
    this.tvSectionTitlePrefix = tvSectionTitlePrefix;
    this.tvSectionTitleSuffix = tvSectionTitleSuffix;
  }

  /**
   * Returns the top ConstraintLayout of the inflated tree, the view a caller attaches to the
   * screen. The same instance is returned on every call.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching. The tree is built without a parent's layout
   * parameters and stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityRecipePersonalizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipePersonalizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. With attaching
    // on, LayoutInflater returns the parent instead of the layout's own root, and bind needs that
    // root to cast it to ConstraintLayout. A non-null parent still supplies layout parameters
    // here.
    View root = inflater.inflate(R.layout.activity_recipe_personalize, parent, false);
    // When attachToParent is true, parent must be non-null despite its annotation, since addView
    // is called on it directly. The view is added before bind runs, so a missing id throws after
    // the tree is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching. bind searches only the descendants of root, so whether
    // the tree has a parent does not change what it finds.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one built by inflate, provided the root is a ConstraintLayout
   * and every required id is present somewhere under it. Lookups run in a fixed order and the
   * first one that comes back null stops the method.
   */
  @NonNull
  public static ActivityRecipePersonalizeBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up. After a break it still names the view that was not
    // found, which is how the message at the end reports the right id.
    int id;
    // Every null check breaks out of this labeled block. That skips the return and falls through
    // to the single throw below, giving one failure exit for all of the lookups.
    missingId: {
      id = R.id.btn_ai_constitution;
      ConstraintLayout btnAiConstitution = ViewBindings.findChildViewById(rootView, id);
      if (btnAiConstitution == null) {
        break missingId;
      }

      id = R.id.btn_homa;
      ConstraintLayout btnHoma = ViewBindings.findChildViewById(rootView, id);
      if (btnHoma == null) {
        break missingId;
      }

      id = R.id.btn_home_taste;
      ConstraintLayout btnHomeTaste = ViewBindings.findChildViewById(rootView, id);
      if (btnHomeTaste == null) {
        break missingId;
      }

      id = R.id.btn_lifestyle;
      ConstraintLayout btnLifestyle = ViewBindings.findChildViewById(rootView, id);
      if (btnLifestyle == null) {
        break missingId;
      }

      id = R.id.btn_like_dislike;
      ConstraintLayout btnLikeDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnLikeDislike == null) {
        break missingId;
      }

      id = R.id.btn_preference;
      ConstraintLayout btnPreference = ViewBindings.findChildViewById(rootView, id);
      if (btnPreference == null) {
        break missingId;
      }

      id = R.id.btn_scale;
      ConstraintLayout btnScale = ViewBindings.findChildViewById(rootView, id);
      if (btnScale == null) {
        break missingId;
      }

      id = R.id.card_bubble_summary;
      PersonalizeBubbleCardView cardBubbleSummary = ViewBindings.findChildViewById(rootView, id);
      if (cardBubbleSummary == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Found as a plain View, because the included layout gets its own binding on the next step
      // rather than being stored as a view.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // Wrapping the included title bar in its own binding means its inner views are looked up
      // within that subtree.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_ai_constitution;
      ImageView ivAiConstitution = ViewBindings.findChildViewById(rootView, id);
      if (ivAiConstitution == null) {
        break missingId;
      }

      id = R.id.iv_family_table_switch;
      ImageView ivFamilyTableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivFamilyTableSwitch == null) {
        break missingId;
      }

      id = R.id.iv_homa;
      ImageView ivHoma = ViewBindings.findChildViewById(rootView, id);
      if (ivHoma == null) {
        break missingId;
      }

      id = R.id.iv_home_taste;
      ImageView ivHomeTaste = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeTaste == null) {
        break missingId;
      }

      id = R.id.iv_lifestyle;
      ImageView ivLifestyle = ViewBindings.findChildViewById(rootView, id);
      if (ivLifestyle == null) {
        break missingId;
      }

      id = R.id.iv_like_dislike;
      ImageView ivLikeDislike = ViewBindings.findChildViewById(rootView, id);
      if (ivLikeDislike == null) {
        break missingId;
      }

      id = R.id.iv_preference;
      ImageView ivPreference = ViewBindings.findChildViewById(rootView, id);
      if (ivPreference == null) {
        break missingId;
      }

      id = R.id.iv_scale;
      ImageView ivScale = ViewBindings.findChildViewById(rootView, id);
      if (ivScale == null) {
        break missingId;
      }

      id = R.id.iv_section_member_avatar;
      ImageView ivSectionMemberAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivSectionMemberAvatar == null) {
        break missingId;
      }

      id = R.id.layout_family_card_stack;
      FrameLayout layoutFamilyCardStack = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyCardStack == null) {
        break missingId;
      }

      id = R.id.layout_family_header;
      // Same pattern as cl_title: the included header is found as a View and then handed to its
      // own binding class.
      View layoutFamilyHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyHeader == null) {
        break missingId;
      }
      LayoutPersonalizeFamilyHeaderBinding binding_layoutFamilyHeader = LayoutPersonalizeFamilyHeaderBinding.bind(layoutFamilyHeader);

      id = R.id.layout_family_pending;
      LinearLayout layoutFamilyPending = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyPending == null) {
        break missingId;
      }

      id = R.id.layout_family_pending_list;
      LinearLayout layoutFamilyPendingList = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyPendingList == null) {
        break missingId;
      }

      id = R.id.layout_family_table_label;
      LinearLayout layoutFamilyTableLabel = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyTableLabel == null) {
        break missingId;
      }

      id = R.id.layout_personalize_grid;
      ConstraintLayout layoutPersonalizeGrid = ViewBindings.findChildViewById(rootView, id);
      if (layoutPersonalizeGrid == null) {
        break missingId;
      }

      id = R.id.layout_section_member_capsule;
      LinearLayout layoutSectionMemberCapsule = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionMemberCapsule == null) {
        break missingId;
      }

      id = R.id.layout_section_title;
      LinearLayout layoutSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutSectionTitle == null) {
        break missingId;
      }

      id = R.id.space_scale_trailing;
      Space spaceScaleTrailing = ViewBindings.findChildViewById(rootView, id);
      if (spaceScaleTrailing == null) {
        break missingId;
      }

      id = R.id.tv_ai_constitution_status;
      TextView tvAiConstitutionStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvAiConstitutionStatus == null) {
        break missingId;
      }

      id = R.id.tv_ai_constitution_title;
      TextView tvAiConstitutionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAiConstitutionTitle == null) {
        break missingId;
      }

      id = R.id.tv_family_table_name;
      TextView tvFamilyTableName = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyTableName == null) {
        break missingId;
      }

      id = R.id.tv_homa_status;
      TextView tvHomaStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHomaStatus == null) {
        break missingId;
      }

      id = R.id.tv_homa_title;
      TextView tvHomaTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomaTitle == null) {
        break missingId;
      }

      id = R.id.tv_home_taste_status;
      TextView tvHomeTasteStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTasteStatus == null) {
        break missingId;
      }

      id = R.id.tv_home_taste_title;
      TextView tvHomeTasteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTasteTitle == null) {
        break missingId;
      }

      id = R.id.tv_lifestyle_status;
      TextView tvLifestyleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLifestyleStatus == null) {
        break missingId;
      }

      id = R.id.tv_lifestyle_title;
      TextView tvLifestyleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLifestyleTitle == null) {
        break missingId;
      }

      id = R.id.tv_like_dislike_status;
      TextView tvLikeDislikeStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeDislikeStatus == null) {
        break missingId;
      }

      id = R.id.tv_like_dislike_title;
      TextView tvLikeDislikeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeDislikeTitle == null) {
        break missingId;
      }

      id = R.id.tv_preference_status;
      TextView tvPreferenceStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferenceStatus == null) {
        break missingId;
      }

      id = R.id.tv_preference_title;
      TextView tvPreferenceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPreferenceTitle == null) {
        break missingId;
      }

      id = R.id.tv_scale_status;
      TextView tvScaleStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleStatus == null) {
        break missingId;
      }

      id = R.id.tv_scale_title;
      TextView tvScaleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvScaleTitle == null) {
        break missingId;
      }

      id = R.id.tv_section_member_name;
      TextView tvSectionMemberName = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionMemberName == null) {
        break missingId;
      }

      id = R.id.tv_section_title_prefix;
      TextView tvSectionTitlePrefix = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitlePrefix == null) {
        break missingId;
      }

      id = R.id.tv_section_title_suffix;
      TextView tvSectionTitleSuffix = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitleSuffix == null) {
        break missingId;
      }

      // At this point every local is non-null, since each null lookup would have left the block.
      // The cast of rootView is unchecked until it runs, so a non-ConstraintLayout root fails here
      // even after all lookups have succeeded.
      return new ActivityRecipePersonalizeBinding((ConstraintLayout) rootView, btnAiConstitution,
          btnHoma, btnHomeTaste, btnLifestyle, btnLikeDislike, btnPreference, btnScale,
          cardBubbleSummary, binding_clTitle, ivAiConstitution, ivFamilyTableSwitch, ivHoma,
          ivHomeTaste, ivLifestyle, ivLikeDislike, ivPreference, ivScale, ivSectionMemberAvatar,
          layoutFamilyCardStack, binding_layoutFamilyHeader, layoutFamilyPending,
          layoutFamilyPendingList, layoutFamilyTableLabel, layoutPersonalizeGrid,
          layoutSectionMemberCapsule, layoutSectionTitle, spaceScaleTrailing, tvAiConstitutionStatus,
          tvAiConstitutionTitle, tvFamilyTableName, tvHomaStatus, tvHomaTitle, tvHomeTasteStatus,
          tvHomeTasteTitle, tvLifestyleStatus, tvLifestyleTitle, tvLikeDislikeStatus,
          tvLikeDislikeTitle, tvPreferenceStatus, tvPreferenceTitle, tvScaleStatus, tvScaleTitle,
          tvSectionMemberName, tvSectionTitlePrefix, tvSectionTitleSuffix);
    }
    // getResourceName turns the numeric id back into its resource name in the package:type/entry
    // form. For example, if tv_scale_title were absent, the message would end in id/tv_scale_title
    // rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing, rather than returning null, keeps bind's non-null return honest. The exception
    // names only the first missing id in lookup order, even if several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

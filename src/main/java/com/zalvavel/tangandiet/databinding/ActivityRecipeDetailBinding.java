/*
 * Wraps the recipe detail layout so callers get typed, non-null references to its views instead of
 * making repeated lookups. Both inflate overloads inflate R.layout.activity_recipe_detail and pass
 * the root to bind. bind checks every required ID in a fixed order and only then calls the private
 * constructor, so a missing view stops construction with a NullPointerException that names the ID.
 * getRoot returns the top ConstraintLayout for whatever hosts the layout.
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

import com.zalvavel.tangandiet.R;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

/**
 * Holds view references only; every field is final and set once in the constructor, so a
 * re-inflated view tree needs a new binding.
 */
public final class ActivityRecipeDetailBinding implements ViewBinding {
  /**
   * The view passed to bind, already cast to ConstraintLayout; it is exposed only through getRoot
   * to satisfy the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnBuy;

  /**
   * Not a raw view: the included view found under R.id.cl_title is wrapped in its own
   * TitleBarBlackBinding, so its children are reached through that object's fields.
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  /**
   * The Banner and its CircleIndicator are separate fields; nothing in this class connects one to
   * the other.
   */
  @NonNull
  public final Banner dishBanner;

  @NonNull
  public final CircleIndicator dishBannerIndicator;

  /**
   * ivFavourite and ivUnfavourite are looked up independently, so both must be present in the
   * layout for bind to succeed.
   */
  @NonNull
  public final ImageView ivFavourite;

  @NonNull
  public final ImageView ivHero;

  @NonNull
  public final ImageView ivUnfavourite;

  @NonNull
  public final LinearLayout layoutAuxHeader;

  @NonNull
  public final LinearLayout layoutAuxIngredients;

  @NonNull
  public final LinearLayout layoutAuxItems;

  @NonNull
  public final LinearLayout layoutCookingInfo;

  @NonNull
  public final LinearLayout layoutCustomSection;

  @NonNull
  public final LinearLayout layoutCustomSectionItems;

  @NonNull
  public final LinearLayout layoutDetailIntroBorder;

  @NonNull
  public final LinearLayout layoutDetailIntroContent;

  /**
   * Typed FrameLayout rather than LinearLayout; if the XML tag for this ID changes, the typed
   * assignment in bind throws ClassCastException instead of the missing-ID error.
   */
  @NonNull
  public final FrameLayout layoutDetailIntroSection;

  /**
   * Differs from layoutDetailIntroSection by one letter and by type (LinearLayout versus
   * FrameLayout); the two are separate views with separate IDs.
   */
  @NonNull
  public final LinearLayout layoutDetailIntroSections;

  @NonNull
  public final FrameLayout layoutDishBanner;

  @NonNull
  public final LinearLayout layoutHighlights;

  @NonNull
  public final LinearLayout layoutHighlightsSection;

  @NonNull
  public final LinearLayout layoutIngredientsSection;

  @NonNull
  public final LinearLayout layoutMainHeader;

  @NonNull
  public final LinearLayout layoutMainIngredients;

  @NonNull
  public final LinearLayout layoutMainItems;

  @NonNull
  public final LinearLayout layoutPreferenceActions;

  @NonNull
  public final LinearLayout layoutRecipeDetailBody;

  @NonNull
  public final LinearLayout layoutSteps;

  @NonNull
  public final LinearLayout layoutStepsSection;

  @NonNull
  public final LinearLayout layoutUsageSection;

  /**
   * The NestedScrollView type is enforced the same way: the lookup result is cast to this class
   * when bind assigns it.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView tvAuxBadge;

  @NonNull
  public final TextView tvAuxTitle;

  @NonNull
  public final TextView tvChannelBadge;

  @NonNull
  public final TextView tvCustomSectionTitle;

  @NonNull
  public final TextView tvDishName;

  @NonNull
  public final TextView tvHighlightsTitle;

  @NonNull
  public final TextView tvIntroduction;

  @NonNull
  public final TextView tvMainBadge;

  @NonNull
  public final TextView tvMainTitle;

  @NonNull
  public final TextView tvUsageMethod;

  /**
   * Declared as plain View, so a view of any type under R.id.v_top_chrome_bg satisfies the lookup.
   */
  @NonNull
  public final View vTopChromeBg;

  private ActivityRecipeDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnBuy,
      @NonNull TitleBarBlackBinding clTitle, @NonNull Banner dishBanner,
      @NonNull CircleIndicator dishBannerIndicator, @NonNull ImageView ivFavourite,
      @NonNull ImageView ivHero, @NonNull ImageView ivUnfavourite,
      @NonNull LinearLayout layoutAuxHeader, @NonNull LinearLayout layoutAuxIngredients,
      @NonNull LinearLayout layoutAuxItems, @NonNull LinearLayout layoutCookingInfo,
      @NonNull LinearLayout layoutCustomSection, @NonNull LinearLayout layoutCustomSectionItems,
      @NonNull LinearLayout layoutDetailIntroBorder,
      @NonNull LinearLayout layoutDetailIntroContent,
      @NonNull FrameLayout layoutDetailIntroSection,
      @NonNull LinearLayout layoutDetailIntroSections, @NonNull FrameLayout layoutDishBanner,
      @NonNull LinearLayout layoutHighlights, @NonNull LinearLayout layoutHighlightsSection,
      @NonNull LinearLayout layoutIngredientsSection, @NonNull LinearLayout layoutMainHeader,
      @NonNull LinearLayout layoutMainIngredients, @NonNull LinearLayout layoutMainItems,
      @NonNull LinearLayout layoutPreferenceActions,
      @NonNull LinearLayout layoutRecipeDetailBody, @NonNull LinearLayout layoutSteps,
      @NonNull LinearLayout layoutStepsSection, @NonNull LinearLayout layoutUsageSection,
      @NonNull NestedScrollView scrollContent, @NonNull TextView tvAuxBadge,
      @NonNull TextView tvAuxTitle, @NonNull TextView tvChannelBadge,
      @NonNull TextView tvCustomSectionTitle, @NonNull TextView tvDishName,
      @NonNull TextView tvHighlightsTitle, @NonNull TextView tvIntroduction,
      @NonNull TextView tvMainBadge, @NonNull TextView tvMainTitle,
      @NonNull TextView tvUsageMethod, @NonNull View vTopChromeBg) {
    // Plain assignments with no copying; the fields point at the same view objects that live in
    // the inflated tree.
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.clTitle = clTitle;
    this.dishBanner = dishBanner;
    this.dishBannerIndicator = dishBannerIndicator;
    this.ivFavourite = ivFavourite;
    this.ivHero = ivHero;
    this.ivUnfavourite = ivUnfavourite;
    this.layoutAuxHeader = layoutAuxHeader;
    this.layoutAuxIngredients = layoutAuxIngredients;
    this.layoutAuxItems = layoutAuxItems;
    this.layoutCookingInfo = layoutCookingInfo;
    this.layoutCustomSection = layoutCustomSection;
    this.layoutCustomSectionItems = layoutCustomSectionItems;
    this.layoutDetailIntroBorder = layoutDetailIntroBorder;
    this.layoutDetailIntroContent = layoutDetailIntroContent;
    this.layoutDetailIntroSection = layoutDetailIntroSection;
    this.layoutDetailIntroSections = layoutDetailIntroSections;
    this.layoutDishBanner = layoutDishBanner;
    this.layoutHighlights = layoutHighlights;
    this.layoutHighlightsSection = layoutHighlightsSection;
    this.layoutIngredientsSection = layoutIngredientsSection;
    this.layoutMainHeader = layoutMainHeader;
    this.layoutMainIngredients = layoutMainIngredients;
    this.layoutMainItems = layoutMainItems;
    this.layoutPreferenceActions = layoutPreferenceActions;
    this.layoutRecipeDetailBody = layoutRecipeDetailBody;
    this.layoutSteps = layoutSteps;
    this.layoutStepsSection = layoutStepsSection;
    this.layoutUsageSection = layoutUsageSection;
    this.scrollContent = scrollContent;
    this.tvAuxBadge = tvAuxBadge;
    this.tvAuxTitle = tvAuxTitle;
    this.tvChannelBadge = tvChannelBadge;
    this.tvCustomSectionTitle = tvCustomSectionTitle;
    this.tvDishName = tvDishName;
    this.tvHighlightsTitle = tvHighlightsTitle;
    this.tvIntroduction = tvIntroduction;
    this.tvMainBadge = tvMainBadge;
    this.tvMainTitle = tvMainTitle;
    this.tvUsageMethod = tvUsageMethod;
    this.vTopChromeBg = vTopChromeBg;
  }

  /**
   * Returns the same ConstraintLayout instance on every call, and that instance is the node to
   * attach or display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent and no attach, so the root gets no layout params from a parent
   * and the caller must add getRoot somewhere itself.
   */
  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent must be non-null when attachToParent is true, because the attach step
   * calls parent.addView directly.
   */
  @NonNull
  public static ActivityRecipeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params suited to that parent. Passing false
    // makes inflate return the layout's own root rather than parent, which bind needs in order to
    // cast it to ConstraintLayout.
    View root = inflater.inflate(R.layout.activity_recipe_detail, parent, false);
    // Attaching happens after inflation through addView, which appends root as the last child of
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so a layout that lacks a required ID throws while root is
    // already inside parent.
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere, as long as it is this layout's root: it must be a
   * ConstraintLayout and contain every required ID below.
   */
  @NonNull
  public static ActivityRecipeDetailBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // Labeled block used as an early exit: a failed lookup breaks to the error path after the
    // block, and only full success reaches the return inside it.
    missingId: {
      // id is reassigned before each lookup; this ordering is what lets the error message name
      // exactly the first absent view.
      id = R.id.btn_buy;
      // findChildViewById searches the descendants of rootView and yields null when none has the
      // ID; the result is cast to the declared type when it is assigned.
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      // Looked up as a plain View because only TitleBarBlackBinding needs its concrete type.
      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so if it throws, no later ID in this
      // list has been checked yet.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.dish_banner;
      Banner dishBanner = ViewBindings.findChildViewById(rootView, id);
      if (dishBanner == null) {
        break missingId;
      }

      id = R.id.dish_banner_indicator;
      CircleIndicator dishBannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dishBannerIndicator == null) {
        break missingId;
      }

      id = R.id.iv_favourite;
      ImageView ivFavourite = ViewBindings.findChildViewById(rootView, id);
      if (ivFavourite == null) {
        break missingId;
      }

      id = R.id.iv_hero;
      ImageView ivHero = ViewBindings.findChildViewById(rootView, id);
      if (ivHero == null) {
        break missingId;
      }

      id = R.id.iv_unfavourite;
      ImageView ivUnfavourite = ViewBindings.findChildViewById(rootView, id);
      if (ivUnfavourite == null) {
        break missingId;
      }

      id = R.id.layout_aux_header;
      LinearLayout layoutAuxHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuxHeader == null) {
        break missingId;
      }

      id = R.id.layout_aux_ingredients;
      LinearLayout layoutAuxIngredients = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuxIngredients == null) {
        break missingId;
      }

      id = R.id.layout_aux_items;
      LinearLayout layoutAuxItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutAuxItems == null) {
        break missingId;
      }

      id = R.id.layout_cooking_info;
      LinearLayout layoutCookingInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutCookingInfo == null) {
        break missingId;
      }

      id = R.id.layout_custom_section;
      LinearLayout layoutCustomSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomSection == null) {
        break missingId;
      }

      id = R.id.layout_custom_section_items;
      LinearLayout layoutCustomSectionItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutCustomSectionItems == null) {
        break missingId;
      }

      id = R.id.layout_detail_intro_border;
      LinearLayout layoutDetailIntroBorder = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailIntroBorder == null) {
        break missingId;
      }

      id = R.id.layout_detail_intro_content;
      LinearLayout layoutDetailIntroContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailIntroContent == null) {
        break missingId;
      }

      // A view with this ID but a different type fails the cast on assignment, not the null check
      // below, so the message here is never reached for a type mismatch.
      id = R.id.layout_detail_intro_section;
      FrameLayout layoutDetailIntroSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailIntroSection == null) {
        break missingId;
      }

      id = R.id.layout_detail_intro_sections;
      LinearLayout layoutDetailIntroSections = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailIntroSections == null) {
        break missingId;
      }

      id = R.id.layout_dish_banner;
      FrameLayout layoutDishBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutDishBanner == null) {
        break missingId;
      }

      id = R.id.layout_highlights;
      LinearLayout layoutHighlights = ViewBindings.findChildViewById(rootView, id);
      if (layoutHighlights == null) {
        break missingId;
      }

      id = R.id.layout_highlights_section;
      LinearLayout layoutHighlightsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutHighlightsSection == null) {
        break missingId;
      }

      id = R.id.layout_ingredients_section;
      LinearLayout layoutIngredientsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutIngredientsSection == null) {
        break missingId;
      }

      id = R.id.layout_main_header;
      LinearLayout layoutMainHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainHeader == null) {
        break missingId;
      }

      id = R.id.layout_main_ingredients;
      LinearLayout layoutMainIngredients = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainIngredients == null) {
        break missingId;
      }

      id = R.id.layout_main_items;
      LinearLayout layoutMainItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainItems == null) {
        break missingId;
      }

      id = R.id.layout_preference_actions;
      LinearLayout layoutPreferenceActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutPreferenceActions == null) {
        break missingId;
      }

      id = R.id.layout_recipe_detail_body;
      LinearLayout layoutRecipeDetailBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipeDetailBody == null) {
        break missingId;
      }

      id = R.id.layout_steps;
      LinearLayout layoutSteps = ViewBindings.findChildViewById(rootView, id);
      if (layoutSteps == null) {
        break missingId;
      }

      id = R.id.layout_steps_section;
      LinearLayout layoutStepsSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutStepsSection == null) {
        break missingId;
      }

      id = R.id.layout_usage_section;
      LinearLayout layoutUsageSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsageSection == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tv_aux_badge;
      TextView tvAuxBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAuxBadge == null) {
        break missingId;
      }

      id = R.id.tv_aux_title;
      TextView tvAuxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAuxTitle == null) {
        break missingId;
      }

      id = R.id.tv_channel_badge;
      TextView tvChannelBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvChannelBadge == null) {
        break missingId;
      }

      id = R.id.tv_custom_section_title;
      TextView tvCustomSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomSectionTitle == null) {
        break missingId;
      }

      // Worked case: if the layout lacks tv_dish_name, every earlier lookup succeeds, id becomes
      // R.id.tv_dish_name, and the null check breaks out with id unchanged. The thrown message
      // then ends in a resource name such as "<package>:id/tv_dish_name".
      id = R.id.tv_dish_name;
      TextView tvDishName = ViewBindings.findChildViewById(rootView, id);
      if (tvDishName == null) {
        break missingId;
      }

      id = R.id.tv_highlights_title;
      TextView tvHighlightsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHighlightsTitle == null) {
        break missingId;
      }

      id = R.id.tv_introduction;
      TextView tvIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_main_badge;
      TextView tvMainBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMainBadge == null) {
        break missingId;
      }

      id = R.id.tv_main_title;
      TextView tvMainTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTitle == null) {
        break missingId;
      }

      id = R.id.tv_usage_method;
      TextView tvUsageMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageMethod == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means every required view was found.
      id = R.id.v_top_chrome_bg;
      View vTopChromeBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopChromeBg == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout only here, after all lookups, so a root of another
      // type throws ClassCastException rather than the missing-ID error. The arguments must follow
      // the constructor's parameter order.
      return new ActivityRecipeDetailBinding((ConstraintLayout) rootView, btnBuy,
          binding_clTitle, dishBanner, dishBannerIndicator, ivFavourite, ivHero, ivUnfavourite,
          layoutAuxHeader, layoutAuxIngredients, layoutAuxItems, layoutCookingInfo, layoutCustomSection, layoutCustomSectionItems, layoutDetailIntroBorder, layoutDetailIntroContent, layoutDetailIntroSection, layoutDetailIntroSections, layoutDishBanner, layoutHighlights, layoutHighlightsSection, layoutIngredientsSection, layoutMainHeader, layoutMainIngredients, layoutMainItems, layoutPreferenceActions, layoutRecipeDetailBody, layoutSteps, layoutStepsSection, layoutUsageSection, scrollContent, tvAuxBadge, tvAuxTitle, tvChannelBadge, tvCustomSectionTitle, tvDishName, tvHighlightsTitle, tvIntroduction, tvMainBadge, tvMainTitle, tvUsageMethod, vTopChromeBg);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name; it runs only
    // on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers always receive a non-null binding from bind or
    // an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

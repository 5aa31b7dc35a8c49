/*
 * Wraps the views of the item_recipe_meal_section layout so that callers reach each one through a
 * typed final field instead of looking it up by ID. Either inflate overload builds the view tree
 * and passes it to bind, while bind on its own wraps a tree that already exists. bind looks up
 * every required ID beneath the root and constructs the binding only after all of them are found.
 * The instance holds nothing but these references, and because every field is final they never
 * change after construction.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.main.recipe.RecipeFamilyMemberChipsScrollView;

public final class ItemRecipeMealSectionBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and exposed through getRoot; every public field
   * below points at a view that bind found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnAddDish;

  @NonNull
  public final FrameLayout btnMealCheckin;

  @NonNull
  public final LinearLayout btnMealExpand;

  @NonNull
  public final FrameLayout btnMealLazySwap;

  @NonNull
  public final TextView btnMealPrep;

  @NonNull
  public final LinearLayout btnOptionalExpand;

  @NonNull
  public final ImageView ivAddDishLock;

  @NonNull
  public final ImageView ivMealExpand;

  @NonNull
  public final ImageView ivMealLazyPackage;

  @NonNull
  public final ImageView ivMealOrderInfo;

  @NonNull
  public final ImageView ivOptionalExpand;

  @NonNull
  public final FrameLayout layoutCollapseWindow;

  @NonNull
  public final LinearLayout layoutContentTrack;

  @NonNull
  public final LinearLayout layoutGroups;

  @NonNull
  public final LinearLayout layoutLazyFoods;

  @NonNull
  public final LinearLayout layoutMealActionRow;

  @NonNull
  public final FrameLayout layoutMealBody;

  @NonNull
  public final LinearLayout layoutMealContent;

  @NonNull
  public final LinearLayout layoutMealHeader;

  @NonNull
  public final LinearLayout layoutMealLazyPackage;

  @NonNull
  public final LinearLayout layoutMealLazySwitch;

  @NonNull
  public final LinearLayout layoutMealMemberChips;

  @NonNull
  public final LinearLayout layoutMealSubtitle;

  @NonNull
  public final LinearLayout layoutOptionalCards;

  @NonNull
  public final LinearLayout layoutOptionalHeader;

  @NonNull
  public final LinearLayout layoutOptionalSection;

  /**
   * Typed as the app's own scroll view class, so the layout element with this ID must be that
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RecipeFamilyMemberChipsScrollView scrollMealMemberChips;

  /**
   * Space draws nothing, so only its size and visibility within the layout have any effect.
   */
  @NonNull
  public final Space spaceLazyCheckin;

  @NonNull
  public final Space spaceMealAction;

  /**
   * Typed as AppCompatCheckBox, so its on/off state is read and set through the CompoundButton
   * checked-state methods.
   */
  @NonNull
  public final AppCompatCheckBox switchMealLazy;

  @NonNull
  public final TextView tvAddDish;

  @NonNull
  public final TextView tvMealCheckin;

  @NonNull
  public final TextView tvMealExpand;

  @NonNull
  public final TextView tvMealSubtitle;

  @NonNull
  public final TextView tvMealTitle;

  @NonNull
  public final TextView tvOptionalExpand;

  @NonNull
  public final TextView tvOptionalHint;

  /**
   * Typed as plain View, so without a cast only base View properties such as visibility or alpha
   * can be reached.
   */
  @NonNull
  public final View viewFadeBottom;

  @NonNull
  public final View viewFadeTop;

  /**
   * Private, so instances come only from bind, which calls this only after every lookup returned
   * non-null; that is what keeps the NonNull annotations on the fields true.
   */
  private ItemRecipeMealSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btnAddDish, @NonNull FrameLayout btnMealCheckin,
      @NonNull LinearLayout btnMealExpand, @NonNull FrameLayout btnMealLazySwap,
      @NonNull TextView btnMealPrep, @NonNull LinearLayout btnOptionalExpand,
      @NonNull ImageView ivAddDishLock, @NonNull ImageView ivMealExpand,
      @NonNull ImageView ivMealLazyPackage, @NonNull ImageView ivMealOrderInfo,
      @NonNull ImageView ivOptionalExpand, @NonNull FrameLayout layoutCollapseWindow,
      @NonNull LinearLayout layoutContentTrack, @NonNull LinearLayout layoutGroups,
      @NonNull LinearLayout layoutLazyFoods, @NonNull LinearLayout layoutMealActionRow,
      @NonNull FrameLayout layoutMealBody, @NonNull LinearLayout layoutMealContent,
      @NonNull LinearLayout layoutMealHeader, @NonNull LinearLayout layoutMealLazyPackage,
      @NonNull LinearLayout layoutMealLazySwitch, @NonNull LinearLayout layoutMealMemberChips,
      @NonNull LinearLayout layoutMealSubtitle, @NonNull LinearLayout layoutOptionalCards,
      @NonNull LinearLayout layoutOptionalHeader, @NonNull LinearLayout layoutOptionalSection,
      @NonNull RecipeFamilyMemberChipsScrollView scrollMealMemberChips,
      @NonNull Space spaceLazyCheckin, @NonNull Space spaceMealAction,
      @NonNull AppCompatCheckBox switchMealLazy, @NonNull TextView tvAddDish,
      @NonNull TextView tvMealCheckin, @NonNull TextView tvMealExpand,
      @NonNull TextView tvMealSubtitle, @NonNull TextView tvMealTitle,
      @NonNull TextView tvOptionalExpand, @NonNull TextView tvOptionalHint,
      @NonNull View viewFadeBottom, @NonNull View viewFadeTop) {
    this.rootView = rootView;
    this.btnAddDish = btnAddDish;
    this.btnMealCheckin = btnMealCheckin;
    this.btnMealExpand = btnMealExpand;
    this.btnMealLazySwap = btnMealLazySwap;
    this.btnMealPrep = btnMealPrep;
    this.btnOptionalExpand = btnOptionalExpand;
    this.ivAddDishLock = ivAddDishLock;
    this.ivMealExpand = ivMealExpand;
    this.ivMealLazyPackage = ivMealLazyPackage;
    this.ivMealOrderInfo = ivMealOrderInfo;
    this.ivOptionalExpand = ivOptionalExpand;
    this.layoutCollapseWindow = layoutCollapseWindow;
    this.layoutContentTrack = layoutContentTrack;
    this.layoutGroups = layoutGroups;
    this.layoutLazyFoods = layoutLazyFoods;
    this.layoutMealActionRow = layoutMealActionRow;
    this.layoutMealBody = layoutMealBody;
    this.layoutMealContent = layoutMealContent;
    this.layoutMealHeader = layoutMealHeader;
    this.layoutMealLazyPackage = layoutMealLazyPackage;
    this.layoutMealLazySwitch = layoutMealLazySwitch;
    this.layoutMealMemberChips = layoutMealMemberChips;
    this.layoutMealSubtitle = layoutMealSubtitle;
    this.layoutOptionalCards = layoutOptionalCards;
    this.layoutOptionalHeader = layoutOptionalHeader;
    this.layoutOptionalSection = layoutOptionalSection;
    this.scrollMealMemberChips = scrollMealMemberChips;
    this.spaceLazyCheckin = spaceLazyCheckin;
    this.spaceMealAction = spaceMealAction;
    this.switchMealLazy = switchMealLazy;
    this.tvAddDish = tvAddDish;
    this.tvMealCheckin = tvMealCheckin;
    this.tvMealExpand = tvMealExpand;
    this.tvMealSubtitle = tvMealSubtitle;
    this.tvMealTitle = tvMealTitle;
    this.tvOptionalExpand = tvOptionalExpand;
    this.tvOptionalHint = tvOptionalHint;
    this.viewFadeBottom = viewFadeBottom;
    this.viewFadeTop = viewFadeTop;
  }

  /**
   * Returns the same object that was handed to bind, already cast to ConstraintLayout there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's own layout_ attributes get no
   * parent to build layout params from until some container adds the view.
   */
  @NonNull
  public static ItemRecipeMealSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeMealSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachToRoot, even when attaching: giving the parent here still lets
    // the inflater build the root's layout params from it, and the explicit addView below does the
    // attaching, so the view is added only once.
    View root = inflater.inflate(R.layout.item_recipe_meal_section, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; the view is added before bind runs, so a missing ID throws after the root is
    // already inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks each required ID in a fixed order and fails on the first one that is absent. For
   * example, if both tv_meal_title and view_fade_top were missing, only tv_meal_title would be
   * named, because it is looked up first. rootView must itself be a ConstraintLayout, or the final
   * cast throws ClassCastException after every lookup has succeeded.
   */
  @NonNull
  public static ItemRecipeMealSectionBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // The labeled block lets any failed lookup jump straight to the error code after it with
    // break; reaching the end of the block means every view was found and the method has already
    // returned.
    missingId: {
      id = R.id.btn_add_dish;
      // findChildViewById returns null when no view under rootView has the ID. The result is cast
      // to the local's type, so an element of the wrong class throws ClassCastException here
      // instead of yielding null.
      LinearLayout btnAddDish = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDish == null) {
        break missingId;
      }

      id = R.id.btn_meal_checkin;
      FrameLayout btnMealCheckin = ViewBindings.findChildViewById(rootView, id);
      if (btnMealCheckin == null) {
        break missingId;
      }

      id = R.id.btn_meal_expand;
      LinearLayout btnMealExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnMealExpand == null) {
        break missingId;
      }

      id = R.id.btn_meal_lazy_swap;
      FrameLayout btnMealLazySwap = ViewBindings.findChildViewById(rootView, id);
      if (btnMealLazySwap == null) {
        break missingId;
      }

      id = R.id.btn_meal_prep;
      TextView btnMealPrep = ViewBindings.findChildViewById(rootView, id);
      if (btnMealPrep == null) {
        break missingId;
      }

      id = R.id.btn_optional_expand;
      LinearLayout btnOptionalExpand = ViewBindings.findChildViewById(rootView, id);
      if (btnOptionalExpand == null) {
        break missingId;
      }

      id = R.id.iv_add_dish_lock;
      ImageView ivAddDishLock = ViewBindings.findChildViewById(rootView, id);
      if (ivAddDishLock == null) {
        break missingId;
      }

      id = R.id.iv_meal_expand;
      ImageView ivMealExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivMealExpand == null) {
        break missingId;
      }

      id = R.id.iv_meal_lazy_package;
      ImageView ivMealLazyPackage = ViewBindings.findChildViewById(rootView, id);
      if (ivMealLazyPackage == null) {
        break missingId;
      }

      id = R.id.iv_meal_order_info;
      ImageView ivMealOrderInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivMealOrderInfo == null) {
        break missingId;
      }

      id = R.id.iv_optional_expand;
      ImageView ivOptionalExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivOptionalExpand == null) {
        break missingId;
      }

      id = R.id.layout_collapse_window;
      FrameLayout layoutCollapseWindow = ViewBindings.findChildViewById(rootView, id);
      if (layoutCollapseWindow == null) {
        break missingId;
      }

      id = R.id.layout_content_track;
      LinearLayout layoutContentTrack = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentTrack == null) {
        break missingId;
      }

      id = R.id.layout_groups;
      LinearLayout layoutGroups = ViewBindings.findChildViewById(rootView, id);
      if (layoutGroups == null) {
        break missingId;
      }

      id = R.id.layout_lazy_foods;
      LinearLayout layoutLazyFoods = ViewBindings.findChildViewById(rootView, id);
      if (layoutLazyFoods == null) {
        break missingId;
      }

      id = R.id.layout_meal_action_row;
      LinearLayout layoutMealActionRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealActionRow == null) {
        break missingId;
      }

      id = R.id.layout_meal_body;
      FrameLayout layoutMealBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealBody == null) {
        break missingId;
      }

      id = R.id.layout_meal_content;
      LinearLayout layoutMealContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealContent == null) {
        break missingId;
      }

      id = R.id.layout_meal_header;
      LinearLayout layoutMealHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealHeader == null) {
        break missingId;
      }

      id = R.id.layout_meal_lazy_package;
      LinearLayout layoutMealLazyPackage = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealLazyPackage == null) {
        break missingId;
      }

      id = R.id.layout_meal_lazy_switch;
      LinearLayout layoutMealLazySwitch = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealLazySwitch == null) {
        break missingId;
      }

      id = R.id.layout_meal_member_chips;
      LinearLayout layoutMealMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealMemberChips == null) {
        break missingId;
      }

      id = R.id.layout_meal_subtitle;
      LinearLayout layoutMealSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutMealSubtitle == null) {
        break missingId;
      }

      id = R.id.layout_optional_cards;
      LinearLayout layoutOptionalCards = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionalCards == null) {
        break missingId;
      }

      id = R.id.layout_optional_header;
      LinearLayout layoutOptionalHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionalHeader == null) {
        break missingId;
      }

      id = R.id.layout_optional_section;
      LinearLayout layoutOptionalSection = ViewBindings.findChildViewById(rootView, id);
      if (layoutOptionalSection == null) {
        break missingId;
      }

      id = R.id.scroll_meal_member_chips;
      // This lookup needs the layout element to be the app's scroll view class; a standard scroll
      // view carrying the same ID would fail the cast here.
      RecipeFamilyMemberChipsScrollView scrollMealMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (scrollMealMemberChips == null) {
        break missingId;
      }

      id = R.id.space_lazy_checkin;
      Space spaceLazyCheckin = ViewBindings.findChildViewById(rootView, id);
      if (spaceLazyCheckin == null) {
        break missingId;
      }

      id = R.id.space_meal_action;
      Space spaceMealAction = ViewBindings.findChildViewById(rootView, id);
      if (spaceMealAction == null) {
        break missingId;
      }

      id = R.id.switch_meal_lazy;
      // The element with this ID must be an AppCompatCheckBox or a subclass for the assignment to
      // succeed.
      AppCompatCheckBox switchMealLazy = ViewBindings.findChildViewById(rootView, id);
      if (switchMealLazy == null) {
        break missingId;
      }

      id = R.id.tv_add_dish;
      TextView tvAddDish = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDish == null) {
        break missingId;
      }

      id = R.id.tv_meal_checkin;
      TextView tvMealCheckin = ViewBindings.findChildViewById(rootView, id);
      if (tvMealCheckin == null) {
        break missingId;
      }

      id = R.id.tv_meal_expand;
      TextView tvMealExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvMealExpand == null) {
        break missingId;
      }

      id = R.id.tv_meal_subtitle;
      TextView tvMealSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMealSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_meal_title;
      TextView tvMealTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMealTitle == null) {
        break missingId;
      }

      id = R.id.tv_optional_expand;
      TextView tvOptionalExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionalExpand == null) {
        break missingId;
      }

      id = R.id.tv_optional_hint;
      TextView tvOptionalHint = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionalHint == null) {
        break missingId;
      }

      id = R.id.view_fade_bottom;
      // Declared as plain View, so an element of any class matches this ID; only its absence makes
      // bind fail.
      View viewFadeBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewFadeBottom == null) {
        break missingId;
      }

      id = R.id.view_fade_top;
      View viewFadeTop = ViewBindings.findChildViewById(rootView, id);
      if (viewFadeTop == null) {
        break missingId;
      }

      // Every local is non-null at this point; the cast of rootView is the last check that can
      // still fail.
      return new ItemRecipeMealSectionBinding((ConstraintLayout) rootView, btnAddDish,
          btnMealCheckin, btnMealExpand, btnMealLazySwap, btnMealPrep, btnOptionalExpand,
          ivAddDishLock, ivMealExpand, ivMealLazyPackage, ivMealOrderInfo, ivOptionalExpand,
          layoutCollapseWindow, layoutContentTrack, layoutGroups, layoutLazyFoods,
          layoutMealActionRow, layoutMealBody, layoutMealContent, layoutMealHeader,
          layoutMealLazyPackage, layoutMealLazySwitch, layoutMealMemberChips, layoutMealSubtitle,
          layoutOptionalCards, layoutOptionalHeader, layoutOptionalSection, scrollMealMemberChips,
          spaceLazyCheckin, spaceMealAction, switchMealLazy, tvAddDish, tvMealCheckin, tvMealExpand,
          tvMealSubtitle, tvMealTitle, tvOptionalExpand, tvOptionalHint, viewFadeBottom,
          viewFadeTop);
    }
    // Reached only through break, with id still holding the lookup that returned null;
    // getResourceName turns that number into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name, so it can be
    // traced back to the layout element that is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

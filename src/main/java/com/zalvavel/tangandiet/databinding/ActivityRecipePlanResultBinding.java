/*
 * Gives typed access to the views of the activity_recipe_plan_result layout, so callers need no
 * repeated id lookups. Both inflate overloads inflate that layout and end in bind. A caller
 * holding an already inflated root can call bind directly. bind finds twenty required children by
 * id and wraps the included source-info subtree in its own binding. Only after all of that does it
 * call the private constructor, so a returned instance never holds a null view. The root is
 * reached through getRoot.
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
import androidx.viewpager2.widget.ViewPager2;

import com.zalvavel.tangandiet.R;

public final class ActivityRecipePlanResultBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is typed ConstraintLayout because bind casts
   * the root view to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnGoHome;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout layoutDayTabs;

  @NonNull
  public final FrameLayout layoutDayTabsContainer;

  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutRecipeCard;

  /**
   * Not a view but the binding of an included layout, built by
   * ItemRecipePlanSourceInfoBinding.bind on the view found at layout_source_info; the included
   * views are reached through this object.
   */
  @NonNull
  public final ItemRecipePlanSourceInfoBinding layoutSourceInfo;

  @NonNull
  public final NestedScrollView scrollContent;

  /**
   * The day tabs are three separate fields, so the layout holds exactly three tab slots, each
   * paired with its own label and title TextView below.
   */
  @NonNull
  public final LinearLayout tabDay1;

  @NonNull
  public final LinearLayout tabDay2;

  @NonNull
  public final LinearLayout tabDay3;

  @NonNull
  public final TextView tvDay1Label;

  @NonNull
  public final TextView tvDay1Title;

  @NonNull
  public final TextView tvDay2Label;

  @NonNull
  public final TextView tvDay2Title;

  @NonNull
  public final TextView tvDay3Label;

  @NonNull
  public final TextView tvDay3Title;

  @NonNull
  public final TextView tvPageTitle;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDayTabIndicator;

  @NonNull
  public final ViewPager2 vpRecipeDays;

  /**
   * Private, so bind is the only way to get an instance, and bind calls it only after every
   * argument was found; the references are stored without further checks.
   */
  private ActivityRecipePlanResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnGoHome, @NonNull ImageView ivBack, @NonNull LinearLayout layoutDayTabs,
      @NonNull FrameLayout layoutDayTabsContainer, @NonNull ConstraintLayout layoutHeader,
      @NonNull LinearLayout layoutRecipeCard,
      @NonNull ItemRecipePlanSourceInfoBinding layoutSourceInfo,
      @NonNull NestedScrollView scrollContent, @NonNull LinearLayout tabDay1,
      @NonNull LinearLayout tabDay2, @NonNull LinearLayout tabDay3, @NonNull TextView tvDay1Label,
      @NonNull TextView tvDay1Title, @NonNull TextView tvDay2Label, @NonNull TextView tvDay2Title,
      @NonNull TextView tvDay3Label, @NonNull TextView tvDay3Title, @NonNull TextView tvPageTitle,
      @NonNull View viewDayTabIndicator, @NonNull ViewPager2 vpRecipeDays) {
    this.rootView = rootView;
    this.btnGoHome = btnGoHome;
    this.ivBack = ivBack;
    this.layoutDayTabs = layoutDayTabs;
    this.layoutDayTabsContainer = layoutDayTabsContainer;
    this.layoutHeader = layoutHeader;
    this.layoutRecipeCard = layoutRecipeCard;
    this.layoutSourceInfo = layoutSourceInfo;
    this.scrollContent = scrollContent;
    this.tabDay1 = tabDay1;
    this.tabDay2 = tabDay2;
    this.tabDay3 = tabDay3;
    this.tvDay1Label = tvDay1Label;
    this.tvDay1Title = tvDay1Title;
    this.tvDay2Label = tvDay2Label;
    this.tvDay2Title = tvDay2Title;
    this.tvDay3Label = tvDay3Label;
    this.tvDay3Title = tvDay3Title;
    this.tvPageTitle = tvPageTitle;
    this.viewDayTabIndicator = viewDayTabIndicator;
    this.vpRecipeDays = vpRecipeDays;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view that bind received, not a new lookup.
    return rootView;
  }

  @NonNull
  public static ActivityRecipePlanResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes from the XML are not resolved against any
    // container, and the result stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecipePlanResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params made for it; attaching is always
    // false here and done below with addView, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.activity_recipe_plan_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a layout lacking a required id throws even though the root
    // was already added to parent.
    return bind(root);
  }

  /**
   * Example: if tab_day_2 is absent, the lookups from btn_go_home through tab_day_1 succeed, id is
   * left at R.id.tab_day_2, and the break skips the constructor, so no later id is tried; the root
   * must also be a ConstraintLayout or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static ActivityRecipePlanResultBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.btn_go_home;
      TextView btnGoHome = ViewBindings.findChildViewById(rootView, id);
      if (btnGoHome == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_day_tabs;
      LinearLayout layoutDayTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayTabs == null) {
        break missingId;
      }

      id = R.id.layout_day_tabs_container;
      FrameLayout layoutDayTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayTabsContainer == null) {
        break missingId;
      }

      id = R.id.layout_header;
      ConstraintLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_recipe_card;
      LinearLayout layoutRecipeCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipeCard == null) {
        break missingId;
      }

      id = R.id.layout_source_info;
      View layoutSourceInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutSourceInfo == null) {
        break missingId;
      }
      // Binding the include right after its lookup means a missing view inside the included layout
      // fails here, in the nested bind, before any later id of this layout is checked.
      ItemRecipePlanSourceInfoBinding binding_layoutSourceInfo = ItemRecipePlanSourceInfoBinding.bind(layoutSourceInfo);

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.tab_day_1;
      LinearLayout tabDay1 = ViewBindings.findChildViewById(rootView, id);
      if (tabDay1 == null) {
        break missingId;
      }

      id = R.id.tab_day_2;
      LinearLayout tabDay2 = ViewBindings.findChildViewById(rootView, id);
      if (tabDay2 == null) {
        break missingId;
      }

      id = R.id.tab_day_3;
      LinearLayout tabDay3 = ViewBindings.findChildViewById(rootView, id);
      if (tabDay3 == null) {
        break missingId;
      }

      id = R.id.tv_day_1_label;
      TextView tvDay1Label = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1Label == null) {
        break missingId;
      }

      id = R.id.tv_day_1_title;
      TextView tvDay1Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay1Title == null) {
        break missingId;
      }

      id = R.id.tv_day_2_label;
      TextView tvDay2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2Label == null) {
        break missingId;
      }

      id = R.id.tv_day_2_title;
      TextView tvDay2Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay2Title == null) {
        break missingId;
      }

      id = R.id.tv_day_3_label;
      TextView tvDay3Label = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3Label == null) {
        break missingId;
      }

      id = R.id.tv_day_3_title;
      TextView tvDay3Title = ViewBindings.findChildViewById(rootView, id);
      if (tvDay3Title == null) {
        break missingId;
      }

      id = R.id.tv_page_title;
      TextView tvPageTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPageTitle == null) {
        break missingId;
      }

      id = R.id.view_day_tab_indicator;
      View viewDayTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewDayTabIndicator == null) {
        break missingId;
      }

      id = R.id.vp_recipe_days;
      ViewPager2 vpRecipeDays = ViewBindings.findChildViewById(rootView, id);
      if (vpRecipeDays == null) {
        break missingId;
      }

      // Reached only when all twenty lookups succeeded. The arguments must follow the
      // constructor's parameter order exactly. Neighbours share types, such as the three tab
      // LinearLayouts and the six day TextViews, so a swap would still compile but bind the wrong
      // view.
      return new ActivityRecipePlanResultBinding((ConstraintLayout) rootView, btnGoHome, ivBack,
          layoutDayTabs, layoutDayTabsContainer, layoutHeader, layoutRecipeCard,
          binding_layoutSourceInfo, scrollContent, tabDay1, tabDay2, tabDay3, tvDay1Label,
          tvDay1Title, tvDay2Label, tvDay2Title, tvDay3Label, tvDay3Title, tvPageTitle,
          viewDayTabIndicator, vpRecipeDays);
    }
    // Each id is assigned before its lookup, so id still names the failed one. getResourceName
    // gives a form like "com.zalvavel.tangandiet:id/vp_recipe_days" for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is always reported as a NullPointerException, never a resource or cast error,
    // with the resolved name appended to the fixed prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

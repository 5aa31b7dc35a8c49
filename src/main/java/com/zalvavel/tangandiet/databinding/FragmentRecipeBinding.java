/*
 * Holds typed references to every view of the recipe screen layout, so the code that owns the
 * screen can reach them without its own lookups. inflate builds R.layout.fragment_recipe into a
 * view tree and passes its root to bind. bind searches that tree once for each required id and
 * hands all the results to the private constructor. Three included sections are wrapped in their
 * own binding classes instead of being kept as plain views. Instances come only from bind, so a
 * binding either has every field filled or the call throws a NullPointerException naming the first
 * id that was not found.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.zalvavel.tangandiet.R;
import com.zalvavel.tangandiet.ui.widget.NestedScrollableHost;
import com.zalvavel.tangandiet.ui.widget.StickyHeaderFrameLayout;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

/**
 * The class is final and its constructor is private, so the static inflate and bind methods are
 * the only ways to get an instance. Each call produces a new, independent instance whose fields
 * point into the tree it was bound to. Binding the same tree twice gives two objects that refer to
 * the same views.
 */
public final class FragmentRecipeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot(). bind fills it by casting the passed root, so
   * the layout's top element must be a ConstraintLayout or bind throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Banner and CircleIndicator come from the com.youth.banner library. This class only stores
   * them, and no link between the two is made here.
   */
  @NonNull
  public final Banner banner;

  @NonNull
  public final CircleIndicator bannerIndicator;

  /**
   * Although several fields are named as buttons, they are stored as TextView, FrameLayout or
   * ImageView. Click handling comes from setOnClickListener, which every View has, so no Button
   * type is needed for it.
   */
  @NonNull
  public final TextView btnCustomizePlan;

  @NonNull
  public final TextView btnEntryDietPlan;

  @NonNull
  public final FrameLayout btnEntryPersonalize;

  @NonNull
  public final TextView btnEntryShopping;

  @NonNull
  public final TextView btnExpiredMemberContinue;

  @NonNull
  public final FrameLayout btnMessage;

  @NonNull
  public final TextView btnUpdateRecipe;

  @NonNull
  public final ImageView btnUpgrade;

  @NonNull
  public final ImageView ivCheckupArrow;

  @NonNull
  public final ImageView ivCheckupTip;

  @NonNull
  public final ImageView ivCustomizeAlgorithmTag;

  @NonNull
  public final ImageView ivCustomizeHero;

  @NonNull
  public final ImageView ivCustomizeTag;

  @NonNull
  public final ImageView ivHometownPromptBanner;

  @NonNull
  public final ImageView ivRiskReassessBanner;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final ImageView ivWeightArrow;

  @NonNull
  public final ImageView ivWeightTrend;

  /**
   * The checkup area is held as separate LinearLayouts, each bound by its own id. Nothing here
   * ties them together, so changing visibility or content means setting each field the caller
   * needs.
   */
  @NonNull
  public final LinearLayout layoutCheckupCard;

  @NonNull
  public final LinearLayout layoutCheckupCountdown;

  @NonNull
  public final LinearLayout layoutCheckupLower;

  @NonNull
  public final LinearLayout layoutCheckupUpper;

  @NonNull
  public final LinearLayout layoutDayTabs;

  /**
   * Typed as plain View, so only View methods are available without a cast, and bind accepts any
   * view class under this id.
   */
  @NonNull
  public final View layoutDayTabsAnchor;

  @NonNull
  public final FrameLayout layoutDayTabsStickyWrap;

  @NonNull
  public final LinearLayout layoutEditionTabs;

  /**
   * Holds a nested binding rather than a View. bind found the included root by id and bound it
   * separately, so that section's children are reached through this object.
   */
  @NonNull
  public final LayoutRecipeFamilyEmptyBinding layoutFamilyEmpty;

  /**
   * Another included section stored as its own binding object, built the same way as
   * layoutFamilyEmpty.
   */
  @NonNull
  public final LayoutRecipeFamilyHeaderBinding layoutFamilyHeader;

  @NonNull
  public final LinearLayout layoutFamilyNoRecipeHeader;

  /**
   * The third included section wrapped in its own binding, created in bind right after its root is
   * found.
   */
  @NonNull
  public final LayoutRecipeFastingCardBinding layoutFastingCard;

  @NonNull
  public final LinearLayout layoutHeaderActions;

  @NonNull
  public final LinearLayout layoutHomeEntries;

  /**
   * A project widget from ui.widget. bind requires the view under this id to be an instance of it,
   * or the assignment there fails with ClassCastException.
   */
  @NonNull
  public final StickyHeaderFrameLayout layoutRecipeBody;

  @NonNull
  public final LinearLayout layoutRecipeCustomize;

  @NonNull
  public final LinearLayout layoutRecipeExpiredMember;

  /**
   * Also a ui.widget class. The same type rule as layoutRecipeBody applies when bind assigns it.
   */
  @NonNull
  public final NestedScrollableHost layoutRecipeNoticesHost;

  @NonNull
  public final LinearLayout layoutRecipePlan;

  @NonNull
  public final LinearLayout layoutTextLink;

  @NonNull
  public final LinearLayout layoutUpdateBar;

  @NonNull
  public final LinearLayout layoutWeightCard;

  @NonNull
  public final LinearLayout layoutWeightCheckupRow;

  @NonNull
  public final ConstraintLayout llTop;

  /**
   * Two separate SwipeRefreshLayout instances are bound from different ids, and each keeps its own
   * refreshing state and listener. Code that starts or stops refreshing has to drive them
   * independently.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshFamilyEmpty;

  /**
   * Stored as a TextSwitcher, so text changes go through its setText or setCurrentText rather than
   * those of a plain TextView.
   */
  @NonNull
  public final TextSwitcher switcherTextLink;

  /**
   * The three day tabs are separate fields, not a list, so code that loops over them must gather
   * them itself. Adding a fourth day needs a new id, a field, a constructor parameter, a lookup in
   * bind and an argument in the constructor call.
   */
  @NonNull
  public final LinearLayout tabDay1;

  @NonNull
  public final LinearLayout tabDay2;

  @NonNull
  public final LinearLayout tabDay3;

  /**
   * These are all plain TextViews. The binding sets no text, so each shows whatever the layout
   * gives it until the caller changes it.
   */
  @NonNull
  public final TextView tvCheckupDays;

  @NonNull
  public final TextView tvCheckupTitle;

  @NonNull
  public final TextView tvCustomizeDesc;

  @NonNull
  public final TextView tvCustomizeTitle;

  /**
   * Label and title fields come in pairs numbered like tabDay1 to tabDay3. Keeping those numbers
   * aligned across the groups is up to the code that fills them.
   */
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
  public final TextView tvDr;

  @NonNull
  public final TextView tvEntryPersonalizeBadge;

  @NonNull
  public final TextView tvExpiredMemberTitle;

  @NonNull
  public final TextView tvFamilyFastingNotice;

  @NonNull
  public final TextView tvFamilyNoRecipeTitle;

  @NonNull
  public final TextView tvFamilyNoRecipeUpdated;

  @NonNull
  public final TextView tvFooterTip;

  @NonNull
  public final TextView tvRecipePlanTitle;

  @NonNull
  public final TextView tvRecipeUpdatedLabel;

  @NonNull
  public final TextView tvTabFamily;

  @NonNull
  public final TextView tvTabPersonal;

  @NonNull
  public final TextView tvUpdateHint;

  @NonNull
  public final TextView tvWeightChange;

  @NonNull
  public final TextView tvWeightChangeLabel;

  @NonNull
  public final TextView tvWeightTitle;

  @NonNull
  public final TextView tvWeightUpdateTime;

  @NonNull
  public final TextView tvWeightValue;

  @NonNull
  public final TextView tvXx;

  @NonNull
  public final TextView tvXxLabel;

  /**
   * Like viewMessageDot below, this is typed as plain View, so any view class under its id
   * satisfies bind.
   */
  @NonNull
  public final View viewDayTabIndicator;

  @NonNull
  public final View viewMessageDot;

  /**
   * ViewPager2 shows no pages until an adapter is set, and this binding sets none.
   */
  @NonNull
  public final ViewPager2 vpRecipeDays;

  @NonNull
  public final ViewPager2 vpRecipeNotices;

  private FragmentRecipeBinding(@NonNull ConstraintLayout rootView, @NonNull Banner banner,
      @NonNull CircleIndicator bannerIndicator, @NonNull TextView btnCustomizePlan,
      @NonNull TextView btnEntryDietPlan, @NonNull FrameLayout btnEntryPersonalize,
      @NonNull TextView btnEntryShopping, @NonNull TextView btnExpiredMemberContinue,
      @NonNull FrameLayout btnMessage, @NonNull TextView btnUpdateRecipe,
      @NonNull ImageView btnUpgrade, @NonNull ImageView ivCheckupArrow,
      @NonNull ImageView ivCheckupTip, @NonNull ImageView ivCustomizeAlgorithmTag,
      @NonNull ImageView ivCustomizeHero, @NonNull ImageView ivCustomizeTag,
      @NonNull ImageView ivHometownPromptBanner, @NonNull ImageView ivRiskReassessBanner,
      @NonNull ImageView ivTopBg, @NonNull ImageView ivWeightArrow, @NonNull ImageView ivWeightTrend,
      @NonNull LinearLayout layoutCheckupCard, @NonNull LinearLayout layoutCheckupCountdown,
      @NonNull LinearLayout layoutCheckupLower, @NonNull LinearLayout layoutCheckupUpper,
      @NonNull LinearLayout layoutDayTabs, @NonNull View layoutDayTabsAnchor,
      @NonNull FrameLayout layoutDayTabsStickyWrap, @NonNull LinearLayout layoutEditionTabs,
      @NonNull LayoutRecipeFamilyEmptyBinding layoutFamilyEmpty,
      @NonNull LayoutRecipeFamilyHeaderBinding layoutFamilyHeader,
      @NonNull LinearLayout layoutFamilyNoRecipeHeader,
      @NonNull LayoutRecipeFastingCardBinding layoutFastingCard,
      @NonNull LinearLayout layoutHeaderActions, @NonNull LinearLayout layoutHomeEntries,
      @NonNull StickyHeaderFrameLayout layoutRecipeBody,
      @NonNull LinearLayout layoutRecipeCustomize,
      @NonNull LinearLayout layoutRecipeExpiredMember,
      @NonNull NestedScrollableHost layoutRecipeNoticesHost,
      @NonNull LinearLayout layoutRecipePlan, @NonNull LinearLayout layoutTextLink,
      @NonNull LinearLayout layoutUpdateBar, @NonNull LinearLayout layoutWeightCard,
      @NonNull LinearLayout layoutWeightCheckupRow, @NonNull ConstraintLayout llTop,
      @NonNull NestedScrollView scrollContent, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull SwipeRefreshLayout swipeRefreshFamilyEmpty, @NonNull TextSwitcher switcherTextLink,
      @NonNull LinearLayout tabDay1, @NonNull LinearLayout tabDay2, @NonNull LinearLayout tabDay3,
      @NonNull TextView tvCheckupDays, @NonNull TextView tvCheckupTitle,
      @NonNull TextView tvCustomizeDesc, @NonNull TextView tvCustomizeTitle,
      @NonNull TextView tvDay1Label, @NonNull TextView tvDay1Title, @NonNull TextView tvDay2Label,
      @NonNull TextView tvDay2Title, @NonNull TextView tvDay3Label, @NonNull TextView tvDay3Title,
      @NonNull TextView tvDr, @NonNull TextView tvEntryPersonalizeBadge,
      @NonNull TextView tvExpiredMemberTitle, @NonNull TextView tvFamilyFastingNotice,
      @NonNull TextView tvFamilyNoRecipeTitle, @NonNull TextView tvFamilyNoRecipeUpdated,
      @NonNull TextView tvFooterTip, @NonNull TextView tvRecipePlanTitle,
      @NonNull TextView tvRecipeUpdatedLabel, @NonNull TextView tvTabFamily,
      @NonNull TextView tvTabPersonal, @NonNull TextView tvUpdateHint,
      @NonNull TextView tvWeightChange, @NonNull TextView tvWeightChangeLabel,
      @NonNull TextView tvWeightTitle, @NonNull TextView tvWeightUpdateTime,
      @NonNull TextView tvWeightValue, @NonNull TextView tvXx, @NonNull TextView tvXxLabel,
      @NonNull View viewDayTabIndicator, @NonNull View viewMessageDot,
      @NonNull ViewPager2 vpRecipeDays, @NonNull ViewPager2 vpRecipeNotices) {
    // These are plain assignments with no copying or validation. Each field keeps the very view
    // object that bind found in the tree.
    this.rootView = rootView;
    this.banner = banner;
    this.bannerIndicator = bannerIndicator;
    this.btnCustomizePlan = btnCustomizePlan;
    this.btnEntryDietPlan = btnEntryDietPlan;
    this.btnEntryPersonalize = btnEntryPersonalize;
    this.btnEntryShopping = btnEntryShopping;
    this.btnExpiredMemberContinue = btnExpiredMemberContinue;
    this.btnMessage = btnMessage;
    this.btnUpdateRecipe = btnUpdateRecipe;
    this.btnUpgrade = btnUpgrade;
    this.ivCheckupArrow = ivCheckupArrow;
    this.ivCheckupTip = ivCheckupTip;
    this.ivCustomizeAlgorithmTag = ivCustomizeAlgorithmTag;
    this.ivCustomizeHero = ivCustomizeHero;
    this.ivCustomizeTag = ivCustomizeTag;
    this.ivHometownPromptBanner = ivHometownPromptBanner;
    this.ivRiskReassessBanner = ivRiskReassessBanner;
    this.ivTopBg = ivTopBg;
    this.ivWeightArrow = ivWeightArrow;
    this.ivWeightTrend = ivWeightTrend;
    this.layoutCheckupCard = layoutCheckupCard;
    this.layoutCheckupCountdown = layoutCheckupCountdown;
    this.layoutCheckupLower = layoutCheckupLower;
    this.layoutCheckupUpper = layoutCheckupUpper;
    this.layoutDayTabs = layoutDayTabs;
    this.layoutDayTabsAnchor = layoutDayTabsAnchor;
    this.layoutDayTabsStickyWrap = layoutDayTabsStickyWrap;
    this.layoutEditionTabs = layoutEditionTabs;
    // Included sections arrive already wrapped, so these three fields store binding objects, not
    // the raw views bind located.
    this.layoutFamilyEmpty = layoutFamilyEmpty;
    this.layoutFamilyHeader = layoutFamilyHeader;
    this.layoutFamilyNoRecipeHeader = layoutFamilyNoRecipeHeader;
    this.layoutFastingCard = layoutFastingCard;
    this.layoutHeaderActions = layoutHeaderActions;
    this.layoutHomeEntries = layoutHomeEntries;
    this.layoutRecipeBody = layoutRecipeBody;
    this.layoutRecipeCustomize = layoutRecipeCustomize;
    this.layoutRecipeExpiredMember = layoutRecipeExpiredMember;
    this.layoutRecipeNoticesHost = layoutRecipeNoticesHost;
    this.layoutRecipePlan = layoutRecipePlan;
    this.layoutTextLink = layoutTextLink;
    this.layoutUpdateBar = layoutUpdateBar;
    this.layoutWeightCard = layoutWeightCard;
    this.layoutWeightCheckupRow = layoutWeightCheckupRow;
    this.llTop = llTop;
    this.scrollContent = scrollContent;
    this.swipeRefresh = swipeRefresh;
    this.swipeRefreshFamilyEmpty = swipeRefreshFamilyEmpty;
    this.switcherTextLink = switcherTextLink;
    this.tabDay1 = tabDay1;
    this.tabDay2 = tabDay2;
    this.tabDay3 = tabDay3;
    this.tvCheckupDays = tvCheckupDays;
    this.tvCheckupTitle = tvCheckupTitle;
    this.tvCustomizeDesc = tvCustomizeDesc;
    this.tvCustomizeTitle = tvCustomizeTitle;
    this.tvDay1Label = tvDay1Label;
    this.tvDay1Title = tvDay1Title;
    this.tvDay2Label = tvDay2Label;
    this.tvDay2Title = tvDay2Title;
    this.tvDay3Label = tvDay3Label;
    this.tvDay3Title = tvDay3Title;
    this.tvDr = tvDr;
    this.tvEntryPersonalizeBadge = tvEntryPersonalizeBadge;
    this.tvExpiredMemberTitle = tvExpiredMemberTitle;
    this.tvFamilyFastingNotice = tvFamilyFastingNotice;
    this.tvFamilyNoRecipeTitle = tvFamilyNoRecipeTitle;
    this.tvFamilyNoRecipeUpdated = tvFamilyNoRecipeUpdated;
    this.tvFooterTip = tvFooterTip;
    this.tvRecipePlanTitle = tvRecipePlanTitle;
    this.tvRecipeUpdatedLabel = tvRecipeUpdatedLabel;
    this.tvTabFamily = tvTabFamily;
    this.tvTabPersonal = tvTabPersonal;
    this.tvUpdateHint = tvUpdateHint;
    this.tvWeightChange = tvWeightChange;
    this.tvWeightChangeLabel = tvWeightChangeLabel;
    this.tvWeightTitle = tvWeightTitle;
    this.tvWeightUpdateTime = tvWeightUpdateTime;
    this.tvWeightValue = tvWeightValue;
    this.tvXx = tvXx;
    this.tvXxLabel = tvXxLabel;
    this.viewDayTabIndicator = viewDayTabIndicator;
    this.viewMessageDot = viewMessageDot;
    this.vpRecipeDays = vpRecipeDays;
    this.vpRecipeNotices = vpRecipeNotices;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind. After inflate, that is the freshly
   * inflated layout root, which is the view to attach or show as the screen's content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflate(inflater, null, false). With no parent, the root's layout_ attributes
   * have no parent LayoutParams to resolve against, and the caller must attach the returned root
   * itself.
   */
  @NonNull
  public static FragmentRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because parent is dereferenced at the addView
   * call. Inflation itself always uses false and adds the view afterwards. That way bind always
   * receives the layout root, not the parent that LayoutInflater would return when attaching.
   */
  @NonNull
  public static FragmentRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams of the parent's type for the
    // root's width, height and margins without adding it yet.
    View root = inflater.inflate(R.layout.fragment_recipe, parent, false);
    if (attachToParent) {
      // The root is added before binding. If a lookup later fails, the view stays inside parent
      // even though bind throws.
      parent.addView(root);
    }
    // bind receives the inflated root itself, which is both what it searches and what it casts to
    // ConstraintLayout.
    return bind(root);
  }

  /**
   * Works on any view tree, not only one from inflate, as long as its root is a ConstraintLayout
   * and each required id is found below that root. Lookups run one at a time in alphabetical id
   * order and stop at the first miss, and that order decides which id the error reports. Example:
   * a tree that has banner but not banner_indicator breaks out at the second lookup with id set to
   * R.id.banner_indicator, and the message then ends with
   * com.zalvavel.tangandiet:id/banner_indicator.
   */
  @NonNull
  public static FragmentRecipeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Every successful path returns from inside the block. Control reaches the code after it only
    // through a break, with id holding the id that was just tried.
    missingId: {
      // id is assigned before each lookup, not after, so it already names the failing view when
      // the break happens.
      id = R.id.banner;
      // findChildViewById returns null when no view below rootView has this id. A view that has
      // the id but is of another class is not caught by the null check; it fails with
      // ClassCastException on this assignment instead.
      Banner banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.banner_indicator;
      CircleIndicator bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.btn_customize_plan;
      TextView btnCustomizePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomizePlan == null) {
        break missingId;
      }

      id = R.id.btn_entry_diet_plan;
      TextView btnEntryDietPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnEntryDietPlan == null) {
        break missingId;
      }

      id = R.id.btn_entry_personalize;
      FrameLayout btnEntryPersonalize = ViewBindings.findChildViewById(rootView, id);
      if (btnEntryPersonalize == null) {
        break missingId;
      }

      id = R.id.btn_entry_shopping;
      TextView btnEntryShopping = ViewBindings.findChildViewById(rootView, id);
      if (btnEntryShopping == null) {
        break missingId;
      }

      id = R.id.btn_expired_member_continue;
      TextView btnExpiredMemberContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnExpiredMemberContinue == null) {
        break missingId;
      }

      id = R.id.btn_message;
      FrameLayout btnMessage = ViewBindings.findChildViewById(rootView, id);
      if (btnMessage == null) {
        break missingId;
      }

      id = R.id.btn_update_recipe;
      TextView btnUpdateRecipe = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateRecipe == null) {
        break missingId;
      }

      id = R.id.btn_upgrade;
      ImageView btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.iv_checkup_arrow;
      ImageView ivCheckupArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckupArrow == null) {
        break missingId;
      }

      id = R.id.iv_checkup_tip;
      ImageView ivCheckupTip = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckupTip == null) {
        break missingId;
      }

      id = R.id.iv_customize_algorithm_tag;
      ImageView ivCustomizeAlgorithmTag = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomizeAlgorithmTag == null) {
        break missingId;
      }

      id = R.id.iv_customize_hero;
      ImageView ivCustomizeHero = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomizeHero == null) {
        break missingId;
      }

      id = R.id.iv_customize_tag;
      ImageView ivCustomizeTag = ViewBindings.findChildViewById(rootView, id);
      if (ivCustomizeTag == null) {
        break missingId;
      }

      id = R.id.iv_hometown_prompt_banner;
      ImageView ivHometownPromptBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivHometownPromptBanner == null) {
        break missingId;
      }

      id = R.id.iv_risk_reassess_banner;
      ImageView ivRiskReassessBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivRiskReassessBanner == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.iv_weight_arrow;
      ImageView ivWeightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivWeightArrow == null) {
        break missingId;
      }

      id = R.id.iv_weight_trend;
      ImageView ivWeightTrend = ViewBindings.findChildViewById(rootView, id);
      if (ivWeightTrend == null) {
        break missingId;
      }

      id = R.id.layout_checkup_card;
      LinearLayout layoutCheckupCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckupCard == null) {
        break missingId;
      }

      id = R.id.layout_checkup_countdown;
      LinearLayout layoutCheckupCountdown = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckupCountdown == null) {
        break missingId;
      }

      id = R.id.layout_checkup_lower;
      LinearLayout layoutCheckupLower = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckupLower == null) {
        break missingId;
      }

      id = R.id.layout_checkup_upper;
      LinearLayout layoutCheckupUpper = ViewBindings.findChildViewById(rootView, id);
      if (layoutCheckupUpper == null) {
        break missingId;
      }

      // The day tabs, their anchor and their sticky wrap are each looked up from rootView, not
      // from one another. Their nesting in the layout does not matter to this code, as long as all
      // three sit somewhere below the root.
      id = R.id.layout_day_tabs;
      LinearLayout layoutDayTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayTabs == null) {
        break missingId;
      }

      id = R.id.layout_day_tabs_anchor;
      View layoutDayTabsAnchor = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayTabsAnchor == null) {
        break missingId;
      }

      id = R.id.layout_day_tabs_sticky_wrap;
      FrameLayout layoutDayTabsStickyWrap = ViewBindings.findChildViewById(rootView, id);
      if (layoutDayTabsStickyWrap == null) {
        break missingId;
      }

      id = R.id.layout_edition_tabs;
      LinearLayout layoutEditionTabs = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditionTabs == null) {
        break missingId;
      }

      id = R.id.layout_family_empty;
      // The included root is first looked up as a plain View and then handed to the included
      // layout's bind. The null check must come before that call, so that a missing include is
      // reported with this id.
      View layoutFamilyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyEmpty == null) {
        break missingId;
      }
      // Any exception thrown by the included layout's bind is not caught here and leaves this
      // method at once, before the remaining lookups run.
      LayoutRecipeFamilyEmptyBinding binding_layoutFamilyEmpty = LayoutRecipeFamilyEmptyBinding.bind(layoutFamilyEmpty);

      id = R.id.layout_family_header;
      View layoutFamilyHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyHeader == null) {
        break missingId;
      }
      // Same two-step pattern as layoutFamilyEmpty: find the included root, check it for null,
      // then wrap it.
      LayoutRecipeFamilyHeaderBinding binding_layoutFamilyHeader = LayoutRecipeFamilyHeaderBinding.bind(layoutFamilyHeader);

      id = R.id.layout_family_no_recipe_header;
      LinearLayout layoutFamilyNoRecipeHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyNoRecipeHeader == null) {
        break missingId;
      }

      id = R.id.layout_fasting_card;
      View layoutFastingCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutFastingCard == null) {
        break missingId;
      }
      // The last of the three wrapped includes; the raw view is kept only long enough to build the
      // binding.
      LayoutRecipeFastingCardBinding binding_layoutFastingCard = LayoutRecipeFastingCardBinding.bind(layoutFastingCard);

      id = R.id.layout_header_actions;
      LinearLayout layoutHeaderActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderActions == null) {
        break missingId;
      }

      id = R.id.layout_home_entries;
      LinearLayout layoutHomeEntries = ViewBindings.findChildViewById(rootView, id);
      if (layoutHomeEntries == null) {
        break missingId;
      }

      id = R.id.layout_recipe_body;
      StickyHeaderFrameLayout layoutRecipeBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipeBody == null) {
        break missingId;
      }

      id = R.id.layout_recipe_customize;
      LinearLayout layoutRecipeCustomize = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipeCustomize == null) {
        break missingId;
      }

      id = R.id.layout_recipe_expired_member;
      LinearLayout layoutRecipeExpiredMember = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipeExpiredMember == null) {
        break missingId;
      }

      id = R.id.layout_recipe_notices_host;
      NestedScrollableHost layoutRecipeNoticesHost = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipeNoticesHost == null) {
        break missingId;
      }

      id = R.id.layout_recipe_plan;
      LinearLayout layoutRecipePlan = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecipePlan == null) {
        break missingId;
      }

      id = R.id.layout_text_link;
      LinearLayout layoutTextLink = ViewBindings.findChildViewById(rootView, id);
      if (layoutTextLink == null) {
        break missingId;
      }

      id = R.id.layout_update_bar;
      LinearLayout layoutUpdateBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpdateBar == null) {
        break missingId;
      }

      id = R.id.layout_weight_card;
      LinearLayout layoutWeightCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeightCard == null) {
        break missingId;
      }

      id = R.id.layout_weight_checkup_row;
      LinearLayout layoutWeightCheckupRow = ViewBindings.findChildViewById(rootView, id);
      if (layoutWeightCheckupRow == null) {
        break missingId;
      }

      id = R.id.ll_top;
      // Distinct from the root, which is also a ConstraintLayout; this one is found by its own id
      // below the root.
      ConstraintLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // A second SwipeRefreshLayout, bound independently of swipe_refresh, so a tree containing
      // only one of the two fails here or at the previous lookup.
      id = R.id.swipe_refresh_family_empty;
      SwipeRefreshLayout swipeRefreshFamilyEmpty = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshFamilyEmpty == null) {
        break missingId;
      }

      id = R.id.switcher_text_link;
      TextSwitcher switcherTextLink = ViewBindings.findChildViewById(rootView, id);
      if (switcherTextLink == null) {
        break missingId;
      }

      // Each day tab is looked up separately. If tab_day_1 exists but tab_day_2 does not, the
      // error names tab_day_2 even though the first tab was found.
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

      id = R.id.tv_checkup_days;
      TextView tvCheckupDays = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckupDays == null) {
        break missingId;
      }

      id = R.id.tv_checkup_title;
      TextView tvCheckupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckupTitle == null) {
        break missingId;
      }

      id = R.id.tv_customize_desc;
      TextView tvCustomizeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomizeDesc == null) {
        break missingId;
      }

      id = R.id.tv_customize_title;
      TextView tvCustomizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomizeTitle == null) {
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

      id = R.id.tv_dr;
      TextView tvDr = ViewBindings.findChildViewById(rootView, id);
      if (tvDr == null) {
        break missingId;
      }

      id = R.id.tv_entry_personalize_badge;
      TextView tvEntryPersonalizeBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvEntryPersonalizeBadge == null) {
        break missingId;
      }

      id = R.id.tv_expired_member_title;
      TextView tvExpiredMemberTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpiredMemberTitle == null) {
        break missingId;
      }

      id = R.id.tv_family_fasting_notice;
      TextView tvFamilyFastingNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyFastingNotice == null) {
        break missingId;
      }

      id = R.id.tv_family_no_recipe_title;
      TextView tvFamilyNoRecipeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyNoRecipeTitle == null) {
        break missingId;
      }

      id = R.id.tv_family_no_recipe_updated;
      TextView tvFamilyNoRecipeUpdated = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyNoRecipeUpdated == null) {
        break missingId;
      }

      id = R.id.tv_footer_tip;
      TextView tvFooterTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterTip == null) {
        break missingId;
      }

      id = R.id.tv_recipe_plan_title;
      TextView tvRecipePlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipePlanTitle == null) {
        break missingId;
      }

      id = R.id.tv_recipe_updated_label;
      TextView tvRecipeUpdatedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvRecipeUpdatedLabel == null) {
        break missingId;
      }

      id = R.id.tv_tab_family;
      TextView tvTabFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvTabFamily == null) {
        break missingId;
      }

      id = R.id.tv_tab_personal;
      TextView tvTabPersonal = ViewBindings.findChildViewById(rootView, id);
      if (tvTabPersonal == null) {
        break missingId;
      }

      id = R.id.tv_update_hint;
      TextView tvUpdateHint = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateHint == null) {
        break missingId;
      }

      id = R.id.tv_weight_change;
      TextView tvWeightChange = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightChange == null) {
        break missingId;
      }

      id = R.id.tv_weight_change_label;
      TextView tvWeightChangeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightChangeLabel == null) {
        break missingId;
      }

      id = R.id.tv_weight_title;
      TextView tvWeightTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightTitle == null) {
        break missingId;
      }

      id = R.id.tv_weight_update_time;
      TextView tvWeightUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightUpdateTime == null) {
        break missingId;
      }

      id = R.id.tv_weight_value;
      TextView tvWeightValue = ViewBindings.findChildViewById(rootView, id);
      if (tvWeightValue == null) {
        break missingId;
      }

      id = R.id.tv_xx;
      TextView tvXx = ViewBindings.findChildViewById(rootView, id);
      if (tvXx == null) {
        break missingId;
      }

      id = R.id.tv_xx_label;
      TextView tvXxLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvXxLabel == null) {
        break missingId;
      }

      id = R.id.view_day_tab_indicator;
      View viewDayTabIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewDayTabIndicator == null) {
        break missingId;
      }

      id = R.id.view_message_dot;
      View viewMessageDot = ViewBindings.findChildViewById(rootView, id);
      if (viewMessageDot == null) {
        break missingId;
      }

      // These are the last two lookups. Once both succeed every required view exists, and only the
      // root cast in the constructor call can still fail.
      id = R.id.vp_recipe_days;
      ViewPager2 vpRecipeDays = ViewBindings.findChildViewById(rootView, id);
      if (vpRecipeDays == null) {
        break missingId;
      }

      id = R.id.vp_recipe_notices;
      ViewPager2 vpRecipeNotices = ViewBindings.findChildViewById(rootView, id);
      if (vpRecipeNotices == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView to ConstraintLayout throws
      // ClassCastException if the layout's top element is some other class, after all lookups have
      // already run. Arguments must follow the constructor's parameter list exactly, with the
      // three wrapped include bindings passed in place of their raw views.
      return new FragmentRecipeBinding((ConstraintLayout) rootView, banner, bannerIndicator,
          btnCustomizePlan, btnEntryDietPlan, btnEntryPersonalize, btnEntryShopping,
          btnExpiredMemberContinue, btnMessage, btnUpdateRecipe, btnUpgrade, ivCheckupArrow,
          ivCheckupTip, ivCustomizeAlgorithmTag, ivCustomizeHero, ivCustomizeTag,
          ivHometownPromptBanner, ivRiskReassessBanner, ivTopBg, ivWeightArrow, ivWeightTrend,
          layoutCheckupCard, layoutCheckupCountdown, layoutCheckupLower, layoutCheckupUpper,
          layoutDayTabs, layoutDayTabsAnchor, layoutDayTabsStickyWrap, layoutEditionTabs,
          binding_layoutFamilyEmpty, binding_layoutFamilyHeader, layoutFamilyNoRecipeHeader,
          binding_layoutFastingCard, layoutHeaderActions, layoutHomeEntries, layoutRecipeBody,
          layoutRecipeCustomize, layoutRecipeExpiredMember, layoutRecipeNoticesHost,
          layoutRecipePlan, layoutTextLink, layoutUpdateBar, layoutWeightCard,
          layoutWeightCheckupRow, llTop, scrollContent, swipeRefresh, swipeRefreshFamilyEmpty,
          switcherTextLink, tabDay1, tabDay2, tabDay3, tvCheckupDays, tvCheckupTitle,
          tvCustomizeDesc, tvCustomizeTitle, tvDay1Label, tvDay1Title, tvDay2Label, tvDay2Title,
          tvDay3Label, tvDay3Title, tvDr, tvEntryPersonalizeBadge, tvExpiredMemberTitle,
          tvFamilyFastingNotice, tvFamilyNoRecipeTitle, tvFamilyNoRecipeUpdated, tvFooterTip,
          tvRecipePlanTitle, tvRecipeUpdatedLabel, tvTabFamily, tvTabPersonal, tvUpdateHint,
          tvWeightChange, tvWeightChangeLabel, tvWeightTitle, tvWeightUpdateTime, tvWeightValue,
          tvXx, tvXxLabel, viewDayTabIndicator, viewMessageDot, vpRecipeDays, vpRecipeNotices);
    }
    // getResourceName turns the numeric id into a package:type/entry string for the message, and
    // throws Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported by throwing rather than by returning null, so callers never get a
    // partly filled binding. concat attaches the name, for example "Missing required view with ID:
    // com.zalvavel.tangandiet:id/tab_day_2".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

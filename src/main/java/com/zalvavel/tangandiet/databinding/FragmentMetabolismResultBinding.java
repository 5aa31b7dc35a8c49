/*
 * Gives typed, null-checked access to the views of the fragment_metabolism_result layout: a title
 * bar, three risk rows and many named sections, buttons and labels. Either inflate overload builds
 * the layout and hands its root to bind. Bind looks up every required id beneath that root in a
 * fixed order and wraps the title bar and the three rows in their own bindings. Only after all
 * lookups succeed does it call the private constructor, so a half-filled binding cannot exist. No
 * view state such as visibility or text is set here; callers drive the sections through the public
 * fields.
 */
package com.zalvavel.tangandiet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

public final class FragmentMetabolismResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnKeepRecipe;

  @NonNull
  public final TextView btnUnassessedAssess;

  @NonNull
  public final TextView btnUpdateRecipe;

  /**
   * Holds the nested title-bar binding rather than a raw view, so the bar's root is reached
   * through clTitle.getRoot().
   */
  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final HorizontalScrollView hsvMemberChips;

  /**
   * The three risk rows use the same row binding type. Each is built from the view found under its
   * own id (item_risk_1, item_risk_2 or item_risk_3), so which field a caller uses decides which
   * row it touches.
   */
  @NonNull
  public final ItemMetabolismRiskRowBinding itemRisk1;

  @NonNull
  public final ItemMetabolismRiskRowBinding itemRisk2;

  @NonNull
  public final ItemMetabolismRiskRowBinding itemRisk3;

  @NonNull
  public final ImageView ivRisk;

  @NonNull
  public final ImageView ivUnassessedGauge;

  @NonNull
  public final LinearLayout layoutBottomActions;

  @NonNull
  public final LinearLayout layoutCompareFeedback;

  @NonNull
  public final ConstraintLayout layoutComparison;

  @NonNull
  public final LinearLayout layoutComparisonButtons;

  @NonNull
  public final LinearLayout layoutComparisonCard;

  @NonNull
  public final LinearLayout layoutCurrentRisk;

  @NonNull
  public final ConstraintLayout layoutInitial;

  @NonNull
  public final LinearLayout layoutMemberChips;

  @NonNull
  public final FrameLayout layoutRiskGauge;

  @NonNull
  public final LinearLayout layoutRiskItems;

  @NonNull
  public final ConstraintLayout layoutUnassessed;

  @NonNull
  public final LinearLayout layoutUnassessedBottom;

  @NonNull
  public final LinearLayout layoutUnassessedSkeleton;

  @NonNull
  public final NestedScrollView scrollRiskContent;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvCompareDesc;

  @NonNull
  public final TextView tvCompareMedicalTip;

  @NonNull
  public final TextView tvCompareStatus;

  @NonNull
  public final TextView tvCompareTitle;

  @NonNull
  public final TextView tvCurrentLabel;

  @NonNull
  public final TextView tvCurrentRisk;

  @NonNull
  public final TextView tvLastRisk;

  @NonNull
  public final TextView tvSuggest;

  /**
   * Typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewRiskInfoHotspot;

  @NonNull
  public final View viewTopWash;

  /**
   * Takes the root followed by 35 views, positionally and in field order. Many arguments share a
   * type, so swapping two TextViews at the call would still compile but bind the wrong views.
   */
  private FragmentMetabolismResultBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnKeepRecipe, @NonNull TextView btnUnassessedAssess,
      @NonNull TextView btnUpdateRecipe, @NonNull TitleBarBlackBinding clTitle,
      @NonNull HorizontalScrollView hsvMemberChips,
      @NonNull ItemMetabolismRiskRowBinding itemRisk1,
      @NonNull ItemMetabolismRiskRowBinding itemRisk2,
      @NonNull ItemMetabolismRiskRowBinding itemRisk3, @NonNull ImageView ivRisk,
      @NonNull ImageView ivUnassessedGauge, @NonNull LinearLayout layoutBottomActions,
      @NonNull LinearLayout layoutCompareFeedback, @NonNull ConstraintLayout layoutComparison,
      @NonNull LinearLayout layoutComparisonButtons, @NonNull LinearLayout layoutComparisonCard,
      @NonNull LinearLayout layoutCurrentRisk, @NonNull ConstraintLayout layoutInitial,
      @NonNull LinearLayout layoutMemberChips, @NonNull FrameLayout layoutRiskGauge,
      @NonNull LinearLayout layoutRiskItems, @NonNull ConstraintLayout layoutUnassessed,
      @NonNull LinearLayout layoutUnassessedBottom,
      @NonNull LinearLayout layoutUnassessedSkeleton, @NonNull NestedScrollView scrollRiskContent,
      @NonNull TextView tvBottom, @NonNull TextView tvCompareDesc,
      @NonNull TextView tvCompareMedicalTip, @NonNull TextView tvCompareStatus,
      @NonNull TextView tvCompareTitle, @NonNull TextView tvCurrentLabel,
      @NonNull TextView tvCurrentRisk, @NonNull TextView tvLastRisk, @NonNull TextView tvSuggest,
      @NonNull View viewRiskInfoHotspot, @NonNull View viewTopWash) {
    this.rootView = rootView;
    this.btnKeepRecipe = btnKeepRecipe;
    this.btnUnassessedAssess = btnUnassessedAssess;
    this.btnUpdateRecipe = btnUpdateRecipe;
    this.clTitle = clTitle;
    this.hsvMemberChips = hsvMemberChips;
    this.itemRisk1 = itemRisk1;
    this.itemRisk2 = itemRisk2;
    this.itemRisk3 = itemRisk3;
    this.ivRisk = ivRisk;
    this.ivUnassessedGauge = ivUnassessedGauge;
    this.layoutBottomActions = layoutBottomActions;
    this.layoutCompareFeedback = layoutCompareFeedback;
    this.layoutComparison = layoutComparison;
    this.layoutComparisonButtons = layoutComparisonButtons;
    this.layoutComparisonCard = layoutComparisonCard;
    this.layoutCurrentRisk = layoutCurrentRisk;
    this.layoutInitial = layoutInitial;
    this.layoutMemberChips = layoutMemberChips;
    this.layoutRiskGauge = layoutRiskGauge;
    this.layoutRiskItems = layoutRiskItems;
    this.layoutUnassessed = layoutUnassessed;
    this.layoutUnassessedBottom = layoutUnassessedBottom;
    this.layoutUnassessedSkeleton = layoutUnassessedSkeleton;
    this.scrollRiskContent = scrollRiskContent;
    this.tvBottom = tvBottom;
    this.tvCompareDesc = tvCompareDesc;
    this.tvCompareMedicalTip = tvCompareMedicalTip;
    this.tvCompareStatus = tvCompareStatus;
    this.tvCompareTitle = tvCompareTitle;
    this.tvCurrentLabel = tvCurrentLabel;
    this.tvCurrentRisk = tvCurrentRisk;
    this.tvLastRisk = tvLastRisk;
    this.tvSuggest = tvSuggest;
    this.viewRiskInfoHotspot = viewRiskInfoHotspot;
    this.viewTopWash = viewTopWash;
  }

  /**
   * Returns the view that was passed to bind, the top of the bound tree and the one a caller
   * places on screen.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMetabolismResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_* attributes have no parent to resolve against and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMetabolismResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; with true, LayoutInflater would
    // return the parent instead, and bind would then look up ids under the wrong view.
    View root = inflater.inflate(R.layout.fragment_metabolism_result, parent, false);
    // A true attachToParent needs a non-null parent, because the parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id below is required, so the layout must contain all of them even if a caller uses only
   * some. The ids are tested in alphabetical order of name, and the first one absent stops the
   * whole bind.
   */
  @NonNull
  public static FragmentMetabolismResultBinding bind(@NonNull View rootView) {
    // The first view that is not found leaves the block with its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_keep_recipe;
      // The lookup result is assigned straight to the declared type. If the view with this id is
      // of another class, this fails with ClassCastException rather than yielding null.
      TextView btnKeepRecipe = ViewBindings.findChildViewById(rootView, id);
      if (btnKeepRecipe == null) {
        break missingId;
      }

      id = R.id.btn_unassessed_assess;
      TextView btnUnassessedAssess = ViewBindings.findChildViewById(rootView, id);
      if (btnUnassessedAssess == null) {
        break missingId;
      }

      id = R.id.btn_update_recipe;
      TextView btnUpdateRecipe = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateRecipe == null) {
        break missingId;
      }

      id = R.id.cl_title;
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      // The title view found under cl_title is wrapped into its own binding before any later id is
      // checked.
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.hsv_member_chips;
      HorizontalScrollView hsvMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (hsvMemberChips == null) {
        break missingId;
      }

      id = R.id.item_risk_1;
      View itemRisk1 = ViewBindings.findChildViewById(rootView, id);
      if (itemRisk1 == null) {
        break missingId;
      }
      // Each row binding is built from the view found under that row's id, so the three rows stay
      // separate even though they share a binding type.
      ItemMetabolismRiskRowBinding binding_itemRisk1 = ItemMetabolismRiskRowBinding.bind(itemRisk1);

      id = R.id.item_risk_2;
      View itemRisk2 = ViewBindings.findChildViewById(rootView, id);
      if (itemRisk2 == null) {
        break missingId;
      }
      ItemMetabolismRiskRowBinding binding_itemRisk2 = ItemMetabolismRiskRowBinding.bind(itemRisk2);

      id = R.id.item_risk_3;
      View itemRisk3 = ViewBindings.findChildViewById(rootView, id);
      if (itemRisk3 == null) {
        break missingId;
      }
      ItemMetabolismRiskRowBinding binding_itemRisk3 = ItemMetabolismRiskRowBinding.bind(itemRisk3);

      id = R.id.iv_risk;
      ImageView ivRisk = ViewBindings.findChildViewById(rootView, id);
      if (ivRisk == null) {
        break missingId;
      }

      id = R.id.iv_unassessed_gauge;
      ImageView ivUnassessedGauge = ViewBindings.findChildViewById(rootView, id);
      if (ivUnassessedGauge == null) {
        break missingId;
      }

      id = R.id.layout_bottom_actions;
      LinearLayout layoutBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomActions == null) {
        break missingId;
      }

      id = R.id.layout_compare_feedback;
      LinearLayout layoutCompareFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutCompareFeedback == null) {
        break missingId;
      }

      // layout_comparison, layout_initial and layout_unassessed are read as ConstraintLayout, so
      // the layout must declare them as that class or a subclass.
      id = R.id.layout_comparison;
      ConstraintLayout layoutComparison = ViewBindings.findChildViewById(rootView, id);
      if (layoutComparison == null) {
        break missingId;
      }

      id = R.id.layout_comparison_buttons;
      LinearLayout layoutComparisonButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutComparisonButtons == null) {
        break missingId;
      }

      id = R.id.layout_comparison_card;
      LinearLayout layoutComparisonCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutComparisonCard == null) {
        break missingId;
      }

      id = R.id.layout_current_risk;
      LinearLayout layoutCurrentRisk = ViewBindings.findChildViewById(rootView, id);
      if (layoutCurrentRisk == null) {
        break missingId;
      }

      id = R.id.layout_initial;
      ConstraintLayout layoutInitial = ViewBindings.findChildViewById(rootView, id);
      if (layoutInitial == null) {
        break missingId;
      }

      id = R.id.layout_member_chips;
      LinearLayout layoutMemberChips = ViewBindings.findChildViewById(rootView, id);
      if (layoutMemberChips == null) {
        break missingId;
      }

      id = R.id.layout_risk_gauge;
      // layout_risk_gauge is the only FrameLayout here; declaring it as another container class
      // would break this assignment.
      FrameLayout layoutRiskGauge = ViewBindings.findChildViewById(rootView, id);
      if (layoutRiskGauge == null) {
        break missingId;
      }

      id = R.id.layout_risk_items;
      LinearLayout layoutRiskItems = ViewBindings.findChildViewById(rootView, id);
      if (layoutRiskItems == null) {
        break missingId;
      }

      id = R.id.layout_unassessed;
      ConstraintLayout layoutUnassessed = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnassessed == null) {
        break missingId;
      }

      id = R.id.layout_unassessed_bottom;
      LinearLayout layoutUnassessedBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnassessedBottom == null) {
        break missingId;
      }

      id = R.id.layout_unassessed_skeleton;
      LinearLayout layoutUnassessedSkeleton = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnassessedSkeleton == null) {
        break missingId;
      }

      id = R.id.scroll_risk_content;
      // scroll_risk_content must be a NestedScrollView (or a subclass) for the assignment to
      // succeed.
      NestedScrollView scrollRiskContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollRiskContent == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_compare_desc;
      TextView tvCompareDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareDesc == null) {
        break missingId;
      }

      id = R.id.tv_compare_medical_tip;
      TextView tvCompareMedicalTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareMedicalTip == null) {
        break missingId;
      }

      id = R.id.tv_compare_status;
      TextView tvCompareStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareStatus == null) {
        break missingId;
      }

      id = R.id.tv_compare_title;
      TextView tvCompareTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCompareTitle == null) {
        break missingId;
      }

      id = R.id.tv_current_label;
      TextView tvCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLabel == null) {
        break missingId;
      }

      id = R.id.tv_current_risk;
      TextView tvCurrentRisk = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentRisk == null) {
        break missingId;
      }

      id = R.id.tv_last_risk;
      TextView tvLastRisk = ViewBindings.findChildViewById(rootView, id);
      if (tvLastRisk == null) {
        break missingId;
      }

      id = R.id.tv_suggest;
      TextView tvSuggest = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggest == null) {
        break missingId;
      }

      id = R.id.view_risk_info_hotspot;
      View viewRiskInfoHotspot = ViewBindings.findChildViewById(rootView, id);
      if (viewRiskInfoHotspot == null) {
        break missingId;
      }

      // Last of the checks. Passing it means every required id was found, and construction
      // follows.
      id = R.id.view_top_wash;
      View viewTopWash = ViewBindings.findChildViewById(rootView, id);
      if (viewTopWash == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException even after all lookups pass.
      return new FragmentMetabolismResultBinding((ConstraintLayout) rootView, btnKeepRecipe,
          btnUnassessedAssess, btnUpdateRecipe, binding_clTitle, hsvMemberChips, binding_itemRisk1,
          binding_itemRisk2, binding_itemRisk3, ivRisk, ivUnassessedGauge, layoutBottomActions,
          layoutCompareFeedback, layoutComparison, layoutComparisonButtons, layoutComparisonCard,
          layoutCurrentRisk, layoutInitial, layoutMemberChips, layoutRiskGauge, layoutRiskItems,
          layoutUnassessed, layoutUnassessedBottom, layoutUnassessedSkeleton, scrollRiskContent,
          tvBottom, tvCompareDesc, tvCompareMedicalTip, tvCompareStatus, tvCompareTitle,
          tvCurrentLabel, tvCurrentRisk, tvLastRisk, tvSuggest, viewRiskInfoHotspot, viewTopWash);
    }
    // Reached only through a break, with id holding the first id that was missing. Example: if
    // tv_bottom and view_top_wash are both absent, the message names tv_bottom because it is
    // tested first; once that is restored, the next run reports view_top_wash.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

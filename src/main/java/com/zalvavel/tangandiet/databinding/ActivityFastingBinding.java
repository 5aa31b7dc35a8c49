/*
 * Holds typed references to every view the activity_fasting layout needs, so callers read fields
 * instead of looking views up by id. Control enters through inflate, which builds the layout from
 * R.layout.activity_fasting, or directly through bind when a view tree already exists. Both paths
 * end in bind, which resolves each required id in a fixed order and only then calls the private
 * constructor with all results. The seven ban rows, five benefits, three notes and three section
 * titles are first found as plain views and then handed to their own binding classes, so callers
 * reach their inner views through those nested objects. Nothing is cached or shared between
 * instances, and each bind call does a fresh lookup.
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

/**
 * Implements ViewBinding so generic code can ask for getRoot without knowing the concrete layout.
 * Every field is final and set once in the constructor, so a binding never changes which views it
 * points at after bind returns.
 */
public final class ActivityFastingBinding implements ViewBinding {
  /**
   * Kept private and typed as ConstraintLayout, and reached only through getRoot, for example to
   * pass to setContentView or to add to a parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnStart;

  /**
   * Holds the binding that ItemFastingIntroBanRowBinding.bind built over the view with id
   * item_ban_1, not the view itself. itemBan2 through itemBan7 and the benefit, note and section
   * title fields follow the same pattern with their own binding types.
   */
  @NonNull
  public final ItemFastingIntroBanRowBinding itemBan1;

  @NonNull
  public final ItemFastingIntroBanRowBinding itemBan2;

  @NonNull
  public final ItemFastingIntroBanRowBinding itemBan3;

  @NonNull
  public final ItemFastingIntroBanRowBinding itemBan4;

  @NonNull
  public final ItemFastingIntroBanRowBinding itemBan5;

  @NonNull
  public final ItemFastingIntroBanRowBinding itemBan6;

  @NonNull
  public final ItemFastingIntroBanRowBinding itemBan7;

  @NonNull
  public final ItemFastingIntroBenefitBinding itemBenefit1;

  @NonNull
  public final ItemFastingIntroBenefitBinding itemBenefit2;

  @NonNull
  public final ItemFastingIntroBenefitBinding itemBenefit3;

  @NonNull
  public final ItemFastingIntroBenefitBinding itemBenefit4;

  @NonNull
  public final ItemFastingIntroBenefitBinding itemBenefit5;

  @NonNull
  public final ItemFastingIntroNoteBinding itemNote1;

  @NonNull
  public final ItemFastingIntroNoteBinding itemNote2;

  @NonNull
  public final ItemFastingIntroNoteBinding itemNote3;

  @NonNull
  public final ImageView ivBackBlack;

  @NonNull
  public final ImageView ivBackWhite;

  @NonNull
  public final ImageView ivDontShow;

  @NonNull
  public final ImageView ivHealthTagInfo;

  @NonNull
  public final LinearLayout layoutBottomBar;

  @NonNull
  public final LinearLayout layoutDontShow;

  @NonNull
  public final LinearLayout layoutHealthTag;

  @NonNull
  public final FrameLayout layoutTopChrome;

  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final ItemFastingIntroSectionTitleBinding sectionBenefitsTitle;

  @NonNull
  public final ItemFastingIntroSectionTitleBinding sectionNotesTitle;

  @NonNull
  public final ItemFastingIntroSectionTitleBinding sectionUnsuitableTitle;

  @NonNull
  public final TextView tvBarTitle;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvHeroTitle1;

  @NonNull
  public final TextView tvHeroTitle2;

  @NonNull
  public final TextView tvIntroLead;

  @NonNull
  public final View vTopChromeBg;

  /**
   * Private, so instances come only from bind, which checks that every argument is present before
   * calling it. Many parameters share a type, so the argument order in bind must match this list:
   * a swap would still compile but would wire the wrong view to a field.
   */
  private ActivityFastingBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnStart,
      @NonNull ItemFastingIntroBanRowBinding itemBan1, @NonNull ItemFastingIntroBanRowBinding itemBan2,
      @NonNull ItemFastingIntroBanRowBinding itemBan3, @NonNull ItemFastingIntroBanRowBinding itemBan4,
      @NonNull ItemFastingIntroBanRowBinding itemBan5, @NonNull ItemFastingIntroBanRowBinding itemBan6,
      @NonNull ItemFastingIntroBanRowBinding itemBan7, @NonNull ItemFastingIntroBenefitBinding itemBenefit1,
      @NonNull ItemFastingIntroBenefitBinding itemBenefit2, @NonNull ItemFastingIntroBenefitBinding itemBenefit3,
      @NonNull ItemFastingIntroBenefitBinding itemBenefit4, @NonNull ItemFastingIntroBenefitBinding itemBenefit5,
      @NonNull ItemFastingIntroNoteBinding itemNote1, @NonNull ItemFastingIntroNoteBinding itemNote2,
      @NonNull ItemFastingIntroNoteBinding itemNote3, @NonNull ImageView ivBackBlack,
      @NonNull ImageView ivBackWhite, @NonNull ImageView ivDontShow, @NonNull ImageView ivHealthTagInfo,
      @NonNull LinearLayout layoutBottomBar, @NonNull LinearLayout layoutDontShow,
      @NonNull LinearLayout layoutHealthTag, @NonNull FrameLayout layoutTopChrome,
      @NonNull NestedScrollView scrollContent, @NonNull ItemFastingIntroSectionTitleBinding sectionBenefitsTitle,
      @NonNull ItemFastingIntroSectionTitleBinding sectionNotesTitle,
      @NonNull ItemFastingIntroSectionTitleBinding sectionUnsuitableTitle, @NonNull TextView tvBarTitle,
      @NonNull TextView tvDisclaimer, @NonNull TextView tvHeroTitle1, @NonNull TextView tvHeroTitle2,
      @NonNull TextView tvIntroLead, @NonNull View vTopChromeBg) {
    this.rootView = rootView;
    this.btnStart = btnStart;
    this.itemBan1 = itemBan1;
    this.itemBan2 = itemBan2;
    this.itemBan3 = itemBan3;
    this.itemBan4 = itemBan4;
    this.itemBan5 = itemBan5;
    this.itemBan6 = itemBan6;
    this.itemBan7 = itemBan7;
    this.itemBenefit1 = itemBenefit1;
    this.itemBenefit2 = itemBenefit2;
    this.itemBenefit3 = itemBenefit3;
    this.itemBenefit4 = itemBenefit4;
    this.itemBenefit5 = itemBenefit5;
    this.itemNote1 = itemNote1;
    this.itemNote2 = itemNote2;
    this.itemNote3 = itemNote3;
    this.ivBackBlack = ivBackBlack;
    this.ivBackWhite = ivBackWhite;
    this.ivDontShow = ivDontShow;
    this.ivHealthTagInfo = ivHealthTagInfo;
    this.layoutBottomBar = layoutBottomBar;
    this.layoutDontShow = layoutDontShow;
    this.layoutHealthTag = layoutHealthTag;
    this.layoutTopChrome = layoutTopChrome;
    this.scrollContent = scrollContent;
    this.sectionBenefitsTitle = sectionBenefitsTitle;
    this.sectionNotesTitle = sectionNotesTitle;
    this.sectionUnsuitableTitle = sectionUnsuitableTitle;
    this.tvBarTitle = tvBarTitle;
    this.tvDisclaimer = tvDisclaimer;
    this.tvHeroTitle1 = tvHeroTitle1;
    this.tvHeroTitle2 = tvHeroTitle2;
    this.tvIntroLead = tvIntroLead;
    this.vTopChromeBg = vTopChromeBg;
  }

  /**
   * Returns the same root that was passed to bind, narrowed to ConstraintLayout by the cast there.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflated root gets no layout params from a parent and is not
   * attached. The caller must place it, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityFastingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView. With a null parent and false, this behaves like the one-argument form.
   */
  @NonNull
  public static ActivityFastingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, even when attachToParent is true. The parent is still
    // used, so the root's layout params are created for that parent's type. Attaching is done by
    // hand below, so the value kept is the inflated root rather than the parent that
    // LayoutInflater returns when it attaches, and bind needs that root.
    View root = inflater.inflate(R.layout.activity_fasting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree whose root is a ConstraintLayout with all of the listed ids below it.
   * Views are checked in the order written here, and the first absent one aborts the whole bind,
   * so a partly filled binding is never returned.
   */
  @NonNull
  public static ActivityFastingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.btn_start;
      // findChildViewById returns a generic type, so assigning it to TextView casts the result. A
      // view with this id that is not a TextView fails with ClassCastException here instead of
      // reaching the null check.
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.item_ban_1;
      View itemBan1 = ViewBindings.findChildViewById(rootView, id);
      if (itemBan1 == null) {
        break missingId;
      }
      // The nested binding is built only after the null check, so a missing row never reaches
      // ItemFastingIntroBanRowBinding.bind. Any further requirements on the row's own children are
      // set by that class.
      ItemFastingIntroBanRowBinding binditemBan1 = ItemFastingIntroBanRowBinding.bind(itemBan1);

      id = R.id.item_ban_2;
      View itemBan2 = ViewBindings.findChildViewById(rootView, id);
      if (itemBan2 == null) {
        break missingId;
      }
      ItemFastingIntroBanRowBinding binditemBan2 = ItemFastingIntroBanRowBinding.bind(itemBan2);

      id = R.id.item_ban_3;
      View itemBan3 = ViewBindings.findChildViewById(rootView, id);
      if (itemBan3 == null) {
        break missingId;
      }
      ItemFastingIntroBanRowBinding binditemBan3 = ItemFastingIntroBanRowBinding.bind(itemBan3);

      id = R.id.item_ban_4;
      View itemBan4 = ViewBindings.findChildViewById(rootView, id);
      if (itemBan4 == null) {
        break missingId;
      }
      ItemFastingIntroBanRowBinding binditemBan4 = ItemFastingIntroBanRowBinding.bind(itemBan4);

      id = R.id.item_ban_5;
      View itemBan5 = ViewBindings.findChildViewById(rootView, id);
      if (itemBan5 == null) {
        break missingId;
      }
      ItemFastingIntroBanRowBinding binditemBan5 = ItemFastingIntroBanRowBinding.bind(itemBan5);

      id = R.id.item_ban_6;
      View itemBan6 = ViewBindings.findChildViewById(rootView, id);
      if (itemBan6 == null) {
        break missingId;
      }
      ItemFastingIntroBanRowBinding binditemBan6 = ItemFastingIntroBanRowBinding.bind(itemBan6);

      id = R.id.item_ban_7;
      View itemBan7 = ViewBindings.findChildViewById(rootView, id);
      if (itemBan7 == null) {
        break missingId;
      }
      ItemFastingIntroBanRowBinding binditemBan7 = ItemFastingIntroBanRowBinding.bind(itemBan7);

      id = R.id.item_benefit_1;
      View itemBenefit1 = ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit1 == null) {
        break missingId;
      }
      ItemFastingIntroBenefitBinding binditemBenefit1 = ItemFastingIntroBenefitBinding.bind(itemBenefit1);

      id = R.id.item_benefit_2;
      View itemBenefit2 = ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit2 == null) {
        break missingId;
      }
      ItemFastingIntroBenefitBinding binditemBenefit2 = ItemFastingIntroBenefitBinding.bind(itemBenefit2);

      // Example: if the layout lacks item_benefit_3, then btnStart, the seven ban rows and the
      // first two benefits are found and bound, and this lookup returns null. Control jumps past
      // the block with id still equal to R.id.item_benefit_3, and the nested bindings already
      // built are discarded.
      id = R.id.item_benefit_3;
      View itemBenefit3 = ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit3 == null) {
        break missingId;
      }
      ItemFastingIntroBenefitBinding binditemBenefit3 = ItemFastingIntroBenefitBinding.bind(itemBenefit3);

      id = R.id.item_benefit_4;
      View itemBenefit4 = ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit4 == null) {
        break missingId;
      }
      ItemFastingIntroBenefitBinding binditemBenefit4 = ItemFastingIntroBenefitBinding.bind(itemBenefit4);

      id = R.id.item_benefit_5;
      View itemBenefit5 = ViewBindings.findChildViewById(rootView, id);
      if (itemBenefit5 == null) {
        break missingId;
      }
      ItemFastingIntroBenefitBinding binditemBenefit5 = ItemFastingIntroBenefitBinding.bind(itemBenefit5);

      id = R.id.item_note_1;
      View itemNote1 = ViewBindings.findChildViewById(rootView, id);
      if (itemNote1 == null) {
        break missingId;
      }
      ItemFastingIntroNoteBinding binditemNote1 = ItemFastingIntroNoteBinding.bind(itemNote1);

      id = R.id.item_note_2;
      View itemNote2 = ViewBindings.findChildViewById(rootView, id);
      if (itemNote2 == null) {
        break missingId;
      }
      ItemFastingIntroNoteBinding binditemNote2 = ItemFastingIntroNoteBinding.bind(itemNote2);

      id = R.id.item_note_3;
      View itemNote3 = ViewBindings.findChildViewById(rootView, id);
      if (itemNote3 == null) {
        break missingId;
      }
      ItemFastingIntroNoteBinding binditemNote3 = ItemFastingIntroNoteBinding.bind(itemNote3);

      id = R.id.iv_back_black;
      ImageView ivBackBlack = ViewBindings.findChildViewById(rootView, id);
      if (ivBackBlack == null) {
        break missingId;
      }

      id = R.id.iv_back_white;
      ImageView ivBackWhite = ViewBindings.findChildViewById(rootView, id);
      if (ivBackWhite == null) {
        break missingId;
      }

      id = R.id.iv_dont_show;
      ImageView ivDontShow = ViewBindings.findChildViewById(rootView, id);
      if (ivDontShow == null) {
        break missingId;
      }

      id = R.id.iv_health_tag_info;
      ImageView ivHealthTagInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivHealthTagInfo == null) {
        break missingId;
      }

      id = R.id.layout_bottom_bar;
      LinearLayout layoutBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottomBar == null) {
        break missingId;
      }

      id = R.id.layout_dont_show;
      LinearLayout layoutDontShow = ViewBindings.findChildViewById(rootView, id);
      if (layoutDontShow == null) {
        break missingId;
      }

      id = R.id.layout_health_tag;
      LinearLayout layoutHealthTag = ViewBindings.findChildViewById(rootView, id);
      if (layoutHealthTag == null) {
        break missingId;
      }

      id = R.id.layout_top_chrome;
      FrameLayout layoutTopChrome = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopChrome == null) {
        break missingId;
      }

      // The lookup searches rootView's descendants rather than only its direct children, so the
      // scroll view is found even when it sits deeper in the tree.
      id = R.id.scroll_content;
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      // Each of the three section title ids gets its own ItemFastingIntroSectionTitleBinding
      // instance, so changing one title's views through its binding does not touch the other two.
      id = R.id.section_benefits_title;
      View sectionBenefitsTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionBenefitsTitle == null) {
        break missingId;
      }
      ItemFastingIntroSectionTitleBinding binditemSectionBenefitsTitle = ItemFastingIntroSectionTitleBinding
          .bind(sectionBenefitsTitle);

      id = R.id.section_notes_title;
      View sectionNotesTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionNotesTitle == null) {
        break missingId;
      }
      ItemFastingIntroSectionTitleBinding binditemSectionNotesTitle = ItemFastingIntroSectionTitleBinding
          .bind(sectionNotesTitle);

      id = R.id.section_unsuitable_title;
      View sectionUnsuitableTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionUnsuitableTitle == null) {
        break missingId;
      }
      ItemFastingIntroSectionTitleBinding binditemSectionUnsuitableTitle = ItemFastingIntroSectionTitleBinding
          .bind(sectionUnsuitableTitle);

      id = R.id.tv_bar_title;
      TextView tvBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBarTitle == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tv_hero_title_1;
      TextView tvHeroTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_hero_title_2;
      TextView tvHeroTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroTitle2 == null) {
        break missingId;
      }

      id = R.id.tv_intro_lead;
      TextView tvIntroLead = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroLead == null) {
        break missingId;
      }

      id = R.id.v_top_chrome_bg;
      View vTopChromeBg = ViewBindings.findChildViewById(rootView, id);
      if (vTopChromeBg == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Any other root type fails here with
      // ClassCastException, and only after every lookup has succeeded.
      return new ActivityFastingBinding((ConstraintLayout) rootView, btnStart, binditemBan1,
          binditemBan2, binditemBan3, binditemBan4, binditemBan5, binditemBan6, binditemBan7,
          binditemBenefit1, binditemBenefit2, binditemBenefit3, binditemBenefit4, binditemBenefit5,
          binditemNote1, binditemNote2, binditemNote3, ivBackBlack, ivBackWhite, ivDontShow,
          ivHealthTagInfo, layoutBottomBar, layoutDontShow, layoutHealthTag, layoutTopChrome,
          scrollContent, binditemSectionBenefitsTitle, binditemSectionNotesTitle,
          binditemSectionUnsuitableTitle, tvBarTitle, tvDisclaimer, tvHeroTitle1, tvHeroTitle2,
          tvIntroLead, vTopChromeBg);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into a name
    // of the form package:type/entry, so for the example above the message ends with
    // id/item_benefit_3.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException, so callers that catch exceptions see the failure as a
    // missing reference rather than an inflation error.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

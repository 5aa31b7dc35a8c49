/*
 * Turns the activity_message_detail layout into a typed holder of its views. inflate builds the
 * view tree and passes its root to bind. bind looks up each required view by ID, in a fixed order,
 * and builds the binding only when all are present; a missing one ends in a NullPointerException
 * that names its ID. Three of the fields are nested bindings for included layouts: the title bar
 * and two cooldown layouts. The rest are typed views for the icon and header images, body text,
 * ticket rows, expiry and family cards, and dashed separators. Every field is final and set once
 * by the private constructor.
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
import com.zalvavel.tangandiet.ui.widget.DashedHorizontalLineView;

public final class ActivityMessageDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAction;

  @NonNull
  public final TitleBarBlackBinding clTitle;

  @NonNull
  public final ImageView ivCooldownMetabolic;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivMemberSuccess;

  @NonNull
  public final ImageView ivTopBg;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final LinearLayout layoutCooldownCard;

  /**
   * Nested binding for the included constitution cooldown layout; its inner views are reached
   * through this object, not through this class.
   */
  @NonNull
  public final LayoutMessageCooldownConstitutionBinding layoutCooldownConstitution;

  @NonNull
  public final FrameLayout layoutCooldownMetabolic;

  /**
   * Nested binding for the included weight cooldown layout, built the same way as the constitution
   * one.
   */
  @NonNull
  public final LayoutMessageCooldownWeightBinding layoutCooldownWeight;

  @NonNull
  public final LinearLayout layoutExpireDays;

  @NonNull
  public final LinearLayout layoutFamilyCard;

  @NonNull
  public final LinearLayout layoutFamilyMetaRows;

  @NonNull
  public final LinearLayout layoutFamilyRows;

  @NonNull
  public final LinearLayout layoutLastAssess;

  @NonNull
  public final LinearLayout layoutTicket;

  @NonNull
  public final NestedScrollView scrollContent;

  /**
   * Declared as plain View, like the view* fields below except the dashed lines, so bind accepts
   * any view class under this ID. Callers must cast to use anything beyond View methods.
   */
  @NonNull
  public final View spaceMemberNote;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvCooldownCardLabel;

  @NonNull
  public final TextView tvCooldownResult;

  @NonNull
  public final TextView tvExpireDayUnit;

  @NonNull
  public final TextView tvExpireDays;

  @NonNull
  public final TextView tvFamilyTip;

  @NonNull
  public final TextView tvLastAssess;

  @NonNull
  public final TextView tvNoAutoRenew;

  @NonNull
  public final TextView tvNote;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTicketAnswer;

  @NonNull
  public final TextView tvTicketNo;

  @NonNull
  public final TextView tvTicketQuestion;

  @NonNull
  public final TextView tvTicketStatus;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvVersionBadge;

  @NonNull
  public final View viewCooldownMetabolicInfoHotspot;

  @NonNull
  public final View viewCooldownWash;

  @NonNull
  public final View viewFamilyDivider;

  /**
   * Custom view class from the app's widget package, so the view under this ID in the layout must
   * be that class or a subclass.
   */
  @NonNull
  public final DashedHorizontalLineView viewLastAssessDashLeft;

  @NonNull
  public final DashedHorizontalLineView viewLastAssessDashRight;

  @NonNull
  public final View viewTopBgFade;

  /**
   * Parameters are positional and many share the TextView type, so swapping two in the call from
   * bind still compiles but puts each view in the wrong field. Keep the order in step with that
   * call.
   */
  private ActivityMessageDetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnAction,
      @NonNull TitleBarBlackBinding clTitle, @NonNull ImageView ivCooldownMetabolic,
      @NonNull ImageView ivIcon, @NonNull ImageView ivMemberSuccess, @NonNull ImageView ivTopBg,
      @NonNull LinearLayout layoutContent, @NonNull LinearLayout layoutCooldownCard,
      @NonNull LayoutMessageCooldownConstitutionBinding layoutCooldownConstitution,
      @NonNull FrameLayout layoutCooldownMetabolic,
      @NonNull LayoutMessageCooldownWeightBinding layoutCooldownWeight,
      @NonNull LinearLayout layoutExpireDays, @NonNull LinearLayout layoutFamilyCard,
      @NonNull LinearLayout layoutFamilyMetaRows, @NonNull LinearLayout layoutFamilyRows,
      @NonNull LinearLayout layoutLastAssess, @NonNull LinearLayout layoutTicket,
      @NonNull NestedScrollView scrollContent, @NonNull View spaceMemberNote,
      @NonNull TextView tvBody, @NonNull TextView tvCooldownCardLabel,
      @NonNull TextView tvCooldownResult, @NonNull TextView tvExpireDayUnit,
      @NonNull TextView tvExpireDays, @NonNull TextView tvFamilyTip, @NonNull TextView tvLastAssess,
      @NonNull TextView tvNoAutoRenew, @NonNull TextView tvNote, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTicketAnswer, @NonNull TextView tvTicketNo,
      @NonNull TextView tvTicketQuestion, @NonNull TextView tvTicketStatus, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull TextView tvVersionBadge,
      @NonNull View viewCooldownMetabolicInfoHotspot, @NonNull View viewCooldownWash,
      @NonNull View viewFamilyDivider, @NonNull DashedHorizontalLineView viewLastAssessDashLeft,
      @NonNull DashedHorizontalLineView viewLastAssessDashRight, @NonNull View viewTopBgFade) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.clTitle = clTitle;
    this.ivCooldownMetabolic = ivCooldownMetabolic;
    this.ivIcon = ivIcon;
    this.ivMemberSuccess = ivMemberSuccess;
    this.ivTopBg = ivTopBg;
    this.layoutContent = layoutContent;
    this.layoutCooldownCard = layoutCooldownCard;
    this.layoutCooldownConstitution = layoutCooldownConstitution;
    this.layoutCooldownMetabolic = layoutCooldownMetabolic;
    this.layoutCooldownWeight = layoutCooldownWeight;
    this.layoutExpireDays = layoutExpireDays;
    this.layoutFamilyCard = layoutFamilyCard;
    this.layoutFamilyMetaRows = layoutFamilyMetaRows;
    this.layoutFamilyRows = layoutFamilyRows;
    this.layoutLastAssess = layoutLastAssess;
    this.layoutTicket = layoutTicket;
    this.scrollContent = scrollContent;
    this.spaceMemberNote = spaceMemberNote;
    this.tvBody = tvBody;
    this.tvCooldownCardLabel = tvCooldownCardLabel;
    this.tvCooldownResult = tvCooldownResult;
    this.tvExpireDayUnit = tvExpireDayUnit;
    this.tvExpireDays = tvExpireDays;
    this.tvFamilyTip = tvFamilyTip;
    this.tvLastAssess = tvLastAssess;
    this.tvNoAutoRenew = tvNoAutoRenew;
    this.tvNote = tvNote;
    this.tvSubtitle = tvSubtitle;
    this.tvTicketAnswer = tvTicketAnswer;
    this.tvTicketNo = tvTicketNo;
    this.tvTicketQuestion = tvTicketQuestion;
    this.tvTicketStatus = tvTicketStatus;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.tvVersionBadge = tvVersionBadge;
    this.viewCooldownMetabolicInfoHotspot = viewCooldownMetabolicInfoHotspot;
    this.viewCooldownWash = viewCooldownWash;
    this.viewFamilyDivider = viewFamilyDivider;
    this.viewLastAssessDashLeft = viewLastAssessDashLeft;
    this.viewLastAssessDashRight = viewLastAssessDashRight;
    this.viewTopBgFade = viewTopBgFade;
  }

  /**
   * Returns the same ConstraintLayout that bind received, so every call yields the identical
   * instance.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no layout params until the root is later
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root, which bind
    // needs; passing parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_message_detail, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any break skips the return below and falls through to the throw after the block. id is
    // declared outside the block, so the last ID tried is still readable there.
    missingId: {
      // Lookups run in alphabetical order of the field names. When several views are missing, only
      // the first in this order is reported.
      id = R.id.btn_action;
      // findChildViewById is generic, so the result is cast to the declared type when it is
      // assigned. A view of another class under btn_action throws ClassCastException here rather
      // than failing the null check.
      TextView btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.cl_title;
      // Looked up as a plain View because it is an include; the found view is then handed to
      // TitleBarBlackBinding.bind, and the field stores that nested binding.
      View clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }
      TitleBarBlackBinding binding_clTitle = TitleBarBlackBinding.bind(clTitle);

      id = R.id.iv_cooldown_metabolic;
      ImageView ivCooldownMetabolic = ViewBindings.findChildViewById(rootView, id);
      if (ivCooldownMetabolic == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_member_success;
      ImageView ivMemberSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivMemberSuccess == null) {
        break missingId;
      }

      id = R.id.iv_top_bg;
      ImageView ivTopBg = ViewBindings.findChildViewById(rootView, id);
      if (ivTopBg == null) {
        break missingId;
      }

      id = R.id.layout_content;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_cooldown_card;
      LinearLayout layoutCooldownCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutCooldownCard == null) {
        break missingId;
      }

      id = R.id.layout_cooldown_constitution;
      View layoutCooldownConstitution = ViewBindings.findChildViewById(rootView, id);
      if (layoutCooldownConstitution == null) {
        break missingId;
      }
      // The nested bind runs as soon as this view is found, before the lookups that follow, so it
      // runs even when a later view turns out to be missing.
      LayoutMessageCooldownConstitutionBinding binding_layoutCooldownConstitution = LayoutMessageCooldownConstitutionBinding.bind(layoutCooldownConstitution);

      id = R.id.layout_cooldown_metabolic;
      FrameLayout layoutCooldownMetabolic = ViewBindings.findChildViewById(rootView, id);
      if (layoutCooldownMetabolic == null) {
        break missingId;
      }

      id = R.id.layout_cooldown_weight;
      View layoutCooldownWeight = ViewBindings.findChildViewById(rootView, id);
      if (layoutCooldownWeight == null) {
        break missingId;
      }
      // Same pattern as the constitution include: a plain View lookup, a null check, then a nested
      // bind whose result fills the field.
      LayoutMessageCooldownWeightBinding binding_layoutCooldownWeight = LayoutMessageCooldownWeightBinding.bind(layoutCooldownWeight);

      id = R.id.layout_expire_days;
      LinearLayout layoutExpireDays = ViewBindings.findChildViewById(rootView, id);
      if (layoutExpireDays == null) {
        break missingId;
      }

      id = R.id.layout_family_card;
      LinearLayout layoutFamilyCard = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyCard == null) {
        break missingId;
      }

      id = R.id.layout_family_meta_rows;
      LinearLayout layoutFamilyMetaRows = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyMetaRows == null) {
        break missingId;
      }

      id = R.id.layout_family_rows;
      LinearLayout layoutFamilyRows = ViewBindings.findChildViewById(rootView, id);
      if (layoutFamilyRows == null) {
        break missingId;
      }

      id = R.id.layout_last_assess;
      LinearLayout layoutLastAssess = ViewBindings.findChildViewById(rootView, id);
      if (layoutLastAssess == null) {
        break missingId;
      }

      id = R.id.layout_ticket;
      LinearLayout layoutTicket = ViewBindings.findChildViewById(rootView, id);
      if (layoutTicket == null) {
        break missingId;
      }

      id = R.id.scroll_content;
      // Must be an androidx NestedScrollView or a subclass; a framework ScrollView under this ID
      // fails the cast on this line.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = R.id.space_member_note;
      // Only null is checked for this plain View, so any view class is accepted under
      // space_member_note.
      View spaceMemberNote = ViewBindings.findChildViewById(rootView, id);
      if (spaceMemberNote == null) {
        break missingId;
      }

      id = R.id.tv_body;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tv_cooldown_card_label;
      TextView tvCooldownCardLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCooldownCardLabel == null) {
        break missingId;
      }

      id = R.id.tv_cooldown_result;
      TextView tvCooldownResult = ViewBindings.findChildViewById(rootView, id);
      if (tvCooldownResult == null) {
        break missingId;
      }

      id = R.id.tv_expire_day_unit;
      TextView tvExpireDayUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDayUnit == null) {
        break missingId;
      }

      id = R.id.tv_expire_days;
      TextView tvExpireDays = ViewBindings.findChildViewById(rootView, id);
      if (tvExpireDays == null) {
        break missingId;
      }

      id = R.id.tv_family_tip;
      TextView tvFamilyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyTip == null) {
        break missingId;
      }

      id = R.id.tv_last_assess;
      TextView tvLastAssess = ViewBindings.findChildViewById(rootView, id);
      if (tvLastAssess == null) {
        break missingId;
      }

      id = R.id.tv_no_auto_renew;
      TextView tvNoAutoRenew = ViewBindings.findChildViewById(rootView, id);
      if (tvNoAutoRenew == null) {
        break missingId;
      }

      id = R.id.tv_note;
      TextView tvNote = ViewBindings.findChildViewById(rootView, id);
      if (tvNote == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_ticket_answer;
      TextView tvTicketAnswer = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketAnswer == null) {
        break missingId;
      }

      id = R.id.tv_ticket_no;
      TextView tvTicketNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketNo == null) {
        break missingId;
      }

      id = R.id.tv_ticket_question;
      TextView tvTicketQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketQuestion == null) {
        break missingId;
      }

      id = R.id.tv_ticket_status;
      TextView tvTicketStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvTicketStatus == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_badge;
      TextView tvVersionBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionBadge == null) {
        break missingId;
      }

      id = R.id.view_cooldown_metabolic_info_hotspot;
      View viewCooldownMetabolicInfoHotspot = ViewBindings.findChildViewById(rootView, id);
      if (viewCooldownMetabolicInfoHotspot == null) {
        break missingId;
      }

      id = R.id.view_cooldown_wash;
      View viewCooldownWash = ViewBindings.findChildViewById(rootView, id);
      if (viewCooldownWash == null) {
        break missingId;
      }

      id = R.id.view_family_divider;
      View viewFamilyDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewFamilyDivider == null) {
        break missingId;
      }

      id = R.id.view_last_assess_dash_left;
      // The assignment casts to the app's DashedHorizontalLineView, so a plain View under this ID
      // throws ClassCastException, not the missing-view NullPointerException.
      DashedHorizontalLineView viewLastAssessDashLeft = ViewBindings.findChildViewById(rootView, id);
      if (viewLastAssessDashLeft == null) {
        break missingId;
      }

      id = R.id.view_last_assess_dash_right;
      DashedHorizontalLineView viewLastAssessDashRight = ViewBindings.findChildViewById(rootView, id);
      if (viewLastAssessDashRight == null) {
        break missingId;
      }

      id = R.id.view_top_bg_fade;
      // Last lookup; once it passes, every local used in the constructor call below is non-null.
      View viewTopBgFade = ViewBindings.findChildViewById(rootView, id);
      if (viewTopBgFade == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a layout whose root has another type fails
      // with ClassCastException only after all lookups succeed.
      return new ActivityMessageDetailBinding((ConstraintLayout) rootView, btnAction,
          binding_clTitle, ivCooldownMetabolic, ivIcon, ivMemberSuccess, ivTopBg, layoutContent,
          layoutCooldownCard, binding_layoutCooldownConstitution, layoutCooldownMetabolic,
          binding_layoutCooldownWeight, layoutExpireDays, layoutFamilyCard, layoutFamilyMetaRows,
          layoutFamilyRows, layoutLastAssess, layoutTicket, scrollContent, spaceMemberNote, tvBody,
          tvCooldownCardLabel, tvCooldownResult, tvExpireDayUnit, tvExpireDays, tvFamilyTip,
          tvLastAssess, tvNoAutoRenew, tvNote, tvSubtitle, tvTicketAnswer, tvTicketNo,
          tvTicketQuestion, tvTicketStatus, tvTime, tvTitle, tvVersionBadge,
          viewCooldownMetabolicInfoHotspot, viewCooldownWash, viewFamilyDivider,
          viewLastAssessDashLeft, viewLastAssessDashRight, viewTopBgFade);
    }
    // getResourceName gives the package:type/entry form, for example a name ending in id/tv_title.
    // The local named missingId does not clash with the label, because Java keeps labels in a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // bind either returns a complete binding or throws, so callers never receive one with some
    // views absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
